package com.fenreren.display.font;

import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.selroTra.StackOps;

import com.fenreren.solvaLia.BitOps;

/**
 * Reads size fields stored either as bytes (narrow) or as chars (wide).
 */
public class GlyphSizes
{

	public static final int BASE_SHIFT = 2;
	private static final int ROW_0 = 0;
	private static final int ROW_1 = 1;
	private static final int ROW_2 = 2;
	private static final int ROW_3 = 3;
	private static final int ROW_4 = 4;
	private static final int ROW_5 = 5;

	private static final int OFFSET_0 = 0;
	private static final int OFFSET_2 = 2;
	private static final int OFFSET_4 = 4;
	private static final int OFFSET_6 = 6;
	private static final int OFFSET_8 = 8;
	private static final int OFFSET_10 = 10;

	/**
	 * Returns the number of bytes taken by the five size fields.
	 * 
	 * @param isWide
	 *            set true to indicate the fields are stored as chars
	 * @return 10 when wide, 5 otherwise
	 */
	public static int defaultSize(boolean isWide)
	{
		return isWide ? 10 : 5;
	}

	/**
	 * Returns the advance of the glyph, the step to the next one, stored in field 0.
	 * 
     * @param fontRef
     *            the address of the size fields
	 * @param isWide
	 *            set true to indicate the fields are stored as chars
	 * @return the advance
	 */
	public static int advance(int fontRef, boolean isWide)
	{
		return computeSize(fontRef, isWide, OFFSET_0, ROW_0);
	}

	/**
	 * Returns the x offset of the glyph bitmap, stored in field 1.
	 * 
     * @param fontRef
     *            the address of the size fields
	 * @param isWide
	 *            set true to indicate the fields are stored as chars
	 * @return the x offset of the bitmap
	 */
	public static int xOffset(int fontRef, boolean isWide)
	{
		return computeSize(fontRef, isWide, OFFSET_2, ROW_1);
	}

	/**
	 * Returns the y offset of the glyph bitmap, stored in field 2.
	 * 
     * @param fontRef
     *            the address of the size fields
	 * @param isWide
	 *            set true to indicate the fields are stored as chars
	 * @return the y offset of the bitmap
	 */
	public static int yOffset(int fontRef, boolean isWide)
	{
		return computeSize(fontRef, isWide, OFFSET_4, ROW_2);
	}

	/**
	 * Returns the width of the glyph bitmap, in pixels, stored in field 3.
	 * 
     * @param fontRef
     *            the address of the size fields
	 * @param isWide
	 *            set true to indicate the fields are stored as chars
	 * @return the bitmap width
	 */
	public static int bitmapWidth(int fontRef, boolean isWide)
	{
		return computeSize(fontRef, isWide, OFFSET_6, ROW_3);
	}

	/**
	 * Returns the number of rows of the glyph bitmap, stored in field 4.
	 * 
     * @param fontRef
     *            the address of the size fields
	 * @param isWide
	 *            set true to indicate the fields are stored as chars
	 * @return the bitmap height
	 */
	public static int bitmapHeight(int fontRef, boolean isWide)
	{
		return computeSize(fontRef, isWide, OFFSET_8, ROW_4);
	}

	private static int computeSize(int fontRef, boolean isWide, int offset,
	        int row)
	{
		return isWide ? wideSize(fontRef, offset) : narrowSize(fontRef, row);
	}

	private static int narrowSize(int fontRef, int row)
	{
		return StackOps.toUnsignedChar(RamManager.getRegion().getByte(
		        fontRef + row));
	}

	private static int wideSize(int fontRef, int offset)
	{
		return BitOps.swapCharIfLittle(RamManager.getRegion().getChar(
		        fontRef + offset));
	}
}
