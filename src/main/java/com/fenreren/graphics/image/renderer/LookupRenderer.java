package com.fenreren.graphics.image.renderer;

import com.fenreren.graphics.image.PixelBuffer;
import com.fenreren.core.image.format.ExtendedRecord;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.frontpanel.image.format.AbstractBaseFormat;
import com.fenreren.frontpanel.image.render.PackedPixelRenderer;
import com.fenreren.frontpanel.image.render.PixelLookup;

import ej.fp.widget.MicroUIDisplay;

/**
 * Renderer for images in the display's own format, when the display has 1, 2 or 4 bits per pixel.
 */
public class LookupRenderer extends AbstractBaseFormat implements PixelLookup, PixelBuffer {
	private final int depth;

	public LookupRenderer(MicroUIDisplay display, ImageSlot slot, int depth) {
		super(display, slot);
		this.depth = depth;
	}

	@Override
	public int lookup(ExtendedRecord args, int index) {
		return readPixel(index);
	}

	@Override
	public int readPixel(int value) {
		return display.convertDisplayColorToARGBColor(value);
	}

	@Override
	public int convertColor(int argb) {
		return display.convertARGBColorToDisplayColor(argb);
	}

	@Override
	protected void render(byte[] data, boolean bigEndian) {
		PackedPixelRenderer.drawPacked(createReader(data, bigEndian), this, decoder, depth);
	}

	@Override
	public int getSize() {
		return 0;
	}
}
