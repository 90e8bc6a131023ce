/*
 * Loads the test font through addInternalFont, then measures and draws text through the
 * NSystemDisplay natives and checks the pixels with the fixture's readers. font() puts the font
 * into a holder whose first slot is the id that every later native takes. width and draw wrap
 * charsWidth and drawChars for whole strings. The tests cover measuring, clipping, bold (style bit
 * 1), underline (style bit 4), ellipsis, scaling, closing and refusal of unknown fonts.
 */
package com.fenreren.display.font;

import static com.fenreren.microbsp.microui.natives.DisplayFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;

/**
 * Fonts and text through the natives as the host calls them. The font is
 * src/test/resources/fonts/test.fnt: 2 bits per pixel, height 8, baseline 6,
 * space 3, tab 6; '.' is one pixel of value 1 at (0, 5), 'I' a full 1x5 bar at
 * (0, 1); both advance 2. Identifiers {7}, descriptor "test".
 */
class TextNativesTest {

	static final int RED = 0xFFFF0000;
	static final int BLACK = 0xFF000000;

	/** Loads the test font as the host does: the name comes with a byte before and after. */
	static int load(String name, int[] holder) {
		// Only the fonts named in this property can load; none.fnt is listed, yet its load still
		// returns -4.
		System.setProperty("frontpanel.fonts.internal.list", "fonts/test.fnt,fonts/none.fnt");
		// The length passed includes the added slash and the NUL.
		byte[] bytes = ("/" + name + "\0").getBytes();
		return NSystemDisplay.addInternalFont(bytes, bytes.length, holder);
	}

	static int font() {
		int[] holder = new int[8];
		// A return of 0 means the font loaded, and holder[0] then holds its id.
		assertEquals(0, load("fonts/test.fnt", holder));
		return holder[0];
	}

	static int width(int font, int style, String s) {
		return NSystemDisplay.charsWidth(font, (byte) style, s.toCharArray(), 0, s.length(), null, null);
	}

	static int draw(byte[] gc, int font, int style, int x, int y, String s, int maxSize) {
		return NSystemDisplay.drawChars(gc, font, (byte) style, x, y, s.toCharArray(), 0, s.length(), maxSize, null, null);
	}

	@Test
	void addInternalFontGivesAnIdAndTheFontData() {
		context(RED);
		int[] holder = new int[8];
		assertEquals(0, load("fonts/test.fnt", holder));
		assertEquals(1, holder[2]);
		assertEquals(4, holder[3]);
		// 8 and 6 are the font's height and baseline.
		assertEquals(8, holder[4]);
		assertEquals(6, holder[5]);
		int[] ids = new int[1];
		assertEquals(0, NSystemDisplay.getFontIdentifiers(holder[0], ids, true));
		assertEquals(7, ids[0]);
		byte[] descriptor = new byte[4];
		assertEquals(0, NSystemDisplay.getFontDescriptor(holder[0], descriptor, true));
		assertEquals("test", new String(descriptor));
	}

	@Test
	void fontAndTextNativesKeepOnlyTheFontMapped() {
		byte[] gc = context(RED);
		int before = mapped();
		int font = font();
		// Loading leaves exactly one more array mapped, and none of the calls below may leave
		// another one.
		assertEquals(before + 1, mapped());
		draw(gc, font, 0, 10, 10, "I.", 4);
		NSystemDisplay.drawDeformedChars(gc, font, (byte) 0, 10, 20, "I".toCharArray(), 0, 1, 2, 2f, 2f, null, null);
		width(font, 0, "I");
		NSystemDisplay.getFontIdentifiers(font, new int[1], true);
		NSystemDisplay.getFontDescriptor(font, new byte[4], true);
		assertEquals(before + 1, mapped());
	}

	@Test
	void closedFontIsReplacedByAFreshId() {
		context(RED);
		int first = font();
		NSystemDisplay.closeFont(first, true);
		int second = font();
		// A reload after closeFont must get a new id that still measures correctly.
		assertNotEquals(first, second);
		assertEquals(2, width(second, 0, "I"));
	}

	@Test
	void fontNotListedOrMissingIsRefused() {
		context(RED);
		assertEquals(-4, load("fonts/other.fnt", new int[8]));
		assertEquals(-4, load("fonts/none.fnt", new int[8]));
	}

	@Test
	void charsWidthMeasuresTheString() {
		context(RED);
		int font = font();
		// I.I is 2 + 2 + 2 = 6; a space is 3, so "I I" is 7; a tab is 6, so "I\tI" is 10.
		assertEquals(6, width(font, 0, "I.I"));
		assertEquals(7, width(font, 0, "I I"));
		assertEquals(10, width(font, 0, "I\tI"));
		// Offset 2 and length 1 measure only the final I.
		assertEquals(2, NSystemDisplay.charsWidth(font, (byte) 0, "..I".toCharArray(), 2, 1, null, null));
	}

