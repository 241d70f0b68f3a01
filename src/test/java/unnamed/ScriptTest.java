/*
 * Drives a script interpreter: opcode lists are encoded into a ByteReader, decoded by
 * Dispatcher.decodeScript and run by Dispatcher.dispatch on a state from Dispatcher.newState,
 * whose integer and string stacks the helpers fill and read. Tests that need callees or items swap
 * the static Arg tables and restore them in finally blocks. Other tests decode hand-written or
 * cached definition and entity streams, checking both the fields filled and the bytes consumed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ScriptTest {

	/**
	 * Writes a short opcode count and one short per opcode into a buffer of exactly that size, so
	 * script(41, 186) fills 6 bytes.
	 */
	private static Object script(int... opcodes) {
		ByteReader out = new ByteReader(2 + 2 * opcodes.length);
		out.writeShort((byte) 0, opcodes.length);
		for (int op : opcodes) {
			out.writeShort((byte) 0, op);
		}
		// The writes leave the position after the data, but decoding must start from the count.
		out.position = 0;
		return Dispatcher.decodeScript(out);
	}

	/**
	 * Advances the integer counter one step and stores the value at the new count minus one, so
	 * pushes fill slots 0, 1, 2 in order; intCount reads the counter the same way.
	 */
	private static void pushInt(Object state, int value) {
		((int[]) ((NodeData) state).intValues)[2146386065 * (((CounterHolder) ((Descriptor) state).counters).position += 56393841) - 1] = value;
	}

	/**
	 * Same scheme for the string counter and the object slots.
	 */
	private static void pushString(Object state, String value) {
		((Object[]) ((ObjectSlots) state).slots)[-194749993 * (((BaseTask) ((Descriptor) state).payload).stringPointer += 981248487) - 1] = value;
	}

	private static int intCount(Object state) {
		return 2146386065 * ((CounterHolder) ((Descriptor) state).counters).position;
	}

	private static int stringCount(Object state) {
		return -194749993 * ((BaseTask) ((Descriptor) state).payload).stringPointer;
	}

	@Test
	void scriptLeavesItsResultsOnTheStacks() {
		Object state = Dispatcher.newState(8);
		pushInt(state, 7);
		pushInt(state, 2024);
		pushString(state, "ab");
		pushString(state, "cd");
		// 41: pops a year, pushes 1 for a leap year; 186: pops two strings, pushes them joined
		Dispatcher.dispatch(script(41, 186), 29128, state);
		// The 7 below the year is untouched, 2024 became 1, and the two strings became one.
		assertEquals(2, intCount(state));
		assertEquals(7, ((int[]) ((NodeData) state).intValues)[0]);
		assertEquals(1, ((int[]) ((NodeData) state).intValues)[1]);
		assertEquals(1, stringCount(state));
		assertEquals("abcd", ((Object[]) ((ObjectSlots) state).slots)[0]);
	}

	@Test
	void leapYearOpcodeFollowsTheCenturyRules() {
		// 2000 and 1900 test the 400 and 100 rules, and 2023 and 2024 the rule of four; -1 must
		// count as leap and -2 not.
		int[] years = {2000, 1900, 2023, 2024, -1, -2};
		int[] leap = {1, 0, 0, 1, 1, 0};
		for (int i = 0; i < years.length; i++) {
			Object state = Dispatcher.newState(4);
			pushInt(state, years[i]);
			Dispatcher.dispatch(script(41), 29128, state);
			assertEquals(leap[i], ((int[]) ((NodeData) state).intValues)[0], "year " + years[i]);
		}
	}

	@Test
	void unknownOpcodeFails() {
		Object state = Dispatcher.newState(4);
		// Opcode 949 has no handler; the failure arrives as a WrappedException whose cause is
		// exactly RuntimeException.
		RuntimeException e = assertThrows(RuntimeException.class, () -> Dispatcher.dispatch(script(949), 29128, state));
		assertTrue(e instanceof WrappedException);
		assertSame(RuntimeException.class, e.getCause().getClass());
	}

	@Test
	void callRunsTheCalleeOnTheCallersStateAndReturns() {
		// Arg.entries is static, so it is saved here and put back in the finally block.
		Object[] saved = Arg.entries;
		Object[] group = new Object[3];
		group[2] = script(186);
		Arg.entries = new Object[6];
		Arg.entries[5] = group;
		try {
			Object state = Dispatcher.newState(8);
			pushString(state, "x");
			pushString(state, "y");
			// The group sits above bit 16 and the index below it: 5 << 16 | 2 is 327682.
			pushInt(state, 5 << 16 | 2);
			// the call handler pops the callee's id (group 5, index 2) and runs it on the same state
			OpcodeHandler.executeCallOp((byte) 0, state);
			// The id was popped, and the callee's join left its one string on the caller's stack.
			assertEquals(0, intCount(state));
			assertEquals(1, stringCount(state));
			assertEquals("xy", ((Object[]) ((ObjectSlots) state).slots)[0]);
			// back in the caller, which goes on with the callee's result
			pushString(state, "z");
			Dispatcher.dispatch(script(186), 29128, state);
			assertEquals("xyz", ((Object[]) ((ObjectSlots) state).slots)[0]);
		} finally {
			Arg.entries = saved;
		}
	}

	@Test
	void wiredHandlersRunCalleesFillTheStacksAndQueueSounds() {
		Object[] savedEntries = Arg.entries;
		Object[] savedItems = Arg.items;
		ObjectSlots typeFive = new ObjectSlots();       // a component of type 5, as ScriptTask.processEntry asks
		typeFive.instructions = ((ComponentHolder) script(186)).instructions;
		StateUpdater2 type = new StateUpdater2();
		type.pendingCount = 5 * 816726355;      // read * -1952470309
		typeFive.slots = type;
		// Groups 1 and 2 each hold, at index 0, a callee made from opcode 186: a script and the
		// type-5 component.
		Arg.entries = new Object[] {null, new Object[] {script(186)}, new Object[] {typeFive}};
		// Opcode 520 pushes only the text before the colon of this payload, as the "name" assert
		// shows.
		Chain item = new Chain();
		Descriptor named = new Descriptor();
		named.payload = "name:rest";
		item.data = new Object[] {named};
		Arg.items = new Object[] {item};
		try {
			Object state = Dispatcher.newState(16);
			ComponentHolder cell = new ComponentHolder();
			cell.f_2 = "cell";
			Slot table = new Slot();
			table.V = new Object[] {null, cell};
			((ObjectTable) state).Bd = table;
			((ScriptValueSource) state).currentValue = 42;
			Mixer.seed = 1496040729; // 9, as StringTable2.applyTransform reads it
			Mixer.count = 0;
			for (String text : new String[] {"v", "w", "x", "y", "z"}) {
				pushString(state, text);
			}
			// The values are used from the end: 2 << 16 and three 1 << 16 are callee ids, then 1
			// picks table slot 1 and 0 picks item 0, 5 is the first sound's id, and 7, 2, 30, 128,
			// 300 are the second sound's id, loops, delay, volume and rate.
			for (int value : new int[] {7, 2, 30, 128, 300, 5, 0, 1, 1 << 16, 1 << 16, 1 << 16, 2 << 16}) {
				pushInt(state, value);
			}
			// 112, 548, 432 and 836 each run the callee (186: join two strings); 447 pushes a table cell, 520 a name;
			// 175 and 926 ask for sounds; 258 and 545 push a value
			Dispatcher.dispatch(script(112, 548, 432, 836, 447, 520, 175, 926, 258, 545), 29128, state);
			assertEquals(3, stringCount(state));
			assertEquals("vwxyz", ((Object[]) ((ObjectSlots) state).slots)[0]);
			assertEquals("cell", ((Object[]) ((ObjectSlots) state).slots)[1]);
			assertEquals("name", ((Object[]) ((ObjectSlots) state).slots)[2]);
			// Every pushed int was used; the two left are the ones pushed by 258 and 545.
			assertEquals(2, intCount(state));
			assertEquals(42, ((int[]) ((NodeData) state).intValues)[0]);
			assertEquals(9, ((int[]) ((NodeData) state).intValues)[1]);
			assertEquals(2, Mixer.count);
			assertEquals(5, Mixer.ids[0]);
			// Sound 5 was given only its id, so its delay of 50 and volume of 255 come from opcode
			// 175 itself.
			assertEquals(50, Mixer.delays[0]);
			assertEquals(255, Mixer.volumes[0]);
			assertEquals(7, Mixer.ids[1]);
			assertEquals(2, Mixer.loops[1]);
			assertEquals(30, Mixer.delays[1]);
			assertEquals(128, Mixer.volumes[1]);
			assertEquals(300, Mixer.rates[1]);
		} finally {
			Arg.entries = savedEntries;
			Arg.items = savedItems;
			Mixer.count = 0;
		}
	}

	@Test
	void scriptSoundPlaysOnceItsDelayHasPassed() {
		DirectoryConfig.cacheDir = new java.io.File("cache");
		client.soundArchive = ResourceLoader.loadResource(false, "sounds.dat", 1 << 26, "");
		StringTable3.filterChain = new AudioFilterChain();
		Mixer.count = 0;
		Object state = Dispatcher.newState(4);
		pushInt(state, 2);
		pushInt(state, 1);                               // the tone: no sound effect
		// Each 175 pops one id, first 1 and then 2, so two sounds are queued.
		Dispatcher.dispatch(script(175, 175), 29128, state);
		client start = new client();
		// Fifty frames only count down the delays, so the filter chain still rewinds to null.
		for (int frame = 0; frame < 50; frame++) {
			start.playQueuedSounds();
		}
		assertEquals(2, Mixer.count, "both wait their 50 frames");
		assertNull(StringTable3.filterChain.rewind());
		start.playQueuedSounds();
		assertEquals(0, Mixer.count, "the tone, no effect, is dropped");
		assertNotNull(StringTable3.filterChain.rewind(), "the effect plays");
	}

	@Test
	void definitionStreamFillsTheRecordAndStopsAtZero() {
		ByteReader in = new ByteReader(32);
		// Each record is an opcode byte and a 4-byte int; opcode 0 ends the stream, so opcode 4
		// and its 99 must stay unread.
		in.writeByte(1, 1208207843);
		in.writeInt(-1, 1234);
		in.writeByte(5, 1208207843);
		in.writeInt(-1, -77);
		in.writeByte(0, 1208207843);
		in.writeByte(4, 1208207843);
		in.writeInt(-1, 99);
		in.position = 0;
		CacheFactory definition = new CacheFactory();
		StateUpdater2 record = new StateUpdater2();
		definition.current = record;
		Dispatcher.runStream(definition, (byte) 0, in);
		assertEquals(1234, ((StateTracker) record).priority * 750864459);
		assertEquals(-77, ((Position) record).x * -1061547419);
		assertEquals(0, ((BlockSize) record).size);
		// 1 + 4 + 1 + 4 + 1 = 11 bytes, up to and including the zero.
		assertEquals(11, in.position * 1208207843);
		// the same stream through the other decoders of definition streams
		in.position = 0;
		StateUpdater2 other = new StateUpdater2();
		definition.current = other;
		StatusHelper.drainKeys(in, -8955, definition);
		assertEquals(1234, ((StateTracker) other).priority * 750864459);
		assertEquals(11, in.position * 1208207843);
		in.position = 0;
		StateUpdater2 third = new StateUpdater2();
		definition.current = third;
		StreamCodec.processStream(false, definition, in);
		assertEquals(-77, ((Position) third).x * -1061547419);
		assertEquals(11, in.position * 1208207843);
	}

	@Test
	void shippedScriptAndDefinitionLoadFromTheCache() {
		DirectoryConfig.cacheDir = new java.io.File("cache");
		// The first file fetched is a script, and the second is a definition stream with the same
		// 1234 and -77 as the hand-built stream above.
		Object archive = ResourceLoader.loadResource(false, "scripts.dat", 1 << 20, "");
		Object state = Dispatcher.newState(8);
		GlobalFlags.b = false;
		// 885 pushes the flag (0), 41 pops it as a year and pushes 1: year 0 is a leap year
		Dispatcher.dispatch(Dispatcher.decodeScript(new ByteReader(DataHolder.fetchBytes(0, 0, archive, (byte) -110))), 29128, state);
		assertEquals(1, intCount(state));
		assertEquals(1, ((int[]) ((NodeData) state).intValues)[0]);
		CacheFactory definition = new CacheFactory();
		StateUpdater2 record = new StateUpdater2();
		definition.current = record;
		Dispatcher.runStream(definition, (byte) 0, new ByteReader(DataHolder.fetchBytes(1, 0, archive, (byte) -110)));
		assertEquals(1234, ((StateTracker) record).priority * 750864459);
		assertEquals(-77, ((Position) record).x * -1061547419);
	}

	// an entity's stream: its flags (bit 2: each entry has an attachment), timestamp 5, key 9, data, label, text and
	// two entries with their labels and sizes
	private static ByteReader entityStream(int flags) {
		ByteReader in = new ByteReader(64);
		// Timestamp and key are each written as two ints, high word 0 and then 5 or 9; strings, a
		// zero byte, a short entry count and the entries follow.
		in.writeByte(flags, 1208207843);
		in.writeInt(-1, 0);
		in.writeInt(-1, 5);
		in.writeInt(-1, 0);
		in.writeInt(-1, 9);
		in.writeString((byte) 0, "data");
		in.writeByte(0, 1208207843);
		in.writeString((byte) 0, "label");
		in.writeString((byte) 0, "text");
		in.writeShort((byte) 0, 2);
		for (int i = 0; i < 2; i++) {
			if ((flags & 2) != 0)
				in.writeString((byte) 0, "a" + i);
			in.writeString((byte) 0, "e" + i);
			in.writeShort((byte) 0, 3 + i);
		}
		in.position = 0;
		return in;
	}

	@Test
	void entityDecoderFillsTheEntityAndItsEntriesFromItsStream() {
		ByteReader in = entityStream(2);
		Slot entity = new Slot();
		assertSame(entity, EntityDecoder.decodeObject(entity, in, (byte) -1));
		assertEquals(5L, ((BaseEvent) ((ConfigState) entity).event).timestamp * 3112776523878156459L);
		assertEquals(9L, ((HashKey) ((ByteBuffer2) entity).link).key * 6657421028341938403L);
		assertEquals("data", ((Chain) entity).data);
		assertEquals("label", ((Header) ((Attribute) entity).header).label);
		assertEquals("text", ((Config3) ((Attribute) entity).header).text);
		Object[] entries = (Object[]) entity.entries;
		assertEquals(2, entries.length);
		for (int i = 0; i < 2; i++) {
			assertEquals("a" + i, ((ComponentHolder) entries[i]).attachment);
			assertEquals("e" + i, ((Header) ((ByteBuffer2) entries[i]).link).label);
			assertEquals(3 + i, ((Buffer2) ((Chain) entries[i]).data).size * 2066985729);
		}
		// Each string takes its characters plus one byte, so 36 bytes precede the entries and each
		// entry adds 5, or 8 with its attachment: 36 + 16 = 52.
		assertEquals(52, in.position * 1208207843);
	}

	@Test
	void entityWithoutTheAttachmentFlagReadsNoAttachments() {
		ByteReader in = entityStream(0);
		Slot entity = new Slot();
		EntityDecoder.decodeObject(entity, in, (byte) -1);
		Object[] entries = (Object[]) entity.entries;
		for (int i = 0; i < 2; i++) {
			assertEquals("e" + i, ((Header) ((ByteBuffer2) entries[i]).link).label);
			assertEquals(3 + i, ((Buffer2) ((Chain) entries[i]).data).size * 2066985729);
		}
		// Without the two 3-byte attachments the count is 52 - 6 = 46.
		assertEquals(46, in.position * 1208207843);
	}
}
