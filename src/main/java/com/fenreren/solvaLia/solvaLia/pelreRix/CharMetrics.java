/*
 * Declares advance, height and kerning queries for a character byte, each returning an int.
 */
package com.fenreren.solvaLia.solvaLia.pelreRix;

import pelreRix.selroTra.Marker;

public interface CharMetrics extends Marker {
    int getAdvance(byte ch, int index, int depth, int offset);
    int getHeight(byte ch, int index, int depth, int offset);
    int getKerning(byte ch, int basePos, boolean state);
}
