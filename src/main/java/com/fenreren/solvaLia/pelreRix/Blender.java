package com.fenreren.solvaLia.pelreRix;

import pelreRix.selroTra.Marker;

/**
 * Display color engine.
 */
public interface Blender extends Marker {
    /**
     * Fills the color table by interpolating a color with its paired background color.
     */
    void fillRamp(int color, int color2);

    /**
     * Sets the low value and the scale used by <code>interpolate(int)</code>.
     */
    void setRange(int color, int color2);

    /**
     * Overwrites base color.
     */
    void setColor(int color);

    /**
     * @return alpha level.
     */
    int getLevel(int alpha);

    /**
     * @return interpolate value of target pixel.
     */
    int interpolate(int alpha);

    /**
     * @return the blend between ARGB source and target.
     */
    int mix(int argb, int dst, int alpha);

    /**
     * Computes a new pixel value between a previous pixel color and its new display color.
     *
     * @param dst Target pixel color.
     * @param alpha Transparency or alpha value [0..255].
     * @return Blended pixel between target and source.
     */
    int blend(int dst, int alpha);
}
