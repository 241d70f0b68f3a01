// Stand-in for the game server, a host that can't be had here (not part of the client). It listens on the loopback
// address only, on the port it is given (0: any free one), and talks to the client as the client frames it:
//  - first the client's session key (4 ints), which both ends seed their stream ciphers with (ISAAC, one cipher each way);
//  - then messages: an opcode byte plus the next word of the cipher, a size byte, and size bytes of body;
//  - each message is answered with one reply, framed the same way with the stand-in's own cipher, opcode the one it got,
//    body: int messages received so far, int that opcode, short body size, short sum of the body bytes.
// Run on its own: java -cp target/classes server.GameServer PORT  (or -Dserver.port=PORT).
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public final class GameServer implements Runnable {

	// one message as received: its opcode (with the cipher word taken off) and its body
	public static final class Message {
		public final int opcode;
		public final byte[] body;

		Message(int opcode, byte[] body) {
			this.opcode = opcode;
			this.body = body;
		}
	}

	private final ServerSocket listener;
	private final List<Message> received = new ArrayList<>();
	private volatile int[] key;

	public GameServer(int port) throws IOException {
		listener = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 0);
		GameServer server = new GameServer(port);
		System.out.println("listening on " + server.host() + ":" + server.port());
		server.run();
	}

	public String host() {
		return listener.getInetAddress().getHostAddress();
	}

	public int port() {
		return listener.getLocalPort();
	}

	// starts serving on a daemon thread
	public GameServer start() {
		Thread thread = new Thread(this, "game server stand-in");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public void close() throws IOException {
		listener.close();
	}

	// the session key of the last connection
	public int[] key() {
		return key;
	}

	// the messages received so far; waits up to timeout ms for count of them
	public List<Message> received(int count, long timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		synchronized (received) {
			while (received.size() < count && System.currentTimeMillis() < end) {
				received.wait(Math.max(1, end - System.currentTimeMillis()));
			}
			return new ArrayList<>(received);
		}
	}

	public void run() {
		while (!listener.isClosed()) {
			try (Socket socket = listener.accept()) {
				serve(socket);
			} catch (IOException ex) {
				// the client left or the stand-in was closed
			}
		}
	}

	private void serve(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		int[] seed = new int[4];
		for (int i = 0; i < seed.length; i++) {
			seed[i] = in.readInt();
		}
		key = seed;
		Isaac incoming = new Isaac(seed);
		Isaac outgoing = new Isaac(seed);
		int count = 0;
		while (true) {
			int first = in.read();
			if (first < 0) {
				return;
			}
			int opcode = first - incoming.next() & 0xff;
			byte[] body = new byte[in.readUnsignedByte()];
			in.readFully(body);
			synchronized (received) {
				received.add(new Message(opcode, body));
				count = received.size();
				received.notifyAll();
			}
			int sum = 0;
			for (byte b : body) {
				sum += b & 0xff;
			}
			out.writeByte(opcode + outgoing.next());
			out.writeByte(12);
			out.writeInt(count);
			out.writeInt(opcode);
			out.writeShort(body.length);
			out.writeShort(sum);
			out.flush();
		}
	}

	// deciphers the whole 8-byte blocks of body from start on (XTEA, 32 rounds) under key, as the client's session
	// message is enciphered
	public static byte[] decipher(byte[] body, int start, int[] key) {
		byte[] plain = body.clone();
		for (int at = start; at + 8 <= plain.length; at += 8) {
			int v0 = getInt(plain, at);
			int v1 = getInt(plain, at + 4);
			int sum = 0x9e3779b9 * 32;
			for (int round = 0; round < 32; round++) {
				v1 -= (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + key[(sum >>> 11) & 3]);
				sum -= 0x9e3779b9;
				v0 -= (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + key[sum & 3]);
			}
			putInt(plain, at, v0);
			putInt(plain, at + 4, v1);
		}
		return plain;
	}

	private static int getInt(byte[] b, int at) {
		return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | b[at + 3] & 0xff;
	}

	private static void putInt(byte[] b, int at, int v) {
		b[at] = (byte) (v >> 24);
		b[at + 1] = (byte) (v >> 16);
		b[at + 2] = (byte) (v >> 8);
		b[at + 3] = (byte) v;
	}

	// the ISAAC stream cipher (Bob Jenkins' public-domain generator), seeded as its reference randinit does
	public static final class Isaac {
		private final int[] mem = new int[256];
		private final int[] results = new int[256];
		private int a;
		private int b;
		private int c;
		private int count;

		public Isaac(int[] seed) {
			System.arraycopy(seed, 0, results, 0, seed.length);
			int[] m = new int[8];
			java.util.Arrays.fill(m, 0x9e3779b9);
			for (int i = 0; i < 4; i++) {
				mix(m);
			}
			for (int pass = 0; pass < 2; pass++) {
				int[] from = pass == 0 ? results : mem;
				for (int i = 0; i < 256; i += 8) {
					for (int j = 0; j < 8; j++) {
						m[j] += from[i + j];
					}
					mix(m);
					System.arraycopy(m, 0, mem, i, 8);
				}
			}
			round();
			count = 256;
		}

		public int next() {
			if (count == 0) {
				round();
				count = 256;
			}
			return results[--count];
		}

		private void round() {
			b += ++c;
			for (int i = 0; i < 256; i++) {
				int x = mem[i];
				switch (i & 3) {
					case 0: a ^= a << 13; break;
					case 1: a ^= a >>> 6; break;
					case 2: a ^= a << 2; break;
					default: a ^= a >>> 16;
				}
				a += mem[(i + 128) & 255];
				int y = mem[(x >>> 2) & 255] + a + b;
				mem[i] = y;
				b = mem[(y >>> 10) & 255] + x;
				results[i] = b;
			}
		}

		private static void mix(int[] m) {
			m[0] ^= m[1] << 11; m[3] += m[0]; m[1] += m[2];
			m[1] ^= m[2] >>> 2; m[4] += m[1]; m[2] += m[3];
			m[2] ^= m[3] << 8; m[5] += m[2]; m[3] += m[4];
			m[3] ^= m[4] >>> 16; m[6] += m[3]; m[4] += m[5];
			m[4] ^= m[5] << 10; m[7] += m[4]; m[5] += m[6];
			m[5] ^= m[6] >>> 4; m[0] += m[5]; m[6] += m[7];
			m[6] ^= m[7] << 8; m[1] += m[6]; m[7] += m[0];
			m[7] ^= m[0] >>> 9; m[2] += m[7]; m[0] += m[1];
		}
	}
}
