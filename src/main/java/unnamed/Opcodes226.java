package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes226 {
	/**
	 * Neither handler reads its arguments before failing.
	 */
	static void opcode226(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode474(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
