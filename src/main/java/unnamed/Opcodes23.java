package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes23 {
	/**
	 * All three throw immediately, ignoring argument values.
	 */
	static void opcode23(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode493(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode652(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
