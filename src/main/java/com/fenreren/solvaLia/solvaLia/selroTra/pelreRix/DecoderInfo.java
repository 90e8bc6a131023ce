package com.fenreren.solvaLia.solvaLia.selroTra.pelreRix;

import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.TempRamValue;

/**
 * Header of the data a backend decoder produces, in scratch memory.
 */
public class DecoderInfo extends TempRamValue
{
	public DecoderInfo(int offset)
	{
		super(offset);
	}

	/**
	 * Sets the range the decoded data goes to.
	 */
	public RangeNode setRange(RangeNode range)
	{
		return((RangeNode) setObject(0, range));
	}
}
