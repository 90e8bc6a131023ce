package com.fenreren.microbsp.microui.natives;

import static com.fenreren.microbsp.microui.natives.DisplayFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

/**
 * Regions, transformed, rotated, scaled and deformed images drawn through the natives as the host calls them.
 */
class ImageDrawingTest {

	static final int BLACK = 0xFF000000, GREY = 0xFF808080;
	/** The corners of the source image: A B on top, C D below. */
	static final int A = 0xFFFF0000, B = 0xFF00FF00, C = 0xFF0000FF, D = 0xFFFFFFFF;

	/** A 3x2 off-screen image: A grey B / C transparent D. */
	static byte[] image() {
		byte[] gc = new byte[32];
		assertTrue(NSystemDisplay.openOffScreen(3, 2, 2, gc) > 0);
		int[] pixels = {A, GREY, B, C, 0, D};
		for (int i = 0; i < 6; i++) {
			if (pixels[i] != 0) {
				NSystemDisplay.drawPixel(foreground(gc, pixels[i]), i % 3, i / 3);
			}
		}
		return gc;
	}

	/** Checks the corners of the w x h box at x, y: order names the source corners found top-left, top-right, bottom-left, bottom-right. */
	static void corners(String order, int x, int y, int w, int h) {
		int[] at = {pixel(x, y), pixel(x + w - 1, y), pixel(x, y + h - 1), pixel(x + w - 1, y + h - 1)};
		for (int i = 0; i < 4; i++) {
			assertEquals(new int[] {A, B, C, D}[order.charAt(i) - 'A'], at[i], order + " corner " + i);
		}
	}

