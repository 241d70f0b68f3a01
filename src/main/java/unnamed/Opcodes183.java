package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes183 {
	/**
	 * Unchecked exception, so callers need no throws clause or catch.
	 */
	static void opcode183(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode296(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode773(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
