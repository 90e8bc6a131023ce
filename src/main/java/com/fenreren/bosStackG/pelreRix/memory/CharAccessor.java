/*
 * Names a single char field at offset 0 of a RamValue, with OFFSET_2 just past it; CharMemory
 * creates one per access, passing a computed address.
 */
package com.fenreren.bosStackG.pelreRix.memory;

import pelreRix.selroTra.RamValue;
import pelreRix.selroTra.RangeNode;

public class CharAccessor extends RamValue  {

	
	// Offset 00 : Char
	public static final int OFFSET_0 = 0; 

	// Offset 02
	public static final int OFFSET_2 = 2; 


	
	

	public CharAccessor(char c) {
		super(c);
	}
	public CharAccessor(int c) {
		super(c);
	}
	
	public CharAccessor(RangeNode rangeNode, char c) {
		super(rangeNode, c);
	}
	public CharAccessor(RangeNode rangeNode, int c) {
		super(rangeNode, c);
	}

}
