package com.fenreren.graphics.image;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.RenderHeader;

import pelreRix.selroTra.RangeNode;

/**
 * Base class of the algorithms that decode an image into an off-screen buffer.
 */
public abstract class AbstractOffScreen {

	public byte marker;

	public AbstractOffScreen() {
	}

	protected BaseDisplay getDisplay() {
		return BaseDisplay.Instance;
	}

	/**
	 * Opens an off-screen buffer.
	 *
	 * @param width
	 * @param height
	 * @param bitDepthRequest the requested bit depth, or -1 to use the algorithm's own bit depth
	 * @param header
	 * @return
	 */
	protected int openOffScreen(int width, int height, int bitDepthRequest, RenderHeader header) {
		if (bitDepthRequest == -1) {
			bitDepthRequest = getBitDepth();
		}
		return getDisplay().openOffScreenAlgorithm(width, height, 1, bitDepthRequest, header, false);
	}

	protected void closeOffScreen2(RenderHeader header) {
		getDisplay().closeOffScreen(header);
	}

	
	public abstract boolean canDecode(RangeNode imageRange, int aDecodeMode);
	public abstract int getBitDepth();
	public abstract int decode(RangeNode imageRange, int imageLength, int aDecodeMode, RenderHeader header);
}
