package com.fenreren.display.draw;

import pelreRix.selroTra.MemoryView;
import pelreRix.selroTra.RangeNode;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.BitOps;
import com.fenreren.solvaLia.RenderHeader;
import com.fenreren.solvaLia.ViewWindow;

public class ImageWarper2 {

    public static boolean drawWarpedImage(BaseDisplay display, RenderHeader header, ViewWindow window, RangeNode points, int imageHandle) {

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

        if ((sameX03 && sameX12)) {
            drawWarpedScanlines(display, header, window,points,true,false,imageHandle);
        } else if((sameY01 && sameY23)) {
            drawWarpedScanlines(display, header, window,points,false,false,imageHandle);
        } else  if(x0 == x1 && x2 == x3) {
            drawWarpedScanlines(display, header, window,points,true,true,imageHandle);
        } else if ((y0 == y3) && (y1 == y2)) {
            drawWarpedScanlines(display, header, window,points,false,true,imageHandle);
        } else {
            return false;
        }

        return true;
    }

    private static void drawWarpedScanlines(BaseDisplay display, RenderHeader header, ViewWindow window, RangeNode points, boolean verticalLeft, boolean verticalRight, int imageHandle) {

        int imageScale = 20; // fixed-point fraction bits
        int lineSize, stepSize;
        int mainStart, mainEnd, firstStart, firstEnd, secondStart, secondEnd;

        MemoryView imageUtils;
        int width = header.getChar(4);
        int height = header.getChar(6);

        width <<= imageScale;
        height <<= imageScale;

        if(verticalLeft) {
            if(verticalRight) {
                lineSize = width;
                stepSize = height;
                mainStart = BitOps.readWord(points,0);
                firstStart = BitOps.readWord(points,1);
                secondStart = BitOps.readWord(points,3);
                secondEnd = BitOps.readWord(points,5);
                mainEnd = BitOps.readWord(points,6);
                firstEnd = BitOps.readWord(points,7);
            } else {
                stepSize = width;
                lineSize = height;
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
        if (span == 0) {
            return;
        }
        int steps = span + (ascending ? 1 : -1);
        int firstInc = ((firstTo - firstFrom) << imageScale) / steps;
        int secondInc = ((secondTo - secondFrom) << imageScale) / steps;
        int stepImageInc = stepSize / steps;
        int firstPos = (ascending ? firstTo : firstFrom) << imageScale;
        int secondPos = (ascending ? secondTo : secondFrom) << imageScale;
        imageUtils = display.platformImageUtilsGetStruct();
        display.platformImageUtilsPrepareCopy(imageUtils, header, window, ViewWindow.getHandle(window), imageHandle);
        int step = steps;
        while (ascending ? --step >= 0 : ++step <= 0) {
            int lineStart = firstPos >> imageScale;
            int lineLength = (secondPos >> imageScale) - lineStart;
            if (lineLength != 0) {
                boolean forward = lineLength > 0;
                int count = lineLength + (forward ? 1 : -1);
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
                    if (ViewWindow.contains(window, destX, destY)) {
                        display.platformImageUtilsCopy(imageUtils, srcX, srcY, destX, destY);
                    }
                }
            }
            firstPos -= firstInc;
            secondPos -= secondInc;
        }
    }
}
