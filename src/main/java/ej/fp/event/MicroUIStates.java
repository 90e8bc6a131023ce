/*
 * Posts state changes through MicroUIEventGenerator, by default on the generator tagged STATES. It
 * also keeps a table of initial state values that native code reads back. The table maps a
 * generator id to a map from state id to value. All access to it is synchronized on the outer map,
 * so setInitialStateValue and getInitialStateValue may be called from different threads.
 */
package ej.fp.event;

import ej.fp.FrontPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Micro UI states events generator.
 * <p>
 * This class is a helper to generate common Micro UI states events. They provide means to generate states events without having to
 * encode the state id and value.
 */
public class MicroUIStates {

	/**
	 * MicroUI state event generator of which identifier is <code>COMMON_MICROUI_GENERATOR_TAG</code>.
	 */
	public static final String COMMON_MICROUI_GENERATOR_TAG = "STATES";

	/** Mask for the second byte of the event data. */
	private static final int STATE_MASK = 0xFF00;

	/** Shift for the second byte of the event data. */
	private static final int STATE_SHIFT = 8;

	/** Mask for the first byte of the event data. */
	private static final int VALUE_MASK = 0xFF;

	/** Shift for the first byte of the event data. */
	private static final int VALUE_SHIFT = 0;

	/** Index for no value (reserved). */
	private static final int NO_VALUE = 0;

	/**
	 * the initial state values for each generator, mapped by state id.
	 */
	private static final HashMap initialStates = new HashMap(0);

	/**
	 * Forbids sub-class implementation.
	 */
	private MicroUIStates() {
		// Prevent instantiation.
	}

	/**
	 * Adds a MicroUI state event to the common states generator.
	 * <p>
	 * This is equivalent to
	 * {@link #sendStateEvent(String, int, int) sendStateEvent(COMMON_MICROUI_GENERATOR_TAG, stateId, stateValue)}.
	 * 
	 * @param stateId
	 *            the state id.
	 * @param stateValue
	 *            state value.
	 * 
	 * @see #sendStateEvent(String, int, int)
	 */
	public static void sendStateEvent(int stateId, int stateValue) {
		// The STATES tag makes the id come from the system property
		// com.fenreren.microbsp.microui.io.eventgenerator.STATES.
		sendStateEvent(COMMON_MICROUI_GENERATOR_TAG, stateId, stateValue);
	}

	/**
	 * Adds a MicroUI state event to the specified generator.
	 * 
	 * @param generator
	 *            generator to be used for this event.
	 * @param stateId
	 *            the state id.
	 * @param stateValue
	 *            state value.
	 * 
	 * @see #sendStateEvent(int, int)
	 */
	public static void sendStateEvent(String generator, int stateId, int stateValue) {
		try {
			// The state id goes in the second byte and the value in the first, each cut to 8 bits.
			// State 2 with value 1 gives data 0x0201.
			int data = ((stateId << STATE_SHIFT) & STATE_MASK) | ((stateValue << VALUE_SHIFT) & VALUE_MASK);

			// Post state event to front panel device.
			MicroUIEventGenerator.addEvent(generator, data);
		} catch (IllegalArgumentException e) {
			StringBuilder builder = new StringBuilder();
			builder.append("[");
			builder.append(MicroUIStates.class.getName());
			builder.append("] ");
			builder.append("state ");
			builder.append(stateId);
			builder.append(" value ");
			builder.append(stateValue);
			builder.append(" (");
			builder.append(generator);
			builder.append(")");

			FrontPanel.out.println(builder.toString());
		}
	}

	/**
	 * Saves the initial state value.
	 * 
	 * @param generator
	 *            the generator that used to register the state.
	 * @param state
	 *            the state id.
	 * @param value
	 *            the initial state value for this state.
	 */
	public static void setInitialStateValue(int generator, int state, int value) {
		synchronized (initialStates) {
			// Ids are boxed to key the raw HashMaps. Integers compare by value, so a fresh box
			// finds an existing entry.
			Integer generatorId = new Integer(generator);
			Integer stateId = new Integer(state);
			Integer stateValue = new Integer(value);

			HashMap statesMap = (HashMap) MicroUIStates.initialStates.get(generatorId);

			// The inner map is created on the first value stored for a generator. Storing the same
			// state again replaces its value.
			if (statesMap == null) {
				statesMap = new HashMap(1);
				MicroUIStates.initialStates.put(generatorId, statesMap);
			}

			statesMap.put(stateId, stateValue);
		}
	}

	/**
	 * Returns the initial state value for specified generator and state.
	 * 
	 * @param generator
	 *            the generator that used to register the state.
	 * @param state
	 *            the state id.
	 * @return the initial state value for this state; <code>0</code> if none was saved.
	 */
	public static int getInitialStateValue(int generator, int state) {
		synchronized (initialStates) {
			Integer stateId = new Integer(state);
			int initialValue = 0;

			// Scans the outer entries for the generator key and stops at the first match. If no
			// generator or no state matches, 0 is returned, so a stored 0 and a missing value look
			// the same.
			for (final Iterator iter = initialStates.entrySet().iterator(); iter.hasNext();) {
				final Map.Entry entry = (Map.Entry) iter.next();
				Integer key = (Integer) entry.getKey();

				if (key.intValue() != generator) {
					continue;
				}

				// The inner map is fetched again by key rather than taken from the entry. Both
				// give the same map while the lock is held.
				HashMap statesMap = (HashMap) MicroUIStates.initialStates.get(key);

				Integer value = (Integer) statesMap.get(stateId);

				if (value != null) {
					initialValue = value.intValue();
				}
				break;
			}

			return initialValue;
		}
	}
}
