/*
 * Static helpers for pixel data. They pack and unpack 16-, 24- and 32-bit values in byte arrays in
 * either byte order, read unsigned bytes, and test the alpha byte of an ARGB int. Getters rebuild
 * values by shifting and masking each byte, and setters slice values with shifts and byte casts.
 * No bounds are checked, so offsets must leave room for every byte touched.
 */
package com.fenreren.microbsp.microui;

/**
 * Graphics tools.
 */
public class Tools {

    /**
     * Alpha's maximal value, used by fully opaque pixels.
     */
    public static final byte ALPHA_MAX = (byte) 0xFF;

    /**
     * Alpha's position in ARGB.
     */
    public static final int ALPHA_SHIFT = 24;

    /**
     * Alpha mask in ARGB.
     */
    public static final int ALPHA_MASK = (byte) 0xFF << ALPHA_SHIFT;

    /**
     * Fully opaque pixel.
     */
    public static final int ALPHA_FULLY_OPAQUE = ALPHA_MAX << ALPHA_SHIFT;

    /**
     * Fully transparent pixel.
     */
    public static final int ALPHA_FULLY_TRANSPARENT = 0;

    public static int get32(final byte[] bytes, int offset,
                            final boolean bigEndian) {
        int val = 0; 
        if (bigEndian) {
            // Shift binds tighter than & and & tighter than |, so each byte is shifted then
            // masked. The top byte needs no mask because the 24-bit shift pushes its sign bits
            // out. Bytes 12 34 56 78 give 0x12345678 big-endian and 0x78563412 little-endian.
            val = bytes[offset    ] << 24 | 
                  bytes[offset + 1] << 16 & 0x00FF0000 | 
                  bytes[offset + 2] << 8  & 0x0000FF00 | 
                  bytes[offset + 3]       & 0x000000FF;
        } else {
            val = bytes[offset + 3] << 24 | 
                  bytes[offset + 2] << 16 & 0x00FF0000 | 
                  bytes[offset + 1] << 8  & 0x0000FF00 | 
                  bytes[offset]           & 0x000000FF;
        }
        return val; 
    }

    /**
     * Only the low 24 bits are filled, so the result is never negative; big-endian bytes FF 00 01
     * give 0x00FF0001.
     */
    public static int get24(final byte[] bytes, int offset,
                            final boolean bigEndian) {
        int val = 0;
        if (bigEndian) {
            val |=  bytes[offset    ] << 16 & 0x00FF0000 | 
                    bytes[offset + 1] << 8  & 0x0000FF00 | 
                    bytes[offset + 2]       & 0x000000FF;
        } else {
            val |= bytes[offset + 2] << 16 & 0x00FF0000 | 
                   bytes[offset + 1] << 8  & 0x0000FF00 | 
                   bytes[offset]           & 0x000000FF;
        }
        return val;
    }

    /**
     * Each byte cast keeps bits 31-24, 23-16, 15-8 or 7-0 in turn, so get32 with the same byte
     * order returns val.
     */
    public static void set32(final byte[] bytes, int val, int offset,
                             final boolean bigEndian) {

        if (bigEndian) {
            bytes[offset] = (byte) (val >>> 24);
            bytes[offset + 1] = (byte) (val >>> 16);
            bytes[offset + 2] = (byte) (val >>> 8);
            bytes[offset + 3] = (byte) (val);
        } else {
            bytes[offset + 3] = (byte) (val >>> 24);
            bytes[offset + 2] = (byte) (val >>> 16);
            bytes[offset + 1] = (byte) (val >>> 8);
            bytes[offset] = (byte) (val);
        }
    }

    /**
     * Bytes 0xAB 0xCD give 0xABCD big-endian and 0xCDAB little-endian; char keeps the result
     * unsigned.
     */
    public static char get16(final byte[] bytes, int offset,
                             final boolean bigEndian) {
        if (bigEndian) {
            return (char) (bytes[offset] << 8 & 0x0000FF00 | bytes[offset + 1] & 0x000000FF);
        }
        return (char) (bytes[offset + 1] << 8 & 0x0000FF00 | bytes[offset] & 0x000000FF);
    }

    public static void set16(final byte[] bytes, char val, int offset,
                             final boolean bigEndian) {
        if (bigEndian) {
            bytes[offset] = (byte) (val >>> 8);
            bytes[offset + 1] = (byte) (val);
        } else {
            bytes[offset + 1] = (byte) (val >>> 8);
            bytes[offset] = (byte) (val);
        }
    }

    /**
     * Widens without sign extension, so (byte) 0xF0 gives 240 rather than -16.
     */
    public static int getU8(final byte[] bytes, final int offset) {
        return (bytes[offset] & 0x000000FF);
    }

    public static int getU8(final byte value) {
        return (value & 0x000000FF);
    }

    /**
     * getAlpha returns a byte, so this calls the byte overload rather than itself; 0xFF123456 is
     * opaque whatever its RGB.
     */
    public static boolean isFullyOpaque(final int color) {
        return isFullyOpaque(getAlpha(color));
    }

    public static boolean isFullyTransparent(final int color) {
        return isFullyTransparent(getAlpha(color));
    }

    public static boolean isFullyOpaque(final byte alpha) {
        return alpha == ALPHA_MAX;
    }

    public static boolean isFullyTransparent(final byte alpha) {
        return alpha == ALPHA_FULLY_TRANSPARENT;
    }

    /**
     * The byte cast keeps only bits 31-24, so 0xFF000000 gives -1, equal to ALPHA_MAX.
     */
    public static byte getAlpha(final int color) {
        return (byte) (color >> ALPHA_SHIFT);
    }

    /**
     * Clears the alpha byte: 0x80AABBCC gives 0x00AABBCC.
     */
    public static int getRGB(final int color) {
        return color & 0x00FFFFFF;
    }
}
