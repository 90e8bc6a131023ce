package com.fenreren.solvaLia;

class SliceLineAdapter extends Renderer {
    final BaseDisplay owner;

    SliceLineAdapter(BaseDisplay baseDisplay) {
        super();
        this.owner = baseDisplay;
    }
	
	@Override
	public void draw(BaseDisplay baseDisplay, ViewWindow viewWindow, int minX, int maxX, int j, int k, int l, boolean aaFlag, boolean faFlag, boolean bothFlag, int halfWidth, boolean evenOddFlag, int threshold) {
		BaseDisplay.drawSliceLine(baseDisplay, viewWindow, minX, maxX, j, k, l, aaFlag, faFlag, bothFlag, halfWidth, evenOddFlag, threshold);
	}
}
