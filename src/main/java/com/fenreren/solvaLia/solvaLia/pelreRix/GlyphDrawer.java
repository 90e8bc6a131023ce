/*
 * Declares drawGlyph, which receives a BaseDisplay backend, a RenderHeader, an x, y, width and
 * height box, a ViewWindow and four more int arguments.
 */
package com.fenreren.solvaLia.solvaLia.pelreRix;

import pelreRix.selroTra.Marker;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.RenderHeader;
import com.fenreren.solvaLia.ViewWindow;

public interface GlyphDrawer extends Marker {
    void drawGlyph(BaseDisplay backend, RenderHeader header, int x, int y, int width,
                                  int height, ViewWindow g, int borderL, int v, int cornerL,
                                  int cornerR);
}
