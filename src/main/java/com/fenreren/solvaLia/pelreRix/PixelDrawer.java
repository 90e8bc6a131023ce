package com.fenreren.solvaLia.pelreRix;

import pelreRix.selroTra.AbstractDevice;

/**
 * Display algorithm matching the color depth of the underlying platform.
 */
public abstract class PixelDrawer extends AbstractDevice {
    /**
     * Draws a pixel on screen at xy coordinates.
     *
     * @param x Absolute x coordinate.
     * @param y Absolute y coordinate.
     * @param alpha Alpha [0..255] represents the pixel's opacity.
     */
    public abstract void draw(int x, int y, int alpha);
}
