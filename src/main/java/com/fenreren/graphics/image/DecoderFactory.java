package com.fenreren.graphics.image;

import com.fenreren.solvaLia.solvaLia.selroTra.pelreRix.GlyphDecoder;
import com.fenreren.microbsp.microui.Properties;

import java.util.ArrayList;

/**
 * Creates the image decoders and the shared off-screen decoder.
 */
public class DecoderFactory {

	static OffScreenDecoder instance;

	/**
	 * 
	 * @return the decoders enabled by the properties, followed by the default one
	 */
	public static Decodable[] createDecoders() {
		ArrayList list = new ArrayList();
		if (Properties.get("com.fenreren.microbsp.microui.image.decoder.png", false)) {
			list.add(new PngDecoder());
		}
		if (Properties.get("com.fenreren.microbsp.microui.image.decoder.bmpm", false)) {
			list.add(new BmpDecoder());
		}
		list.add(new GlyphDecoder());
		return (Decodable[]) list.toArray(new Decodable[0]);
	}
	
	/**
	 * 
	 * @return the shared off-screen decoder, created on first use
	 */
	public static OffScreenDecoder getInstance() {
		if (instance == null) {
			instance = new DefaultOffScreen();
		}
		return instance;
	}
}
