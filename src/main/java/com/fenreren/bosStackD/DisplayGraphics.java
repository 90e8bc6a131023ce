/*
 * Links the rendering engine's drawing calls to a MicroUIDisplay widget and to images held by
 * ImageManager, which are named by integer ids kept at offset 0 of each RenderHeader. Drawing
 * works through shared state: currentImage is the image written to, readImage is the image read
 * from, and alpha is a global opacity. preDraw and the platformImageUtilsPrepare methods set this
 * state, and the pixel, rectangle, copy and region methods that follow depend on it. imageToDecode
 * is created by platformInitNewOffscreen. platformConvertImage and platformImageUtilsSet write
 * into it, and platformFinalizeOffscreen refreshes and releases it. Every backend operation except
 * image decoding returns -9 without drawing.
 */
package com.fenreren.bosStackD;

import pelreRix.selroTra.MemoryView;
import pelreRix.selroTra.RangeNode;
import pelreRix.solvaLia.Cell;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.BitOps;
import com.fenreren.solvaLia.RenderHeader;
import com.fenreren.solvaLia.ViewWindow;
import com.fenreren.solvaLia.pelreRix.Painter;
import com.fenreren.solvaLia.solvaLia.selroTra.pelreRix.DecoderInfo;
import com.fenreren.graphics.image.DecodedImage;
import com.fenreren.graphics.image.HardwareImageDecoders;
import com.fenreren.graphics.image.ImageManager;
import com.fenreren.graphics.image.PixelBuffer;

import ej.fp.widget.MicroUIDisplay;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Display implementation that forwards the MicroUI drawing operations to a {@link MicroUIDisplay} widget
 * and to the images managed by {@link ImageManager}.
 */
public abstract class DisplayGraphics extends BaseDisplay{

    /**
     * Pixel buffer of the offscreen being initialized or converted.
     */
    public PixelBuffer imageToDecode;

    /**
     * The display widget used to render the display data.
     */
    public MicroUIDisplay display;

    // internal state variables
    private int currentImage;
    /**
     * Id of the image that pixel reads come from, set by the copy and read preparation methods and
     * used by platformImageUtilsRead.
     */
    private int readImage;
    /**
     * Global opacity stored by the copy and draw preparation methods; platformImageUtilsDraw
     * passes it to Painter.blendPixel and also checks it to decide whether to blend.
     */
    private int alpha;
    private BaseDisplay displaySystem;

    /**
     * The hardware image decoders are configured before anything else. The byte-order flag stored
     * here is later passed to ImageManager.decodeImage when raw images are loaded.
     */
    public DisplayGraphics(MicroUIDisplay display, boolean bigEndian, boolean isMemoryXYLayout, boolean isByteXYLayout) {
        HardwareImageDecoders.configure();
        this.display = display;
        EmbIsBigEndian = bigEndian;
        EmbIsMemoryXYLayout = isMemoryXYLayout;
        EmbIsByteXYLayout = isByteXYLayout;
    }

    @Override
    protected void preDraw(RenderHeader header, boolean edgeNeedsUpdate, byte mode) {
        super.preDraw(header, edgeNeedsUpdate, mode);
        // Keeps the destination image id so that the pixel and rectangle drawing that follows goes
        // to that image.
        currentImage = header.getInt(0);
    }

    @Override
    public void backlightOn(boolean enable) {
        display.switchBacklight(enable);
    }

    @Override
    public boolean hasBacklight() {
        return display.hasBacklight();
    }

    @Override
    public void platformCloseOffScreen(int offscreenId) {
        ImageManager.disposeImage(display, offscreenId);
    }

