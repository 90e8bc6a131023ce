/*
 * Draws a source image into a window by resampling it. drawWarped sends a scaled blit to a
 * nearest-neighbour copy or a bilinear pass. Both advance a float source position by hscale and
 * vscale for each target pixel, with columns in the outer loop and rows in the inner loop.
 * drawWarpedImage reads a four-corner quad and, when two opposite edges are axis-aligned, hands it
 * to a fixed-point scanline copier; it returns false without drawing for any other shape. Every
 * path fetches the platform image-utils struct and prepares it for reading, drawing or copying
 * before making any per-pixel calls on it.
 */
package com.fenreren.display.draw;

import pelreRix.selroTra.MemoryView;
import pelreRix.selroTra.RangeNode;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.BitOps;
import com.fenreren.solvaLia.FloatMath;
import com.fenreren.solvaLia.RenderHeader;
import com.fenreren.solvaLia.ViewWindow;

public class ImageWarper {

    /**
     * Sample image with the given horizontal/vertical scale factors, with or without filtering.
     * @param  clipX  source x sampled at targetX, clipY likewise; the source spans 0 to clipW, 0 to clipH
     * @param  hscale  horizontal sampling step
     * @param  vscale  vertical sampling step
     */
    public static void drawWarped(BaseDisplay baseDisplay, RenderHeader renderHeader,
                float clipX, float clipY, int clipW, int clipH, ViewWindow win, int targetX, int targetY,
                int targetW, int targetH, float hscale, float vscale, int alpha, 
                boolean nearest, boolean horizReverse) {
        // Both samplers receive the same arguments; only the flag decides between rounding to one
        // source pixel and blending four.
        if (nearest) {
            // Nearest neighbor sampling
            drawWarpedCopy(baseDisplay, renderHeader, clipX, clipY, clipW, clipH, win, targetX, 
                targetY, targetW, targetH, hscale, vscale, alpha, horizReverse);
        } else {
            // Bilinear filtered sampling
            drawWarpedBilinear(baseDisplay,  renderHeader, clipX, clipY, clipW, clipH, win, targetX, 
                targetY, targetW, targetH, hscale, vscale, alpha, horizReverse);
        }
    }

