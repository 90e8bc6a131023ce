/*
 * Forwards native requests for a state's initial value to MicroUIStates. That class returns the
 * value stored by setInitialStateValue for the generator id and state id, or 0 when none was
 * stored.
 */
package com.fenreren.microbsp.microui.natives;

import ej.fp.event.MicroUIStates;

/**
 * Native functions of the system states used by Micro UI.
 */
public class NSystemStates {
    /**
     * Return the initial state value for a generator and a state id.
     * 
     * @param generator
     *            the generator id
     * @param stateId
     *            the state id
     * @return the initial state value; <code>0</code> if not initialized
     */
    public static int getInitialStateValue(int generator, int stateId) {
        return MicroUIStates.getInitialStateValue(generator, stateId);
    }
}
