package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes194 {
	/**
	 * The exception is unchecked, so no caller must declare it.
	 */
	static void opcode194(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode788(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
