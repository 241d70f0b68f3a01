package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes240 {
	/**
	 * Each handler throws first; no argument value changes the result.
	 */
	static void opcode240(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode335(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode551(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
