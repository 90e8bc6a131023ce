/*
 * Checks the display natives against the shared fixture display. Each test takes a freshly cleared
 * context from context(), calls the natives as the host would, and reads back the drawing buffer
 * with pixel and count, or the visible image after a flush. Contexts are 32-byte arrays read
 * big-endian: offsets 4 and 6 hold width and height, and 24 and 26 hold the inclusive right and
 * bottom clip edges.
 */
package com.fenreren.microbsp.microui.natives;

import static com.fenreren.microbsp.microui.natives.DisplayFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

/**
 * Display start, flush, pixels, lines and clip, through the natives as the host calls them.
 */
class DisplayNativesTest {

	static final int RED = 0xFFFF0000;
	static final int BLACK = 0xFF000000;

	@Test
	void displayStartsAndAnswersQueries() {
		byte[] gc = context(RED);
		ByteBuffer b = ByteBuffer.wrap(gc);
		// context() has already initialised this array, and a second call on it still answers 0.
		assertEquals(0, NSystemDisplay.initAndGetNextGraphicsContextId(gc, 0));
		assertEquals(WIDTH, b.getShort(4));
		assertEquals(HEIGHT, b.getShort(6));
		// The bottom clip edge is inclusive, so 80 rows give 79.
		assertEquals(HEIGHT - 1, b.getShort(26));
		assertEquals(32, NSystemDisplay.getNbBitsPerPixel());
		assertTrue(NSystemDisplay.isColor() && NSystemDisplay.isDoubleBuffered());
		assertEquals(1 << 24, NSystemDisplay.getNumberOfColors());
		assertEquals(256, NSystemDisplay.getNumberOfAlphaLevels());
		assertEquals(0, NSystemDisplay.getDisplayPumpSize());
		NSystemDisplay.setContrast(30);
		NSystemDisplay.setBacklight(40);
		assertEquals(30, NSystemDisplay.getContrast());
		assertEquals(40, NSystemDisplay.getBacklight());
		// Matches the fixture's conversions: masking to 24 bits gives 0x123456, and ORing full
		// alpha back gives 0xFF123456.
		assertEquals(0xFF123456, NSystemDisplay.getDisplayColor(0x00123456));
	}

	@Test
	void flushSendsOnlyTheDirtyRows() {
		byte[] gc = context(RED);
		// Flushes once first, so only what is drawn through a native afterwards counts as dirty.
		NSystemDisplay.flushScreen(gc);
		// Drawn straight into the back image, not through a native, so this pixel is not expected
		// on screen after the flush.
		display.back.drawPixel(5, 50, RED);
		NSystemDisplay.drawHLine(gc, 0, 10, 20, 0);
		NSystemDisplay.flushScreen(gc);
		assertEquals(RED, display.visible.readPixel(19, 10));
		assertNotEquals(RED, display.visible.readPixel(5, 50));
	}

	@Test
	void pixelsAndLinesLandInTheForeground() {
		byte[] gc = context(RED);
		NSystemDisplay.drawPixel(gc, 3, 4);
		assertEquals(RED, pixel(3, 4));
		// The third argument is a pixel count: x 10 to 15 is red and 16 stays black.
		NSystemDisplay.drawHLine(gc, 10, 5, 6, 0);
		assertEquals(RED, pixel(15, 5));
		assertEquals(BLACK, pixel(16, 5));
		NSystemDisplay.drawVLine(gc, 2, 10, 3, 0);
		assertEquals(RED, pixel(2, 12));
		assertEquals(BLACK, pixel(2, 13));
		NSystemDisplay.drawLine(gc, 20, 20, 30, 25, 0);
		assertEquals(RED, pixel(20, 20));
		assertEquals(RED, pixel(30, 25));
		// 1 pixel, 6 and 3 for the two lines, and 11 for the diagonal, which has one pixel per
		// column from 20 to 30.
		assertEquals(1 + 6 + 3 + 11, count(RED));
	}

