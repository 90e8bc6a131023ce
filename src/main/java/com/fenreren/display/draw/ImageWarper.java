package com.fenreren.display.draw;

import pelreRix.selroTra.MemoryView;

import com.fenreren.solvaLia.BaseDisplay;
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
        MemoryView ImageUtilsStruct = baseDisplay.platformImageUtilsGetStruct();
        baseDisplay.platformImageUtilsPrepareRead(ImageUtilsStruct, src, ViewWindow.getHandle(win));
        baseDisplay.platformImageUtilsPrepareDraw(ImageUtilsStruct, win, alpha);  

        float sx;
        if (horizReverse) {
            sx = clipW;
            hscale = -hscale;
        } else {
            sx = clipX;
        }
        for (int px=targetX; px<=targetW; px++) {
            int ix = FloatMath.floor(sx);
            int ix2 = ix+1;
            if (ix2>clipW) {
                ix2 = clipW;
            } else if (ix<0) {
                ix = 0;
            }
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
        int notAmbSave = ViewWindow.getHandle(win);

        MemoryView ImageUtilsStruct = baseDisplay.platformImageUtilsGetStruct();
        baseDisplay.platformImageUtilsPrepareCopy(ImageUtilsStruct, src, win, 
            ViewWindow.getHandle(win), alpha);
            
        float sx;
        if (horizReverse) {
            sx = clipW;
            hscale = -hscale;
        } else {
            sx = clipX;
        }
        for (int px=targetX; px<=targetW; px++) {
            int cx = FloatMath.round(sx);
            float sy = clipY;
            for (int py=targetY; py<=targetH; py++) {
                int cy = FloatMath.round(sy);
                baseDisplay.platformImageUtilsCopy(ImageUtilsStruct, cx, cy, px, py);
                sy += vscale;
            }
            sx += hscale;
        }
        // Restore the color algorithm saved before the copy
        baseDisplay.setAvailableColorAlgorithm(win, notAmbSave);
    }

}
