/*
 * Maps touch gestures onto pointer events, by default on the generator tagged TOUCH. Every method
 * delegates to MicroUIPointer with button index 0 and a pointer that stays visible. A touch event
 * therefore has the same two-word layout and the same logging fallback as a pointer event.
 */
package ej.fp.event;

/**
 * Micro UI touch events generator.
 * <p>
 * This class is a helper to generate common Micro UI touch events. They are various convenience methods to send different kind
 * of events such as press, release or move events.
 */
public class MicroUITouch {

	/**
	 * MicroUI touch event generator of which identifier is <code>TOUCH</code>.
	 */
	public static final String COMMON_MICROUI_GENERATOR_TAG = "TOUCH";

	/**
	 * Forbids sub-class implementation.
	 */
	private MicroUITouch() {
		// Prevent instantiation.
	}

	/**
	 * Adds a MicroUI touch pressed event to the common touch generator.
	 * <p>
	 * This is equivalent to <code>sendPressedEvent(COMMON_MICROUI_GENERATOR_TAG, x, y)</code>.
	 * 
	 * @param x
	 *            the X coordinates.
	 * @param y
	 *            the Y coordinates.
	 * 
	 * @see #sendPressedEvent(String, int, int)
	 */
	public static void sendPressedEvent(int x, int y) {
		// The TOUCH tag makes the id come from the system property
		// com.fenreren.microbsp.microui.io.eventgenerator.TOUCH.
		sendPressedEvent(COMMON_MICROUI_GENERATOR_TAG, x, y);
	}

	/**
	 * Adds a MicroUI touch pressed event to the specified generator.
	 * 
	 * @param generator
	 *            generator to be used for this event.
	 * @param x
	 *            the X coordinates.
	 * @param y
	 *            the Y coordinates.
	 * 
	 * @see #sendReleasedEvent(String)
	 */
	public static void sendPressedEvent(String generator, int x, int y) {
		// Button 0 and alwaysVisible true. Pressing at (10, 20) yields header data 0x000A and
		// second word 0x01000014.
		MicroUIPointer.sendPressedEvent(generator, 0, x, y, true);
	}

	/**
	 * Adds a MicroUI touch released event to the common touch generator.
	 * <p>
	 * This is equivalent to <code>sendReleasedEvent(COMMON_MICROUI_GENERATOR_TAG)</code>.
	 * 
	 * @see #sendReleasedEvent(String)
	 */
	public static void sendReleasedEvent() {
		// The TOUCH tag is resolved to an id through its eventgenerator property.
		sendReleasedEvent(COMMON_MICROUI_GENERATOR_TAG);
	}

	/**
	 * Adds a MicroUI touch released event to the specified generator.
	 * 
	 * @param generator
	 *            generator to be used for this event.
	 * 
	 * @see #sendPressedEvent(String,int,int)
	 */
	public static void sendReleasedEvent(String generator) {
		// Uses button 0, the same index as presses. The pointer helper sends position 0,0 with the
		// idle-hide flag set.
		MicroUIPointer.sendReleasedEvent(generator, 0);
	}

	/**
	 * Adds a MicroUI touch moved event to the common touch generator.
	 * <p>
	 * This is equivalent to
	 * {@link #sendMovedEvent(String, int, int) sendMovedEvent(COMMON_MICROUI_GENERATOR_TAG, x, y)}.
	 * 
	 * @param x
	 *            the X coordinates.
	 * @param y
	 *            the Y coordinates.
	 * 
	 * @see #sendMovedEvent(String, int, int)
	 */
	public static void sendMovedEvent(int x, int y) {
		// The TOUCH tag is resolved to an id through its eventgenerator property.
		sendMovedEvent(COMMON_MICROUI_GENERATOR_TAG, x, y);
	}

	/**
	 * Adds MicroUI touch moved event to the specified generator.
	 * 
	 * @param generator
	 *            generator to be used for this event.
	 * @param x
	 *            the X coordinates.
	 * @param y
	 *            the Y coordinates.
	 * 
	 * @see #sendPressedEvent(String, int, int)
	 */
	public static void sendMovedEvent(String generator, int x, int y) {
		// alwaysVisible is passed as true, and the pointer helper always uses button 0 for moves.
		MicroUIPointer.sendMovedEvent(generator, x, y, true);
	}
}
