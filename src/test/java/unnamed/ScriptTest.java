package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ScriptTest {

	private static Object script(int... opcodes) {
		ByteReader out = new ByteReader(2 + 2 * opcodes.length);
		out.writeShort((byte) 0, opcodes.length);
		for (int op : opcodes) {
			out.writeShort((byte) 0, op);
		}
		out.position = 0;
		return Dispatcher.decodeScript(out);
	}

	private static void pushInt(Object state, int value) {
		((int[]) ((NodeData) state).intValues)[2146386065 * (((CounterHolder) ((Descriptor) state).counters).position += 56393841) - 1] = value;
	}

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
		assertEquals(2, intCount(state));
		assertEquals(7, ((int[]) ((NodeData) state).intValues)[0]);
		assertEquals(1, ((int[]) ((NodeData) state).intValues)[1]);
		assertEquals(1, stringCount(state));
		assertEquals("abcd", ((Object[]) ((ObjectSlots) state).slots)[0]);
	}

	@Test
	void leapYearOpcodeFollowsTheCenturyRules() {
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
		RuntimeException e = assertThrows(RuntimeException.class, () -> Dispatcher.dispatch(script(949), 29128, state));
		assertTrue(e instanceof WrappedException);
		assertSame(RuntimeException.class, e.getCause().getClass());
	}

	@Test
	void callRunsTheCalleeOnTheCallersStateAndReturns() {
		Object[] saved = Arg.entries;
		Object[] group = new Object[3];
		group[2] = script(186);
		Arg.entries = new Object[6];
		Arg.entries[5] = group;
		try {
			Object state = Dispatcher.newState(8);
			pushString(state, "x");
			pushString(state, "y");
			pushInt(state, 5 << 16 | 2);
			// the call handler pops the callee's id (group 5, index 2) and runs it on the same state
			OpcodeHandler.executeCallOp((byte) 0, state);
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
	void definitionStreamFillsTheRecordAndStopsAtZero() {
		ByteReader in = new ByteReader(32);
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

	@Test
	void entityDecoderFillsTheEntityFromItsStream() {
		ByteReader in = new ByteReader(64);
		in.writeByte(2, 1208207843);
		in.writeInt(-1, 0);
		in.writeInt(-1, 5);
		in.writeInt(-1, 0);
		in.writeInt(-1, 9);
		in.writeString((byte) 0, "data");
		in.writeByte(0, 1208207843);
		in.writeString((byte) 0, "label");
		in.writeString((byte) 0, "text");
		in.writeShort((byte) 0, 0);
		in.position = 0;
		Slot entity = new Slot();
		((ComponentHolder) entity).attachment = new RenderState4();
		((CacheFactory) entity).countHolder = new Buffer2();
		((ByteBuffer2) entity).link = new HashKey();
		((Attribute) entity).header = new Config3();
		assertSame(entity, EntityDecoder.decodeObject(entity, in, (byte) -1));
		assertEquals(5L, ((BaseEvent) ((ConfigState) entity).event).timestamp * 3112776523878156459L);
		assertEquals(9L, ((HashKey) ((ByteBuffer2) entity).link).key * 6657421028341938403L);
		assertEquals("data", ((Chain) entity).data);
		assertEquals("label", ((Header) ((Attribute) entity).header).label);
		assertEquals("text", ((Config3) ((Attribute) entity).header).text);
		assertTrue(((Config2) ((ComponentHolder) entity).attachment).hasAttachment);
		assertEquals(0, ((Buffer2) ((CacheFactory) entity).countHolder).size);
		assertEquals(36, in.position * 1208207843);
	}
}
