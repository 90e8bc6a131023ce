/*
 * Serves as the native back end for display drawing. Each static method takes the caller's
 * byte-array graphics context and binds it through one of two SDWrapper instances. It then
 * forwards the call to a single DisplayDriver while holding that display's monitor, and pushes the
 * wrapper frame afterwards. The first call to initAndGetNextGraphicsContextId builds all shared
 * state: the wrappers, the font and image maps, the platform and the display itself. Every other
 * method depends on it having run, because before that getDisplay() is null and synchronized
 * throws NullPointerException. Caller arrays are refreshed before they are mapped to memory
 * segments and flushed back after the display writes them, while fonts and loaded raw images are
 * kept in static maps keyed by integer ids.
 */
package com.fenreren.microbsp.microui.natives;

import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;
import pelreRix.solvaLia.Cell;

import com.fenreren.display.DisplayNatives;
import com.fenreren.display.PumpedDisplay;
import com.fenreren.hil.HIL;
import com.fenreren.hil.NativeInterface;
import com.fenreren.microbsp.microui.LcdDisplayExtended;
import com.fenreren.microbsp.microui.Properties;
import com.fenreren.microbsp.microui.Startup;
import com.fenreren.solvaLia.DisplayDriver;

import ej.fp.Device;
import ej.fp.widget.MicroUIDisplay;

import java.io.InputStream;
import java.util.HashMap;

/**
 * All members are static and the class keeps no instance state; one display and one pair of
 * wrappers are shared by every graphics context.
 */
public class NSystemDisplay implements DisplayNatives {

	public static final int IMAGE_INTERNAL = -1;
	static final int NULL_ID = 0;
	/**
	 * Marks no font: it is the starting value of lastFontId and the id that drawChars,
	 * drawDeformedChars and charsWidth reject with -6.
	 */
	private static final int INVALID_ID = -1;

	/**
	 * Binds the source buffer in calls that read from a second image or display, so a source and a
	 * destination can be bound together; no call binds more than one buffer to each wrapper.
	 */
	private static SDWrapper sourceWrapper;
	/**
	 * Binds the destination, or only, buffer of every call; each bindBuffer on it is matched by a
	 * pushFrame before the display lock is left.
	 */
	private static SDWrapper wrapper;
	
	private static HashMap fonts; //map font ID to font data
	/**
	 * Last id handed out by loadFontFromList; it is incremented before use, so starting from -1
	 * the first font gets 0 and the second gets 1.
	 */
	private static int lastFontId;
	/**
	 * Created once by initAndGetNextGraphicsContextId; its monitor serializes all display
	 * operations below.
	 */
	private static DisplayDriver display;
	/**
	 * Maps an image id (boxed Integer) to the raw resource bytes loaded by loadImageFromPath, kept
	 * mapped until closeOffScreen releases them.
	 */
	private static HashMap imageResources;

	/**
	 * Returns null until initAndGetNextGraphicsContextId has run, so every method that
	 * synchronizes on it requires that call first.
	 */
	private static DisplayDriver getDisplay() {
		return display;
	}

	/**
	 * Builds all static state on the first call only, in this order: fresh wrappers and maps,
	 * lastFontId reset to -1, Startup, the platform, then the display. Later calls reuse the
	 * display. Every call then binds the given buffer, lets the display initialize it as a context
	 * in the given mode, and returns the id the display reports. The set-up runs before there is a
	 * display to lock on; the binding then holds the display lock, as the drawing calls do.
	 */
	public static int initAndGetNextGraphicsContextId(byte[] displayBuffer, int bwMode) {
		if (getDisplay() == null) {
			sourceWrapper = new SDWrapper();
			wrapper = new SDWrapper();
			fonts = new HashMap(10);
			imageResources = new HashMap(10);
			lastFontId = INVALID_ID;
			Startup.initialize();
			initPlatform();
			display = createDisplay();
		}
		// Binding must follow display creation so the display can initialize the bound context; it
		// pairs with the pushFrame two lines below.
		synchronized (getDisplay()) {
			RangeNode ctx = wrapper.bindBuffer(displayBuffer);
			int nextContextId = getDisplay().initialize(ctx, bwMode);
			wrapper.pushFrame();
			return nextContextId;
		}
	}

	public static int setTraceGroupID(int nativeContextId, int groupId) {
		return 0;
	}

