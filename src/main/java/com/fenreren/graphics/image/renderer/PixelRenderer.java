/*
 * Reads pixels kept in the display's own encoding and converts them through the display's
 * conversions to and from ARGB. readRaw picks the read width from depth, so each call moves the
 * reader on by exactly one pixel.
 */
package com.fenreren.graphics.image.renderer;

import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.frontpanel.image.format.AbstractPackedFormat;
import com.fenreren.frontpanel.image.render.SequentialReader;

import ej.fp.widget.MicroUIDisplay;

/**
 * Renderer for images in the display's own format, when the display has 8 bits per pixel or more.
 */
public class PixelRenderer extends AbstractPackedFormat {
	private final int depth;

	public PixelRenderer(MicroUIDisplay display, ImageSlot slot, int depth) {
		super(display, slot);
		this.depth = depth;
	}

	@Override
	public int readRaw(ExtendedRecord record, SequentialReader reader) {
		switch (depth) {
		case 8:
			return reader.nextU8();
		case 16:
			return reader.nextU16();
		case 24:
			return reader.nextU24();
		// Every depth other than 8, 16 and 24 reads four bytes, in the record's byte order.
		default:
			return reader.nextU32();
		}
	}

	@Override
	public int readPixel(int raw) {
		return display.convertDisplayColorToARGBColor(raw);
	}

	@Override
	public int convertColor(int argb) {
		return display.convertARGBColorToDisplayColor(argb);
	}

	@Override
	public int getSize() {
		return 0;
	}
}
