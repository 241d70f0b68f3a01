package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes322 {
	/**
	 * Throws on entry whatever check and obj hold, even null.
	 */
	static void opcode322(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