	@Test
	void dashedLinesDrawTwoPixelsOfFour() {
		byte[] gc = context(RED);
		// Style 2 keeps the first two pixels of every four from the start: 0, 1, 4 and 5 out of 0
		// to 7.
		NSystemDisplay.drawLine(gc, 0, 0, 7, 0, 2);
		NSystemDisplay.drawLine(gc, 0, 10, 7, 17, 2);
		NSystemDisplay.drawRect(gc, 40, 40, 8, 8, 2);
		assertEquals(RED, pixel(1, 0));
		assertEquals(BLACK, pixel(2, 0));
		assertEquals(RED, pixel(4, 0));
		assertEquals(RED, pixel(1, 11));
		assertEquals(BLACK, pixel(3, 13));
		assertEquals(BLACK, pixel(42, 40));
		// The 8x8 rectangle outline has 28 pixels, of which the dashes leave 15.
		assertEquals(4 + 4 + 15, count(RED));
		// the dashes count from the start point, drawn backwards or cut by the clip
		gc = context(RED);
		NSystemDisplay.drawLine(gc, 7, 0, 0, 0, 2);
		NSystemDisplay.drawLine(gc, 20, 17, 20, 10, 2);
		NSystemDisplay.setClip(gc, 3, 3, 10, 10);
		NSystemDisplay.drawHLine(gc, 0, 6, 10, 2);
		NSystemDisplay.drawVLine(gc, 11, 0, 10, 2);
		for (int i = 0; i < 8; i++) {
			// Counted from x = 7 downwards, pixels 7, 6, 3 and 2 are the dash pixels.
			assertEquals(i % 4 < 2 ? BLACK : RED, pixel(i, 0), "x " + i); // 2, 3, 6, 7
			assertEquals(i % 4 < 2 ? BLACK : RED, pixel(20, 10 + i), "y " + i);
		}
		for (int i = 3; i < 10; i++) {
			// Dashes start at 0 and 1, but the clip begins at 3, so only 4, 5, 8 and 9 remain.
			assertEquals(i % 4 < 2 ? RED : BLACK, pixel(i, 6), "x " + i); // 4, 5, 8, 9
			assertEquals(i % 4 < 2 ? RED : BLACK, pixel(11, i), "y " + i);
		}
		assertEquals(4 * 4, count(RED));
	}

	@Test
	void rectOutlinesItsBox() {
		byte[] gc = context(RED);
		NSystemDisplay.drawRect(gc, 10, 10, 5, 4, 0);
		assertEquals(RED, pixel(14, 13));
		assertEquals(BLACK, pixel(12, 12));
		// A 5x4 outline has 2 * 5 + 2 * 4 - 4 = 14 pixels, and its far corner is at (14, 13).
		assertEquals(14, count(RED));
	}

	@Test
	void clipKeepsDrawingInside() {
		byte[] gc = context(RED);
		NSystemDisplay.setClip(gc, 10, 10, 5, 5);
		NSystemDisplay.drawLine(gc, 0, 12, 99, 12, 0);
		NSystemDisplay.drawRect(gc, 8, 8, 10, 10, 0);
		NSystemDisplay.drawPixel(gc, 20, 20);
		// Only x 10 to 14 of row 12 falls in the clip. The rectangle's edges at 8 and 17 and the
		// pixel at 20, 20 are all outside.
		assertEquals(5, count(RED));
		// The second rectangle is intersected with the current clip, which leaves x 12 to 14 and y
		// 10 to 14.
		NSystemDisplay.setClipRect(gc, 10, 10, 5, 5, 12, 0, 50, 50);
		NSystemDisplay.drawVLine(gc, 13, 0, 80, 0);
		NSystemDisplay.drawVLine(gc, 11, 0, 80, 0);
		assertEquals(RED, pixel(13, 14));
		assertEquals(BLACK, pixel(13, 15));
		assertEquals(BLACK, pixel(11, 10));
		NSystemDisplay.resetClip(gc);
		NSystemDisplay.drawPixel(gc, 99, 79);
		assertEquals(RED, pixel(99, 79));
		NSystemDisplay.setClip(gc, -5, -5, 500, 500);
		// A clip larger than the display is cut to it, so the right edge becomes 99.
		assertEquals(WIDTH - 1, ByteBuffer.wrap(gc).getShort(24));
	}

	@Test
	void argbRoundTripBlendsAlpha() {
		byte[] gc = context(RED);
		int[] argb = { 0xFF00FF00, 0x800000FF, 0, 0xFFFFFFFF };
		// Offset 0, scan length 2: green and half blue fill row 5, and transparent and white fill
		// row 6.
		NSystemDisplay.drawARGB(gc, argb, 0, 2, 5, 5, 2, 2);
		assertEquals(0xFF00FF00, NSystemDisplay.readPixel(gc, 5, 5));
		assertEquals(BLACK, pixel(5, 6));
		int blue = pixel(6, 5) & 0xFF;
		// Half-alpha blue over black lands near 0x80, so the test allows a range.
		assertTrue(blue > 0x70 && blue < 0x90, Integer.toHexString(blue));
		int[] back = new int[6];
		// Offset 1 and scan length 3 put (5, 5) at index 1 and (6, 6) at 1 + 3 + 1 = 5.
		NSystemDisplay.getARGB(gc, back, 1, 3, 5, 5, 2, 2);
		assertEquals(0xFF00FF00, back[1]);
		assertEquals(0xFFFFFFFF, back[5]);
	}
}