    /**
     * Sample image with the given horizontal/vertical scale factors, with bilinear filtering.
     * @param  src  source image
     * @param  hscale  horizontal sampling step
     * @param  vscale  vertical sampling step
     */
    public static void drawWarpedBilinear(BaseDisplay baseDisplay, RenderHeader src, 
                float clipX, float clipY, int clipW, int clipH, ViewWindow win, int targetX, int targetY,
                int targetW, int targetH, float hscale, float vscale, int alpha, 
                boolean horizReverse) {
        // The read and draw preparations must both run on this struct before the loop, because
        // every platformImageUtilsRead and platformImageUtilsDraw call below uses it.
        MemoryView ImageUtilsStruct = baseDisplay.platformImageUtilsGetStruct();
        baseDisplay.platformImageUtilsPrepareRead(ImageUtilsStruct, src, ViewWindow.getForeground(win));
        baseDisplay.platformImageUtilsPrepareDraw(ImageUtilsStruct, win, alpha);  

        float sx;
        // Reversing starts at clipW, ignores clipX and negates the step. For example, clipW=100
        // and hscale=0.5 give sx = 100, 99.5, 99, and so on.
        if (horizReverse) {
            sx = clipW;
            hscale = -hscale;
        } else {
            sx = clipX;
        }
        // The bound is inclusive, so targetW acts as the last target x coordinate rather than as a
        // count.
        for (int px=targetX; px<=targetW; px++) {
            int ix = FloatMath.floor(sx);
            int ix2 = ix+1;
            // Only one clamp applies, because of the else-if. For example, sx=-0.3 gives ix=-1 and
            // ix2=0; ix is then raised to 0, so both horizontal neighbours read column 0.
            if (ix2>clipW) {
                ix2 = clipW;
            } else if (ix<0) {
                ix = 0;
            }
            // The two-row cache is reset for every column, because ix changes; the -1 markers
            // force fresh reads on the first row.
            int iy0 = -1, iy0_2 = -1;
            int sc00 = 0, sc10 = 0, sc01 = 0, sc11 = 0;
            float sy = clipY;
            for (int py=targetY; py<=targetH; py++) {
                int iy = FloatMath.floor(sy);
                int iy2 = iy+1;
                if (iy2>clipH) {
                    iy2 = clipH;
                } else if (iy<0) {
                    iy = 0;
                }
                // Read 4 neighbor pixels
                int sc0, sc1;
                // Neighbouring rows are reused when this row matches either cached row. With
                // vscale=0.5, sy=0 and sy=0.5 both use rows 0 and 1 from the cache. At sy=1.0,
                // iy=1 equals the old iy2, so only row 2 is read.
                if (iy==iy0) {
                    // cached value
                    sc0 = sc00;
                    sc1 = sc10;
                } else if (iy==iy0_2) {
                    sc0 = sc01;
                    sc1 = sc11;
                } else {
                    sc0 = baseDisplay.platformImageUtilsRead(ImageUtilsStruct, ix, iy);
                    sc1 = baseDisplay.platformImageUtilsRead(ImageUtilsStruct, ix2, iy);
                }
                int sc2, sc3;
                // The lower row is looked up in the same way. Checking iy0 as well covers upward
                // or zero steps.
                if (iy2==iy0_2) {
                    // cached value
                    sc2 = sc01;
                    sc3 = sc11;
                } else if (iy2==iy0) {
                    sc2 = sc00;
                    sc3 = sc10;
                } else {
                    sc2 = baseDisplay.platformImageUtilsRead(ImageUtilsStruct, ix, iy2);
                    sc3 = baseDisplay.platformImageUtilsRead(ImageUtilsStruct, ix2, iy2);
                }
                // Interpolate target color based on the 4 neighbors
                int c = Interpolator.bilinearColorAlpha(sc0, sc1, sc2, sc3, sx, sy, ix, iy);
                // Draw target pixel
                baseDisplay.platformImageUtilsDraw(ImageUtilsStruct, c, px, py);
                // Memorize extracted samples
                iy0 = iy;
                // The rows and samples of this pixel become the cache for the next py in the same
                // column.
                iy0_2 = iy2;
                sc00 = sc0;
                sc10 = sc1;
                sc01 = sc2;
                sc11 = sc3;
                // Compute next vertical sampling point
                sy += vscale;
            }
            // Compute next horizontal sampling point
            sx += hscale;
        }
    }

    /**
     * Sample image with the given horizontal/vertical scale factors, without filtering.
     * @param  src  source image
     * @param  hscale  horizontal sampling step
     * @param  vscale  vertical sampling step
     */
    public static void drawWarpedCopy(BaseDisplay baseDisplay, RenderHeader src, float clipX,
            float clipY, int clipW, int clipH, ViewWindow win, int targetX, int targetY,
            int targetW, int targetH, float hscale, float vscale, int alpha, boolean horizReverse) {
        // The foreground colour is captured before the copy is prepared, so it can be restored
        // once the loop ends.
        int savedColor = ViewWindow.getForeground(win);

        MemoryView ImageUtilsStruct = baseDisplay.platformImageUtilsGetStruct();
        baseDisplay.platformImageUtilsPrepareCopy(ImageUtilsStruct, src, win, 
            ViewWindow.getForeground(win), alpha);
            
        float sx;
        if (horizReverse) {
            sx = clipW;
            hscale = -hscale;
        } else {
            sx = clipX;
        }
        for (int px=targetX; px<=targetW; px++) {
            // Nearest-neighbour rounding: sx=3.5 picks column 4 when FloatMath.round rounds halves
            // up.
            int cx = FloatMath.round(sx);
            float sy = clipY;
            for (int py=targetY; py<=targetH; py++) {
                int cy = FloatMath.round(sy);
                // cx and cy go to the copy as rounded, with no clamping here.
                baseDisplay.platformImageUtilsCopy(ImageUtilsStruct, cx, cy, px, py);
                sy += vscale;
            }
            sx += hscale;
        }
        // Restore the color algorithm saved before the copy
        baseDisplay.setAvailableColorAlgorithm(win, savedColor);
    }

