/*
 * Extends the render header with a clip rectangle and two colours: foreground int at 12,
 * background int at 16, and signed shorts left, top, right and bottom at 20, 22, 24 and 26, all
 * inclusive. The init and copy methods rebuild the header, set the clip to the full width and
 * height and clear the foreground; ClipBlitter reads the bounds through getLeft, getRight, getTop
 * and getBottom. FLAG_ELLIPSIS and FLAG_BACKGROUND are bits 16 and 32 of the same flags byte
 * RenderHeader uses.
 */
package com.fenreren.solvaLia;

import pelreRix.selroTra.RangeNode;

public class ViewWindow extends RenderHeader
{
    private static final int FLAG_ELLIPSIS=16;
    private static final int FLAG_BACKGROUND=32;
    /**
     * Same offset as RenderHeader.OFFSET_INDEX, so in a window that slot holds the foreground
     * colour.
     */
    public static final int OFFSET_FOREGROUND=12;
    public static final int OFFSET_BACKGROUND=OFFSET_FOREGROUND + 4;
    public static final int OFFSET_LEFT=OFFSET_BACKGROUND + 4;
    public static final int OFFSET_TOP=OFFSET_LEFT + 2;
    public static final int OFFSET_RIGHT=OFFSET_TOP + 2;
    public static final int OFFSET_BOTTOM=OFFSET_RIGHT + 2;
    public static final int OFFSET_EXTRA=OFFSET_BOTTOM + 2;
    
    public ViewWindow(char offset)
    {
        super(offset);
    }

    public ViewWindow(int offset)
    {
        super(offset);
    }

    public ViewWindow(RangeNode node, char offset)
    {
        super(node, offset);
    }

    public ViewWindow(RangeNode node, int offset)
    {
        super(node, offset);
    }
    

    //##### Static operations #####//
    public static void initWindow(ViewWindow window, int width, int height, int stride, byte kind)
    {
        writeHeader(window, width, height, stride, kind);
        setWindowBounds(window, width, height);
        // Flags end as 1 | 4 = 5: writeHeader zeroed them, setWindowBounds added 1, this adds 4;
        // head and background are not touched.
        window.setByte(OFFSET_FLAGS, BitOps.setBits(window.getByte(OFFSET_FLAGS), 4));
    }

    public static void initWindowChecked(ViewWindow window, int width, int height, int stride, byte kind)
    {
        initHeaderFlagged(window, width, height, stride, kind, true);
        // Flags end as 2 | 1 = 3, without bit 4.
        setWindowBounds(window, width, height);
    }

    public static void copyWindow(ViewWindow source, ViewWindow target, boolean own)
    {
        // Only size, stride and kind come from source; clip bounds and foreground are reset and
        // the background is not copied.
        initWindow(target, source.getChar(OFFSET_WIDTH), source.getChar(OFFSET_HEIGHT), source.getChar(OFFSET_STRIDE), source.getByte(OFFSET_KIND));
        // Sets bit 8 when own is false, giving flags 13, otherwise 5.
        target.setByte(OFFSET_FLAGS, BitOps.setBitsIf(target.getByte(OFFSET_FLAGS), 8, !own));
        target.setInt(OFFSET_HEAD, source.getInt(OFFSET_HEAD));
    }

    // Resets the clip bounds to cover the whole window.
    private static void setWindowBounds(ViewWindow window, int width, int height)
    {
        window.setByte(OFFSET_FLAGS, BitOps.setBits(window.getByte(OFFSET_FLAGS), 1));
        window.setShort(OFFSET_LEFT, (short)0);
        window.setShort(OFFSET_TOP, (short)0);
        // For width 320 and height 240 the bounds are 0..319 and 0..239; width 0 gives right -1, a
        // clip of width 0.
        window.setShort(OFFSET_RIGHT, (short)(width - 1));
        window.setShort(OFFSET_BOTTOM, (short)(height - 1));
        setForeground(window, 0);
    }

    public static void setForeground(ViewWindow window, int argb)
    {
        window.setInt(OFFSET_FOREGROUND, argb);
    }

