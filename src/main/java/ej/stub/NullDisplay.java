/*
 * Provides a display that does nothing. Every color conversion maps to 0, flush ignores its area,
 * and there is no drawing buffer. It reports zero bits per pixel, zero colors, monochrome and
 * single-buffered.
 */
package ej.stub;

import ej.fp.Image;
import ej.fp.widget.MicroUIDisplay;

/**
 * Dummy implementation of the display.
 */
public class NullDisplay extends MicroUIDisplay {

	@Override
	public int convertARGBColorToDisplayColor(int argbColor) {
		return 0;
	}

	@Override
	public int convertDisplayColorToARGBColor(int color) {
		return 0;
	}

	@Override
	public void flush(int x, int y, int width, int height) {
	}

	@Override
	public Image getDrawingBuffer() {
		return null;
	}

	@Override
	public int getNbBitsPerPixel() {
		return 0;
	}

	@Override
	public int getNumberOfColors() {
		return 0;
	}

	@Override
	public boolean isColor() {
		return false;
	}

	@Override
	public boolean isDoubleBuffered() {
		return false;
	}

}