    /**
     * points holds eight words in the order x0,y0,x1,y1,x2,y2,x3,y3, read by index 0 to 7. The
     * result tells whether a drawing path was taken.
     */
    public static boolean drawWarpedImage(BaseDisplay display, RenderHeader header, ViewWindow window, RangeNode points, int alpha) {

        boolean sameX03, sameX12, sameY01, sameY23;

        int x0=BitOps.readWord(points,0);
        int y0=BitOps.readWord(points,1);
        int x1=BitOps.readWord(points,2);
        int y1=BitOps.readWord(points,3);
        int x2=BitOps.readWord(points,4);
        int y2=BitOps.readWord(points,5);
        int x3=BitOps.readWord(points,6);
        int y3=BitOps.readWord(points,7);

        // the scan orientation depends on which pair of edges is axis-aligned
        sameX03 = x0 == x3;
        sameX12 = x1 == x2;
        sameY01 = y0 == y1;
        sameY23 = y2 == y3;

        // The cases are tested in order and the first match wins. An axis-aligned rectangle
        // satisfies both of the first two tests, so it takes the first branch.
        if ((sameX03 && sameX12)) {
            drawWarpedScanlines(display, header, window,points,true,false,alpha);
        } else if((sameY01 && sameY23)) {
            drawWarpedScanlines(display, header, window,points,false,false,alpha);
        } else  if(x0 == x1 && x2 == x3) {
            drawWarpedScanlines(display, header, window,points,true,true,alpha);
        } else if ((y0 == y3) && (y1 == y2)) {
            drawWarpedScanlines(display, header, window,points,false,true,alpha);
        } else {
            // No pair of opposite edges is aligned, so nothing is drawn.
            return false;
        }

        return true;
    }

