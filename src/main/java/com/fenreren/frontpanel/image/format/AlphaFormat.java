/*
 * Renders alpha-only images of one byte per pixel into ARGB values whose color bits are all zero.
 * Because it extends SnapshotFormat, refresh swaps in a new transparent image. render feeds rows
 * through RowRenderer, with this object reading each byte as the alpha.
 */
package com.fenreren.frontpanel.image.format;

import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.frontpanel.image.render.PixelSource;
import com.fenreren.frontpanel.image.render.RowRenderer;
import com.fenreren.frontpanel.image.render.SequentialReader;

import ej.fp.widget.MicroUIDisplay;

/**
 * An ARGB renderer for alpha only data.
 */
public class AlphaFormat extends SnapshotFormat implements PixelSource {
	public AlphaFormat(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}
	
	@Override
	protected void render(byte[] data, boolean bigEndian) {
		RowRenderer.drawRows(createReader(data, bigEndian), this, decoder);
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
	public int readPixel(int sample) {
		// A sample of 0x80 becomes 0x80000000, half transparent black; convertColor keeps only
		// bits 24 to 31, which undoes this.
		return sample << 24;
	}

	@Override
	public int convertColor(int argb) {
		return argb >>> 24;
	}

	@Override
	public int getSize() {
		return 8;
	}
}
