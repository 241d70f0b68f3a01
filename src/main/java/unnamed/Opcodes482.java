package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes482 {
	/**
	 * Both boolean values and a null obj end here.
	 */
	static void opcode482(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode801(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
