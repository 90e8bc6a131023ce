package com.fenreren.graphics.image;

/**
 * Creates BMPM decoders.
 */
public class BmpDecoderFactory {
	
	public byte bitDepth;
	
	
	/**
	 * Constructor
	 * 
	 */
	public BmpDecoderFactory() {
		// nothing to do here
	}

	/**
	 * 
	 * @return a new bmp decoding algorithm
	 */
	public Decodable createDecoder() {
		return new BmpDecoder();
	}
}