    public static int getForeground(ViewWindow window)
    {
        return(window.getInt(OFFSET_FOREGROUND));
    }

    public static boolean hasBackground(RenderHeader header)
    {
        // Takes any RenderHeader and reads bit 32 of its flags byte.
        return(BitOps.hasBits(header.getByte(OFFSET_FLAGS), FLAG_BACKGROUND));
    }

    public static void setBackground(ViewWindow window, int argb, boolean enabled)
    {
        // The colour is stored even when enabled is false.
        window.setByte(OFFSET_FLAGS, BitOps.setBitsIf(window.getByte(OFFSET_FLAGS), FLAG_BACKGROUND, enabled));
        window.setInt(OFFSET_BACKGROUND, argb);
    }

    public static int getBackground(ViewWindow window)
    {
        return(window.getInt(OFFSET_BACKGROUND));
    }

    public static int getLeft(ViewWindow window)
    {
        // Signed short, so negative bounds read back negative.
        return(window.getShort(OFFSET_LEFT));
    }

    public static int getRight(ViewWindow window)
    {
        return(window.getShort(OFFSET_RIGHT));
    }

    public static int getTop(ViewWindow window)
    {
        return(window.getShort(OFFSET_TOP));
    }

    public static int getBottom(ViewWindow window)
    {
        return(window.getShort(OFFSET_BOTTOM));
    }

    public static int getClipWidth(ViewWindow window)
    {
        // Inclusive bounds: left 10 and right 19 give 10.
        return((window.getShort(OFFSET_RIGHT) - window.getShort(OFFSET_LEFT)) + 1);
    }

    public static int getClipHeight(ViewWindow window)
    {
        return((window.getShort(OFFSET_BOTTOM) - window.getShort(OFFSET_TOP)) + 1);
    }

    public static boolean containsX(ViewWindow window, int x)
    {
        return (x>=window.getShort(OFFSET_LEFT)) && (x<=window.getShort(OFFSET_RIGHT));
    }

    public static boolean containsY(ViewWindow window, int y)
    {
        return (y>=window.getShort(OFFSET_TOP)) && (y<=window.getShort(OFFSET_BOTTOM));
    }

    public static boolean contains(ViewWindow window, int x, int y)
    {
        return containsX(window, x) && containsY(window, y);
    }

    public static boolean containsRect(ViewWindow window, int left, int top, int right, int bottom)
    {
        // Each edge is compared only with its own bound.
        return (left>=window.getShort(OFFSET_LEFT)) && (right<=window.getShort(OFFSET_RIGHT)) && (top>=window.getShort(OFFSET_TOP)) && (bottom<=window.getShort(OFFSET_BOTTOM));
    }

    public static void resetBounds(ViewWindow window)
    {
        window.setShort(OFFSET_LEFT, (short)0);
        window.setShort(OFFSET_TOP, (short)0);
        // Uses the stored width and height and, unlike setWindowBounds, leaves the flags and
        // foreground alone.
        window.setShort(OFFSET_RIGHT, (short)(window.getChar(OFFSET_WIDTH) - 1));
        window.setShort(OFFSET_BOTTOM, (short)(window.getChar(OFFSET_HEIGHT) - 1));
    }

    public static void setBounds(ViewWindow window, int left, int top, int right, int bottom)
    {
        // Each value keeps only its low 16 bits and is stored as given.
        window.setShort(OFFSET_LEFT, (short)left);
        window.setShort(OFFSET_RIGHT, (short)right);
        window.setShort(OFFSET_TOP, (short)top);
        window.setShort(OFFSET_BOTTOM, (short)bottom);
    }

    public static void setEllipsis(ViewWindow window, boolean enabled)
    {
        window.setByte(OFFSET_FLAGS, BitOps.setBitsIf(window.getByte(OFFSET_FLAGS), FLAG_ELLIPSIS, enabled));
    }

    public static boolean hasEllipsis(ViewWindow window)
    {
        return((BitOps.hasBits(window.getByte(OFFSET_FLAGS), FLAG_ELLIPSIS)));
    }
}
