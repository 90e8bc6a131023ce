/*
 * Shared drawing constants: orientations, alignment and anchor codes, draw modes, clip modes and
 * option bits, plus default sizes and a color value range.
 */
package com.fenreren.solvaLia;

public interface GraphicsConstants {
    public static final short ALIGN_LEFT_MODE  = 0x03;
    public static final short PIXEL_FORMAT_ARGB = 0x04;
    public static final short PIXEL_BYTES_RGB   = 3;

    int ORIENTATION_NORMAL = 0;
    int ORIENTATION_ROTATED_90 = 1;
    int ORIENTATION_ROTATED_180 = 2;
    int ALIGN_START = 0;
    int ALIGN_CENTER = 1;
    int ALIGN_END = 2;
    int ALIGN_JUSTIFY = 3;
    int ANCHOR_TOP = 4;
    int ANCHOR_BOTTOM = 5;
    int ANCHOR_LEFT = 6;
    int ANCHOR_RIGHT = 7;
    int ANCHOR_CENTER = 8;
    int ANCHOR_BASELINE = 9;
    int DRAW_MODE_SOLID = 0;
    int DRAW_MODE_XOR = 1;
    int DRAW_MODE_OR = 2;
    int DRAW_MODE_AND = 3;
    int DRAW_MODE_INVERT = 4;
    boolean FLAG_SHOW_BORDER   = true;
    byte LINE_WIDTH_DEFAULT = 6;
    /**
     * The clip modes are distinct single bits, so several can be ORed into one mask.
     */
    int CLIP_MODE_RECT = 1;
    int CLIP_MODE_ELLIPSE = 2;
    int CLIP_MODE_POLYGON = 4;
    int CLIP_MODE_PATH = 8;
    int BUFFER_SIZE_DEFAULT    = 256;
    int SCALE_SHIFT        = 3;
    int COLOR_MASK_BITS        = 7;
    boolean  SMOOTHING_ENABLED  = true;

    /**
     * BOUND_MIN to BOUND_MAX spans 0xFE70 to 0xFE7F, 16 values. BOUND_NEXT is the value just after
     * MAX, and BOUND_TOP equals RANGE_HIGH.
     */
    int COLOR_RANGE_LOW          = 0xFE70;
    int COLOR_RANGE_HIGH         = 0xFEFC;
    int COLOR_BOUND_MIN      = COLOR_RANGE_LOW;
    int COLOR_BOUND_MAX        = 0xFE7F;
    int COLOR_BOUND_NEXT          = 0xFE80;
    
    int COLOR_BOUND_TOP          = COLOR_RANGE_HIGH;

    int OPTION_NONE = 0;
    int OPTION_BIT0 = 1;
    int OPTION_BIT1 = 2;
    int OPTION_BIT2 = 4;
    int OPTION_BIT3 = 8;
    /**
     * 6 equals OPTION_BIT1 | OPTION_BIT2.
     */
    int OPTION_BITS_1_2 = 6;
    int OPTION_UNSET = -1;
    int OPTION_OFF = 0;
    int OPTION_ON = 1;
}
