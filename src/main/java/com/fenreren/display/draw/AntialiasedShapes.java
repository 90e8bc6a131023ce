package com.fenreren.display.draw;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.FloatMath;
import com.fenreren.solvaLia.ViewWindow;
import com.fenreren.solvaLia.pelreRix.Painter;
import com.fenreren.solvaLia.selroTra.pelreRix.Rectangle;
import com.fenreren.solvaLia.selroTra.pelreRix.SectorMask;
import com.fenreren.solvaLia.selroTra.pelreRix.Segment;

/**
 * This class contains methods that display antialiased shapes.
 */
public class AntialiasedShapes {

    /**
     * Rasterizes the antialiased lines.
     */
    private static Segment rasterizer;

    /**
     * Bounds of the lines.
     */
    private static Rectangle bounds;

    /**
     * Initializes the helper objects from the <code>selroTra</code> package.
     */
    public static void initHelpers() {
        rasterizer = new Segment();
        bounds = new Rectangle();
    }

    /**
     * Draws an antialiased line with rounded ends on the screen.
     * 
     * @param display
     *            The current display.
     * @param win
     *            The current window.
     * @param width
     *            The width of the line.
     * @param pad
     *            Width of the anti-aliasing band.
     * @param x1
     *            X value of the first line point.
     * @param y1
     *            Y value of the first line point.
     * @param x2
     *            X value of the second line point.
     * @param y2
     *            Y value of the second line point.
     */
    public static void strokeRoundedLine(BaseDisplay display, ViewWindow win, int width, int pad, int x1, int y1,
            int x2, int y2) {

        // Pre-conditions ----------------------------------------
        int color;
        boolean clip;

        color = ViewWindow.getForeground(win);
        // ------------------------------------------------------

        // Line Parameters / Bounding builders
        int left;
        int right;
        int top;
        int bottom;
        float w;
        float outer;

        Painter.setTarget(win);
        w = 1.0F * width / 2.0F;
        outer = pad + w;

        left = (int) FloatMath.min(x1 - outer, x2 - outer);
        right = (int) FloatMath.max(x1 + outer, x2 + outer) + 1;
        top = (int) FloatMath.min(y1 - outer, y2 - outer);
        bottom = (int) FloatMath.max(y1 + outer, y2 + outer) + 1;

        if (!display.checkClipAndSetFlushLimits(win, top, bottom)) {
            return;
        }

        clip = !ViewWindow.containsRect(win, left, top, right, bottom);

        // Order the end points from left to right
        if (x1 > x2) {
            int swap = x1;
            x1 = x2;
            x2 = swap;

            swap = y1;
            y1 = y2;
            y2 = swap;
        }

        // Horizontal line, or a point
        if (FloatMath.abs(y1 - y2) <= 0.05) {
            if (x1 > x2) {
                int swap = x1;
                x1 = x2;
                x2 = swap;
            }

            float dist;
            for (int i = (int) (y1 - outer); i <= y1 + outer; i++) {
                for (int j = (int) (x1 - outer); j <= x2 + outer; j++) {
                    // Beyond the end points, the distance is measured to the
                    // nearest end point.
                    if (j < x1) {
                        // dist = sqrt((x1-x)^2 + (y1-y)^2)
                        dist = FloatMath.sqrt(FloatMath.square(x1 - j) + FloatMath.square(y1 - i));
                    } else if (j > x2) {
                        // dist = sqrt((x2-x)^2 + (y2-y)^2)
                        dist = FloatMath.sqrt(FloatMath.square(x2 - j) + FloatMath.square(y2 - i));
                    } else {
                        dist = FloatMath.abs(y1 - i);
                    }

                    if (dist < w) {
                        display.checkAndDrawPixel(win, color, j, i, ViewWindow.getForeground(win), clip);
                    } else if (dist >= w && dist < outer) {
                        setPixelAlpha(win, j, i,
                                FloatMath.min(0xfe, FloatMath.abs((int) (0xFF * ((dist - w) / pad)))), clip);
                    }
                }
            }

            // Vertical line
        } else if (FloatMath.abs(x1 - x2) <= 0.05 && y1 != y2) {
            int x_r = x2;

            if (y1 > y2) {
                int swap = y1;
                y1 = y2;
                y2 = swap;
            }

            float dist;
            for (int i = (int) (x_r - outer); i <= x_r + outer; i++) {
                for (int j = (int) (y1 - outer); j <= y2 + outer; j++) {
                    // Beyond the end points, the distance is measured to the
                    // nearest end point.
                    if (j < y1) {
                        // dist = sqrt((x_r-x)^2 + (y1-y)^2)
                        dist = FloatMath.sqrt(FloatMath.square(x_r - i) + FloatMath.square(y1 - j));
                    } else if (j > y2) {
                        // dist = sqrt((x2-x)^2 + (y2-y)^2)
                        dist = FloatMath.sqrt(FloatMath.square(x2 - i) + FloatMath.square(y2 - j));
                    } else {
                        dist = FloatMath.abs(x_r - i);
                    }

                    if (dist < w) {
                        display.checkAndDrawPixel(win, color, i, j, ViewWindow.getForeground(win), clip);
                    } else if (dist >= w && dist < outer) {
                        setPixelAlpha(win, i, j,
                                FloatMath.min(0xfe, FloatMath.abs((int) (0xFF * ((dist - w) / pad)))), clip);
                    }
                }
            }
        } else {
            // Other line cases
            int y_min, y_max;
            float dist;
            int outer_limit;

            Segment s = rasterizer;
            Rectangle boundingRect = bounds;
            s.configure(x1, y1, x2, y2, pad, width);
            s.fillBounds(boundingRect);

            final float outer2 = FloatMath.square(outer);
            final float w2_2 = FloatMath.square(w);

            outer_limit = FloatMath.round(s.getRequiredSize() / 2F);
            y_min = boundingRect.getY() - width - pad;
            y_max = boundingRect.getBottom() + width + pad;

            right = (int) (boundingRect.getRight() + outer) + 1;

            for (int i = (int) (boundingRect.getX() - outer); i <= right; i++) {

                // Only scan the rows close to the line in this column
                float yr = s.yAt(i);
                int start = FloatMath.round(yr) - outer_limit;
                int end = FloatMath.round(yr) + outer_limit;

                int from = FloatMath.max(start, y_min);
                int to = FloatMath.min(end, y_max);

                for (int j = from; j <= to; j++) {
                    dist = s.distanceFrom(i, j);

                    if (dist < w2_2) {
                        display.checkAndDrawPixel(win, color, i, j, ViewWindow.getForeground(win), clip);
                    } else if (dist >= w2_2 && dist < outer2) {
                        setPixelAlpha(win, i, j, FloatMath.abs(FloatMath.min(0xFE,
                                (int) (0xFF * ((FloatMath.sqrt(dist) - w) / pad)))), clip);
                    }
                }
            }
        }
    }

