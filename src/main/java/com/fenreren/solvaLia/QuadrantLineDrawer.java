/*
 * Abstract device type whose one operation draws a quadrant line for a display and view window.
 */
package com.fenreren.solvaLia;

import pelreRix.selroTra.AbstractDevice;

public abstract class QuadrantLineDrawer extends AbstractDevice {
    public abstract void drawQuadrantLine(BaseDisplay baseDisplay, ViewWindow viewWindow, int xCenter, int yCenter, int a, int b,
			boolean checkClip, int mode);
}
