package com.fenreren.display.draw;

import pelreRix.selroTra.MathUtil;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.FloatMath;
import com.fenreren.solvaLia.ViewWindow;

public class ShapeDrawer {
    /**
     * Draws a line using the Bresenham algorithm.
     * 
     * @param i_display The display
     * @param i_VW The image to draw on
     * @param i_xa The line start x coordinate.
     * @param i_ya The line start y coordinate.
     * @param i_xb The line end x coordinate.
     * @param i_yb The line end y coordinate.
     * @param i_mode The drawing mode flags
     * 
     */
    public static void drawLine(BaseDisplay i_display, ViewWindow i_VW, int i_xa, int i_ya, 
                                int i_xb, int i_yb, int i_mode) {
        // This code is extracted from the Bresenham standard algorithm

        if (i_ya == i_yb) { // Optimized for hline
            i_display.drawHLineAlgorithm(i_VW, i_xa, i_xb, i_yb, i_mode, true, true);
            return;
        } else if (i_xa == i_xb) { // Optimized for vline
            i_display.drawVLineAlgorithm(i_VW, i_xa, i_ya, i_yb, i_mode, true, true);
            return;
        } 
        int l_color = ViewWindow.getForeground(i_VW);
        if (!i_display.checkClipAndSetFlushLimits(i_VW,FloatMath.min(i_ya, i_yb),FloatMath.max(i_ya, i_yb))) {
            return; // Discard line that is out of the view or of its region
        }
        int l_platformTargetHandle = ViewWindow.getForeground(i_VW);
        int phaseIndex = 0;
        boolean m_hasDash = (i_mode & 2) == 2; // dashed line flag
        int lenx = i_xb - i_xa;
        int leny = i_yb - i_ya;
        int xInc = lenx > 0 ? 1 : -1;
        int yInc = leny > 0 ? 1 : -1;
        if (lenx < 0) {
            lenx = -lenx;
        } // lenx = abs(lenx)
        if (leny < 0) {
            leny = -leny;
        } // leny = abs(leny)
        // Draw the first Pixel
        i_display.checkAndDrawPixel(i_VW, l_color, i_xa, i_ya, l_platformTargetHandle, true);
        /*
        * the initial xy values of the solution are the startpoint x1, y1.
        */
        int x = i_xa;
        int y = i_ya;
        if (lenx > leny) { // direction is "more x", and horiz scan
            int dpf = leny;
            int dpb = lenx;

            int proToEnd = (lenx >> 1);

            for (int n = 1; n <= dpb; n++) {
                x += xInc;
                proToEnd += dpf;
                if (proToEnd >= dpb) {
                    proToEnd -= dpb;
                    y += yInc;
                }
                if (m_hasDash) {
                    phaseIndex = (phaseIndex + 1) % 4;
                    if (((0x3 >>> phaseIndex) & 1) == 0) {
                        continue;
                    }
                }
                i_display.checkAndDrawPixel(i_VW, l_color, x, y, l_platformTargetHandle, true);
            }
        } else { // direction is "y is the maximum", and vert scan
            int dpf = lenx;
            int dpb = leny;

            int proToEnd = (leny >> 1);

            for (int n = 1; n <= dpb; n++) {
                y += yInc;
                proToEnd += dpf;
                if (proToEnd >= dpb) {
                    proToEnd -= dpb;
                    x += xInc;
                }
                if (m_hasDash) {
                    phaseIndex = (phaseIndex + 1) % 4;
                    if (((0x3 >>> phaseIndex) & 1) == 0) {
                        continue;
                    }
                }
                i_display.checkAndDrawPixel(i_VW, l_color, x, y, l_platformTargetHandle, true);
            }
        }
    }
    
