package com.fenreren.frontpanel.image.render;

import com.fenreren.core.image.format.ExtendedRecord;

/**
 * A format whose pixels are read one after the other from the image data.
 */
public interface PixelSource {

	/**
	 * Reads the raw value of the next pixel.
	 */
	public int readRaw(ExtendedRecord record, SequentialReader reader);

	/**
	 * Reads the next pixel as an ARGB color.
	 */
	public int readColor(ExtendedRecord record, SequentialReader reader);
}
