/*
 * Keeps a list of image slots addressed by integer index, with index 0 holding the display's
 * drawing buffer once initBuffers has run, which must happen before any other call. Images decoded
 * from raw records or created blank go into the first free slot above 0, and a renderer chosen by
 * the slot's depth code writes or converts their pixels. Disposed indices become null and are
 * reused by later allocations. The images map pairs a slot's image with an on-screen image that
 * fillBackground and disposeImage consult.
 */
package com.fenreren.graphics.image;

import com.fenreren.solvaLia.BitOps;
import com.fenreren.solvaLia.RenderHeader;
import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.core.image.format.RawRecord;
import com.fenreren.frontpanel.image.format.AlphaFormat;
import com.fenreren.frontpanel.image.format.Argb8888Format;
import com.fenreren.frontpanel.image.format.GrayAlpha2Format;
import com.fenreren.frontpanel.image.format.GrayscaleFormat;
import com.fenreren.frontpanel.image.format.IndexedPackedFormat;
import com.fenreren.frontpanel.image.format.Palette2Format;
import com.fenreren.frontpanel.image.format.Palette4Format;
import com.fenreren.frontpanel.image.format.Rgb24Format;
import com.fenreren.frontpanel.image.format.Rgb444Format;
import com.fenreren.frontpanel.image.format.Rgb555Format;
import com.fenreren.frontpanel.image.format.Rgb565Format;
import com.fenreren.frontpanel.image.format.Rgb888Format;
import com.fenreren.frontpanel.image.format.Rgba32Format;
import com.fenreren.frontpanel.image.format.RleFormat;
import com.fenreren.graphics.image.renderer.LookupRenderer;
import com.fenreren.graphics.image.renderer.PixelRenderer;
import com.fenreren.microbsp.microui.Tools;

import ej.fp.FrontPanel;
import ej.fp.Image;
import ej.fp.widget.MicroUIDisplay;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Manages the image buffers of the front panel display.
 */
public class ImageManager {
	
	/**
	 * Index of the slot that initBuffers fills with the display's drawing buffer.
	 */
	public static final int DEFAULT_INDEX = 0;
	/**
	 * Maps a slot's Image to its on-screen Image; this class only reads and removes entries.
	 */
	public static final HashMap images = new HashMap(10);
	/**
	 * Null entries mark free indices that allocateBuffer hands out again.
	 */
	private static ArrayList buffers;
	
	public static void initBuffers(MicroUIDisplay display, byte depth) {
		// Replaces any earlier list, so calling this again drops every slot allocated before.
		buffers = new ArrayList(1);
		ImageSlot first = new ImageSlot(display.getDrawingBuffer(), Tools.getU8(depth));
		buffers.add(first); // index 0 holds the display's drawing buffer
	}
	
	/**
	 * 
	 * @param display
	 * @param data
	 * @param bigEndian
	 * @return index of the buffer holding the decoded image
	 */
	public static int decodeImage(MicroUIDisplay display, byte[] data, boolean bigEndian) {
		// RawRecord reads width, height, format and opacity from the header of data in the given
		// byte order.
		RawRecord image = new RawRecord(data, bigEndian);
		char w = image.getWidth();
		char h = image.getHeight();
		int depth = Tools.getU8(image.getFormat());
		// The slot is allocated before rendering so the renderer has an image to draw into.
		int index = allocateBuffer(display, w, h, depth);
		ImageSlot slot = (ImageSlot) buffers.get(index);
		slot.setOpaque(image.isOpaque());
		// The renderer is chosen from the image's format code, the same code stored as the slot's
		// depth.
		AbstractPixelRenderer renderer = createRendererForDepth(display, slot, depth);
		renderer.render(data, bigEndian);
		// refresh runs after render; for renderers built on AbstractBaseRenderer it does nothing.
		renderer.refresh();

		return index;
	}
	
	/**
	 * 
	 * 
	 * @param image
	 * @param index
	 * @param updateScreen
	 */
	public static void linkImage(RenderHeader image, int index, boolean updateScreen) {
		ImageSlot buffer = (ImageSlot) buffers.get(index);
		// The width is passed again as the row stride, and the slot's type is narrowed to a byte.
		RenderHeader.initHeaderWithHead(image, index, buffer.getImage().getWidth(), buffer.getImage().getHeight(), buffer.getImage().getWidth(), (byte) buffer.type, updateScreen);
	}

