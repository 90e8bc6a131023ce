/*
 * Abstract memory model that exposes address segments and regions and reports bad accesses on the
 * console. findSegment runs searchSegments over the array that the subclass returns from
 * getSegments. checkRange and checkAlignment print a diagnostic and then throw CoreException, so
 * neither ever returns normally to its caller. segmentationFault is the shared throwing step for
 * range errors.
 */
package pelreRix.selroTra;

import pelreRix.selroTra.selroTra.CoreException;

public abstract class AbstractMemory extends ObjectBase {

    public static final boolean ENABLE_TRACE = false;
    public static final boolean STRICT_CHECKS = true;

    public abstract RamAccess[] getSegments();

    public abstract RamAccess[] getRegions();

    public RamAccess findSegment(int addr) {
        return searchSegments(addr, 
            getSegments());
    }
    
    // Scans from the last segment down to the first for one containing addr
    public RamAccess searchSegments(
        int addr, 
        RamAccess[] segments
    ) {
        int size = segments.length;
        while (--size >= 0) {
            RamAccess segment = segments[size];
            if (segment.upperBound >= addr && segment.lowerBound <= addr) {
                return segment;
            }
        }
        
        return null;
    }

    /**
     * The message depends on whether addr lies inside [lim0, lim1]. For example, with lim0=0 and
     * lim1=99, addr=120 prints the segmentation-fault text and addr=50 prints the "not available"
     * text. Both cases then print the bounds and throw through segmentationFault.
     */
    public static void checkRange(int lim0, int lim1, int addr) {
        if (addr >= lim0 && addr <= lim1) {
            SystemCalls.console.printString(new ByteString(
                ("Read/Write at " + addr + " is not available in [")
                .getBytes()
            ));
        } else {
            SystemCalls.console.printString(new ByteString(
                ("Segmentation Fault : read/write address is "
                + addr
                + " and available addresses are [")
                .getBytes()
            ));
        }
        SystemCalls.console.printlnString(new ByteString((
            lim0 + ":" + lim1 + "]"
        ).getBytes()));
        segmentationFault();
    }

    /**
     * Prints the offending address and required unit, then always throws, so execution never
     * continues past a misaligned access.
     */
    public static void checkAlignment(int addr, int unit) {
        SystemCalls.console.printlnString(new ByteString((
            "Read/Write on an unaligned pointer : "
            + addr
            + " must be aligned on "
            + unit
            + " bytes"
        ).getBytes()));
        throw new CoreException("Alignment Fault");
    }

    public static void segmentationFault() {
        throw new CoreException("Segmentation Fault");
    }
}
