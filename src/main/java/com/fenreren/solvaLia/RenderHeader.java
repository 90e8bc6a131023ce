/*
 * Views a RamValue record as a render header: an int head at 0, chars for width, height and stride
 * at 4, 6 and 8, then kind and flags bytes at 10 and 11. The init methods rewrite the geometry and
 * reset the flags byte, and the isFlag methods each test one bit of it; ViewWindow extends this
 * layout.
 */
package com.fenreren.solvaLia;

import pelreRix.selroTra.RamValue;
import pelreRix.selroTra.RangeNode;

public class RenderHeader extends RamValue
{
    static final int FLAG_1=1;
    static final int FLAG_2=2;
    static final int FLAG_4=4;
    static final int FLAG_8=8;
    //Field
    public static final int OFFSET_HEAD=0;
    public static final int OFFSET_WIDTH=OFFSET_HEAD + 4;
    public static final int OFFSET_HEIGHT=OFFSET_WIDTH + 2;
    public static final int OFFSET_STRIDE=OFFSET_HEIGHT + 2;
    public static final int OFFSET_KIND=OFFSET_STRIDE + 2;
    public static final int OFFSET_FLAGS=OFFSET_KIND + 1;
    /**
     * Works out to 12.
     */
    public static final int OFFSET_INDEX=OFFSET_FLAGS + 1;
    

    public RenderHeader(char offset)
    {
        super(offset);
    }

    public RenderHeader(int offset)
    {
        super(offset);
    }


    public RenderHeader(RangeNode node, char offset)
    {
        super(node, offset);
    }

    public RenderHeader(RangeNode node, int offset)
    {
        super(node, offset);
    }
    
    //##### Static operations #####//
    public static int getHead(RenderHeader header)
    {
        return(header.getInt(OFFSET_HEAD));
    }

    public static void initHeader(RenderHeader header, int width, int height, int stride, byte kind, boolean flag)
    {
        // Leaves the head int untouched.
        initHeaderFlagged(header, width, height, stride, kind, flag);
    }

    public static void initHeaderWithHead(RenderHeader header, int head, int width, int height, int stride, byte kind, boolean flag)
    {
        initHeaderFlagged(header, width, height, stride, kind, flag);
        // Written after the flags and geometry, none of which lie in offsets 0 to 3.
        header.setInt(OFFSET_HEAD, head);
    }

    protected static void initHeaderFlagged(RenderHeader header, int width, int height, int stride, byte kind, boolean flag)
    {
        writeHeader(header, width, height, stride, kind);
        // Must follow writeHeader: that call zeroes the flags byte, so afterwards only FLAG_2 can
        // be set, giving 2 or 0.
        header.setByte(OFFSET_FLAGS, BitOps.setBitsIf(header.getByte(OFFSET_FLAGS), FLAG_2, flag));
    }

    protected static void writeHeader(RenderHeader header, int width, int height, int stride, byte kind)
    {
        // Every earlier flag, including bits set by ViewWindow, is lost here; width, height and
        // stride keep only their low 16 bits.
        header.setByte(OFFSET_FLAGS, (byte)0);
        header.setChar(OFFSET_WIDTH, (char)width);
        header.setChar(OFFSET_HEIGHT, (char)height);
        header.setByte(OFFSET_KIND, kind);
        header.setChar(OFFSET_STRIDE, (char)stride);
    }

    public static boolean isFlag4(RenderHeader header)
    {
        return(BitOps.hasBits(header.getByte(OFFSET_FLAGS), RenderHeader.FLAG_4));
    }

    public static boolean isFlag8(RenderHeader header)
    {
        return(BitOps.hasBits(header.getByte(OFFSET_FLAGS), RenderHeader.FLAG_8));
    }

    public static boolean isFlag2(RenderHeader header)
    {
        return(BitOps.hasBits(header.getByte(OFFSET_FLAGS), RenderHeader.FLAG_2));
    }

    public static boolean isFlag1(RenderHeader header)
    {
        return(BitOps.hasBits(header.getByte(OFFSET_FLAGS), RenderHeader.FLAG_1));
    }
}