	@Test
	void noFontGivesMinus6() {
		byte[] gc = context(RED);
		// With -1 as the font, each native returns -6.
		assertEquals(-6, width(-1, 0, "I"));
		assertEquals(-6, draw(gc, -1, 0, 0, 0, "I", 2));
		assertEquals(-6, NSystemDisplay.drawDeformedChars(gc, -1, (byte) 0, 0, 0, "I".toCharArray(), 0, 1, 2, 2f, 2f, null, null));
	}

	@Test
	void drawCharsDrawsGlyphsInTheForegroundAtTheAnchor() {
		byte[] gc = context(RED);
		int font = font();
		assertEquals(0, draw(gc, font, 0, 10, 10, "I.", 4));
		for (int y = 11; y <= 15; y++) {
			assertEquals(RED, pixel(10, y));
		}
		assertEquals(5, count(RED));
		assertEquals(0xFF550000, pixel(12, 15));
	}

	@Test
	void drawCharsIsClipped() {
		byte[] gc = context(RED);
		int font = font();
		NSystemDisplay.setClip(gc, 0, 0, WIDTH, 13);
		draw(gc, font, 0, 10, 10, "I", 2);
		// Clip height 13 keeps only rows 11 and 12 of the bar, two pixels.
		assertEquals(2, count(RED));
	}

	@Test
	void boldWidensEachGlyphAndUnderlineSpansTheMeasuredWidth() {
		byte[] gc = context(RED);
		int font = font();
		assertEquals(9, width(font, 1, "I I"));
		draw(gc, font, 1 | 4, 10, 10, "I I", 9);
		for (int x : new int[] { 10, 11, 16, 17 }) {
			assertEquals(RED, pixel(x, 13));
		}
		// The underline lies on row 18 and covers the 9 measured columns, x 10..18.
		for (int x = 10; x <= 18; x++) {
			assertEquals(RED, pixel(x, 18));
		}
		draw(gc, font, 4, 30, 30, "", 9); // an empty underlined text draws nothing
		NSystemDisplay.drawDeformedChars(gc, font, (byte) 4, 30, 30, new char[0], 0, 0, 9, 2f, 2f, null, null);
		// Two bold bars of 2 by 5 plus the 9-pixel underline; the empty texts add nothing.
		assertEquals(20 + 9, count(RED));
	}

	@Test
	void ellipsisEndsAStringWiderThanTheClip() {
		byte[] gc = context(RED);
		int font = font();
		NSystemDisplay.setEllipsis(gc, true);
		NSystemDisplay.setClip(gc, 0, 0, 13, HEIGHT);
		// Clip width 13 ends at x 12, so bars remain at x 0, 2 and 4, and one-pixel dots at x 7, 9
		// and 11 replace the rest: 15 + 3 pixels.
		draw(gc, font, 0, 0, 10, "IIIIIIIIII", 20);
		assertEquals(RED, pixel(4, 13));
		assertEquals(BLACK, pixel(6, 13));
		for (int x : new int[] { 7, 9, 11 }) {
			assertEquals(RED, pixel(x, 15));
		}
		assertEquals(3 * 5 + 3, count(RED));
	}

	@Test
	void drawDeformedCharsScalesTheGlyphs() {
		byte[] gc = context(RED);
		int font = font();
		NSystemDisplay.drawDeformedChars(gc, font, (byte) 0, 10, 10, "I".toCharArray(), 0, 1, 2, 2f, 2f, null, null);
		assertEquals(RED, pixel(10, 12));
		assertEquals(RED, pixel(11, 21));
		// Scaled by 2, the 1 by 5 bar at row 1 becomes a 2 by 10 block starting at row 12.
		assertEquals(2 * 10, count(RED));
	}

	@Test
	void scaledEllipsisLeavesRoomForTheScaledGlyph() {
		byte[] gc = context(RED);
		int font = font();
		NSystemDisplay.setEllipsis(gc, true);
		NSystemDisplay.setClip(gc, 0, 0, 21, HEIGHT);
		// With a clip width of 21 and scale 2, bars remain at x 0, 4 and 8, column 12 stays black,
		// and three one-pixel dots at x 13, 15 and 17 end the text: 60 + 3 pixels.
		NSystemDisplay.drawDeformedChars(gc, font, (byte) 0, 0, 10, "IIIIII".toCharArray(), 0, 6, 12, 2f, 2f, null, null);
		assertEquals(BLACK, pixel(12, 14));
		for (int x : new int[] { 13, 15, 17 }) {
			assertEquals(RED, pixel(x, 15));
		}
		assertEquals(3 * 20 + 3, count(RED));
	}
}
