/*
 * Builds image files byte by byte and loads them with loadImageFromBytes into 32-byte contexts,
 * then checks pixels with readPixel. PNGs come from png, chunk, zlib and filter, or from
 * hand-packed deflate bits in Bits. BMP and raw files are built with ByteBuffer, and the GIF with
 * ImageIO. Each test that loads or opens an image first calls DisplayFixture.context, which sets
 * the decoder properties and starts the display. A positive result is a loaded image, the broken
 * PNGs give -3, and an oversized off-screen gives -2.
 */
package com.fenreren.microbsp.microui.natives;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.fenreren.frontpanel.image.format.Rgb444Format;

/**
 * Image decoding (PNG, BMP, raw, hardware) and off-screen image natives, called as the host calls them.
 */
@Timeout(20)
class ImageNativesTest {

	/** A 40x30 RGB image: a pattern that deflate codes with matches. */
	static int rgb(int x, int y) {
		// Red is x * 6, green cycles 0, 100, 200 every four columns shifted by row, and blue is y
		// * 8. For example, rgb(5, 2) has red 30, green ((1 + 2) % 3) * 100 = 0 and blue 16,
		// giving 0xFF1E0010. The repeating green gives deflate matches.
		return 0xFF000000 | (x * 6) << 16 | ((x / 4 + y) % 3) * 100 << 8 | (y * 8);
	}

	@Test
	void pngIsDecodedIntoAnImageOfItsOwnContext() {
		DisplayFixture.context(0);
		// Each row is one filter-type byte followed by 40 pixels of three bytes: 121 bytes.
		byte[] raw = new byte[30 * 121];
		for (int y = 0; y < 30; y++) {
			raw[y * 121] = (byte) (y % 5); // every filter type
			for (int x = 0; x < 40; x++) {
				ByteBuffer.wrap(raw, y * 121 + 1 + x * 3, 3).put((byte) (rgb(x, y) >> 16)).put((byte) (rgb(x, y) >> 8)).put((byte) rgb(x, y));
			}
		}
		// Turns the plain rows into filtered bytes, so the decoder has to undo each filter to get
		// rgb back.
		filter(raw, 121, 3);
		for (int level : new int[] {0, 9}) { // stored, then dynamic Huffman codes
			byte[] gc = new byte[32];
			int[] format = {-1};
			// Depth 8, colour type 2 (truecolour) and no interlace.
			byte[] file = png(40, 30, 8, 2, 0, zlib(raw, level));
			assertTrue(NSystemDisplay.loadImageFromBytes(file, 0, file.length, format, gc) > 0);
			assertEquals(2, format[0]);
			assertEquals(40, ByteBuffer.wrap(gc).getShort(4));
			for (int y = 0; y < 30; y++) {
				for (int x = 0; x < 40; x++) {
					assertEquals(rgb(x, y), NSystemDisplay.readPixel(gc, x, y), x + "," + y);
				}
			}
			// Without an alpha channel or tRNS chunk the image is opaque.
			assertFalse(NSystemDisplay.isTransparent(gc));
		}
	}

