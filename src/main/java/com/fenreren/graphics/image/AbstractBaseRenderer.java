package com.fenreren.graphics.image;

import com.fenreren.core.image.format.ImageSlot;

import ej.fp.widget.MicroUIDisplay;

/**
 * Pixel renderer whose refresh does nothing.
 */
public abstract class AbstractBaseRenderer extends AbstractPixelRenderer {

	public AbstractBaseRenderer(MicroUIDisplay display, ImageSlot decoder) {
		super(display, decoder);
		
	}

	@Override
	public void refresh() {
		// does nothing by default
	}
	
}
