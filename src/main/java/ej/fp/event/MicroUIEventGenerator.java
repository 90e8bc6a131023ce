/*
 * Packs a generator id and a payload into one 32-bit event and posts events to the front-panel
 * device's event queue. The id takes bits 24 to 31 and the data bits 0 to 23, and getType and
 * getData split an event back along the same boundary. Generators named by string are resolved
 * through one system property per name. That lookup throws the IllegalArgumentException that the
 * button, command, pointer, state and generic helpers catch to fall back to logging.
 */
package ej.fp.event;

import ej.fp.EventQueue;
import ej.fp.FrontPanel;

/**
 * Builds MicroUI events and adds them to the event queue of the front panel device.
 */
public class MicroUIEventGenerator {

    /** Mask for event type. */
    private static final int TYPE_MASK = 0xFF;

    /** Shift to apply before masking an event type. */
    private static final int TYPE_SHIFT = 24;

    /** Mask for event data. */
    private static final int DATA_MASK = 0xFFFFFF;

    /** Shift to apply before masking an event data. */
    private static final int DATA_SHIFT = 0;

    /**
     * Forbids sub-class implementation.
     */
    private MicroUIEventGenerator() {
        // Prevent instantiation.
    }

    /**
     * Retrieves the event queue generator identifier for the specified event.
     * 
     * @param event
     *            the event.
     * @return the generator identifier of the specified event.
     */
    public static int getType(int event) {
        // Arithmetic shift copies the sign bit down for ids 128 to 255, so the mask is needed.
        // Event 0x85000001 shifts to 0xFFFFFF85 and masks to 0x85 = 133.
        return (event >> MicroUIEventGenerator.TYPE_SHIFT) & MicroUIEventGenerator.TYPE_MASK;
    }

    /**
     * Retrieves the data for the specified event.
     * 
     * @param event
     *            the event.
     * @return the data of the specified event.
     */
    public static int getData(int event) {
        // With a zero shift this keeps the low 24 bits, so event 0x85000001 gives data 1.
        return (event >> MicroUIEventGenerator.DATA_SHIFT) & MicroUIEventGenerator.DATA_MASK;
    }

    /**
     * Builds an event with the specified parameters.
     * 
     * @param generator
     *            the generator identifier.
     * @param data
     *            the data.
     * @return the built event.
     * @throws IllegalArgumentException
     *             if the specified generator is not an existing the event generators
     */
    public static int buildEvent(String generator, int data) {
        // The name is resolved first, so an unknown generator throws before any event is built.
        return buildEvent(getGeneratorId(generator), data);
    }

    /**
     * Builds an event with the specified parameters.
     * 
     * @param type
     *            the generator identifier.
     * @param data
     *            the data.
     * @return the built event.
     */
    public static int buildEvent(int type, int data) {
        // Each part is masked before shifting, so out-of-range values wrap instead of spilling
        // into the other field. Type 3 with data 0x1000005 gives 0x03000005.
        return ((type & MicroUIEventGenerator.TYPE_MASK) << MicroUIEventGenerator.TYPE_SHIFT) | ((data & MicroUIEventGenerator.DATA_MASK) << MicroUIEventGenerator.DATA_SHIFT);
    }

    /**
     * Adds an event to the event queue.
     * 
     * @param event
     *            the event.
     */
    public static void addEvent(int event) {
        // The queue is fetched from the front panel on every call rather than kept in a field.
        getEventQueue().enqueudEvent(event);
    }

    /**
     * Adds events to the event queue.
     * 
     * @param events
     *            the events.
     */
    public static void addEvents(int[] events) {
        // The whole array goes to the queue in one call. MicroUIPointer and MicroUIGeneric post a
        // header event followed by its payload words this way.
        getEventQueue().enqueudEvents(events);
    }

    /**
     * Registers an event with the specified generator and data.
     * 
     * @param generator
     *            the event generator identifier.
     * @param data
     *            the event data.
     * @throws IllegalArgumentException
     *             if the specified generator is not an existing the event generators
     */
    public static void addEvent(String generator, int data) {
        // Nothing is queued when the lookup fails, because buildEvent runs before addEvent.
        addEvent(buildEvent(generator, data));
    }

    /**
     * Registers an event with the specified generator and data.
     * 
     * @param generator
     *            the event generator identifier.
     * @param data
     *            the event data.
     */
    public static void addEvent(int generator, int data) {
        addEvent(buildEvent(generator, data));
    }

    /**
     * Gets the identifier for the specified event generator.
     * <p>
     * This method relies on properties to retrieve the identifier. In the following tables, you will find the properties to define the event queue identifiers for the common Micro UI events generators:
     * 
     * <table  class="description" summary="">
     * <caption> Properties for Micro UI generator identifiers </caption>
     * <tr>
     * <td style="whitespace:no-wrap;">Generator Identifier</td>
     * <td>Associated property</td>
     * </tr>
     * <tr>
     * <td class="elements">BUTTONS</td>
     * <td class="elements">com.fenreren.microbsp.microui.io.eventgenerator.BUTTONS</td>
     * </tr>
     * <tr>
     * <td class="elements">COMMANDS</td>
     * <td class="elements">com.fenreren.microbsp.microui.io.eventgenerator.COMMANDS</td>
     * </tr>
     * <tr>
     * <td class="elements">POINTER</td>
     * <td class="elements">com.fenreren.microbsp.microui.io.eventgenerator.POINTER</td>
     * </tr>
     * <tr>
     * <td class="elements">TOUCH</td>
     * <td class="elements">com.fenreren.microbsp.microui.io.eventgenerator.TOUCH</td>
     * </tr>
     * <tr>
     * <td class="elements">STATES</td>
     * <td class="elements">com.fenreren.microbsp.microui.io.eventgenerator.STATES</td>
     * </tr>
     * </table>
     * 
     * @param generator
     *            the event generator identifier.
     * @return the event queue identifier associated to the specified generator.
     * @throws IllegalArgumentException
     *             if the specified generator is not an existing the event generators
     */
    private static int getGeneratorId(String generator) {
        try {
            // The property name is com.fenreren.microbsp.microui.io.eventgenerator, a dot, then the
            // generator name. For BUTTONS, the property ending in .BUTTONS must hold a decimal
            // integer.
            return Integer.parseInt(System.getProperty("com.fenreren.microbsp.microui.io.eventgenerator" + "." + generator));
        } catch (Exception e) {
            // Every failure becomes the same IllegalArgumentException naming the generator. That
            // includes an absent property, where parseInt of null throws NumberFormatException,
            // and a value that is not an integer.
            throw new IllegalArgumentException("MicroUI events generator ID " + "'" + generator + "'" + " is unknown.");
        }
    }

    /**
     * Returns the event queue of the front panel device.
     */
    private static EventQueue getEventQueue() {
        // Resolved through the current front panel's device on every call.
        return FrontPanel.getFrontPanel().getDevice().getEventQueue();
    }
}
