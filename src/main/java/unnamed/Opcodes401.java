package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes401 {
	/**
	 * Both throw for every obj and check, null obj included.
	 */
	static void opcode401(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode654(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
