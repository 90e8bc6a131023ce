/*
 * Lets the front panel accept JPEG, BMP, PNG and GIF images as if hardware decoded them. configure
 * reads the enabled formats from a system property into static flags; decode copies the encoded
 * bytes, reads them with ImageIO and keeps the result only when its leading bytes match an enabled
 * format. draw then copies the decoded pixels into the image at a buffer index. configure must run
 * first, since every flag starts false and decode returns null while all of them stay false.
 */
package com.fenreren.graphics.image;

import ej.fp.Image;
import ej.fp.widget.MicroUIDisplay;

import java.awt.image.BufferedImage;
import java.io.IOException;

import pelreRix.selroTra.RangeNode;

/**
 * Simulates hardware image decoders for the formats listed in a system property.
 */
public class HardwareImageDecoders {
	
	private final static String decodersListProperty = "frontpanel.display.hardwareImageDecoders.list";
	private final static String LIST_SEPARATOR = ",";
	
	
	private static boolean jpegEnabled;
	private static boolean bmpEnabled;
	private static boolean pngEnabled;
	private static boolean gifEnabled;

	public static void configure() {
		try {
			// A missing property makes getProperty return null and split throw the
			// NullPointerException caught below, so all flags stay false.
			String[] decoders = System.getProperty(decodersListProperty).split(LIST_SEPARATOR);
			for (int i = decoders.length; --i >= 0;) {
				// Names are trimmed and lowercased, so " PNG" enables PNG; unknown names are
				// ignored, and flags are only ever set, never cleared.
				String decoderName = decoders[i].trim().toLowerCase();
				if (decoderName.equals("jpg") || decoderName.equals("jpeg")) {
					jpegEnabled = true;
				} else if (decoderName.equals("bmp")) {
					bmpEnabled = true;
				} else if (decoderName.equals("png")) {
					pngEnabled = true;
				} else if (decoderName.equals("gif")) {
					gifEnabled = true;
				}
			}
		} catch (NullPointerException e) {
			; // no property list provided; do nothing
		}
	}

	public static DecodedImage decode(RangeNode node, int length) {
		try {
			DecodedImage result = new DecodedImage(node, length);
			byte[] data = result.data;
			// The checks run in JPEG, PNG, BMP, GIF order on the copied bytes, after ImageIO has
			// already read them.
			if (isJpeg(data) || isPng(data) || isBmp(data) || isGif(data)) {
				return result;
			}
		} catch (IOException exc) {
			// IO error
		}
		// Reached both for a format that is disabled or unmatched and for an IOException while
		// reading.
		return null;
	}

	public static void draw(MicroUIDisplay display, DecodedImage image, int frontBufferIndex) {
		Image hardwareImage = ImageManager.getImage(frontBufferIndex);
		BufferedImage softImage = image.image;
		int w = image.getWidth();
		int h = image.getHeight();
		for (int y = h; --y >= 0;) {
			for (int x = w; --x >= 0;) {
				// getRGB gives a packed ARGB value, which is written unchanged into the image at
				// frontBufferIndex.
				hardwareImage.drawPixel(x, y, softImage.getRGB(x, y));
			}
		}
	}

	private static boolean isJpeg(byte[] data) {
		return jpegEnabled && data[0] == (byte) 0xFF && data[1] == (byte) 0xD8;
	}

	private static boolean isPng(byte[] data) {
		// Compares against the eight-byte PNG file signature.
		return pngEnabled && data[0] == (byte) 0x89 && data[1] == (byte) 0x50 && data[2] == (byte) 0x4E
				&& data[3] == (byte) 0x47 && data[4] == (byte) 0x0D && data[5] == (byte) 0x0A && data[6] == (byte) 0x1A
				&& data[7] == (byte) 0x0A;
	}

	private static boolean isBmp(byte[] data) {
		return bmpEnabled && data[0] == (byte) 'B' && data[1] == (byte) 'M';
	}

	private static boolean isGif(byte[] data) {
		return gifEnabled && data[0] == (byte) 'G' && data[1] == (byte) 'I' && data[2] == (byte) 'F'
				&& data[3] == (byte) '8' && data[5] == (byte) 'a';
	}
}
