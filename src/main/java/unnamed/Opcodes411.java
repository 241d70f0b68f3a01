package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes411 {
	/**
	 * A null obj or any int check reaches this throw.
	 */
	static void opcode411(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode876(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
