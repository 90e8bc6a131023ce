package com.fenreren.display.draw;

import pelreRix.selroTra.RamValue;
import pelreRix.selroTra.RangeNode;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.ViewWindow;

public class RectStruct extends RamValue {

    /** Offset of the first value. */
    public static final int X_OFFSET        = 0;
    /** Offset of the second value. */
    public static final int Y_OFFSET        = 4;
    /** Offset of the third value. */
    public static final int SIZE_OFFSET     = 8;

    /**
     * Standard constructor, given a starting offset.
     *
     * @param offset relative offset from start of structure
     */
    public RectStruct(char offset) {
        super(offset);
    }

    public RectStruct(int offset) {
        super(offset);
    }

    /**
     * Standard constructor, given the range and the starting offset.
     *
     * @param range range of the struct
     * @param offset relative offset from start of struct
     */
    public RectStruct(RangeNode range, char offset) {
        super(range, offset);
    }

    public RectStruct(RangeNode range, int offset) {
        super(range, offset);
    }

    /**
     * Set rectangle sizes in the given structure according to draw arguments.
     * 
     * @param  win  target window of the draw operation
     * @param  statciDrawRect  structure where to set the rectangle, in display half pixel.
     * @param  x  rectangle horizontal coordinate, in pixel
     * @param  y  rectangle vertical coordinate, in pixel
     * @param  w  rectangle width, in pixel
     * @param  h  rectangle height, in pixel
     * @return  <code>true</code> if the rectangle must be drawn, <code>false</code> otherwise
     */
    public static boolean setRectIfClipped(BaseDisplay baseDisplay, ViewWindow win,
        RectStruct statciDrawRect, int x, int y, int w, int h) {
        // Abort non-clipping
        if (!baseDisplay.checkClipAndSetFlushLimits(win, y, y+h)) {
            return false;
        }
        // Store width and height in display half pixel
        statciDrawRect.setInt(X_OFFSET, w>>1);
        statciDrawRect.setInt(Y_OFFSET, h>>1);
        return true;
    }

}
