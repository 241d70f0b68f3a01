package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes497 {
	/**
	 * True or false check, with any obj, reaches this throw.
	 */
	static void opcode497(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode870(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
