package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes434 {
	/**
	 * True or false, with any obj, reaches the same throw.
	 */
	static void opcode434(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode594(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
