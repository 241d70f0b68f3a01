package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes275 {
	/**
	 * All four throw before reading obj or check, so no argument value gets past the exception.
	 */
	static void opcode275(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode577(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode609(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode759(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
