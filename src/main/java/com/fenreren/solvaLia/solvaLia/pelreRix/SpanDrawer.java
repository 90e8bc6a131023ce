/*
 * Declares drawSpan, which takes a BaseDisplay backend, a RenderHeader, an x, y, width and height
 * box, a ViewWindow, a color, three offsets, float fill start coordinates, an angle and two flags.
 */
package com.fenreren.solvaLia.solvaLia.pelreRix;

import pelreRix.selroTra.Marker;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.RenderHeader;
import com.fenreren.solvaLia.ViewWindow;

public interface SpanDrawer extends Marker {
void drawSpan(BaseDisplay backend,
          RenderHeader opcode,
                int x,
                int y,
                int width,
                int height,
                ViewWindow g,
                int currentColor,
                int transOffsetY,
                int transOffsetR,
                int transOffsetB,
                float fillStartX,
                float fillStartY,
                int angle,
                boolean isEvenArrow,
                boolean nextInvert);
                
}