	/**
	 * Used by decoders once the newly created image is to be updated.
	 * @param index
	 * @return
	 */
	public static Image getImage(int index) {
		return ((ImageSlot) buffers.get(index)).getImage();
	}
	
	public static int createImage(MicroUIDisplay display, int w, int h, int depth) {
		// Gives a blank image of the given size, reusing a freed index when there is one.
		return allocateBuffer(display, w, h, depth);
	}

	/**
	 * 
	 * @param display
	 * @param index
	 * @param depth
	 * @param align
	 * @return
	 */
	public static PixelBuffer createRenderer(MicroUIDisplay display, int index, int depth, int align) {
		ImageSlot slot = (ImageSlot) buffers.get(index);
		// align is stored on the slot before the renderer for it is built.
		slot.setHandle(align);
		// Unlike createRendererForDepth, depth codes 1, 9 and 10 have no case here and reach the
		// exception.
		switch (depth) {
		case 0:
			// Code 0 means the display's own format, so the choice follows the display's bits per
			// pixel.
			return (PixelBuffer) createRendererForBuffer(display, slot);
		case 18:
			return new GrayAlpha2Format(display, slot);
		case 17:
			return new Palette2Format(display, slot);
		case 16:
			return new Palette4Format(display, slot);
		case 15:
			return new GrayscaleFormat(display, slot, 1);
		case 14:
			return new GrayscaleFormat(display, slot, 2);
		case 13:
			return new GrayscaleFormat(display, slot, 4);
		case 12:
			return new IndexedPackedFormat(display, slot, 1);
		case 11:
			return new IndexedPackedFormat(display, slot, 2);
		case 8:
			return new AlphaFormat(display, slot);
		case 7:
			return new IndexedPackedFormat(display, slot, 4);
		case 6:
			return new Rgb444Format(display, slot);
		case 5:
			return new Rgb555Format(display, slot);
		case 4:
			return new Rgb565Format(display, slot);
		case 3:
			return new Rgb888Format(display, slot);
		case 2:
			return new Argb8888Format(display, slot);
		default:
			throw new RuntimeException("not ready yet: 0x" + Integer.toHexString(depth));
		}
	}

	public static void fillBackground(MicroUIDisplay display, int index, int color) {
		Image image = getImage(index);
		Image onscreen = (Image) images.get(image);
		// Images with no on-screen pair are left untouched.
		if (onscreen != null) {
			// Round-tripping the color through the display format gives the ARGB value the display
			// can actually show; the fill then forces the alpha byte to 0xff so the background is
			// opaque.
			color = toDisplayColor(display, color);
			image.fillRectangle(0, 0, onscreen.getWidth(), onscreen.getHeight(), color | 0xff000000);
			image.crop(onscreen);
		}		
	}

	/**
	 * 
	 * @param display
	 * @param index
	 * @param x
	 * @param y
	 * @return
	 */
	public static int readPixel(MicroUIDisplay display, int index, int x, int y) {
		return getImage(index).readPixel(x, y);
	}

	public static void disposeImage(MicroUIDisplay display, int index) {
		// The on-screen pair is taken out of the map before disposal, so fillBackground no longer
		// finds it.
		Image screenBuffer = (Image) images.remove(getImage(index));
		if (screenBuffer != null) {
			screenBuffer.dispose();
		}
		
		((ImageSlot) buffers.get(index)).release();
        // getImage must run before the entry is set to null, because it reads the slot from the
        // list.
        getImage(index).dispose();
        // Nulling the entry frees this index for the next allocateBuffer call.
        buffers.set(index, null);      
	}	
	
	public static void writePixel(PixelBuffer renderer, int x, int y, int color) {
		// Converts the ARGB color through the renderer, passes the result through readPixel(int)
		// and draws the value that comes back.
		renderer.drawPixel(x, y, renderer.readPixel(renderer.convertColor(color)));
	}

	public static boolean isHardwareReady() {
		return BitOps.isMemoryXYLayout();
	}

	public static boolean isHardwareEnabled() {
		return BitOps.isByteXYLayout();
	}

	public static int selectInt(int yes, int no) {
		// Gives yes when BitOps reports the memory XY layout, otherwise no.
		return select(isHardwareReady(), yes, no);
	}