    /**
     * Draws an anti-aliased circle outline.
     * 
     * @param display
     *            The current display.
     * @param win
     *            The current window.
     * @param width
     *            The width of the line.
     * @param pad
     *            Width of the anti-aliasing band.
     * @param x_c
     *            X coordinate of the center of the circle.
     * @param y_c
     *            Y coordinate of the center of the circle.
     * @param radius
     *            Radius of the circle.
     * @param odd
     *            True for a circle of odd diameter 2 * radius + 1, false for one of even diameter
     *            2 * radius + 2, whose right and lower halves are drawn one pixel further.
     */
    public static void strokeCircle(BaseDisplay display, ViewWindow win, int width, int pad, int x_c, int y_c,
            int radius, boolean odd) {
        int color;
        int handle;

        color = ViewWindow.getForeground(win);
        handle = ViewWindow.getForeground(win);

        Painter.setTarget(win);

        // Circle Parameters / Bounding builders
        int left;
        int right;
        int top;
        int bottom;
        float w_2;
        int w_2_int;

        w_2 = width / 2.0F;
        w_2_int = (int) (pad + w_2);

        left = x_c - radius - w_2_int;
        right = x_c + radius + w_2_int;
        top = y_c - radius - w_2_int;
        bottom = y_c + radius + w_2_int;

        // the lower half of an even circle is drawn one row down
        if (!display.checkClipAndSetFlushLimits(win, top, bottom + 1)) {
            return;
        }

        // Calculate the quadrants that may need clipping.
        final boolean t_l = left - 1 < ViewWindow.getLeft(win), t_r = right + 1 > ViewWindow.getRight(win),
                b_t = top - 1 < ViewWindow.getTop(win), b_b = bottom + 1 > ViewWindow.getBottom(win),
                c_t = y_c < ViewWindow.getTop(win), c_l = x_c < ViewWindow.getLeft(win),
                c_b = y_c > ViewWindow.getBottom(win), c_r = x_c > ViewWindow.getRight(win);

        final boolean clip1 = t_r || b_t || c_b || c_l,
                clip2 = t_r || c_t || b_b || c_l,
                clip3 = t_l || c_t || b_b || c_r,
                clip4 = t_l || b_t || c_b || c_r;

        int y_min = y_c;
        int x_max = right, x = x_c, y_max = top;
        float lower_bound = radius - w_2;
        float upper_bound = radius + w_2;
        float distance;

        float center = FloatMath.distance(x_c, y_c, x_c + radius, y_c);
        float lower_bound_2 = FloatMath.distanceSquared(x_c, y_c, x_c + lower_bound, y_c);
        float upper_bound_2 = FloatMath.distanceSquared(x_c, y_c, x_c + upper_bound, y_c);

        float lower_bound_pad = FloatMath.distanceSquared(x_c, y_c, x_c + lower_bound - pad, y_c);
        float upper_bound_pad = FloatMath.distanceSquared(x_c, y_c, x_c + upper_bound + pad, y_c);

        int xc = odd ? 0 : 1, yc = xc;
        while (x <= x_max) {
            boolean circleReached = false;
            for (int y = y_max; y <= y_min; y++) {
                distance = FloatMath.distanceSquared(x_c, y_c, x, y);

                if (distance >= lower_bound_2 && distance <= upper_bound_2) {
                    int x_r = x - x_c;
                    int y_r = y - y_c;

                    int x_neg_r = -x_r;
                    int y_neg_r = -y_r;

                    display.checkAndDrawPixel(win, color, x_c + x_r + xc, y_c + y_r, handle, clip1);
                    display.checkAndDrawPixel(win, color, x_c + x_r + xc, y_c + y_neg_r + yc, handle, clip2);
                    display.checkAndDrawPixel(win, color, x_c + x_neg_r, y_c + y_neg_r + yc, handle, clip3);
                    display.checkAndDrawPixel(win, color, x_c + x_neg_r, y_c + y_r, handle, clip4);

                    // Avoid drawing the pixels on the diagonal twice
                    if (y != y_min) {
                        display.checkAndDrawPixel(win, color, x_c + y_neg_r + xc, y_c + x_neg_r, handle, clip1);
                        display.checkAndDrawPixel(win, color, x_c + y_neg_r + xc, y_c + x_r + yc, handle, clip2);
                        display.checkAndDrawPixel(win, color, x_c + y_r, y_c + x_r + yc, handle, clip3);
                        display.checkAndDrawPixel(win, color, x_c + y_r, y_c + x_neg_r, handle, clip4);
                    }
                } else if ((distance >= lower_bound_pad && distance <= lower_bound_2)
                        || (distance <= upper_bound_pad && distance >= upper_bound_2)) {

                    if (!circleReached) {
                        y_max = y;
                    }
                    circleReached = true;

                    int alpha = FloatMath.abs(FloatMath.min(0xfe,
                            (int) (0xFF * ((FloatMath.abs(FloatMath.sqrt(distance) - center) - w_2) / pad))));

                    final int x_r = x - x_c;
                    final int y_r = y - y_c;

                    final int x_neg_r = -x_r;
                    final int y_neg_r = -y_r;

                    // Avoid blending the pixels on the axes of an odd circle twice
                    final boolean axis = x_r + xc == 0;

                    if (!axis) {
                        setPixelAlpha(win, x_c + x_r + xc, y_c + y_r, alpha, clip1);
                        setPixelAlpha(win, x_c + x_r + xc, y_c + y_neg_r + yc, alpha, clip2);
                    }
                    setPixelAlpha(win, x_c + x_neg_r, y_c + y_neg_r + yc, alpha, clip3);
                    setPixelAlpha(win, x_c + x_neg_r, y_c + y_r, alpha, clip4);

                    // Avoid drawing the pixels on the diagonal twice
                    if (y != y_min) {
                        setPixelAlpha(win, x_c + y_neg_r + xc, y_c + x_neg_r, alpha, clip1);
                        if (!axis) {
                            setPixelAlpha(win, x_c + y_neg_r + xc, y_c + x_r + yc, alpha, clip2);
                            setPixelAlpha(win, x_c + y_r, y_c + x_r + yc, alpha, clip3);
                        }
                        setPixelAlpha(win, x_c + y_r, y_c + x_neg_r, alpha, clip4);
                    }
                } else {
                    // The band of this column has been passed
                    if (circleReached) {
                        break;
                    }
                }
            }

            x++;
            y_min--;
        }
    }

