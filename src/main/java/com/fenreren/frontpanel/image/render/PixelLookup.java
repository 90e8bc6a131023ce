package com.fenreren.frontpanel.image.render;

import com.fenreren.core.image.format.ExtendedRecord;

/**
 * A format whose pixels are packed indices, looked up as ARGB colors.
 */
public interface PixelLookup {

	/**
	 * Returns the ARGB color of a packed pixel value.
	 */
	public int lookup(ExtendedRecord record, int index);
}
