/*
 * Blends a source color over a destination one channel at a time and packs the result as an opaque
 * RGB value; one lazily created instance is shared.
 */
package com.fenreren.solvaLia.pelreRix;

import com.fenreren.solvaLia.BitOps;

public class DefaultBlender extends BaseBlender {
    private static DefaultBlender instance;

    public static DefaultBlender getInstance() {
        if (instance == null) {
            instance = new DefaultBlender();
        }
        return instance;
    }

    @Override
    protected int computeArgb(int alpha, int r, int g, int b, int dst) {
        int inverseAlpha = 255 - alpha; 
        return BitOps.packOpaqueRgb(mixChannel( r, dst, alpha, inverseAlpha, 16 ), mixChannel( g, dst, alpha, inverseAlpha, 8),
                mixChannel( b, dst, alpha, inverseAlpha, 0));
    }

    private int mixChannel(int cmp, int dst, int alpha, int inverseAlpha, int shift) {
        // Weighted average of one 8-bit channel: cmp 200, dst 100, alpha 128 gives (25600 + 12700)
        // / 255 = 150.
        return (cmp * alpha + ((dst >> shift) & 0xff) * inverseAlpha) / 255;
    }
}
