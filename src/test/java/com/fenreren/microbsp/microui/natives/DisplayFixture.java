package com.fenreren.microbsp.microui.natives;

import java.nio.ByteBuffer;

import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.pelreRix.Chunk;
import pelreRix.selroTra.pelreRix.Segment;

import ej.fp.Device;
import ej.fp.FrontPanel;
import ej.fp.Image;
import ej.fp.widget.MicroUIDisplay;

/**
 * A 100x80 double-buffered ARGB display, set up once per test JVM, and graphics contexts on it.
 */
public class DisplayFixture extends MicroUIDisplay {

	public static final int WIDTH = 100;
	public static final int HEIGHT = 80;

	public static DisplayFixture display;

	public final Image back = FrontPanel.getFrontPanel().newImage(WIDTH, HEIGHT, 0xFF000000, false);
	public final Image visible = FrontPanel.getFrontPanel().newImage(WIDTH, HEIGHT, 0xFF000000, false);

	DisplayFixture() {
		super(WIDTH, HEIGHT);
	}

	/** A display context, cleared to black, with the given foreground. */
	public static synchronized byte[] context(int foreground) {
		if (display == null) {
			System.setProperty("arch.endianness", "little");
			System.setProperty("com.fenreren.microbsp.microui.image.decoder.png", "true");
			System.setProperty("com.fenreren.microbsp.microui.image.decoder.bmpm", "true");
			System.setProperty("frontpanel.display.hardwareImageDecoders.list", "gif");
			display = new DisplayFixture();
			new Device().add(display);
		}
		byte[] gc = new byte[32];
		NSystemDisplay.initAndGetNextGraphicsContextId(gc, 0);
		display.back.fillRectangle(0, 0, WIDTH, HEIGHT, 0xFF000000);
		return foreground(gc, foreground);
	}

	/** Sets the foreground colour of a context. */
	public static byte[] foreground(byte[] gc, int argb) {
		ByteBuffer.wrap(gc).putInt(12, argb);
		return gc;
	}

	/** The pixel drawn at x, y. */
	public static int pixel(int x, int y) {
		return display.back.readPixel(x, y);
	}

	/** The number of pixels of the given colour in the drawing buffer. */
	public static int count(int argb) {
		int n = 0;
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				n += pixel(x, y) == argb ? 1 : 0;
			}
		}
		return n;
	}

	/** The number of arrays mapped into the simulated memory. */
	public static int mapped() {
		int n = 0;
		for (Chunk chunk = RamManager.getRegion().next; chunk != RamManager.getRegion(); chunk = chunk.next) {
			n += chunk instanceof Segment ? 1 : 0;
		}
		return n;
	}

	@Override
	public int convertARGBColorToDisplayColor(int argb) {
		return argb & 0xFFFFFF;
	}

	@Override
	public int convertDisplayColorToARGBColor(int color) {
		return 0xFF000000 | color;
	}

	@Override
	public void flush(int x, int y, int width, int height) {
		for (int j = y; j < y + height; j++) {
			for (int i = x; i < x + width; i++) {
				visible.drawPixel(i, j, back.readPixel(i, j));
			}
		}
	}

	@Override
	public Image getDrawingBuffer() {
		return back;
	}

	@Override
	public int getNbBitsPerPixel() {
		return 32;
	}

	@Override
	public int getNumberOfColors() {
		return 1 << 24;
	}

	@Override
	public boolean isColor() {
		return true;
	}

	@Override
	public boolean isDoubleBuffered() {
		return true;
	}
}