    /**
     * Copies a source region pixel by pixel into the destination. The transform chooses the
     * destination corner that receives the first source pixel, the step along each destination
     * axis, and whether source rows map to destination rows or to destination columns.
     */
    @Override
    public void platformDrawRegion(RenderHeader source, int x, int y, int width, int height, int operator, int clipEnabled, ViewWindow destination,
            int xDest, int yDest, int widthDest, int heightDest, int color, int alpha, int transform)  {
        int sx;
        int sy;
        int xi;
        int yi;
        boolean xByte;
        // For example, transform 3 with xDest 10 and width 4 gives sx 13 and xi -1, so source
        // columns x to x+3 land at 13, 12, 11 and 10: a horizontal mirror. Cases where xByte is
        // false swap width and height in the start offsets, because each source row becomes a
        // destination column.
        switch (transform) {
            case 0:
            case 8: {
                sx = xDest;
                sy = yDest;
                xi = 1;
                yi = 1;
                xByte=true;
                break;
            }
            case 1: {
                sx = xDest;
                sy = yDest;
                xi = 1;
                yi = 1;
                xByte=false;
                break;
            }
            case 2: {
                sx = xDest + height-1;
                sy = yDest;
                xi = -1;
                yi = 1;
                xByte=false;
                break;
            }
            case 3: {
                sx = xDest + width-1;
                sy = yDest;
                xi = -1;
                yi = 1;
                xByte=true;
                break;
            }
            case 4:
            // Transform 9 starts at the same corner as 4, but the loop below walks the source
            // backwards, so the copy is unchanged and starts from the bottom-right pixel.
            case 9: {
                sx = xDest + width-1;
                sy = yDest + height-1;
                xi = -1;
                yi = -1;
                xByte=true;
                break;
            }
            case 5: {
                sx = xDest + height-1;
                sy = yDest + width-1;
                xi = -1;
                yi = -1;
                xByte=false;
                break;
            }
            case 6: {
                sx = xDest;
                sy = yDest + height-1;
                xi = 1;
                yi = -1;
                xByte=true;
                break;
            }
            case 7: {
                sx = xDest;
                sy = yDest + width-1;
                xi = 1;
                yi = -1;
                xByte=false;
                break;
            }
            default: {
                sx = 0;
                sy = 0;
                xi = 0;
                yi = 0;
                xByte=true;
                break;
            }
        }

        // The struct is null in this class; the copy methods ignore it and take their images and
        // alpha from fields.
        MemoryView struct = platformImageUtilsGetStruct();

        // Sets readImage to the source id, currentImage to the destination id and stores alpha,
        // all of which platformImageUtilsCopy below relies on.
        platformImageUtilsPrepareCopy(struct, source, destination, color, alpha);

        // End coordinates are inclusive: x 5 and width 3 give endx 7, covering columns 5, 6 and 7.
        int endx = x + width - 1;
        int endy = y + height - 1;
        if(xByte) {
            if(transform == 9) {
                for(int j = endy; j >= y; j--) {
                    int i = sx ;
                    for(int k = endx; k >= x; k--) {
                        platformImageUtilsCopy(struct, k, j, i, sy);
                        i += xi;
                    }
                    sy += yi;
                }
            }else {
                for(int j = y; j <= endy; j++) {
                    int i = sx;
                    for(int k = x; k <= endx; k++) {
                        platformImageUtilsCopy(struct, k, j, i, sy);
                        i += xi;
                    }
                    sy += yi;
                }
            }
        }else {
            // Each source row goes down a single destination column. For example, transform 2 with
            // width 3, height 2 and xDest 0 starts at sx 1: the first row fills column 1 from
            // yDest downward, then sx drops to 0 for the second row.
            for(int j = y; j <= endy; j++) {
                int i = sy;
                for(int k = x; k <= endx; k++) {
                    platformImageUtilsCopy(struct, k, j, sx, i);
                    i += yi;
                }
                sx += xi;
            }
        }

    }

    @Override
    public void platformWaitDrawing() {}

    @Override
    public void dispose() {
    }

    @Override
    public void platformDrawARGBPixel(RenderHeader header_dst, int x, int y, int ARGBColor) {
        // The header is ignored and the pixel goes to currentImage, so preDraw or a prepare method
        // must have set it first.
        platformDrawARGBPixel(currentImage, x, y, ARGBColor);
    }

    /**
     * ARGB input is converted to the display's color format before ImageManager stores it.
     */
    public void platformDrawARGBPixel(int imageId, int x, int y, int ARGBColor) {
        ImageManager.getImage(imageId).drawPixel(x, y, ImageManager.toDisplayColor(display, ARGBColor));
    }

