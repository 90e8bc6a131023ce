package com.fenreren.display.font;

import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.RamValue;

import com.fenreren.solvaLia.BitOps;

public class FontHeader extends RamValue
{
	private static final int BLOCK_LENGTH = 12;

	private static final int BLOCK_SHIFT = 3;

	private static final int CODE_SHIFT = 2;

	private static final int ZERO_SHIFT = 0;

	/**
	 * Value of flags byte
	 */
	private static final int FLAG_BIT_128 = 0x80;
	private static final int FLAG_BIT_64 = 0x40;
	private static final int FLAG_BIT_32 = 0x20;

	private static final int FLAG_BIT_16 = 0x10;

	private static final int RECORD_LENGTH = 12;
	private static final int FIELD_SHIFT = 2;

	/**
	 * Offsets of header entries
	 */
	public static final int ENTRY_0 = 0;
	public static final int ENTRY_1 = 1;
	public static final int ENTRY_2 = 2;
	public static final int ENTRY_3 = 3;
	public static final int ENTRY_4 = 4;
	public static final int ENTRY_5 = 5;
	public static final int ENTRY_6 = 6;
	public static final int ENTRY_7 = 7;
	public static final int ENTRY_8 = 8;
	public static final int ENTRY_9 = 9;
	public static final int ENTRY_10 = 10;
	public static final int ENTRY_12 = 12;
	public static final int ENTRY_14 = 14;
	public static final int ENTRY_16 = 16;
	public static final int ENTRY_18 = 18;
	public static final int ENTRY_20 = 20;
	public static final int ENTRY_21 = 21;
	public static final int ENTRY_22 = 22;
	public static final int ENTRY_23 = 23;
	public static final int ENTRY_24 = 24;
	public static final int ENTRY_26 = 26;
	public static final int ENTRY_28 = 28;
	public static final int ENTRY_30 = 30;
	public static final int ENTRY_32 = 32;
	public static final int ENTRY_36 = 36;

	public FontHeader(char value)
	{
		super(value);
	}

	public FontHeader(int value)
	{
		super(value);
	}

	public FontHeader(RangeNode table, char value)
	{
		super(table, value);
	}

	public FontHeader(RangeNode table, int value)
	{
		super(table, value);
	}

	/**
	 * Checks whether the header starts with the font magic bytes followed by
	 * format version 6.
	 * 
	 * @param fontHeader
	 *            the header to check
	 * @return true if the header starts with the magic bytes
	 */
	public static boolean hasMagic(FontHeader fontHeader)
	{
		return (fontHeader.getByte(0) == 'M')
		        && (fontHeader.getByte(1) == 'E')
		        && (fontHeader.getByte(2) == 'J')
		        && (fontHeader.getByte(3) == '_')
		        && (fontHeader.getByte(4) == 'F')
		        && (fontHeader.getByte(5) == 'N')
		        && (fontHeader.getByte(6) == 'T')
		        && (fontHeader.getByte(7) == 6);
	}

	/**
	 * Checks if the 32 flag is set in the font flags data.
	 * 
	 * @param fontHeader
	 *            the header to check
	 */
	public static boolean hasFlag32(FontHeader fontHeader)
	{
		return BitOps.hasBits(fontHeader.getByte(9), FLAG_BIT_32);
	}

	/**
	 * Returns the font depth
	 * 
	 * @param fontHeader
	 *            the header to read
	 */
	public static int getDepth(FontHeader fontHeader)
	{
		return BitOps.extractBits(fontHeader.getByte(9), CODE_SHIFT,
		        BLOCK_SHIFT)
		        + 1;
	}

	/**
	 * Checks if the 64 bit flag is set in the font flags data.
	 * 
	 * @param fontHeader
	 *            the header to check
	 */
	public static boolean hasFlag64(FontHeader fontHeader)
	{
		return BitOps.hasBits(fontHeader.getByte(9), FLAG_BIT_64);
	}

	/**
	 * Checks if the 128 bit flag is set in the font flags data.
	 * 
	 * @param fontHeader
	 *            the header to check
	 * @return true if the 128 bit flag is set in the font flags data
	 */
	public static boolean hasFlag128(FontHeader fontHeader)
	{
		return BitOps.hasBits(fontHeader.getByte(9), FLAG_BIT_128);
	}

	/**
	 * Checks if the 16 bit flag is set in the font flags data.
	 * 
	 * @param fontHeader
	 *            the header to check
	 * @return true if the 16 bit flag is set in the font flags data
	 */
	public static boolean hasFlag16(FontHeader fontHeader)
	{
		return BitOps.hasBits(fontHeader.getByte(9), FLAG_BIT_16);
	}

