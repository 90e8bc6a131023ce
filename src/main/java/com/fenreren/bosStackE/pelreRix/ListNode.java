/*
 * Typed view of a RAM object whose slot at offset 0 holds a ListElement: getValue reads that slot
 * and setNext replaces it.
 */
package com.fenreren.bosStackE.pelreRix;

import pelreRix.selroTra.RamValue;
import pelreRix.selroTra.RangeNode;

public class ListNode extends RamValue {
    public static final int NEXT_OFFSET = 0;
    public static final int VALUE_OFFSET = 4;

    public ListNode(int address) {
        super(address);
    }

    public ListNode(char address) {
        super(address);
    }

    public ListNode(RangeNode parent, int address) {
        super(parent, address);
    }

    public ListNode(RangeNode parent, char address) {
        super(parent, address);
    }

    /**
     * Casts whatever sits in slot 0, so a stored object that is not a ListElement throws
     * ClassCastException.
     */
    public ListElement getValue() {
        return (ListElement) getObject(NEXT_OFFSET);
    }

    public ListElement setNext(ListElement listElement) {
        return (ListElement) setObject(NEXT_OFFSET, listElement);
    }
}
