/*
 * Implements the display driver on top of a set of abstract platform hooks. Each entry point wraps
 * the raw memory range of a graphics context in a ViewWindow and clips the request against that
 * context. It records the rows it touches, then either runs a drawing algorithm here or hands the
 * work to a helper such as ShapeDrawer, AntialiasedShapes, TreeBuilder, ImageWarper or
 * GlyphRenderer. Drawing calls first go through drawWindow, which waits for any asynchronous
 * backend operation flagged in flags. Dirty rows gather in flushTop and flushBottom until
 * flushScreen sends them and clears the range.
 */
package com.fenreren.solvaLia;

import pelreRix.selroTra.MemoryView;
import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.RangeNode;
import pelreRix.solvaLia.Cell;

import com.fenreren.display.PumpedDisplay;
import com.fenreren.display.draw.DrawLogger;
import com.fenreren.display.draw.ImageRotator;
import com.fenreren.display.draw.ImageTransformer;
import com.fenreren.display.draw.ImageWarper;
import com.fenreren.display.draw.AntialiasedShapes;
import com.fenreren.display.draw.ShapeDrawer;
import com.fenreren.display.font.GlyphRenderer;
import com.fenreren.solvaLia.bosStackG.LineCodec;
import com.fenreren.solvaLia.bosStackH.StreamHeader;
import com.fenreren.solvaLia.bosStackH.TreeBuilder;
import com.fenreren.solvaLia.solvaLia.selroTra.pelreRix.DecoderInfo;
import com.fenreren.solvaLia.bosStackF.PixelFormatSizes;
import com.fenreren.core.image.format.FileHeader;
import com.fenreren.graphics.image.ImageDecoderRegistry;

/**
 * The display engine: binds each graphics context to a {@link ViewWindow}, runs the drawing
 * algorithms on it and leaves the pixels to the platform hooks of its subclass.
 */
public abstract class BaseDisplay implements DisplayDriver, PumpedDisplay {

    /**
     * The display in use.
     */
    public static BaseDisplay Instance;

    /**
     * Byte order and memory layouts of the target.
     */
    public static boolean EmbIsBigEndian;
    public static boolean EmbIsMemoryXYLayout;
    public static boolean EmbIsByteXYLayout;

    /**
     * State bits; 8 = a backend operation is still running.
     */
    public byte flags;

    private boolean started;

    // dirty rows of the display, from the last flush on
    private int flushTop = Integer.MAX_VALUE;
    /**
     * The pair Integer.MAX_VALUE and -1 marks an empty range, since bottom < top, and flushScreen
     * then sends nothing. Both are instance fields shared by every context, but setFlushLimits
     * only widens them for a context whose head reads zero.
     */
    private int flushBottom = -1;

    public BaseDisplay() {
        // Each construction overwrites Instance, so it refers to the display built most recently.
        Instance = this;
    }

    //##### Log hooks #####//

    public static void logDrawStart(byte op) {
        // Casting op to char prints the operation code as a character rather than as a number; the
        // other two log hooks do the same.
        System.out.println("draw start " + (char)op);
    }

    public static void logDrawEnd(byte op) {
        System.out.println("draw end " + (char)op);
    }

    public static void logAsyncDrawEnd(byte op) {
        System.out.println("async draw end " + (char)op);
    }

    /**
     * @return the loader of external resources; there is none here
     */
    public static LineCodec getIExternalLoader() {
        // Being static, this method is bound at compile time in the loaders below, so
        // loadExternalImage, loadExternalFont and getExternalFontHeader here always see null and
        // return -1 or null.
        return null;
    }

    //##### Context #####//

    private static ViewWindow window(RangeNode context) {
        // A new ViewWindow is made on every call over the memory starting at the context's lower
        // bound; its fields are read at offsets from that address, as the getChar and getByte
        // calls below show.
        return new ViewWindow(context.getLowerBound());
    }

    @Override
    public int initialize(RangeNode displayId, int config) {
        // platformStartup runs on the first initialize and again on each later one until it
        // reports true; after that it is never called again.
        if (!started) {
            started = platformStartup();
        }
        ViewWindow window = window(displayId);
        // The context is laid out with the LCD size, the graphics buffer's memory width as its
        // line width and the LCD pixel format before platformInitialize sees it, so the hook can
        // read those fields.
        ViewWindow.initWindow(window, platformGetLCDWidth(), platformGetLCDHeight(), platformGetGraphicsBufferMemoryWidth(), platformGetLCDFormat());
        platformInitialize(window);
        // Returns the context's head value; setFlushLimits treats a context whose head is zero as
        // the one whose rows get flushed.
        return RenderHeader.getHead(window);
    }

    @Override
    public void linkDisplay(RangeNode source, boolean own, RangeNode destination) {
        // The source context's fields are copied into the destination's memory; own is passed
        // through unchanged.
        ViewWindow.copyWindow(window(source), window(destination), own);
    }

    @Override
    public int getImageReference(RangeNode image) {
        return RenderHeader.getHead(window(image));
    }

    @Override
    public int getNbScreens() {
        return 1;
    }

    @Override
    public int getWidth() {
        return platformGetLCDWidth();
    }

    @Override
    public int getHeight() {
        return platformGetLCDHeight();
    }

    @Override
    public int getNumberOfColors() {
        return platformGetNbColors();
    }

    @Override
    public int getNumberOfAlphaLevels() {
        // The alpha levels are capped at 256: with 65536 colours this returns 256, with 16 colours
        // it returns 16.
        return Math.min(256, platformGetNbColors());
    }

    @Override
    public void setBackgroundColor(RangeNode displayId, int color, boolean enabled) {
        ViewWindow.setBackground(window(displayId), color, enabled);
    }

    @Override
    public void setEllipsis(RangeNode r, boolean enabled) {
        ViewWindow.setEllipsis(window(r), enabled);
    }

    @Override
    public void resetClip(RangeNode image) {
        ViewWindow.resetBounds(window(image));
    }

    @Override
    public void setClip(RangeNode image, int x, int y, int width, int height) {
        // Width and height become inclusive right and bottom edges: x 10 with width 5 gives
        // columns 10 to 14. A zero or negative size gives right < left, an empty clip.
        setClipBounds(window(image), x, y, x + width - 1, y + height - 1);
    }

    @Override
    public void setClipRect(RangeNode image, int x, int y, int width, int height, int clipX, int clipY, int clipWidth, int clipHeight) {
        // Intersects the rectangle with the clip rectangle, both given as origin and size: x 0
        // width 100 with clipX 20 clipWidth 50 keeps columns 20 to 69.
        setClipBounds(window(image), Math.max(x, clipX), Math.max(y, clipY),
                Math.min(x + width, clipX + clipWidth) - 1, Math.min(y + height, clipY + clipHeight) - 1);
    }

    // sets the clip, kept inside the context's bounds
    private static void setClipBounds(ViewWindow window, int left, int top, int right, int bottom) {
        // Clamping only moves edges inwards, to 0 and to width - 1 and height - 1 of the context,
        // so a request of columns -5 to 300 on a 240-wide context becomes 0 to 239, and an empty
        // request stays empty.
        ViewWindow.setBounds(window, Math.max(left, 0), Math.max(top, 0),
                Math.min(right, window.getChar(RenderHeader.OFFSET_WIDTH) - 1), Math.min(bottom, window.getChar(RenderHeader.OFFSET_HEIGHT) - 1));
    }

