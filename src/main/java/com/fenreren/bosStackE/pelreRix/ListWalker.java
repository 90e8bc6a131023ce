/*
 * Reads a run of consecutive 4-byte slots that starts at a given address, treating each slot as a
 * ListNode. A null element ends the run, so one pass counts the elements and another copies their
 * values into an array.
 */
package com.fenreren.bosStackE.pelreRix;

public class ListWalker {

    /**
     * Stops at the first slot whose element is null; for example, three filled slots followed by a
     * null slot give 3.
     */
    public static int countNodes(int listAddress) {
        int n = 0;
        int currentAddress = listAddress;
        while (new ListNode(currentAddress).getValue() != null) {
            n += 1;
            currentAddress += 4;
        }
        return n;
    }

    /**
     * destinationArray must hold at least countNodes(listAddress) entries, or the store throws
     * ArrayIndexOutOfBoundsException; the same array is returned.
     */
    public static Object[] collectValues(Object[] destinationArray, int listAddress) {
        int i = 0;
        int currentAddress = listAddress;
        for (ListElement element = new ListNode(currentAddress).getValue();
             element != null;
             element = new ListNode(currentAddress).getValue()) {
            destinationArray[i] = element.getValue();
            i += 1;
            currentAddress += 4;
        }
        return destinationArray;
    }
}
