package com.fenreren.solvaLia;

class QuadrantLineAdapter extends QuadrantLineDrawer {
    final BaseDisplay owner;

    QuadrantLineAdapter(BaseDisplay baseDisplay) {
        super();
        this.owner = baseDisplay;
    }
	
	@Override
	public void drawQuadrantLine(BaseDisplay baseDisplay, ViewWindow viewWindow, int minX, int maxX, int j, int k, boolean aaFlag, int minY) {
		BaseDisplay.drawQuadrantLine(baseDisplay, viewWindow, minX, maxX, j, k, aaFlag, minY);
	}
}
