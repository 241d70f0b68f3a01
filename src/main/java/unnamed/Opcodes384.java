package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes384 {
	/**
	 * Both throw for every obj and check, null obj included.
	 */
	static void opcode384(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode414(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
