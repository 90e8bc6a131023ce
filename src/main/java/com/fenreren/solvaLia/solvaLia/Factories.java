/*
 * Static accessors for the line, character lookup, character metrics, glyph, block and span drawer
 * interfaces. Every accessor returns null, so callers must handle a null result.
 */
package com.fenreren.solvaLia.solvaLia;

import com.fenreren.solvaLia.solvaLia.pelreRix.BlockDrawer;
import com.fenreren.solvaLia.solvaLia.pelreRix.CharLookup;
import com.fenreren.solvaLia.solvaLia.pelreRix.CharMetrics;
import com.fenreren.solvaLia.solvaLia.pelreRix.GlyphDrawer;
import com.fenreren.solvaLia.solvaLia.pelreRix.LineDrawer;
import com.fenreren.solvaLia.solvaLia.pelreRix.SpanDrawer;

public class Factories 
{
	public static LineDrawer getLineDrawer() {return null;}
	public static CharLookup getCharLookup() {return null;}
	public static CharMetrics getCharMetrics() {return null;}
	
	public static GlyphDrawer getGlyphDrawer() {return null;}
	public static BlockDrawer getBlockDrawer() {return null;}
	public static SpanDrawer getSpanDrawer() {return null;}
}
