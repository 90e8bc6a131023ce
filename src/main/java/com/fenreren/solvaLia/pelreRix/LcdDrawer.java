package com.fenreren.solvaLia.pelreRix;

/**
 * Display algorithm for targets where the platform prepared the blending.
 */
final class LcdDrawer extends PixelDrawer {
    @Override
    public void draw(int x, int y, int alpha) {
        Painter.drawLcdPixel(x, y, alpha);
    }
}
