package com.fenreren.frontpanel.image.render;

import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.microbsp.microui.Tools;

/**
 * A cursor over the data of a record, reading values in the record's byte order.
 */
public class SequentialReader {
	private final ExtendedRecord record;
	private int index;

	/**
	 * Creates a reader starting at the given offset of the record's data.
	 */
	public SequentialReader(ExtendedRecord record, int index) {
		this.record = record;
		this.index = index;
	}

	/**
	 * Reads the next unsigned byte.
	 */
	public int nextU8() {
		return Tools.getU8(record.data, index++);
	}

	/**
	 * Reads the next unsigned 16 bit value.
	 */
	public int nextU16() {
		index += 2;
		return Tools.get16(record.data, index - 2, record.bigEndian);
	}

	/**
	 * Reads the next unsigned 24 bit value.
	 */
	public int nextU24() {
		index += 3;
		return Tools.get24(record.data, index - 3, record.bigEndian);
	}

	/**
	 * Reads the next 32 bit value.
	 */
	public int nextU32() {
		index += 4;
		return Tools.get32(record.data, index - 4, record.bigEndian);
	}
}
