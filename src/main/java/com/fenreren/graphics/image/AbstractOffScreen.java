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
	 * @param formatRequest the requested format, or -1 to use the algorithm's default format
	 * @param header
	 * @return
	 */
	protected int openOffScreen(int width, int height, int formatRequest, RenderHeader header) {
		if (formatRequest == -1) {
			formatRequest = getDefaultFormat();
		}
		return getDisplay().openOffScreenAlgorithm(width, height, 1, formatRequest, header, false);
	}

	protected void closeOffScreen(RenderHeader header) {
		getDisplay().closeOffScreen(header);
	}

	
	public abstract boolean canDecode(RangeNode imageRange, int imageLength);
	public abstract int getDefaultFormat();
	public abstract int decode(RangeNode imageRange, int imageLength, int format, RenderHeader header);
}
