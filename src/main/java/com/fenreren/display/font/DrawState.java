package com.fenreren.display.font;

import pelreRix.selroTra.TempRamValue;

/**
 * State of a glyph row drawing, in scratch memory: string style @0, pixel
 * mask @1, bits per pixel @2, two-byte size fields flag @3.
 */
public class DrawState extends TempRamValue
{

	/**
	 * Creates the state at the given scratch memory offset.
	 */
	public DrawState(int offset)
	{
		super(offset);
	}
}