    /**
     * Draws a circle on Display
     * This code is based on Bresenham algorithm.
     * 
     * @param i_display The display
     * @param i_VW The Image to draw on
     * @param i_cx Center x coordinate
     * @param i_cy Center y coordinate
     * @param i_radius Circle radius
     * @param i_mode Drawing mode flags
     */
    public static void drawCircle(BaseDisplay i_display, ViewWindow i_VW, int i_cx, int i_cy, int i_radius, int i_mode) {
        int l_color = ViewWindow.getForeground(i_VW);
        int i_platformTargetHandle = ViewWindow.getForeground(i_VW);
        // Prepare quicklook early return
        if (!i_display.checkClipAndSetFlushLimits(i_VW, i_cy - (i_radius << 1), i_cy + (i_radius << 1))) {
            return;
        }
        int x = 0;
        int y = i_radius;
        int p = 5 - (i_radius << 2); // p is the initial cumulated error used for decisions
        boolean m_hasDash = (i_mode & 2) == 2; // dashed line flag
        int phaseIndex = 0;
        while (x < y) {
            if (!m_hasDash || (((0x3 >>> phaseIndex) & 1) == 1)) {
                i_display.checkAndDrawPixel(i_VW, l_color, x + i_cx, y + i_cy, i_platformTargetHandle,
                        true);
                i_display.checkAndDrawPixel(i_VW, l_color, y + i_cx, x + i_cy, i_platformTargetHandle,
                        true);
                i_display.checkAndDrawPixel(i_VW, l_color, -x + i_cx, y + i_cy, i_platformTargetHandle,
                        true);
                i_display.checkAndDrawPixel(i_VW, l_color, -y + i_cx, x + i_cy, i_platformTargetHandle,
                        true);
                i_display.checkAndDrawPixel(i_VW, l_color, x + i_cx, -y + i_cy, i_platformTargetHandle,
                        true);
                i_display.checkAndDrawPixel(i_VW, l_color, y + i_cx, -x + i_cy, i_platformTargetHandle,
                        true);
                i_display.checkAndDrawPixel(i_VW, l_color, -x + i_cx, -y + i_cy, i_platformTargetHandle,
                        true);
                i_display.checkAndDrawPixel(i_VW, l_color, -y + i_cx, -x + i_cy, i_platformTargetHandle,
                        true);
            }
            // internal routine if dashed line is required
            if (m_hasDash) {
                phaseIndex = (phaseIndex + 1) % 4;
            }
            if (p > 0) {
                p -= y << 3;
                y--;
            }
            x++;
            p += (x << 3) + 4;
        }
        // Last points
        if (!m_hasDash || (((0x3 >>> phaseIndex) & 1) == 1)) {
            i_display.checkAndDrawPixel(i_VW, l_color, i_cx + x, i_cy + y, i_platformTargetHandle, true);
            i_display.checkAndDrawPixel(i_VW, l_color, i_cx - x, i_cy + y, i_platformTargetHandle, true);
            i_display.checkAndDrawPixel(i_VW, l_color, i_cx + x, i_cy - y, i_platformTargetHandle, true);
            i_display.checkAndDrawPixel(i_VW, l_color, i_cx - x, i_cy - y, i_platformTargetHandle, true);
        }
    }   
    
    
    /**
     * Draws an ellipse. Bresenham algorithm is used here
     *
     * @param i_display The display
     * @param i_VW The Image to draw on
     * @param i_cx Center x coordinate
     * @param i_cy Center y coordinate
     * @param i_xRadius Ellipse radius in x coordinate
     * @param i_yRadius Ellipse radius in y coordinate
     * @param i_mode Drawing mode flags
     */
    public static void drawEllipse(BaseDisplay i_display, ViewWindow i_VW, int i_cx, int i_cy, int i_xRadius, int i_yRadius, int i_mode) {
        int l_color = ViewWindow.getForeground(i_VW);
        int i_platformTargetHandle = ViewWindow.getForeground(i_VW);

        // Bounding box of the ellipse
        int left = i_cx - i_xRadius;
        int top = i_cy - i_yRadius;
        i_xRadius = i_cx + i_xRadius;
        i_yRadius = i_cy + i_yRadius;

        // Prepare early-return
        if (!i_display.checkClipAndSetFlushLimits(i_VW, top, i_yRadius)) {
            return;
        }

        boolean m_hasDash = (i_mode & 2) == 2; // dashed line flag
        int phaseIndex = 0;

        int i_wd = MathUtil.abs(i_xRadius - left);
        int i_ht = MathUtil.abs(i_yRadius - top);
        int prev_y = i_ht & 1;

        int a = i_wd; // width
        int b = i_ht; // height
        int dx = (1 - a) * b * b << 2; // Note the << 2 is for multiplying by 4
        int dy = (prev_y + 1) * a * a << 2;
        int err = dx + dy + prev_y * a * a;

        // Ordering the limits
        if (left > i_xRadius) {
            left = i_xRadius;
            i_xRadius += i_wd; // Keep i_wd correct for 4 symetries
        }
        if (top > i_yRadius) {
            top = i_yRadius;
        }

        int y_c = top + (b + 1) / 2;
        int y_cl = y_c - prev_y; // -1 on odd height
        int c1 = 8 * a * a;
        int c2 = 8 * b * b;

        // Draw symetries
        do {
            // 4point symetry
            if (!m_hasDash || (((0x3 >>> phaseIndex) & 1) == 1)) {
                i_display.checkAndDrawPixel(i_VW, l_color, i_xRadius, y_c, i_platformTargetHandle, true);
                i_display.checkAndDrawPixel(i_VW, l_color, left, y_c, i_platformTargetHandle, true);
                i_display.checkAndDrawPixel(i_VW, l_color, left, y_cl, i_platformTargetHandle, true);
                i_display.checkAndDrawPixel(i_VW, l_color, i_xRadius, y_cl, i_platformTargetHandle, true);
            }
            // internal routine if dashed line is required
            if (m_hasDash) {
                phaseIndex = (phaseIndex + 1) % 4;
            }

            // Scan
            int i_2err = 2 * err;
            if (i_2err <= dy) {
                y_c++;
                y_cl--;
                err += dy += c1;
            }
            if (i_2err >= dx || 2 * err > dy) {
                left++;
                i_xRadius--;
                err += dx += c2;
            }
        } while (left <= i_xRadius);

        // A narrow box ends the scan before its top and bottom rows: draw their tips on
        if (y_c - y_cl < b) {
            while (y_c - y_cl <= b) {
                if (!m_hasDash || (((0x3 >>> phaseIndex) & 1) == 1)) {
                    i_display.checkAndDrawPixel(i_VW, l_color, left - 1, y_c, i_platformTargetHandle, true);
                    i_display.checkAndDrawPixel(i_VW, l_color, i_xRadius + 1, y_c, i_platformTargetHandle, true);
                    i_display.checkAndDrawPixel(i_VW, l_color, left - 1, y_cl, i_platformTargetHandle, true);
                    i_display.checkAndDrawPixel(i_VW, l_color, i_xRadius + 1, y_cl, i_platformTargetHandle, true);
                }
                if (m_hasDash) {
                    phaseIndex = (phaseIndex + 1) % 4;
                }
                y_c++;
                y_cl--;
            }
        }
    }

    
    