    /**
     * verticalLeft puts the main axis on target x, with lines running along y. verticalLeft XOR
     * verticalRight makes each main step walk the source x axis instead of the source y axis.
     */
    private static void drawWarpedScanlines(BaseDisplay display, RenderHeader header, ViewWindow window, RangeNode points, boolean verticalLeft, boolean verticalRight, int alpha) {

        // Image extents and edge positions use 20 fractional bits, so a shift right by imageScale
        // turns a fixed-point value back into a whole pixel.
        int imageScale = 20; // fixed-point fraction bits
        int lineSize, stepSize;
        int mainStart, mainEnd, firstStart, firstEnd, secondStart, secondEnd;

        MemoryView imageUtils;
        int width = header.getChar(RenderHeader.OFFSET_WIDTH);
        int height = header.getChar(RenderHeader.OFFSET_HEIGHT);

        width <<= imageScale;
        height <<= imageScale;

        if(verticalLeft) {
            if(verticalRight) {
                lineSize = width;
                stepSize = height;
                // For x0==x1 and x2==x3, the main axis runs from x0 to x3. The first edge runs y0
                // to y3, and the second runs y1 to y2.
                mainStart = BitOps.readWord(points,0);
                firstStart = BitOps.readWord(points,1);
                secondStart = BitOps.readWord(points,3);
                secondEnd = BitOps.readWord(points,5);
                mainEnd = BitOps.readWord(points,6);
                firstEnd = BitOps.readWord(points,7);
            } else {
                stepSize = width;
                lineSize = height;
                // For x0==x3 and x1==x2, the main axis runs from x0 to x1. The top edge runs y0 to
                // y1, and the bottom edge runs y3 to y2.
                mainStart = BitOps.readWord(points,0);
                firstStart = BitOps.readWord(points,1);
                mainEnd = BitOps.readWord(points,2);
                firstEnd = BitOps.readWord(points,3);
                secondEnd = BitOps.readWord(points,5);
                secondStart = BitOps.readWord(points,7);
            }
        } else if (verticalRight) {
            lineSize = height;
            stepSize = width;
            firstStart = BitOps.readWord(points,0);
            mainStart = BitOps.readWord(points,1);
            firstEnd = BitOps.readWord(points,2);
            mainEnd = BitOps.readWord(points,3);
            secondEnd = BitOps.readWord(points,4);
            secondStart = BitOps.readWord(points,6);
        } else {
            stepSize = height;
            lineSize = width;
            firstStart = BitOps.readWord(points,0);
            mainStart = BitOps.readWord(points,1);
            secondStart = BitOps.readWord(points,2);
            secondEnd = BitOps.readWord(points,4);
            firstEnd = BitOps.readWord(points,6);
            mainEnd = BitOps.readWord(points,7);
        }

        int span = mainEnd - mainStart;
        boolean ascending = span > 0;
        int firstFrom = ascending ? firstStart : firstEnd;
        int firstTo = ascending ? firstEnd : firstStart;
        int secondTo = ascending ? secondEnd : secondStart;
        int secondFrom = ascending ? secondStart : secondEnd;
        int origin = mainStart;
        // A zero-length main axis draws nothing. The check comes after the endpoint swaps but
        // before any division by steps.
        if (span == 0) {
            return;
        }
        // Both endpoints are counted. mainStart=10 and mainEnd=14 give span=4 and steps=5.
        int steps = span + (ascending ? 1 : -1);
        // These are per-step fixed-point changes of each edge's cross coordinate. They are
        // subtracted later, because scanning runs backward from the far end.
        int firstInc = ((firstTo - firstFrom) << imageScale) / steps;
        int secondInc = ((secondTo - secondFrom) << imageScale) / steps;
        int stepImageInc = stepSize / steps;
        // Positions begin at the mainEnd side of each edge. This matches mainPos = origin + step,
        // which starts at mainEnd in both directions.
        int firstPos = (ascending ? firstTo : firstFrom) << imageScale;
        int secondPos = (ascending ? secondTo : secondFrom) << imageScale;
        imageUtils = display.platformImageUtilsGetStruct();
        display.platformImageUtilsPrepareCopy(imageUtils, header, window, ViewWindow.getForeground(window), alpha);
        int step = steps;
        // step counts toward zero from one short of steps: for example 4,3,2,1,0 when ascending
        // and -4,...,0 when descending.
        while (ascending ? --step >= 0 : ++step <= 0) {
            int lineStart = firstPos >> imageScale;
            int lineLength = (secondPos >> imageScale) - lineStart;
            // A line whose ends round to the same pixel is skipped entirely, so nothing is drawn
            // at that main position.
            if (lineLength != 0) {
                boolean forward = lineLength > 0;
                // The line's pixels are counted inclusively. lineStart=5 with an end of 8 gives
                // count=4, and index then runs 3 to 0, filling pixels 8 down to 5.
                int count = lineLength + (forward ? 1 : -1);
                // Multiplication binds tighter than the shift, so the fixed-point product is
                // scaled back down to a source pixel index along the step axis.
                int stepImagePos = stepImageInc * step >> imageScale;
                int lineImageInc = lineSize / count;
                int mainPos = origin + step;
                int index = count;
                while (forward ? --index >= 0 : ++index <= 0) {
                    int lineImagePos = lineImageInc * index >> imageScale;
                    int srcX, srcY;
                    if (verticalLeft ^ verticalRight) {
                        srcX = stepImagePos;
                        srcY = lineImagePos;
                    } else {
                        srcX = lineImagePos;
                        srcY = stepImagePos;
                    }
                    int destX, destY;
                    if (verticalLeft) {
                        destX = mainPos;
                        destY = lineStart + index;
                    } else {
                        destX = lineStart + index;
                        destY = mainPos;
                    }
                    // Each target pixel is copied only if it falls inside the window; the loops
                    // themselves do no other bounds checking.
                    if (ViewWindow.contains(window, destX, destY)) {
                        display.platformImageUtilsCopy(imageUtils, srcX, srcY, destX, destY);
                    }
                }
            }
            // Moving both edges back by one increment keeps them matched to the next mainPos,
            // which is one pixel closer to mainStart.
            firstPos -= firstInc;
            secondPos -= secondInc;
        }
    }
}
