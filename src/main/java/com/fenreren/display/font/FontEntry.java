/*
 * Wraps a memory-backed font entry value (a RamValue) whose constructors only pass their arguments
 * to the superclass; SLOT_0 to SLOT_28 are byte offsets spaced 4 apart.
 */
package com.fenreren.display.font;

import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.RamValue;

public class FontEntry extends RamValue
{

	/**
	 * Value of font entry data
	 */
	public static final int SLOT_0 = 0 * 4;
	/**
	 * Each slot offset is its index times 4, e.g. SLOT_20 is 5 * 4 = 20.
	 */
	public static final int SLOT_4 = 1 * 4;
	public static final int SLOT_8 = 2 * 4;
	public static final int SLOT_12 = 3 * 4;
	public static final int SLOT_16 = 4 * 4;
	public static final int SLOT_20 = 5 * 4;
	public static final int SLOT_24 = 6 * 4;
	public static final int SLOT_28 = 7 * 4;

	public FontEntry(char emptyTable)
	{
		super(emptyTable);
	}

	public FontEntry(int i)
	{
		super(i);
	}

	public FontEntry(RangeNode table, char value)
	{
		super(table, value);
	}

	public FontEntry(RangeNode table, int value)
	{
		super(table, value);
	}
}
