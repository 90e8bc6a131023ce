/*
 * Encodes pointer presses, releases and moves as two-word events posted through
 * MicroUIEventGenerator, by default on the generator tagged POINTER. buildAndAddEvent makes a
 * header event whose data holds a hidden-when-idle flag and the x coordinate. A second word
 * follows, holding the event type, button index and y coordinate. When the generator has no
 * configured id, each sender catches the IllegalArgumentException and prints a description to the
 * front-panel log.
 */
package ej.fp.event;

import ej.fp.FrontPanel;

/**
 * Micro UI pointer events generator. This class is a helper to generate common Micro UI pointer events. It provides means
 * to generate pointer events without having to encode event idation, coordinates and button.
 */
public class MicroUIPointer {

	/**
	 * MicroUI pointer event generator of which identifier is <code>POINTER</code>.
	 */
	public static final String COMMON_MICROUI_GENERATOR_TAG = "POINTER";

	/** Shift for the visibility flag. */
	private static final int FLAG_SHIFT = 16;

	/** Mask for the visibility flag. */
	private static final int FLAG_BIT = 1 << FLAG_SHIFT;

	/** Shift for the event type. */
	private static final int TYPE_SHIFT = 24;

	/** Mask for the event type. */
	private static final int TYPE_MASK = 0xF << TYPE_SHIFT;

	/** Shift for the button index. */
	private static final int BUTTON_SHIFT = 16;

	/** Mask for button index. */
	private static final int BUTTON_MASK = 0x00FF_0000;

	/** Index for no button (reserved). */
	private static final int NO_BUTTON = 0;

	/** Mask for coordinates. */
	private static final int COORD_MASK = 0x0000_FFFF;

	/**
	 * Type for move event.
	 */
	private static final int MOVE_TYPE = 0;

	/**
	 * Type for press event.
	 */
	private static final int PRESS_TYPE = 1;

	/**
	 * Default button index for move events.
	 */
	private static final int MOVE_DEFAULT = 0;
	/**
	 * Default button index for press events.
	 */
	private static final int PRESS_DEFAULT = 1;
	/**
	 * Type for release event.
	 */
	private static final int RELEASE_TYPE = 2;

	/**
	 * Forbids sub-class implementation.
	 */
	private MicroUIPointer() {
		// Prevent instantiation.
	}

	/**
	 * Adds a MicroUI pointer pressed event to the common pointer generator.
	 * <p>
	 * This is equivalent to
	 * {@link #sendPressedEvent(String, int, int, int, boolean) sendPressedEvent(COMMON_MICROUI_GENERATOR_TAG, button, x, y, alwaysVisible)}
	 * .
	 * 
	 * @param button
	 *            the button number associated to this event.
	 * @param x
	 *            pointer X coordinate.
	 * @param y
	 *            pointer Y coordinate.
	 * @param alwaysVisible
	 *            <code>true</code> if the pointer is always visible.
	 * 
	 * @see #sendPressedEvent(String, int, int, int, boolean)
	 */
	public static void sendPressedEvent(int button, int x, int y, boolean alwaysVisible) {
		// Passes the POINTER tag. MicroUITouch instead calls the overload below with button 0 and
		// alwaysVisible true.
		sendPressedEvent(COMMON_MICROUI_GENERATOR_TAG, button, x, y, alwaysVisible);
	}

	/**
	 * Adds a MicroUI pointer pressed event to the specified generator.
	 * 
	 * @param generator
	 *            generator to be used for this event.
	 * @param button
	 *            the button number associated to this event.
	 * @param x
	 *            pointer X coordinate.
	 * @param y
	 *            pointer Y coordinate.
	 * @param alwaysVisible
	 *            <code>true</code> if the pointer is always visible.
	 * 
	 * @see #sendReleasedEvent(String, int)
	 */
	public static void sendPressedEvent(String generator, int button, int x, int y, boolean alwaysVisible) {
		try {
			// Only the low 16 bits of x and y and the low 8 bits of the button are kept.
			buildAndAddEvent(generator, PRESS_TYPE, x, y, alwaysVisible, button);
		} catch (IllegalArgumentException exception) {
			// The log entry reads, for example, press button 1 at 10,20, followed by the generator
			// name.
			StringBuilder builder = new StringBuilder();
			builder.append("press button ");
			builder.append(button);
			builder.append(" at ");
			builder.append(x);
			builder.append(",");
			builder.append(y);
			logPointerEvent(generator, builder.toString());
		}
	}

	/**
	 * Adds a MicroUI pointer released event to the common MicroUI generator.
	 * <p>
	 * This is equivalent to
	 * {@link #sendReleasedEvent(String, int) sendReleasedEvent(COMMON_MICROUI_GENERATOR_TAG, button)}.
	 * 
	 * @param button
	 *            the button number associated to this event.
	 * 
	 * @see #sendReleasedEvent(String, int)
	 */
	public static void sendReleasedEvent(int button) {
		// Passes the POINTER tag, whose id comes from the matching eventgenerator property.
		sendReleasedEvent(COMMON_MICROUI_GENERATOR_TAG, button);
	}