    /**
     * Draws an arc. Bresenham algorithm is used
     *
     * @param i_display The display
     * @param i_VW The Image to draw on
     * @param i_cx Center x coordinate
     * @param i_cy Center y coordinate
     * @param i_xRadius Ellipse radius in x coordinate
     * @param i_yRadius Ellipse radius in y coordinate
     * @param i_startAngle Start angle
     * @param i_endAngle End angle
     * @param i_mode Drawing mode flags
     */
    public static void drawArc(BaseDisplay i_display, ViewWindow i_VW, int i_cx, int i_cy, int i_xRadius, int i_yRadius, int i_startAngle, int i_endAngle, int i_mode) {
        int l_color = ViewWindow.getForeground(i_VW);
        int i_platformTargetHandle = ViewWindow.getForeground(i_VW);

        // Preparing Arcs (Get radian angle)
        double startRad = i_startAngle * Math.PI / 180; // Xrad = PI * Xdeg / 180
        double endRad = i_endAngle * Math.PI / 180; // Xrad = PI * Xdeg / 180
        // -sin() because the display is inverted on Y
        int xa = (int)(MathUtil.cos(startRad) * i_xRadius);
        int xb = (int)(MathUtil.cos(endRad) * i_xRadius);
        int ya = (int)(-MathUtil.sin(startRad) * i_yRadius);
        int yb = (int)(-MathUtil.sin(endRad) * i_yRadius);

        // Bounding box of the ellipse
        int left = i_cx - i_xRadius;
        int top = i_cy - i_yRadius;
        i_xRadius = i_cx + i_xRadius;
        i_yRadius = i_cy + i_yRadius;

        boolean m_hasDash = (i_mode & 2) == 2; // dashed line flag
        int phaseIndex = 0;

        // Prepare for the bresenham algorithm
        int i_wd = MathUtil.abs(i_xRadius - left);
        int i_ht = MathUtil.abs(i_yRadius - top);
        int prev_y = i_ht & 1;

        int a = i_wd; // width
        int b = i_ht; // height

        int dx = (1 - a) * b * b << 2; // Note the << 2 is for multiplying by 4
        int dy = (prev_y + 1) * a * a << 2;
        int err = dx + dy + prev_y * a * a;

        // Ordering the limits
        if (left > i_xRadius) {
            left = i_xRadius;
            i_xRadius += i_wd; // Keep i_wd correct for 4 symetries
        }
        if (top > i_yRadius) {
            top = i_yRadius;
        }

        int y_c = top + (b + 1) / 2;
        int y_cl = y_c - prev_y; // -1 on odd height
        int c1 = 8 * a * a;
        int c2 = 8 * b * b;

        // Arcs test
        boolean goodInDirectionInvertedInDY = i_startAngle - i_endAngle < 0;
        boolean cos_A_is_positive = (xa > 0 && ya > 0) || (xb > 0 && yb > 0);
        boolean angleASmaller45Deg = i_endAngle <= 315 && i_startAngle <= i_endAngle;
        boolean startInA = ya > 0 && xa > 0;
        boolean endInA = yb > 0 && xb > 0;
        boolean good_A = startInA ^ endInA;
        boolean cos_B_is_positive = (xa < 0 && ya > 0) || (xb < 0 && yb > 0);
        boolean angleBSmaller45Deg = (i_endAngle < 225 && i_startAngle <= i_endAngle) || (i_startAngle > 225 && (i_endAngle < 225 || i_endAngle >= i_startAngle));
        boolean startInB = ya > 0 && -xa > 0;
        boolean endInB = yb > 0 && -xb > 0;
        boolean good_B = startInB ^ endInB;
        boolean cos_C_is_positive = (xa > 0 && ya < 0) || (xb > 0 && yb < 0);
        boolean angleCSmaller45Deg = (i_startAngle >= 45 && (i_endAngle >= i_startAngle || i_endAngle <= 45)) || (i_startAngle == i_endAngle && i_startAngle == 0);
        boolean startInC = -ya > 0 && xa > 0;
        boolean endInC = -yb > 0 && xb > 0;
        boolean good_C = startInC ^ endInC;
        boolean cos_D_is_positive = (xa < 0 && ya < 0) || (xb < 0 && yb < 0);
        boolean angleDSmaller45Deg = (i_endAngle < 135 && i_startAngle <= i_endAngle) || (i_startAngle > 135 && (i_endAngle < 135 || i_endAngle >= i_startAngle));
        boolean startInD = -ya > 0 && -xa > 0;
        boolean endInD = -yb > 0 && -xb > 0;
        boolean good_D = startInD ^ endInD;

        // Scan
        do {
            // 4point symetry
            if (!m_hasDash || (((0x3 >>> phaseIndex) & 1) == 1)) {
                // 1 region
                if (cos_A_is_positive) {
                    if (((startInA && i_xRadius - i_cx <= (y_c - i_cy) * xa / ya)
                            != (endInA && i_xRadius - i_cx >= (y_c - i_cy) * xb / yb))
                            == (goodInDirectionInvertedInDY || good_A)) {
                        i_display.checkAndDrawPixel(i_VW, l_color, i_xRadius, y_c, i_platformTargetHandle, true);
                    }
                } else if (angleASmaller45Deg) {
                    i_display.checkAndDrawPixel(i_VW, l_color, i_xRadius, y_c, i_platformTargetHandle, true);
                }
                // 2 region
                if (cos_B_is_positive) {
                    if (((startInB && left - i_cx <= (y_c - i_cy) * xa / ya)
                            != (endInB && left - i_cx >= (y_c - i_cy) * xb / yb))
                            == (goodInDirectionInvertedInDY || good_B)) {
                        i_display.checkAndDrawPixel(i_VW, l_color, left, y_c, i_platformTargetHandle, true);
                    }
                } else if (angleBSmaller45Deg) {
                    i_display.checkAndDrawPixel(i_VW, l_color, left, y_c, i_platformTargetHandle, true);
                }
                // 3 region
                if (cos_D_is_positive) {
                    if (((startInD && -(left - i_cx) <= -(y_cl - i_cy) * xa / ya)
                            != (endInD && -(left - i_cx) >= -(y_cl - i_cy) * xb / yb))
                            == (goodInDirectionInvertedInDY || good_D)) {
                        i_display.checkAndDrawPixel(i_VW, l_color, left, y_cl, i_platformTargetHandle, true);
                    }
                } else if (angleDSmaller45Deg) {
                    i_display.checkAndDrawPixel(i_VW, l_color, left, y_cl, i_platformTargetHandle, true);
                }
                // 4 region
                if (cos_C_is_positive) {
                    if (((startInC && -(i_xRadius - i_cx) <= -(y_cl - i_cy) * xa / ya)
                            != (endInC && -(i_xRadius - i_cx) >= -(y_cl - i_cy) * xb / yb))
                            == (goodInDirectionInvertedInDY || good_C)) {
                        i_display.checkAndDrawPixel(i_VW, l_color, i_xRadius, y_cl, i_platformTargetHandle, true);
                    }
                } else if (angleCSmaller45Deg) {
                    i_display.checkAndDrawPixel(i_VW, l_color, i_xRadius, y_cl, i_platformTargetHandle, true);
                }
            }
            // internal routine if dashed line is required
            if (m_hasDash) {
                phaseIndex = (phaseIndex + 1) % 4;
            }

            // Scan
            int i_2err = 2 * err;
            if (i_2err <= dy) { // y step
                y_c++;
                y_cl--;
                err += dy += c1;
            }
            if (i_2err >= dx || 2 * err > dy) { // x step
                left++;
                i_xRadius--;
                err += dx += c2;
            }
        } while (left <= i_xRadius);
    }

