package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;

// The server connection: made by connect (the start names the host and port in its settings), reached by the
// message writers through create/obtain and BitCount.instance (a Config whose setting, handle and key are the
// outgoing stream cipher).
final class Factory {
	// the session key: it enciphers the session message (ByteReader.encodeRange) and seeds both stream ciphers
	static int[] key;
	static Socket socket;
	// the stream cipher of the server's replies
	static Object inbound;

	/**
	 * create and obtain both return the same connection object, and neither looks at check.
	 */
	static final Object create(byte check) {
		return BitCount.instance;
	}

	static final Object obtain(byte check) {
		return BitCount.instance;
	}

	// opens the connection and sends the session key, which both ends seed their stream ciphers with
	static final void connect(String host, int port) throws IOException {
		// Each connect makes a fresh key, and its four ints go out first as 16 big-endian bytes.
		key = new int[4];
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < key.length; i++) {
			key[i] = random.nextInt();
		}
		socket = new Socket(host, port);
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		for (int i = 0; i < key.length; i++) {
			out.writeInt(key[i]);
		}
		out.flush();
		// Both ciphers are seeded from the same key but are separate objects, so each keeps its
		// own place in its stream.
		Object outgoing = cipher(key);
		Config connection = new Config();
		// All three fields point at the one outgoing cipher, so a word drawn through any of them
		// advances all three.
		connection.setting = outgoing;
		connection.handle = outgoing;
		connection.key = outgoing;
		BitCount.instance = connection;
		inbound = cipher(key);
	}

	// reads one reply: its opcode (less the next word of the incoming cipher), its size, and its body, which
	// ProtocolHandler.readState reads into holder; returns the opcode
	static final int receive(Object holder) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		// Subtraction binds before the mask, so this is (byte - word) mod 256. Example: byte 3 and
		// word 0x105 give 254.
		int opcode = in.readUnsignedByte() - next(inbound) & 0xff;
		// The size is a single unsigned byte, so a body holds at most 255 bytes; readFully throws
		// EOFException if the stream ends first.
		byte[] body = new byte[in.readUnsignedByte()];
		in.readFully(body);
		ProtocolHandler.readState(new ValueSource(body), 303, holder);
		return opcode;
	}

	// a stream cipher seeded with up to 256 words: a StateUpdater2 (pendingCount, stored times 885475253, outputs left)
	// whose words are Animation.buffer, whose outputs are Mesh.output and whose three running values (Position.x,
	// Descriptor.seed, RunCounter.count) are in Model.data; StateUpdater2.releaseSlots is its round
	static final Object cipher(int[] seed) {
		StateUpdater2 cipher = new StateUpdater2();
		int[] words = new int[256];
		int[] outputs = new int[256];
		// Up to 256 seed words fill the front of outputs and the rest start at 0; a longer seed
		// makes arraycopy throw.
		System.arraycopy(seed, 0, outputs, 0, seed.length);
		int[] mix = new int[8];
		// Every mix word starts equal, and four scrambles spread them before any seed is added.
		for (int i = 0; i < 8; i++) {
			mix[i] = 0x9e3779b9;
		}
		for (int i = 0; i < 4; i++) {
			mix(mix);
		}
		// The first pass folds in the seed from outputs, and the second folds in the words the
		// first pass wrote.
		for (int pass = 0; pass < 2; pass++) {
			int[] from = pass == 0 ? outputs : words;
			// Eight words at a time: 32 blocks of 8 cover all 256.
			for (int i = 0; i < 256; i += 8) {
				for (int j = 0; j < 8; j++) {
					mix[j] += from[i + j];
				}
				mix(mix);
				System.arraycopy(mix, 0, words, i, 8);
			}
		}
		((Animation) cipher).buffer = words;
		((Mesh) cipher).output = outputs;
		((Model) cipher).data = new Slot();
		// The first round runs now, so outputs already hold cipher words before next is first
		// called.
		StateUpdater2.releaseSlots(cipher, Tables.values[378]);
		cipher.pendingCount = 256 * 885475253;
		return cipher;
	}

	// the next word of a stream cipher made by cipher; a round makes 256 more when they are used up
	static final int next(Object cipher) {
		StateUpdater2 state = (StateUpdater2) cipher;
		// When the count runs out, a new round refills all 256 outputs before any word is read.
		if (state.pendingCount * 39628445 == 0) {
			StateUpdater2.releaseSlots(state, Tables.values[378]);
			state.pendingCount = 256 * 885475253;
		}
		// The count goes down, so outputs are taken from index 255 towards 0.
		state.pendingCount -= 885475253;
		return ((int[]) ((Mesh) state).output)[state.pendingCount * 39628445];
	}

	/**
	 * One scramble of the eight words: each word feeds the next ones, with shifts 11, 2, 8, 16,
	 * 10, 4, 8 and 9 in turn.
	 */
	private static void mix(int[] m) {
		m[0] ^= m[1] << 11;
		m[3] += m[0];
		m[1] += m[2];
		m[1] ^= m[2] >>> 2;
		m[4] += m[1];
		m[2] += m[3];
		m[2] ^= m[3] << 8;
		m[5] += m[2];
		m[3] += m[4];
		m[3] ^= m[4] >>> 16;
		m[6] += m[3];
		m[4] += m[5];
		m[4] ^= m[5] << 10;
		m[7] += m[4];
		m[5] += m[6];
		m[5] ^= m[6] >>> 4;
		m[0] += m[5];
		m[6] += m[7];
		m[6] ^= m[7] << 8;
		m[1] += m[6];
		m[7] += m[0];
		m[7] ^= m[0] >>> 9;
		m[2] += m[7];
		m[0] += m[1];
	}
}
