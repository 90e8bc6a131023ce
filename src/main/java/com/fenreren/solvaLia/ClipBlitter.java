/*
 * Clips a source area drawn at (x, y) against a ViewWindow's inclusive bounds and writes the
 * surviving source origin, size and screen position as 16-bit chars into a ClipBlitter record. The
 * mode decides whether the on-screen extent is width by height or height by width, and which
 * source coordinate moves when an edge is cut. On success the display's flush limits are set to
 * the visible rows.
 */
package com.fenreren.solvaLia;

import pelreRix.selroTra.RamValue;
import pelreRix.selroTra.RangeNode;

public class ClipBlitter extends RamValue
{
    /**
     * Six chars at offsets 0 to 10; clipRegion fills all six.
     */
    public static final int OFFSET_X=0;
    public static final int OFFSET_Y=2;
    public static final int OFFSET_WIDTH=4;
    public static final int OFFSET_HEIGHT=6;
    public static final int OFFSET_CLIP_X=8;
    public static final int OFFSET_CLIP_Y=10;
    public static final int OFFSET_EXTRA=12;
    

    public ClipBlitter(char offset)
    {
        super(offset);
    }

    public ClipBlitter(int offset)
    {
        super(offset);
    }


    public ClipBlitter(RangeNode node, char offset)
    {
        super(node, offset);
    }

    public ClipBlitter(RangeNode node, int offset)
    {
        super(node, offset);
    }
    

    //##### Static operations #####//
    public static boolean clipRegion(ClipBlitter target, BaseDisplay display, ViewWindow window, int srcX, int srcY, int width, int height, int x, int y)
    {
        return clipRegion(target, display, window, srcX, srcY, width, height, x, y, 0);
    }

    // Clips the area at (x, y) against the window bounds and stores the clipped
    // geometry in target; modes 1, 2, 5 and 7 exchange width and height.
    // Returns false when nothing remains visible.
    public static boolean clipRegion(ClipBlitter target, BaseDisplay display, ViewWindow window, int srcX, int srcY, int width, int height, int x, int y, int mode)
    {
        boolean flag=false;
        int left=ViewWindow.getLeft(window);
        int right=ViewWindow.getRight(window);
        int top=ViewWindow.getTop(window);
        int bottom=ViewWindow.getBottom(window);
        // Spans start at 0, so a mode outside 0..7 never ends with both spans positive and the
        // call returns false without writing target.
        int spanX=0;
        int spanY=0;
        switch (mode)
        {
            case 0: // '\0'
            case 3: // '\003'
            case 4: // '\004'
            case 6: // '\006'
                spanX=width;
                spanY=height;
                break;

            case 1: // '\001'
            case 2: // '\002'
            case 5: // '\005'
            case 7: // '\007'
                spanX=height;
                spanY=width;
                break;
        }
        // width is reused for the number of cut columns: with left 0, x -3 and spanX 10 it becomes
        // 3, spanX 7 and x 0; modes 0 and 6 move srcX by 3, modes 1 and 7 move srcY, other modes
        // keep the source origin.
        if (x<left)
        {
            width=left-x;
            spanX-=width;
            x=left;
            switch (mode)
            {
                case 0: // '\0'
                    srcX+=width;
                    break;

                case 1: // '\001'
                    srcY+=width;
                    break;

                case 6: // '\006'
                    srcX+=width;
                    break;

                case 7: // '\007'
                    srcY+=width;
                    break;
            }
        }
        // Same for rows above top: modes 0 and 3 move srcY, modes 1 and 2 move srcX.
        if (y<top)
        {
            height=top-y;
            spanY-=height;
            y=top;
            switch (mode)
            {
                case 0: // '\0'
                    srcY+=height;
                    break;

                case 1: // '\001'
                    srcX+=height;
                    break;

                case 2: // '\002'
                    srcX+=height;
                    break;

                case 3: // '\003'
                    srcY+=height;
                    break;
            }
        }
        // Fires once the last column x + spanX - 1 reaches right, so x 90, spanX 10, right 99
        // still enters but keeps width 10; x 95 gives width 5, and the 5 cut columns, taken before
        // spanX is overwritten, move srcY in modes 2 and 5 or srcX in 3 and 4.
        if ((x+spanX)>right)
        {
            width=-x+(right+1);
            switch (mode)
            {
                case 2: // '\002'
                    srcY+=spanX-width;
                    break;

                case 3: // '\003'
                    srcX+=spanX-width;
                    break;

                case 4: // '\004'
                    srcX+=spanX-width;
                    break;

                case 5: // '\005'
                    srcY+=spanX-width;
                    break;
            }
            spanX=width;
        }
        if ((y+spanY)>bottom)
        {
            // Same for rows past bottom; the cut moves srcY in modes 4 and 6 and srcX in modes 5
            // and 7.
            height=-y+(bottom+1);
            switch (mode)
            {
                case 4: // '\004'
                    srcY+=spanY-height;
                    break;

                case 5: // '\005'
                    srcX+=spanY-height;
                    break;

                case 6: // '\006'
                    srcY+=spanY-height;
                    break;

                case 7: // '\007'
                    srcX+=spanY-height;
                    break;
            }
            spanY=height;
        }
        if ((spanX>0) && (spanY>0))
        {
            flag=true;
            // Rows y through y + spanY - 1 are the ones this blit covers.
            display.setFlushLimits(window, y, (y+spanY)-1);
            switch (mode)
            {
                case 0: // '\0'
                case 3: // '\003'
                case 4: // '\004'
                case 6: // '\006'
                    target.setChar(OFFSET_WIDTH, (char)spanX);
                    target.setChar(OFFSET_HEIGHT, (char)spanY);
                    break;

                case 1: // '\001'
                case 2: // '\002'
                case 5: // '\005'
                case 7: // '\007'
                    // Swapping back stores the size in source orientation, matching the sense of
                    // the width and height arguments.
                    target.setChar(OFFSET_WIDTH, (char)spanY);
                    target.setChar(OFFSET_HEIGHT, (char)spanX);
                    break;
            }
            target.setChar(OFFSET_X, (char)srcX);
            target.setChar(OFFSET_Y, (char)srcY);
            target.setChar(OFFSET_CLIP_X, (char)x);
            target.setChar(OFFSET_CLIP_Y, (char)y);
        }
        return(flag);
    }
}