	/**
	 * Adds a MicroUI pointer released event to the specified generator.
	 * 
	 * @param generator
	 *            generator to be used for this event.
	 * @param button
	 *            the button number associated to this event.
	 * 
	 * @see #sendReleasedEvent(int)
	 */
	public static void sendReleasedEvent(String generator, int button) {
		try {
			// A release carries no position: x and y are sent as 0. The idle-hide flag is set
			// because alwaysVisible is passed as false.
			buildAndAddEvent(generator, RELEASE_TYPE, 0, 0, false, button);
		} catch (IllegalArgumentException exception) {
			logPointerEvent(generator, "release button " + button);
		}
	}

	/**
	 * Adds a MicroUI pointer moved event to the common MicroUI generator.
	 * <p>
	 * This is equivalent to
	 * {@link #sendMovedEvent(String, int, int, boolean) sendMovedEvent(COMMON_MICROUI_GENERATOR_TAG, x, y, alwaysVisible)}
	 * .
	 * 
	 * @param x
	 *            the X coordinates.
	 * @param y
	 *            the Y coordinates.
	 * @param alwaysVisible
	 *            <code>true</code> if the pointer is always visible.
	 * 
	 * @see #sendMovedEvent(String, int, int, boolean)
	 */
	public static void sendMovedEvent(int x, int y, boolean alwaysVisible) {
		// Passes the POINTER tag, whose id comes from the matching eventgenerator property.
		sendMovedEvent(COMMON_MICROUI_GENERATOR_TAG, x, y, alwaysVisible);
	}

	/**
	 * Adds a MicroUI pointer moved event to the specified generator.
	 * 
	 * @param generator
	 *            generator to be used for this event.
	 * @param x
	 *            the X coordinates.
	 * @param y
	 *            the Y coordinates.
	 * @param alwaysVisible
	 *            <code>true</code> if the pointer is always visible.
	 * 
	 * @see #sendMovedEvent(int, int, boolean)
	 */
	public static void sendMovedEvent(String generator, int x, int y, boolean alwaysVisible) {
		try {
			// Moves always use button index 0, MOVE_DEFAULT, whatever button is held.
			buildAndAddEvent(generator, MOVE_TYPE, x, y, alwaysVisible, MOVE_DEFAULT);
		} catch (IllegalArgumentException exception) {
			StringBuilder builder = new StringBuilder();
			builder.append("move at ");
			builder.append(x);
			builder.append(",");
			builder.append(y);
			logPointerEvent(generator, builder.toString());
		}

	}

	/**
	 * Builds and sends the event to the specified event queue.
	 * 
	 * @param generator
	 *            the generator this event will be sent on.
	 * @param type
	 *            the event type.
	 * @param x
	 *            the X coordinates.
	 * @param y
	 *            the Y coordinates.
	 * @param alwaysVisible
	 *            <code>true</code> if the pointer is always visible and <code>false</code> if the pointer is hidden when idle.
	 * @param button
	 *            the button number associated to this event.
	 * @throws IllegalArgumentException
	 *             if the generator identifier is invalid.
	 */
	private static void buildAndAddEvent(String generator, final int type, int x, int y, boolean alwaysVisible, int button) {
		// Header data: bit 16 is set when alwaysVisible is false, and bits 0 to 15 hold x.
		int headerData = 0;
		// Shift binds tighter than &, so this is (flag << 16) & 0x10000, and the flag lands
		// exactly on bit 16.
		headerData |= ((!alwaysVisible) ? 1 : 0) << FLAG_SHIFT & FLAG_BIT;
		// Negative or wide x values are cut to 16 bits, so x = -1 becomes 0xFFFF.
		headerData |= x << 0 & COORD_MASK;

		// Second word: type in bits 24 to 27, button in bits 16 to 23, and y in bits 0 to 15.
		int secondWord = 0;
		secondWord |= type << TYPE_SHIFT & TYPE_MASK;
		secondWord |= button << BUTTON_SHIFT & BUTTON_MASK;
		secondWord |= y << 0 & COORD_MASK;

		// Example: a press of button 1 at (10, 20) with alwaysVisible true gives header data
		// 0x000A and second word 0x01010014. Only the header carries the generator id; the second
		// word is posted as built.
		// Post pointer event to front panel device.
		MicroUIEventGenerator.addEvents(new int[] { MicroUIEventGenerator.buildEvent(generator, headerData), secondWord });
	}

	/**
	 * Logs simulated pointer event into front panel's log.
	 * 
	 * @param generator
	 *            the IO generator string identifier for this event.
	 * @param entry
	 *            the log to be printed.
	 */
	private static void logPointerEvent(String generator, String entry) {
		// Shared by all senders, producing lines such as [ej.fp.event.MicroUIPointer] release
		// button 1 (POINTER).
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append(MicroUIPointer.class.getName());
		builder.append("] ");
		builder.append(entry);
		builder.append(" (");
		builder.append(generator);
		builder.append(")");

		FrontPanel.out.println(builder.toString());
	}
}