	/**
	 * Creates the display from the front panel's MicroUIDisplay widget.
	 * 
	 * @return the new display
	 */
	private static DisplayDriver createDisplay() {
		// Only a default; the check below throws unless the property sets the order explicitly.
		boolean isBigEndian = true;

		// Determine endianness from the architecture endianness property
		boolean successfullyDetermined = false;
		// May be null, in which case toLowerCase throws and the catch below swallows it, leaving
		// the value undetermined.
		String endianness = System.getProperty("arch.endianness"); //$NON-NLS-1$
		try {
			// The match is case-insensitive, so "BIG" and "Little" are accepted; any other value
			// leaves successfullyDetermined false.
			String lowercase = endianness.toLowerCase();
			if (lowercase.equals("big")) { //$NON-NLS-1$
				successfullyDetermined = true;
				isBigEndian = true;
			} else if (lowercase.equals("little")) { //$NON-NLS-1$
				successfullyDetermined = true;
				isBigEndian = false;
			}
		} catch (Throwable t) {
			// ignore
		}

		// Reached for a missing property, an unexpected value, or any exception raised while
		// reading it.
		if (successfullyDetermined == false) {
			throw new RuntimeException("Invalid architecture endianness: ${arch.endianness} = '" + endianness + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		try {
			// Takes the first MicroUIDisplay widget of the front panel device; with none, get(0)
			// throws and the catch turns that into an IllegalStateException, as it does a failed
			// cast.
			MicroUIDisplay widget = (MicroUIDisplay) Device.getDevice().getWidgets(MicroUIDisplay.class).get(0);
			return new LcdDisplayExtended(widget, isBigEndian);
		} catch (Exception e) {
			throw new IllegalStateException(
					"Front panel initialization error: invalid front panel XML or missing a widget MicroUIDisplay (required by platform construction)"); //$NON-NLS-1$
		}
	}

	// ///////////////////////////////////////
	/*
	 * Display methods
	 */

	public static int getDisplayPumpSize() {
		// Requires the display to be a PumpedDisplay, or the cast throws ClassCastException;
		// unlike the other queries, this one does not take the display lock.
		return ((PumpedDisplay) getDisplay()).getDisplayPumpSize();
	}

	/**
	 * The property queries and setters that follow only lock the display and forward; they bind no
	 * buffer, so they push no frame.
	 */
	public static int getNbBitsPerPixel() {
		synchronized (getDisplay()) {
			return getDisplay().getNbBitsPerPixel();
		}
	}

	public static boolean isColor() {
		synchronized (getDisplay()) {
			return getDisplay().isColor();
		}
	}

	public static int getNumberOfColors() {
		synchronized (getDisplay()) {
			return getDisplay().getNumberOfColors();
		}
	}

	public static int getNumberOfAlphaLevels() {
		synchronized (getDisplay()) {
			return getDisplay().getNumberOfAlphaLevels();
		}
	}

	public static boolean isDoubleBuffered() {
		synchronized (getDisplay()) {
			return getDisplay().isDoubleBuffered();
		}
	}

	public static boolean hasBacklight() {
		synchronized (getDisplay()) {
			return getDisplay().hasBacklight();
		}
	}

	public static void setContrast(int contrast) {
		synchronized (getDisplay()) {
			getDisplay().setContrast(contrast);
		}
	}

	public static int getContrast() {
		synchronized (getDisplay()) {
			return getDisplay().getContrast();
		}
	}

	public static void setBacklight(int backlight) {
		synchronized (getDisplay()) {
			getDisplay().setBacklight(backlight);
		}
	}

	public static int getBacklight() {
		synchronized (getDisplay()) {
			return getDisplay().getBacklight();
		}
	}

	public static void backlightOn(boolean on) {
		synchronized (getDisplay()) {
			getDisplay().backlightOn(on);
		}
	}

	/**
	 * Binds source and destination through separate wrappers so the display receives both contexts
	 * at once, then pushes both frames, source first.
	 */
	public static void linkDisplay(byte[] sourceDisplayBuffer,
			boolean own,
			byte[] displayBuffer) {
		synchronized (getDisplay()) {
			RangeNode sourceDisplayContext = sourceWrapper.bindBuffer(sourceDisplayBuffer);
			RangeNode displayContext = wrapper.bindBuffer(displayBuffer);
			getDisplay().linkDisplay(sourceDisplayContext, own, displayContext);
			sourceWrapper.pushFrame();
			wrapper.pushFrame();
		}
	}

	public static void linkImage(byte[] imageBuffer, int imageId, boolean own) {
		synchronized (getDisplay()) {
			RangeNode imageContext = wrapper.bindBuffer(imageBuffer);
			getDisplay().linkImage(imageContext, imageId, own);
			wrapper.pushFrame();
		}
	}

	/**
	 * Returns the image id the display assigns to the off-screen buffer bound from displayBuffer.
	 */
	public static int openOffScreen(int width, int height, int bitsPerPixel, byte[] displayBuffer) {
		synchronized (getDisplay()) {
			RangeNode imageContext = wrapper.bindBuffer(displayBuffer);
			int imageId = getDisplay().openOffScreen(width, height, 1, bitsPerPixel, imageContext);
			wrapper.pushFrame();
			return imageId;
		}
	}

	/**
	 * Closes the image first, then drops any raw resource bytes that loadImageFromPath stored
	 * under the same id; an id with nothing stored finds null and releases nothing.
	 */
	public static void closeOffScreen(int imageId, boolean actualClose) {
		synchronized (getDisplay()) {
			getDisplay().closeOffScreen(imageId, actualClose);
			// The boxed key matches the one stored by loadImageFromPath because Integer keys
			// compare by value.
			byte[] rawBytes = (byte[])imageResources.remove(new Integer(imageId)); 
			if (rawBytes != null) {
				StackOps.release(rawBytes);
			}
		}
	}

	public static void flushScreen(byte[] displayBuffer) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(displayBuffer);
			getDisplay().flushScreen(displayContext);
			wrapper.pushFrame();
		}
	}