	/**
	 * Returns the number of bits per pixel of the glyph bitmaps.
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return the bits per pixel
	 */
	public static int getBitsPerPixel(FontHeader fontHeader)
	{
		int block = BitOps.extractBits(fontHeader.getByte(8), ZERO_SHIFT,
		        BLOCK_SHIFT);
		return 1 << block;
	}

	/**
	 * Returns the width of a tab, a multiple of the space width.
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return the width of a tab
	 */
	public static int getTabWidth(FontHeader fontHeader)
	{
		int multiple = BitOps.extractBits(fontHeader.getByte(8), CODE_SHIFT,
		        BLOCK_SHIFT);
		return (multiple + 2) * getChar16(fontHeader);
	}

	/**
	 * Returns the char at data[10] and data[11]
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return char from data[10] and data[11]
	 */
	public static char getChar10(FontHeader fontHeader)
	{
		return BitOps.swapCharIfLittle(fontHeader.getChar(10));
	}

	/**
	 * Returns the char at data[12] and data[13]
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return char from data[12] and data[13]
	 */
	public static char getChar12(FontHeader fontHeader)
	{
		return BitOps.swapCharIfLittle(fontHeader.getChar(12));
	}

	/**
	 * Returns the char at data[14] and data[15]
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return char from data[14] and data[15]
	 */
	public static char getChar14(FontHeader fontHeader)
	{
		return BitOps.swapCharIfLittle(fontHeader.getChar(14));
	}

	/**
	 * Returns the char at data[16] and data[17]
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return char from data[16] and data[17]
	 */
	public static char getChar16(FontHeader fontHeader)
	{
		return BitOps.swapCharIfLittle(fontHeader.getChar(16));
	}

	/**
	 * Returns the char at data[18] and data[19] if the 128 bit flag is
	 * set
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return the char from data[18] and data[19] if 128 bit flag is set, 0
	 *         otherwise
	 */
	public static char getChar18(FontHeader fontHeader)
	{
		return hasFlag128(fontHeader) ? BitOps.swapCharIfLittle(fontHeader
		        .getChar(18)) : 0;
	}

	/**
	 * Returns the byte at data[20]
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return the byte from data[20]
	 */
	public static int getByte20(FontHeader fontHeader)
	{
		return BitOps.toUnsignedByte(fontHeader.getByte(20));
	}

	/**
	 * Returns the byte at data[21]
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return the byte from data[21]
	 */
	public static int getByte21(FontHeader fontHeader)
	{
		return BitOps.toUnsignedByte(fontHeader.getByte(21));
	}

	/**
	 * Returns the byte at data[22]
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return the byte from data[22]
	 */
	public static int getByte22(FontHeader fontHeader)
	{
		return BitOps.toUnsignedByte(fontHeader.getByte(22));
	}

	/**
	 * Returns the byte at data[23]
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return the byte from data[23]
	 */
	public static int getByte23(FontHeader fontHeader)
	{
		return BitOps.toUnsignedByte(fontHeader.getByte(23));
	}

	/**
	 * Returns the word at data[24]
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return word from data[24]
	 */
	public static int getWord24(FontHeader fontHeader)
	{
		return BitOps.swapCharIfLittle(fontHeader.getChar(24));
	}

	/**
	 * Returns the word at data[26]
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return the word from data[26]
	 */
	public static int getWord26(FontHeader fontHeader)
	{
		return BitOps.swapCharIfLittle(fontHeader.getChar(26));
	}

	/**
	 * Returns the word at data[28]
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return the word from data[28]
	 */
	public static int getWord28(FontHeader fontHeader)
	{
		return BitOps.swapCharIfLittle(fontHeader.getChar(28));
	}

	/**
	 * Returns the word at data[30]
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return the word from data[30]
	 */
	public static int getWord30(FontHeader fontHeader)
	{
		return BitOps.swapCharIfLittle(fontHeader.getChar(30));
	}

	/**
	 * Sets the 128 bit flag and stores the given value at data[32].
	 * 
	 * @param fontHeader
	 *            the header to update
	 * @param fontSize
	 *            the value to store
	 */
	public static void setSizeField(FontHeader fontHeader, int fontSize)
	{
		fontHeader.setByte(9, BitOps.setBits(fontHeader.getByte(9),
		        FLAG_BIT_128));
		fontHeader.setInt(32, BitOps.swapIntIfLittle(fontSize));
	}

	/**
	 * Checks if the given value is the one stored at data[32].
	 * 
	 * @param fontHeader
	 *            the header to read
	 * @return true if the given value equals the stored one
	 */
	public static boolean matchesVersion(FontHeader fontHeader, int version)
	{
		return (version >> 0) == getVersion(fontHeader);
	}

	/**
     * Returns the value stored at data[32]
     * 
     * @return the field version
     */
	public static int getVersion(FontHeader fontHeader)
	{
		return BitOps.swapIntIfLittle(fontHeader.getInt(32));
	}
}
