/*
 * Renders gray images of 1, 2 or 4 bits per pixel, as set by depth, through
 * PackedPixelRenderer.drawPacked. Each packed value reaches readPixel through lookup and is scaled
 * to an 8 bit gray level. convertColor divides a color's gray by the same scale factor to get the
 * packed value back.
 */
package com.fenreren.frontpanel.image.format;

import com.fenreren.solvaLia.BitOps;
import com.fenreren.graphics.image.PixelBuffer;
import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.frontpanel.image.render.PackedPixelRenderer;
import com.fenreren.frontpanel.image.render.PixelLookup;

import ej.fp.widget.MicroUIDisplay;

/**
 * ARGB renderer for gray image formats, 1, 2, and 4 bits per value.
 */
public class GrayscaleFormat extends AbstractBaseFormat implements PixelLookup, PixelBuffer {
	private final int depth;

	public GrayscaleFormat(MicroUIDisplay display, ImageSlot slot, int depth) {
		super(display, slot);
		this.depth = depth;
	}
	
	@Override
	public int lookup(ExtendedRecord args, int index) {
		return readPixel(index);
	}
	
	@Override
	public int readPixel(int index) {
		// Multiplying by 0x010101 copies the gray byte into red, green and blue, so a level of
		// 0x40 becomes 0x404040 before alpha is made opaque.
		return BitOps.makeOpaque(index * PackedPixelRenderer.getScaleFactor(depth) * 0x010101);
	}

	@Override
	public int convertColor(int argb) {
		return (BitOps.toGray(argb) & 0xff) / PackedPixelRenderer.getScaleFactor(depth);
	}

	@Override
	protected void render(byte[] data, boolean bigEndian) {
		PackedPixelRenderer.drawPacked(createReader(data, bigEndian), this, decoder, depth);
	}

	@Override
	public int getSize() {
		switch (depth) {
		case 1:
			return 15;
		case 2:
			return 14;
		case 4:
			return 13;
		default:
			// The constructor does not check depth, so any depth other than 1, 2 or 4 only
			// surfaces here.
			throw new RuntimeException();
		}
	}
}