    /**
     * Draws an antialiased arc.
     * 
     * @param display
     *            The current display.
     * @param win
     *            The current window.
     * @param width
     *            The width of the line.
     * @param pad
     *            Width of the anti-aliasing band.
     * @param center_x
     *            X center of the arc.
     * @param center_y
     *            Y center of the arc.
     * @param radius
     *            Radius of the arc.
     * @param endAngle
     *            End angle of the arc, in degrees.
     * @param startAngle
     *            Start angle of the arc, in degrees.
     * @param capEnd
     *            Style of the cap drawn at the end angle.
     * @param capStart
     *            Style of the cap drawn at the start angle.
     */
    public static void strokeArc(BaseDisplay display, ViewWindow win, int width, int pad, float center_x,
            float center_y, float radius, int endAngle, int startAngle, int capEnd, int capStart) {
        int color;
        int handle;

        color = ViewWindow.getForeground(win);
        handle = ViewWindow.getForeground(win);

        Painter.setTarget(win);

        // Circle Parameters / Bounding builders
        float left;
        float right;
        float top;
        float bottom;
        float w_2;
        float w_2_pad;
        final float xc = (int) center_x + 0.5F;
        final float yc = (int) center_y + 0.5F;
        final float pad_2 = FloatMath.square(pad);

        w_2 = width / 2.0F;
        final float cap_inner_2 = FloatMath.square(w_2);
        w_2_pad = pad + w_2;
        final float cap_outer_2 = FloatMath.square(w_2_pad);

        left = xc - radius - w_2_pad;
        right = xc + radius + w_2_pad;
        top = yc - radius - w_2_pad;
        bottom = yc + radius + w_2_pad;

        if (!display.checkClipAndSetFlushLimits(win, FloatMath.round(top), FloatMath.round(bottom))) {
            return;
        }

        // Calculate the quadrants that may need clipping.
        final boolean l_t = left - 1.0F < ViewWindow.getLeft(win),
                r_t = right + 1.0F > ViewWindow.getRight(win),
                t_r = top - 1.0F < ViewWindow.getTop(win),
                b_r = bottom + 1.0F > ViewWindow.getBottom(win),
                c_t = yc < ViewWindow.getTop(win), c_l = xc < ViewWindow.getLeft(win),
                c_b = yc > ViewWindow.getBottom(win), c_r = xc > ViewWindow.getRight(win);

        final boolean clip1 = r_t || t_r || c_b || c_l,
                clip2 = l_t || t_r || c_b || c_r,
                clip3 = l_t || c_t || b_r || c_r,
                clip4 = r_t || c_t || b_r || c_l;

        float lower_bound = radius - w_2;
        float upper_bound = radius + w_2;
        float center = radius;

        float lower_bound_2 = FloatMath.square(lower_bound);
        float upper_bound_2 = FloatMath.square(upper_bound);
        float lower_bound_pad = FloatMath.square(lower_bound - pad);
        float upper_bound_pad = FloatMath.square(upper_bound + pad);

        final float startAngleRadians = FloatMath.degToRad(startAngle);
        float endAngleRadians = FloatMath.degToRad(endAngle);
        final float x1 = xc + radius * FloatMath.cos(startAngleRadians);
        final float x2 = xc + radius * FloatMath.cos(endAngleRadians);
        final float y1 = yc + radius * -FloatMath.sin(startAngleRadians);
        final float y2 = yc + radius * -FloatMath.sin(endAngleRadians);

        if (endAngleRadians <= startAngleRadians && endAngleRadians == 0f) {
            endAngleRadians = FloatMath.TWO_PI;
        }

        float a1_normalized = FloatMath.normalizeAngle(startAngleRadians);
        float a2_normalized = FloatMath.normalizeAngle(endAngleRadians);

        final int angle = (endAngle == 0) ? 360 : endAngle;

        // Octants of the start and end points
        int endLineStartQd = startAngle / 45;
        int endLineEndQd = (angle + 44) / 45 - 1;

        float distance;
        int mask = SectorMask.buildMask(startAngle, endAngle);

        int x, y;
        int e1, e2, e3, e4;
        int y_max = (int) yc;
        boolean hasStartPoint;
        for (int x_s = FloatMath.round(xc); x_s <= right; x_s++) {
            hasStartPoint = false;
            for (int y_s = (int) top; y_s <= y_max; y_s++) {
                distance = FloatMath.distanceSquared(xc, yc, x_s, y_s);
                if (distance > lower_bound_pad && distance < upper_bound_pad) {
                    if (!hasStartPoint) {
                        top = y_s;
                        hasStartPoint = true;
                    }

                    x = FloatMath.round(2f * xc) - x_s;
                    y = FloatMath.round(2f * yc) - y_s;
                    e1 = FloatMath.round(xc - yc) + y_s;
                    e2 = FloatMath.round(yc - xc) + x_s;
                    e3 = FloatMath.round(xc + yc) - y_s;
                    e4 = FloatMath.round(yc + xc) - x_s;

                    int alpha = 0; // 0 draws the pixel opaque
                    if (distance < lower_bound_2 || distance > upper_bound_2) {
                        alpha = FloatMath
                                .round(0xFF * (FloatMath.abs(FloatMath.sqrt(distance) - center) - w_2) / pad);
                    }

                    boolean ff1 = drawCurveSegment(1, display, win, color, a1_normalized, a2_normalized, xc, yc, x_s,
                            y_s, mask, handle, clip1, alpha),
                            ff2 = drawCurveSegment(2, display, win, color, a1_normalized, a2_normalized, xc, yc, x, y_s,
                                    mask, handle, clip2, alpha),
                            ff5 = drawCurveSegment(5, display, win, color, a1_normalized, a2_normalized, xc, yc, x, y,
                                    mask, handle, clip3, alpha),
                            ff6 = drawCurveSegment(6, display, win, color, a1_normalized, a2_normalized, xc, yc, x_s, y,
                                    mask, handle, clip4, alpha);

                    if (y_s != y_max || !ff1) {
                        drawCurveSegment(0, display, win, color, a1_normalized, a2_normalized, xc, yc, e3, e4, mask,
                                handle, clip1, alpha);
                    }
                    if (y_s != y_max || !ff2) {
                        drawCurveSegment(3, display, win, color, a1_normalized, a2_normalized, xc, yc, e1, e4, mask,
                                handle, clip2, alpha);
                    }
                    if (y_s != y_max || !ff5) {
                        drawCurveSegment(4, display, win, color, a1_normalized, a2_normalized, xc, yc, e1, e2, mask,
                                handle, clip3, alpha);
                    }
                    if (y_s != y_max || !ff6) {
                        drawCurveSegment(7, display, win, color, a1_normalized, a2_normalized, xc, yc, e3, e2, mask,
                                handle, clip4, alpha);
                    }
                } else {
                    // The band of this column has been passed
                    if (hasStartPoint) {
                        break;
                    }
                }
            }
            y_max--;
        }

        // Line ends
        if (pad > 0) {
            boolean clip = (clip1 || clip2 || clip3 || clip4);

            drawPartialAntialiasedLine(display, win, color, FloatMath.round(x1 - w_2_pad),
                    FloatMath.round(y1 - w_2_pad), FloatMath.round(x1 + w_2_pad), FloatMath.round(y1 + w_2_pad), xc,
                    yc, radius, x1, y1, endLineStartQd, a1_normalized, a1_normalized, a2_normalized, w_2, cap_inner_2,
                    cap_outer_2, pad, pad_2, handle, clip, capStart);

            drawPartialAntialiasedLine(display, win, color, FloatMath.round(x2 - w_2_pad),
                    FloatMath.round(y2 - w_2_pad), FloatMath.round(x2 + w_2_pad), FloatMath.round(y2 + w_2_pad), xc,
                    yc, radius, x2, y2, endLineEndQd, a2_normalized, a1_normalized, a2_normalized, w_2, cap_inner_2,
                    cap_outer_2, pad, pad_2, handle, clip, capEnd);
        }
    }

