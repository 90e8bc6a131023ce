/*
 * Handles 32 bit ARGB pixels, which the packed row renderer reads four bytes at a time and passes
 * through unchanged in both directions, since readPixel and convertColor both return their
 * argument.
 */
package com.fenreren.frontpanel.image.format;

import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.frontpanel.image.render.SequentialReader;

import ej.fp.widget.MicroUIDisplay;

/**
 * Packed 32 bit data, 8 + 8 + 8 + 8 bits.
 */
public class Argb8888Format extends AbstractPackedFormat {
	public Argb8888Format(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}

	@Override
	public int readRaw(ExtendedRecord record, SequentialReader reader) {
		return reader.nextU32();
	}

	@Override
	public int readPixel(int raw) {
		return raw;
	}

	@Override
	public int convertColor(int argb) {
		return argb;
	}

	@Override
	public int getSize() {
		return 2;
	}
}
