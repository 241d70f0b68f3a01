package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes354 {
	/**
	 * Both throw on entry whatever obj and check hold, even null.
	 */
	static void opcode354(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode458(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
