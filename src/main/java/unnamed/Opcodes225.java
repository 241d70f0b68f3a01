package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes225 {
	/**
	 * Any int check, zero included, reaches the throw.
	 */
	static void opcode225(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode535(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
