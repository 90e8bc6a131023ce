/*
 * Renders alpha-only images of 1, 2 or 4 bits per pixel, unpacked by
 * PackedPixelRenderer.drawPacked at the given depth, with the image swap of SnapshotFormat. Each
 * packed value is scaled to an 8 bit alpha with black color bits, and convertColor divides the
 * alpha by the same factor.
 */
package com.fenreren.frontpanel.image.format;

import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.frontpanel.image.render.PackedPixelRenderer;
import com.fenreren.frontpanel.image.render.PixelLookup;

import ej.fp.widget.MicroUIDisplay;

/**
 * Alpha only format with 1, 2 or 4 bits per pixel.
 */
public class IndexedPackedFormat extends SnapshotFormat implements PixelLookup {
	private final int depth;

	public IndexedPackedFormat(MicroUIDisplay display, ImageSlot slot, int depth) {
		super(display, slot);
		this.depth = depth;
	}
	
	@Override
	protected void render(byte[] data, boolean bigEndian) {
		PackedPixelRenderer.drawPacked(createReader(data, bigEndian), this, decoder, depth);
	}

	@Override
	public int readPixel(int index) {
		// Multiplication binds before the shift, so the scaled value, not the index alone, lands
		// in bits 24 to 31.
		return index * PackedPixelRenderer.getScaleFactor(depth) << 24;
	}

	@Override
	public int convertColor(int argb) {
		return (argb >>> 24) / PackedPixelRenderer.getScaleFactor(depth);
	}

	@Override
	public int lookup(ExtendedRecord args, int index) {
		return readPixel(index);
	}

	@Override
	public int getSize() {
		switch (depth) {
		case 1:
			return 12;
		case 2:
			return 11;
		case 4:
			return 7;
		default:
			throw new RuntimeException();
		}
	}
}
