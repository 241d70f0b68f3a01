package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes451 {
	/**
	 * Arguments are never read, so every call throws the same way.
	 */
	static void opcode451(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode929(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
