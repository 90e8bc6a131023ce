/*
 * Grows the extended record's 10-byte base layout to 12 bytes; total size stays base plus stride.
 */
package com.fenreren.core.image.format;

public class FixedRecord extends ExtendedRecord {

	public FixedRecord(final byte[] recordData, final boolean isBigEndian) {
		super(recordData, isBigEndian);
	}

	@Override
	public int getBaseSize() {
		return super.getBaseSize() + 2;
	}
}
