package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes9 {
	/**
	 * Takes (int, Object); it throws.
	 */
	static void opcode9(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The object comes first, unlike opcode9.
	 */
	static void opcode810(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
