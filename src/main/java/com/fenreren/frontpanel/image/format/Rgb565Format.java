/*
 * Converts 16 bit RGB565 pixels, read two bytes at a time by the packed row renderer, to opaque
 * ARGB, and drops alpha when converting back.
 */
package com.fenreren.frontpanel.image.format;

import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.frontpanel.image.render.SequentialReader;

import ej.fp.widget.MicroUIDisplay;

/**
 * Packed 5 bit + 6 bit + 5 bit data, 16 bits no alpha.
 */
public class Rgb565Format extends AbstractPackedFormat {
	public Rgb565Format(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}

	@Override
	public int readRaw(ExtendedRecord record, SequentialReader reader) {
		return reader.nextU16();
	}

	@Override
	public int readPixel(int raw) {
		// Raw 0xffff becomes 0xfff8fcf8 because the low bits of each channel stay zero;
		// convertColor returns 0xffff from that value.
		return 0xff000000 
				| (raw & 0xf800) << 8
				| (raw & 0x07e0) << 5
				| (raw & 0x001f) << 3;
	}

	@Override
	public int convertColor(int argb) {
		return 0x00000000 
				| (argb & 0x00f80000) >> 8
				| (argb & 0x0000fc00) >> 5
				| (argb & 0x000000f8) >> 3;
	}

	@Override
	public int getSize() {
		return 4;
	}
}
