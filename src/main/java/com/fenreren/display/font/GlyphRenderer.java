/*
 * Measures and draws text with a bitmap font that is stored in a memory region. layoutText adds up
 * advances to get a width. drawGlyphRow draws each glyph at 1:1 through drawGlyphPixels.
 * drawScaledGlyphRow resamples each glyph bitmap through drawScaledPixels. All three decode UTF-16
 * units with readCodePoint and turn code points into glyph offsets with lookupGlyphIndex, which
 * can cache results per character position in bufferSlice. When the header's flag128 is set,
 * tables and bitmaps are requested through the external loader's readBlock into bufferSlice2 and
 * read from that slice, instead of being addressed inside the font node. Style bits are 1 for
 * bold, 2 for italic and 4 for underline.
 */
package com.fenreren.display.font;

import pelreRix.selroTra.MathUtil;
import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;
import pelreRix.solvaLia.Cell;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.BitOps;
import com.fenreren.solvaLia.FloatMath;
import com.fenreren.solvaLia.GraphicsConstants;
import com.fenreren.solvaLia.ViewWindow;
import com.fenreren.solvaLia.pelreRix.Painter;
import com.fenreren.display.draw.Interpolator;

public class GlyphRenderer implements GraphicsConstants {
	public final static int NOT_FOUND = -1;
	public static final char SPACE_CHAR = ' ';
	public static final char TAB_CHAR = '\t';
	/** High surrogates range starts and ends in Unicode. */
	private static final char HIGH_SURROGATE_START = '\uD800';
	private static final char HIGH_SURROGATE_END   = '\uDBFF';
	/** Low surrogates range starts and ends in Unicode. */
	private static final char LOW_SURROGATE_START = '\uDC00';
	private static final char LOW_SURROGATE_END   = '\uDFFF';
	/** First code point of the supplementary planes. */
	private static final int SUPPLEMENTARY_OFFSET = 0x10000;
	/** Value of a glyph cache entry that was never set. */
	private static final int UNSET_INDEX = -1;

	/**
	 * Lazily created shared instance; the renderer has no instance fields, so sharing it carries
	 * no per-call state.
	 */
	private static GlyphRenderer INSTANCE;