    private static void drawPartialAntialiasedLine(BaseDisplay display, ViewWindow win, int color, int x_start,
            int y_start, int x_end, int y_end, final float xc, final float yc, float radius, float x1, float y1, int qd,
            float a, float a1_normalized, float a2_normalized, float w_2, float lower_bound_2, float upper_bound_2,
            float pad, float upper_bound_pad, int handle, boolean clip, int cap) {
        switch (cap) {
        case 1: {
            fillAngleAntiAliasedCircle(display, win, color, x_start, y_start, x_end, y_end, xc, yc, x1, y1, qd,
                    a1_normalized, a2_normalized, w_2, lower_bound_2, upper_bound_2, pad, handle, clip);
            break;
        }
        case 2: {
            drawAntiAliasedLine(display, win, color, x_start, y_start, x_end, y_end, xc, yc, radius, x1, y1, qd, a,
                    a1_normalized, a2_normalized, w_2, pad, upper_bound_pad, handle, clip);
            break;
        }
        default:
            // Nothing to draw
        }
    }

    private static void fillAngleAntiAliasedCircle(BaseDisplay display, ViewWindow win, int color, int x_start,
            int y_start, int x_end, int y_end, final float xc, final float yc, final float x1, final float y1, int qd,
            float a1_normalized, float a2_normalized, final float w_2, final float lower_bound_2,
            final float upper_bound_2, final float pad, int handle, boolean clip) {
        float distance;
        for (int x = x_start; x <= x_end; x++) {
            for (int y = y_start; y <= y_end; y++) {
                distance = FloatMath.distanceSquared(x, y, x1, y1);

                if (distance <= lower_bound_2) {
                    final float angle = FloatMath.atan2(-y + yc, x - xc);
                    if (a1_normalized >= a2_normalized) {
                        // only draw the part of the cap that lies outside the
                        // arc's sector.
                        if (!(angle <= a2_normalized) && !(angle >= a1_normalized)) {
                            display.checkAndDrawPixel(win, color, x, y, handle, clip);
                        }
                    } else if (!(angle <= a2_normalized) || !(angle >= a1_normalized)) {
                        // only draw the part of the cap that lies outside the
                        // arc's sector.
                        display.checkAndDrawPixel(win, color, x, y, handle, clip);
                    }
                } else if (distance > lower_bound_2 && distance <= upper_bound_2) {
                    // Draw anti-aliased
                    final float angle = FloatMath.atan2(-y + yc, x - xc);
                    if (a1_normalized >= a2_normalized) {
                        if (!(angle <= a2_normalized) && !(angle >= a1_normalized)) {
                            setPixelAlpha(win, x, y, FloatMath.abs(FloatMath.min(0xfe,
                                    (int) (0xFF * (FloatMath.sqrt(distance) - w_2) / pad))), clip);
                        }
                    } else if (!(angle <= a2_normalized) || !(angle >= a1_normalized)) {
                        setPixelAlpha(win, x, y, FloatMath.abs(FloatMath.min(0xfe,
                                (int) (0xFF * (FloatMath.sqrt(distance) - w_2) / pad))), clip);
                    }
                }
            }
        }
    }

