/*
 * Renders 4 bit pixels whose bits 2 and 3 hold alpha and bits 0 and 1 hold gray.
 * PackedPixelRenderer.drawPacked unpacks them with a depth of 4, and readPixel maps them to ARGB.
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
 * ARGB renderer for 4 bit pixels: two bits of alpha and two bits of gray.
 */
public class Palette2Format extends AbstractBaseFormat implements PixelLookup, PixelBuffer {
	public Palette2Format(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}

	@Override
	public int lookup(ExtendedRecord args, int index) {
		return readPixel(index);
	}

	@Override
	public int readPixel(int index) {
		int gray = index & 0x03;
		gray |= gray << 2;
		gray |= gray << 4;
		
		int alpha = index & 0x0c;
		alpha |= alpha >> 2;
		alpha |= alpha << 4;

		// Each 2 bit field is repeated to fill 8 bits: index 9 (0b1001) gives gray 0x55 and alpha
		// 0xaa, so the result is 0xaa555555.
		return 0x00000000 
				| alpha << 24
				| gray << 16
				| gray << 8
				| gray << 0;
	}

	@Override
	public int convertColor(int argb) {
		// (argb >> 28) & 0x0c keeps the top two alpha bits in bits 2 and 3; for 0xaa555555 that is
		// 0x08.
		return 0x00000000 
				| (argb >> 28) & 0x0c 
				| (BitOps.toGray(argb) & 0xff) / PackedPixelRenderer.getScaleFactor(2);
	}

	@Override
	protected void render(byte[] data, boolean bigEndian) {
		PackedPixelRenderer.drawPacked(createReader(data, bigEndian), this, decoder, 4);
	}

	@Override
	public int getSize() {
		return 17;
	}
}
