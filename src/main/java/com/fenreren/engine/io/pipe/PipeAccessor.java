/*
 * Names the ten int field offsets of a pipe record held through RamValue, and adds in-place
 * increments for two of them. PipeFactory zeroes a new record, then stores the input and output
 * lower bounds at offsets 0 and 12, sizes at 4 and 16, 1 at 28 and a channel handle at 32.
 */
package com.fenreren.engine.io.pipe;

import pelreRix.selroTra.RamValue;
import pelreRix.selroTra.RangeNode;

public class PipeAccessor extends RamValue  {

	
	// Offset 000 : Integer
	public static final int OFFSET_0 = 0; 

	// Offset 004 : Integer
	public static final int OFFSET_4 = 4; 

	// Offset 008 : Integer
	public static final int OFFSET_8 = 8; 

	// Offset 012 : Integer
	public static final int OFFSET_12 = 12; 

	// Offset 016 : Integer
	public static final int OFFSET_16 = 16; 

	// Offset 020 : Integer
	public static final int OFFSET_20 = 20; 

	// Offset 024 : Integer
	public static final int OFFSET_24 = 24; 

	// Offset 028 : Integer
	public static final int OFFSET_28 = 28; 

	// Offset 032 : Integer
	public static final int OFFSET_32 = 32; 

	// Offset 036 : Integer
	public static final int OFFSET_36 = 36; 

	
	

	public PipeAccessor(char c) {
		super(c);
	}
	public PipeAccessor(int c) {
		super(c);
	}
	
	public PipeAccessor(RangeNode rangeNode, char c) {
		super(rangeNode, c);
	}
	public PipeAccessor(RangeNode rangeNode, int c) {
		super(rangeNode, c);
	}

	/**
	 * Reads, adds and writes back, returning setInt's result; 100 plus 28 leaves 128, and int
	 * overflow wraps around.
	 */
	public int addToOffset8(int val) { 
		return setInt(OFFSET_8, this.getInt(OFFSET_8) + val); 
	} 

	public int addToOffset20(int val) { 
		return setInt(OFFSET_20, this.getInt(OFFSET_20) + val); 
	} 

}
