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
	 * Returns the size stored in field 0.
	 * 
     * @param fontRef
     *            the address of the size fields
	 * @param isWide
	 *            set true to indicate the fields are stored as chars
	 * @return the size stored in field 0
	 */
	public static int sizeOfBlock0(int fontRef, boolean isWide)
	{
		return computeSize(fontRef, isWide, OFFSET_0, ROW_0);
	}

	/**
	 * Returns the size stored in field 1.
	 * 
     * @param fontRef
     *            the address of the size fields
	 * @param isWide
	 *            set true to indicate the fields are stored as chars
	 * @return the size stored in field 1
	 */
	public static int sizeOfBlock1(int fontRef, boolean isWide)
	{
		return computeSize(fontRef, isWide, OFFSET_2, ROW_1);
	}

	/**
	 * Returns the size stored in field 2.
	 * 
     * @param fontRef
     *            the address of the size fields
	 * @param isWide
	 *            set true to indicate the fields are stored as chars
	 * @return the size stored in field 2
	 */
	public static int sizeOfBlock2(int fontRef, boolean isWide)
	{
		return computeSize(fontRef, isWide, OFFSET_4, ROW_2);
	}

	/**
	 * Returns the size stored in field 3.
	 * 
     * @param fontRef
     *            the address of the size fields
	 * @param isWide
	 *            set true to indicate the fields are stored as chars
	 * @return the size stored in field 3
	 */
	public static int sizeOfBlock3(int fontRef, boolean isWide)
	{
		return computeSize(fontRef, isWide, OFFSET_6, ROW_3);
	}

	/**
	 * Returns the size stored in field 4.
	 * 
     * @param fontRef
     *            the address of the size fields
	 * @param isWide
	 *            set true to indicate the fields are stored as chars
	 * @return the size stored in field 4
	 */
	public static int sizeOfBlock4(int fontRef, boolean isWide)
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
