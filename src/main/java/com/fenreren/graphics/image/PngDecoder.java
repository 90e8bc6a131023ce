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
	public int decode(RangeNode node, int offset, int index, MemoryView header) {
		return getDecoder().decode(node, offset, index, header);
	}
	
	@Override
	public int getHeight() {
		return getDecoder().getHeight();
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
