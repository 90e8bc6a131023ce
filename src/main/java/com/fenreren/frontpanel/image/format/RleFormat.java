/*
 * Decodes run-length encoded RGB565 images into the decoder's image, row by row from the top left.
 * render clears the image to 0, then reads 16 bit tokens until every row is covered. A color run
 * repeats the one pixel that follows its token, a literal run copies the pixels that follow, and a
 * skip leaves pixels at 0. Runs wrap across row ends.
 */
package com.fenreren.frontpanel.image.format;

import com.fenreren.solvaLia.BitOps;
import com.fenreren.graphics.image.AbstractBaseRenderer;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.microbsp.microui.Tools;

import ej.fp.widget.MicroUIDisplay;

/**
 * RLE format renderer for RGB565 pixels.
 */
public class RleFormat extends AbstractBaseRenderer {
	/**
	 * The top 2 bits of each token select the operation, and its low 14 bits, kept by COUNT_MASK,
	 * give a pixel count from 0 to 16383.
	 */
	private static final char OP_SHIFT = 14;

	//@formatter:off
	private static final char OP_MASK = 0b11 << OP_SHIFT;

	// Run operations
	private static final char OP_RUN_COLOR = 0b00 << OP_SHIFT;
	private static final char COUNT_MASK = (1 << OP_SHIFT) - 1;
	
	private static final char OP_ZERO = 0b00 << OP_SHIFT;
	private static final char OP_RUN_LITERAL = 0b01 << OP_SHIFT;
	private static final char OP_SKIP = 0b11 << OP_SHIFT;
	//@formatter:on
	
	public RleFormat(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}

	@Override
	protected void render(byte[] data, boolean bigEndian) {
		int index = BitOps.alignTo(12, 4);
		int x = 0;
		int y = 0;
		
		int width = decoder.getImage().getWidth();
		int height = decoder.getImage().getHeight();
		
		// Skipped pixels stay at 0 only because of this clear, since OP_SKIP draws nothing.
		decoder.getImage().fillRectangle(0, 0, width, height, 0);
		
		while (y < height) {
			// Each token holds a 2 bit operation and a 14 bit pixel count
			int token = Tools.get16(data, index, bigEndian);
			
			char op = (char) (token & OP_MASK);
			int count = token & COUNT_MASK;
			
			switch (op) {
				case OP_RUN_COLOR:
					index += 2;
					int color = toArgb565(Tools.get16(data, index, bigEndian));
					while (count != 0) {
						// A run that passes the row end draws to the last column and carries the
						// rest to the next row: with width 10, x 7 and count 5, it draws 7 to 9,
						// then 0 to 1 on the next row, leaving x at 2.
						int xend = x + count;

						if (xend > width) {
							count = xend - width;
							xend = width - 1;
						} else {
							count = 0;
							xend = xend - 1;
						}
						
						decoder.getImage().drawLine(x, y, xend, y, color);
						
						if (count > 0) {
							x = 0;
							y = y + 1;
						} else {
							x = xend + 1;
							
							if (x == width) {
								x = 0;
								y = y + 1;
							}
						}
					}
					// Steps past the color value; the token was passed before the color was read,
					// so a color run takes 4 bytes.
					index += 2;
					break;

				case OP_RUN_LITERAL:
					index += 2;
					while (--count >= 0) {
						int pixel = Tools.get16(data, index, bigEndian);
						
						drawPixel(x, y, toArgb565(pixel));
						
						x = x + 1;
						
						if (x >= width) {
							x = 0;
							y = y + 1;
						}
						
						// A literal run takes 2 bytes for the token plus 2 per pixel, so count 3
						// advances index by 8.
						index += 2;
					}
					break;
					
				case OP_SKIP:
					while (count != 0) {
						int xend = x + count;

						// Skipping past the row end moves to the next row and keeps the remainder,
						// so a skip can span several rows without drawing.
						if (xend > width) {
							y = y + 1;
							x = 0;
							count = xend - width;
						} else {
							count = 0;

							if (xend == width) {
								xend = 0;
								y = y + 1;
							}
							
							x = xend;
						}
					}
					index += 2;
					break;
			}
		}
	}
	
	private int toArgb565(int raw) {
		return 0xff000000 
				| (raw & 0xf800) << 8
				| (raw & 0x07e0) << 5
				| (raw & 0x001f) << 3;
	}
	
	@Override
	public int getSize() {
		return 1;
	}
}