    private static void drawAntiAliasedLine(BaseDisplay display, ViewWindow win, int color, int x_start, int y_start,
            int x_end, int y_end, final float xc, final float yc, float radius, float x1, float y1, int qd, float a,
            float a1_normalized, float a2_normalized, float w_2, float pad, final float upper_bound_pad, int handle,
            boolean clip) {
        // Inner and outer radius of the stroke.
        final float lower_bound = radius - w_2;
        final float upper_bound = radius + w_2;

        final float angle_cos = FloatMath.cos(a);
        final float negative_angle_sin = -FloatMath.sin(a);

        // End points of the radial segment crossing the stroke at angle a.
        final float lower_bound_a_x = xc + lower_bound * angle_cos;
        final float lower_bound_a_y = yc + lower_bound * negative_angle_sin;

        final float upper_bound_a_x = xc + upper_bound * angle_cos;
        final float upper_bound_a_y = yc + upper_bound * negative_angle_sin;

        // For each point in the box [x_start, x_end] * [y_start, y_end].
        for (int x = x_start; x <= x_end; x++) {
            for (int y = y_start; y <= y_end; y++) {
                final float distance = FloatMath.segmentDistance(x, y, lower_bound_a_x, lower_bound_a_y,
                        upper_bound_a_x, upper_bound_a_y);
                if (distance < upper_bound_pad) {
                    final float angle = FloatMath.atan2(-y + yc, x - xc);
                    if (a1_normalized >= a2_normalized) {
                        // only draw the pixels outside the arc's sector.
                        if (!(angle <= a2_normalized) && !(angle >= a1_normalized)) {
                            setPixelAlpha(win, x, y, FloatMath.abs((int) (0xFF * FloatMath.sqrt(distance) / pad)),
                                    clip);
                        }
                    } else if (!(angle <= a2_normalized) || !(angle >= a1_normalized)) {
                        // only draw the pixels outside the arc's sector.
                        setPixelAlpha(win, x, y, FloatMath.abs((int) (0xFF * FloatMath.sqrt(distance) / pad)), clip);
                    }
                }
            }
        }
    }

