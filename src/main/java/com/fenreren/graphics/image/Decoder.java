/*
 * Contract each registered decoder meets: ImageDecoderRegistry calls decode, where -1 means not
 * recognized, then reads getFormat.
 */
package com.fenreren.graphics.image;

import pelreRix.selroTra.MemoryView;
import pelreRix.selroTra.RangeNode;

/**
 * An image decoder.
 */
public interface Decoder extends Decodable {
		
	public boolean isAvailable();
	
	public int getDisplaySize();
	
	public int decode(RangeNode node, int length, int format, MemoryView header);
	
	public int getFormat();
}
