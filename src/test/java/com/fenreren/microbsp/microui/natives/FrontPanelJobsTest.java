/*
 * Exercises the LED, input pump and state natives against a front-panel Device built afresh in
 * each test. Tests that run a pump thread wait in waitUntilBlocked, so the event or interrupt
 * arrives only once getEvent is already waiting. The class timeout ends any test whose pump never
 * wakes.
 */
package com.fenreren.microbsp.microui.natives;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import ej.fp.Device;
import ej.fp.event.MicroUIStates;
import ej.fp.widget.MicroUILED;

/**
 * LED, input pump and state natives, called as the host calls them.
 */
@Timeout(10)
class FrontPanelJobsTest {

	@Test
	void ledsAreCountedOnceAndKeepTheirIntensity() {
		Device device = new Device().add(new MicroUILED("0")).add(new MicroUILED("1"));
		// Setting -1 forces a recount on this device. The last assertion shows the count is then
		// kept after a third LED is added.
		NSystemLedsImpl.ledCount = -1;
		assertEquals(2, NSystemLedsImpl.getNbLeds());
		NSystemLedsImpl.setLedIntensityNative(1, 70);
		assertEquals(70, NSystemLedsImpl.getLedIntensityNative(1));
		// An LED that was never set reads 0.
		assertEquals(0, NSystemLedsImpl.getLedIntensityNative(0));
		device.add(new MicroUILED("2"));
		assertEquals(2, NSystemLedsImpl.getNbLeds());
	}

	@Test
	void missingLedIsIgnoredAndReadsZero() {
		new Device().add(new MicroUILED("0"));
		// Index 5 does not exist: the set does nothing, and reading it, or -1, gives 0.
		NSystemLedsImpl.setLedIntensityNative(5, 9);
		assertEquals(0, NSystemLedsImpl.getLedIntensityNative(5));
		assertEquals(0, NSystemLedsImpl.getLedIntensityNative(-1));
	}

	@Test
	void getEventBlocksUntilAnEventIsQueued() throws Exception {
		Device device = new Device();
		assertTrue(NSystemInputPump.initialize());
		int[] got = { 0 };
		Thread pump = new Thread(() -> got[0] = NSystemInputPump.getEvent());
		pump.start();
		waitUntilBlocked(pump);
		// enqueudEvent is the queue's own method name, and the pump should return the same int
		// unchanged.
		device.getEventQueue().enqueudEvent(0x01000005);
		pump.join();
		assertEquals(0x01000005, got[0]);
	}

	@Test
	void interruptWakesTheWaitingPumpWithMinusOne() throws Exception {
		new Device();
		int[] got = { 0 };
		Thread pump = new Thread(() -> got[0] = NSystemInputPump.getEvent());
		pump.start();
		waitUntilBlocked(pump);
		// No event is queued, so the only way out of getEvent is the interrupt, which makes it
		// return -1.
		NSystemInputPump.interrupt();
		pump.join();
		assertEquals(-1, got[0]);
	}

	@Test
	void interruptBeforeWaitingIsKeptForOneGetEventOnly() {
		Device device = new Device();
		NSystemInputPump.interrupt();
		device.getEventQueue().enqueudEvents(new int[] { 7, 8 });
		// The earlier interrupt is answered first without consuming the queue. The queued events
		// then come out in order.
		assertEquals(-1, NSystemInputPump.getEvent());
		assertEquals(7, NSystemInputPump.getEvent());
		assertEquals(8, NSystemInputPump.getEvent());
	}

	@Test
	void initialStateValueIsReadBackPerGeneratorAndState() {
		// Values are keyed by the pair of the first two arguments, a later set overwrites an
		// earlier one, and pairs never set read 0.
		MicroUIStates.setInitialStateValue(40, 2, 9);
		MicroUIStates.setInitialStateValue(41, 2, 3);
		assertEquals(9, NSystemStates.getInitialStateValue(40, 2));
		MicroUIStates.setInitialStateValue(40, 2, 4);
		assertEquals(4, NSystemStates.getInitialStateValue(40, 2));
		assertEquals(3, NSystemStates.getInitialStateValue(41, 2));
		assertEquals(0, NSystemStates.getInitialStateValue(40, 3));
		assertEquals(0, NSystemStates.getInitialStateValue(42, 2));
	}

	private static void waitUntilBlocked(Thread thread) throws InterruptedException {
		// Only an untimed wait reports WAITING, so a pump in a timed wait would keep this loop
		// going until the class timeout.
		while (thread.getState() != Thread.State.WAITING) {
			Thread.sleep(5);
		}
	}
}