	public static int selectIntAlt(int yes, int no) {
		// Gives yes when BitOps reports the byte XY layout, otherwise no.
		return select(isHardwareEnabled(), yes, no);
	}

	public static int select(boolean p, int yes, int no) {
		return (p ? yes : no);
	}

	public static boolean isFullyOpaque(int index) {
		return ((ImageSlot) buffers.get(index)).isOpaque();
	}

	public static void setFullyOpaque(int index) {
		((ImageSlot) buffers.get(index)).setOpaque(true);
	}
	
	public static int getFormat(int indexed) {
		// The type is the depth code given when the slot was allocated.
		return ((ImageSlot) buffers.get(indexed)).type;
	}

	/*
	 * Converts input ARGB format to the current display format
	 */
	public static int toDisplayColor(MicroUIDisplay display, int color) {
		// Converting to the display format and back yields the nearest color the display can show,
		// as ARGB.
		int result = display.convertARGBColorToDisplayColor(color);
		result = display.convertDisplayColorToARGBColor(result);
		return result;
	}
	
	/**
	 * 
	 * @param display
	 * @param decoder
	 * @return
	 */
	private static AbstractPixelRenderer createRendererForBuffer(MicroUIDisplay display, ImageSlot decoder) {
		int displayDepth = display.getNbBitsPerPixel();
		// Displays with 4 bits per pixel or fewer get a LookupRenderer and deeper ones a
		// PixelRenderer; a 16-bit display, for example, uses PixelRenderer.
		return (displayDepth <= 4 ? 
				new LookupRenderer(display, decoder, displayDepth) : new PixelRenderer(display, decoder, displayDepth));
	}

	/**
	 * 
	 * @param display
	 * @param image
	 * @param imageDepth
	 * @return
	 */
	private static AbstractPixelRenderer createRendererForDepth(MicroUIDisplay display, ImageSlot image, int imageDepth) {
		// Every code from 0 to 18 has a case; GrayscaleFormat and IndexedPackedFormat take an
		// extra argument of 1, 2 or 4 picked by the code.
		switch (imageDepth) {
		case 0:
			return ImageManager.createRendererForBuffer(display, image);
		case 18:
			return new GrayAlpha2Format(display, image);
		case 17:
			return new Palette2Format(display, image);
		case 16:
			return new Palette4Format(display, image);
		case 15:
			return new GrayscaleFormat(display, image, 1);
		case 14:
			return new GrayscaleFormat(display, image, 2);
		case 13:
			return new GrayscaleFormat(display, image, 4);
		case 12:
			return new IndexedPackedFormat(display, image, 1);
		case 11:
			return new IndexedPackedFormat(display, image, 2);
		case 10:
			return new Rgba32Format(display, image);
		case 9:
			return new Rgb24Format(display, image);
		case 8:
			return new AlphaFormat(display, image);
		case 7:
			return new IndexedPackedFormat(display, image, 4);
		case 6:
			return new Rgb444Format(display, image);
		case 5:
			return new Rgb555Format(display, image);
		case 4:
			return new Rgb565Format(display, image);
		case 3:
			return new Rgb888Format(display, image);
		case 2:
			return new Argb8888Format(display, image);
		case 1:
			return new RleFormat(display, image);
		default:
			throw new RuntimeException("not ready yet: 0x" + Integer.toHexString(imageDepth));
		}		
	}
	
	/**
	 * 
	 * @param display
	 * @param w
	 * @param h
	 * @param depth
	 * @return
	 */
	private static int allocateBuffer(MicroUIDisplay display, int w, int h, int depth) {
		// lookup free handle; slot 0 is kept for the display's drawing buffer
		Image image = FrontPanel.getFrontPanel().newImage(w, h, 0, true);
		// The slot is built before its index is known and is stored either in a freed entry or at
		// the end.
		ImageSlot slot = new ImageSlot(image, depth);
		ArrayList list = buffers;
		int result = -1;
		// i is pre-incremented, so the scan starts at 1 and never returns 0; for [display, A,
		// null, B] it returns 2, and for [display, A] it finds nothing and the slot is appended at
		// index 2.
		for (int i = 0, n = list.size(); ++i < n;) {
			if (list.get(i) == null) {
				result = i;
				break;
			}
		}
		// No free entry was found, so the list grows by one.
		if (result == -1) {
			result = list.size();
			list.add(slot);
		} else {
			list.set(result, slot);
		}
		return result;
	}
}
