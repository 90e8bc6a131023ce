/*
 * Converts 16 bit pixels with one alpha bit and 5 bits per color, which the packed row renderer
 * reads two bytes at a time.
 */
package com.fenreren.frontpanel.image.format;

import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.frontpanel.image.render.SequentialReader;
import com.fenreren.microbsp.microui.Tools;

import ej.fp.widget.MicroUIDisplay;

/**
 * Packed 16 bit data, 1 bit of alpha and 5 bits per color.
 */
public class Rgb555Format extends AbstractPackedFormat {
	public Rgb555Format(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}
	
	@Override
	public int readRaw(ExtendedRecord record, SequentialReader reader) {
		return reader.nextU16();
	}

	@Override
	public int readPixel(int raw) {
		// Bit 15 gives alpha 0xff or 0, and each 5 bit field moves to the top of its byte, so raw
		// 0x7c00 becomes red 0xf8.
		return 0x00000000
				| ((raw & 0x8000) == 0x8000 ? 0xff000000 : 0x00000000)
				| (raw & 0x7c00) << 9
				| (raw & 0x03e0) << 6
				| (raw & 0x001f) << 3;
	}

	@Override
	public int convertColor(int argb) {
		// The alpha bit is set only when Tools.isFullyOpaque accepts the color; the low 3 bits of
		// each channel are dropped.
		return 0x00000000
				| (Tools.isFullyOpaque(argb) ? 0x00008000 : 0x00000000)
				| (argb & 0x00f80000) >> 9
				| (argb & 0x0000f800) >> 6
				| (argb & 0x000000f8) >> 3;
	}

	@Override
	public int getSize() {
		return 5;
	}
}
