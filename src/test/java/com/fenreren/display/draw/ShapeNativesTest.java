/*
 * Draws shapes through the static natives of NSystemDisplay on a graphics context held in a byte
 * array, then checks the drawing buffer pixel by pixel with the fixture's pixel and count readers.
 * Each case starts from fresh, which flushes once so no rows are pending. drawnIn then flushes
 * again, requires every non-black pixel to lie inside an inclusive box and to match the visible
 * image, and returns how many pixels were drawn. The antialiased cases build blendedIn and
 * mirrored on top of drawnIn, and the ellipse case compares the row spans from rows between an
 * outline and a fill.
 */
package com.fenreren.display.draw;

import static com.fenreren.microbsp.microui.natives.DisplayFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;
import com.fenreren.solvaLia.selroTra.pelreRix.Rectangle;
import com.fenreren.solvaLia.selroTra.pelreRix.Segment;

/**
 * Curves, polygons, thick and antialiased shapes, through the natives as the host calls them.
 */
class ShapeNativesTest {

	static final int RED = 0xFFFF0000;
	static final int BLACK = 0xFF000000;

	/** A red context on a cleared buffer, with no rows left to flush. */
	static byte[] fresh() {
		byte[] gc = context(RED);
		NSystemDisplay.flushScreen(gc);
		return gc;
	}

