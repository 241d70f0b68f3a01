package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes407 {
	/**
	 * Neither argument is read; null obj throws the same unchecked exception.
	 */
	static void opcode407(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode727(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
