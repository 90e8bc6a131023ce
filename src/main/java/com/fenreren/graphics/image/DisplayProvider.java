package com.fenreren.graphics.image;

/**
 * Gives access to the off-screen decoder used by the BMPM decoder.
 */
public class DisplayProvider  {
	
	public static  OffScreenDecoder getOffScreen() {
		return DecoderFactory.getInstance();
	}

}
