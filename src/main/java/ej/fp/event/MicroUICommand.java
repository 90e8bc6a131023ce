/*
 * Posts command codes such as UP, SELECT or CLOCKWISE as events through MicroUIEventGenerator, by
 * default on the generator tagged COMMANDS. The code is kept in the low 16 bits of the event data,
 * and the generator id is placed above it. When the generator name has no configured numeric id,
 * the command is written to the front-panel log instead of being queued.
 */
package ej.fp.event;

import ej.fp.FrontPanel;

/**
 * Micro UI commands event generator.
 * <p>
 * This class is a helper to generate common Micro UI commands events.
 */
public class MicroUICommand {

    /**
     * MicroUI command event generator of which identifier is <code>COMMANDS</code>.
     */
    public static final String COMMON_MICROUI_GENERATOR_TAG = "COMMANDS";

    // Micro UI command codes.

    /**
     * LLUI command: escape.
     */
    public static final int ESC = 0;

    /**
     * LLUI command: back.
     */
    public static final int BACK = 1;

    /**
     * LLUI command: up.
     */
    public static final int UP = 2;

    /**
     * LLUI command: down.
     */
    public static final int DOWN = 3;

    /**
     * LLUI command: left.
     */
    public static final int LEFT = 4;

    /**
     * LLUI command: right.
     */
    public static final int RIGHT = 5;

    /**
     * LLUI command: select.
     */
    public static final int SELECT = 6;

    /**
     * LLUI command: cancel.
     */
    public static final int CANCEL = 7;

    /**
     * LLUI command: help.
     */
    public static final int HELP = 8;

    /**
     * LLUI command: menu.
     */
    public static final int MENU = 9;

    /**
     * LLUI command: exit.
     */
    public static final int EXIT = 10;

    /**
     * LLUI command: start.
     */
    public static final int START = 11;

    /**
     * LLUI command: stop.
     */
    public static final int STOP = 12;

    /**
     * LLUI command: pause.
     */
    public static final int PAUSE = 13;

    /**
     * LLUI command: resume.
     */
    public static final int RESUME = 14;

    /**
     * LLUI command: copy.
     */
    public static final int COPY = 15;

    /**
     * LLUI: command cut.
     */
    public static final int CUT = 16;

    /**
     * LLUI command: paste.
     */
    public static final int PASTE = 17;

    /**
     * LLUI command: clockwise.
     * <p>
     * This is the command to emulate a rotation of a knob in a clockwise rotation.
     */
    public static final int CLOCKWISE = 18;

    /**
     * LLUI command: anticlockwise.
     * <p>
     * This is the command to emulate a rotation of a knob in a counterclockwise rotation.
     */
    public static final int ANTICLOCKWISE = 19;

    /**
     * LLUI command: previous.
     * <p>
     * This is the command to move to the previous item.
     * 
     * @see #LEFT
     */
    public static final int PREVIOUS = 20;

    /**
     * LLUI command: next.
     * <p>
     * This is the command to move to the next item.
     * 
     * @see #RIGHT
     */
    public static final int NEXT = 21;

    /**
     * LLUI command: display
     */
    public static final int DISPLAY = 22;

    /**
     * Mask for command code.
     */
    private static final int CODE_MASK = 0x0000_FFFF;

    /** Unused. */
    private static final int NO_CODE = 0;

    /**
     * Forbids sub-class implementation.
     */
    private MicroUICommand() {
        // Prevent instantiation.
    }

    /**
     * Adds a MicroUI command event to the common Micro UI generator.
     * <p>
     * This is equivalent to <code>sendEvent(COMMON_MICROUI_GENERATOR_TAG, code)</code>.
     * 
     * @param code
     *            command code
     * 
     * @see #sendEvent(String, int)
     */
    public static void sendEvent(int code) {
        // The COMMANDS tag makes the id come from the system property
        // com.fenreren.microbsp.microui.io.eventgenerator.COMMANDS.
        sendEvent(COMMON_MICROUI_GENERATOR_TAG, code);
    }

    /**
     * Adds a MicroUI command event to the specified generator.
     * 
     * @param generator
     *            generator to be used for this event.
     * @param code
     *            command code
     * 
     * @see #sendEvent(int)
     */
    public static void sendEvent(String generator, int code) {
        // The masking cannot throw. Only the generator-id lookup inside addEvent raises the
        // exception caught below.
        try {
            // Only the low 16 bits of the code are kept. SELECT (6) becomes data 0x0006, and a
            // code of 0x10006 would also become 0x0006. The generator then adds its id in bits 24
            // to 31.
            MicroUIEventGenerator.addEvent(generator, (((code) << 0) & CODE_MASK));
        } catch (IllegalArgumentException e) {
            // Reached when the generator id property is missing or not a number. The command is
            // only logged.
            logCommandEvent(generator, code);
        }
    }

    /**
     * Logs simulated event into front panel's log.
     * 
     * @param generator
     *            generator.
     * @param code
     *            command code
     */
    private static void logCommandEvent(String generator, int code) {
        // The unmasked code is printed in hexadecimal without padding, so SELECT prints as command
        // 0x6 (COMMANDS).
        FrontPanel.out.println(
                "[" + MicroUICommand.class.getName() + "] " + "command 0x" + Integer.toHexString(code) + " (" + generator + ")");
    }
}
