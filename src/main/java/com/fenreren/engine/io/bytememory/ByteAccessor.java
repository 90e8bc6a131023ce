/*
 * Subclasses RamValue, passing its one int straight on and adding no members.
 */
package com.fenreren.engine.io.bytememory;

import pelreRix.selroTra.RamValue;

public class ByteAccessor extends RamValue  {

	public ByteAccessor(int c) {
		super(c);
	}

}