    public static void drawThickLine(BaseDisplay display, ViewWindow window, int width, int x1, int y1, int x2, int y2) {

        int dx, dy, sx, sy, t, cnt, err1;
        int halfthick = (int)FloatMath.ceil(width/2.0f);
        int yMin, yMax;

        // vertical extent of the thick line
        yMin = FloatMath.min(y1-halfthick, y2-halfthick);
        yMax = FloatMath.max(y1+halfthick, y2+halfthick);
        if(display.checkClipAndSetFlushLimits(window,yMin,yMax+1)) {
            dx = y1 - y2;
            // a line of one point is drawn as a horizontal line one pixel long
            dy = x1 == x2 && y1 == y2 ? 1 : x2 - x1;
            sx = dx > 0 ? 1 : -1;
            sy = dy > 0 ? 1 : -1;
            dx = dx < 0 ? -dx : dx;
            dy = dy < 0 ? -dy : dy;
            cnt = 0;

            if (dx > dy) {
                // sx * sy restores the sign of the slope before the shift
                t = MathUtil.abs(sx * sy * (width * dy / dx) >> 1) + width;
                err1 = dx >> 1;
                // Draw negative side of line
                for(int i = 1; i <= t; i++) {
                    x1 -= sx;
                    x2 -= sx;
                    err1 += dy;
                    if (err1 >= dx) {
                        err1 -= dx;
                        cnt++;
                        if (cnt >= (t + 1) / 2) {
                            break;
                        }
                        y1 -= sy;
                        y2 -= sy;
                    }
                    cnt++;
                    if (cnt >= (t + 1) / 2) {
                        break;
                    }
                }
                err1 = dx >> 1;
                cnt = 0;
                // now draw positive side of line
                for(int i = 1; i <= t; i++) {
                    x1 += sx;
                    x2 += sx;
                    err1 += dy;
                    if (err1 >= dx) {
                        err1 -= dx;
                        ShapeDrawer.drawLine(display, window, x1,y1,x2,y2,0);
                        cnt++;
                        if (cnt == t) {
                            break;
                        }
                        y1 += sy;
                        y2 += sy;
                    }
                    ShapeDrawer.drawLine(display, window, x1,y1,x2,y2,0);
                    cnt++;
                    if (cnt == t) {
                        break;
                    }
                }
            }
            else {
                // sx * sy restores the sign of the slope before the shift
                t = MathUtil.abs(sx * sy * (width * dx / dy) >> 1) + width;
                err1 = dy >> 1;

                // Draw negative side of line
                for(int i = 1; i <= t; i++) {
                    y1 -= sy;
                    y2 -= sy;
                    err1 += dx;
                    if (err1 >= dy) {
                        err1-=dy;
                        cnt++;
                        if (cnt >= (t + 1) / 2) {
                            break;
                        }
                        x1 -= sx;
                        x2 -= sx;
                    }
                    cnt++;
                    if (cnt >= (t + 1) / 2) {
                        break;
                    }
                }
                err1 = dy >> 1;
                cnt = 0;

                // now draw positive side of line
                for(int i = 1; i <= t; i++) {
                    y1+=sy;
                    y2+=sy;
                    err1+=dx;
                    if (err1 >= dy) {
                        err1-=dy;
                        ShapeDrawer.drawLine(display, window, x1,y1,x2,y2,0);
                        cnt++;
                        if (cnt == t) {
                            break;
                        }
                        x1 += sx;
                        x2 += sx;
                    }
                    ShapeDrawer.drawLine(display, window, x1,y1,x2,y2,0);
                    cnt++;
                    if (cnt == t) {
                        break;
                    }
                }
            }
        }
    }

