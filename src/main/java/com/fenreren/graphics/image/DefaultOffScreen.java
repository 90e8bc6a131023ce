/*
 * Implements the off-screen decoder with three algorithm objects that only the availability checks
 * create. isReady builds the two PNG algorithms used by decode and getPngFormat, and isStarted
 * builds the BMPM algorithm used by decodeOffScreen and getBmpFormat, so each check must run
 * before its matching methods. Both decode paths return -1 when no algorithm accepts the bytes and
 * otherwise return the algorithm's own result.
 */
package com.fenreren.graphics.image;

import com.fenreren.solvaLia.RenderHeader;
import com.fenreren.graphics.image.bmpm.BmpImageDecoder;
import com.fenreren.core.image.png.PackedDecoder;
import com.fenreren.core.image.png.PlanarDecoder;

import pelreRix.selroTra.MemoryView;
import pelreRix.selroTra.RangeNode;

/**
 * Default off-screen decoder: two algorithms for PNG images and one for BMPM images.
 */
public class DefaultOffScreen implements OffScreenDecoder {
	
	public byte marker;
	
	/**
	 * Creates the PNG decoding algorithms.
	 */
	public boolean isReady() {
		// Each call replaces both algorithms with new instances.
		firstAlgorithm = new PackedDecoder();
		secondAlgorithm = new PlanarDecoder();
		return true;
	}

	public int decode(RangeNode imageRange, int imageLength, int format, MemoryView header) {
		// The packed algorithm is tried first, and the planar one only when the packed one rejects
		// the image.
		if (firstAlgorithm.canDecode(imageRange, imageLength)) {
			// The header must be a RenderHeader, since the algorithms take that type.
			return firstAlgorithm.decode(imageRange, imageLength, format, (RenderHeader) header);
		} else if (secondAlgorithm.canDecode(imageRange, imageLength)) {
			return secondAlgorithm.decode(imageRange, imageLength, format, (RenderHeader) header);
		}
		return -1;
	}

	public int getPngFormat() {
		// Reports the first algorithm's default format even when the second one did the decoding.
		return firstAlgorithm.getDefaultFormat();
	}

	/**
	 * Creates the BMPM decoding algorithm.
	 */
	public boolean isStarted() {
		thirdAlgorithm = new BmpImageDecoder();
		return true;
	}

	public int decodeOffScreen(RangeNode imageRange, int imageLength, int format, MemoryView header) {
		if (!thirdAlgorithm.canDecode(imageRange, imageLength)) {
			return -1;
		}
		return thirdAlgorithm.decode(imageRange, imageLength, format, (RenderHeader) header);
	}

	public int getBmpFormat() {
		return thirdAlgorithm.getDefaultFormat();
	}
	
	/**
	 * A lazily created instance, separate from the one DecoderFactory.getInstance creates and
	 * hands to the PNG and BMPM decoders.
	 */
	static DefaultOffScreen instance;

	/**
	 * 
	 * Returns the instance.
	 * 
	 * @return the instance
	 */
	public static DefaultOffScreen getInstance() {
		if (instance == null) {
			instance = new DefaultOffScreen();
		}
		return instance;
	}
	
	PackedDecoder firstAlgorithm;
	PlanarDecoder secondAlgorithm;
	BmpImageDecoder thirdAlgorithm;
		
}