    /**
     * Fill the disc with anti-aliased pixels.
     * 
     * @param display
     *            The current display.
     * @param win
     *            The current window.
     * @param strokeWidth
     *            Diameter of the opaque part of the disc.
     * @param pad
     *            Width of the anti-aliasing band around the opaque part.
     * @param x_c
     *            X coordinate of the center.
     * @param y_c
     *            Y coordinate of the center.
     */
    public static final void fillDisc(BaseDisplay display, ViewWindow win, int strokeWidth, int pad, int x_c,
            int y_c) {
        float w;
        float dist;
        final float upper_bound;
        final float lower_bound_2;
        final float upper_bound_2;

        Painter.setTarget(win);

        w = strokeWidth / 2.0F;
        upper_bound = pad + w;

        final int left = FloatMath.floor(x_c - upper_bound);
        final int right = (int) FloatMath.ceil(x_c + upper_bound);
        final int yMin = FloatMath.floor(y_c - upper_bound);
        final int yMax = (int) FloatMath.ceil(y_c + upper_bound);

        if (!display.checkClipAndSetFlushLimits(win, yMin, yMax)) {
            return;
        }

        upper_bound_2 = FloatMath.square(upper_bound);
        lower_bound_2 = FloatMath.square(w);

        for (int i = left; i <= right; i++) {
            for (int j = yMin; j <= yMax; j++) {
                dist = FloatMath.distanceSquared(x_c, y_c, i, j);

                if (dist < lower_bound_2) {
                    display.checkAndDrawPixel(win, ViewWindow.getForeground(win), i, j, ViewWindow.getForeground(win), true);
                } else if (dist >= lower_bound_2 && dist < upper_bound_2) {
                    setPixelAlpha(win, i, j, FloatMath.abs(FloatMath.min(0xfe,
                            (int) (0xFF * ((FloatMath.sqrt(dist) - w) / pad)))), true);
                }
            }
        }
    }

    /**
     * Sets the alpha channel of the given pixel.
     * 
     * @param win
     *            The current window.
     * @param x
     *            The X coordinate of the pixel.
     * @param y
     *            The Y coordinate of the pixel.
     * @param alpha
     *            The alpha component.
     * @param clip
     *            True to ensure that the pixel to draw is contained in the
     *            window, false otherwise.
     */
    private static void setPixelAlpha(ViewWindow win, int x, int y, int alpha, boolean clip) {
        if (!clip || (ViewWindow.contains(win, x, y))) {
            Painter.drawPixel(x, y, 255 - alpha);
        }
    }

    /**
     * Draws the given pixel of an arc if it lies in the arc's sector.
     * 
     * @param sector
     *            The octant of the pixel.
     * @param display
     *            The current display.
     * @param win
     *            The current window.
     * @param color
     *            The color of the curve.
     * @param a1_normalized
     *            The normalized angle of the beginning of the arc.
     * @param a2_normalized
     *            The normalized angle of the end of the arc.
     * @param xc
     *            The X coordinate of the center of the circle.
     * @param yc
     *            The Y coordinate of the center of the circle.
     * @param x2
     *            X value of the pixel to draw or not.
     * @param y2
     *            Y value of the pixel to draw or not.
     * @param mask
     *            The mask storing the octants of the arc.
     * @param handle
     *            Handle of the flushing method.
     * @param isVisible
     *            Clipping status of the pixel to be drawn.
     * @param alpha
     *            The Alpha value
     * @return Returns true if the pixel has been drawn, false otherwise.
     */
    private static boolean drawCurveSegment(int sector, BaseDisplay display, ViewWindow win, int color,
            float a1_normalized, float a2_normalized, float xc, float yc, int x2, int y2, int mask, int handle,
            boolean isVisible, int alpha) {
        boolean drawn = false;
        if (SectorMask.isFull(mask, sector)) {
            plotPixel(display, win, color, x2, y2, handle, isVisible, alpha);
            drawn = true;
        } else if (SectorMask.isHalf(mask, sector)) {
            final float angle = FloatMath.atan2(-y2 + yc, x2 - xc);

            if (a1_normalized >= a2_normalized) {
                // do not draw the pixel if the angle of the point is
                // outside the sector.
                if ((angle <= a2_normalized || angle >= a1_normalized)) {
                    plotPixel(display, win, color, x2, y2, handle, isVisible, alpha);
                    drawn = true;
                }
            } else if ((angle <= a2_normalized && angle >= a1_normalized)) {
                // do not draw the pixel if the angle of the point is
                // outside the sector.
                plotPixel(display, win, color, x2, y2, handle, isVisible, alpha);
                drawn = true;

            }
        }

        return drawn;
    }

