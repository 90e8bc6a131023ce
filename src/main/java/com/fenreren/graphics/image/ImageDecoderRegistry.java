/*
 * Holds the decoders built by DecoderFactory and routes each decode request through them.
 * initDecoders must run first: it builds the list once and replaces each decoder that reports
 * itself unavailable with null, and the other methods skip null entries. decodeImage tries the
 * entries from last to first and stops at the first one that answers anything other than -1.
 */
package com.fenreren.graphics.image;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.ErrorCodes;
import com.fenreren.solvaLia.FeatureFlags;
import com.fenreren.solvaLia.RenderHeader;

import pelreRix.selroTra.ByteString;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;
import pelreRix.solvaLia.Cell;

/**
 * Holds the available image decoders and dispatches decoding requests to them.
 */
public class ImageDecoderRegistry implements FeatureFlags, ErrorCodes {
	
	public static final ByteString DECODERS_TABLE = StackOps.internString("IMAGE_DECODERS_TABLE");

	public static Object[] decoders;

	public static void initDecoders() {
		// Once the list exists it is never rebuilt, so availability is tested only on the first
		// call.
		if (decoders == null) {
			// create the decoders
			decoders = loadDecoders();
			Decoder cur;
			// test their availability
			for (int i = decoders.length; --i >= 0;) {
				cur = (Decoder) decoders[i];
				if (!cur.isAvailable()) {
					decoders[i] = null;
				}
			}
		}
	}
	
	public static int getTotalDisplaySize() {
		int result = 0;
		Decoder cur;
		// Sums the sizes of the available decoders only.
		for (int i = decoders.length; --i >= 0;) {
			cur = (Decoder) decoders[i];
			if (cur != null) {
				result += cur.getDisplaySize();
			}
		}
		return result;
	}

	/**
	 * Tries the available decoders in turn.
	 *
	 * @return the decoder's result, or -1 when no decoder recognizes the image
	 */
	public static int decodeImage(BaseDisplay display, RangeNode node, int length, Cell format, RenderHeader headOut) {
		int result;
		Decoder cur;
		// With PNG and BMPM both enabled the list is PNG, BMPM, Glyph, so the Glyph decoder is
		// tried first.
		for (int i = decoders.length; --i >= 0;) {
			cur = (Decoder) decoders[i];
			if (cur != null) {
				result = cur.decode(node, length, format.getValue(0),
						headOut);
				switch (result) {
				case -1:
					continue;
				default:
					// Any other negative value is returned at once as an error, without trying the
					// remaining decoders; a result of -2, for example, ends the search.
					if (result < 0) {
						return result;
					}
					// On success the format cell's requested value is overwritten with the
					// decoder's format before the off-screen buffer is finalized.
					format.setValue(0, cur.getFormat());
					display.platformFinalizeOffscreen();
					return result;
				}
			}
		}
		return -1;
	}

	private static Object[] loadDecoders() {
		return createDecoders();
	}	

	public static Decodable[] createDecoders() {
		return DecoderFactory.createDecoders();
	}	
}