    //##### Flush #####//

    @Override
    public void flushScreen(RangeNode displayId) {
        // Only a non-empty range is sent. The range is reset and platformWaitFlush is called in
        // both cases, so a flush with nothing dirty still waits for the platform.
        if (flushBottom >= flushTop) {
            platformFlushScreen(window(displayId), flushTop, flushBottom);
        }
        flushTop = Integer.MAX_VALUE;
        flushBottom = -1;
        platformWaitFlush();
    }

    /**
     * Adds the rows yTop..yBottom to the rows the next flush sends, when drawing on the display.
     */
    public void setFlushLimits(ViewWindow window, int yTop, int yBottom) {
        // yTop and yBottom may come in either order: (20, 10) adds rows 10 to 20. Drawing into a
        // context whose head is not zero leaves the flush range untouched.
        if (RenderHeader.getHead(window) == 0) {
            flushTop = Math.min(flushTop, Math.min(yTop, yBottom));
            flushBottom = Math.max(flushBottom, Math.max(yTop, yBottom));
        }
    }

    /**
     * @return false when the rows y1..y2 miss the clip; otherwise the visible rows are added to the flush
     */
    public boolean checkClipAndSetFlushLimits(ViewWindow window, int y1, int y2) {
        // Orders y1 and y2 and intersects them with the clip rows. Rows 50 down to 5 with clip
        // rows 0 to 39 add rows 5 to 39 and return true. Rows 45 to 60 give top 45 > bottom 39, so
        // the method returns false without touching the flush range.
        int top = Math.max(Math.min(y1, y2), ViewWindow.getTop(window));
        int bottom = Math.min(Math.max(y1, y2), ViewWindow.getBottom(window));
        if (top > bottom) {
            return false;
        }
        setFlushLimits(window, top, bottom);
        return true;
    }

    //##### Drawing helpers #####//

    protected void preDraw(RenderHeader header, boolean edgeNeedsUpdate, byte mode) {
        // Every drawing entry point reaches this through drawWindow. The header, edge flag and
        // mode are not read here; only the wait for backend work is done.
        checkAndWaitDrawing();
    }

    // prepares a drawing into the context
    private ViewWindow drawWindow(RangeNode context) {
        ViewWindow window = window(context);
        // The wait comes before the window is handed out, so new drawing starts only after any
        // running backend operation has ended.
        preDraw(window, false, (byte)0);
        return window;
    }

    /**
     * Waits for the end of a backend drawing that goes on asynchronously.
     */
    public void checkAndWaitDrawing() {
        // Bit 8 of flags marks a backend operation still running. The wait, the clearing of the
        // bit and the async end log happen together, so the next call finds the bit clear and
        // returns at once.
        if (BitOps.hasBits(flags, 8)) {
            platformWaitDrawing();
            flags = (byte)(flags & ~8);
            DrawLogger.endAsyncDrawLog();
        }
    }

    public void checkAndDrawPixel(ViewWindow window, int color, int x, int y, int foreground, boolean checkClip) {
        // With checkClip false the pixel is written without any test; callers here pass false when
        // the whole shape already lies inside the clip, as drawRoundRect does.
        if (!checkClip || ViewWindow.contains(window, x, y)) {
            platformDrawARGBPixel(window, x, y, color);
        }
    }

    /**
     * Draws columns x1 to x2 inclusive, given in either order, on row y in the context's
     * foreground colour. Mode bit 2 makes the line dashed, checkClip trims it to the clip, and
     * setFlush adds its row to the flush.
     */
    public void drawHLineAlgorithm(ViewWindow window, int x1, int x2, int y, int mode, boolean checkClip, boolean setFlush) {
        int xStart = x1; // the dashes count from the line's start, whatever its direction and clip
        // The ends are swapped so the fill and the dash loop always run left to right, while
        // xStart keeps the end the line was given first.
        if (x1 > x2) {
            int x = x1;
            x1 = x2;
            x2 = x;
        }
        if (checkClip) {
            if (!ViewWindow.containsY(window, y)) {
                return;
            }
            // Columns outside the clip are cut; a line lying wholly left or right of the clip ends
            // with x1 > x2 and draws nothing.
            x1 = Math.max(x1, ViewWindow.getLeft(window));
            x2 = Math.min(x2, ViewWindow.getRight(window));
            if (x1 > x2) {
                return;
            }
        }
        if (setFlush) {
            setFlushLimits(window, y, y);
        }
        int color = ViewWindow.getForeground(window);
        // Dashes are two pixels on, two off, counted from xStart. A line given from 10 to 17 draws
        // 10, 11, 14 and 15; given from 17 to 10 it draws 17, 16, 13 and 12.
        if ((mode & 2) == 2) {
            for (int x = x1; x <= x2; x++) {
                if (Math.abs(x - xStart) % 4 < 2) {
                    platformDrawARGBPixel(window, x, y, color);
                }
            }
        } else if (DrawLogger.fillRectLogged(this, window, x1, y, x2, y, color) < 0) {
            // The run is filled here, as a one-row rectangle from x1 to x2, only when
            // DrawLogger.fillRectLogged returns a negative value.
            platformFillRect(window, x1, y, x2, y, color);
        }
    }

    /**
     * Vertical counterpart of drawHLineAlgorithm: rows y1 to y2 in either order at column x. The
     * whole clipped column is added to the flush when setFlush is set, and dashes count from
     * yStart.
     */
    public void drawVLineAlgorithm(ViewWindow window, int x, int y1, int y2, int mode, boolean checkClip, boolean setFlush) {
        int yStart = y1; // the dashes count from the line's start, whatever its direction and clip
        if (y1 > y2) {
            int y = y1;
            y1 = y2;
            y2 = y;
        }
        if (checkClip) {
            if (!ViewWindow.containsX(window, x)) {
                return;
            }
            y1 = Math.max(y1, ViewWindow.getTop(window));
            y2 = Math.min(y2, ViewWindow.getBottom(window));
            if (y1 > y2) {
                return;
            }
        }
        if (setFlush) {
            setFlushLimits(window, y1, y2);
        }
        int color = ViewWindow.getForeground(window);
        if ((mode & 2) == 2) {
            for (int y = y1; y <= y2; y++) {
                if (Math.abs(y - yStart) % 4 < 2) {
                    platformDrawARGBPixel(window, x, y, color);
                }
            }
        } else if (DrawLogger.fillRectLogged(this, window, x, y1, x, y2, color) < 0) {
            platformFillRect(window, x, y1, x, y2, color);
        }
    }

    /**
     * Sets the color the algorithms draw with.
     */
    public void setAvailableColorAlgorithm(ViewWindow window, int argb) {
        // The colour is stored in the context, where the line, pixel and quadrant algorithms read
        // it back with ViewWindow.getForeground.
        ViewWindow.setForeground(window, argb);
    }

    //##### Pixels #####//

    @Override
    public void drawPixel(RangeNode displayId, int x, int y) {
        ViewWindow window = drawWindow(displayId);
        // The row check both rejects pixels above or below the clip and records the row for the
        // flush; checkAndDrawPixel then tests the column with checkClip true.
        if (checkClipAndSetFlushLimits(window, y, y)) {
            checkAndDrawPixel(window, ViewWindow.getForeground(window), x, y, ViewWindow.getForeground(window), true);
        }
    }

