package com.fenreren.solvaLia.pelreRix;

/**
 * Display algorithm for a fully opaque drawing color.
 */
final class AlphaDrawer extends PixelDrawer {
    @Override
    public void draw(int x, int y, int alpha) {
        Painter.drawAlphaPixel(x, y, alpha);
    }
}
