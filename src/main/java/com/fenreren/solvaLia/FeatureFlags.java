/*
 * Compile-time boolean switches; only ENABLE_CACHE and ENABLE_VSYNC are on. Because they are
 * constants, readers must be recompiled after a change.
 */
package com.fenreren.solvaLia;

public interface FeatureFlags {
    boolean ENABLE_CACHE        = true;

    boolean DEBUG_MODE         = false;
    boolean ENABLE_CLIPPING      = false;
    boolean ENABLE_ALPHA        = false;
    boolean ENABLE_DITHER       = false;
    boolean ENABLE_ROTATION     = false;
    boolean ENABLE_SCALING      = false;
    boolean ENABLE_TRANSPARENCY = false;
    boolean ENABLE_ANTIALIAS    = false;
    boolean ENABLE_DOUBLE_BUFFER = false;
    boolean ENABLE_VSYNC        = true;
}
