/*
 * Abstract device type whose subclasses implement draw, which receives a display, a ViewWindow,
 * span coordinates, a mode and flags.
 */
package com.fenreren.solvaLia;

import pelreRix.selroTra.AbstractDevice;

public abstract class Renderer extends AbstractDevice
{

    public Renderer()
    {
    }

    public abstract void draw(BaseDisplay display, ViewWindow window, int xLeft, int xRight, int y, int xStart, 
            int xEnd, boolean startRight, boolean endRight, boolean checkClip, int mode, boolean setFlush, 
            int threshold);
}
