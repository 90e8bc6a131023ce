package com.fenreren.display.draw;

import com.fenreren.solvaLia.BitOps;

public class Interpolator {

    public static final int bilinearColor(int c00, int c10, int c01, int c11,
                                          float x, float y, int ix, int iy) {
        int fx = (int)((x-ix)*255);
        int fy = (int)((y-iy)*255);
        int ifx = 255-fx;
        int ify = 255-fy;
        // Separate and interpolate RGB channels
        int r00 = BitOps.redOf(c00);
        int r10 = BitOps.redOf(c10);
        int r01 = BitOps.redOf(c01);
        int r11 = BitOps.redOf(c11);
        int g00 = BitOps.greenOf(c00);
        int g10 = BitOps.greenOf(c10);
        int g01 = BitOps.greenOf(c01);
        int g11 = BitOps.greenOf(c11);
        int b00 = BitOps.blueOf(c00);
        int b10 = BitOps.blueOf(c10);
        int b01 = BitOps.blueOf(c01);
        int b11 = BitOps.blueOf(c11);
        int rTop = r00*ifx + r10*fx;
        int rBottom = r01*ifx + r11*fx;
        int gTop = g00*ifx + g10*fx;
        int gBottom = g01*ifx + g11*fx;
        int bTop = b00*ifx + b10*fx;
        int bBottom = b01*ifx + b11*fx;
        int r = (rTop*ify + rBottom*fy);
        int g = (gTop*ify + gBottom*fy);
        int b = (bTop*ify + bBottom*fy);
        // normalize
        final int n = 255*255;
        return BitOps.packArgb(255, r/n, g/n, b/n);
    }

    public static final int bilinearColorAlpha(int c00, int c10, int c01, int c11,
        float x, float y, int ix, int iy) {
        // Separate ARGB channels
        int a00 = BitOps.alphaOf(c00);
        int a10 = BitOps.alphaOf(c10);
        int a01 = BitOps.alphaOf(c01);
        int a11 = BitOps.alphaOf(c11);
        // if all sources are opaque, just use non-alpha interpolation
        if (a00==255 && a10==255 && a01==255 && a11==255) {
            return bilinearColor(c00, c10, c01, c11, x, y, ix, iy);
        }
        int fx = (int)((x-ix)*255);
        int fy = (int)((y-iy)*255);
        // Interpolate with proportional alpha
        // Top and bottom weighted alphas of the horizontal interpolation
        int iwax = (255-fx)*a00;
        int iwbx = fx*a10;
        int iwcx = (255-fx)*a01;
        int iwdx = fx*a11;
        int iwax2 = (iwax+iwbx)*(255-fy)/255;
        int iwcx2 = (iwcx+iwdx)*fy/255;
        int alphaSum = iwax2+iwcx2;
        if (alphaSum==0) {
            return 0;
        }
        // Alpha intersections, used to weight the color components
        int ii0 = iwax*iwbx/(255*255);
        int ii1 = iwcx*iwdx/(255*255);
        int ii2 = iwax2*iwcx2/(255*255);
        // Alpha unions, used as divisors
        int u0 = iwax+iwbx-ii0;
        int u1 = iwcx+iwdx-ii1;
        int u2 = iwax2+iwcx2-ii2;
        int r, g, b;
        // Interpolate color on X axis
        int tr, tg, tb;
        if (u0>0) {
            tr = weightedSum(BitOps.redOf(c00), BitOps.redOf(c10), iwax, iwbx, ii0, u0);
            tg = weightedSum(BitOps.greenOf(c00), BitOps.greenOf(c10), iwax, iwbx, ii0, u0);
            tb = weightedSum(BitOps.blueOf(c00), BitOps.blueOf(c10), iwax, iwbx, ii0, u0);
        } else {
            tr = tg = tb = 0;
        }
        int br, bg, bb;
        if (u1>0) {
            br = weightedSum(BitOps.redOf(c01), BitOps.redOf(c11), iwcx, iwdx, ii1, u1);
            bg = weightedSum(BitOps.greenOf(c01), BitOps.greenOf(c11), iwcx, iwdx, ii1, u1);
            bb = weightedSum(BitOps.blueOf(c01), BitOps.blueOf(c11), iwcx, iwdx, ii1, u1);
        } else {
            br = bg = bb = 0;
        }
        // Interpolate color on Y axis
        r = weightedSum(tr, br, iwax2, iwcx2, ii2, u2);
        g = weightedSum(tg, bg, iwax2, iwcx2, ii2, u2);
        b = weightedSum(tb, bb, iwax2, iwcx2, ii2, u2);
        // repack
        return BitOps.packArgb(alphaSum/255, r, g, b);
    }

    public static final int bilinearAlpha(int a00, int a10, int a01, int a11,
        float x, float y, int ix, int iy) {
        // if all 4 alpha samples are opaque, return that value entirely
        if (a00==255 && a10==255 && a01==255 && a11==255) {
            return 255;
        }
        int fx = (int)((x-ix)*255);
        int fy = (int)((y-iy)*255);
        int top = (a00*(255-fx)+a10*fx)*(255-fy)/255;
        int bottom = (a01*(255-fx)+a11*fx)*fy/255;
        return (top+bottom)/255;
    }

    /**
     * Weighs and sums two values for average calculation.
     * @param  a  first value
     * @param  b  second value
     * @param  wa  first value weight
     * @param  wb  second value weight
     * @param  i  alpha intersection
     * @param  u  result divisor
     * @return  weighted sum
     */
    private static int weightedSum(int a, int b, int wa, int wb, int i, int u) {
        return (a*wa+b*wb-b*i)/u;
    }
}
