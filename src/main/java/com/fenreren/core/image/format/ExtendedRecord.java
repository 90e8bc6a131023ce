/*
 * Adds a 16-bit count at byte offset 6 and a 16-bit stride at offset 8, in the record's
 * endianness, growing the raw 6-byte layout to 10 bytes.
 */
package com.fenreren.core.image.format;

import com.fenreren.microbsp.microui.Tools;

public class ExtendedRecord extends RawRecord {

	public ExtendedRecord(final byte[] recordData, final boolean isBigEndian) {
		super(recordData, isBigEndian);
	}

	public char getCount() {
		return Tools.get16(this.data, 6, this.bigEndian);
	}

	public char getStride() {
		return Tools.get16(this.data, 8, this.bigEndian);
	}

	@Override
	public int getBaseSize() {
		return super.getBaseSize() + 4;
	}

	public void setCount(final char count) {
		Tools.set16(this.data, count, 6, this.bigEndian);
	}

	public void setStride(final char stride) {
		Tools.set16(this.data, stride, 8, this.bigEndian);
	}

	public void copyExtendedFrom(final ExtendedRecord ext) {
		super.copyFrom(ext);
		setCount(ext.getCount());
		setStride(ext.getStride());
	}

	/**
	 * Base size dispatches to subclass overrides: a 12-byte base with stride 100 gives 112.
	 */
	@Override
	public int getTotalSize() {
		return super.getTotalSize() + getStride();
	}
}
