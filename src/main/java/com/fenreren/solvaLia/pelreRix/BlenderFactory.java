package com.fenreren.solvaLia.pelreRix;

/**
 * Creates a singleton instance of a display blender.
 */
public class BlenderFactory {
    private static Blender blender;

    /**
     * Returns the shared blender, created on first use.
     */
    public static Blender getBlender() {
        if (blender == null) {
            blender = new DefaultBlender();
        }
        return blender;
    }
}
