/*
 * Encodes button actions into event data and posts them through MicroUIEventGenerator under a
 * named generator, by default the one tagged BUTTONS. Each public sender picks an action code and
 * calls addButtonEvent, which packs the action into bits 16 to 23 and the button index into bits 0
 * to 7. When the generator name has no configured id, building the event raises
 * IllegalArgumentException. The sender catches it and prints the event to the front-panel log
 * instead, so an unknown generator does not make the senders throw.
 */
package ej.fp.event;

import ej.fp.FrontPanel;

/**
 * Micro UI buttons event generator.
 * <p>
 * This class is a helper to generate common Micro UI button events.
 * Each event encapsulates the state of a button: pressed, released, long press, repeated.
 * The event also includes an identifier of the pressed button.
 */
public class MicroUIButtons {

    /**
     * MicroUI button event generator of which identifier is <code>BUTTONS</code>.
     */
    public static final String COMMON_MICROUI_GENERATOR_TAG = "BUTTONS";

    /** Mask for action code. */
    private static final int ACTION_MASK = 0x00FF_0000;

    /** Shift to apply before masking an action code. */
    private static final int ACTION_SHIFT = 16;

    /** Mask for button index. */
    private static final int BUTTON_MASK = 0x0000_00FF;

    /**
     * Action code for button press.
     * 
     * @see #sendPressedEvent(String, int)
     */
    private static final int PRESS = 0;

    /** Action code for no action (reserved). */
    @SuppressWarnings("unused")
	private static final int NO_ACTION = 0;
    
    /**
     * Action code for button release.
     * 
     * @see #sendReleasedEvent(String, int)
     */
    private static final int RELEASE = 1;

    /**
     * Action code for button long press.
     * 
     * @see #sendLongEvent(String, int)
     */
    private static final int LONG_PRESS = 2;

    /**
     * Action code for button repeat.
     * 
     * @see #sendRepeatedEvent(String, int)
     */
    private static final int REPEAT = 3;

    /**
     * Forbids sub-class implementation.
     */
    private MicroUIButtons() {
        // Prevent instantiation.
    }

    /**
     * Adds a MicroUI button pressed event to the common Micro UI generator.
     * <p>
     * This is equivalent to <code>sendPressedEvent(COMMON_MICROUI_GENERATOR_TAG, button)</code>.
     * 
     * @param button
     *            button id.
     * 
     * @see #sendPressedEvent(String, int)
     */
    public static void sendPressedEvent(int button) {
        // The BUTTONS tag makes the id come from the system property
        // com.fenreren.microbsp.microui.io.eventgenerator.BUTTONS.
        sendPressedEvent(COMMON_MICROUI_GENERATOR_TAG, button);
    }

    /**
     * Adds a MicroUI button pressed event to the specified generator.
     * 
     * @param generator
     *            generator to be used for this event.
     * @param button
     *            button id.
     * 
     * @see #sendReleasedEvent(String, int)
     */
    public static void sendPressedEvent(String generator, int button) {
        // IllegalArgumentException comes from the generator-id lookup when the property for this
        // generator is missing or not an integer. The event is then only logged, never queued.
        try {
            addButtonEvent(generator, button, PRESS);
        } catch (IllegalArgumentException exception) {
            logButtonEvent(generator, button, "press");
        }
    }

    /**
     * Adds a MicroUI button released event to the common Micro UI generator.
     * <p>
     * This is equivalent to <code>sendReleasedEvent(COMMON_MICROUI_GENERATOR_TAG, button)</code>.
     * 
     * @param button
     *            button id.
     * 
     * @see #sendReleasedEvent(String, int)
     */
    public static void sendReleasedEvent(int button) {
        // Same BUTTONS lookup as for presses, with the release action code 1.
        sendReleasedEvent(COMMON_MICROUI_GENERATOR_TAG, button);
    }

