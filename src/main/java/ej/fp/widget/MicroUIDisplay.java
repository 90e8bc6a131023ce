/*
 * The front panel's display widget. A subclass gives the drawing buffer, the pixel depth and the
 * color conversions, and copies the drawing buffer to the screen in flush. This class keeps the
 * size, the backlight (on/off and a level from 0 to 100) and the contrast (0 to 100).
 */
package ej.fp.widget;

import java.util.concurrent.atomic.AtomicInteger;

import ej.fp.Image;
import ej.fp.Widget;

/**
 * MicroUI display widget.
 */
public abstract class MicroUIDisplay extends Widget {

	/**
	 * Display width in pixels.
	 */
	private final int width;

	/**
	 * Display height in pixels.
	 */
	private final int height;

	/**
	 * Whether the backlight is on.
	 */
	private boolean backlightOn = true;

	/**
	 * Backlight level, 0 to 100.
	 */
	private int backlight = 100;

	/**
	 * Contrast, 0 to 100.
	 */
	private int contrast = 50;

	/**
	 * Creates a display of no size.
	 */
	public MicroUIDisplay() {
		this(0, 0);
	}

	/**
	 * Creates a display.
	 *
	 * @param width
	 *            the display width in pixels.
	 * @param height
	 *            the display height in pixels.
	 */
	public MicroUIDisplay(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Converts an ARGB color to a color of the display.
	 *
	 * @param argbColor
	 *            the ARGB color.
	 * @return the display color.
	 */
	public abstract int convertARGBColorToDisplayColor(int argbColor);

	/**
	 * Converts a color of the display to an ARGB color.
	 *
	 * @param color
	 *            the display color.
	 * @return the ARGB color.
	 */
	public abstract int convertDisplayColorToARGBColor(int color);

	/**
	 * Shows an area of the drawing buffer on the screen.
	 *
	 * @param x
	 *            the left X coordinate.
	 * @param y
	 *            the top Y coordinate.
	 * @param width
	 *            the area width.
	 * @param height
	 *            the area height.
	 */
	public abstract void flush(int x, int y, int width, int height);

	/**
	 * Returns the image the display is drawn in.
	 *
	 * @return the drawing buffer.
	 */
	public abstract Image getDrawingBuffer();

	/**
	 * Returns the number of bits per pixel of the display.
	 *
	 * @return the pixel depth.
	 */
	public abstract int getNbBitsPerPixel();

	/**
	 * Returns the number of colors of the display.
	 *
	 * @return the number of colors.
	 */
	public abstract int getNumberOfColors();

	/**
	 * Tells whether the display shows colors.
	 *
	 * @return <code>true</code> for a color display.
	 */
	public abstract boolean isColor();

	/**
	 * Tells whether the display draws in a buffer of its own that flush copies to the screen.
	 *
	 * @return <code>true</code> for a double-buffered display.
	 */
	public abstract boolean isDoubleBuffered();

	/**
	 * Returns the display width.
	 *
	 * @return the width in pixels.
	 */
	public int getDisplayWidth() {
		return width;
	}

	/**
	 * Returns the display height.
	 *
	 * @return the height in pixels.
	 */
	public int getDisplayHeight() {
		return height;
	}

	/**
	 * Tells whether the display has a backlight.
	 *
	 * @return always <code>true</code>.
	 */
	public boolean hasBacklight() {
		return true;
	}

	/**
	 * Switches the backlight on or off; the level is kept.
	 *
	 * @param on
	 *            <code>true</code> to switch it on.
	 */
	public void switchBacklight(boolean on) {
		backlightOn = on;
	}

	/**
	 * Returns the backlight level.
	 *
	 * @return the level, 0 to 100; <code>0</code> while the backlight is off.
	 */
	public int getBacklight() {
		return backlightOn ? backlight : 0;
	}

	/**
	 * Sets the backlight level.
	 *
	 * @param backlight
	 *            the level, 0 to 100.
	 */
	public void setBacklight(int backlight) {
		this.backlight = backlight;
	}

	/**
	 * Returns the contrast.
	 *
	 * @return the contrast, 0 to 100.
	 */
	public int getContrast() {
		return contrast;
	}

	/**
	 * Sets the contrast.
	 *
	 * @param contrast
	 *            the contrast, 0 to 100.
	 */
	public void setContrast(int contrast) {
		this.contrast = contrast;
	}

	/**
	 * Prepares the blending of two indexed colors; only a display with a color table can.
	 *
	 * @param foreground
	 *            the foreground color.
	 * @param background
	 *            the background color.
	 * @return always <code>false</code>: the colors are not indexed.
	 */
	public boolean prepareBlendingOfIndexedColors(AtomicInteger foreground, AtomicInteger background) {
		return false;
	}
}
