/*
 * Packs which of eight 45-degree sectors an arc covers into one int, three bits per sector, with
 * sector 0 at bit 0. Code 4 marks a sector fully covered, 2 partly covered and 0 not covered.
 * buildMask fills the codes from start and end angles in degrees, and isFull, isHalf and isEmpty
 * read one sector's code back.
 */
package com.fenreren.solvaLia.selroTra.pelreRix;

public class SectorMask {

  

	//constants
	// 8 * 3 bits 8 sectors ,3 bits for each
	private static final int SECTOR_BITS = 3;
    private static final int SECTOR_MASK = (1 << SECTOR_BITS) - 1;
    private static final int CODE_FULL = 4;
    private static final int CODE_HALF = 2;
    private static final int CODE_EMPTY = 0;
   
    //private constructor, not to be instantiated.
    private SectorMask() {
    }

    /**
     * Builds a mask that corresponds to the given arc.
     * @param startAngle the arc start angle
     * @param endAngle the arc end angle, 0 standing for 360
     * @return the corresponding mask
     */
    public static final int buildMask(int startAngle, int endAngle) 
    {
        int startSector = (startAngle / 45);
        
        // An end angle of 0 becomes 360, so the end sector computed next is 7 rather than -1.
        if (endAngle == 0) {
            endAngle = 360;
        }
        // 0 to 7 sector
        int endSector = ((endAngle + 44) / 45) - 1; 
        boolean isSingleSector = (startSector == endSector);
        boolean isHalfStart = crossesBoundary(startSector, startAngle, endAngle, true, isSingleSector);
        boolean isHalfEnd = crossesBoundary(endSector, startAngle, endAngle, false, isSingleSector);
        
        
        int mask = 0;         
        if (startSector < endSector) {
            for (int sector = startSector; sector <= endSector ; sector++) {
                mask += CODE_FULL << (sector * SECTOR_BITS);
            }
        } else if (startSector > endSector) {
            // For a wrapping arc the loop runs past sector 7 and takes sector % 8, e.g. start 300
            // (sector 6) and end 60 (sector 1) mark sectors 6, 7, 0 and 1.
            for (int sector = startSector; sector <= endSector + 8 ; sector++) {
                mask += CODE_FULL << ((sector % 8)  * SECTOR_BITS);
            }
        } else { // start == end
            // When the start comes after the end inside one sector, the arc goes almost all the
            // way round, so every sector is marked full.
            if (startAngle > endAngle) {
                for (int sector = 0; sector < 8 ; sector++) {
                    mask += CODE_FULL << (sector * SECTOR_BITS);
                }
            } else {
                mask += CODE_FULL << (startSector * SECTOR_BITS);
            }
        }
         
        // partially covered sectors are marked half
        if (isHalfStart) {
            // Swaps code 4 for code 2 in the start sector's slot. For example, buildMask(10, 80)
            // gives 36, then 34 here, then 18 below, so sectors 0 and 1 both read 2.
            int firstSectorOffset = SECTOR_BITS * startSector;
            mask -= CODE_FULL << firstSectorOffset;
            mask += CODE_HALF << firstSectorOffset;
        }
        //different sector 
        if (isHalfEnd && !isSingleSector) {
            int lastSectorOffset = SECTOR_BITS * endSector;
            mask -= CODE_FULL << lastSectorOffset;
            mask += CODE_HALF << lastSectorOffset;
        }
        return mask;
    }

    public static final boolean isFull(int mask, int sector) {
        return (getCode(mask, sector) == CODE_FULL);
    }

    public static final boolean isHalf(int mask, int sector) {
        return (getCode(mask, sector) == CODE_HALF);
    }

    public static final boolean isEmpty(int mask, int sector) {
        return (getCode(mask, sector) == CODE_EMPTY);
    }

    private static final int getCode(int mask, int sector) {
        int offset = sector * SECTOR_BITS;
        // Masks out the 3-bit slot and shifts it down, e.g. mask 18, sector 1: (18 & 56) >> 3 = 2.
        return (mask & (SECTOR_MASK << offset)) >> offset;
    }

    private static final boolean crossesBoundary(int sector, int start,
                                                 int end, boolean begin,
                                                 boolean singleSector) {
        int sectorStart = sector * 45;
        int sectorEnd = (sector + 1) * 45;
        if (singleSector) {
            return ((start > sectorStart) && (end <= sectorEnd)) || ((start <= sectorStart) && (end < sectorEnd));
        } else if (begin) {
            return start > sectorStart;
        } else {
            return end < sectorEnd;
        }
    }
}
