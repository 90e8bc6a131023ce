/*
 * Static helpers for three kinds of packed data: integers read from a RangeNode through StackOps
 * in either byte order, 24-bit little-endian values in the region returned by
 * RamManager.getRegion(), and ARGB colours held in one int with alpha in the top byte. It also
 * holds the flag-byte helpers that RenderHeader and ViewWindow use on their flags byte, and
 * predicates over BaseDisplay's endianness and XY-layout switches. Results depend only on the
 * arguments and those static switches.
 */
package com.fenreren.solvaLia;

import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;

public class BitOps
{
    public static final int SHIFT_ALPHA=24;
    public static final int SHIFT_RED=16;
    public static final int SHIFT_GREEN=8;
    public static final int SHIFT_BLUE=0;
    public static final int MASK_BYTE=255;
    public static final byte BYTE_ALL_ONES=-1;
    /**
     * -16777216 is 0xFF000000, so OR-ing it forces alpha to 255; MASK_RED is 0xFF0000 and
     * MASK_GREEN 0xFF00.
     */
    public static final int MASK_ALPHA=-16777216;
    public static final int MASK_RED=16711680;
    public static final int MASK_GREEN=65280;
    public static final int MASK_BLUE=255;
    

    //##### Static operations #####//
    public static int readWord(RangeNode node, int index)
    {
        // index counts 4-byte words from the node's lower bound, so index 3 reads the int at
        // lowerBound + 12.
        return(node.getInt(node.getLowerBound() + (index << 2)));
    }

    public static void writeWord(RangeNode node, int index, int value)
    {
        node.setInt(node.getLowerBound() + (index << 2), value);
    }

    public static int readInt(RangeNode node, int offset, boolean littleEndian)
    {
        if(littleEndian)
        {
            // Lower bytes are masked after shifting to drop the sign bits a negative byte brings;
            // the top byte needs no mask because a 24-bit shift pushes them out. Bytes 0x78, 0x56,
            // 0x34, 0x12 from offset onward give 0x12345678 here and 0x78563412 in the big-endian
            // branch.
            return (StackOps.byteAt(node, offset) & 255) | ((StackOps.byteAt(node, offset + 1) << 8) & 65280) | ((StackOps.byteAt(node, offset + 2) << 16) & 16711680) | (StackOps.byteAt(node, offset + 3) << 24);
        } 
        else
        {
            return (StackOps.byteAt(node, offset + 3) & 255) | ((StackOps.byteAt(node, offset + 2) << 8) & 65280) | ((StackOps.byteAt(node, offset + 1) << 16) & 16711680) | (StackOps.byteAt(node, offset) << 24);
        }
    }

    public static char readChar(RangeNode node, int offset, boolean littleEndian)
    {
        if(littleEndian)
        {
            return (char)((StackOps.byteAt(node, offset) & 255) | ((StackOps.byteAt(node, offset + 1) << 8) & 65280));
        } 
        else
        {
            return (char)((StackOps.byteAt(node, offset + 1) & 255) | ((StackOps.byteAt(node, offset) << 8) & 65280));
        }
    }

    public static int readByte(RangeNode node, int offset)
    {
        return StackOps.byteAt(node, offset) & 255;
    }

    public static int toUnsignedByte(int value)
    {
        return(value & 255);
    }

    public static int readMemUnsigned(int address)
    {
        return((RamManager.getRegion().getByte(address) & 255));
    }

    // Reads a little-endian 24-bit value.
    public static int readMem24(int address)
    {
        int low=readMemUnsigned(address);
        int mid=readMemUnsigned(address + 1);
        int high=readMemUnsigned(address + 2);
        return((high << 16) | (mid << 8) | low);
    }

    // Writes the low 24 bits of value in little-endian order.
    public static void writeMem24(int address, int value)
    {
        // The byte casts drop everything above bit 23, so value 0x01ABCDEF stores EF, CD, AB.
        byte high=(byte)(value >> 16);
        byte mid=(byte)(value >> 8);
        byte low=(byte)value;
        RamManager.getRegion().setByte(address, low);
        RamManager.getRegion().setByte(address + 1, mid);
        RamManager.getRegion().setByte(address + 2, high);
    }

    public static int alignTo(int value, int alignment)
    {
        // Rounds up to a multiple of alignment only when alignment is a power of two: alignTo(13,
        // 8) uses mask 7 and gives 20 & ~7 = 16, while 16 stays 16.
        return(alignMask(value, alignment - 1));
    }

    public static int alignMask(int value, int mask)
    {
        return(value + mask) & (~mask);
    }

    public static int pixelMask(int bits)
    {
        // Traced values: bits 1 gives 7, bits 2 gives 3, bits 4 gives 1 and bits 8 gives 0.
        return(7 >>> (bits >> 1));
    }

    public static boolean hasBits(byte flags, int bits)
    {
        return((flags & bits) == bits);
    }

    public static byte setBits(byte flags, int bits)
    {
        return((byte)(flags | bits));
    }

