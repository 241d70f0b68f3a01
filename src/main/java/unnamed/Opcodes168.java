package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes168 {
	/**
	 * Any int check and a null obj end in the same exception.
	 */
	static void opcode168(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode317(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
