/*
 * Tests the client's network code against a GameServer started in the same process. Before each
 * test, connect() starts a fresh server, connects the client to it and sets the static fields the
 * checks rely on; after each test, close() shuts both down. The tests cover four things: the
 * client cipher matched word by word against the server's reference, the session message read back
 * and deciphered on the server side, the slot request, and readState parsing the four fields of a
 * reply.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.GameServer;

class NetTest {
	static final int SESSION = 14;
	static final int SLOT = 37;

	GameServer server;

	@BeforeEach
	void connect() throws Exception {
		// The client connects to whatever host and port the started server reports, so no fixed
		// port is assumed.
		server = new GameServer(0).start();
		Factory.connect(server.host(), server.port());
		// The opcodes of the messages the server receives are checked against these two values,
		// SESSION and SLOT.
		BitMath.value = SESSION;
		Mode.active = SLOT;
		ClientState.stage = 19 * -924782319;
	}

	@AfterEach
	void close() throws Exception {
		// The client socket is closed before the server, so each test leaves no open connection
		// behind for the next one.
		Factory.socket.close();
		server.close();
	}

	/**
	 * Factory.receive and readState fill the fields of the inner target Slot, so tests read their
	 * results from target, not from the holder.
	 */
	static Object holder() {
		Slot holder = new Slot();
		((CacheFactory) holder).target = new Slot();
		return holder;
	}

	/**
	 * ISO-8859-1 turns each char into exactly one byte, so "alpha\0" becomes six bytes ending in a
	 * zero.
	 */
	static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	@Test
	void theCipherGivesTheReferenceStreamForItsSeed() {
		int[] seed = {0x12345678, -1, 0, 42};
		Object cipher = Factory.cipher(seed);
		GameServer.Isaac reference = new GameServer.Isaac(seed);
		// All 600 words must match the reference at the same index, and the message names the
		// first index that differs.
		for (int i = 0; i < 600; i++) {
			assertEquals(reference.next(), Factory.next(cipher), "word " + i);
		}
		// Two different seeds must give different first words, so the seed is actually used.
		assertNotEquals(new GameServer.Isaac(new int[] {1}).next(), Factory.next(Factory.cipher(new int[] {2})));
	}

	@Test
	void theSessionMessageReachesTheServerEncipheredAndItsReplyFillsTheState() throws Exception {
		// Three calls that differ in stage and in one argument, of which exactly one may reach the
		// server (checked at 250).
		BufferHelper.configureSession("alpha", "beta", 13, 1143046308, true);
		ClientState.stage = 18 * -924782319;
		BufferHelper.configureSession("alpha", "beta", 13, 1143046309, true);
		ClientState.stage = 19 * -924782319;
		BufferHelper.configureSession("alpha", "beta", 13, 1143046309, true);

		List<GameServer.Message> got = server.received(1, 5000);
		assertEquals(1, got.size());
		assertEquals(SESSION, got.get(0).opcode);
		byte[] body = got.get(0).body;
		// The expected plain body: two zero-terminated strings, then byte 13, byte 1 and seven
		// zero bytes.
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		plain.writeBytes(bytes("alpha\0beta\0"));
		plain.write(13);
		plain.write(1);
		plain.writeBytes(new byte[7]);
		assertArrayEquals(plain.toByteArray(), GameServer.decipher(body, 0, server.key()));
		// The body on the wire must differ from the plain bytes, so it was not sent in the clear.
		assertFalse(java.util.Arrays.equals(plain.toByteArray(), body));

		Object holder = holder();
		assertEquals(SESSION, Factory.receive(holder));
		Object state = ((CacheFactory) holder).target;
		// The reply's x field must equal the sum of the body's bytes read unsigned, and its value
		// field must equal the body length.
		int sum = 0;
		for (byte b : body) {
			sum += b & 0xff;
		}
		assertEquals(1, ((RunCounter) state).count * 1838353205);
		assertEquals(SESSION, ((CounterHolder) state).counter * 195052111);
		assertEquals(body.length, ((Buffer2) state).value * 1253781855);
		assertEquals(sum, ((Position) state).x * 1934199173);
	}

	@Test
	void theSlotRequestNamesItsSlotAndIsSentOnlyForAFreeSlot() throws Exception {
		Slot list = new Slot();
		Slot sizes = new Slot();
		((Buffer2) sizes).value = 2 * 2133730207;
		((CacheFactory) list).sizeHolder = sizes;
		Object[] entries = new Object[2];
		for (int i = 0; i < 2; i++) {
			Slot entry = new Slot();
			Header header = new Header();
			// Entry 0's header holds 5 and entry 1's holds -1. The list size is 2, so a request
			// for slot 2 is past the end.
			header.index = i == 0 ? 5 : -1;
			((ByteBuffer2) entry).inner = header;
			((ComponentHolder) entry).component = "slot" + i;
			entries[i] = entry;
		}
		((Slot) list).entries = entries;
		Context.activeList = list;

		ProbeUtil.sendSlotRequest(0, 3);
		ProbeUtil.sendSlotRequest(2, 3);
		ProbeUtil.sendSlotRequest(1, 3);

		// Of the requests for 0, 2 and 1, only slot 1 is sent: a big-endian int 1 followed by its
		// zero-terminated name.
		List<GameServer.Message> got = server.received(1, 5000);
		assertEquals(1, got.size());
		assertEquals(SLOT, got.get(0).opcode);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.writeBytes(new byte[] {0, 0, 0, 1});
		body.writeBytes(bytes("slot1\0"));
		assertArrayEquals(body.toByteArray(), got.get(0).body);
		assertEquals(SLOT, Factory.receive(holder()));
	}

	@Test
	void readStateReadsAllFourFieldsOnlyForItsKey() {
		// Twelve bytes: an int 256, an int -2, then two 16-bit values 0x1234 and 0x8000. The last
		// one is read unsigned, as the check at 315 shows.
		byte[] bytes = {0, 0, 1, 0, -1, -1, -1, -2, 0x12, 0x34, (byte) 0x80, 0};
		Object full = holder();
		ProtocolHandler.readState(new ValueSource(bytes), 303, full);
		Object state = ((CacheFactory) full).target;
		assertEquals(256, ((RunCounter) state).count * 1838353205);
		assertEquals(-2, ((CounterHolder) state).counter * 195052111);
		assertEquals(0x1234, ((Buffer2) state).value * 1253781855);
		assertEquals(0x8000, ((Position) state).x * 1934199173);

		Object part = holder();
		ValueSource source = new ValueSource(bytes);
		// Key 304 reads only the first int. The counter stays 0 and the position stops at 4.
		ProtocolHandler.readState(source, 304, part);
		assertEquals(256, ((RunCounter) ((CacheFactory) part).target).count * 1838353205);
		assertEquals(0, ((CounterHolder) ((CacheFactory) part).target).counter);
		assertEquals(4, source.position * 1208207843);

		// Key 303 needs 12 bytes, so a 6-byte source throws.
		assertThrows(RuntimeException.class, () -> ProtocolHandler.readState(new ValueSource(new byte[6]), 303, holder()));
	}
}