    public static void drawThickCircle(BaseDisplay display, ViewWindow window, int width, int left, int top, int diameter) {

        int p, err;
        int e_pt, t;
        int x, y, d, radius;
        int sque;
        int yMin, yMax;
        int color = ViewWindow.getForeground(window);
        int handle = ViewWindow.getForeground(window);

        int xTmp;

        t = width;
        d = diameter + t;

        left -= t >> 1;
        top -= t >> 1;

        radius = d >> 1;

        x = left + radius;
        y = top + radius;

		// set the y limits
        yMin = y - radius;
        yMax = top + d;

		// first see if there is anything to draw at all
        if(display.checkClipAndSetFlushLimits(window,yMin,yMax)) {
            while (t > 0) {
                p = 0;
                e_pt = radius;
                err = radius - 1;

                while (e_pt >= p) {
                    xTmp=x+p;
                    display.checkAndDrawPixel(window,color,xTmp,y+e_pt,handle,true);
                    display.checkAndDrawPixel(window,color,xTmp,y-e_pt,handle,true);
                    xTmp=x+e_pt;
                    display.checkAndDrawPixel(window,color,xTmp,y+p,handle,true);
                    display.checkAndDrawPixel(window,color,xTmp,y-p,handle,true);
                    xTmp=x-p;
                    display.checkAndDrawPixel(window,color,xTmp,y+e_pt,handle,true);
                    display.checkAndDrawPixel(window,color,xTmp,y-e_pt,handle,true);
                    xTmp=x-e_pt;
                    display.checkAndDrawPixel(window,color,xTmp,y+p,handle,true);
                    display.checkAndDrawPixel(window,color,xTmp,y-p,handle,true);

                    if (err >= (p << 1)) {
                        err -= (p << 1) + 1;
                        p++;
                    }
                    else {
                        sque = (radius - e_pt) << 1;
                        if (err < sque) {
                            err += (e_pt << 1) - 1;
                            e_pt--;
                        }
                        else {
                            err += (e_pt - p - 1) << 1;
                            e_pt--;
                            p++;
                        }
                    }
                }
                radius--;
                t--;
            }
        }
    }

