package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes560 {
	/**
	 * A null obj or any int check reaches this throw.
	 */
	static void opcode560(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode948(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
