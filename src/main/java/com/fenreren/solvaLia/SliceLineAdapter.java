/*
 * Forwards draw to the static BaseDisplay.drawSliceLine with every argument unchanged; the display
 * passed in, not the stored owner, is the one used for drawing.
 */
package com.fenreren.solvaLia;

class SliceLineAdapter extends Renderer {
    final BaseDisplay owner;

    SliceLineAdapter(BaseDisplay baseDisplay) {
        super();
        this.owner = baseDisplay;
    }
	
	@Override
	public void draw(BaseDisplay baseDisplay, ViewWindow viewWindow, int xLeft, int xRight, int y, int xStart, int xEnd, boolean startRight, boolean endRight, boolean checkClip, int mode, boolean setFlush, int threshold) {
		BaseDisplay.drawSliceLine(baseDisplay, viewWindow, xLeft, xRight, y, xStart, xEnd, startRight, endRight, checkClip, mode, setFlush, threshold);
	}
}
