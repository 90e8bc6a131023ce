package com.fenreren.graphics.image;

import pelreRix.selroTra.Marker;
import pelreRix.selroTra.MemoryView;
import pelreRix.selroTra.RangeNode;

/**
 * Decodes images into off-screen buffers, either through the PNG algorithms
 * ({@link #isReady()}, {@link #decode}) or through the BMPM algorithm
 * ({@link #isStarted()}, {@link #decodeOffScreen}).
 */
public interface OffScreenDecoder extends Marker {

	public boolean isReady();
	
	/**
	 * @return -1 when the image is not recognized
	 */
	public int decode(RangeNode node, int length, int format, MemoryView header);
	
	public int getPngFormat();
	
	public boolean isStarted();
	
	/**
	 * @return -1 when the image is not recognized
	 */
	public int decodeOffScreen(RangeNode node, int length, int format, MemoryView header);
	
	public int getBmpFormat();
	
}
