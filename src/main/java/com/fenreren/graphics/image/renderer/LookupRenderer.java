package com.fenreren.graphics.image.renderer;

import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.frontpanel.image.format.GrayscaleFormat;

import ej.fp.widget.MicroUIDisplay;

/**
 * Renderer for images in the display's own format, when the display has 1, 2 or 4 bits per pixel.
 */
public class LookupRenderer extends GrayscaleFormat {

	public LookupRenderer(MicroUIDisplay display, ImageSlot slot, int depth) {
		super(display, slot, depth);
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
	public int getSize() {
		return 0;
	}
}
