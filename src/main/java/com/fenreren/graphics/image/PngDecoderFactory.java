package com.fenreren.graphics.image;

/**
 * Creates PNG decoders.
 */
public class PngDecoderFactory {
	
	public byte bitDepth;
	
	
	/**
	 * Constructor
	 * 
	 */
	public PngDecoderFactory() {
		// nothing to do here
	}

	/**
	 * 
	 * @return a new png decoding algorithm
	 */
	public Decodable createDecoder() {
		return new PngDecoder();
	}
}
