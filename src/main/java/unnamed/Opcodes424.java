package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes424 {
	/**
	 * Arguments are ignored, so every int check throws the same way.
	 */
	static void opcode424(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode615(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