	@Test
	void regionIsDrawnInsideTheClipWithItsAlphaAndTheGlobalAlpha() {
		byte[] gc = context(0xFF102030);
		byte[] img = image();
		NSystemDisplay.drawHLine(gc, 0, 11, WIDTH, 0);
		NSystemDisplay.drawRegion(img, 0, 0, 3, 2, gc, 10, 10, 0xFF, false);
		corners("ABCD", 10, 10, 3, 2);
		assertEquals(GREY, pixel(11, 10));
		assertEquals(0xFF102030, pixel(11, 11)); // transparent: not drawn
		assertEquals(BLACK, pixel(13, 10));
		// half the global alpha, clipped right of column 20
		NSystemDisplay.setClip(gc, 0, 0, 21, HEIGHT);
		NSystemDisplay.drawRegion(img, 0, 0, 3, 2, gc, 19, 20, 0x80, false);
		assertEquals(0xFF800000, pixel(19, 20));
		assertEquals(0xFF404040, pixel(20, 20));
		assertEquals(0xFF000080, pixel(19, 21));
		assertEquals(BLACK, pixel(21, 20));
		// a half transparent red pixel, at full and half global alpha
		ByteBuffer raw = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).put("MEJ_IMG\0".getBytes());
		raw.putShort((short) 1).putShort((short) 1).put((byte) 2).put((byte) 0).putShort((short) 1).putInt(0).putInt(0x80FF0000);
		byte[] red = new byte[32];
		assertTrue(NSystemDisplay.loadImageFromBytes(raw.array(), 0, 24, new int[] {-1}, red) > 0);
		NSystemDisplay.drawRegion(red, 0, 0, 1, 1, gc, 0, 30, 0xFF, false);
		NSystemDisplay.drawRegion(red, 0, 0, 1, 1, gc, 1, 30, 0x80, false);
		assertEquals(0xFF800000, pixel(0, 30));
		assertEquals(0xFF400000, pixel(1, 30));
	}

	@Test
	void regionOverlappingItselfIsCopiedBeforeItIsOverwritten() {
		byte[] gc = context(A);
		NSystemDisplay.drawHLine(gc, 0, 0, 2, 0);
		NSystemDisplay.drawHLine(foreground(gc, B), 2, 0, 3, 0);
		NSystemDisplay.drawHLine(foreground(gc, C), 0, 1, 5, 0);
		NSystemDisplay.drawRegion(gc, 0, 0, 5, 2, gc, 1, 1, 0xFF, false);
		int[] row = {A, A, B, B, B};
		for (int x = 0; x < 5; x++) {
			assertEquals(row[x], pixel(x + 1, 1), "x " + x);
			assertEquals(C, pixel(x + 1, 2), "x " + x);
		}
	}

	@Test
	void eachTransformTurnsTheImageInPlace() {
		byte[] gc = context(0);
		byte[] img = image();
		String[] orders = {"ABCD", "ACBD", "CADB", "BADC", "DCBA", "DBCA", "CDAB", "BDAC"};
		for (int t = 0; t < 8; t++) {
			boolean turned = t == 1 || t == 2 || t == 5 || t == 7;
			NSystemDisplay.drawImageWithTransformation(img, gc, 0, 0, 3, 2, 5 + 12 * t, 10, 0xFF, t, false);
			corners(orders[t], 5 + 12 * t, 10, turned ? 2 : 3, turned ? 3 : 2);
			assertEquals(BLACK, pixel(5 + 12 * t + (turned ? 2 : 3), 10));
		}
	}

	@Test
	void clippedMirroredSubRegionReadsItsOwnPixels() {
		byte[] gc = context(0);
		byte[] img = image();
		// grey B / transparent D, mirrored: its right column (grey, transparent) clipped away
		NSystemDisplay.setClip(gc, 0, 0, 21, HEIGHT);
		NSystemDisplay.drawImageWithTransformation(img, gc, 1, 0, 2, 2, 20, 20, 0xFF, 3, false);
		assertEquals(B, pixel(20, 20));
		assertEquals(D, pixel(20, 21));
		assertEquals(BLACK, pixel(21, 20));
		// the same turned a quarter left: B D above grey, transparent; its bottom row clipped away
		NSystemDisplay.setClip(gc, 0, 0, WIDTH, 31);
		NSystemDisplay.drawImageWithTransformation(img, gc, 1, 0, 2, 2, 30, 30, 0xFF, 7, false);
		assertEquals(B, pixel(30, 30));
		assertEquals(D, pixel(31, 30));
		assertEquals(BLACK, pixel(30, 31));
	}

	@Test
	void rotatedImageIsSampledNearestOrBilinear() {
		byte[] gc = context(0);
		byte[] img = image();
		// a quarter turn left around its top-left corner, clipped right of column 10
		NSystemDisplay.setClip(gc, 0, 0, 11, HEIGHT);
		NSystemDisplay.drawImageWithRotation(img, 10, 10, gc, 10, 10, 90, 0xFF, false, false, false);
		assertEquals(A, pixel(10, 10));
		assertEquals(GREY, pixel(10, 9));
		assertEquals(B, pixel(10, 8));
		assertEquals(BLACK, pixel(11, 10));
		assertEquals(BLACK, pixel(10, 11));
		// half a turn around its top-left corner, bilinear
		NSystemDisplay.resetClip(gc);
		NSystemDisplay.drawImageWithRotation(img, 30, 30, gc, 30, 30, 180, 0xFF, true, false, false);
		int[][] expected = {{30, 30, A}, {29, 30, GREY}, {28, 30, B}, {30, 29, C}, {28, 29, D}};
		for (int[] e : expected) {
			for (int shift = 0; shift < 24; shift += 8) {
				assertEquals(e[2] >> shift & 0xFF, pixel(e[0], e[1]) >> shift & 0xFF, 2, e[0] + "," + e[1]);
			}
		}
		assertEquals(BLACK, pixel(30, 31));
	}

	@Test
	void scaledImageIsClippedAndSampledFromItsCorners() {
		byte[] gc = context(0);
		byte[] img = image();
		NSystemDisplay.drawScaledImage(img, gc, 10, 10, 2, 2, 0xFF, false, false);
		corners("ABCD", 10, 10, 6, 4);
		assertEquals(GREY, pixel(12, 11));
		assertEquals(BLACK, pixel(16, 10));
		assertEquals(BLACK, pixel(10, 14));
		// the clip cuts the left two columns and the top row
		NSystemDisplay.setClip(gc, 42, 21, WIDTH, HEIGHT);
		NSystemDisplay.drawScaledImage(img, gc, 40, 20, 2, 2, 0xFF, false, false);
		assertEquals(GREY, pixel(42, 21));
		assertEquals(B, pixel(45, 21));
		assertEquals(D, pixel(45, 23));
		assertEquals(BLACK, pixel(41, 22));
		assertEquals(BLACK, pixel(43, 20));
		// a cut of one column and one row leaves the pixels of the uncut drawing, nearest and bilinear
		for (int b = 0; b < 2; b++) {
			NSystemDisplay.resetClip(gc);
			NSystemDisplay.drawScaledImage(img, gc, 60, 40 + 10 * b, 2, 2, 0xFF, b == 1, false);
			NSystemDisplay.setClip(gc, 71, 41 + 10 * b, WIDTH, HEIGHT);
			NSystemDisplay.drawScaledImage(img, gc, 70, 40 + 10 * b, 2, 2, 0xFF, b == 1, false);
			for (int i = 0; i < 24; i++) {
				int x = i % 6, y = 40 + 10 * b + i / 6;
				assertEquals(x == 0 || i < 6 ? BLACK : pixel(60 + x, y), pixel(70 + x, y), "bilinear " + b + ", pixel " + i);
			}
		}
	}

	@Test
	void deformedImageFillsItsQuad() {
		byte[] gc = context(0);
		byte[] img = image();
		// a rectangle, clipped right of column 14
		NSystemDisplay.setClip(gc, 0, 0, 15, HEIGHT);
		NSystemDisplay.drawDeformedImage(img, gc, new int[] {10, 10, 15, 10, 15, 13, 10, 13}, new byte[404]);
		assertEquals(A, pixel(10, 10));
		assertEquals(C, pixel(10, 13));
		assertEquals(B, pixel(14, 10));
		assertEquals(BLACK, pixel(15, 10));
		// a parallelogram
		NSystemDisplay.resetClip(gc);
		NSystemDisplay.drawDeformedImage(img, gc, new int[] {40, 30, 46, 30, 49, 34, 43, 34}, new byte[404]);
		assertEquals(A, pixel(40, 30));
		assertEquals(B, pixel(46, 30));
		assertEquals(C, pixel(43, 34));
		assertEquals(D, pixel(49, 34));
		assertEquals(BLACK, pixel(39, 30));
		assertEquals(BLACK, pixel(42, 34));
	}

	@Test
	void deformedImageReleasesTheArraysItMaps() {
		byte[] gc = context(0);
		byte[] img = image();
		int before = mapped();
		// a quad with no side along an axis is drawn cell by cell
		NSystemDisplay.drawDeformedImage(img, gc, new int[] {40, 30, 46, 33, 44, 37, 38, 34}, new byte[404]);
		assertNotEquals(BLACK, pixel(42, 33));
		assertEquals(before, mapped());
	}
}
