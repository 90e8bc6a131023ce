/*
 * Posts events through each MicroUI event generator and checks the words that NSystemInputPump
 * reads back, in order. Generator ids come from system properties that are set once for the class,
 * and each test gets a new Device first. Each word holds the generator id in its top byte and the
 * generator's data below it. Pointer and touch actions post two words each, and generic sends post
 * a header word before their data. Sends to an unknown generator name are logged to FrontPanel.out
 * and queue nothing.
 */
package ej.fp.event;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.fenreren.microbsp.microui.natives.NSystemInputPump;

import ej.fp.Device;
import ej.fp.FrontPanel;

/**
 * Event generators of the front panel: the words they post, read back through the input pump.
 */
@Timeout(10)
class MicroUIEventsTest {

	private static final String PREFIX = "com.fenreren.microbsp.microui.io.eventgenerator.";
	private static final String[] TAGS = { "BUTTONS", "COMMANDS", "POINTER", "TOUCH", "STATES", "CUSTOM" };
	/**
	 * Index-aligned with TAGS: BUTTONS gets id 1 and CUSTOM gets 0x89, which is why custom words
	 * start with 0x89.
	 */
	private static final int[] IDS = { 1, 2, 3, 4, 5, 0x89 };

	@BeforeAll
	static void setIds() {
		for (int i = 0; i < TAGS.length; i++) {
			// A name with no property, such as NONE, counts as an unknown generator.
			System.setProperty(PREFIX + TAGS[i], Integer.toString(IDS[i]));
		}
	}

	@AfterAll
	static void clearIds() {
		for (String tag : TAGS) {
			// Removes the ids again so that later test classes in the same JVM do not see them.
			System.clearProperty(PREFIX + tag);
		}
	}

	@BeforeEach
	void newDevice() {
		// The new device becomes the current one with its own empty event queue, so each test
		// starts with no queued words.
		new Device();
	}

	private static void assertEvents(int... expected) {
		for (int word : expected) {
			// Takes one word per expected value, in order; if the pump waits for a word that never
			// comes, the 10-second class timeout ends the test.
			assertEquals(word, NSystemInputPump.getEvent());
		}
	}

	@Test
	void buttons() {
		MicroUIButtons.sendPressedEvent(5);
		MicroUIButtons.sendReleasedEvent(5);
		MicroUIButtons.sendLongEvent(5);
		MicroUIButtons.sendRepeatedEvent(0x105);
		// The byte below the id is the action (0 press, 1 release, 2 long, 3 repeat) and the low
		// bytes hold the button, so the repeat of 0x105 comes back as 5.
		assertEvents(0x01000005, 0x01010005, 0x01020005, 0x01030005);
	}

	@Test
	void command() {
		MicroUICommand.sendEvent(MicroUICommand.SELECT);
		MicroUICommand.sendEvent(0x10016);
		// SELECT is posted as 6, and 0x10016 loses its top bits to come back as 0x16.
		assertEvents(0x02000006, 0x02000016);
	}

	@Test
	void pointer() {
		MicroUIPointer.sendPressedEvent(1, 10, 20, true);
		MicroUIPointer.sendReleasedEvent(1);
		MicroUIPointer.sendMovedEvent(-1, 20, false);
		// The first word of each pair has x in its low 16 bits, so -1 shows as 0xFFFF; the second
		// has the action (1 press, 2 release, 0 move) in its top byte, then the button, then y.
		assertEvents(0x0300000A, 0x01010014, 0x03010000, 0x02010000, 0x0301FFFF, 0x00000014);
	}

	@Test
	void touch() {
		MicroUITouch.sendPressedEvent(10, 20);
		MicroUITouch.sendMovedEvent(11, 21);
		MicroUITouch.sendReleasedEvent();
		// Touch uses the same two-word layout under id 4, always with button 0.
		assertEvents(0x0400000A, 0x01000014, 0x0400000B, 0x00000015, 0x04010000, 0x02000000);
	}

