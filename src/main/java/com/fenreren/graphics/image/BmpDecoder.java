package com.fenreren.graphics.image;

import pelreRix.selroTra.MemoryView;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.UnsupportedOps;
import pelreRix.selroTra.selroTra.StackOps;

/**
 * Decoder of BMPM images, backed by the shared off-screen decoder.
 */
public class BmpDecoder implements Decoder {

	public byte bitDepthOverride;
	
	/**
	 * Constructor
	 */
	public BmpDecoder() {
		// nothing to do here
	}
	
	@Override
	public int decode(RangeNode node, int length, int format, MemoryView header) {
		return getDecoder().decodeOffScreen(node, length, format, header);
	}

	@Override
	public int getFormat() {
		return getDecoder().getBmpFormat();
	}

	@Override
	public boolean isAvailable() {
		return getDecoder().isStarted();
	}

	@Override
	public int getDisplaySize() {
		return UnsupportedOps.unsupportedToInt(StackOps.internString("DISPLAY_SIZE_BMPM"));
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
		return DisplayProvider.getOffScreen();
	}
}
