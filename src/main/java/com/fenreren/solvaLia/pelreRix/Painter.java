/*
 * Keeps static drawing state (the target window, its foreground display color and a pixel drawer
 * chosen for them), so setTarget must run before drawPixel or any drawer call. With a background,
 * setTarget lets the platform prepare blending and uses the LCD path, or else a precomputed color
 * ramp. Without one, an opaque foreground writes directly and a translucent one blends with the
 * pixel already there. All color work goes through the single blender from BlenderFactory.
 */
package com.fenreren.solvaLia.pelreRix;

import pelreRix.solvaLia.Cell;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.BitOps;
import com.fenreren.solvaLia.ViewWindow;

public class Painter {
    private static PixelDrawer drawer;
    private static ViewWindow target;
    private static int displayColor;

    /**
     * Makes sure the blender is created.
     */
    public static void refresh() {
        blender();
    }

    /**
     * Sets the painter's target.
     */
    public static void setTarget(ViewWindow vw) {
        target = vw;
        int dc = platform().getDisplayColor(ViewWindow.getForeground(vw));
        displayColor = dc;
        if (ViewWindow.hasBackground(vw)) {
            prepareBlending(dc, platform().getDisplayColor(ViewWindow.getBackground(vw) | BitOps.MASK_ALPHA));
        } else {
            blender().setColor(dc);
            // Only alpha 0xff lets AlphaDrawer write the display color directly for fully covered
            // pixels.
            drawer = BitOps.alphaOf(dc) == 0xff ? new AlphaDrawer() : new BlendingDrawer();
        }
    }

    public static void drawPixel(int x, int y, int alpha) {
        drawer.draw(x, y, alpha);
    }

    public static int blendPixel(int alpha, int argb, int dst) {
        return blender().mix(argb, dst, alpha);
    }

    /* ************** Internals ************************** */

    private static Blender blender() {
        return defaultBlender();
    }

    private static Blender defaultBlender() {
        return BlenderFactory.getBlender();
    }

    // Package access for Drawers

    static void drawArgbPixel(int x, int y, int alpha) {
        // Only the top three alpha bits matter here: alpha 200 selects ramp entry 6.
        platform().platformDrawARGBPixel(target, x, y, blender().getLevel(alpha));
    }

    static void drawLcdPixel(int x, int y, int alpha) {
        alpha = blender().interpolate(alpha);
        platform().platformDrawLCDPixel(target, x, y, alpha);
    }

    static void drawAlphaPixel(int x, int y, int alpha) {
        if (alpha == 0xff) {
            platform().platformDrawARGBPixel(target, x, y, displayColor);
        } else {
            drawBlendedPixel(x, y, alpha);
        }
    }

    static void drawBlendedPixel(int x, int y, int alpha) {
        int p = platform().platformReadARGBPixel(target, x, y);
        platform().platformDrawARGBPixel(target, x, y, blender().blend(p, alpha));
    }

    private static void prepareBlending(int srcARGB, int pairedARGB) {
        Cell src = new Cell(0);
        Cell paired = new Cell(0);
        src.setValue(0, srcARGB);
        paired.setValue(0, pairedARGB);
        // The platform may rewrite both cells; if it accepts, their new values set the
        // interpolation range.
        if (platform().platformPrepareBlending(src, paired)) {
            blender().setRange(src.getValue(0), paired.getValue(0));
            drawer = new LcdDrawer();
        } else {
            blender().fillRamp(srcARGB, pairedARGB);
            drawer = new ArgbDrawer();
        }
    }

    private static BaseDisplay platform() {
        return BaseDisplay.Instance;
    }
}
