/*
 * Contract for a heap that is set up over an address range and then allocates and frees blocks in
 * it.
 */
package com.fenreren.pelreRix;

import pelreRix.selroTra.RangeNode;

public interface HeapAllocator {
    boolean initialize(int start, int end);
    RangeNode allocate(int size);
    void free(RangeNode ptr);
}
