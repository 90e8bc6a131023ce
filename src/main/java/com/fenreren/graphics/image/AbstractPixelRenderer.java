/*
 * Holds the display and the image slot a renderer works on; subclasses turn encoded bytes into
 * pixels in render, and drawPixel writes each pixel into the slot's image.
 */
package com.fenreren.graphics.image;

import com.fenreren.core.image.format.ImageSlot;

import ej.fp.widget.MicroUIDisplay;

/**
 * Base class of the renderers that write decoded pixels into an image slot.
 */
public abstract class AbstractPixelRenderer implements Renderer {

	public final MicroUIDisplay display;

	public final ImageSlot decoder;

	public AbstractPixelRenderer(MicroUIDisplay display, ImageSlot decoder) {
		super();
		this.display = display;
		this.decoder = decoder;
	}

	/**
	 * Receives the same bytes and byte order that ImageManager.decodeImage read the header from.
	 */
	protected abstract void render(byte[] data, boolean bigEndian);
	
	public void drawPixel(int x, int y, int color) {
		decoder.getImage().drawPixel(x, y, color);
	}
	
	protected int select(boolean p, int yes, int no) {
		return (p ? yes : no);
	}
}