	/**
	 * Returns the shared renderer, creating it on the first call.
	 */
	public static GlyphRenderer getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new GlyphRenderer();
		}
		return INSTANCE;
	}

	/**
	 * Does nothing, since the renderer keeps no state between calls.
	 */
	public void reset() {
	}

	/**
	 * Copies selected header fields into a FontEntry at data's lower bound, as ints at byte
	 * offsets 4 through 24. Returns -3 without writing anything when the header fails the magic
	 * check, and 0 otherwise.
	 */
	public int writeFontHeader(RangeNode s, RangeNode data) {
		FontHeader fontHeader = getFontHeader(s);
		if (!FontHeader.hasMagic(fontHeader)) {
			return -3;
		}
		FontEntry fontEntry = new FontEntry(data.getLowerBound());
		// The fixed-width flag is folded into bit 256, so a getByte20 of 12 with flag32 set is
		// stored as 268.
		fontEntry.setInt(4, FontHeader.getByte20(fontHeader) | (FontHeader.hasFlag32(fontHeader) ? 256 : 0));
		fontEntry.setInt(8, FontHeader.getByte22(fontHeader));
		fontEntry.setInt(12, FontHeader.getByte23(fontHeader));
		fontEntry.setInt(16, FontHeader.getChar12(fontHeader));
		fontEntry.setInt(20, FontHeader.getChar14(fontHeader));
		fontEntry.setInt(24, FontHeader.getChar18(fontHeader));
		return 0;
	}

	/**
	 * Only external fonts hold a loader handle, so a non-external buffer needs nothing released
	 * here.
	 */
	public void releaseBuffer(int handle, boolean external) {
		if (external) {
			BaseDisplay.getIExternalLoader().releaseFont(handle);
		}
	}

	/**
	 * Copies getByte23 bytes, starting at header offset getWord26, into descriptor and returns the
	 * copy result.
	 */
	public int getFontDescriptor(RangeNode s, RangeNode descriptor) {
		FontHeader fontHeader = getFontHeader(s);
		int fromOffset = FontHeader.getWord26(fontHeader);
		int size = FontHeader.getByte23(fontHeader) * 1;
		return copyFontData(fontHeader, fromOffset, size, descriptor);
	}

	public int getFontIdentifiers(RangeNode s, RangeNode identifiers) {
		FontHeader fontHeader = getFontHeader(s);
		int fromOffset = FontHeader.getWord24(fontHeader);
		// Each identifier takes 4 bytes, so a getByte22 of 3 copies 12 bytes from offset
		// getWord24.
		int size = FontHeader.getByte22(fontHeader) * 4;
		return copyFontData(fontHeader, fromOffset, size, identifiers);
	}

	/**
	 * Returns the pixel width the string would occupy, without drawing. stringSize counts UTF-16
	 * units. Spaces and tabs add the header's advances, and every other code point adds the fixed
	 * width or its own glyph width. Bold and italic extras are added after the loop.
	 */
	public int layoutText(RangeNode s, byte stringStyle, RangeNode stringData, int stringSize, RangeNode bufferSlice, RangeNode bufferSlice2) {
		int totalTextWidth = 0;
		// Starts at the unit count and drops once per space, tab or absorbed ligature part, so the
		// bold extra counts only what remains.
		int remainingSize = stringSize;
		FontHeader fontHeader = getFontHeader(s);
		boolean isFixedWidth = FontHeader.hasFlag32(fontHeader);
		char fixedWidth = isFixedWidth ? FontHeader.getChar10(fontHeader) : 0;
		// byteNumCaret is the index of the next UTF-16 unit to read. readCodePoint stores in
		// charNumCaret the index where the current code point began, and that index selects the
		// glyph cache slot.
		Cell charNumCaret = new Cell(0);
		Cell byteNumCaret = new Cell(0);
		byteNumCaret.setValue(0, 0);
		while (byteNumCaret.getValue(0) < stringSize) {
			int codePoint = readCodePoint(stringData, stringSize, charNumCaret, byteNumCaret);
			if (codePoint == SPACE_CHAR) {
				totalTextWidth += FontHeader.getChar16(fontHeader);
				remainingSize--;
				continue;
			}
			if (codePoint == TAB_CHAR) {
				totalTextWidth += FontHeader.getTabWidth(fontHeader);
				remainingSize--;
				continue;
			}
			// Needed even for fixed-width fonts, because the lookup also fills the per-position
			// cache.
			int glyph = lookupGlyphIndex(s, codePoint, bufferSlice, charNumCaret, bufferSlice2);
			int glyphWidth;
			if (isFixedWidth) {
				glyphWidth = fixedWidth;
			} else {
				glyphWidth = readGlyphWidth(s, glyph, bufferSlice2);
			}
			/* Handle Arabic ligature */
			if (codePoint >= 0xFE70 && codePoint <= 0xFE7F) {
				// For a code point in U+FE70..U+FE7F, following code points in U+FE70..U+FEFC are
				// consumed with it. The scan stops at the first one outside that range, or right
				// after accepting one at or above U+FE80. In proportional fonts the combined width
				// is the widest part. For example, U+FE7E followed by U+FE8D counts once with
				// max(w1, w2), and remainingSize drops by one.
				Cell charNumber_peek = new Cell(0);
				Cell byteNumber_peek = new Cell(0);
				// The peek starts from the main caret, so the main caret moves only when a part is
				// accepted.
				byteNumber_peek.setValue(0, byteNumCaret.getValue(0));
				for (;byteNumber_peek.getValue(0) < stringSize;) {
					int codePoint_peek = readCodePoint(stringData, stringSize, charNumber_peek, byteNumber_peek);
					if (codePoint_peek < 0xFE70 || codePoint_peek > 0xFEFC) {
						break;
					}
					if (!isFixedWidth) {
						/* Fixed width fonts keep their width */
						int pos = lookupGlyphIndex(s, codePoint_peek, bufferSlice, charNumber_peek, bufferSlice2);
						int width2 = readGlyphWidth(s, pos, bufferSlice2);
						glyphWidth = (glyphWidth > width2) ? glyphWidth : width2;
					}
					remainingSize--;
					// Advancing the outer caret past an accepted part keeps it from being measured
					// a second time.
					byteNumCaret.setValue(0, byteNumber_peek.getValue(0));
					if ((codePoint_peek >= 0xFE80) && (codePoint_peek <= 0xFEFC)) {
						break;
					}
				}
			}
			totalTextWidth += glyphWidth;
		}

		/* Bold will add spacing */
		if (hasBoldFlag(stringStyle)) {
			// Proportional fonts get one pixel per remaining unit, matching the +1 per glyph that
			// drawGlyphRow adds. For example, "ab c" with stringSize 4 drops one for the space and
			// adds 3. Fixed-width fonts get a single pixel.
			totalTextWidth += isFixedWidth ? 1 : remainingSize;
		}
		/* Italic will add 1/3 glyph height to Width */
		if (hasItalicFlag(stringStyle)) {
			// The italic shear adds a third of getChar12, so a height of 16 adds 5 pixels.
			totalTextWidth += FontHeader.getChar12(fontHeader) / 3;
		}
		return totalTextWidth;
	}

	public int drawGlyphRow(BaseDisplay baseDisplay,
							ViewWindow vd,
							RangeNode s,
							byte stringStyle,
							int x,
							int y,
							RangeNode stringData,
							int stringSize,
							int maxSize,
							RangeNode bufferSlice,
							RangeNode bufferSlice2)
	{
		// Kept because dots and underline are placed relative to the row's start, and x moves as
		// glyphs are drawn.
		int startX = x;
		int startY = y;
		int clipMinX = ViewWindow.getLeft(vd);
		int clipMaxX = ViewWindow.getRight(vd);
		int clipMinY = ViewWindow.getTop(vd);
		int clipMaxY = ViewWindow.getBottom(vd);
		// A positive maxSize is the caller's row width; a row that ends at or before the clip's
		// left edge cannot be visible.
		if ((x > clipMaxX) || (y > clipMaxY) || ((maxSize > 0) && ((x + maxSize) <= clipMinX))) {
			return 0;
		}
		FontHeader fontHeader = getFontHeader(s);
		int bitsPerPixel = FontHeader.getBitsPerPixel(fontHeader);
		char height = FontHeader.getChar12(fontHeader);
		if ((y + height) <= clipMinY) {
			return 0;
		}
		// Passes the vertical span y to y+height-1; false means no part of it can be drawn.
		if (!baseDisplay.checkClipAndSetFlushLimits(vd, y, (y + height) - 1)) {
			return 0;
		}
		char baseline = FontHeader.getChar14(fontHeader);
		boolean hasBoldFlags = hasBoldFlag(stringStyle);
		boolean hasItalicFlags = hasItalicFlag(stringStyle);
		int italicShift = 0;
		if (hasItalicFlags) {
			italicShift = height / 3;
		}
		boolean checkMaxX = ViewWindow.hasEllipsis(vd);
		// The ellipsis check is dropped when the whole maxSize fits. For example, x=10, maxSize=50
		// and clipMaxX=70 give 59 <= 70, so no truncation is tested.
		if (checkMaxX && (maxSize > 0) && ((x + maxSize - 1) <= clipMaxX)) {
			checkMaxX = false;
		}
		int fixedWidth;
		if (FontHeader.hasFlag32(fontHeader)) {
			fixedWidth = FontHeader.getChar10(fontHeader);
		} else {
			fixedWidth = 0;
		}
		boolean isLigature = false;
		boolean truncated = false;
		int glyphWidth = fixedWidth;
		/* Slots: string style, pixel mask, bits per pixel, wide size fields */
		DrawState drawState = new DrawState(0);
		drawState.setByte(0, stringStyle);
		drawState.setByte(1, (byte) ((1 << bitsPerPixel) - 1));
		drawState.setByte(2, (byte) bitsPerPixel);
		drawState.setBoolean(3, FontHeader.hasFlag16(fontHeader));
		// Base of the bitmap area, defaultSize bytes past either the font node or bufferSlice2.
		// Adding a glyph offset to it lands just after that glyph's size record.
		int bitmapRun = (FontHeader.hasFlag128(fontHeader) ? bufferSlice2.getLowerBound() : s.getLowerBound()) + GlyphSizes.defaultSize(FontHeader.hasFlag16(fontHeader));
		Painter.setTarget(vd);
		Cell charNumCaret = new Cell(0);
		Cell byteNumCaret = new Cell(0);
		byteNumCaret.setValue(0, 0);
		while (byteNumCaret.getValue(0) < stringSize) {
			int codePoint = readCodePoint(stringData, stringSize, charNumCaret, byteNumCaret);
			/* Skip SPACE */
			if (codePoint == SPACE_CHAR) {
				int advance = FontHeader.getChar16(fontHeader);
				// exceedsRightEdge also reserves 7 pixels for the truncation dots.
				truncated = exceedsRightEdge(checkMaxX, x, advance, clipMaxX);
				if (truncated) {
					break;
				}
				x += advance;
				continue;
			}
			/* Skip TAB */
			if (codePoint == TAB_CHAR) {
				int advance = FontHeader.getTabWidth(fontHeader);
				truncated = exceedsRightEdge(checkMaxX, x, advance, clipMaxX);
				if (truncated) {
					break;
				}
				x += advance;
				continue;
			}
			int glyphNum = lookupGlyphIndex(s, codePoint, bufferSlice, charNumCaret, bufferSlice2);
			int glyphRun = resolveAddress(s, glyphNum, bufferSlice2);
			if (!FontHeader.hasFlag32(fontHeader)) {
				// Proportional fonts take the advance from the glyph's size record; fixed-width
				// fonts keep the header width set above.
				glyphWidth = glyphWidthAt(glyphRun, FontHeader.hasFlag16(fontHeader));
			}
			isLigature = false;
			truncated = exceedsRightEdge(checkMaxX, x, glyphWidth, clipMaxX);
			if (truncated) {
				break;
			}
			/* Arabic ligature detection */
			int tempX = -1;
			if (codePoint >= 0xFE70 && codePoint <= 0xFE7F) {
				Cell extra_charNum_peek = new Cell(0);
				Cell extra_byteNum_peek = new Cell(0);
				extra_byteNum_peek.setValue(0, byteNumCaret.getValue(0));
				int totalGlyphWidth = glyphWidth;
				for (;extra_byteNum_peek.getValue(0) < stringSize;) {
					int codePoint_peek = readCodePoint(stringData, stringSize, extra_charNum_peek, extra_byteNum_peek);
					if (codePoint_peek < 0xFE70 || codePoint_peek > 0xFEFC) {
						break;
					} else {
						isLigature = true;
						tempX = x;
					}
					if (!FontHeader.hasFlag32(fontHeader)) {
						/* Fixed width fonts keep their width */
						int pos = lookupGlyphIndex(s, codePoint_peek, bufferSlice, extra_charNum_peek, bufferSlice2);
						int width2 = readGlyphWidth(s, pos, bufferSlice2);
						totalGlyphWidth = (totalGlyphWidth > width2) ? totalGlyphWidth : width2;
					}
					if ((codePoint_peek >= 0xFE80) && (codePoint_peek <= 0xFEFC)) {
						break;
					}
				}
				x += (totalGlyphWidth - glyphWidth) >> 1;
			}

			if (FontHeader.hasFlag128(fontHeader)) {
				// With flag128 the glyph record was fetched to the start of bufferSlice2, so the
				// bitmap sits just after defaultSize and needs no glyph offset.
				glyphNum = 0;
			}

			// Italic glyphs start height/3 pixels to the right, and drawGlyphPixels steps left
			// every third row to produce the slant.
			int errId = drawGlyphPixels(baseDisplay, vd, bitmapRun + glyphNum, glyphRun, drawState, x + italicShift, y);

			if (errId != 0) {
				return errId;
			}
			if (isLigature) {
				x = tempX;
			} else {
				x += glyphWidth;
				/* Handle extra bold space */
				if (!FontHeader.hasFlag32(fontHeader) && hasBoldFlags) {
					// Bold smearing widens proportional glyphs by a column, so the pen moves one
					// more pixel; fixed-width fonts keep their pitch.
					x += 1;
				}
			}
			// Later glyphs would start beyond the clip, so drawing stops.
			if (x > clipMaxX) {
				break;
			}
		}
		/* Draw three dots when the text is truncated */
		if (truncated) {
			// The dots lie one row above the baseline at x+1, x+3 and x+5, each clipped on its
			// own. x then moves by 7 so that the underline covers them.
			int borderLineY = startY + baseline - 1;
			if ((borderLineY <= clipMaxY) && (borderLineY >= clipMinY)) {
				int borderLineX = x;
				int ARGBColor = ViewWindow.getForeground(vd);
				if ((borderLineX + 1) <= clipMaxX && (borderLineX + 1) >= clipMinX) {
					baseDisplay.platformDrawARGBPixel(vd, borderLineX + 1, borderLineY, ARGBColor);
				}
				borderLineX = x + 3;
				if ((borderLineX) <= clipMaxX && (borderLineX) >= clipMinX) {
					baseDisplay.platformDrawARGBPixel(vd, borderLineX, borderLineY, ARGBColor);
				}
				borderLineX = x + 5;
				if ((borderLineX) <= clipMaxX && (borderLineX) >= clipMinX) {
					baseDisplay.platformDrawARGBPixel(vd, borderLineX, borderLineY, ARGBColor);
				}
			}
			x += 7;
		}

		// Bit 4 is underline. It is drawn 2 pixels below the baseline and is only drawn if
		// something advanced the pen.
		if ((stringStyle & 4) == 4 && x > startX) {
			/* Inter line top margin for Underline: 2 Pixel */
			baseDisplay.drawHLineAlgorithm(vd, startX, x - 1 + italicShift, startY + baseline + 2, 0, true, false);
		}
		return 0;
	}

	/**
	 * Draws one glyph bitmap row by row at x, y plus the glyph's own offsets. Pixels are packed
	 * least-significant first, blockSizeInBits bits each, and every row starts on a fresh byte. A
	 * full-intensity value is drawn in the foreground colour; any other non-zero value goes
	 * through putPixel. It always returns 0.
	 */
	protected int drawGlyphPixels(BaseDisplay baseDisplay, ViewWindow vd, int bitmapRun, int glyphRun, DrawState ds, int x, int y) {
		byte bcTemp = 0;
		int pixelsLeft = 0;
		int currentX, currentY;
		boolean bold = false;

		byte stringStyle = ds.getByte(0);
		boolean hasItalicFlags = hasItalicFlag(stringStyle);
		bold = hasBoldFlag(stringStyle);
		boolean wideSizes = ds.getBoolean(3);
		int blockSizeInBits = ds.getByte(2) & 15;
		// For example, 2 bits per pixel gives 4 pixels per byte.
		int itemsPerByte = (8 / blockSizeInBits);

		currentX = x + GlyphSizes.xOffset(glyphRun, wideSizes);
		currentY = y + GlyphSizes.yOffset(glyphRun, wideSizes);

		int rows = GlyphSizes.bitmapHeight(glyphRun, wideSizes);
		int bitmapWidth = GlyphSizes.bitmapWidth(glyphRun, wideSizes);

		byte blockMask = ds.getByte(1);

		int startX = currentX;
		int tx = currentX;
		byte nextTemp = 0;
		boolean skipLastSpace = false;

		// Bold draws one extra column per row and ORs each pixel with its left neighbour.
		if (bold) {
			skipLastSpace = true;
		}

		int clipLeft = ViewWindow.getLeft(vd);
		int clipRight = ViewWindow.getRight(vd);
		int clipTop = ViewWindow.getTop(vd);
		int clipBottom = ViewWindow.getBottom(vd);
		int ARGBColor = ViewWindow.getForeground(vd);

		/* Clip top: skip the hidden rows */
		if (currentY < clipTop) {
			// Hidden rows are skipped whole. Each row takes computeRatio(width, itemsPerByte)
			// bytes, so a 10-pixel row at 4 per byte skips 3 bytes per hidden row.
			int downDelta = clipTop - currentY;
			currentY = clipTop;
			rows -= downDelta;
			/* Skip the bytes of the hidden rows */
			bitmapRun += computeRatio(bitmapWidth, itemsPerByte) * downDelta;
		}
		/* Clip bottom */
		int nPos = currentY + rows - 1;
		if (nPos > clipBottom) {
			rows -= (nPos - clipBottom);
		}

		int rightX = (tx + bitmapWidth) - 1;
		// Counting down from rows-1 to 0 lets the row index also drive the italic step below.
		rows--;
		while ((rows) >= 0) {
			/* Read next byte for pixel values */
			if (pixelsLeft <= 0) {
				pixelsLeft = itemsPerByte;
				byte previousByte = nextTemp;
				nextTemp = RamManager.getRegion().getByte(bitmapRun++);
				bcTemp = nextTemp;
				/* Propagate last bits in bold. */
				if (bold) {
					// Shifts the byte left by one pixel and ORs it with itself. The top pixel of
					// the previous byte of the same row is brought into the lowest position. With
					// 1 bit per pixel, previousByte >> 7 masked by 1 supplies that bit.
					bcTemp = (byte) ((bcTemp | bcTemp << blockSizeInBits) | previousByte >> (8 - blockSizeInBits) & blockMask);
				}
			}
			int pixel = (bcTemp & blockMask);
			/* No draw if null or out of bound */
			if ((pixel != 0) && (currentX >= clipLeft) && (currentX <= clipRight)) {
				if (pixel == blockMask) {
					baseDisplay.platformDrawARGBPixel(vd, currentX, currentY, ARGBColor);
				} else {
					/* partially covered pixel */
					putPixel(currentX, currentY, pixel, blockMask);
				}
			}
			currentX++;
			if (currentX > rightX) {
				// For bold, the pen runs one column past rightX before the row ends, so the
				// smeared last pixel is drawn. The byte is shifted only if it still holds pixels.
				if (skipLastSpace) {
					skipLastSpace = false;
					if (pixelsLeft != 1) {
						bcTemp >>= blockSizeInBits;
					}
					continue;
				}
				/* Shift every third row one pixel to the left */
				if (hasItalicFlags && rows % 3 == 0) {
					--startX;
					--rightX;
				}
				currentX = startX;
				currentY++;
				rows--;
				// Clearing pixelsLeft forces a new byte for the next row, and clearing nextTemp
				// stops the bold carry from leaking between rows.
				pixelsLeft = 0;
				nextTemp = 0;
				skipLastSpace = bold;
				continue;
			}
			bcTemp >>= blockSizeInBits;
			pixelsLeft--;
		}
		return 0;
	}

	/**
	 * Does the same layout as drawGlyphRow at xScale and yScale. The pen is kept in xFloat so
	 * fractional advances are not rounded away at each glyph. Each glyph's destination rectangle
	 * is computed and clipped against the view, then resampled by drawScaledPixels. It returns 0
	 * in every case.
	 */
	public int drawScaledGlyphRow(BaseDisplay baseDisplay,
								  ViewWindow vd,
								  RangeNode s,
								  byte stringStyle,
								  int x,
								  int y,
								  RangeNode stringData,
								  int stringSize,
								  int maxSize,
								  float xScale,
								  float yScale,
								  RangeNode bufferSlice,
								  RangeNode bufferSlice2)
	{
		int startX = x;
		int startY = y;

		int ARGBColor = ViewWindow.getForeground(vd);
		int xmin = ViewWindow.getLeft(vd), xmax = ViewWindow.getRight(vd), ymin = ViewWindow.getTop(vd), ymax = ViewWindow.getBottom(vd);
		int scaledMaxSize = (int) (maxSize * xScale);
		/* Quick sanity check. */
		if ((x > xmax) || (y > ymax) || ((scaledMaxSize > 0) && ((x + scaledMaxSize) <= xmin))) {
			return 0;
		}
		boolean checkMaxX_AwareMaxSize;
		
		FontHeader fontHeader = getFontHeader(s);
		int scaleYSide = (int) (FontHeader.getChar12(fontHeader) * yScale);

		char baseline = FontHeader.getChar14(fontHeader);
		char fixedWidth = FontHeader.getChar10(fontHeader);
		checkMaxX_AwareMaxSize = ViewWindow.hasEllipsis(vd);

		/* Bits per pixel and the values derived from it */
		int lineShift = FontHeader.getBitsPerPixel(fontHeader);
		// Pixels per byte, largest pixel value and a factor mapping that value to 255. At 4 bits
		// per pixel these are 2, 15 and 17; at 2 bits they are 4, 3 and 85.
		int pel_lo = 8 / lineShift;
		int colorScale = (1 << lineShift) - 1;
		int colorConversion = 255 / colorScale;

		if (y + scaleYSide <= ymin) {
			// Nothing to draw, early return
			return 0;
		}

		if (!baseDisplay.checkClipAndSetFlushLimits(vd, startY, startY + scaleYSide - 1)) {
			// Nothing visible, early return.
			return 0;
		}

		if (checkMaxX_AwareMaxSize && (scaledMaxSize > 0) && ((x + scaledMaxSize - 1) <= xmax)) {
			checkMaxX_AwareMaxSize = false;
		}
		boolean isBold = hasBoldFlag(stringStyle);
		boolean hasItalic = hasItalicFlag(stringStyle);
		boolean hasWideSizes = FontHeader.hasFlag16(fontHeader);

		int italicShift = 0;
		if (hasItalic) {
			italicShift = scaleYSide / 3;
		}

		float xFloat = x;
		boolean truncated = false;
		int bitmapRun;
		int glyphOffset, blockWidth;
		int destW, destH, destStartX, destStartY, destEndX, destEndY;
		int srcStartX, srcStartY, srcEndX, srcEndY;
		float scaleX, scaleY;

		Painter.setTarget(vd);

		//retrieve the base address of the glyph data.
		bitmapRun = FontHeader.hasFlag128(fontHeader) ? bufferSlice2.getLowerBound() : s.getLowerBound();
		bitmapRun += GlyphSizes.defaultSize(hasWideSizes);

		Cell charNumCaret = new Cell(0);
		Cell byteNumCaret = new Cell(0);
		byteNumCaret.setValue(0, 0);
		while (byteNumCaret.getValue(0) < stringSize) {
			int codePoint = readCodePoint(stringData, stringSize, charNumCaret, byteNumCaret);
			/* Spaces and tabs only advance the position. */
			if (codePoint == SPACE_CHAR) {
				float advance = FontHeader.getChar16(fontHeader) * xScale;
				// The advance is truncated to int only for the edge test, while xFloat keeps the
				// fraction.
				truncated = exceedsRightEdge(checkMaxX_AwareMaxSize, (int) xFloat, (int) advance, xmax);
				if (truncated) {
					break;
				}
				xFloat += advance;

				continue;
			} else if (codePoint == TAB_CHAR) {
				float advance = FontHeader.getTabWidth(fontHeader) * xScale;
				truncated = exceedsRightEdge(checkMaxX_AwareMaxSize, (int) xFloat, (int) advance, xmax);
				if (truncated) {
					break;
				}
				xFloat += advance;

				continue;
			}
			int glyph = lookupGlyphIndex(s, codePoint, bufferSlice, charNumCaret, bufferSlice2);
			/* Find char bitmap */
			int glyphPoint = resolveAddress(s, glyph, bufferSlice2);
			//Get next width.
			int glyphWidth;
			if (FontHeader.hasFlag32(fontHeader)) {
				glyphWidth = fixedWidth;
			} else {
				glyphWidth = glyphWidthAt(glyphPoint, hasWideSizes);
			}
			float glyphAdvance = glyphWidth * xScale;
			truncated = exceedsRightEdge(checkMaxX_AwareMaxSize, (int) xFloat, (int) glyphAdvance, xmax);
			if (truncated) {
				break;
			}
			float tempXCoord = -1;
			boolean isLigature = false;
			/* Arabic ligature detection */
			if (codePoint >= 0xFE70 && codePoint <= 0xFE7F) {
				Cell extra_charNum_peek = new Cell(0);
				Cell extra_byteNum_peek = new Cell(0);
				extra_byteNum_peek.setValue(0, byteNumCaret.getValue(0));
				float totalGlyphWidth = glyphWidth;
				for (;extra_byteNum_peek.getValue(0) < stringSize;) {
					int codePoint_peek = readCodePoint(stringData, stringSize, extra_charNum_peek, extra_byteNum_peek);
					if (codePoint_peek < 0xFE70 || codePoint_peek > 0xFEFC) {
						break;
					} else {
						isLigature = true;
						tempXCoord = xFloat;
					}
					if (!FontHeader.hasFlag32(fontHeader)) {
						/* Fixed width fonts keep their width */
						int pos = lookupGlyphIndex(s, codePoint_peek, bufferSlice, extra_charNum_peek, bufferSlice2);
						float width2 = readGlyphWidth(s, pos, bufferSlice2);
						totalGlyphWidth = (totalGlyphWidth > width2) ? totalGlyphWidth : width2;
					}
					if ((codePoint_peek >= 0xFE80) && (codePoint_peek <= 0xFEFC)) {
						break;
					}
				}
				// The width difference is cast to int before the halving shift, so the centring
				// offset is a whole number of pixels.
				xFloat += (int)(totalGlyphWidth - glyphWidth)>>1;
			}
			int dW = GlyphSizes.bitmapWidth(glyphPoint, hasWideSizes);
			int dH = GlyphSizes.bitmapHeight(glyphPoint, hasWideSizes);

			// With flag128 the glyph data was fetched into bufferSlice2, whose bitmap starts at
			// bitmapRun. Otherwise the glyph offset places the bitmap just past its size record.
			if (FontHeader.hasFlag128(fontHeader)) {
				glyphOffset = bitmapRun;
			} else {
				glyphOffset = bitmapRun + glyph;
			}

			// Bytes per source row, rounded up, for example 3 for a 10-pixel row at 4 pixels per
			// byte.
			blockWidth = computeRatio(dW, pel_lo);

			// The glyph's stored offsets are scaled as well, so spacing inside the glyph box grows
			// with the text.
			destStartX = (int) (xFloat + GlyphSizes.xOffset(glyphPoint, hasWideSizes) * xScale);
			destW = FloatMath.round(dW * xScale);
			destEndX = destStartX + destW - 1;

			destStartY = (int) (startY + GlyphSizes.yOffset(glyphPoint, hasWideSizes) * yScale);
			destH = FloatMath.round(dH * yScale);
			destEndY = destStartY + destH - 1;

			/* Source rectangle, reduced below to the visible part */
			srcStartX = 0;
			srcStartY = 0;
			srcEndX = dW - 1;
			srcEndY = dH - 1;

			// Maps the first and last source pixels onto the first and last destination pixels.
			// For example, dW 8 and destW 16 give 15/7, about 2.14. A one-pixel bitmap would
			// divide by zero, so the requested scale is used instead.
			if (dW > 1) {
				scaleX = (float) (destW - 1) / (float) (dW - 1);
			} else {
				scaleX = xScale;
			}
			if (dH > 1) {
				scaleY = (float) (destH - 1) / (float) (dH - 1);
			} else {
				scaleY = yScale;
			}

			// Where the destination starts left of the clip, both the source start and the
			// destination start move by the clipped amount converted through the scale. The blocks
			// below do the same for the top, right and bottom edges.
			int clip = destStartX - xmin;
			if (clip < 0) {
				float offset = clip / scaleX;
				srcStartX -= offset;
				destStartX -= offset * scaleX;
			}

			clip = destStartY - ymin;
			if (clip < 0) {
				float offset = clip / scaleY;
				srcStartY -= offset;
				destStartY -= offset * scaleY;
			}

			clip = destEndX - xmax;
			if (clip > 0) {
				float offset = clip / scaleX;
				srcEndX -= offset;
				destEndX -= offset * scaleX;
			}

			clip = destEndY - ymax;
			if (clip > 0) {
				float offset = clip / scaleY;
				srcEndY -= offset;
				destEndY -= offset * scaleY;
			}

			drawScaledPixels(srcStartX, srcStartY, srcEndX, srcEndY, destStartX, destStartY, destEndX, destEndY, scaleX, scaleY, glyphOffset, lineShift, pel_lo, blockWidth, colorScale, colorConversion);

			if (isLigature) {
				xFloat = tempXCoord;
			} else {
				xFloat += glyphAdvance;
				/* Handle extra bold space */
				if (!FontHeader.hasFlag32(fontHeader) && isBold) {
					// The bold extra pixel is scaled along with the glyph.
					xFloat += xScale;
				}
			}

			if (xFloat > xmax) {
				break;
			}
		}

		/* Draw three dots when the text is truncated */
		if (truncated) {
			// Truncation dots are placed and spaced at 1:1 and are not scaled.
			int borderLineY = startY + baseline - 1;
			if ((borderLineY <= ymax) && (borderLineY >= ymin)) {
				int borderLineX = (int) xFloat;
				if ((borderLineX + 1) <= xmax && (borderLineX + 1) >= xmin) {
					baseDisplay.platformDrawARGBPixel(vd, borderLineX + 1, borderLineY, ARGBColor);
				}
				borderLineX = (int) xFloat + 3;
				if ((borderLineX) <= xmax && (borderLineX) >= xmin) {
					baseDisplay.platformDrawARGBPixel(vd, borderLineX, borderLineY, ARGBColor);
				}
				borderLineX = (int) xFloat + 5;
				if ((borderLineX) <= xmax && (borderLineX) >= xmin) {
					baseDisplay.platformDrawARGBPixel(vd, borderLineX, borderLineY, ARGBColor);
				}
			}
			xFloat += 7;
		}

		if ((stringStyle & 4) == 4 && xFloat > startX) {
			/* Inter line top margin for Underline: 2 Pixel */
			baseDisplay.drawHLineAlgorithm(vd, startX, (int) (xFloat - 1 + italicShift), (int) (startY + (baseline + 2) * yScale), 0, true, false);
		}
		return 0;
	}

	/**
	 * Draw pixels array of a glyph.
	 */
	private void drawScaledPixels(int srcStartX,
			int srcStartY,
			int srcEndX,
			int srcEndY,
			int destStartX,
			int destStartY,
			int destEndX,
			int destEndY,
			float scaleX,
			float scaleY,
			int glyphPoint,
			int lineShift,
			int pel_lo,
			int blockWidth,
			int colorScale,
			int colorConversion)
	{
			// Walks each destination column, then each destination row, and steps through the
			// source by the inverse scale. x0 and x1 are the two neighbouring source columns,
			// clamped to the source rectangle. Interpolator.bilinearAlpha receives the four
			// neighbouring samples and the fractional source position, and only non-zero results
			// are drawn.
			float xStep = 1 / scaleX;
			float yStep = 1 / scaleY;
			int x0, x1, y0, y1;
			float srcX, srcY;
			srcX = srcStartX;
			for (int destX = destStartX; destX <= destEndX; destX++) {
				/* Source X */
				x0 = FloatMath.floor(srcX);
				x1 = x0 + 1;
				if (x1 > srcEndX) {
					x1 = srcEndX;
				} else if (x0 < srcStartX) {
					x0 = srcStartX;
				}
				// Cache of the last two source rows read.
				int pv00, pv01;
				int pv10, pv11;
				// The row cache is reset for every column. When upscaling, consecutive destination
				// rows often map to the same source rows, and the cache avoids reading those bytes
				// again.
				int lastY0 = -1, lastY1 = -1;
				int lastPv00 = 0, lastPv01 = 0, lastPv10 = 0, lastPv11 = 0;
				srcY = srcStartY;
				for (int destY = destStartY; destY <= destEndY; destY++) {
					/* Source Y */
					y0 = FloatMath.floor(srcY);
					y1 = y0 + 1;
					if (y1 > srcEndY) {
						y1 = srcEndY;
					} else if (y0 < srcStartY) {
						y0 = srcStartY;
					}

					// Row start addresses, blockWidth bytes per source row.
					int glyphY0 = glyphPoint + (blockWidth * y0);
					int glyphY1 = glyphPoint + (blockWidth * y1);

					// Byte within the row and pixel slot within that byte. For example, x0=5 with
					// 4 pixels per byte gives byte 1, slot 1.
					int glyphX0 = x0 / pel_lo;
					int glyphX1 = x1 / pel_lo;
					int glyphRem_x0 = x0 % pel_lo;
					int glyphRem_x1 = x1 % pel_lo;

					// A source row already read for this column is reused, even when it was
					// previously the lower row.
					if (y0 == lastY0) {
						pv00 = lastPv00;
						pv01 = lastPv01;
					} else if (y0 == lastY1) {
						pv00 = lastPv10;
						pv01 = lastPv11;
					} else {
						pv00 = readPixelBits(lineShift, colorScale, colorConversion, glyphX0+glyphY0, glyphRem_x0);
						pv01 = readPixelBits(lineShift, colorScale, colorConversion, glyphX1+glyphY0, glyphRem_x1);
					}

					if (y1 == lastY1) {
						pv10 = lastPv10;
						pv11 = lastPv11;
					} else if (y1 == lastY0) {
						pv10 = lastPv00;
						pv11 = lastPv01;
					} else {
						pv10 = readPixelBits(lineShift, colorScale, colorConversion, glyphX0+glyphY1, glyphRem_x0);
						pv11 = readPixelBits(lineShift, colorScale, colorConversion, glyphX1+glyphY1, glyphRem_x1);
					}
					lastY0 = y0;
					lastY1 = y1;
					lastPv00 = pv00;
					lastPv01 = pv01;
					lastPv10 = pv10;
					lastPv11 = pv11;

					// Bilinear interpolation (approximation of linear with real coordinates)
					int pixel = Interpolator.bilinearAlpha(pv00, pv01, pv10, pv11, srcX, srcY, x0, y0);
					// only print if needed
					if (pixel != 0) {
						Painter.drawPixel(destX, destY, pixel);
					}
					srcY += yStep;
				}
				srcX += xStep;
			}
	}

	/**
	 * Returns the number of bytes needed to store size pixels, nbPixelsPerByte per byte.
	 */
	protected int computeRatio(int size, int nbPixelsPerByte) {
		// Rounds up, so 10 pixels at 4 per byte need 3 bytes.
		return (int) MathUtil.ceil(((float) size) / nbPixelsPerByte);
	}

	/**
	 * Returns the value of a pixel, obtained by a bilinear interpolation between the four neighbouring pixels.
	 * @param glyphPoint base address of glyph data
	 * @param x column index
	 * @param y row index
	 * @param lineShift bits per pixel
	 * @param pel_lo pixels per byte
	 * @param blockWidth bytelength of one horizontal line of the glyph.
	 * @param colorScale mask of one pixel value
	 * @param colorConversion factor applied to a pixel value
	 * @param xFloat x fraction
	 * @param yFloat y fraction
	 * @return the brightness of the pixel  f(xFloat, yFloat).
	 */
	protected int sampleBilinear(int glyphPoint, int x, int y, int lineShift, int pel_lo, int blockWidth, int colorScale, int colorConversion, float xFloat, float yFloat) {
		// Reads the pixels at (x, y), (x+1, y), (x, y+1) and (x+1, y+1) and weights them by the
		// fractions. x+1 can fall into the next byte, which is why it gets its own byte and slot.
		// Both fractions at 0 return the (x, y) value.
		int glyphY = glyphPoint + (y * blockWidth);
		int glyphX_x0 = glyphY + x / pel_lo;
		int glyphX_x1 = glyphY + (x + 1) / pel_lo;
		int glyphRem_x0 = x % pel_lo;
		int glyphRem_x1 = (x + 1) % pel_lo;
		int pv00 = readPixelBits(lineShift, colorScale, colorConversion, glyphX_x0, glyphRem_x0);
		int pv01 = readPixelBits(lineShift, colorScale, colorConversion, glyphX_x1, glyphRem_x1);
		int pv10 = readPixelBits(lineShift, colorScale, colorConversion, glyphX_x0 + blockWidth, glyphRem_x0);
		int pv11 = readPixelBits(lineShift, colorScale, colorConversion, glyphX_x1 + blockWidth, glyphRem_x1);

		return (int) ((pv00 * (1 - xFloat) * (1 - yFloat) +
					  pv01 * xFloat * (1 - yFloat) +
					  pv10 * yFloat * (1 - xFloat) +
					  pv11 * (xFloat*yFloat)));
	}

	/** Reads one pixel value of the glyph bitmap, masked and multiplied by colorScale. */
	private int readPixelBits(int lineShift, int colorScale_run, int colorScale, int offset, int glyphRemainder) {
		// The pixel in slot r occupies the bits starting at lineShift*r. For example, 2 bits in
		// slot 3 shift right by 6. Callers pass the mask as colorScale_run and the 0..255 factor
		// as colorScale, so the masking removes any sign extension from the byte read.
		int rawPV = RamManager.getRegion().getByte(offset);
		int pel = rawPV >> (lineShift * glyphRemainder);
		pel &= colorScale_run;
		pel *= colorScale;
		return pel;
	}

	private void putPixel(int currentX, int currentY, int pixel, byte blockMask) {
		/* Expand the pixel value to 8 bits */
		int color;
		// Repeats the pixel bits to fill 8 bits. Case 3 falls through on purpose: 2 becomes
		// 2|8=10, then 10|160=170. A 4-bit 9 becomes 0x99, and other masks keep the low byte.
		switch (blockMask) {
		case 3:
			pixel |= (pixel << 2);
		case 15:
			color = pixel | (pixel << 4);
			break;
		default:
			color = pixel & 0xff;
			break;
		}
		/* draw the pixel */
		Painter.drawPixel(currentX, currentY, color);
	}

	private int lookupGlyphIndex(RangeNode s, int codePoint, RangeNode bufferSlice, Cell charNumCaret, RangeNode bufferSlice2) {
		// Without a cache slice, every occurrence is searched.
		if (bufferSlice == null) {
			return searchGlyphIndex(s, codePoint, bufferSlice2);
		}
		return lookupCachedGlyph(s, codePoint, bufferSlice, charNumCaret, bufferSlice2);
	}

	private int lookupCachedGlyph(RangeNode s, int charValue, RangeNode bufferSlice, Cell charNumCaret, RangeNode bufferSlice2) {
		// One int slot per UTF-16 position, at charNumCaret*4. The caller must fill the slice with
		// UNSET_INDEX, size it for every position, and reuse it only for the same string, because
		// slots are keyed by position rather than by character.
		int cachedIndex = bufferSlice.getLowerBound() + (charNumCaret.getValue(0) << 2);
		int nOfs = bufferSlice.getInt(cachedIndex);
		if (nOfs != UNSET_INDEX) {
			return nOfs;
		}
		int glyphIndex = searchGlyphIndex(s, charValue, bufferSlice2);
		bufferSlice.setInt(cachedIndex, glyphIndex);
		return glyphIndex;
	}

	/**
	 * Ranges are getByte21 entries at getWord28, each holding a low and a high bound of getDepth
	 * bytes (2, 4 or otherwise 1), in ascending order. The glyph's table index is the number of
	 * code points in earlier ranges plus its position within its own range. Entries of 2 or 4
	 * bytes (flag64) at getWord30 give the glyph offset.
	 */
	private int searchGlyphIndex(RangeNode s, int c, RangeNode bufferSlice) {
		FontHeader fontHeader = getFontHeader(s);
		boolean fontExternal = FontHeader.hasFlag128(fontHeader);
		int format = FontHeader.getDepth(fontHeader);
		boolean fontMultiByteGlyph = FontHeader.hasFlag64(fontHeader);
		int nbElements = 2 * format;
		int itemLength = fontMultiByteGlyph ? 4 : 2;
		int nodeAddress = fontExternal ? bufferSlice.getLowerBound() : 0;
		int nEnd = FontHeader.getWord28(fontHeader);
		int nbRanges = FontHeader.getByte21(fontHeader);
		int nOffset = FontHeader.getWord30(fontHeader);
		
		int hashHit = 0;

		/* Scan the unicode ranges */
		for (int entryLoopIt = 0; entryLoopIt < nbRanges; entryLoopIt++) {
			if (fontExternal) {
				BaseDisplay.getIExternalLoader().readBlock(FontHeader.getVersion(fontHeader), nEnd, nbElements, bufferSlice);
			} else {
				nodeAddress = s.getLowerBound() + nEnd;
			}

			int unicodeRangeInf;
			int unicodeRangeSup;
			switch (format) {
			case 2:
				unicodeRangeInf = BitOps.swapCharIfLittle(RamManager.getRegion().getChar(nodeAddress));
				unicodeRangeSup = BitOps.swapCharIfLittle(RamManager.getRegion().getChar(nodeAddress + 2));
				break;
			case 4:
				unicodeRangeInf = BitOps.swapIntIfLittle(RamManager.getRegion().getInt(nodeAddress));
				unicodeRangeSup = BitOps.swapIntIfLittle(RamManager.getRegion().getInt(nodeAddress + 4));
				break;
			default:
				unicodeRangeInf = StackOps.toUnsignedChar(RamManager.getRegion().getByte(nodeAddress));
				unicodeRangeSup = StackOps.toUnsignedChar(RamManager.getRegion().getByte(nodeAddress + 1));
				break;
			}
			// Ranges are ascending, so a code point below this range is in none of the later ones.
			// A code point found in no range leaves nOffset at the first table entry.
			if (c < unicodeRangeInf) {
				// The glyph is not in this section, early stop.
				break;
			}
			/* Found the unicode range */
			if (c <= unicodeRangeSup) {
				// For example, with ranges U+0020..U+007E (95 code points) and U+00A0..U+00FF,
				// U+00A1 gives index 95+1=96, or 192 bytes with 2-byte entries.
				nOffset += (hashHit + (c - unicodeRangeInf)) * itemLength;
				break;
			}

			hashHit += (unicodeRangeSup - unicodeRangeInf + 1);
			nEnd += nbElements;
		}
		if (fontExternal) {
			BaseDisplay.getIExternalLoader().readBlock(FontHeader.getVersion(fontHeader), nOffset, itemLength, bufferSlice);
		} else {
			nodeAddress = s.getLowerBound() + nOffset;
		}
		if (fontMultiByteGlyph) {
			return BitOps.swapIntIfLittle(RamManager.getRegion().getInt(nodeAddress));
		}
		
		/* Glyph offsets are read as unsigned 16-bit values. */
		return BitOps.swapCharIfLittle(RamManager.getRegion().getChar(nodeAddress));
	}

	/** Checks whether the glyph and the 7 pixels of the truncation dots overflow the right edge. */
	private boolean exceedsRightEdge(boolean checkMaxX, int currentX, int glyphWidth, int clipMaxX) {
		// For example, x=100, a width of 8 and clipMaxX=110 give 100+8+6=114 > 110, so the row is
		// truncated.
		return checkMaxX && (currentX + glyphWidth + 7 - 1) > clipMaxX;
	}

	/**
	 * Returns the advance of the glyph at offset nOfs. For external fonts, 2 bytes at nOfs are
	 * requested into bufferSlice first and read from there.
	 */
	protected int readGlyphWidth(RangeNode fontPoint, int nOfs, RangeNode bufferSlice) {
		if (FontHeader.hasFlag128(getFontHeader(fontPoint))) {
			BaseDisplay.getIExternalLoader().readBlock(FontHeader.getVersion(getFontHeader(fontPoint)), nOfs, 2, bufferSlice);
			return glyphWidthAt(bufferSlice.getLowerBound(), FontHeader.hasFlag16(getFontHeader(fontPoint)));
		} else {
			return glyphWidthAt(fontPoint.getLowerBound() + nOfs, FontHeader.hasFlag16(getFontHeader(fontPoint)));
		}
	}

	protected int glyphWidthAt(int glyphAddress, boolean is2B_bitmap) {
		return GlyphSizes.advance(glyphAddress, is2B_bitmap);
	}

	/**
	 * A new header view at the font node's lower bound on each call; nothing is cached between
	 * calls.
	 */
	protected FontHeader getFontHeader(RangeNode fontPoint) {
		return new FontHeader(fontPoint.getLowerBound());
	}

	/**
	 * For external fonts, getChar18 bytes of glyph data are requested into bufferSlice2 and the
	 * slice start is returned. Otherwise the offset is added to the font node's lower bound.
	 */
	protected int resolveAddress(RangeNode fontPoint, int glyphNum, RangeNode bufferSlice2) {
		if (FontHeader.hasFlag128(getFontHeader(fontPoint))) {
			BaseDisplay.getIExternalLoader().readBlock(FontHeader.getVersion(getFontHeader(fontPoint)), glyphNum,
					FontHeader.getChar18(getFontHeader(fontPoint)), bufferSlice2);
			return bufferSlice2.getLowerBound();
		} else {
			return fontPoint.getLowerBound() + glyphNum;
		}
	}

	private boolean hasItalicFlag(byte stringStyle) {
		return (stringStyle & 2) != 0;
	}

	private boolean hasBoldFlag(byte stringStyle) {
		return (stringStyle & 1) != 0;
	}

	private int copyFontData(FontHeader fontHeader, int readStartOfs, int lineLen, RangeNode s2) {
		if (FontHeader.hasFlag128(fontHeader)) {
			int fontHandle = FontHeader.getVersion(fontHeader);
			// A failed external read releases the font handle and passes on the loader's result.
			int res = BaseDisplay.getIExternalLoader().readBlock(fontHandle, readStartOfs, lineLen, s2);
			if (res != 0) {
				BaseDisplay.getIExternalLoader().releaseFont(fontHandle);
			}
			return res;
		} else {
			int nodeOffset = fontHeader.offset();
			// An internal font is copied from its header offset plus readStartOfs, and the copy
			// reports 0.
			RamManager.getRegion().moveBytes(nodeOffset + readStartOfs, s2.getLowerBound(), lineLen);
			return 0;
		}
	}

	/**
	 * Returns the char from stringData, byteCoded in 2 bytes and update byteNumber.
	 */
	private int readCharUnit(RangeNode s1, int stringSize, Cell byteNumber) {
		// byteNumber counts UTF-16 units, so unit n is read at lower bound + 2n.
		char newChar = s1.getChar(s1.getLowerBound() + (byteNumber.getValue(0) << 1));
		byteNumber.setValue(0, byteNumber.getValue(0) + 1);
		return newChar;
	}

	private boolean isHighSurrogate(int ch) {
		return HIGH_SURROGATE_START <= ch && ch <= HIGH_SURROGATE_END;
	}

	private boolean isLowSurrogate(int ch) {
		return LOW_SURROGATE_START <= ch && ch <= LOW_SURROGATE_END;
	}

	private int combineSurrogates(int high, int low) {
		// For example, D83D and DE00 give (0x3D << 10) + 0x200 + 0x10000 = 0x1F600.
		return ((high - HIGH_SURROGATE_START) << 10) + (low - LOW_SURROGATE_START) + SUPPLEMENTARY_OFFSET;
	}

	private int readCodePoint(RangeNode s1, int size, Cell charNumber, Cell byteNumber) {
		// Records where this code point starts before reading, for the glyph cache. A high
		// surrogate at the end of the string, or one followed by a non-low unit, is returned on
		// its own.
		charNumber.setValue(0, byteNumber.getValue(0));
		int codePoint = readCharUnit(s1, size, byteNumber);
		if (isHighSurrogate(codePoint) && byteNumber.getValue(0) < size) {
			int low = readCharUnit(s1, size, byteNumber);
			if (isLowSurrogate(low)) {
				return combineSurrogates(codePoint, low);
			}
			/* Not a surrogate pair: unread the second unit */
			byteNumber.setValue(0, byteNumber.getValue(0) - 1);
		}
		return codePoint;
	}
}