	/**
	 * Checks that something was drawn, only inside x0..x1, y0..y1, and that a flush shows all of it.
	 *
	 * @return the number of pixels drawn
	 */
	static int drawnIn(byte[] gc, int x0, int y0, int x1, int y1) {
		// The flush has to come before the scan, because each drawn pixel is then compared with
		// display.visible, which holds only the rows that have been flushed.
		NSystemDisplay.flushScreen(gc);
		int n = 0;
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				if (pixel(x, y) != BLACK) {
					// Any non-black pixel outside the inclusive box fails, with its coordinates as
					// the message.
					assertTrue(x >= x0 && x <= x1 && y >= y0 && y <= y1, x + "," + y);
					assertEquals(pixel(x, y), display.visible.readPixel(x, y), x + "," + y);
					n++;
				}
			}
		}
		// An empty drawing fails here, so a shape that must draw nothing is checked by counting
		// black pixels instead, as sizesOfZeroOrLessDrawNothing does.
		assertTrue(n > 0);
		return n;
	}

	@Test
	void ellipsesAndArcsStayInTheirBox() {
		byte[] gc = fresh();
		// The box is 21 by 11 from 10,10, so the ellipse spans x 10..30 and y 10..20 with its
		// centre at 20,15.
		NSystemDisplay.drawEllipse(gc, 10, 10, 21, 11, 0);
		// Matching count(RED) with drawnIn's total shows that every drawn pixel is pure red and
		// none is blended.
		assertEquals(count(RED), drawnIn(gc, 10, 10, 30, 20));
		assertEquals(RED, pixel(10, 15));
		assertEquals(RED, pixel(30, 15));
		assertEquals(RED, pixel(20, 10));
		assertEquals(BLACK, pixel(20, 15));
		String outline = rows();
		gc = fresh();
		NSystemDisplay.fillEllipse(gc, 10, 10, 21, 11);
		assertEquals(count(RED), drawnIn(gc, 10, 10, 30, 20));
		assertEquals(outline, rows()); // the outline and its inside: its top and bottom rows whole
		// Eleven rows: 9, 15, 17 and 19 pixels, three full rows of 21, then 19, 17, 15 and 9,
		// giving 60 + 63 + 60 = 183.
		assertEquals(9 + 15 + 17 + 19 + 3 * 21 + 19 + 17 + 15 + 9, count(RED));
		gc = fresh();
		// Angles start at east and a positive span turns counterclockwise. The box from 50,10 is
		// 21 wide, so the centre is 60,20 and the north-east quarter lies in x 60..70, y 10..20.
		NSystemDisplay.fillArc(gc, 50, 10, 21, 21, 0, 90); // north-east quarter
		assertEquals(count(RED), drawnIn(gc, 60, 10, 70, 20));
		assertEquals(RED, pixel(64, 16));
		gc = fresh();
		// A negative span turns clockwise, from north through east and south to west. 56,16 falls
		// in the missing north-west quarter, while 56,24 (south-west) and 64,16 (north-east) are
		// filled.
		NSystemDisplay.fillArc(gc, 50, 10, 21, 21, 90, -270); // all but the north-west quarter
		assertEquals(BLACK, pixel(56, 16));
		assertEquals(RED, pixel(56, 24));
		assertEquals(RED, pixel(64, 16));
		gc = fresh();
		// Starting at north and turning 180 degrees counterclockwise gives the west half, x 50..60
		// over rows 40..60.
		NSystemDisplay.drawArc(gc, 50, 40, 21, 21, 90, 180, 0); // west half
		assertEquals(count(RED), drawnIn(gc, 50, 40, 60, 60));
		assertEquals(RED, pixel(50, 50));
		gc = fresh();
		// A clip of 20 by 15 at the origin keeps both shapes within x 0..19 and y 0..14.
		NSystemDisplay.setClip(gc, 0, 0, 20, 15);
		NSystemDisplay.fillEllipse(gc, 10, 10, 21, 11);
		NSystemDisplay.drawArc(gc, 10, 0, 21, 21, 0, 360, 2);
		drawnIn(gc, 0, 0, 19, 14);
	}

	/** The first and last x drawn on each row. */
	static String rows() {
		String rows = "";
		for (int y = 0; y < HEIGHT; y++) {
			int first = -1, last = -1;
			for (int x = 0; x < WIDTH; x++) {
				if (pixel(x, y) != BLACK) {
					first = first < 0 ? x : first;
					last = x;
				}
			}
			// A row adds "y:first-last " only when something is drawn on it. Two drawings
			// therefore give the same string only if every row spans the same columns.
			rows += last < 0 ? "" : y + ":" + first + "-" + last + " ";
		}
		return rows;
	}

	@Test
	void circlesTakeTheirTopLeftAndDiameter() {
		byte[] gc = fresh();
		// A circle takes its top-left corner and its diameter: 11 from 10,10 spans 10..20 with its
		// centre at 15,15.
		NSystemDisplay.drawCircle(gc, 10, 10, 11, 0);
		assertEquals(count(RED), drawnIn(gc, 10, 10, 20, 20));
		assertEquals(RED, pixel(10, 15));
		assertEquals(RED, pixel(15, 20));
		assertEquals(BLACK, pixel(15, 15));
		gc = fresh();
		// An even diameter of 12 reaches x and y 21, one further than 11 does.
		NSystemDisplay.fillCircle(gc, 10, 10, 12);
		assertEquals(count(RED), drawnIn(gc, 10, 10, 21, 21));
		assertEquals(RED, pixel(15, 15));
		assertEquals(RED, pixel(10, 15));
		gc = fresh();
		// A clip width of 15 stops at x 14, cutting off the right side of a circle that would
		// reach x 20.
		NSystemDisplay.setClip(gc, 0, 0, 15, 100);
		NSystemDisplay.fillCircle(gc, 10, 10, 11);
		drawnIn(gc, 10, 10, 14, 20);
	}

	@Test
	void roundRectsJoinLinesAndCorners() {
		byte[] gc = fresh();
		// A 30 by 16 rectangle from 10,10 spans x 10..39 and y 10..25. With rounded corners 10 by
		// 8, the exact corners stay black while the middle of each side is lit.
		NSystemDisplay.drawRoundRect(gc, 10, 10, 30, 16, 10, 8, 0);
		assertEquals(count(RED), drawnIn(gc, 10, 10, 39, 25));
		assertEquals(RED, pixel(25, 10));
		assertEquals(RED, pixel(39, 18));
		assertEquals(RED, pixel(25, 25));
		assertEquals(BLACK, pixel(10, 10));
		assertEquals(BLACK, pixel(39, 25));
		int solid = count(RED);
		gc = fresh();
		NSystemDisplay.drawRoundRect(gc, 10, 10, 30, 16, 10, 8, 2);
		// Passing 2 instead of 0 as the last argument must light fewer than three quarters of the
		// pixels of the solid outline.
		assertTrue(count(RED) < solid * 3 / 4);
		gc = fresh();
		// A clip height of 20 ends at row 19, so the bottom side at row 25 is not drawn.
		NSystemDisplay.setClip(gc, 0, 0, 100, 20);
		NSystemDisplay.drawRoundRect(gc, 10, 10, 30, 16, 10, 8, 0);
		drawnIn(gc, 10, 10, 39, 19);
	}

	@Test
	void polygonsOutlineAndFillConcaveShapes() {
		// an L: the inner corner at 20,10
		int[] l = { 99, 99, 10, 2, 20, 2, 20, 10, 30, 10, 30, 20, 10, 20 };
		byte[] gc = fresh();
		// Offset 2 skips the leading 99,99 pair, and 12 ints give six vertices, starting at 10,2.
		NSystemDisplay.drawPolygon(gc, l, 2, 12);
		assertEquals(count(RED), drawnIn(gc, 10, 2, 30, 20));
		assertEquals(RED, pixel(25, 10));
		assertEquals(RED, pixel(10, 11));
		// 15,11 lies inside the L, so the outline leaves it black.
		assertEquals(BLACK, pixel(15, 11));
		int[] arrow = { 40, 2, 60, 12, 40, 22, 48, 12 };
		gc = fresh();
		// The arrow has four vertices and a notch at 48,12. The byte array is sized 96 bytes per
		// vertex plus 20, as the six-vertex fill below is too. 44,12 in the notch stays black,
		// while 55,12 near the tip and 44,5 on the upper arm are filled.
		NSystemDisplay.fillPolygon(gc, arrow, 8, new byte[96 * 4 + 20]);
		assertEquals(count(RED), drawnIn(gc, 40, 2, 60, 22));
		assertEquals(RED, pixel(55, 12));
		assertEquals(BLACK, pixel(44, 12));
		assertEquals(RED, pixel(44, 5));
		gc = fresh();
		NSystemDisplay.fillPolygon(gc, new int[] { 10, 2, 20, 2, 20, 10, 30, 10, 30, 20, 10, 20 }, 12, new byte[96 * 6 + 20]);
		// Rows 2..9 hold 8 rows of 11 pixels (x 10..20) and rows 10..20 hold 11 rows of 21 pixels
		// (x 10..30), giving 88 + 231 = 319.
		assertEquals(11 * 8 + 21 * 11, drawnIn(gc, 10, 2, 30, 20)); // every row of the L, the step included
	}

	@Test
	void fillPolygonReleasesTheArraysItMaps() {
		byte[] gc = fresh();
		// The number of mapped arrays is read before and after, so anything fillPolygon maps must
		// be released by the time it returns.
		int before = mapped();
		NSystemDisplay.fillPolygon(gc, new int[] { 40, 2, 60, 12, 40, 22, 48, 12 }, 8, new byte[96 * 4 + 20]);
		assertEquals(before, mapped());
	}

	@Test
	void thickShapesSpreadAroundTheirLine() {
		byte[] gc;
		// With i = 1 each line runs from its other end, for example from 40 to 10 instead of from
		// 10 to 40.
		for (int i = 0; i < 2; i++) { // either way, the band is centred on the line
			gc = fresh();
			NSystemDisplay.drawThickLine(gc, 10 + 30 * i, 20, 40 - 30 * i, 20, 5);
			// Thickness 5 gives rows 18..22, two above and two below row 20, over 31 columns: 155
			// pixels.
			assertEquals(31 * 5, drawnIn(gc, 10, 18, 40, 22));
			gc = fresh();
			NSystemDisplay.drawThickLine(gc, 20, 10 + 30 * i, 20, 40 - 30 * i, 5);
			assertEquals(31 * 5, drawnIn(gc, 18, 10, 22, 40));
			gc = fresh();
			NSystemDisplay.drawThickLine(gc, 10 + 30 * i, 40 - 30 * i, 40 - 30 * i, 10 + 30 * i, 5);
			// On row 25, the diagonal between 10,40 and 40,10 passes x 25, and only x 22..28 may
			// be lit there.
			for (int x = 21; x <= 29; x++) {
				assertEquals(x > 21 && x < 29 ? RED : BLACK, pixel(x, 25), x + ",25");
			}
		}
		gc = fresh();
		NSystemDisplay.drawThickLine(gc, 10, 20, 12, 20, 5); // shorter than its thickness
		// 15 pixels over x 10..12 and rows 18..22: nothing is drawn past the ends.
		assertEquals(3 * 5, drawnIn(gc, 10, 18, 12, 22));
		gc = fresh();
		NSystemDisplay.drawThickLine(gc, 10, 20, 10, 20, 5); // one point: a horizontal line one pixel long
		assertEquals(5, drawnIn(gc, 10, 18, 10, 22));
		gc = fresh();
		NSystemDisplay.drawThickLine(gc, 10, 10, 40, 30, 4);
		assertEquals(count(RED), drawnIn(gc, 7, 7, 43, 33));
		gc = fresh();
		// Diameter 20 from 20,20 with thickness 4 may reach from 17 to 43, three pixels past the
		// 20..40 circle on each side, while the centre 30,30 stays empty.
		NSystemDisplay.drawThickCircle(gc, 20, 20, 20, 4);
		assertEquals(count(RED), drawnIn(gc, 17, 17, 43, 43));
		assertEquals(BLACK, pixel(30, 30));
		assertEquals(RED, pixel(19, 30));
		gc = fresh();
		NSystemDisplay.drawThickCircleArc(gc, 20, 20, 20, 0, 90, 4); // north-east quarter
		assertEquals(count(RED), drawnIn(gc, 29, 17, 43, 31));
	}

	@Test
	void antialiasedShapesBlendTheirEdgesWithTheBackground() {
		byte[] gc = blueBackground();
		// The box allows up to 4 pixels around the point 60,50 in each direction.
		NSystemDisplay.drawAAPoint(gc, 60, 50, 4, 2);
		blendedIn(gc, 56, 46, 64, 54);
		gc = blueBackground();
		NSystemDisplay.drawAALine(gc, 10, 10, 40, 25, 3, 2, 0, 0);
		blendedIn(gc, 6, 6, 44, 29);
		gc = blueBackground();
		// After the zero-length line, mirrored(40, 40) requires the dot to be symmetric about
		// 20,20 in both axes.
		NSystemDisplay.drawAALine(gc, 20, 20, 20, 20, 3, 2, 0, 0); // one point: a round dot
		blendedIn(gc, 16, 16, 24, 24);
		mirrored(40, 40);
		gc = blueBackground();
		NSystemDisplay.drawAACircle(gc, 10, 10, 20, 2, 1);
		blendedIn(gc, 8, 8, 31, 31);
		assertEquals(BLACK, pixel(20, 20));
		gc = blueBackground();
		NSystemDisplay.drawAACircle(gc, 10, 10, 31, 2, 1); // odd: centred on 25,25, its line on 10 to 40
		blendedIn(gc, 8, 8, 42, 42);
		// mirrored(50, 50) checks symmetry about 25,25, the centre of the circle with odd diameter
		// 31.
		mirrored(50, 50);
		assertEquals(RED, pixel(10, 25));
		assertEquals(RED, pixel(25, 40));
		gc = blueBackground();
		NSystemDisplay.drawAAEllipse(gc, 40, 10, 30, 16, 2, 1);
		blendedIn(gc, 38, 9, 71, 26); // no spike past the fade at the top and bottom
		gc = blueBackground();
		NSystemDisplay.drawAAEllipse(gc, 40, 10, 31, 17, 2, 1);
		blendedIn(gc, 38, 9, 72, 27);
		// The box from 40,10 of 31 by 17 spans x 40..70 and y 10..26, so mirrored(110, 36) checks
		// symmetry about its centre 55,18.
		mirrored(110, 36);
		gc = blueBackground();
		// From north, turning 90 degrees counterclockwise ends at west.
		NSystemDisplay.drawAACircleArc(gc, 10, 40, 20, 90, 90, 2, 1, 0, 0); // north-west quarter
		blendedIn(gc, 8, 38, 21, 51);
	}

	/** The antialiased lines send the horizontal and vertical ones elsewhere, so the rasterizer is called directly. */
	@Test
	void segmentMeasuresSquaredDistancesFromHorizontalAndVerticalLines() {
		Segment s = new Segment();
		s.configure(10, 0, 30, 0, 1, 4);
		s.fillBounds(new Rectangle());
		// distanceFrom gives squared distances: a point 3 pixels off the line gives 9.
		assertEquals(9f, s.distanceFrom(20, 3));
		s.configure(10, 10, 10, 30, 1, 4);
		s.fillBounds(new Rectangle());
		assertEquals(9f, s.distanceFrom(13, 20));
		// 10,35 is 5 pixels beyond the end at 10,30, so the result is 25.
		assertEquals(25f, s.distanceFrom(10, 35)); // past its end
	}

	@Test
	void sizesOfZeroOrLessDrawNothing() {
		byte[] gc = fresh();
		NSystemDisplay.drawHLine(gc, 50, 40, 0, 0);
		NSystemDisplay.drawVLine(gc, 50, 40, -3, 0);
		NSystemDisplay.drawRect(gc, 50, 40, 0, 20, 0);
		NSystemDisplay.drawArc(gc, 50, 40, -1, 20, 0, 360, 0);
		NSystemDisplay.fillArc(gc, 50, 40, 0, 20, 0, 90);
		NSystemDisplay.drawEllipse(gc, 50, 40, 20, -1, 0);
		NSystemDisplay.fillEllipse(gc, 50, 40, 20, 0);
		NSystemDisplay.drawCircle(gc, 50, 40, -5, 0);
		NSystemDisplay.fillCircle(gc, 50, 40, 0);
		NSystemDisplay.drawRoundRect(gc, 50, 40, -6, -6, 6, 6, 0);
		NSystemDisplay.drawAAPoint(gc, 50, 40, 0, 1);
		NSystemDisplay.drawAALine(gc, 20, 20, 60, 40, 0, 1, 0, 0);
		NSystemDisplay.drawAACircleArc(gc, 20, 20, 30, 0, 90, -1, 1, 0, 0);
		NSystemDisplay.drawAAEllipse(gc, 50, 40, 0, 0, 2, 1);
		NSystemDisplay.drawAACircle(gc, 50, 40, 20, 0, 1);
		NSystemDisplay.drawThickLine(gc, 20, 20, 60, 40, 0);
		NSystemDisplay.drawThickCircle(gc, 20, 20, 0, 3);
		NSystemDisplay.drawThickCircleArc(gc, 20, 20, -3, 0, 90, 3);
		// An all-black screen shows that each call with a zero or negative size, diameter or
		// thickness drew nothing.
		assertEquals(WIDTH * HEIGHT, count(BLACK));
	}

	static byte[] blueBackground() {
		byte[] gc = fresh();
		// The blue set here is the background that blendedIn expects the red edges to mix with.
		NSystemDisplay.setBackgroundColor(gc, 0x0000FF, true);
		return gc;
	}

	/** Checks that the drawing is the same mirrored left to right about x = sumX / 2 and top to bottom about y = sumY / 2. */
	static void mirrored(int sumX, int sumY) {
		// The loops cover only the x in 0..sumX and the y in 0..sumY whose mirrored coordinate is
		// also on screen.
		for (int y = Math.max(0, sumY - HEIGHT + 1); y < HEIGHT && y <= sumY; y++) {
			for (int x = Math.max(0, sumX - WIDTH + 1); x < WIDTH && x <= sumX; x++) {
				assertEquals(pixel(x, y), pixel(sumX - x, y), x + "," + y);
				assertEquals(pixel(x, y), pixel(x, sumY - y), x + "," + y);
			}
		}
	}

	/** Checks {@link #drawnIn} and that the edges lie between the background (blue) and the colour (red). */
	static void blendedIn(byte[] gc, int x0, int y0, int x1, int y1) {
		// Drawn pixels that are not pure red are the blended ones, and there must be at least one
		// of each kind.
		int blended = drawnIn(gc, x0, y0, x1, y1) - count(RED);
		assertTrue(blended > 0 && count(RED) > 0);
		for (int y = y0; y <= y1; y++) {
			for (int x = x0; x <= x1; x++) {
				int p = pixel(x, y);
				if (p != BLACK && p != RED) {
					// A red and blue mix has no green, and its red and blue bytes add up to 255
					// within 2, for example 0x80 red with 0x7F blue.
					assertEquals(0, p >> 8 & 0xFF, x + "," + y);
					assertEquals(0xFF, (p >> 16 & 0xFF) + (p & 0xFF), 2, x + "," + y);
				}
			}
		}
	}

	@Test
	void aThickLineOutsideTheClipShowsTheStrokeInside() {
		byte[] gc = fresh();
		NSystemDisplay.setClip(gc, 0, 10, 100, 10);
		NSystemDisplay.drawAALine(gc, 10, 7, 40, 7, 8, 1, 0, 0); // centre row 7, stroke rows 3..11
		// The clip covers rows 10..19 and the stroke covers rows 3..11, so only rows 10 and 11 may
		// be lit.
		drawnIn(gc, 5, 10, 45, 11);
		assertEquals(RED, pixel(20, 10));
	}
}
