/*
 * Extends the NodeRef record with more fixed offsets: size at 4, count at 8, and one-byte mode and
 * state at 12 and 13; no accessors are defined here.
 */
package com.fenreren.solvaLia;

import pelreRix.selroTra.RangeNode;

public class NodeSlot extends NodeRef
{
    public static final int NONE=-1;
    public static final int OFFSET_SIZE=4;
    public static final int OFFSET_COUNT=8;
    public static final int OFFSET_MODE=12;
    public static final int OFFSET_STATE=13;


    public NodeSlot(char offset)
    {
        super(offset);
    }

    public NodeSlot(int offset)
    {
        super(offset);
    }


    public NodeSlot(RangeNode node, char offset)
    {
        super(node, offset);
    }

    public NodeSlot(RangeNode node, int offset)
    {
        super(node, offset);
    }
}