	@Test
	void states() {
		// state in the second byte, value in the first
		MicroUIStates.sendStateEvent(3, 1);
		MicroUIStates.sendStateEvent("STATES", 0, 250);
		assertEvents(0x05000301, 0x050000FA);
	}

	@Test
	void genericSendsAHeaderWithTheWordCount() {
		MicroUIGeneric.sendEvent("CUSTOM", 0xFFFFFFFF);
		int[] words = { 1, 2, 3 };
		MicroUIGeneric.sendEvents("CUSTOM", words);
		MicroUIGeneric.sendEvents("CUSTOM", new int[0]);
		// A header with id 0x89 and the word count comes first, so the empty array posts
		// 0x89000000 alone; the caller's array is left unchanged.
		assertEvents(0x89000001, 0xFFFFFFFF, 0x89000003, 1, 2, 3, 0x89000000);
		assertArrayEquals(new int[] { 1, 2, 3 }, words);
	}

	@Test
	void eventGeneratorBuildsSplitsAndAdds() {
		// Keeps the low byte of the type and the low 24 bits of the data: 0x103 with 0x1000005
		// gives 0x03000005.
		assertEquals(0x03000005, MicroUIEventGenerator.buildEvent(0x103, 0x1000005));
		assertEquals(0x89000004, MicroUIEventGenerator.buildEvent("CUSTOM", 4));
		assertEquals(0x89, MicroUIEventGenerator.getType(0x89000001));
		assertEquals(1, MicroUIEventGenerator.getData(0x89000001));
		assertThrows(IllegalArgumentException.class, () -> MicroUIEventGenerator.buildEvent("NONE", 1));
		// A property that is not a number also makes the name unusable, and the finally block
		// removes it even if the assertion fails.
		System.setProperty(PREFIX + "NONE", "x");
		try {
			assertThrows(IllegalArgumentException.class, () -> MicroUIEventGenerator.addEvent("NONE", 1));
		} finally {
			System.clearProperty(PREFIX + "NONE");
		}
		MicroUIEventGenerator.addEvent(7, 8);
		MicroUIEventGenerator.addEvent("BUTTONS", 9);
		// addEvents queues its words as they are, with no header.
		MicroUIEventGenerator.addEvents(new int[] { 10, 11 });
		assertEvents(0x07000008, 0x01000009, 10, 11);
	}

	@Test
	void unknownGeneratorIsLoggedAndNothingIsPosted() {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// FrontPanel.out is shared static state, so it is swapped for a buffer and restored in the
		// finally block.
		PrintStream out = FrontPanel.out;
		FrontPanel.out = new PrintStream(log, true);
		try {
			MicroUIButtons.sendPressedEvent("NONE", 5);
			MicroUICommand.sendEvent("NONE", MicroUICommand.SELECT);
			MicroUIPointer.sendReleasedEvent("NONE", 1);
			MicroUITouch.sendPressedEvent("NONE", 10, 20);
			MicroUIStates.sendStateEvent("NONE", 2, 1);
			MicroUIGeneric.sendEvents("NONE", new int[] { 0xA, 0xB });
		} finally {
			FrontPanel.out = out;
		}
		assertEquals(String.join(System.lineSeparator(),
				"[ej.fp.event.MicroUIButtons] press button 5 (NONE)",
				"[ej.fp.event.MicroUICommand] command 0x6 (NONE)",
				"[ej.fp.event.MicroUIPointer] release button 1 (NONE)",
				"[ej.fp.event.MicroUIPointer] press button 0 at 10,20 (NONE)",
				"[ej.fp.event.MicroUIStates] state 2 value 1 (NONE)",
				"[ej.fp.event.MicroUIGeneric] send events : {0xa, 0xb} (NONE)", ""), log.toString());
		// Because 42 is the first word read, none of the six sends above queued anything.
		MicroUIEventGenerator.addEvent(42);
		assertEvents(42);
	}
}
