/*
 * Renders 8 bit pixels whose high nibble is alpha and low nibble is gray. Each byte is read whole
 * through RowRenderer.drawRows and readRaw, not unpacked by PackedPixelRenderer. readPixel widens
 * both nibbles to 8 bits, and convertColor packs a color back into one byte.
 */
package com.fenreren.frontpanel.image.format;

import com.fenreren.solvaLia.BitOps;
import com.fenreren.graphics.image.PixelBuffer;
import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.frontpanel.image.render.PackedPixelRenderer;
import com.fenreren.frontpanel.image.render.PixelSource;
import com.fenreren.frontpanel.image.render.RowRenderer;
import com.fenreren.frontpanel.image.render.SequentialReader;

import ej.fp.widget.MicroUIDisplay;

/**
 * ARGB renderer for 8 bit pixels: four bits of alpha and four bits of gray.
 */
public class Palette4Format extends AbstractBaseFormat implements PixelSource, PixelBuffer {
	public Palette4Format(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}
	
	@Override
	public int readRaw(ExtendedRecord record, SequentialReader reader) {
		return reader.nextU8();
	}

	@Override
	public int readColor(ExtendedRecord record, SequentialReader reader) {
		return readPixel(readRaw(record, reader));
	}

	@Override
	public int readPixel(int index) {
		// Index 0xa3 gives gray 0x33 and alpha 0xaa: shifting by 24 puts the alpha nibble in bits
		// 28 to 31, and shifting by 20 puts it in bits 24 to 27, so the result is 0xaa333333.
		int gray = index & 0xf;
		gray |= gray << 4;
		
		// Handle 4 bits of gray and alpha in 8 bits
		return 0x00000000 
				| (index & 0xf0) << 24
				| (index & 0xf0) << 20
				| gray << 16
				| gray << 8
				| gray << 0;
	}

	@Override
	public int convertColor(int argb) {
		// (argb >> 24) & 0xf0 keeps the top alpha nibble in bits 4 to 7, and the divided gray
		// fills bits 0 to 3.
		return 0x00000000 
				| (argb >> 24) & 0xf0 
				| (BitOps.toGray(argb) & 0xff) / PackedPixelRenderer.getScaleFactor(4);
	}

	@Override
	protected void render(byte[] data, boolean bigEndian) {
		RowRenderer.drawRows(createReader(data, bigEndian), this, decoder);
	}

	@Override
	public int getSize() {
		return 16;
	}
}