    public static void drawThickArc(BaseDisplay display, ViewWindow window, int width, int left, int top, int diameter, int startAngle, int arcAngle) {

        if (arcAngle==0) return;

        int p, err;
        int sque;
        int d0, d1;
        int e_pt, t;
        int x1, y1, x2, y2, x, y, d, radius;
        int secStart, secEnd, sweep;
        int yMin, yMax;
        boolean noSweep;
        boolean s0, s1, s2, s3, s4, s5, s6, s7;
        boolean e0, e1, e2, e3, e4, e5, e6, e7;
        boolean f0, f1, f2, f3, f4, f5, f6, f7;
        double c0,s0_,c1,s1_;
        int color = ViewWindow.getForeground(window);
        int handle = ViewWindow.getForeground(window);

        t = width;
        d = diameter + t;

        left -= t / 2;
        top -= t / 2;

        radius = d >> 1;

        x = left + radius;
        y = top + radius;

		// set the y limits
        yMin = y - radius;
        yMax = top + d;

		// first see if there is anything to draw at all
        if(!display.checkClipAndSetFlushLimits(window,yMin,yMax)) {
            return;
        }

        secStart = startAngle;
        secEnd = arcAngle;

        secStart = normalizeAngle(secStart);
        secEnd = normalizeAngleSigned(secEnd);
        sweep = secEnd;

        if (secEnd < 0) {
            int r = secStart;
            secStart = normalizeAngle(secStart + secEnd);
            secEnd = r;
        }
        else
            secEnd = normalizeAngle(secStart+secEnd);

        f0 = f1 = f2 = f3 = f4 = f5 = f6 = f7 = (sweep == 360 || sweep == -360);
        noSweep = (sweep == 0);
        if(!f0) f0 = isAngleInSector(secStart, secEnd, 0, 45);
        if(!f1) f1 = isAngleInSector(secStart, secEnd, 45, 90);
        if(!f2) f2 = isAngleInSector(secStart, secEnd, 90, 135);
        if(!f3) f3 = isAngleInSector(secStart, secEnd, 135, 180);
        if(!f4) f4 = isAngleInSector(secStart, secEnd, 180, 225);
        if(!f5) f5 = isAngleInSector(secStart, secEnd, 225, 270);
        if(!f6) f6 = isAngleInSector(secStart, secEnd, 270, 315);
        if(!f7) f7 = isAngleInSector(secStart, secEnd, 315, 360);
        s0 = !noSweep && isBetween(secStart, 0, 45);
        s1 = !noSweep && isBetween(secStart, 45, 90);
        s2 = !noSweep && isBetween(secStart, 90, 135);
        s3 = !noSweep && isBetween(secStart, 135, 180);
        s4 = !noSweep && isBetween(secStart, 180, 225);
        s5 = !noSweep && isBetween(secStart, 225, 270);
        s6 = !noSweep && isBetween(secStart, 270, 315);
        s7 = !noSweep && isBetween(secStart, 315, 360);
        e0 = !noSweep && isWithin(secEnd, 0, 45);
        e1 = !noSweep && isWithin(secEnd, 45, 90);
        e2 = !noSweep && isWithin(secEnd, 90, 135);
        e3 = !noSweep && isWithin(secEnd, 135, 180);
        e4 = !noSweep && isWithin(secEnd, 180, 225);
        e5 = !noSweep && isWithin(secEnd, 225, 270);
        e6 = !noSweep && isWithin(secEnd, 270, 315);
        e7 = !noSweep && isWithin(secEnd, 315, 360);

        while (t > 0) {
            p = 0;
            e_pt = radius;
            err = radius - 1;
            c0=MathUtil.cos(secStart*Math.PI/180f);
            s0_=-MathUtil.sin(secStart*Math.PI/180f);

            c1=MathUtil.cos(secEnd*Math.PI/180f);
            s1_=-MathUtil.sin(secEnd*Math.PI/180f);

            x1=(int)(c0*e_pt);
            x2=(int)(c1*e_pt);
            y1=(int)(s0_*e_pt);
            y2=(int)(s1_*e_pt);

			// draw the points
            while (e_pt >= p) {
                d0=y-p;
                d1=y-e_pt;

                if (f0 || isOctantVisible(s0,e0,(-p<=y1),(-p>=y2))){
                    display.checkAndDrawPixel(window,color,x+e_pt,d0,handle,true);}
                if (f1 || isOctantVisible(s1,e1,(p<=x1),(p>=x2))){
                    display.checkAndDrawPixel(window,color,x+p,d1,handle,true);}
                if (f2 || isOctantVisible(s2,e2,(-p<=x1),(-p>=x2))){
                    display.checkAndDrawPixel(window,color,x-p,d1,handle,true);}
                if (f3 || isOctantVisible(s3,e3,(-p>=y1),(-p<=y2))){
                    display.checkAndDrawPixel(window,color,x-e_pt,d0,handle,true);}
                if (f4 || isOctantVisible(s4,e4,(p>=y1),(p<=y2))){
                    display.checkAndDrawPixel(window,color,x-e_pt,y+p,handle,true);}
                if (f5 || isOctantVisible(s5,e5,(-p>=x1),(-p<=x2))){
                    display.checkAndDrawPixel(window,color,x-p,y+e_pt,handle,true);}
                if (f6 || isOctantVisible(s6,e6,(p>=x1),(p<=x2))){
                    display.checkAndDrawPixel(window,color,x+p,y+e_pt,handle,true);}
                if (f7 || isOctantVisible(s7,e7,(p<=y1),(p>=y2))){
                    display.checkAndDrawPixel(window,color,x+e_pt,y+p,handle,true);}

                if (err >= (p << 1)) {
                    err -= (p << 1) + 1;
                    p++;
                }
                else {
                    sque = (radius - e_pt) << 1;
                    if (err < sque) {
                        err += (e_pt << 1) - 1;
                        e_pt--;
                    }
                    else {
                        err += (e_pt - p - 1) << 1;
                        e_pt--;
                        p++;
                    }
                }
            }

            radius--;
            t--; //reduce thickness
        }
    }

