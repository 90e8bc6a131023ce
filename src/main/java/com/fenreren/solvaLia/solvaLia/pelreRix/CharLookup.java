/*
 * Maps a packed character byte to an int index; NOT_FOUND holds -1.
 */
package com.fenreren.solvaLia.solvaLia.pelreRix;

import pelreRix.selroTra.Marker;

public interface CharLookup extends Marker {
    int NOT_FOUND = -1;

    int lookupIndex(byte packedCh, int golfLength, int tableSize);
}
