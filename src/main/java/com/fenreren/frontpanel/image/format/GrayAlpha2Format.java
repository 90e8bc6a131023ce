/*
 * Renders 2 bit pixels where bit 1 means full alpha and bit 0 means white, unpacked by
 * PackedPixelRenderer.drawPacked with a depth of 2. lookup maps each packed index to ARGB through
 * readPixel, and convertColor builds the 2 bit index back from an ARGB color.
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
 * ARGB renderer for 2 bit pixels: one bit of alpha and one bit of gray.
 */
public class GrayAlpha2Format extends AbstractBaseFormat implements PixelLookup, PixelBuffer {
	public GrayAlpha2Format(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}
	
	@Override
	public int lookup(ExtendedRecord args, int index) {
		return readPixel(index);
	}

	@Override
	public int readPixel(int index) {
		// Index 3 gives 0xffffffff, 2 gives opaque black 0xff000000, 1 gives transparent white
		// 0x00ffffff, and 0 gives all zero.
		return 0x00000000 
				| ((index & 0x02) == 0x02 ? 0xff000000 : 0x00000000)
				| ((index & 0x01) == 0x01 ? 0x00ffffff : 0x00000000);
	}

	@Override
	public int convertColor(int argb) {
		return 0x00000000
				| (BitOps.isAlphaFull(argb) ? 0x02 : 0x00)
				| ((BitOps.toGray(argb) & 0xff) / PackedPixelRenderer.getScaleFactor(1));
	}

	@Override
	protected void render(byte[] data, boolean bigEndian) {
		PackedPixelRenderer.drawPacked(createReader(data, bigEndian), this, decoder, 2);
	}

	@Override
	public int getSize() {
		return 18;
	}
}
