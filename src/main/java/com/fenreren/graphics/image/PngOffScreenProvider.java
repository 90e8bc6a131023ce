package com.fenreren.graphics.image;

/**
 * Gives access to the off-screen decoder used by the PNG decoder.
 */
public class PngOffScreenProvider  {

	public static  OffScreenDecoder getOffScreen() {
		return DecoderFactory.getInstance();
	}

}