    public static byte clearBits(byte flags, int bits)
    {
        return((byte)(flags & (~bits)));
    }

    public static byte setBitsIf(byte flags, int bits, boolean set)
    {
        return set ? setBits(flags, bits)
          : clearBits(flags, bits);
    }

    public static byte extractBits(byte flags, int shift, int mask)
    {
        // flags is sign-extended before the shift, so the mask must cover only the field;
        // extractBits(0x30, 4, 3) gives 3.
        return((byte)((flags >> shift) & mask));
    }

    public static byte mergeBits(byte flags, int shift, int mask, int value)
    {
        // The field is cleared first and value is masked to the field width so its high bits
        // cannot spill into neighbouring flags; mergeBits(0x30, 4, 3, 5) clears bits 4 and 5, then
        // sets only bit 4, giving 0x10.
        return setBits(clearBits(flags, mask << shift), (value & mask) << shift);
    }

    public static int mask24(int color)
    {
        return(color & 0xffffff);
    }

    public static boolean isAlphaFull(int color)
    {
        // alphaOf yields 0..255 through the unsigned shift; 255 cast to byte is -1, which matches
        // BYTE_ALL_ONES.
        return isByteFull((byte)alphaOf(color));
    }

    public static boolean isAlphaZero(int color)
    {
        return isByteZero((byte)alphaOf(color));
    }

    public static int alphaOf(int color)
    {
        return color >>> SHIFT_ALPHA;
    }

    public static int signedAlpha(int color)
    {
        return color >> SHIFT_ALPHA;
    }

    public static int redOf(int color)
    {
        return((color >> SHIFT_RED) & MASK_BYTE);
    }

    public static int greenOf(int color)
    {
        return((color >> SHIFT_GREEN) & MASK_BYTE);
    }

    public static int blueOf(int color)
    {
        return color & MASK_BYTE;
    }

    public static int packRgb(int red, int green, int blue)
    {
        // Components are not masked, so each must already be in 0..255 or it overlaps its
        // neighbour.
        return((red << SHIFT_RED) | (green << SHIFT_GREEN) | (blue << SHIFT_BLUE));
    }

    public static int packArgb(int alpha, int red, int green, int blue)
    {
        return packAlpha(alpha, packRgb(red, green, blue));
    }

    public static int packAlpha(int alpha, int rgb)
    {
        return((alpha << SHIFT_ALPHA) | rgb);
    }

    public static int packOpaqueRgb(int red, int green, int blue)
    {
        return packRgb(red, green, blue) | MASK_ALPHA;
    }

    public static int makeOpaque(int rgb)
    {
        return rgb | MASK_ALPHA;
    }

    public static int toGray(int color)
    {
        return(luma(redOf(color), greenOf(color), blueOf(color)));
    }

    // Weighted sum of the components, scaled by 2^14.
    public static int luma(int red, int green, int blue)
    {
        // The three weights add to 16384, so white (255, 255, 255) maps back to 255 and black to
        // 0.
        return (((red * 3483) + (green * 11718)) + (blue * 1183)) >> 14;
    }

    public static char swapCharIfLittle(char c)
    {
        if(!BaseDisplay.EmbIsBigEndian)
        {
            // Passes the high byte first and the low byte second to StackOps.packBytes; big-endian
            // displays get c unchanged.
            return(StackOps.packBytes(StackOps.highByte(c), StackOps.toByte(c)));
        } 
        else
        {
            return(c);
        }
    }

    public static int swapIntIfLittle(int value)
    {
        if(!BaseDisplay.EmbIsBigEndian)
        {
            // Splits value into its two chars, byte-swaps each, and passes the former high char
            // first to StackOps.packChars.
            return(StackOps.packChars(swapCharIfLittle(StackOps.highChar(value)), swapCharIfLittle(StackOps.toChar(value))));
        } 
        else
        {
            return(value);
        }
    }

    public static boolean isMemoryXYLayout()
    {
        return(BaseDisplay.EmbIsMemoryXYLayout);
    }

    public static boolean isByteXYLayout()
    {
        return(BaseDisplay.EmbIsByteXYLayout);
    }

    public static int pickForMemoryLayout(int whenXY, int otherwise)
    {
        return isMemoryXYLayout() ? whenXY : otherwise;
    }

    public static int pickForByteLayout(int whenXY, int otherwise)
    {
        return isByteXYLayout() ? whenXY : otherwise;
    }

    /**
     * Returns false exactly for modes 1, 2, 5 and 7, the same set in which ClipBlitter.clipRegion
     * exchanges width and height.
     */
    public static boolean isSimpleMode(int mode)
    {
        switch(mode)
        {
        case 1: // '\001'
        case 2: // '\002'
        case 5: // '\005'
        case 7: // '\007'
            return(false);
        
        }
        return(true);
    }

    public static boolean isByteFull(byte value)
    {
        return (value == BYTE_ALL_ONES);
    }

    public static boolean isByteZero(byte value)
    {
        return (value == 0);
    }
}
