/*
 * Lazily builds one process-wide BlockHeap over a Java byte array and exposes integer-address
 * allocation and release on it. The first allocate or release call sizes the array from the
 * working-buffer property, falling back to 10 MiB when the property is zero or negative.
 */
package com.fenreren.solvaLia;

import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;
import com.pelreRix.pelreRix.BlockHeap;
import com.fenreren.microbsp.microui.Properties;

public class WorkingMemory {
    public static final int NO_ADDRESS = -1;

    private static BlockHeap heap;

    public static int allocate(int size) {
        RangeNode result = getHeap().allocate(size);
        // NO_ADDRESS (-1) is returned when the heap cannot grow past its limit.
        return result == null ? NO_ADDRESS : result.getLowerBound();
    }

    public static void releaseAt(int address) {
        // Only the lower bound reaches free, which steps back one word to the block header, so
        // address must be a value returned by allocate.
        getHeap().free(new RangeNode(address, address + 1, RamManager.getRegion()));
    }

    private static BlockHeap getHeap() {
        if (heap == null) {
            int bufferSize = workingBufferSize();
            if (isNonPositive(bufferSize)) {
                bufferSize = 10 * 1048576;
            }
            byte[] raw = new byte[bufferSize];
            RangeNode region = StackOps.fromBytes(raw);
            heap = new BlockHeap();
            heap.initialize(region.getLowerBound(), region.getLowerBound() + raw.length);
        }
        return heap;
    }

    private static int workingBufferSize() {
        return Properties.get("com.fenreren.microbsp.microui.io.workingBuffer", 0);
    }

    private static boolean isNonPositive(int value) {
        return value <= 0;
    }
}
