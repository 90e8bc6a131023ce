/*
 * Shared rendering for packed formats. render wraps the data in the reader from createReader and
 * passes it to RowRenderer.drawRows with this object as the pixel source. readColor turns each
 * value read by a subclass's readRaw into ARGB through that subclass's readPixel.
 */
package com.fenreren.frontpanel.image.format;

import com.fenreren.graphics.image.PixelBuffer;
import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.frontpanel.image.render.PixelSource;
import com.fenreren.frontpanel.image.render.RowRenderer;
import com.fenreren.frontpanel.image.render.SequentialReader;

import ej.fp.widget.MicroUIDisplay;

/**
 * Abstract class for packed formats whose raw values convert directly to ARGB.
 */
public abstract class AbstractPackedFormat extends AbstractBaseFormat implements PixelSource, PixelBuffer {
	public AbstractPackedFormat(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}

	@Override
	protected void render(byte[] data, boolean bigEndian) {
		RowRenderer.drawRows(createReader(data, bigEndian), this, decoder);
	}
	
	@Override
	public int readColor(ExtendedRecord record, SequentialReader reader) {
		// In the subclasses shown, readRaw sets the pixel width: two bytes for the 16 bit formats,
		// three for Rgb888Format, four for Argb8888Format.
		return readPixel(readRaw(record, reader));
	}
}
