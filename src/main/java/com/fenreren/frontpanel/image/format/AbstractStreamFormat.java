/*
 * Renders images whose pixels are one byte each, used as an index into a color table stored after
 * the record's fixed part. render builds a VariableRecord and passes it to RowRenderer.drawRows.
 * For each pixel, readColor reads the index byte with readRaw and asks the subclass's readSample
 * for the color at that index.
 */
package com.fenreren.frontpanel.image.format;

import com.fenreren.graphics.image.AbstractBaseRenderer;
import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.core.image.format.VariableRecord;
import com.fenreren.frontpanel.image.render.PixelSource;
import com.fenreren.frontpanel.image.render.RowRenderer;
import com.fenreren.frontpanel.image.render.SequentialReader;

import ej.fp.widget.MicroUIDisplay;

/**
 * Base class for formats that read 8 bit indices into a color table.
 */
public abstract class AbstractStreamFormat extends AbstractBaseRenderer implements PixelSource {
	public AbstractStreamFormat(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}
	
	@Override
	protected void render(byte[] data, boolean bigEndian) {
		RowRenderer.drawRows(new VariableRecord(data, bigEndian), this, decoder);
	}

	@Override
	public int readRaw(ExtendedRecord unused, SequentialReader reader) {
		return reader.nextU8();
	}

	@Override
	public int readColor(ExtendedRecord eargs, SequentialReader reader) {
		// The cast expects the record to be the VariableRecord that render passed to drawRows.
		return readSample((VariableRecord) eargs, readRaw(eargs, reader));
	}

	protected abstract int readSample(VariableRecord vrec, int value);
}
