package com.fenreren.core.image.format;

import com.fenreren.solvaLia.BitOps;
import com.fenreren.microbsp.microui.Tools;

public class RawRecord {

	/**
	 * Data.
	 */
	public final byte[] data;

	/**
	 * Endianess.
	 */
	public final boolean bigEndian;

	/**
	 * Constructor of record.
	 * @param recordData (byte[]) data.
	 * @param isBigEndian (boolean) endianness.
	 */
	public RawRecord(byte[] recordData, boolean isBigEndian) {
		data = recordData;
		bigEndian = isBigEndian;
	}

	/**
	 * Get record Width.
	 * @return (char) width.
	 */
	public char getWidth() {
		return Tools.get16(data, 0, bigEndian);
	}

	/**
	 * Get record Height.
	 * @return (char) height.
	 */
	public char getHeight() {
		return Tools.get16(data, 2, bigEndian);
	}

	/**
	 * Get record flags.
	 * @return (byte) flags.
	 */
	public byte getFlags() {
		return data[5];
	}

	/**
	 * Get record format.
	 * @return (byte) format.
	 */
	public byte getFormat() {
		return data[4];
	}

	/**
	 * Get base size of record.
	 * @return (int) base size.
	 */
	public int getBaseSize () {
		return 0 + 6;
	}

	/**
	 * Set record width.
	 * @param width (char) width.
	 */
	public void setWidth(char width) {
		Tools.set16(data, width, 0, bigEndian);
	}

	/**
	 * Set record height.
	 * @param height (char) height.
	 */
	public void setHeight(char height) {
		Tools.set16(data, height, 2, bigEndian);
	}

	/**
	 * Set record flags.
	 * @param flags (byte) flags.
	 */
	public void setFlags(byte flags) {
		data[5] = flags;
	}
	/**
	 * Set record format.
	 * @param format (byte) format.
	 */
	public void setFormat(byte format) {
		data[4] = format;
	}

	/**
	 * Is opaque flag enabled ?
	 * @return (boolean) is opaque.
	 */
	public boolean isOpaque() {
		return BitOps.hasBits(getFlags(), 4);
	}
	
	/**
	 * Copy record.
	 * @param record (RawRecord) source record.
	 */
	public void copyFrom (RawRecord record) {
		setWidth(record.getWidth());
		setHeight(record.getHeight());
		setFlags(record.getFlags());
		setFormat(record.getFormat());
	}

	/**
	 * Get record total size.
	 * @return (int) total size.
	 */
	public int getTotalSize() {
		return getBaseSize();
	}
}
