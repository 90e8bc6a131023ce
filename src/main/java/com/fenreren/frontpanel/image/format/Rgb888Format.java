/*
 * Converts 24 bit RGB pixels, read three bytes at a time by the packed row renderer, to ARGB by
 * forcing alpha to 0xff, and back by clearing the alpha byte.
 */
package com.fenreren.frontpanel.image.format;

import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.frontpanel.image.render.SequentialReader;

import ej.fp.widget.MicroUIDisplay;

/**
 * Packed 24 bit data, 8 bits per color, no alpha.
 */
public class Rgb888Format extends AbstractPackedFormat {
	public Rgb888Format(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}

	@Override
	public int readRaw(ExtendedRecord record, SequentialReader reader) {
		return reader.nextU24();
	}

	@Override
	public int readPixel(int raw) {
		return 0xff000000 | raw;
	}

	@Override
	public int convertColor(int argb) {
		return argb & 0x00ffffff;
	}

	@Override
	public int getSize() {
		return 3;
	}
}