    private static void plotPixel(BaseDisplay display, ViewWindow win, int color, int x2, int y2, int handle,
            boolean isVisible, int alpha) {
        // Opaque pixel when no alpha is given
        if (alpha <= 0) {
            display.checkAndDrawPixel(win, color, x2, y2, handle, isVisible);
        } else {
            setPixelAlpha(win, x2, y2, alpha, isVisible);
        }
    }

    private static final void fillJoinEdge(final BaseDisplay display, int x, int reverse_head, int head_x, int head_y,
            final float w_h, final float h_h, final float upper_bound_w_h, final float upper_bound_h_h, int pad,
            ViewWindow win, int x_max, int y_max, boolean r_h, boolean r_lower_bound_h, boolean r_lower_bound_wh,
            boolean r_upper_bound_wh) {
        if (x > head_x + upper_bound_w_h) {
            return;
        }
        float diff;
        int index = -1;
        final int half_steps = FloatMath.min((FloatMath.square(pad) << 1), 0xFF);
        float diff2;
        final float step = pad / (1.0F * half_steps);

        int y = (x <= head_x + w_h ? (int) FloatMath.ceil(curveX(head_x, head_y, w_h, h_h, x)) : head_y);
        int min_y_limit = (int) curveX(head_x, head_y, upper_bound_w_h, upper_bound_h_h, x);

        for (; y <= min_y_limit; y++) {
            // Find the curve of the band that passes closest to the pixel
            diff2 = Float.MAX_VALUE;
            index = -1;
            for (int j = 0; j < half_steps; j++) {
                float offset = step * j;
                diff = FloatMath.abs(x - curveY(head_x, head_y, w_h + offset, h_h + offset, y));
                if (diff < diff2) {
                    diff2 = diff;
                    index = j;
                }
            }

            // No curve of the band reaches this row: the pixel is past the band
            if (index < 0) {
                continue;
            }

            int tail_y = y_max - y;

            int graylevel = FloatMath.abs(
                    FloatMath.min(0xfe,
                            (int) (0xFF * FloatMath.abs(step * index / pad))));

            // On the axes of an odd ellipse the mirrored pixels are the same: blend them once
            setPixelAlpha(win, x, y, graylevel, r_h);
            if (tail_y != y) {
                setPixelAlpha(win, x, tail_y, graylevel, r_lower_bound_h);
            }
            if (reverse_head != x) {
                if (tail_y != y) {
                    setPixelAlpha(win, reverse_head, tail_y, graylevel, r_lower_bound_wh);
                }
                setPixelAlpha(win, reverse_head, y, graylevel, r_upper_bound_wh);
            }
        }
    }

    private static final void fillJoinEdgeMirror(final BaseDisplay display, int x, int reverse_head, int head_x,
            int head_y, final float w_h, final float h_h, final float upper_bound_w_h, final float upper_bound_h_h,
            int pad, ViewWindow win, int x_max, int y_max, boolean r_h, boolean r_lower_bound_h,
            boolean r_lower_bound_wh, boolean r_upper_bound_wh) {
        if (x > head_x + w_h) {
            return;
        }
        float diff;
        int index = -1;
        final int half_steps = (FloatMath.square(pad) << 1);
        float diff2;
        final float step = pad / (1.0F * half_steps);

        int y_limit = (int) FloatMath.ceil(curveX(head_x, head_y, w_h, h_h, x));

        for (int y = x <= head_x + upper_bound_w_h ? (int) FloatMath.ceil(curveX(head_x, head_y, upper_bound_w_h, upper_bound_h_h, x))
                : head_y; y <= y_limit; y++) {
            // Find the curve of the band that passes closest to the pixel
            diff2 = Float.MAX_VALUE;
            index = -1;
            for (int j = 0; j < half_steps; j++) {
                float offset = step * j;
                diff = FloatMath.abs(x - curveY(head_x, head_y, w_h - offset, h_h - offset, y));
                if (diff < diff2) {
                    diff2 = diff;
                    index = j;
                }
            }

            // No curve of the band reaches this row: the pixel is past the band
            if (index < 0) {
                continue;
            }

            int tail_y = y_max - y;

            int graylevel = FloatMath.abs(
                    FloatMath.min(0xfe,
                            (int) (0xFF * FloatMath.abs(step * index / pad))));

            // On the axes of an odd ellipse the mirrored pixels are the same: blend them once
            setPixelAlpha(win, x, y, graylevel, r_h);
            if (tail_y != y) {
                setPixelAlpha(win, x, tail_y, graylevel, r_lower_bound_h);
            }
            if (reverse_head != x) {
                if (tail_y != y) {
                    setPixelAlpha(win, reverse_head, tail_y, graylevel, r_lower_bound_wh);
                }
                setPixelAlpha(win, reverse_head, y, graylevel, r_upper_bound_wh);
            }
        }
    }

