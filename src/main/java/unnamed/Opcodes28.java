package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes28 {
	/**
	 * Each handler here throws for any input, and obj may even be null.
	 */
	static void opcode28(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode158(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode247(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