    @Override
    public void platformDrawLCDPixel(RenderHeader header_dst, int x, int y, int displayColor) {
        // The widget converts the display color to ARGB, and the overload above converts it back
        // before writing.
        platformDrawARGBPixel(header_dst, x, y, display.convertDisplayColorToARGBColor(displayColor));
    }

    @Override
    public boolean platformPrepareBlending(Cell curCLUT, Cell newCLUT) {
        // AtomicInteger serves as a mutable holder, so the widget can rewrite entry 0 of both
        // cells; the cells are updated only when it returns true.
        AtomicInteger currentColor = new AtomicInteger(curCLUT.getValue(0));
        AtomicInteger newColor = new AtomicInteger(newCLUT.getValue(0));
        if (display.prepareBlendingOfIndexedColors(currentColor, newColor)) {
            curCLUT.setValue(0, currentColor.get());
            newCLUT.setValue(0, newColor.get());
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void platformDrawRect(ViewWindow window, int x1, int y1, int x2, int y2, int argb) {
        // The rectangle size passed is the plain difference, so x1 2 and x2 5 give 3, unlike
        // platformFillRect.
        ImageManager.getImage(currentImage).drawRectangle(x1, y1, x2 - x1, y2 - y1, ImageManager.toDisplayColor(display, argb));
    }

    @Override
    public void platformFillRect(ViewWindow window, int x1, int y1, int x2, int y2, int argb) {
        // Bounds are inclusive: x1 2 and x2 5 give width 4.
        int width = x2 - x1 + 1;
        int height = y2 - y1 + 1;
        int fillColor = ImageManager.toDisplayColor(display, argb);
        ImageManager.getImage(currentImage).fillRectangle(x1, y1, width, height, fillColor);
    }

    @Override
    public void platformFlushScreen(RenderHeader header, int top, int bottom){
        // Flushes a band across the whole width; top 10 and bottom 19 give a height of 10 rows.
        display.flush(0, top, platformGetLCDWidth(), bottom - top + 1);
    }

    @Override
    public int getBacklight() {
        return display.getBacklight();
    }

    @Override
    public int getContrast() {
        return display.getContrast();
    }

    @Override
    public int getDisplayColor(int color) {
        return ImageManager.toDisplayColor(display, color);
    }

    @Override
    public int getNbBitsPerPixel() {
        return display.getNbBitsPerPixel();
    }

    @Override
    public int platformGetNbColors() {
        return display.getNumberOfColors();
    }

    public int getOffscreenId() {
        return 0;
    }

    @Override
    public boolean platformStartup() {
        // initialize the display buffers
        ImageManager.initBuffers(display, platformGetLCDFormat());
        return true;
    }

    @Override
    public void platformInitialize(RenderHeader header) {
        // The display's own image id (0 here) goes into the slot that every other method reads as
        // the image id.
        header.setInt(0 ,getOffscreenId());
    }

    @Override
    public boolean isColor() {
        return display.isColor();
    }

    @Override
    public boolean isDoubleBuffered() {
        return display.isDoubleBuffered();
    }

    @Override
    public void platformLoadRAWImage(final RangeNode sim_buf_chunk,
            int i,
            RenderHeader dp) {
        // Copies i bytes, last to first, from the chunk's lower bound: i 3 reads bounds+2, +1 and
        // +0 into b[2], b[1] and b[0].
        byte[] b = new byte[i];

        int j = sim_buf_chunk.getLowerBound();
        while (--i >= 0) {
            b[i] = sim_buf_chunk.getByte(j + i);
        }

        // The new image id is stored at offset 0 of dp, where the drawing methods look for it.
        int imageId = ImageManager.decodeImage(display, b, EmbIsBigEndian);
        dp.setInt(0,imageId);
    }

    @Override
    public int platformGetImageDataAddress(RenderHeader header) {
        return 0;
    }

    @Override
    public int platformReadARGBPixel(RenderHeader header, int x, int y) {
        return ImageManager.readPixel(display, header.getInt(0), x, y);
    }

    @Override
    public void setBacklight(int percent) {
        display.setBacklight(percent);
    }

    @Override
    public void setContrast(int percent) {
        display.setContrast(percent);
    }

    @Override
    public int platformGetLCDHeight() {
        return display.getDisplayHeight();
    }

    @Override
    public int platformGetLCDWidth() {
        return display.getDisplayWidth();
    }

    @Override
    public int platformGetGraphicsBufferMemoryHeight() {
        // The buffer memory is reported as exactly the LCD size in both dimensions.
        return platformGetLCDHeight();
    }

    @Override
    public int platformGetGraphicsBufferMemoryWidth() {
        return platformGetLCDWidth();
    }

    @Override
    public void platformInitNewOffscreen(RenderHeader dm, RangeNode clut, int palOffset, int clutFormat) {

        // keep the offscreen info: id
        int imageId = ImageManager.createImage(this.display, dm.getShort(4), dm.getShort(6), dm.getByte(10));
        // The id must be written before the next line, because createRenderer reads it back from
        // offset 0. The two shorts at offsets 4 and 6 and the byte at 10 describe the new image.
        dm.setInt(0,imageId);

        // need also a buffer for drawing primitives
        imageToDecode = ImageManager.createRenderer(display, dm.getInt(0), dm.getByte(10), clut.getLowerBound());
    }

    @Override
    public void platformLinkImage(RenderHeader dm, int imageId, boolean own) {

        ImageManager.linkImage(dm, imageId, own);

    }

    @Override
    public void platformFinalizeOffscreen() {
        // The null check turns a call with no offscreen in progress into a no-op; clearing the
        // field ends the link to this buffer until the next platformInitNewOffscreen.
        if(imageToDecode != null) {
            imageToDecode.refresh();
            imageToDecode = null;
        }

    }

    @Override
    public boolean platformIsFullyOpaque(RenderHeader dm) {
        return ImageManager.isFullyOpaque(dm.getInt(0));
    }

    @Override
    public void platformSetFullyOpaque(RenderHeader dm) {
        ImageManager.setFullyOpaque(dm.getInt(0));

    }

    @Override
    public void platformConvertImage(RenderHeader source, RenderHeader destination, int x, int y, int width, int height, int xDest, int yDest) {

        int destY = yDest;
        // The destination's background is filled with 0 before copying. Pixels are then written
        // into imageToDecode, not looked up by the destination id, so platformInitNewOffscreen
        // must come first.
        ImageManager.fillBackground(display, destination.getInt(0), 0);
        // The pre-increment loop visits y to y+height-1: y 2 and height 3 visit rows 2, 3 and 4.
        for (int i = y - 1; ++i < (y + height);) {
            int destX = xDest;
            for (int j = x - 1; ++j < (x + width);) {

                int displayColor = ImageManager.readPixel(display, source.getInt(0), j, i);
                ImageManager.writePixel(imageToDecode, destX++, destY, displayColor);
            }
            destY++;
        }

        // The opaque flag carries over only when the source is marked fully opaque.
        if (platformIsFullyOpaque(source)) {
            platformSetFullyOpaque(destination);
        }
    }

    @Override
    public MemoryView platformImageUtilsGetStruct() {
        return null;
    }

    @Override
    public void platformImageUtilsPrepareCopy(MemoryView px, RenderHeader source, RenderHeader destination, int color, int alpha) {
        ImageManager.fillBackground(display, source.getInt(0), color);

        // Both ids come from offset 0 of their headers and stay in force until the next prepare
        // call.
        readImage=source.getInt(0);
        currentImage=destination.getInt(0);
        this.alpha = alpha;
    }

    @Override
    public void platformImageUtilsPrepareDraw(MemoryView px, RenderHeader head, int alpha) {
        // Only the destination and alpha change here; readImage keeps its previous value.
        currentImage=head.getInt(0);
        this.alpha = alpha;
    }

    @Override
    public void platformImageUtilsPrepareSet(MemoryView px, RenderHeader head) {
        // Only currentImage is set, while platformImageUtilsSet writes into imageToDecode.
        currentImage=head.getInt(0);
    }

    @Override
    public void platformImageUtilsPrepareRead(MemoryView px, RenderHeader srcDestID, int value) {
        ImageManager.fillBackground(display, srcDestID.getInt(0), value);

        readImage=srcDestID.getInt(0);
    }

    @Override
    public void platformImageUtilsCopy(MemoryView px, int x, int y, int xDest, int yDest) {

        // A copy is a read followed by a draw, so the draw's blending rules apply to every copied
        // pixel.
        int rgb_src = platformImageUtilsRead(px, x, y);
        platformImageUtilsDraw(px, rgb_src, xDest, yDest);
    }

    @Override
    public void platformImageUtilsDraw(MemoryView px, int argb, int x, int y) {
        int a = BitOps.alphaOf(argb);

        // A pixel whose alpha byte tests as zero is dropped. Otherwise, unless both its alpha and
        // the global alpha test as full, the current destination pixel is read and blended with
        // Painter.blendPixel before the write.
        if(!BitOps.isByteZero((byte)a)) {
            if (!BitOps.isByteFull((byte)a) || !BitOps.isByteFull((byte)alpha)) {
                int dstARGB = ImageManager.readPixel(display, currentImage, x, y);
                argb = Painter.blendPixel(alpha, argb, dstARGB);
            }

            platformDrawARGBPixel(currentImage, x, y, argb);

        }
    }

    @Override
    public void platformImageUtilsSet(MemoryView px, int argb, int x, int y) {
        // Writes into the offscreen buffer created by platformInitNewOffscreen, not into
        // currentImage.
        ImageManager.writePixel(imageToDecode, x, y, argb);

    }

    @Override
    public int platformImageUtilsRead(MemoryView px, int x, int y) {
        return ImageManager.readPixel(display, readImage, x, y);
    }

    @Override
    public void platformError(int errorCode) {
        // default: do nothing.
    }

    /**
     * This backend operation, like the rotate, scale and region variants below, returns -9 without
     * drawing.
     */
    @Override
    public int platformBackendFillRect(RenderHeader header, int x1, int y1, int x2, int y2, int width, int height, int color) {
        return -9;
    }

    @Override
    public int platformBackendDrawRegion(RenderHeader source, int x, int y, int width, int height, int sourceWidth, int sourceHeight, RenderHeader destination, int xDest, int yDest, int destWidth, int destHeight, int color, int alpha, int transform) {
        return -9;
    }

    @Override
    public int platformBackendScaleRegion(RenderHeader source, int x, int y, int width, int height, int sourceWidth, int sourceHeight, RenderHeader destination, int xDest, int yDest, int widthDest, int heightDest, int destWidth, int destHeight, int color, int flags) {
        return -9;
    }

    @Override
    public int platformBackendRotateImage(RenderHeader source, int sourceWidth, int sourceHeight, RenderHeader destination, int destWidth, int destHeight, int xDest, int yDest, int xOrigin, int yOrigin, int angle, int color, int flags) {
        return -9;
    }

    @Override
    public int platformBackendDecodeImage(RangeNode buf_chunk, int length, int format, DecoderInfo info, RenderHeader dest) {
        // Format -1 is replaced by 2 before the offscreen is opened.
        if(format==-1) {
            format=2;
        }
        // If the decoder returns null, the result is -1. Otherwise an offscreen of the decoded
        // size is opened, a negative id from it is returned as is, and on success the decoded
        // image is drawn into dest and 0 is returned.
        DecodedImage dec=HardwareImageDecoders.decode(buf_chunk,length);
        if(dec==null) {
            return -1;
        }

        int w=dec.getWidth();
        int h=dec.getHeight();
        int id=openOffScreenAlgorithm(w, h, 1, format, dest, false);
        if (id<0) {
            return id;
        } else {
            HardwareImageDecoders.draw(display,dec, RenderHeader.getHead(dest));
        }
        return 0;

    }

    public void setDisplaySystem(BaseDisplay displaySystem) {
        this.displaySystem = displaySystem;
    }

    @Override
    public int platformGetMemWH(RenderHeader dispBuffer) {
        return 0;
    }

}
