/*
 * Copies length bytes, starting at the node's lower bound, into a new array and decodes them with
 * ImageIO, keeping the node, the copy and the resulting image together.
 */
package com.fenreren.graphics.image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import pelreRix.selroTra.RangeNode;

/**
 * An image read with ImageIO, together with a copy of its encoded bytes.
 */
public class DecodedImage {
	
	public final BufferedImage image;
	public final RangeNode source;
	public final byte[] data;

	public DecodedImage(RangeNode node, int length) throws IOException {
		byte[] dataCopy = new byte[length];
		int start = node.getLowerBound();
		for (int i = length; --i >= 0;) {
			dataCopy[i] = node.getByte(start + i);
		}

		// ImageIO.read returns null when no installed reader recognizes the bytes, and image is
		// then null.
		image = ImageIO.read(new ByteArrayInputStream(dataCopy));
		
		this.source = node;
		this.data = dataCopy;
	}
	
	public boolean isSource(RangeNode node) {
		// Compares by identity, so an equal range in another node gives false.
		return source == node;
	}
	
	public int getWidth() {
		return image.getWidth();
	}
	
	public int getHeight() {
		return image.getHeight();
	}
}