	@Test
	void paletteAndTransparencyGiveAlphaAndDoNotLeakIntoTheNextImage() {
		DisplayFixture.context(0);
		// 5x2, 2 bits per index: 0 1 2 0 1 / 2 2 1 0 0, entry 1 half transparent
		byte[] raw = {0, 0b00011000, 0b01000000, 0, (byte) 0b10100100, 0};
		byte[] plte = {(byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255};
		byte[] gc = new byte[32];
		// Colour type 3 (palette) at 2 bits per index. tRNS gives entry 0 alpha 255 and entry 1
		// alpha 128, and entry 2 has no alpha, so it stays opaque.
		byte[] file = png(5, 2, 2, 3, 0, zlib(raw, 9), "PLTE", plte, "tRNS", new byte[] {(byte) 255, (byte) 128});
		assertTrue(NSystemDisplay.loadImageFromBytes(file, 0, file.length, new int[] {-1}, gc) > 0);
		int[] expected = {0xFFFF0000, 0x8000FF00, 0xFF0000FF, 0xFFFF0000, 0x8000FF00, 0xFF0000FF, 0xFF0000FF, 0x8000FF00, 0xFFFF0000, 0xFFFF0000};
		for (int i = 0; i < 10; i++) {
			assertEquals(expected[i], NSystemDisplay.readPixel(gc, i % 5, i / 5));
		}
		assertTrue(NSystemDisplay.isTransparent(gc));
		// RGB (fixed Huffman codes, with a match): a key makes red transparent, then the same
		// pixels without a key are all opaque
		raw = new byte[] {0, (byte) 255, 0, 0, 0, 0, 0};
		// An RGB transparency key is three 16-bit samples, here 0x00FF, 0, 0, which is red.
		byte[] key = {0, (byte) 255, 0, 0, 0, 0};
		file = png(2, 1, 8, 2, 0, zlib(raw, 9), "tRNS", key);
		assertTrue(NSystemDisplay.loadImageFromBytes(file, 0, file.length, new int[] {-1}, gc) > 0);
		// The keyed colour keeps its RGB and gets alpha 0.
		assertEquals(0x00FF0000, NSystemDisplay.readPixel(gc, 0, 0));
		file = png(2, 1, 8, 2, 0, zlib(raw, 9));
		assertTrue(NSystemDisplay.loadImageFromBytes(file, 0, file.length, new int[] {-1}, gc) > 0);
		// Same context, no key: red stays opaque, so the earlier key is not carried over.
		assertEquals(0xFFFF0000, NSystemDisplay.readPixel(gc, 0, 0));
		assertEquals(0xFF000000, NSystemDisplay.readPixel(gc, 1, 0));
		assertFalse(NSystemDisplay.isTransparent(gc));
	}

	@Test
	void interlacedPngNarrowerThanSomePassesIsDecoded() {
		DisplayFixture.context(0);
		// 2x8 gray: passes 2 and 4 have rows but no columns, so no bytes
		int[][] passes = {{0, 0, 8, 8}, {0, 4, 8, 8}, {4, 0, 8, 4}, {0, 2, 4, 4}, {2, 0, 4, 2}, {0, 1, 2, 2}, {1, 0, 2, 1}};
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int[] pass : passes) {
			// The condition pass[1] < 2 skips passes that start past the last column entirely,
			// with no filter byte either, since PNG sends nothing for an empty pass.
			for (int y = pass[0]; y < 8 && pass[1] < 2; y += pass[2]) {
				raw.write(0);
				for (int x = pass[1]; x < 2; x += pass[3]) {
					// Gray value y * 30 + x * 7, so (1, 7) is 217. The expected pixel copies it
					// into all three channels.
					raw.write(y * 30 + x * 7);
				}
			}
		}
		byte[] gc = new byte[32];
		// Colour type 0 (gray) with interlace 1, Adam7.
		byte[] file = png(2, 8, 8, 0, 1, zlib(raw.toByteArray(), 9));
		assertTrue(NSystemDisplay.loadImageFromBytes(file, 0, file.length, new int[] {-1}, gc) > 0);
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 2; x++) {
				assertEquals(0xFF000000 | (y * 30 + x * 7) * 0x010101, NSystemDisplay.readPixel(gc, x, y), x + "," + y);
			}
		}
	}

	@Test
	void brokenPngIsRefused() {
		DisplayFixture.context(0);
		byte[] file = png(1, 1, 8, 0, 0, zlib(new byte[] {0, 9}, 9));
		byte[] crc = file.clone();
		// IEND takes the last 12 bytes and IDAT's CRC the 4 before them, so length - 13 is the
		// CRC's last byte.
		crc[crc.length - 13]++; // IDAT's CRC
		byte[] adler = file.clone();
		adler[adler.length - 17]++; // last byte of the zlib stream
		byte[] length = file.clone();
		// The signature takes 8 bytes and IHDR takes 12 + 13 = 25, so IDAT's length field starts
		// at 33.
		length[33] = (byte) 0xFF; // IDAT's length, high bit set
		for (byte[] broken : new byte[][] {crc, adler, length}) {
			assertEquals(-3, NSystemDisplay.loadImageFromBytes(broken, 0, broken.length, new int[] {-1}, new byte[32]));
		}
	}

	@Test
	void blockWithoutDistanceCodesCanBeFollowedByAnotherBlock() {
		DisplayFixture.context(0);
		// dynamic block, literals 0 (code 0), 0x80 (10) and end (11), no distance code; then an empty fixed block
		Bits bits = new Bits().put(0x78, 8).put(0x01, 8).put(0, 1).put(2, 2).put(0, 5).put(0, 5).put(14, 4);
		// The lengths follow deflate's order 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13,
		// 2, 14, 1, so the four 2s go to 18, 0, 2 and 1.
		for (int length : new int[] {0, 0, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 2}) {
			bits.put(length, 3);
		}
		// code length codes: 0 = 00, 1 = 01, 2 = 10, 18 = 11 (11 + 7 bits zeros)
		bits.huff(1, 2).huff(3, 2).put(116, 7).huff(2, 2).huff(3, 2).put(116, 7).huff(2, 2).huff(0, 2);
		// The block's data is filter byte 0, sample 0x80 and end of block. Then comes a final
		// fixed block (BFINAL 1, BTYPE 1) holding only the 7-bit end code, padded to a byte.
		bits.huff(0, 1).huff(2, 2).huff(3, 2).put(1, 1).put(1, 2).put(0, 7).align();
		// s1 = 1 + 0 + 0x80 = 129 and s2 = 1 + 129 = 130, written high byte first.
		bits.put(0, 8).put(130, 8).put(0, 8).put(129, 8); // Adler-32 of 0, 0x80
		byte[] gc = new byte[32];
		byte[] file = png(1, 1, 8, 0, 0, bits.out.toByteArray());
		assertTrue(NSystemDisplay.loadImageFromBytes(file, 0, file.length, new int[] {-1}, gc) > 0);
		assertEquals(0xFF808080, NSystemDisplay.readPixel(gc, 0, 0));
	}

	@Test
	void monochromeBmpIsDecoded() {
		DisplayFixture.context(0);
		// 10x2, palette blue and yellow, rows bottom-up padded to 4 bytes
		ByteBuffer bmp = ByteBuffer.allocate(70).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		// File header: signature, file size 70, reserved 0, and pixels at 62, which is 14 + 40
		// header bytes plus two 4-byte palette entries.
		bmp.put((byte) 'B').put((byte) 'M').putInt(70).putInt(0).putInt(62);
		// A 40-byte info header: width 10, positive height 2 (bottom-up), 1 plane, 1 bit per
		// pixel, no compression, 8 image bytes, then 16 zero bytes of resolution and colour
		// counts.
		bmp.putInt(40).putInt(10).putInt(2).putShort((short) 1).putShort((short) 1).putInt(0).putInt(8).putLong(0).putLong(0);
		// Entries are stored blue, green, red, unused, so 0x0000FF is blue and 0xFFFF00 is yellow.
		bmp.putInt(0x0000FF).putInt(0xFFFF00);
		// The first stored row is y = 1: pixels 0 to 3 yellow, then blue. Row y = 0 has yellow at
		// pixel 0 and at pixel 9, which is bit 6 of its second byte.
		bmp.put(new byte[] {(byte) 0b11110000, 0, 0, 0, (byte) 0b10000000, 0b01000000, 0, 0});
		byte[] gc = new byte[32];
		int[] format = {-1};
		assertTrue(NSystemDisplay.loadImageFromBytes(bmp.array(), 0, 70, format, gc) > 0);
		assertEquals(2, format[0]);
		assertEquals(0xFFFFFF00, NSystemDisplay.readPixel(gc, 0, 0));
		assertEquals(0xFF0000FF, NSystemDisplay.readPixel(gc, 1, 0));
		assertEquals(0xFFFFFF00, NSystemDisplay.readPixel(gc, 9, 0));
		assertEquals(0xFFFFFF00, NSystemDisplay.readPixel(gc, 3, 1));
		assertEquals(0xFF0000FF, NSystemDisplay.readPixel(gc, 4, 1));
		assertFalse(NSystemDisplay.isTransparent(gc));
	}

	@Test
	void rawImagesAreLoadedInTheirFormat() {
		DisplayFixture.context(0);
		// RGB565 3x1, opaque, with a 2 byte gap before the pixels; then 2 bit gray 3x2, a byte per row
		byte[] rgb565 = raw(3, 1, 4, 4, 2, 0x00, 0xF8, 0xE0, 0x07, 0x1F, 0x00);
		// Two bits per pixel, lowest pair first: 0b00110100 gives 0, 1, 3 and 0b00001110 gives 2,
		// 3, 0.
		byte[] gray = raw(3, 2, 14, 0, 0, 0b00110100, 0b00001110);
		byte[] gc = new byte[32];
		int[] format = {-1};
		assertTrue(NSystemDisplay.loadImageFromBytes(rgb565, 0, rgb565.length, format, gc) > 0);
		assertEquals(4, format[0]);
		assertArrayEquals(new int[] {0xFFF80000, 0xFF00FC00, 0xFF0000F8},
				new int[] {NSystemDisplay.readPixel(gc, 0, 0), NSystemDisplay.readPixel(gc, 1, 0), NSystemDisplay.readPixel(gc, 2, 0)});
		assertFalse(NSystemDisplay.isTransparent(gc));
		assertTrue(NSystemDisplay.loadImageFromBytes(gray, 0, gray.length, format, gc) > 0);
		int[] levels = {0xFF000000, 0xFF555555, 0xFFAAAAAA, 0xFFFFFFFF};
		int[] values = {0, 1, 3, 2, 3, 0};
		for (int i = 0; i < 6; i++) {
			assertEquals(levels[values[i]], NSystemDisplay.readPixel(gc, i % 3, i / 3));
		}
		// With flags 0 rather than 4, the gray image is reported transparent even though each of
		// its pixels reads opaque.
		assertTrue(NSystemDisplay.isTransparent(gc));
	}

	@Test
	void rgb444ColoursAreSixteenBits() {
		// Keeps the top four bits of alpha, red, green and blue: F, 8, C, 4.
		assertEquals(0xF8C4, new Rgb444Format(null, null).convertColor(0xFF88CC44));
	}

	/** A raw image file: signature, width, height, format, flags, two u16, gap, u16, gap bytes and data. */
	static byte[] raw(int w, int h, int format, int flags, int gap, int... data) {
		// All fields are little-endian, and the 20-byte header ends with three u16: the width
		// again, the gap and 0. The data then starts gap bytes after the header.
		ByteBuffer file = ByteBuffer.allocate(20 + gap + data.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		file.put("MEJ_IMG\0".getBytes()).putShort((short) w).putShort((short) h).put((byte) format).put((byte) flags);
		file.putShort((short) w).putShort((short) gap).putShort((short) 0).position(20 + gap);
		for (int b : data) {
			file.put((byte) b);
		}
		return file.array();
	}

	@Test
	void gifGoesToTheHardwareDecoder() throws IOException {
		DisplayFixture.context(0);
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0x3366CC);
		image.setRGB(1, 0, 0xFFFFFF);
		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		ImageIO.write(image, "gif", gif);
		byte[] gc = new byte[32];
		// GIF is in the hardware decoder list that DisplayFixture sets, and this test accepts 0 as
		// well as positive results.
		assertTrue(NSystemDisplay.loadImageFromBytes(gif.toByteArray(), 0, gif.size(), new int[] {-1}, gc) >= 0);
		assertEquals(0xFF3366CC, NSystemDisplay.readPixel(gc, 0, 0));
		assertEquals(0xFFFFFFFF, NSystemDisplay.readPixel(gc, 1, 0));
	}

	@Test
	void offScreenIsDrawnConvertedAndClosed() {
		DisplayFixture.context(0);
		byte[] gc = new byte[32];
		int id = NSystemDisplay.openOffScreen(20, 10, 0, gc);
		assertTrue(id > 0);
		// The id is also written big-endian at offset 0 of the context.
		assertEquals(id, ByteBuffer.wrap(gc).getInt(0));
		DisplayFixture.foreground(gc, 0xFF00FF00);
		NSystemDisplay.drawHLine(gc, 0, 3, 20, 0);
		assertEquals(0xFF00FF00, NSystemDisplay.readPixel(gc, 5, 3));
		// Pixels not drawn on the off-screen read 0, fully transparent.
		assertEquals(0, NSystemDisplay.readPixel(gc, 5, 4));
		// rows 2 to 4 copied into RGB565
		byte[] copy = new byte[32];
		// Rows 2 to 4 become rows 0 to 2 of a format-4 copy of height 3.
		int copyId = NSystemDisplay.convertImage(gc, 0, 2, 20, 3, 4, copy);
		assertEquals(3, ByteBuffer.wrap(copy).getShort(6));
		// Green in RGB565 keeps six bits, so 0xFF reads back as 0xFC. The transparent row reads
		// opaque black.
		assertEquals(0xFF00FC00, NSystemDisplay.readPixel(copy, 5, 1));
		assertEquals(0xFF000000, NSystemDisplay.readPixel(copy, 5, 2));
		NSystemDisplay.closeOffScreen(copyId, true);
		// Once the copy is closed, the next open reuses its id.
		assertEquals(copyId, NSystemDisplay.openOffScreen(4, 4, 2, copy));
		// more than the working memory holds
		assertEquals(-2, NSystemDisplay.openOffScreen(4000, 4000, 2, new byte[32]));
	}

	/** Bits of a deflate stream, lowest first. */
	static class Bits {
		/**
		 * Bits fill the current byte from its lowest bit, and count is how many of its bits are
		 * set so far.
		 */
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int buffer, count;

		Bits put(int value, int n) {
			for (int i = 0; i < n; i++) {
				// Values are written from their lowest bit, as deflate packs header fields and
				// extra bits.
				buffer |= (value >> i & 1) << count;
				if (++count == 8) {
					align();
				}
			}
			return this;
		}

		/** A Huffman code, sent from its top bit. */
		Bits huff(int code, int n) {
			// Deflate packs Huffman codes from their most significant bit, so the bits are sent in
			// reverse.
			for (int i = n - 1; i >= 0; i--) {
				put(code >> i, 1);
			}
			return this;
		}

		/**
		 * Writes the partial byte with its high bits zero. With no pending bits it writes nothing.
		 */
		Bits align() {
			if (count > 0) {
				out.write(buffer);
			}
			buffer = count = 0;
			return this;
		}
	}

	// Applies to each row the filter its first byte names, bpp bytes per pixel.
	static void filter(byte[] raw, int row, int bpp) {
		// Rows and bytes run backwards, so the left, upper and upper-left bytes each prediction
		// reads are still unfiltered. i > 0 skips the filter-type byte.
		for (int r = raw.length / row - 1; r >= 0; r--) {
			for (int i = row - 1; i > 0; i--) {
				int p = r * row + i;
				int a = i > bpp ? raw[p - bpp] & 0xFF : 0;
				int b = r > 0 ? raw[p - row] & 0xFF : 0;
				int c = i > bpp && r > 0 ? raw[p - row - bpp] & 0xFF : 0;
				// Paeth with p = a + b - c: pa = |p - a|, pb = |p - b|, pc = |p - c|, with ties
				// going to a, then b.
				int pa = Math.abs(b - c), pb = Math.abs(a - c), pc = Math.abs(a + b - 2 * c);
				int[] predictor = {0, a, b, (a + b) / 2, pa <= pb && pa <= pc ? a : pb <= pc ? b : c};
				// Byte subtraction wraps modulo 256. For example, Sub with byte 10 and left byte 4
				// stores 6.
				raw[p] -= predictor[raw[r * row]];
			}
		}
	}

	static byte[] zlib(byte[] raw, int level) {
		Deflater deflater = new Deflater(level);
		deflater.setInput(raw);
		deflater.finish();
		// One deflate call after finish writes the stream, with its zlib header and Adler-32, into
		// a buffer of twice the input plus 64 bytes. The copy trims it to the bytes written.
		byte[] out = new byte[raw.length * 2 + 64];
		int n = deflater.deflate(out);
		deflater.end();
		return Arrays.copyOf(out, n);
	}

	/** A PNG file: IHDR, the chunks given as type and data pairs, one IDAT and IEND. */
	static byte[] png(int w, int h, int depth, int colorType, int interlace, byte[] zlib, Object... chunks) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		// IHDR is 13 big-endian bytes: width, height, depth, colour type, zero compression and
		// filter methods (the short), then interlace.
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) depth).put((byte) colorType).putShort((short) 0).put((byte) interlace).array());
		// Extra chunks come in type and data pairs and go between IHDR and IDAT.
		for (int i = 0; i < chunks.length; i += 2) {
			chunk(out, (String) chunks[i], (byte[]) chunks[i + 1]);
		}
		chunk(out, "IDAT", zlib);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	/**
	 * Writes a length, type, data and CRC chunk. The CRC covers type and data but not the length.
	 */
	static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes());
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes());
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
