package com.fenreren.display.draw;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.BitOps;
import com.fenreren.solvaLia.RenderHeader;
import com.fenreren.solvaLia.ViewWindow;

public class DrawLogger {

    /** code of the drawing operation being logged. */
    private static byte drawOpCode;

    public static int fillRectLogged(BaseDisplay baseDisplay, ViewWindow win, int x, int y, int width, int height, int color) {
        baseDisplay.checkAndWaitDrawing();

        startDrawLog(baseDisplay, (byte)'#');
        int r = baseDisplay.platformBackendFillRect(win, x, y, width, height, 
            win.getChar(RenderHeader.OFFSET_WIDTH), win.getChar(RenderHeader.OFFSET_HEIGHT), color);
        return handleDrawOp(baseDisplay, r, -10);
    }

    /**
     * Execute draw image operation.
     * @param  renderHeader the source image to paint.
     * @param xTarget the target X of the paint
     * @param yTarget the target Y of the paint
     */
    public static int drawRegionLogged(BaseDisplay baseDisplay, RenderHeader renderHeader, 
                int xSrc, int ySrc, int w, int h, ViewWindow win, int xTarget, int yTarget,
                int alpha, int swap) {
        baseDisplay.checkAndWaitDrawing();

        startDrawLog(baseDisplay, (byte)'$');
        int r = baseDisplay.platformBackendDrawRegion(
            renderHeader, xSrc, ySrc, w, 
            h,
            renderHeader.getChar(RenderHeader.OFFSET_WIDTH),
            renderHeader.getChar(RenderHeader.OFFSET_HEIGHT), 
            win,
            xTarget, yTarget, 
            win.getChar(RenderHeader.OFFSET_WIDTH),
            win.getChar(RenderHeader.OFFSET_HEIGHT), 
            ViewWindow.getForeground(win), alpha, swap);
        return handleDrawOp(baseDisplay, r, -11);
    }

    public static int scaleRegionLogged(BaseDisplay baseDisplay, RenderHeader renderHeader, int sourceX, int sourceY,
                int width, int height, ViewWindow win, int targetX, int targetY, int targetWidth, int targetHeight,
                int flags) {
        startDrawLog(baseDisplay, (byte)'&');
        int r = baseDisplay.platformBackendScaleRegion(renderHeader, sourceX, sourceY, width, 
            height, renderHeader.getChar(RenderHeader.OFFSET_WIDTH), renderHeader.getChar(RenderHeader.OFFSET_HEIGHT),
            win, targetX, targetY, targetWidth, targetHeight, 
            win.getChar(RenderHeader.OFFSET_WIDTH), win.getChar(RenderHeader.OFFSET_HEIGHT), ViewWindow.getForeground(win), flags);
        return handleDrawOp(baseDisplay, r, -12);
    }

    public static int rotateImageLogged(BaseDisplay baseDisplay, RenderHeader renderHeader,
                ViewWindow win, int targetX, int targetY, int originX, 
                int originY, int angle, int flags) {
        startDrawLog(baseDisplay, (byte)'%');
        int r = baseDisplay.platformBackendRotateImage(
            renderHeader, 
            renderHeader.getChar(RenderHeader.OFFSET_WIDTH), 
            renderHeader.getChar(RenderHeader.OFFSET_HEIGHT),
            win, win.getChar(RenderHeader.OFFSET_WIDTH), 
            win.getChar(RenderHeader.OFFSET_HEIGHT), targetX, targetY, originX, originY, 
            angle, ViewWindow.getForeground(win), flags);
        return handleDrawOp(baseDisplay, r, -13);
    }

    /**
     * Logs the end of the last asynchronous drawing operation, if drawing operations are logged.
     */
    public static void endAsyncDrawLog() {
        if (BaseDisplay.Instance.logDrawingOperations()) {
            BaseDisplay.logAsyncDrawEnd(drawOpCode);
        }
    }

    /**
     * Handle result from drawing function implementation.
     * @param  drawReturn  result from drawing operation function
     * @param  invalidArgError  error code of the calling operation, not used
     * @return  the given result, or -9 if it is unknown
     */
    private static int handleDrawOp(BaseDisplay baseDisplay, int drawReturn, int invalidArgError) {
        switch (drawReturn) {
        case 0:
            if (baseDisplay.logDrawingOperations()) {
                BaseDisplay.logDrawEnd(drawOpCode);
            }
            break;
        case 1:
            // Drawing goes on asynchronously
            baseDisplay.flags = BitOps.setBits(baseDisplay.flags, 8);
            break;
        default:
            return -9;
        }
        return drawReturn;
    }

    /**
     * Start logging drawing operation, if drawing operations are logged.
     * @param  op current drawing operation code
     */
    private static void startDrawLog(BaseDisplay baseDisplay, byte op) {
        if (baseDisplay.logDrawingOperations()) {
            drawOpCode = op;
            BaseDisplay.logDrawStart(op);
        }
    }

}