    /**
     * Returns the Y coordinate of the ellipse of semi-axes w_h and h_h
     * centered on (head_x, head_y) at the given X coordinate.
     */
    private static float curveX(final int head_x, final int head_y, final float w_h, final float h_h, int x) {
        return FloatMath.sqrt(
                (1.0F - FloatMath.square(x - head_x) / FloatMath.square(w_h))
                        * FloatMath.square(h_h))
                + head_y;
    }

    /**
     * Returns the X coordinate of the ellipse of semi-axes w_h and h_h
     * centered on (head_x, head_y) at the given Y coordinate.
     */
    private static float curveY(final int head_x, final int head_y, final float w_h, final float h_h, int y) {
        return FloatMath.sqrt(
                (1.0F - FloatMath.square(y - head_y) / FloatMath.square(h_h))
                        * FloatMath.square(w_h))
                + head_x;
    }

    /**
     * Draws an antialiased elliptic outline.
     * 
     * @param display
     *            The current display.
     * @param win
     *            The current window.
     * @param strokeWidth
     *            The width of the line.
     * @param pad
     *            Width of the anti-aliasing band.
     * @param xc
     *            X coordinate of the center.
     * @param yc
     *            Y coordinate of the center.
     * @param xr
     *            Horizontal semi-axis.
     * @param yr
     *            Vertical semi-axis.
     * @param oddWidth
     *            True for an ellipse of odd width 2 * xr + 1, false for one of even width 2 * xr + 2, whose
     *            left half is drawn one pixel further.
     * @param oddHeight
     *            The same for the height and the upper half.
     */
    public static void strokeEllipse(BaseDisplay display, ViewWindow win, int strokeWidth, int pad, int xc,
            int yc, int xr, int yr, boolean oddWidth, boolean oddHeight) {
        // Pre-conditions ----------------------------------------
        Painter.setTarget(win);

        // Bounding builders
        int left;
        int right;
        int top;
        int bottom;
        float w;
        int upper_bound_wh;

        w = strokeWidth / 2.0F;
        upper_bound_wh = (int) (pad + w);

        // the left and upper halves of an even ellipse are mirrored one pixel further
        left = xc - xr - upper_bound_wh - 1;
        right = xc + xr + upper_bound_wh;
        top = yc - yr - upper_bound_wh - 1;
        bottom = yc + yr + upper_bound_wh;

        if (!display.checkClipAndSetFlushLimits(win, top, bottom)) {
            return;
        }

        // Calculate the quadrants that may need clipping.
        final boolean l_t = left < ViewWindow.getLeft(win),
                r_t = right > ViewWindow.getRight(win),
                t_r = top < ViewWindow.getTop(win),
                b_r = bottom > ViewWindow.getBottom(win),
                c_t = yc < ViewWindow.getTop(win), c_l = xc < ViewWindow.getLeft(win),
                c_b = yc > ViewWindow.getBottom(win), c_r = xc > ViewWindow.getRight(win);

        final boolean r_t_h = r_t || b_r || c_t || c_l,
                r_lower_bound_h = r_t || t_r || c_b || c_l,
                r_lower_bound_wh = l_t || t_r || c_b || c_r,
                r_upper_bound_wh = l_t || b_r || c_t || c_r;

        int head_x = xc;
        int reverse_head = right;
        final int sum_x = (xc << 1) - (oddWidth ? 0 : 1);
        final int sum_y = (yc << 1) - (oddHeight ? 0 : 1);

        final float upper_bound_w_h = (xr + w);
        final float upper_bound_h_h = (yr + w);

        final float w_h = (xr - w);
        final float h_h = (yr - w);

        // Opaque part of the outline, mirrored in the four quadrants
        for (int x = head_x; x <= reverse_head && !(x > xc + upper_bound_w_h); x++) {
            int start = x <= xc + w_h ? (int) FloatMath.ceil(curveX(xc, yc, w_h, h_h, x)) : yc;
            int end = (int) curveX(xc, yc, upper_bound_w_h, upper_bound_h_h, x);
            int mirror_x = sum_x - x;
            int mirror_start = sum_y - start;
            int mirror_end = sum_y - end;

            display.drawVLineAlgorithm(win, x, start, end, 0, r_t_h, false);
            display.drawVLineAlgorithm(win, x, mirror_start, mirror_end, 0, r_lower_bound_h, false);
            display.drawVLineAlgorithm(win, mirror_x, mirror_start, mirror_end, 0, r_lower_bound_wh, false);
            display.drawVLineAlgorithm(win, mirror_x, start, end, 0, r_upper_bound_wh, false);
        }

        // Anti-aliased outer and inner edges
        for (int x = head_x; x <= reverse_head; x++) {
            int offset_x = sum_x - x;
            fillJoinEdge(display, x, offset_x, xc, yc, upper_bound_w_h, upper_bound_h_h,
                    upper_bound_w_h + pad, upper_bound_h_h + pad, pad, win, sum_x, sum_y, r_t_h,
                    r_lower_bound_h, r_lower_bound_wh, r_upper_bound_wh);
            fillJoinEdgeMirror(display, x, offset_x, xc, yc, w_h, h_h, w_h - pad, h_h - pad, pad, win,
                    sum_x, sum_y, r_t_h, r_lower_bound_h, r_lower_bound_wh, r_upper_bound_wh);
        }
    }

}
