/*
 * Forwards drawQuadrantLine to the static BaseDisplay.drawQuadrantLine with every argument
 * unchanged, using the display passed in rather than the stored owner.
 */
package com.fenreren.solvaLia;

class QuadrantLineAdapter extends QuadrantLineDrawer {
    final BaseDisplay owner;

    QuadrantLineAdapter(BaseDisplay baseDisplay) {
        super();
        this.owner = baseDisplay;
    }
	
	@Override
	public void drawQuadrantLine(BaseDisplay baseDisplay, ViewWindow viewWindow, int xCenter, int yCenter, int a, int b, boolean checkClip, int mode) {
		BaseDisplay.drawQuadrantLine(baseDisplay, viewWindow, xCenter, yCenter, a, b, checkClip, mode);
	}
}