    /**
     * Adds a MicroUI button released event to the specified generator.
     * 
     * @param generator
     *            generator to be used for this event.
     * @param button
     *            button id.
     * 
     * @see #sendPressedEvent(String, int)
     */
    public static void sendReleasedEvent(String generator, int button) {
        try {
            // Same fallback as for presses: an unknown generator turns the release into a log
            // line.
            addButtonEvent(generator, button, RELEASE);
        } catch (IllegalArgumentException exception) {
            logButtonEvent(generator, button, "release");
        }
    }

    /**
     * Adds a MicroUI button repeat event to the common Micro UI generator.
     * <p>
     * This is equivalent to <code>sendRepeatedEvent(COMMON_MICROUI_GENERATOR_TAG, button)</code>.
     * 
     * @param button
     *            button id.
     * 
     * @see #sendRepeatedEvent(String, int)
     */
    public static void sendRepeatedEvent(int button) {
        // Same BUTTONS lookup, with the repeat action code 3.
        sendRepeatedEvent(COMMON_MICROUI_GENERATOR_TAG, button);
    }

    /**
     * Adds a MicroUI button repeat event to the specified generator.
     * 
     * @param generator
     *            generator to be used for this event.
     * @param button
     *            button id.
     * 
     * @see #sendPressedEvent(String, int)
     */
    public static void sendRepeatedEvent(String generator, int button) {
        try {
            // An unknown generator turns the repeat into a log line instead of an exception.
            addButtonEvent(generator, button, REPEAT);
        } catch (IllegalArgumentException exception) {
            logButtonEvent(generator, button, "repeat");
        }
    }

    /**
     * Add a MicroUI button long event to the common Micro UI generator.
     * <p>
     * This is equivalent to <code>sendLongEvent(COMMON_MICROUI_GENERATOR_TAG, button)</code>.
     * 
     * @param button
     *            button id.
     * 
     * @see #sendLongEvent(String, int)
     */
    public static void sendLongEvent(int button) {
        // Same BUTTONS lookup, with the long-press action code 2.
        sendLongEvent(COMMON_MICROUI_GENERATOR_TAG, button);
    }

    /**
     * Add a MicroUI button long event to the specified generator.
     * 
     * @param generator
     *            generator to be used for this event.
     * @param button
     *            button id.
     * 
     * @see #sendPressedEvent(String, int)
     */
    public static void sendLongEvent(String generator, int button) {
        try {
            // An unknown generator turns the long press into a log line instead of an exception.
            addButtonEvent(generator, button, LONG_PRESS);
        } catch (IllegalArgumentException exception) {
            logButtonEvent(generator, button, "long press");
        }
    }

    /**
     * Adds button event to the generator.
     * 
     * @param generator
     *            generator.
     * @param button
     *            button id.
     * @param action
     *            action code.
     */
    private static void addButtonEvent(String generator, int button, int action) {
        // Example: a long press (action 2) on button 5 gives (2 << 16) & 0xFF0000 = 0x020000, ORed
        // with 5 & 0xFF = 0x05, so the data is 0x020005. Only the low 8 bits of the button
        // survive, so button 256 encodes as button 0. Bits 24 to 31 stay clear for the generator
        // id that buildEvent adds.
        MicroUIEventGenerator.addEvent(generator, ((action << ACTION_SHIFT) & ACTION_MASK) | (((button) << 0) & BUTTON_MASK));
    }

    /**
     * Logs simulated event into front panel's log.
     * 
     * @param generator
     *            generator.
     * @param button
     *            button id.
     * @param action
     *            "long press" , "release" , "press" or "repeat"
     */
    private static void logButtonEvent(String generator, int button, String action) {
        // Produces lines such as [ej.fp.event.MicroUIButtons] press button 5 (BUTTONS), using the
        // class's runtime name.
        FrontPanel.out.println(
                "[" + MicroUIButtons.class.getName() + "] " + action + " button " + button + " (" + generator + ")");
    }
}
