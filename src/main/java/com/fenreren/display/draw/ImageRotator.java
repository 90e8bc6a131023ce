package com.fenreren.display.draw;

import pelreRix.selroTra.MathUtil;
import pelreRix.selroTra.MemoryView;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.FloatMath;
import com.fenreren.solvaLia.RenderHeader;
import com.fenreren.solvaLia.ViewWindow;

public class ImageRotator {

    /**
     * Pixel draw rotated image with the specified angle in degree.
     * @param  renderHeader  source image with pixel data
     * @param  win  target window of the blit
     * @param  targetX  target pixel X position
     * @param  targetY  target pixel Y position
     * @param  centerX  origin point X position
     * @param  centerY  origin point Y position
     * @param  angle  rotation angle
     * @param  nearest  indicates that nearest neighbor copy must be used instead of bilinear filtering
     * @param  alpha  alpha compositing method for target
     * @param  horizReverse  indicates if the image must be horizontally flipped
     */
    public static void drawRotatedImage(BaseDisplay baseDisplay, RenderHeader renderHeader, 
                ViewWindow win, int targetX, int targetY, int centerX, int centerY,
                int angle, boolean nearest, int alpha, boolean horizReverse, boolean hasAlpha) {
        // Source image extents
        char w0 = renderHeader.getChar(RenderHeader.OFFSET_WIDTH);
        char h0 = renderHeader.getChar(RenderHeader.OFFSET_HEIGHT);
        // Rotation angle in radian
        float ang = (1f*angle*FloatMath.PI)/180;
        float cosine = FloatMath.cos(ang);
        float sine = -FloatMath.sin(ang);
        // Origin-based source image corner coords (top-left, top-right, bottom-right, bottom-left)
        int n0x = targetX-centerX;
        int n0y = targetY-centerY;
        int d0x = n0x + w0 - 1;
        int d0y = n0y;
        int d1x = d0x;
        int d1y = n0y + h0 - 1;
        int d2x = n0x;
        int d2y = d1y;
        // Rotated origin-based source image corner coords (rot top-left, rot top-right, rot bottom-right, rot bottom-left)
        int n1x = FloatMath.round(n0x*cosine-n0y*sine);
        int n1y = FloatMath.round(n0x*sine+n0y*cosine);
        int n2x = FloatMath.round(d0x*cosine-d0y*sine);
        int n2y = FloatMath.round(d0x*sine+d0y*cosine);
        int n3x = FloatMath.round(d1x*cosine-d1y*sine);
        int n3y = FloatMath.round(d1x*sine+d1y*cosine);
        int n4x = FloatMath.round(d2x*cosine-d2y*sine);
        int n4y = FloatMath.round(d2x*sine+d2y*cosine);
        // Extract rotated origin-based X/Y min/max values
        int minX = minOfFour(n1x, n2x, n3x, n4x);
        int maxX = maxOfFour(n1x, n2x, n3x, n4x);
        int minY = minOfFour(n1y, n2y, n3y, n4y);
        int maxY = maxOfFour(n1y, n2y, n3y, n4y);
        // Target draw extents
        int minX2 = centerX+minX;
        int maxX2 = centerX+maxX;
        int minY2 = centerY+minY;
        int maxY2 = centerY+maxY;
        // Clipping
        if (!baseDisplay.checkClipAndSetFlushLimits(win, minY2, maxY2)) {
            return;
        }
        int clipX = ViewWindow.getLeft(win);
        int clipMaxX = ViewWindow.getRight(win);
        int clipY = ViewWindow.getTop(win);
        int clipMaxY = ViewWindow.getBottom(win);
        char srcW = renderHeader.getChar(RenderHeader.OFFSET_WIDTH);
        char srcH = renderHeader.getChar(RenderHeader.OFFSET_HEIGHT);
        if (nearest) {
            // Pixelwise copy
            MemoryView ImageUtilsStruct = baseDisplay.platformImageUtilsGetStruct();
            baseDisplay.platformImageUtilsPrepareCopy(ImageUtilsStruct, renderHeader, win, 
                ViewWindow.getForeground(win), alpha);

            for (int x=minX; x<=maxX; x++) {
                for (int y=minY; y<=maxY; y++) {
                    // clip target
                    int cx = x+centerX;
                    int cy = y+centerY;
                    if (cx<clipX || cx>clipMaxX || cy<clipY || cy>clipMaxY) continue;
                    // Round source pixel coordinates
                    int sx = FloatMath.round(x*cosine+y*sine)-n0x;
                    int sy = FloatMath.round(-x*sine+y*cosine)-n0y;
                    if (horizReverse) {
                        sx = srcW - sx - 1;
                    }
                    if (sx<0 || sy<0 || sx>= srcW || sy>= srcH) {
                        continue;
                    }
                    // Copy the source pixel to the target pixel coords
                    baseDisplay.platformImageUtilsCopy(ImageUtilsStruct, sx, sy, cx, cy);
                }
            }
        } else {
            // Only sample inside the extended source rect when the target area is small enough
            boolean checkExtents = (maxX2-minX2)*(maxY2-minY2)<=2*MathUtil.abs((n1x-n2x)*(n1y-n2y))+2*MathUtil.abs((n2x-n3x)*(n2y-n3y));
            // Bilinear filtered sampling, using source pixel extended coords
            int minSX = -1;
            int maxSX = renderHeader.getChar(RenderHeader.OFFSET_WIDTH)+1;
            int minSY = -1;
            int maxSY = renderHeader.getChar(RenderHeader.OFFSET_HEIGHT)+1;
            MemoryView ImageUtilsStruct = baseDisplay.platformImageUtilsGetStruct();
            baseDisplay.platformImageUtilsPrepareRead(ImageUtilsStruct, renderHeader, 
                ViewWindow.getForeground(win));
            baseDisplay.platformImageUtilsPrepareDraw(ImageUtilsStruct, win, alpha);

            for (int x=minX; x<=maxX; x++) {
                for (int y=minY; y<=maxY; y++) {
                    // Don't try to draw clipped pixels
                    int cx = x+centerX;
                    int cy = y+centerY;
                    if (cx<clipX || cx>clipMaxX || cy<clipY || cy>clipMaxY) continue;
                    // Extract source pixel H and V project coords
                    float sx = x*cosine+y*sine-n0x;
                    float sy = -x*sine+y*cosine-n0y;
                    if (horizReverse) {
                        sx = srcW - sx - 1;
                    }
                    int ix = FloatMath.floor(sx);
                    int iy = FloatMath.floor(sy);
                    // We need 4 pixels for every point reconstruction
                    int ix2 = ix+1;
                    int iy2 = iy+1;
                    // Out of extended rect clipping
                    if (!checkExtents || ix>=minSX && ix<=maxSX && iy>=minSY && iy<=maxSY && ix2>=minSX && ix2<=maxSX && iy2>=minSY && iy2<=maxSY) {
                        // read source image pixels
                        int c0 = 0, c1 = 0, c2 = 0, c3 = 0;
                        if (ix>=0 && iy>=0 && ix< w0 && iy< h0) {
                            c0 = baseDisplay.platformImageUtilsRead(ImageUtilsStruct, ix, iy);
                        }
                        if (ix2>=0 && iy>=0 && ix2< w0 && iy< h0) {
                            c1 = baseDisplay.platformImageUtilsRead(ImageUtilsStruct, ix2, iy);
                        }
                        if (ix>=0 && iy2>=0 && ix< w0 && iy2< h0) {
                            c2 = baseDisplay.platformImageUtilsRead(ImageUtilsStruct, ix, iy2);
                        }
                        if (ix2>=0 && iy2>=0 && ix2< w0 && iy2< h0) {
                            c3 = baseDisplay.platformImageUtilsRead(ImageUtilsStruct, ix2, iy2);
                        }
                        // write target pixel
                        if (c0!=0 || c1!=0 || c2!=0 || c3!=0) {
                            baseDisplay.platformImageUtilsDraw(ImageUtilsStruct, 
                                Interpolator.bilinearColorAlpha(c0, c1, c2, c3, sx, sy,
                                    ix, iy), cx, cy);
                        }
                    } 
                }
            }
        }
    }

    private static final int minOfFour(int n1, int n2, int n3, int n4) {
        return FloatMath.min(FloatMath.min(FloatMath.min(n1, n2), n3), n4);
    }

    private static final int maxOfFour(int n1, int n2, int n3, int n4) {
        return FloatMath.max(FloatMath.max(FloatMath.max(n1, n2), n3), n4);
    }

}