    @Override
    public int readPixel(RangeNode image, int x, int y) {
        // Going through drawWindow makes the read wait for any running backend drawing, so the
        // returned ARGB value includes its pixels.
        return platformReadARGBPixel(drawWindow(image), x, y);
    }

    @Override
    public void getARGB(RangeNode image, int address, int offset, int scanLength, int x, int y, int width, int height) {
        RenderHeader header = drawWindow(image);
        // Each pixel goes to byte address + 4 × (offset + j × scanLength + i) in RamManager's
        // region. With offset 0 and scanLength 10, pixel (2, 1) lands 48 bytes past address.
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                RamManager.getRegion().setInt(address + ((offset + j * scanLength + i) << 2), platformReadARGBPixel(header, x + i, y + j));
            }
        }
    }

    @Override
    public void drawARGB(RangeNode displayId, int address, int offset, int scanLength, int x, int y, int width, int height, int flags) {
        ViewWindow window = drawWindow(displayId);
        // Rows y to y + height - 1 must meet the clip, or nothing is drawn. Those rows are added
        // to the flush before any pixel is tested, and each pixel is then tested against the clip
        // on its own.
        if (!checkClipAndSetFlushLimits(window, y, y + height - 1)) {
            return;
        }
        MemoryView struct = platformImageUtilsGetStruct();
        // The image utility struct is prepared once for drawing with full alpha 0xFF. Each source
        // int is then read with the same offset and scanLength layout as getARGB and drawn through
        // it.
        platformImageUtilsPrepareDraw(struct, window, 0xFF);
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                if (ViewWindow.contains(window, x + i, y + j)) {
                    platformImageUtilsDraw(struct, RamManager.getRegion().getInt(address + ((offset + j * scanLength + i) << 2)), x + i, y + j);
                }
            }
        }
    }

    //##### Lines #####//

    @Override
    public void drawHLine(RangeNode displayId, int x, int y, int length, int mode) {
        // A zero or negative length draws nothing; otherwise the line covers columns x to x +
        // length - 1, clipped and added to the flush.
        if (length <= 0) {
            return;
        }
        drawHLineAlgorithm(drawWindow(displayId), x, x + length - 1, y, mode, true, true);
    }

    @Override
    public void drawVLine(RangeNode displayId, int x, int y, int length, int mode) {
        if (length <= 0) {
            return;
        }
        drawVLineAlgorithm(drawWindow(displayId), x, y, y + length - 1, mode, true, true);
    }

    @Override
    public void drawLine(RangeNode displayId, int x1, int y1, int x2, int y2, int mode) {
        ShapeDrawer.drawLine(this, drawWindow(displayId), x1, y1, x2, y2, mode);
    }

    @Override
    public void drawRect(RangeNode displayId, int x, int y, int width, int height, int mode) {
        if (width <= 0 || height <= 0) {
            return;
        }
        ViewWindow window = drawWindow(displayId);
        int x2 = x + width - 1;
        int y2 = y + height - 1;
        // A solid rectangle wholly inside the clip goes to platformDrawRect in one call, with its
        // rows flushed here. A dashed rectangle, or one crossing the clip, is drawn as four
        // clipped lines, each adding its own rows to the flush. Their dashes restart at each
        // side's left or top end.
        if ((mode & 2) == 0 && ViewWindow.containsRect(window, x, y, x2, y2)) {
            setFlushLimits(window, y, y2);
            platformDrawRect(window, x, y, x2, y2, ViewWindow.getForeground(window));
        } else {
            drawHLineAlgorithm(window, x, x2, y, mode, true, true);
            drawHLineAlgorithm(window, x, x2, y2, mode, true, true);
            drawVLineAlgorithm(window, x, y, y2, mode, true, true);
            drawVLineAlgorithm(window, x2, y, y2, mode, true, true);
        }
    }

    //##### Shapes, images and text #####//

    /**
     * Draws one row of a pie slice: the pixels of row y, from xLeft to xRight, that lie on the kept
     * side of at least <code>threshold</code> of the slice's two edges (2: a slice of at most 180
     * degrees, 1: a wider one, 0: the whole row). An edge keeps the pixels from its crossing xStart
     * (xEnd) on rightwards when startRight (endRight) is set, up to its crossing otherwise. The runs
     * are drawn as {@link #drawHLineAlgorithm} draws them, with mode, checkClip and setFlush.
     */
    public static void drawSliceLine(BaseDisplay display, ViewWindow window, int xLeft, int xRight, int y, int xStart, int xEnd, boolean startRight, boolean endRight, boolean checkClip, int mode, boolean setFlush, int threshold) {
        // For a row from 0 to 10, xStart 3 with startRight and xEnd 6 without give the runs 3..10
        // and 0..6. Threshold 2 draws their overlap 3..6, threshold 1 draws their union 0..10 as
        // one run, and threshold 0 draws 0..10 whatever the edges.
        int startFrom = startRight ? Math.max(xLeft, xStart) : xLeft;
        int startTo = startRight ? xRight : Math.min(xRight, xStart);
        int endFrom = endRight ? Math.max(xLeft, xEnd) : xLeft;
        int endTo = endRight ? xRight : Math.min(xRight, xEnd);
        if (threshold <= 0) {
            startFrom = xLeft;
            startTo = xRight;
            // Setting endFrom past xRight empties the second run, so only the first is drawn.
            endFrom = xRight + 1;
        } else if (threshold >= 2) {
            // With threshold 2 a pixel must be kept by both edges, so the run is the intersection
            // of the two, which may be empty.
            startFrom = Math.max(startFrom, endFrom);
            startTo = Math.min(startTo, endTo);
            endFrom = xRight + 1;
        } else if (startFrom <= endTo + 1 && endFrom <= startTo + 1) {
            // the two runs meet: one run
            startFrom = Math.min(startFrom, endFrom);
            startTo = Math.max(startTo, endTo);
            endFrom = xRight + 1;
        }
        // With threshold 1 and runs that neither overlap nor touch, such as 0..2 and 8..10, both
        // are drawn separately. An empty run has from > to and is skipped.
        if (startFrom <= startTo) {
            display.drawHLineAlgorithm(window, startFrom, startTo, y, mode, checkClip, setFlush);
        }
        if (endFrom <= endTo) {
            display.drawHLineAlgorithm(window, endFrom, endTo, y, mode, checkClip, setFlush);
        }
    }

    /**
     * Draws one quadrant of the ellipse of centre (xCenter, yCenter) and semi-axes |a|, |b|, from
     * (xCenter + a, yCenter) to (xCenter, yCenter + b): the signs of a and b choose the quadrant.
     * mode & 2 draws it dashed; checkClip keeps it inside the clip. Sets no flush limits.
     */
    public static void drawQuadrantLine(BaseDisplay display, ViewWindow window, int xCenter, int yCenter, int a, int b, boolean checkClip, int mode) {
        int color = ViewWindow.getForeground(window);
        int xSign = a < 0 ? -1 : 1;
        int ySign = b < 0 ? -1 : 1;
        // The squares are kept in long, so the error terms hold values beyond the int range: a =
        // 50000 gives a² = 2.5 × 10⁹.
        long a2 = (long)a * a;
        long b2 = (long)b * b;
        // Bresenham ellipse stepping, from the end of the x axis (x = -|a|) to the end of the y axis
        int x = -Math.abs(a);
        int y = 0;
        // err starts as the error of the first step from (-|a|, 0). Each pass draws the point;
        // then e2 = 2·err decides whether x, y or both step, each step adding the next odd
        // multiple of b² or a².
        long err = x * (2 * b2 + x) + b2;
        int phase = 0;
        do {
            // The dash counter phase runs across the whole quadrant, tip included, so pixels 0, 1,
            // 4, 5 and so on are drawn.
            if ((mode & 2) == 0 || phase++ % 4 < 2) {
                display.checkAndDrawPixel(window, color, xCenter - xSign * x, yCenter + ySign * y, color, checkClip);
            }
            long e2 = 2 * err;
            if (e2 >= (2 * x + 1) * b2) {
                x++;
                err += (2 * x + 1) * b2;
            }
            if (e2 <= (2 * y + 1) * a2) {
                y++;
                err += (2 * y + 1) * a2;
            }
        } while (x <= 0);
        // a flat ellipse stops early: finish its tip
        while (y++ < Math.abs(b)) {
            if ((mode & 2) == 0 || phase++ % 4 < 2) {
                display.checkAndDrawPixel(window, color, xCenter, yCenter + ySign * y, color, checkClip);
            }
        }
    }

    /**
     * Fills the quad of 4 corners x, y in the colour of the context, inside the clip; grid is the
     * work area of {@link TreeBuilder#createTree} for 4 sides.
     */
    public void fillQuadriAlgorithm(ViewWindow window, RangeNode quad, StreamHeader grid) {
        // The quad holds 8 ints, four x, y corners. Its rows must meet the clip and are added to
        // the flush before TreeBuilder draws the runs.
        if (checkClipAndSetFlushLimits(window, quad, 8)) {
            TreeBuilder.drawRuns(this, window, quad, 8, true, grid);
        }
    }

    // checkClipAndSetFlushLimits on the rows of the points: length ints x, y
    private boolean checkClipAndSetFlushLimits(ViewWindow window, RangeNode points, int length) {
        // Reads the odd entries, the y of each x, y pair, to find the topmost and bottommost rows
        // of the points.
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = 1; i < length; i += 2) {
            top = Math.min(top, BitOps.readWord(points, i));
            bottom = Math.max(bottom, BitOps.readWord(points, i));
        }
        return checkClipAndSetFlushLimits(window, top, bottom);
    }

    /**
     * Makes the context an off-screen image of the given size and format, its pixel memory taken
     * from the working memory; returns the image id, or -2 when the memory is full.
     */
    public int openOffScreenAlgorithm(int width, int height, int one, int format, RenderHeader header, boolean gc) {
        // The format int is narrowed to a byte kind. PixelFormatSizes gives the pitch and then the
        // size for that kind and the requested width and height, and that many bytes are asked of
        // the working memory.
        byte kind = (byte)format;
        int size = PixelFormatSizes.computeImageSize(this, kind, width, height, PixelFormatSizes.computePitch(this, kind, width, height));
        int data = WorkingMemory.allocate(size);
        // When the working memory cannot supply the block, nothing is set up and the error code
        // comes back instead of an image id.
        if (data == WorkingMemory.NO_ADDRESS) {
            return ErrorCodes.ERR_NO_MEMORY;
        }
        // The header's memory is laid out as a width × height image of that kind, its line width
        // equal to its pixel width. The platform then receives the new pixel block from data to
        // data + size.
        ViewWindow.initWindow(new ViewWindow(header.offset()), width, height, width, kind);
        platformInitNewOffscreen(header, new RangeNode(data, data + size, RamManager.getRegion()), 0, format);
        return RenderHeader.getHead(header);
    }

    /**
     * Closes the off-screen image of the context.
     */
    public void closeOffScreen(RenderHeader header) {
        platformCloseOffScreen(RenderHeader.getHead(header));
    }

    @Override
    public void drawArc(RangeNode r, int x, int y, int width, int height, int startAngle, int arcAngle, int mode) {
        if (width <= 0 || height <= 0) {
            return;
        }
        ViewWindow window = drawWindow(r);
        // The box shrinks to an odd size around its centre: width 10 gives rx 4, centre x + 4 and
        // columns x to x + 8.
        int rx = (width - 1) / 2;
        int ry = (height - 1) / 2;
        // A turn of 360 degrees or more either way draws the whole ellipse. Any other non-zero arc
        // needs rows y to y + 2·ry to meet the clip, which also adds them to the flush; an arc of
        // 0 draws nothing.
        if (arcAngle >= 360 || arcAngle <= -360) {
            ShapeDrawer.drawEllipse(this, window, x + rx, y + ry, rx, ry, mode);
        } else if (arcAngle != 0 && checkClipAndSetFlushLimits(window, y, y + 2 * ry)) {
            // A negative sweep becomes a positive one covering the same degrees: start 90 with arc
            // -45 becomes start 45 with arc 45. floorMod then brings the start into 0..359, so -30
            // becomes 330.
            if (arcAngle < 0) {
                startAngle += arcAngle;
                arcAngle = -arcAngle;
            }
            startAngle = Math.floorMod(startAngle, 360);
            // ShapeDrawer.drawArc goes counter-clockwise from its second angle to its first
            ShapeDrawer.drawArc(this, window, x + rx, y + ry, rx, ry, (startAngle + arcAngle) % 360, startAngle, mode);
        }
    }

    @Override
    public void fillArc(RangeNode r, int x, int y, int width, int height, int startAngle, int arcAngle) {
        ViewWindow window = drawWindow(r);
        if (arcAngle < 0) {
            startAngle += arcAngle;
            arcAngle = -arcAngle;
        }
        // After the swap only the size of the sweep matters. Sweeps beyond 360 are capped to a
        // full turn, and a zero sweep fills nothing; the box size is checked in fillSlice.
        if (arcAngle != 0) {
            fillSlice(window, x, y, width, height, startAngle, Math.min(arcAngle, 360));
        }
    }

    // fills the ellipse that drawEllipse outlines in the box, or its slice from startAngle over arcAngle degrees
    // (up to 360) counter-clockwise, the angles going to the points of the ellipse as in ShapeDrawer.drawArc
    private void fillSlice(ViewWindow window, int x, int y, int width, int height, int startAngle, int arcAngle) {
        int rx = (width - 1) / 2;
        int ry = (height - 1) / 2;
        if (width <= 0 || height <= 0 || !checkClipAndSetFlushLimits(window, y, y + 2 * ry)) {
            return;
        }
        // When the whole 2·rx + 1 by 2·ry + 1 box lies inside the clip, the runs are drawn without
        // clip tests.
        boolean checkClip = !ViewWindow.containsRect(window, x, y, x + 2 * rx, y + 2 * ry);
        double start = Math.toRadians(startAngle);
        double end = Math.toRadians(startAngle + arcAngle);
        // the slice lies left of its start edge and right of its end edge, y up
        double startX = rx * Math.cos(start);
        double startY = ry * Math.sin(start);
        // The end edge's direction is reversed, so "right of the end edge" becomes "left of the
        // reversed edge", and crossing and the right flags treat both edges alike.
        double endX = -rx * Math.cos(end);
        double endY = -ry * Math.sin(end);
        // Up to 180 degrees a pixel must lie inside both half-planes (threshold 2), beyond 180
        // inside either (1), and a full turn keeps every row whole (0). A 90-degree slice from 0
        // fills the quarter above and right of the centre.
        int threshold = arcAngle >= 360 ? 0 : arcAngle > 180 ? 1 : 2;
        // the half width of each row of the outline, in the steps of ShapeDrawer.drawEllipse in the same box
        int[] halves = new int[ry + 1];
        // a and b are the full diameters 2·rx and 2·ry, and stepX and stepY are the error
        // increments scaled by 4, growing by 8b² and 8a² at each step. Each pass records the
        // current half width for its row, then moves down a row, inwards a column, or both.
        long a = 2 * rx, b = 2 * ry, stepX = (1 - a) * b * b << 2, stepY = a * a << 2, err = stepX + stepY;
        for (int half = rx, row = 0; half >= 0; ) {
            // Several steps can land on one row, and max keeps the widest, so the fill reaches the
            // outline's outermost pixel on that row.
            halves[row] = Math.max(halves[row], half);
            long err2 = 2 * err;
            if (err2 <= stepY) {
                row++;
                err += stepY += 8 * a * a;
            }
            if (err2 >= stepX || 2 * err > stepY) {
                half--;
                err += stepX += 8 * b * b;
            }
        }
        // Rows run from the top of the box, dy = -ry, to its bottom; halves is the same above and
        // below, so |dy| indexes it. Passing -dy turns screen rows into the y-up rows the edges
        // are defined in. Mode 0 draws solid, and setFlush is false because the rows were already
        // added above.
        for (int dy = -ry; dy <= ry; dy++) {
            int half = halves[Math.abs(dy)];
            drawSliceLine(this, window, x + rx - half, x + rx + half, y + ry + dy, crossing(x + rx, -dy, startX, startY),
                    crossing(x + rx, -dy, endX, endY), startY < -1e-9, endY < -1e-9, checkClip, 0, false, threshold);
        }
    }

    // the last x of row dy (y up, from the centre) left of the edge from the centre towards (edgeX, edgeY),
    // or the first one when the edge goes down; the whole row or none of it when the edge is horizontal
    private static int crossing(int xCenter, int dy, double edgeX, double edgeY) {
        // A horizontal edge returns Integer.MAX_VALUE or Integer.MIN_VALUE by the signs of edgeX
        // and dy, so drawSliceLine's min and max keep the whole row or none of it. With edgeX > 0,
        // rows with dy >= 0 are kept.
        if (Math.abs(edgeY) < 1e-9) {
            return edgeX * dy >= 0 ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        }
        // x is where the edge meets row dy: centre 50 and dy 2 on an edge (3, 3) give 52. The 1e-9
        // nudge keeps an exact crossing such as 52 from falling to 51 through floating-point error
        // before rounding.
        double x = xCenter + dy * edgeX / edgeY;
        return (int)(edgeY < 0 ? Math.ceil(x - 1e-9) : Math.floor(x + 1e-9));
    }

    @Override
    public void drawCircle(RangeNode r, int x, int y, int diameter, int mode) {
        if (diameter <= 0) {
            return;
        }
        // An even diameter loses a pixel: 8 gives radius 3, a circle 7 pixels across centred at x
        // + 3.
        int radius = (diameter - 1) / 2;
        ShapeDrawer.drawCircle(this, drawWindow(r), x + radius, y + radius, radius, mode);
    }

    @Override
    public void fillCircle(RangeNode r, int x, int y, int diameter) {
        if (diameter <= 0) {
            return;
        }
        int radius = (diameter - 1) / 2;
        // fillDisc gets the odd diameter 2·radius + 1, the same box that drawCircle outlines.
        AntialiasedShapes.fillDisc(this, drawWindow(r), 2 * radius + 1, 0, x + radius, y + radius);
    }

    @Override
    public void drawEllipse(RangeNode r, int x, int y, int width, int height, int mode) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int rx = (width - 1) / 2;
        int ry = (height - 1) / 2;
        ShapeDrawer.drawEllipse(this, drawWindow(r), x + rx, y + ry, rx, ry, mode);
    }

    @Override
    public void fillEllipse(RangeNode r, int x, int y, int width, int height) {
        // A full turn gives fillSlice threshold 0, so every row is filled between the outline's
        // half widths.
        fillSlice(drawWindow(r), x, y, width, height, 0, 360);
    }

    @Override
    public void drawRoundRect(RangeNode r, int x, int y, int width, int height, int arcWidth, int arcHeight, int mode) {
        ViewWindow window = drawWindow(r);
        int x2 = x + width - 1;
        int y2 = y + height - 1;
        if (width <= 0 || height <= 0 || !checkClipAndSetFlushLimits(window, y, y2)) {
            return;
        }
        boolean checkClip = !ViewWindow.containsRect(window, x, y, x2, y2);
        // the corners are the quadrants of an arcWidth x arcHeight ellipse
        int a = Math.min(arcWidth / 2, (width - 1) / 2);
        int b = Math.min(arcHeight / 2, (height - 1) / 2);
        if (x2 - x > 2 * a + 1) {
            drawHLineAlgorithm(window, x + a + 1, x2 - a - 1, y, mode, checkClip, false);
            drawHLineAlgorithm(window, x + a + 1, x2 - a - 1, y2, mode, checkClip, false);
        }
        if (y2 - y > 2 * b + 1) {
            drawVLineAlgorithm(window, x, y + b + 1, y2 - b - 1, mode, checkClip, false);
            drawVLineAlgorithm(window, x2, y + b + 1, y2 - b - 1, mode, checkClip, false);
        }
        // The corner centres sit a and b inside each corner, and the signs pick the quadrant: (-a,
        // -b) top-left, (a, -b) top-right, (-a, b) bottom-left, (a, b) bottom-right. Quadrants and
        // lines here set no flush limits, so the rectangle's rows were added up front.
        drawQuadrantLine(this, window, x + a, y + b, -a, -b, checkClip, mode);
        drawQuadrantLine(this, window, x2 - a, y + b, a, -b, checkClip, mode);
        drawQuadrantLine(this, window, x + a, y2 - b, -a, b, checkClip, mode);
        drawQuadrantLine(this, window, x2 - a, y2 - b, a, b, checkClip, mode);
    }

    @Override
    public void drawAAPoint(RangeNode r, int x, int y, int width, int pad) {
        if (width <= 0) {
            return;
        }
        // width and pad go to fillDisc unchanged, and the disc is centred on x, y rather than in a
        // box as in fillCircle.
        AntialiasedShapes.fillDisc(this, drawWindow(r), width, pad, x, y);
    }

    @Override
    public void drawAALine(RangeNode r, int x1, int y1, int x2, int y2, int width, int pad, int capEnd, int capStart) {
        if (width <= 0) {
            return;
        }
        // the line's ends are always round
        AntialiasedShapes.strokeRoundedLine(this, drawWindow(r), width, pad, x1, y1, x2, y2);
    }

    @Override
    public void drawAACircleArc(RangeNode r, int x, int y, int diameter, int startAngle, int arcAngle, int width, int pad, int capEnd, int capStart) {
        if (width <= 0) {
            return;
        }
        ViewWindow window = drawWindow(r);
        // A negative sweep is turned round as in drawArc: start 30 with arc -90 becomes start -60
        // with arc 90, and floorMod below makes the start 300.
        if (arcAngle < 0) {
            startAngle += arcAngle;
            arcAngle = -arcAngle;
        }
        if (arcAngle >= 360) {
            // a whole turn has no ends; strokeArc reads the end angle 0 as 360
            startAngle = 0;
            arcAngle = 360;
            capEnd = 0;
            capStart = 0;
        }
        startAngle = Math.floorMod(startAngle, 360);
        // The radius is a float, so an even diameter centres between pixels: 8 gives radius 3.5
        // and centre x + 3.5.
        float radius = (diameter - 1) / 2f;
        if (arcAngle != 0) {
            // strokeArc takes the end angle first
            AntialiasedShapes.strokeArc(this, window, width, pad, x + radius, y + radius, radius, (startAngle + arcAngle) % 360, startAngle, capEnd, capStart);
        }
    }

    @Override
    public void drawAAEllipse(RangeNode r, int x, int y, int width, int height, int strokeWidth, int pad) {
        if (width <= 0 || height <= 0 || strokeWidth <= 0) {
            return;
        }
        // The centre is x + width / 2 with semi-axis (width - 1) / 2. Width 9 gives centre x + 4,
        // semi-axis 4 and the odd flag true; width 8 gives centre x + 4, semi-axis 3 and the odd
        // flag false.
        AntialiasedShapes.strokeEllipse(this, drawWindow(r), strokeWidth, pad, x + width / 2, y + height / 2, (width - 1) / 2, (height - 1) / 2,
                (width & 1) == 1, (height & 1) == 1);
    }

    @Override
    public void drawAACircle(RangeNode r, int x, int y, int diameter, int width, int pad) {
        if (diameter <= 0 || width <= 0) {
            return;
        }
        int radius = (diameter - 1) / 2;
        // Diameter 8 gives radius 3, centre x + 3 and the odd flag false; diameter 7 gives the
        // same radius and centre with the flag true.
        AntialiasedShapes.strokeCircle(this, drawWindow(r), width, pad, x + radius, y + radius, radius, (diameter & 1) == 1);
    }

    @Override
    public void drawThickLine(RangeNode r, int x1, int y1, int x2, int y2, int thickness) {
        if (thickness <= 0) {
            return;
        }
        ShapeDrawer.drawThickLine(this, drawWindow(r), thickness, x1, y1, x2, y2);
    }

    @Override
    public void drawThickCircleArc(RangeNode r, int x, int y, int diameter, int startAngle, int arcAngle, int thickness) {
        if (diameter <= 0) {
            return;
        }
        // Unlike drawArc, the box origin, diameter and angles go to ShapeDrawer.drawThickArc as
        // given, with no sweep normalised here.
        ShapeDrawer.drawThickArc(this, drawWindow(r), thickness, x, y, diameter, startAngle, arcAngle);
    }

    @Override
    public void drawThickCircle(RangeNode r, int x, int y, int diameter, int thickness) {
        if (diameter <= 0) {
            return;
        }
        ShapeDrawer.drawThickCircle(this, drawWindow(r), thickness, x, y, diameter);
    }

    @Override
    public void drawPolygon(RangeNode r, RangeNode points, int offset, int length) {
        ViewWindow window = drawWindow(r);
        // length ints from offset on: x, y of each corner; the last corner joins the first
        for (int i = 0; i < length; i += 2) {
            // The modulo wraps the last corner back to the first: with length 6 (three corners), i
            // = 4 joins the third corner to offset + 0. Each side is drawn solid with mode 0.
            int next = offset + (i + 2) % length;
            ShapeDrawer.drawLine(this, window, BitOps.readWord(points, offset + i), BitOps.readWord(points, offset + i + 1),
                    BitOps.readWord(points, next), BitOps.readWord(points, next + 1), 0);
        }
    }

    @Override
    public void fillPolygon(RangeNode r, RangeNode points, int length, RangeNode buffer) {
        ViewWindow window = drawWindow(r);
        // The y values are read from index 1 on, with no offset, to find the rows the polygon
        // spans; createTree gets length / 2 corners and the caller's buffer as its work area.
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = 1; i < length; i += 2) {
            top = Math.min(top, BitOps.readWord(points, i));
            bottom = Math.max(bottom, BitOps.readWord(points, i));
        }
        if (checkClipAndSetFlushLimits(window, top, bottom)) {
            TreeBuilder.drawRuns(this, window, points, length, true, TreeBuilder.createTree(length / 2, buffer));
        }
    }

    @Override
    public void linkImage(RangeNode image, int imageId, boolean own) {
        ViewWindow window = window(image);
        // The clip is reset after the platform has linked the image, so it spans the header as the
        // link left it.
        platformLinkImage(window, imageId, own);
        ViewWindow.resetBounds(window);
    }

    @Override
    public int openOffScreen(int width, int height, int one, int bitsPerPixel, RangeNode image) {
        // bitsPerPixel serves as the format that openOffScreenAlgorithm narrows to a pixel kind.
        return openOffScreenAlgorithm(width, height, one, bitsPerPixel, window(image), false);
    }

    @Override
    public void closeOffScreen(int imageId, boolean actualClose) {
        // With actualClose false nothing is released.
        if (actualClose) {
            platformCloseOffScreen(imageId);
        }
    }

    @Override
    public int loadImage(RangeNode data, int length, Cell format, RangeNode image) {
        return ImageDecoderRegistry.decodeImage(this, data, length, format, window(image));
    }

    @Override
    public int loadRAWImage(RangeNode data, int length, boolean b1, boolean b2, Cell format, RangeNode image) {
        // Data without the FileHeader signature is refused before anything is written to the image
        // context.
        if (!FileHeader.hasSignature(data, length)) {
            return ErrorCodes.ERR_INVALID_DATA;
        }
        // the image record follows the signature
        ViewWindow window = window(image);
        // The platform gets the bytes after the header block: a range from lower bound +
        // BLOCK_SIZE to lower bound + length - 1, with length - BLOCK_SIZE as its length.
        int start = data.getLowerBound() + FileHeader.BLOCK_SIZE;
        platformLoadRAWImage(new RangeNode(start, data.getLowerBound() + length - 1, RamManager.getRegion()), length - FileHeader.BLOCK_SIZE, window);
        // The loaded image is linked into its own context as not owned, which also resets its
        // clip; the pixel kind the platform stored in the header is handed back through format.
        linkImage(image, RenderHeader.getHead(window), false);
        format.setValue(0, window.getByte(RenderHeader.OFFSET_KIND));
        return RenderHeader.getHead(window);
    }

    @Override
    public int convertImage(RangeNode source, int x, int y, int width, int height, int bitsPerPixel, RangeNode image) {
        ViewWindow window = window(image);
        // The new image is width × height in the requested format. The source region at x, y is
        // converted to its origin and finalised only when the open returned a non-negative id;
        // otherwise the error code is returned.
        int imageId = openOffScreenAlgorithm(width, height, 1, bitsPerPixel, window, false);
        if (imageId >= 0) {
            platformConvertImage(window(source), window, x, y, width, height, 0, 0);
            platformFinalizeOffscreen();
        }
        return imageId;
    }

    @Override
    public boolean isTransparent(RangeNode image) {
        return !platformIsFullyOpaque(window(image));
    }

    @Override
    public void drawRegion(RangeNode source, int x, int y, int width, int height, RangeNode destination, int xDest, int yDest, int alpha, boolean own) {
        drawRegionAlgorithm(source, x, y, width, height, destination, xDest, yDest, 0, alpha);
    }

    @Override
    public void drawImageWithTransformation(RangeNode source, int x, int y, int width, int height, RangeNode destination, int xDest, int yDest, int transform, int alpha, boolean own) {
        drawRegionAlgorithm(source, x, y, width, height, destination, xDest, yDest, transform, alpha);
    }

    // draws the region of the source turned by the transform (ClipBlitter's modes 0 to 7), its top-left
    // corner at xDest, yDest, inside the clip, with the global alpha
    private void drawRegionAlgorithm(RangeNode source, int x, int y, int width, int height, RangeNode destination, int xDest, int yDest, int transform, int alpha) {
        RenderHeader image = window(source);
        ViewWindow window = drawWindow(destination);
        // A ClipBlitter work block is taken from working memory for the clipped coordinates and
        // released at the end, whether or not clipRegion found anything to draw.
        int address = WorkingMemory.allocate(ClipBlitter.OFFSET_EXTRA + 2);
        ClipBlitter clip = new ClipBlitter(address);
        if (ClipBlitter.clipRegion(clip, this, window, x, y, width, height, xDest, yDest, transform)) {
            // On success the region, its size and the destination point are replaced by the values
            // clipRegion wrote into the block, read back as chars.
            x = clip.getChar(ClipBlitter.OFFSET_X);
            y = clip.getChar(ClipBlitter.OFFSET_Y);
            width = clip.getChar(ClipBlitter.OFFSET_WIDTH);
            height = clip.getChar(ClipBlitter.OFFSET_HEIGHT);
            xDest = clip.getChar(ClipBlitter.OFFSET_CLIP_X);
            yDest = clip.getChar(ClipBlitter.OFFSET_CLIP_Y);
            // within one image, a copy towards the bottom right goes backwards: each pixel is read before it is written over
            if (transform == 0 && RenderHeader.getHead(image) == RenderHeader.getHead(window) && (yDest > y || (yDest == y && xDest > x))) {
                transform = 9;
            }
            // The region is drawn here only when DrawLogger.drawRegionLogged returns a negative
            // value, with the context's foreground colour and the global alpha passed to the hook.
            if (DrawLogger.drawRegionLogged(this, image, x, y, width, height, window, xDest, yDest, alpha, transform) < 0) {
                platformDrawRegion(image, x, y, width, height, 0, 0, window, xDest, yDest, 0, 0, ViewWindow.getForeground(window), alpha, transform);
            }
        }
        WorkingMemory.releaseAt(address);
    }

    @Override
    public void drawImageWithRotation(RangeNode source, int x, int y, RangeNode destination, int xRotation, int yRotation, int angle, int alpha, boolean bilinear, boolean hasAlpha, boolean own) {
        RenderHeader image = window(source);
        ViewWindow window = drawWindow(destination);
        // The rotated drawing is done in ImageRotator only when DrawLogger.rotateImageLogged
        // returns a negative value; bilinear is passed inverted.
        if (DrawLogger.rotateImageLogged(this, image, window, x, y, xRotation, yRotation, angle, alpha) < 0) {
            ImageRotator.drawRotatedImage(this, image, window, x, y, xRotation, yRotation, angle, !bilinear, alpha, false, hasAlpha);
        }
    }

    @Override
    public void drawDeformedImage(RangeNode source, RangeNode destination, RangeNode points, RangeNode buffer) {
        RenderHeader image = window(source);
        ViewWindow window = drawWindow(destination);
        // an image on a quad with two sides along the axes is scanned, else drawn pixel by pixel
        if (checkClipAndSetFlushLimits(window, points, 8) && !ImageWarper.drawWarpedImage(this, image, window, points, 0xFF)) {
            ImageTransformer.drawTransformedImage(this, image, window, points, buffer);
        }
    }

    @Override
    public void drawScaledImage(RangeNode source, RangeNode destination, int x, int y, float scaleX, float scaleY, int alpha, boolean bilinear, boolean own) {
        RenderHeader image = window(source);
        ViewWindow window = drawWindow(destination);
        int sourceWidth = image.getChar(RenderHeader.OFFSET_WIDTH);
        int sourceHeight = image.getChar(RenderHeader.OFFSET_HEIGHT);
        int width = (int)(sourceWidth * scaleX);
        int height = (int)(sourceHeight * scaleY);
        // Sizes are truncated: a source 100 wide at scale 0.5 gives 50, and a scale that truncates
        // to 0 draws nothing. The method also returns when the rows miss the clip or
        // DrawLogger.scaleRegionLogged returns 0 or more.
        if (width <= 0 || height <= 0 || !checkClipAndSetFlushLimits(window, y, y + height - 1)
                || DrawLogger.scaleRegionLogged(this, image, 0, 0, sourceWidth, sourceHeight, window, x, y, width, height, alpha) >= 0) {
            return;
        }
        // the steps take the first and last target pixels to the first and last source pixels
        float xStep = width > 1 ? (sourceWidth - 1f) / (width - 1) : 0;
        float yStep = height > 1 ? (sourceHeight - 1f) / (height - 1) : 0;
        int left = Math.max(x, ViewWindow.getLeft(window));
        int top = Math.max(y, ViewWindow.getTop(window));
        int right = Math.min(x + width - 1, ViewWindow.getRight(window));
        int bottom = Math.min(y + height - 1, ViewWindow.getBottom(window));
        // Only the columns need checking, since the same row range already met the clip in
        // checkClipAndSetFlushLimits, so top <= bottom holds.
        if (left <= right) {
            // the clipped target starts further on in the source, at the sum of steps the uncut drawing adds up there, so both sample alike
            float xStart = 0, yStart = 0;
            // x = -3 with the clip's left at 0 adds xStep three times, so column 0 samples where
            // it would in the uncut drawing.
            for (int i = x; i < left; i++) {
                xStart += xStep;
            }
            for (int i = y; i < top; i++) {
                yStart += yStep;
            }
            // The source limits are the last column and row, sourceWidth - 1 and sourceHeight - 1;
            // bilinear is passed inverted as in drawImageWithRotation.
            ImageWarper.drawWarped(this, image, xStart, yStart, sourceWidth - 1, sourceHeight - 1,
                    window, left, top, right, bottom, xStep, yStep, alpha, !bilinear, false);
        }
    }

    @Override
    public int drawText(RangeNode image, RangeNode font, byte style, int x, int y, RangeNode chars, int length, int maxWidth, RangeNode buffer, RangeNode buffer2) {
        // The text calls hand the prepared window, font and buffers to the GlyphRenderer instance
        // and return its result. The measuring and font calls below do not go through drawWindow,
        // so they do not wait for backend drawing.
        return GlyphRenderer.getInstance().drawGlyphRow(this, drawWindow(image), font, style, x, y, chars, length, maxWidth, buffer, buffer2);
    }

    @Override
    public int drawDeformedText(RangeNode image, RangeNode font, byte style, int x, int y, RangeNode chars, int length, int maxWidth, float scaleX, float scaleY, RangeNode buffer, RangeNode buffer2) {
        return GlyphRenderer.getInstance().drawScaledGlyphRow(this, drawWindow(image), font, style, x, y, chars, length, maxWidth, scaleX, scaleY, buffer, buffer2);
    }

    @Override
    public int getFontDescriptor(RangeNode font, RangeNode descriptor) {
        return GlyphRenderer.getInstance().getFontDescriptor(font, descriptor);
    }

    @Override
    public int getFontIdentifiers(RangeNode font, RangeNode identifiers) {
        return GlyphRenderer.getInstance().getFontIdentifiers(font, identifiers);
    }

    @Override
    public int charsWidth(RangeNode font, byte style, RangeNode chars, int length, RangeNode buffer, RangeNode buffer2) {
        return GlyphRenderer.getInstance().layoutText(font, style, chars, length, buffer, buffer2);
    }

    @Override
    public int fillFontData(RangeNode font, RangeNode data) {
        return GlyphRenderer.getInstance().writeFontHeader(font, data);
    }

    @Override
    public void closeFont(int fontId, boolean external) {
        GlyphRenderer.getInstance().releaseBuffer(fontId, external);
    }

    @Override
    public int loadExternalImage(NodeSlot slot, RangeNode image) {
        LineCodec loader = getIExternalLoader();
        return loader == null ? -1 : loader.loadExternalImage(slot, image);
    }

    @Override
    public int loadExternalFont(NodeSlot slot, RangeNode font) {
        LineCodec loader = getIExternalLoader();
        return loader == null ? -1 : loader.loadExternalFont(slot, font);
    }

    @Override
    public RangeNode getExternalFontHeader(int externalId, boolean b) {
        LineCodec loader = getIExternalLoader();
        return loader == null ? null : loader.getExternalFontHeader(externalId, b);
    }

    @Override
    public boolean collidesWith(RangeNode image, int x, int y, int width, int height, RangeNode otherImage, int otherX, int otherY, int otherRegionX, int otherRegionY, int otherWidth, int otherHeight, int otherTransform) {
        // Always false: this driver reports no collision between images.
        return false;
    }

    //##### Abstract platform hooks #####//

    protected abstract byte platformGetLCDFormat();
    /**
     * Called at the end of every flushScreen, after platformFlushScreen when rows were dirty and
     * on its own otherwise.
     */
    protected abstract void platformWaitFlush();
    public abstract int getDisplayPumpSize();
    public abstract boolean logDrawingOperations();
    public abstract boolean logFlushOperations();
    public abstract void platformCloseOffScreen(int offscreenId);
    public abstract void platformDrawRegion(RenderHeader source, int x, int y, int width, int height, int operator, int clipEnabled, ViewWindow destination, int xDest, int yDest, int widthDest, int heightDest, int color, int alpha, int transform);
    /**
     * Called only from checkAndWaitDrawing, when bit 8 of flags is set.
     */
    public abstract void platformWaitDrawing();
    public abstract void platformDrawARGBPixel(RenderHeader header, int x, int y, int argb);
    public abstract void platformDrawLCDPixel(RenderHeader header, int x, int y, int displayColor);
    public abstract boolean platformPrepareBlending(Cell curCLUT, Cell newCLUT);
    /**
     * Both rectangle hooks get inclusive corners: a one-row line from the line algorithms arrives
     * as y1 == y2.
     */
    public abstract void platformDrawRect(ViewWindow window, int x1, int y1, int x2, int y2, int argb);
    public abstract void platformFillRect(ViewWindow window, int x1, int y1, int x2, int y2, int argb);
    /**
     * Gets the inclusive dirty rows top to bottom, with top <= bottom.
     */
    public abstract void platformFlushScreen(RenderHeader header, int top, int bottom);
    public abstract int platformGetNbColors();
    /**
     * A true result marks the startup as done; false makes the next initialize call it again.
     */
    public abstract boolean platformStartup();
    public abstract void platformInitialize(RenderHeader header);
    public abstract void platformLoadRAWImage(RangeNode data, int length, RenderHeader header);
    public abstract int platformGetImageDataAddress(RenderHeader header);
    /**
     * Reached by readPixel and getARGB, each pixel after drawWindow has waited for backend
     * drawing.
     */
    public abstract int platformReadARGBPixel(RenderHeader header, int x, int y);
    public abstract int platformGetLCDHeight();
    public abstract int platformGetLCDWidth();
    public abstract int platformGetGraphicsBufferMemoryHeight();
    public abstract int platformGetGraphicsBufferMemoryWidth();
    public abstract void platformInitNewOffscreen(RenderHeader header, RangeNode clut, int palOffset, int clutFormat);
    public abstract void platformLinkImage(RenderHeader header, int imageId, boolean own);
    public abstract void platformFinalizeOffscreen();
    public abstract boolean platformIsFullyOpaque(RenderHeader header);
    public abstract void platformSetFullyOpaque(RenderHeader header);
    public abstract void platformConvertImage(RenderHeader source, RenderHeader destination, int x, int y, int width, int height, int xDest, int yDest);
    public abstract MemoryView platformImageUtilsGetStruct();
    public abstract void platformImageUtilsPrepareCopy(MemoryView struct, RenderHeader source, RenderHeader destination, int color, int alpha);
    public abstract void platformImageUtilsPrepareDraw(MemoryView struct, RenderHeader header, int alpha);
    public abstract void platformImageUtilsPrepareSet(MemoryView struct, RenderHeader header);
    public abstract void platformImageUtilsPrepareRead(MemoryView struct, RenderHeader header, int color);
    public abstract void platformImageUtilsCopy(MemoryView struct, int x, int y, int xDest, int yDest);
    public abstract void platformImageUtilsDraw(MemoryView struct, int argb, int x, int y);
    public abstract void platformImageUtilsSet(MemoryView struct, int argb, int x, int y);
    public abstract int platformImageUtilsRead(MemoryView struct, int x, int y);
    public abstract void platformError(int errorCode);
    public abstract int platformBackendFillRect(RenderHeader header, int x1, int y1, int x2, int y2, int width, int height, int color);
    public abstract int platformBackendDrawRegion(RenderHeader source, int x, int y, int width, int height, int sourceWidth, int sourceHeight, RenderHeader destination, int xDest, int yDest, int destWidth, int destHeight, int color, int alpha, int transform);
    public abstract int platformBackendScaleRegion(RenderHeader source, int x, int y, int width, int height, int sourceWidth, int sourceHeight, RenderHeader destination, int xDest, int yDest, int widthDest, int heightDest, int destWidth, int destHeight, int color, int flags);
    public abstract int platformBackendRotateImage(RenderHeader source, int sourceWidth, int sourceHeight, RenderHeader destination, int destWidth, int destHeight, int xDest, int yDest, int xOrigin, int yOrigin, int angle, int color, int flags);
    public abstract int platformBackendDecodeImage(RangeNode data, int length, int format, DecoderInfo info, RenderHeader destination);
    public abstract int platformGetMemWH(RenderHeader header);
}
