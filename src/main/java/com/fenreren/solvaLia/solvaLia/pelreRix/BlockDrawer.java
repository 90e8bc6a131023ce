/*
 * Declares a single operation, drawBlock, which takes a BaseDisplay backend, a RenderHeader, a
 * ViewWindow, start coordinates, offsets, a move length and start and end flags.
 */
package com.fenreren.solvaLia.solvaLia.pelreRix;

import pelreRix.selroTra.Marker;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.RenderHeader;
import com.fenreren.solvaLia.ViewWindow;

public interface BlockDrawer extends Marker 
{
	void drawBlock(BaseDisplay backend, RenderHeader values, ViewWindow g, int d, int fb,
                                  int xStart, int yStart, int xTransOffset, boolean yTransOffset,
                                  int moveLength, boolean startFlag, boolean endFlag);
}
