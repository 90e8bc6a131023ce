/*
 * Declares drawLine, which takes a display, a ViewWindow, two endpoints and a line width.
 */
package com.fenreren.solvaLia.solvaLia.pelreRix;

import pelreRix.selroTra.Marker;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.ViewWindow;

public interface LineDrawer extends Marker {
    void drawLine(BaseDisplay display ,ViewWindow g,int x1, int y1, int x2, int y2, int width );
}
