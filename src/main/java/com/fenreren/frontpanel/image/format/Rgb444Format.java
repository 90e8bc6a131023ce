/*
 * Converts 16 bit pixels of 4 alpha bits and 4 bits per color, read by the packed row renderer,
 * widening each nibble to a byte and narrowing it back.
 */
package com.fenreren.frontpanel.image.format;

import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.frontpanel.image.render.SequentialReader;

import ej.fp.widget.MicroUIDisplay;

/**
 * Packed 16 bit data, 4 bits of alpha and 4 bits per color.
 */
public class Rgb444Format extends AbstractPackedFormat {
	public Rgb444Format(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}
	
	@Override
	public int readRaw(ExtendedRecord record, SequentialReader reader) {
		return reader.nextU16();
	}

	@Override
	public int readPixel(int raw) {
		// Each nibble is shifted twice so it fills both halves of its byte: raw 0x8a3c gives
		// 0x88aa33cc.
		return 0x00000000
				| (raw & 0xf000) << 16
				| (raw & 0xf000) << 12
				| (raw & 0x0f00) << 12
				| (raw & 0x0f00) << 8
				| (raw & 0x00f0) << 8
				| (raw & 0x00f0) << 4
				| (raw & 0x000f) << 4
				| (raw & 0x000f) << 0;
	}

	@Override
	public int convertColor(int argb) {
		// Only the high nibble of each channel survives, so 0x88aa33cc maps back to 0x8a3c.
		return 0x00000000
				| (argb & 0xf0000000) >>> 16
				| (argb & 0x00f00000) >> 12
				| (argb & 0x0000f000) >> 8
				| (argb & 0x000000f0) >> 4;
	}

	@Override
	public int getSize() {
		return 6;
	}
}
