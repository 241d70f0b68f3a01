package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes38 {
	/**
	 * Both throw for every obj and check, null obj included.
	 */
	static void opcode38(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode422(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
