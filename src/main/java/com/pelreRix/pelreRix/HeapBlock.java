/*
 * Views one heap block's words at fixed byte offsets: the size header at 0, the previous and next
 * free-list links at 4 and 8 while the block is free, and 12, where the footer of a 16-byte block
 * falls.
 */
package com.pelreRix.pelreRix;

import pelreRix.selroTra.RamValue;
import pelreRix.selroTra.RangeNode;

public class HeapBlock extends RamValue {
    public static final int OFFSET_HEADER = 0;
    public static final int OFFSET_PREV = 4;
    public static final int OFFSET_NEXT = 8;
    public static final int OFFSET_FOOTER = 12;

    public HeapBlock(char address) {
        super(address);
    }

    public HeapBlock(int address) {
        super(address);
    }

    public HeapBlock(RangeNode baseRegion, char offset) {
        super(baseRegion, offset);
    }

    public HeapBlock(RangeNode baseRegion, int offset) {
        super(baseRegion, offset);
    }
}
