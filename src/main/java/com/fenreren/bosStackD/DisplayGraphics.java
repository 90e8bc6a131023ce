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
    private int readImage;
    private int blendingMode;
    private BaseDisplay displaySystem;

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

    @Override
    public void platformDrawRegion(RenderHeader header_dst, int x, int y, int width, int height, int operator, int clipEnabled, ViewWindow destHead,
            int x_src, int y_src, int width_src, int height_src, int backgroundColor, int alphaLevel, int transform)  {
        int sx;
        int sy;
        int xi;
        int yi;
        boolean xByte;
        switch (transform) {
            case 0:
            case 8: {
                sx = x_src;
                sy = y_src;
                xi = 1;
                yi = 1;
                xByte=true;
                break;
            }
            case 1: {
                sx = x_src;
                sy = y_src;
                xi = 1;
                yi = 1;
                xByte=false;
                break;
            }
            case 2: {
                sx = x_src + height-1;
                sy = y_src;
                xi = -1;
                yi = 1;
                xByte=false;
                break;
            }
            case 3: {
                sx = x_src + width-1;
                sy = y_src;
                xi = -1;
                yi = 1;
                xByte=true;
                break;
            }
            case 4:
            case 9: {
                sx = x_src + width-1;
                sy = y_src + height-1;
                xi = -1;
                yi = -1;
                xByte=true;
                break;
            }
            case 5: {
                sx = x_src + height-1;
                sy = y_src + width-1;
                xi = -1;
                yi = -1;
                xByte=false;
                break;
            }
            case 6: {
                sx = x_src;
                sy = y_src + height-1;
                xi = 1;
                yi = -1;
                xByte=true;
                break;
            }
            case 7: {
                sx = x_src;
                sy = y_src + width-1;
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

        MemoryView struct = platformImageUtilsGetStruct();

        platformImageUtilsPrepareCopy(struct, header_dst, destHead, backgroundColor, alphaLevel);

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
        platformDrawARGBPixel(currentImage, x, y, ARGBColor);
    }

    public void platformDrawARGBPixel(int imageId, int x, int y, int ARGBColor) {
        ImageManager.getImage(imageId).drawPixel(x, y, ImageManager.toDisplayColor(display, ARGBColor));
    }

    @Override
    public void platformDrawLCDPixel(RenderHeader header_dst, int x, int y, int displayColor) {
        platformDrawARGBPixel(header_dst, x, y, display.convertDisplayColorToARGBColor(displayColor));
    }

    @Override
    public boolean platformPrepareBlending(Cell curCLUT, Cell newCLUT) {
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
    public void platformDrawRect(ViewWindow head, int colorToPlot, int color_r, int color_g, int color_b, int color_a) {
        ImageManager.getImage(currentImage).drawRectangle(colorToPlot, color_r, color_g - colorToPlot, color_b - color_r, ImageManager.toDisplayColor(display, color_a));
    }

    @Override
    public void platformFillRect(ViewWindow head, int colorToPlot, int color_r, int color_g, int color_b, int color_a) {
        int x = colorToPlot;
        int y = color_r;
        int width = color_g - colorToPlot + 1;
        int height = color_b - color_r + 1;
        int fillColor = ImageManager.toDisplayColor(display, color_a);
        ImageManager.getImage(currentImage).fillRectangle(x, y, width, height, fillColor);
    }

    @Override
    public void platformFlushScreen(RenderHeader header, int top, int bottom){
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
        byte[] b = new byte[i];

        int j = sim_buf_chunk.getLowerBound();
        while (--i >= 0) {
            b[i] = sim_buf_chunk.getByte(j + i);
        }

        int imageId = ImageManager.decodeImage(display, b, EmbIsBigEndian);
        dp.setInt(0,imageId);
    }

    @Override
    public int platformGetImageDataAddress(RenderHeader header) {
        return 0;
    }

    @Override
    public int platformReadARGBPixel(RenderHeader header, int x, int y) {
        return ImageManager.readPixel2(display, header.getInt(0), x, y);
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
        dm.setInt(0,imageId);

        // need also a buffer for drawing primitives
        imageToDecode = ImageManager.createRenderer(display, dm.getInt(0), dm.getByte(10), clut.getLowerBound());
    }

    @Override
    public void platformLinkImage(RenderHeader dm, int l, boolean b) {

        ImageManager.drawImage(dm, l, b);

    }

    @Override
    public void platformFinalizeOffscreen() {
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
    public void platformConvertImage(RenderHeader current, RenderHeader selected, int w, int h, int width_dst, int displayColor_src, int width_src, int height_src) {

        int src = width_src;
        int format = height_src;
        ImageManager.fillBackground(display, selected.getInt(0), 0);
        for (int i = h - 1; ++i < (h + displayColor_src);) {
            int focusedId = src;
            for (int j = w - 1; ++j < (w + width_dst);) {

                int displayColor = ImageManager.readPixel2(display, current.getInt(0), j, i);
                ImageManager.writePixel(imageToDecode, focusedId++, format, displayColor);
            }
            format++;
        }

        if (platformIsFullyOpaque(current)) {
            platformSetFullyOpaque(selected);
        }
    }

    @Override
    public MemoryView platformImageUtilsGetStruct() {
        return null;
    }

    @Override
    public void platformImageUtilsPrepareCopy(MemoryView px, RenderHeader srcDestID, RenderHeader destID, int value, int blendMode) {
        ImageManager.fillBackground(display, srcDestID.getInt(0), value);

        readImage=srcDestID.getInt(0);
        currentImage=destID.getInt(0);
        blendingMode = blendMode;
    }

    @Override
    public void platformImageUtilsPrepareDraw(MemoryView px, RenderHeader head, int value) {
        currentImage=head.getInt(0);
        blendingMode = value;
    }

    @Override
    public void platformImageUtilsPrepareSet(MemoryView px, RenderHeader head) {
        currentImage=head.getInt(0);
    }

    @Override
    public void platformImageUtilsPrepareRead(MemoryView px, RenderHeader srcDestID, int value) {
        ImageManager.fillBackground(display, srcDestID.getInt(0), value);

        readImage=srcDestID.getInt(0);
    }

    @Override
    public void platformImageUtilsCopy(MemoryView px, int width, int height, int width2, int height2) {

        int rgb_src = platformImageUtilsRead(px, width, height);
        platformImageUtilsDraw(px, rgb_src, width2, height2);
    }

    @Override
    public void platformImageUtilsDraw(MemoryView px, int temp, int width, int height) {
        int a = BitOps.alphaOf(temp);

        if(!BitOps.isByteZero((byte)a)) {
            if (!BitOps.isByteFull((byte)a) || !BitOps.isByteFull((byte)blendingMode)) {
                int dstARGB = ImageManager.readPixel2(display, currentImage, width, height);
                temp = Painter.blendPixel(blendingMode, temp, dstARGB);
            }

            platformDrawARGBPixel(currentImage, width, height, temp);

        }
    }

    @Override
    public void platformImageUtilsSet(MemoryView px, int rgb, int width, int height) {
        ImageManager.writePixel(imageToDecode, width, height, rgb);

    }

    @Override
    public int platformImageUtilsRead(MemoryView px, int width, int height) {
        return ImageManager.readPixel2(display, readImage, width, height);
    }

    @Override
    public void platformError(int errorCode) {
        // default: do nothing.
    }

    @Override
    public int platformBackendFillRect(RenderHeader dispBuffer, int dd, int platformDeviceIdent, int address, int color, int deviceAddress0, int deviceAddress1_0, int deviceAddress1_1) {
        return -9;
    }

    @Override
    public int platformBackendDrawRegion(RenderHeader dispBuffer, int dd, int platformDeviceIdent, int address, int color, int deviceAddress0, int deviceAddress1_0, RenderHeader dispBuffer1, int offset1, int deviceAddress1_1, int deviceAddress2_0, int deviceAddress2_1, int deviceAddress3, int deviceAddress4, int deviceAddress5) {
        return -9;
    }

    @Override
    public int platformBackendScaleRegion(RenderHeader dispBuffer, int dd, int platformDeviceIdent, int address, int color, int deviceAddress0, int deviceAddress1_0, RenderHeader dispBuffer1, int offset1, int deviceAddress1_1, int deviceAddress2_0, int deviceAddress2_1, int deviceAddress3, int deviceAddress5, int deviceAddress4, int deviceAddress6) {
        return -9;
    }

    @Override
    public int platformBackendRotateImage(RenderHeader dispBuffer, int dd, int platformDeviceIdent, RenderHeader dispBuffer1, int address, int offset1, int deviceAddress1_0, int deviceAddress1_1, int deviceAddress2_0, int deviceAddress2_1, int deviceAddress3, int deviceAddress5, int deviceAddress4) {
        return -9;
    }

    @Override
    public int platformBackendDecodeImage(RangeNode buf_chunk, int offset, int width, DecoderInfo info, RenderHeader dest) {
        if(width==-1) {
            width=2;
        }
        DecodedImage dec=HardwareImageDecoders.decode(buf_chunk,offset);
        if(dec==null) {
            return -1;
        }

        int w=dec.getWidth();
        int h=dec.getHeight();
        int id=openOffScreenAlgorithm(w, h, 1, width, dest, false);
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