    // Returns true if std is within the sector range x1 to x2
    private static boolean isWithin(int std, int x1, int x2) {
        if (std > x1 && std < x2)
            return true;
        else
            return false;
    }

    private static boolean isBetween(int std, int x1, int x2) {
        if (std > x1 && std < x2)
            return true;
        else
            return false;
    }

    // Returns true if the angle range given lies within the sector range x1 to x2
    private static boolean isAngleInSector(int startAngle,int endAngle, int x1, int x2) {
        if (endAngle>=startAngle) {
            if (startAngle <= x1 && endAngle >= x2)
                return true;
        }
        else {
            if (endAngle >= x2 || startAngle <= x1)
                return true;
        }
        return false;
    }

    private static boolean isOctantVisible(boolean start, boolean end, boolean s0, boolean e0){
        boolean f1 = start & s0;
        boolean f2 = end & e0;


        if (f1 & f2 | f1 & !end | f2 & !start) // inside arc
            return true;
        else
            return false;
    }
    // Converts the angle into a value between 0 to 359 degrees
    private static int normalizeAngle(int angle){
        while (angle>=360)
            angle=angle-360;

        while (angle<0)
            angle=angle+360;

        return angle;
    }

    // Reduces the angle into the range -360 to 360 degrees
    private static int normalizeAngleSigned(int angle){
        while (angle>360)
            angle=angle-360;

        while (angle<-360)
            angle=angle+360;

        return angle;
    }
}
