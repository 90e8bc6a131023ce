package com.fenreren.solvaLia.pelreRix;

/**
 * Display algorithm for ARGB targets.
 */
final class ArgbDrawer extends PixelDrawer {
    @Override
    public void draw(int x, int y, int alpha) {
        Painter.drawArgbPixel(x, y, alpha);
    }
}
