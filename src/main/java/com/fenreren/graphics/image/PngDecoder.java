package com.fenreren.graphics.image;

import pelreRix.selroTra.MemoryView;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.UnsupportedOps;
import pelreRix.selroTra.selroTra.StackOps;

/**
 * Decoder of PNG images, backed by the shared off-screen decoder.
 */
public class PngDecoder implements Decoder {

	public byte bitDepthOverride;
	
	/**
	 * Constructor
	 */
	public PngDecoder() {
		// nothing to do here
	}

	@Override
	public int decode(RangeNode node, int length, int format, MemoryView header) {
		return getDecoder().decode(node, length, format, header);
	}
	
	@Override
	public int getFormat() {
		return getDecoder().getPngFormat();
	}
	
	@Override
	public boolean isAvailable() {
		return getDecoder().isReady();
	}

	@Override
	public int getDisplaySize() {
		return UnsupportedOps.unsupportedToInt(StackOps.internString("DISPLAY_SIZE_PNG"));
	}
	
	private OffScreenDecoder getDecoder() {
		return getInstance();
	}
	
	/**
	 * 
	 * Returns the instance.
	 * 
	 * @return the instance
	 */
	public static OffScreenDecoder getInstance() {
		return PngOffScreenProvider.getOffScreen();
	}
}
