/*
 * Uses a 12-byte base and adds to the total a block sized from the unsigned byte at offset 11.
 */
package com.fenreren.core.image.format;

import com.fenreren.microbsp.microui.Tools;

public class VariableRecord extends ExtendedRecord {

	public VariableRecord(final byte[] recordData, final boolean isBigEndian) {
		super(recordData, isBigEndian);
	}

	@Override
	public int getBaseSize() {
		return super.getBaseSize() + 2;
	}

	@Override
	public int getTotalSize() {
		return super.getTotalSize() + getRowBytes();
	}

	public int getFixedSize() {
		return super.getTotalSize();
	}

	public int getSampleBits() {
		return Tools.getU8(this.data, 11);
	}

	/**
	 * Format 10 uses 32-bit entries, others 24: a byte of 15 gives 64 or 48 bytes.
	 */
	public int getRowBytes() {
		final int bits = (getFormat() == 10) ? 32 : 24;
		return (getSampleBits() + 1) * bits / 8;
	}
}
