package com.fenreren.frontpanel.image.render;

import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;

/**
 * Draws the pixels of a record row by row; the pixel data follows the record's header,
 * one pixel after the other.
 */
public class RowRenderer {

	/**
	 * Draws every pixel of the record into the slot's image.
	 */
	public static void drawRows(ExtendedRecord record, PixelSource source, ImageSlot slot) {
		SequentialReader reader = new SequentialReader(record, record.getTotalSize());
		int width = record.getWidth();
		int height = record.getHeight();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				slot.getImage().drawPixel(x, y, source.readColor(record, reader));
			}
		}
	}
}
