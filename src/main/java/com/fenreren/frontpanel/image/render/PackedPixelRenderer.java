package com.fenreren.frontpanel.image.render;

import com.fenreren.solvaLia.BitOps;
import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.microbsp.microui.Tools;

/**
 * Draws records whose pixels are packed several to a byte, lowest bits first; each row starts
 * on a new byte.
 */
public class PackedPixelRenderer {

	/**
	 * Returns the step between two levels of a value of the given number of bits, 255 being the
	 * top level: 255, 85 and 17 for 1, 2 and 4 bits.
	 */
	public static int getScaleFactor(int bitsPerPixel) {
		return 255 / ((1 << bitsPerPixel) - 1);
	}

	/**
	 * Draws every pixel of the record into the slot's image.
	 */
	public static void drawPacked(ExtendedRecord record, PixelLookup lookup, ImageSlot slot, int bitsPerPixel) {
		int index = record.getTotalSize();
		int width = record.getWidth();
		int height = record.getHeight();
		int mask = (1 << bitsPerPixel) - 1;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int packed = Tools.getU8(record.data, index + (x * bitsPerPixel >> 3));
				int value = (packed >> (x & BitOps.pixelMask(bitsPerPixel)) * bitsPerPixel) & mask;
				slot.getImage().drawPixel(x, y, lookup.lookup(record, value));
			}
			index += (width * bitsPerPixel + 7) >> 3;
		}
	}
}
