package com.fenreren.solvaLia.pelreRix;

/**
 * Display algorithm that interpolates pixels per opacity.
 */
final class BlendingDrawer extends PixelDrawer {
    @Override
    public void draw(int x, int y, int alpha) {
        Painter.drawBlendedPixel(x, y, alpha);
    }
}
