package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes34 {
	/**
	 * Both throw on entry, whatever check and obj hold, null obj included.
	 */
	static void opcode34(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode48(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
