/*
 * Lets one thread block on the device's event queue while another thread wakes it. getEvent
 * records the caller in waitingThread under the lock, then blocks outside the lock. interrupt,
 * under the same lock, interrupts that thread. When no thread is recorded, interrupt sets
 * interruptPending instead, and the next getEvent then clears it and interrupts itself before it
 * blocks.
 */
package com.fenreren.microbsp.microui.natives;

import com.fenreren.microbsp.microui.Startup;

import ej.fp.Device;

/**
 * Native functions of the system input pump used by Micro UI.
 */
public class NSystemInputPump {

	/**
	 * Lock guarding the waiting thread and the pending interrupt flag.
	 */
    private static Object lock = new Object();

    /**
     * The thread currently waiting for an event, or <code>null</code>.
     */
    private static Thread waitingThread;
    
    /**
     * Tells whether or not an interruption is asked.
     */
    private static boolean interruptPending;

    /**
     * Starts the front panel if not already available.
     * 
     * @return <code>true</code> if the front panel is started; <code>false</code> otherwise.
     */
    public static boolean initialize() {
        return Startup.initialize() != null;
    }

    /**
     * Used to set the trace queues IDs.
     * This is used for debug information.
     * 
     * @param traceGroup
     *            type of trace
     * @param traceId
     *            id of the traced group
     * @return always <code>0</code>.
     */
    public static int setTraceGroupID(int traceGroup, int traceId) {
        return 0;
    }

    /**
     * Gets an event from the pump queue. This method blocks until an event is available.
     * 
     * @return an integer representing an event; <code>-1</code> when an error occurs.
     */
    public static int getEvent() {
    	int event;
        synchronized (lock) {
        	waitingThread = Thread.currentThread();
    		// an interrupt could be catch before entering this code and thus disabling the getEvent()
    		if (interruptPending) {
    			interruptPending = false;
    			waitingThread.interrupt();
    		}
    	}
		try {
			// The wait happens outside the lock, so interrupt can take the lock and reach this
			// thread while it blocks.
			event = Device.getDevice().getEventQueue().getEvent();
		} catch (IllegalStateException | InterruptedException e) {
			// Both an interrupted wait and an IllegalStateException from the queue reach the
			// caller as -1.
			event = -1;
		}
        synchronized (lock) {
        	waitingThread = null;
    		// an interrupt that came after the event was taken is kept for the next getEvent
    		if (Thread.interrupted()) {
    			interruptPending = true;
    		}
    	}
        return event;
    }

    /**
     * Interrupts the pump.
     */
	public static void interrupt() {
		// Holding the same lock as getEvent means the check on waitingThread and the setting of
		// interruptPending cannot interleave with a thread registering itself.
		synchronized (lock) {
			try {
				// in some rare case the waiting thread is null and a NullPointerException will be thrown on this line
				// in case of NullPointerException, the interrupt must be "retained"
				waitingThread.interrupt();
			} catch (NullPointerException e) {
				// the interrupt is retained
				interruptPending = true;
			}
		}
	}
}