	// //////////////////////////////////////
	// Start of drawing zone
	// /////////////////////////////////////

	// drawing methods
	public static void drawPixel(byte[] d, int x, int y) {
		// Drawing methods all follow bind, draw, pushFrame, with the lock held across all three so
		// another thread cannot rebind the shared wrapper in between.
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawPixel(displayContext, x, y);
			wrapper.pushFrame();
		}
	}

	/**
	 * Draws a horizontal line.
	 */
	public static void drawHLine(byte[] d, int x, int y, int length, int mode) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawHLine(displayContext, x, y, length, mode);
			wrapper.pushFrame();
		}
	}

	/**
	 * Draws a vertical line.
	 */
	public static void drawVLine(byte[] d, int x, int y, int length, int mode) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawVLine(displayContext, x, y, length, mode);
			wrapper.pushFrame();
		}
	}

	/**
	 * Draws a line from (x1, y1) to (x2, y2).
	 * 
	 */
	public static void drawLine(byte[] d, int x1, int y1, int x2, int y2, int mode) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawLine(displayContext, x1, y1, x2, y2, mode);
			wrapper.pushFrame();
		}
	}

	/**
	 * Draws an empty rectangle: a border in the context's color and no fill.
	 */
	public static void drawRect(byte[] d, int x, int y, int width, int height, int mode) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawRect(displayContext, x, y, width, height, mode);
			wrapper.pushFrame();
		}
	}

	/**
	 * Draws an arc: a border in the context's color and no fill.
	 */
	public static void drawArc(byte[] d, int x, int y, int width, int height, int startAngle, int arcAngle, int mode) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawArc(displayContext, x, y, width, height, startAngle, arcAngle, mode);
			wrapper.pushFrame();
		}
	}

	public static void fillArc(byte[] d, int x, int y, int width, int height, int startAngle, int arcAngle) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().fillArc(displayContext, x, y, width, height, startAngle, arcAngle);
			wrapper.pushFrame();
		}
	}

	// -----------------
	// Ellipse
	// -----------------

	/**
	 * Draws an ellipse inside the bounding rectangle (x, y, w, h).
	 */
	public static void drawEllipse(byte[] d, int x, int y, int w, int h, int mode) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawEllipse(displayContext, x, y, w, h, mode);
			wrapper.pushFrame();
		}
	}

	public static void fillEllipse(byte[] d, int x, int y, int w, int h) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().fillEllipse(displayContext, x, y, w, h);
			wrapper.pushFrame();
		}
	}

	// -----------------
	// Circle
	// -----------------
	public static void drawCircle(byte[] d, int x, int y, int diameter, int mode) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawCircle(displayContext, x, y, diameter, mode);
			wrapper.pushFrame();
		}
	}

	public static void fillCircle(byte[] d, int x, int y, int diameter) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().fillCircle(displayContext, x, y, diameter);
			wrapper.pushFrame();
		}
	}

	// -----------------
	// Round rectangle
	// -----------------
	public static void drawRoundRect(byte[] d, int x, int y, int width, int height, int arcWidth, int arcHeight, int mode) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawRoundRect(displayContext, x, y, width, height, arcWidth, arcHeight, mode);
			wrapper.pushFrame();
		}
	}

	// -----------------
	// Anti-aliasing
	// -----------------

	/**
	 * @param thickness : diameter of the opaque part of the point
	 */
	public static void drawAAPoint(byte[] d, int x, int y, int thickness, int outerAlphaDegrees) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawAAPoint(displayContext, x, y, thickness, outerAlphaDegrees);
			wrapper.pushFrame();
		}
	}

	/**
	 * Draws an anti-aliased line from the point (x1, y1) to the ending
	 * point (x2, y2).<br>
	 * <br>
	 * 
	 * @param thickness : Number of points of line's thickness
	 * @param capEnd : style of the cap at the end
	 * @param capStart : style of the cap at the start
	 */
	public static void drawAALine(byte[] d, int x1, int y1, int x2, int y2, int thickness, int outerAlphaDegrees, int capEnd, int capStart) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawAALine(displayContext, x1, y1, x2, y2, thickness, outerAlphaDegrees, capEnd, capStart);
			wrapper.pushFrame();
		}
	}

	/**
	 * Draws an anti-aliased circle arc <br>
	 * <br>
	 * 
	 * @param thickness : Number of points of line's thickness
	 * @param capEnd : style of the cap at the end
	 * @param capStart : style of the cap at the start
	 */
	public static void drawAACircleArc(byte[] d, int x, int y, int diameter, int startAngle, int arcAngle, int thickness, int outerAlphaDegrees, int capEnd,
			int capStart) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawAACircleArc(displayContext, x, y, diameter, startAngle, arcAngle, thickness, outerAlphaDegrees, capEnd, capStart);
			wrapper.pushFrame();
		}
	}

	/**
	 * Draws an anti-aliased ellipse <br>
	 * <br>
	 * 
	 * @param outerAlphaDegrees : Number of points used for anti-aliasing in the
	 *            outer border of the drawn ellipse
	 */
	public static void drawAAEllipse(byte[] d, int x, int y, int width, int height, int thickness, int outerAlphaDegrees) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawAAEllipse(displayContext, x, y, width, height, thickness, outerAlphaDegrees);
			wrapper.pushFrame();
		}
	}

	/**
	 * Draws an anti-aliased circle: a border in the context's color.
	 * 
	 * @param outerAlphaDegrees : Number of points used for anti-aliasing in the
	 *            outer border of the drawn circle
	 */
	public static void drawAACircle(byte[] d, int x, int y, int diameter, int thickness, int outerAlphaDegrees) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawAACircle(displayContext, x, y, diameter, thickness, outerAlphaDegrees);
			wrapper.pushFrame();
		}
	}

	// -----------------
	// Thick drawing
	// -----------------

	/**
	 * Draws a thick line from (x0, y0) to (x1, y1).
	 */
	public static void drawThickLine(byte[] d, int x0, int y0, int x1, int y1, int thickness) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawThickLine(displayContext, x0, y0, x1, y1, thickness);
			wrapper.pushFrame();
		}
	}

	/**
	 * Draws a thick circle.
	 */
	public static void drawThickCircle(byte[] d, int x, int y, int diameter, int thickness) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawThickCircle(displayContext, x, y, diameter, thickness);
			wrapper.pushFrame();
		}
	}

	/**
	 * Draws a thick circle arc.
	 */
	public static void drawThickCircleArc(byte[] d, int x, int y, int diameter, int startAngle, int arcAngle, int thickness) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawThickCircleArc(displayContext, x, y, diameter, startAngle, arcAngle, thickness);
			wrapper.pushFrame();
		}
	}

	// -------------------------------
	// Text
	// -------------------------------

	/**
	 * Draws characters using the specified font and style.
	 * 
	 * @return the result of the display, or -6 when the font ID is invalid
	 */
	public static int drawChars(byte[] d,
			int fontID,
			byte style,
			int x, int y,
			char[] src,
			int effectiveStart,
			int gthChars,
			int maxWidth,
			int[] forInt,
			byte[] forByte) {
		// Rejects the no-font sentinel before any lookup; the font segment itself is fetched
		// outside the display lock.
		if (fontID == INVALID_ID) {
			return -6;
		}
		RangeNode font = (RangeNode)fonts.get(fontID);
		/* Pump in. */
		// Refreshes only the gthChars chars starting at effectiveStart, the range that is read
		// through the mapping below.
		HIL.getInstance().refreshContent(src, effectiveStart, gthChars);
		RangeNode streamContext = StackOps.fromChars(src);
		// chars are 2 bytes wide
		int ptr = streamContext.getLowerBound() + effectiveStart * 2;
		RangeNode chars = new RangeNode(ptr, ptr + gthChars * 2 -1, streamContext);
		int drawnPixels;
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			// forInt and forByte are not passed on; null is given in their place and the display's
			// result is returned unchanged.
			drawnPixels = getDisplay().drawText(displayContext,font,style,x,y,chars,gthChars,maxWidth,null,null);
			wrapper.pushFrame();
		}
		StackOps.release(src);
		return drawnPixels;
	}

	public static int drawDeformedChars(byte[] d,
			int fontID,
			byte style,
			int x, int y,
			char[] src,
			int effectiveStart,
			int gthChars,
			int maxWidth,
			float scaleX,
			float scaleY,
			int[] forInt,
			byte[] forByte) {
		// Same steps as drawChars, with scaleX and scaleY passed through to the deformed text
		// call.
		if (fontID == INVALID_ID) {
			return -6;
		}
		RangeNode font = (RangeNode)fonts.get(fontID);
		HIL.getInstance().refreshContent(src, effectiveStart, gthChars);
		RangeNode streamContext = StackOps.fromChars(src);
		int ptr = streamContext.getLowerBound() + effectiveStart * 2;
		RangeNode chars = new RangeNode(ptr, ptr + gthChars * 2 -1, streamContext);
		int drawnPixels;
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			drawnPixels = getDisplay().drawDeformedText(displayContext,font,style,x,y,chars,gthChars,maxWidth,scaleX,scaleY,null,null);
			wrapper.pushFrame();
		}
		StackOps.release(src);
		return drawnPixels;
	}

	public static void drawRegion(byte[] sourceDisplayBuffer,
			int xS, int yS, int wS, int hS,
			byte[] displayBuffer,
			int xD, int yD,
			int alpha,
			boolean own) {
		// The source frame is pushed before the destination frame, matching the order in which the
		// two buffers were bound.
		synchronized (getDisplay()) {
			RangeNode sourceDisplayContext = sourceWrapper.bindBuffer(sourceDisplayBuffer);
			RangeNode displayContext = wrapper.bindBuffer(displayBuffer);
			getDisplay().drawRegion(sourceDisplayContext, xS, yS, wS, hS, displayContext, xD, yD, alpha, own);
			sourceWrapper.pushFrame();
			wrapper.pushFrame();
		}
	}

	public static void drawImageWithTransformation(byte[] imageBuffer,
			byte[] displayBuffer,
			int xS, int yS, int wS, int hS,
			int xD, int yD,
			int alpha,
			int transform,
			boolean own) {
		synchronized (getDisplay()) {
			RangeNode imageContext = sourceWrapper.bindBuffer(imageBuffer);
			RangeNode displayContext = wrapper.bindBuffer(displayBuffer);
			// The display receives transform before alpha, the reverse of this method's parameter
			// order.
			getDisplay().drawImageWithTransformation(imageContext, xS, yS, wS, hS, displayContext, xD, yD, transform, alpha, own);
			sourceWrapper.pushFrame();
			wrapper.pushFrame();
		}
	}

	public static void drawImageWithRotation(byte[] imageBuffer,
			int x, int y,
			byte[] displayBuffer,
			int xRotation, int yRotation, int angle, int alpha,
			boolean bilinear, boolean hasAlpha, boolean own) {
		synchronized (getDisplay()) {
			RangeNode imageContext = sourceWrapper.bindBuffer(imageBuffer);
			RangeNode displayContext = wrapper.bindBuffer(displayBuffer);
			getDisplay().drawImageWithRotation(imageContext, x, y, displayContext, xRotation, yRotation, angle, alpha, bilinear, hasAlpha, own);
			sourceWrapper.pushFrame();
			wrapper.pushFrame();
		}
	}

	public static void drawPolygon(byte[] d,
			int[] cornersXY,
			int startFrom,
			int length) {
		// Refreshes the corners array through the immortal or normal path, maps it for the
		// display, and releases the mapping only after the lock is left.
		refreshInts(cornersXY);
		RangeNode cornersXYcontext = StackOps.fromInts(cornersXY);
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawPolygon(displayContext, cornersXYcontext,startFrom,length);
			wrapper.pushFrame();
		}
		StackOps.release(cornersXY);
	}

	public static void fillPolygon(byte[] d,
			int[] cornersXY,
			int length,
			byte[] workArea) {
		// workArea is mapped for the display without a refresh; only cornersXY is refreshed. Both
		// are released here.
		refreshInts(cornersXY);
		RangeNode workAreaContext = StackOps.fromBytes(workArea);
		RangeNode cornersXYcontext = StackOps.fromInts(cornersXY);
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().fillPolygon(displayContext, cornersXYcontext, length, workAreaContext);
			wrapper.pushFrame();
		}
		StackOps.release(cornersXY);
		StackOps.release(workArea);
	}

	public static void drawDeformedImage(byte[] imageBuffer,
			byte[] displayBuffer,
			int[] coordinates,
			byte[] workArea) {
		// The whole coordinates array is refreshed before mapping; its mapping and workArea's are
		// released after the lock is left.
		HIL.getInstance().refreshContent(coordinates);
		RangeNode coordinatesContext = StackOps.fromInts(coordinates);
		RangeNode workAreaContext = StackOps.fromBytes(workArea);
		synchronized (getDisplay()) {
			RangeNode imageContext = sourceWrapper.bindBuffer(imageBuffer);
			RangeNode displayContext = wrapper.bindBuffer(displayBuffer);
			getDisplay().drawDeformedImage(imageContext, displayContext, coordinatesContext, workAreaContext);
			sourceWrapper.pushFrame();
			wrapper.pushFrame();
		}
		StackOps.release(coordinates);
		StackOps.release(workArea);
	}

	public static void drawScaledImage(byte[] imageBuffer,
			byte[] displayBuffer,
			int x, int y,
			float rX, float rY,
			int alpha, boolean bilinear, boolean own) {
		synchronized (getDisplay()) {
			RangeNode imageContext = sourceWrapper.bindBuffer(imageBuffer);
			RangeNode displayContext = wrapper.bindBuffer(displayBuffer);
			getDisplay().drawScaledImage(imageContext, displayContext, x, y, rX, rY, alpha, bilinear, own);
			sourceWrapper.pushFrame();
			wrapper.pushFrame();
		}
	}

	public static void drawARGB(byte[] d,
			int[] pixels,
			int offset,
			int scanlength,
			int x, int y,
			int w, int h) {
		// The pixel array is refreshed before drawing and released afterwards, with no flush; the
		// display gets the mapped start address together with offset and scanlength.
		HIL.getInstance().refreshContent(pixels);
		RangeNode pixelsContext = StackOps.fromInts(pixels);
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().drawARGB(displayContext, pixelsContext.getLowerBound(),offset,scanlength,x,y,w,h,0);
			wrapper.pushFrame();
		}
		StackOps.release(pixels);
	}

	// ------
	// services
	// ------

	public static int readPixel(byte[] d, int x, int y) {
		// The return inside the synchronized block runs after pushFrame, so the frame is always
		// pushed before the value leaves.
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			int readPixel = getDisplay().readPixel(displayContext, x, y);
			wrapper.pushFrame();
			return readPixel;
		}
	}

	public static void getARGB(byte[] d,
			int[] pixels,
			int offset,
			int scanlength,
			int x, int y,
			int w, int h) {
		// Runs the opposite way to drawARGB: the array is mapped without a refresh, written by the
		// display, then flushed back to the caller and released, in that order.
		RangeNode pixelsContext = StackOps.fromInts(pixels);
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().getARGB(displayContext, pixelsContext.getLowerBound(),offset,scanlength,x,y,w,h);
			wrapper.pushFrame();
		}
		HIL.getInstance().flushContent(pixels);
		StackOps.release(pixels);
	}

	public static boolean collidesWith(byte[] source1Display,
			int x, int y, int w, int h,
			byte[] source2Display,
			int dx, int dy, int dw, int dh,
			int offsetX, int offsetY,
			int alpha) {
		System.out.println("NSystemDisplay.collidesWith() not ready yet");
		return false;
	}

	public static int getDisplayColor(int RGBColor) {
		synchronized (getDisplay()) {
			return getDisplay().getDisplayColor(RGBColor);
		}
	}

	public static void setEllipsis(byte[] d, boolean enabled) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().setEllipsis(displayContext, enabled);
			wrapper.pushFrame();
		}
	}

	public static void resetClip(byte[] d) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().resetClip(displayContext);
			wrapper.pushFrame();
		}
	}

	public static void setClip(byte[] d, int x, int y, int width, int height) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().setClip(displayContext, x, y, width, height);
			wrapper.pushFrame();
		}
	}

	public static void setClipRect(byte[] d, int initialX, int initialY, int maxWidth, int maxHeight, int x, int y, int width, int height) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().setClipRect(displayContext, initialX, initialY, maxWidth, maxHeight, x, y, width, height);
			wrapper.pushFrame();
		}
	}

	/**
	 * Sets the background color of the display context.
	 */
	public static void setBackgroundColor(byte[] d, int color, boolean enabled) {
		synchronized (getDisplay()) {
			RangeNode displayContext = wrapper.bindBuffer(d);
			getDisplay().setBackgroundColor(displayContext, color, enabled);
			wrapper.pushFrame();
		}
	}

	/**
	 * Refreshes intHolder[0] and the image byte range, tries a RAW load first, and decodes only
	 * when the RAW loader returns -3; any other code, success or failure, is returned directly.
	 * The value the display leaves in the Cell is copied back to intHolder[0] and flushed.
	 */
	public static int loadImageFromBytes(
			byte[] imageBytes,
			int start,
			int length,
			int[] intHolder,
			byte[] imageBuffer) {
		HIL.getInstance().refreshContent(intHolder,0,1);
		HIL.getInstance().refreshContent(imageBytes,start,length);
		Cell integerHolder = wrapIntArray(intHolder);
		// The segment spans ptr to ptr + length - 1 under the root segment; for an array at 2000,
		// start 16 and length 100 that is 2016 to 2115.
		int ptr = StackOps.fromBytes(imageBytes).getLowerBound() + start;
		RangeNode toCopy = new RangeNode(ptr, ptr + length - 1, RamManager.getRegion());
		int retCode;
		synchronized (getDisplay()) {
			/* first try with RAW format */
			RangeNode contextDisplay = wrapper.bindBuffer(imageBuffer);
			retCode = getDisplay().loadRAWImage(toCopy,length,false,false,integerHolder,contextDisplay);
			if (retCode == -3) {
				/* not a RAW image: decode it */
				retCode = getDisplay().loadImage(toCopy,length,integerHolder,contextDisplay);
			}
			wrapper.pushFrame();
			storeIntHolder(integerHolder, intHolder);
		}
		return retCode;
	}

	/**
	 * Returns -4 when the resource is missing or, without conversion, when it is not on the static
	 * image list. With needConversion the bytes are decoded into sourceBuffer, then released.
	 * Otherwise they are loaded as RAW and, on success, kept mapped in imageResources under the new
	 * image id until closeOffScreen.
	 */
	public static int loadImageFromPath(
			byte[] resourcePath,
			int length,
			boolean needConversion,
			boolean flipAllowedForShadow,
			int[] intHolder,
			byte[] sourceBuffer) {
		HIL.getInstance().refreshContent(resourcePath,0,length);
		HIL.getInstance().refreshContent(intHolder,0,1); 
		// Builds the path from the first length bytes using the platform default charset.
		String pathToResource = new String(resourcePath, 0, length);
		Cell integerHolder = wrapIntArray(intHolder);
		/* First verify file existence */
		byte[] rawBytes = HIL.getInstance().getResourceContent(pathToResource);
		if (rawBytes == null) {
			return -4;
		}
		if (needConversion) {
			int retCode;
			synchronized (getDisplay()) {
				RangeNode contextDisplay = wrapper.bindBuffer(sourceBuffer);
				retCode = getDisplay().loadImage(StackOps.fromBytes(rawBytes), rawBytes.length,integerHolder,contextDisplay);
				wrapper.pushFrame();
				storeIntHolder(integerHolder, intHolder);
			}
			StackOps.release(rawBytes);
			return retCode;
		} else {
			// The leading character is dropped before the check, so "/img/a.png" is looked up as
			// "img/a.png". contains is a substring test on the whole property, so a partial name
			// also matches, and an empty path throws StringIndexOutOfBoundsException.
			if (Properties.get("frontpanel.images.static.list", "").contains(pathToResource.substring(1))) { //$NON-NLS-1$ //$NON-NLS-2$
				int retCode;
				RangeNode toCopy = StackOps.fromBytes(rawBytes);
				synchronized (getDisplay()) {
					RangeNode contextDisplay = wrapper.bindBuffer(sourceBuffer);
					retCode = getDisplay().loadRAWImage(toCopy,rawBytes.length,false,false,integerHolder,contextDisplay);
					wrapper.pushFrame();
					// A negative code means the RAW load failed, so the bytes are released at once
					// instead of being kept.
					if (retCode < 0) {
						StackOps.release(rawBytes);
					} else {
						// The id is read from the bound context while the lock is still held;
						// closeOffScreen later looks up this same key.
						int imageId = getDisplay().getImageReference(contextDisplay);
						imageResources.put(new Integer(imageId), rawBytes); // keep reference on loaded raw images
					}
					storeIntHolder(integerHolder, intHolder);
				}
				return retCode;
			} else {
				return -4;
			}
		}
	}

	public static int loadImageFromMIS(InputStream mis, int length, int[] intHolder, byte[] imageBuffer) {
		throw new RuntimeException();
	}

	/**
	 * Copies only element 0 into a fresh Cell; a null or empty array throws.
	 */
	private static Cell wrapIntArray(int[] intHolder) {
		Cell integerHolder = new Cell();
		integerHolder.value = intHolder[0];
		return integerHolder;
	}

	/**
	 * Writes the holder back into element 0 and flushes the array so the caller sees the new
	 * value.
	 */
	private static void storeIntHolder(Cell integerHolder, int[] intHolder) {
		intHolder[0] = integerHolder.value;
		HIL.getInstance().flushContent(intHolder);
	}

	/**
	 * Binds the source image through sourceWrapper and the destination through wrapper, returning
	 * the image id the display gives the converted copy.
	 */
	public static int convertImage(
			byte[] source,
			int x, int y,
			int w, int h,
			int bitsPerPixel,
			byte[] displayBuffer) {
		synchronized (getDisplay()) {
			RangeNode sourceContext = sourceWrapper.bindBuffer(source);
			RangeNode copyContext = wrapper.bindBuffer(displayBuffer);
			int imageId = getDisplay().convertImage(sourceContext, x, y, w, h, bitsPerPixel, copyContext);
			sourceWrapper.pushFrame();
			wrapper.pushFrame();
			return imageId;
		}
	}

	public static boolean isTransparent(byte[] displayBuffer) {
		synchronized (getDisplay()) {
			RangeNode imageContext = wrapper.bindBuffer(displayBuffer);
			boolean isTransparent = getDisplay().isTransparent(imageContext);
			wrapper.pushFrame();
			return isTransparent;
		}
	}

	/**
	 * Drops the first and last byte of the name, so for length 10 the name is the 8 bytes from
	 * index 1. Tries the internal list first, then the external list, and returns the second error
	 * code if both fail. On success, element 0 of intHolder holds the new font id.
	 */
	public static int addInternalFont(byte[] localName, int length, int[] intHolder) {
		HIL.getInstance().refreshContent(localName, 0, length);
		String fontName = new String(localName, 1, length-2);
		// 1- search in internal fonts
		int errCode = loadFontFromList(fontName, "frontpanel.fonts.internal.list", intHolder); //$NON-NLS-1$
		if (errCode != 0) {
			// 2- search in external fonts
			errCode = loadFontFromList(fontName, "frontpanel.fonts.external.list", intHolder); //$NON-NLS-1$
		}
		if (errCode != 0) {
			return errCode;
		}
		HIL.getInstance().flushContent(intHolder);
		return errCode;
	}
	
	/**
	 * Returns -4 if the list property does not contain the name (a substring match) or the
	 * resource is missing. Otherwise the display fills font data through intHolder's mapping, and
	 * afterwards element 0 is overwritten with the new id, so the id is what the caller finally
	 * reads.
	 */
	private static int loadFontFromList(String fontName, String listKey, int[] intHolder) {
		if (!Properties.get(listKey,"").contains(fontName)) { //$NON-NLS-1$
			return -4;
		}
		byte[] b = HIL.getInstance().getResourceContent(fontName);
		if (b == null) {
			return -4;
		}
		// This mapping is what fonts stores, and it is the font segment later text calls receive.
		RangeNode fontContext = StackOps.fromBytes(b);
		/*
		 * Fill the font data
		 */
		synchronized (getDisplay()) {
			getDisplay().fillFontData(StackOps.fromBytes(b),StackOps.fromInts(intHolder));
			/*
			 * Store and return an opaque ID to the font
			 */
			fonts.put(++lastFontId, fontContext);
			// Hands the id just stored back to the caller through element 0.
			intHolder[0] = lastFontId;
		}
		HIL.getInstance().flushContent(intHolder);
		StackOps.release(intHolder);
		return 0;
	}

	public static int getExternalFontHeaderSize() {
		synchronized (getDisplay()) {
			return 0;
		}
	}

	/**
	 * Keeps the key but maps it to null, so a later lookup with this id yields null instead of the
	 * old segment; removeFromCache is not read.
	 */
	public static void closeFont(int fontReference,boolean removeFromCache) {
		synchronized (getDisplay()) {
			fonts.put(fontReference,null);
		}
	}

	public static int getFontDescriptor(int fontID, byte[] data, boolean blockingAPI) {
		// Looked up outside the lock; the descriptor bytes are written through the mapping of data,
		// flushed back and the mapping released before returning.
		RangeNode font = (RangeNode)fonts.get(fontID);
		synchronized (getDisplay()) {
			int fontDescriptor = getDisplay().getFontDescriptor(font,StackOps.fromBytes(data));
			HIL.getInstance().flushContent(data);
			StackOps.release(data);
			return fontDescriptor;
		}
	}

	/**
	 * The display writes identifiers into data through its mapping; the values are then
	 * byte-swapped on little-endian platforms before the flush.
	 */
	public static int getFontIdentifiers(int fontID, int[] data, boolean blockingAPI) {
		RangeNode font = (RangeNode)fonts.get(fontID);
		synchronized (getDisplay()) {
			int retCode = getDisplay().getFontIdentifiers(font,StackOps.fromInts(data));
			/* Integer are always big endian. So convert when needed */
			for (int i = data.length; --i >= 0; ) {
				// Every element is swapped, from the last index down to 0, not only the ones the
				// display wrote.
				data[i] = com.fenreren.solvaLia.BitOps.swapIntIfLittle(data[i]);
			}
			HIL.getInstance().flushContent(data);
			StackOps.release(data);
			return retCode;
		}
	}

	public static int charsWidth(
			int fontID,
			byte style,
			char[] src,
			int effectiveStart,
			int gthChars,
			int[] intHolder, 
			byte[] data) {
		// Measures without binding any display buffer, so no wrapper frame is pushed; the no-font
		// sentinel returns -6.
		if (fontID == INVALID_ID) {
			return -6;
		}
		RangeNode font = (RangeNode)fonts.get(fontID);
		/* Pump in. */
		HIL.getInstance().refreshContent(src, effectiveStart, gthChars);
		RangeNode streamContext = StackOps.fromChars(src);
		// Same char range computation as drawChars: two bytes per char, starting at
		// effectiveStart.
		int ptr = streamContext.getLowerBound() + effectiveStart * 2;
		RangeNode chars = new RangeNode(ptr, ptr + gthChars * 2 -1, streamContext);
		synchronized (getDisplay()) {
			int width = getDisplay().charsWidth(font,style,chars,gthChars,null,null);
			StackOps.release(src);
			return width;
		}
	}

	/**
	 * Runs once, from the first initAndGetNextGraphicsContextId, after Startup and before the
	 * display is created.
	 */
	private static void initPlatform() {
		com.fenreren.platform.Platform.initialize();
	}
	
	
	/**
	 * Picks the immortal or normal refresh depending on where the array lives and returns that
	 * choice, so a matching flush can take the same path.
	 */
	private static boolean refreshBytes(byte[] buffer) {
		NativeInterface instance = HIL.getInstance();
		boolean isImmortal = instance.isImmortal(buffer);
		if (isImmortal) instance.refreshImmortalContent(buffer); else instance.refreshContent(buffer);
		return isImmortal;
	}
	
	/**
	 * Int version of refreshBytes, used before polygon corners are mapped.
	 */
	private static boolean refreshInts(int[] buffer) {
		NativeInterface instance = HIL.getInstance();
		boolean isImmortal = instance.isImmortal(buffer);
		if (isImmortal) instance.refreshImmortalContent(buffer); else instance.refreshContent(buffer);
		return isImmortal;
	}

	/**
	 * Pushes content back through the path that isImmortal selects, the value returned by the
	 * refresh helpers.
	 */
	static void flushBytes(byte[] content, boolean isImmortal) {
		NativeInterface instance = HIL.getInstance();
		if (isImmortal) instance.flushImmortalContent(content); else instance.flushContent(content);
	}

	private static void flushInts(int[] content, boolean isImmortal) {
		NativeInterface instance = HIL.getInstance();
		if (isImmortal) instance.flushImmortalContent(content); else instance.flushContent(content);
	}

	/*
	 * Stores a byte buffer, a flag computed from it by refreshBytes, and a node built from it by
	 * StackOps.fromBytes. A later flush reuses the stored buffer and flag, so bindBuffer must run
	 * before pushFrame.
	 */
	/**
	 * Wraps a display buffer.
	 */
	static class SDWrapper {

	    private RangeNode result;
	    private boolean isImmortal;
	    private byte[] buffer;

	    /**
	     * Binds the given buffer and returns the node built from it.
	     */

	    RangeNode bindBuffer(byte[] buffer) {
	        this.buffer = buffer;
	        this.isImmortal = refreshBytes(buffer);
	        this.result = StackOps.fromBytes(buffer);
	        return result;
	    }

	    /**
	     * Flushes the bound buffer.
	     */
	    void pushFrame() {
	        // The flag passed here is the one captured at bind time, not recomputed from the buffer's
	        // current contents.
	        flushBytes(buffer, isImmortal);
	    }

	}

}
