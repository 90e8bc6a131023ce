/*
 * Sends a list of data words on a named generator, preceded by a header event. The header carries
 * that generator's id and, as data, the number of words that follow. Both public methods build an
 * array with slot 0 free, then let sendEventsWithHeader fill the header and post everything at
 * once. If the generator is unknown, the words are logged instead.
 */
package ej.fp.event;

import ej.fp.FrontPanel;

/**
 * MicroUI events sender.
 * <p>
 * This class is a helper to send MicroUI events data with custom events
 * generators.
 */
public class MicroUIGeneric {

	/**
	 * Forbids sub-class implementation.
	 */
	private MicroUIGeneric() {
		// Prevent instantiation.
	}

	/**
	 * Sends a single data to the specified generator.
	 * 
	 * @param generator
	 *            generator to be used for this event.
	 * @param data
	 *            event data sent with the event.
	 */
	public static void sendEvent(String generator, int data) {
		// Slot 0 is a placeholder that becomes the header, so one data word is sent with a header
		// count of 1.
		sendEventsWithHeader(generator, new int[] { 0, data });
	}

	/**
	 * Sends the specified data to the specified generator.
	 * 
	 * @param generator
	 *            generator to be used for this event.
	 * @param events
	 *            events sent with the event. There will be concatenated to build
	 *            the event.
	 */
	public static void sendEvents(String generator, int[] events) {
		int length = events.length;
		// Copying into a longer array leaves the caller's array untouched and reserves slot 0. An
		// empty input yields a header with count 0.
		int[] realEvents = new int[length + 1];
		System.arraycopy(events, 0, realEvents, 1, length);

		sendEventsWithHeader(generator, realEvents);
	}

	/**
	 * Sends the specified data to the specified generator. The first slot of the
	 * array is overwritten with the header event.
	 * 
	 * @param generator
	 *            generator to be used for this event.
	 * @param events
	 *            events sent with the event. There will be concatenated to build
	 *            the event.
	 */
	private static void sendEventsWithHeader(String generator, int[] events) {
		int nbEvents = events.length;

		try {
			// The count excludes the header slot, so three words give header data 3.
			events[0] = MicroUIEventGenerator.buildEvent(generator, nbEvents - 1);
			MicroUIEventGenerator.addEvents(events); 
		} catch (IllegalArgumentException e) {
			StringBuilder message = new StringBuilder();
			message.append("[");
			message.append(MicroUIGeneric.class.getName());
			message.append("] ");
			message.append("send events : {");
			int i = 0;
			// Pre-increment starts at index 1 so the header slot is skipped. That slot was never
			// written, because buildEvent threw before the assignment.
			while (++i < nbEvents) {
				message.append("0x");
				message.append(Integer.toHexString(events[i]));
				if (i != nbEvents - 1) {
					message.append(", ");
				}
			}
			message.append("}");
			message.append(" (");
			message.append(generator);
			message.append(")");
			FrontPanel.out.println(message.toString());
		}
	}
}
