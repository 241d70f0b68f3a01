package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes539 {
	/**
	 * Any int check and a null obj reach this throw.
	 */
	static void opcode539(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode808(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
