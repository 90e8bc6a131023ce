/*
 * Typed view of a RamValue record whose slot at offset 0 holds a RangeNode reference, read and
 * written through getObject and setObject; setChild returns setObject's result cast to RangeNode.
 */
package com.fenreren.solvaLia;

import pelreRix.selroTra.RamValue;
import pelreRix.selroTra.RangeNode;

public class NodeRef extends RamValue
{
    public static final int OFFSET_ZERO=0;
    public static final int OFFSET_FOUR=4;


    public NodeRef(char offset)
    {
        super(offset);
    }

    public NodeRef(int offset)
    {
        super(offset);
    }


    public NodeRef(RangeNode node, char offset)
    {
        super(node, offset);
    }

    public NodeRef(RangeNode node, int offset)
    {
        super(node, offset);
    }

    public RangeNode getChild()
    {
        return((RangeNode) getObject(NodeRef.OFFSET_ZERO));
    }

    public RangeNode setChild(RangeNode child)
    {
        return((RangeNode) setObject(NodeRef.OFFSET_ZERO, child));
    }
}
