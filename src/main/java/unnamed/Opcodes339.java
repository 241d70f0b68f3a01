package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes339 {
	/**
	 * Both throw unconditionally, so no argument value lets either return.
	 */
	static void opcode339(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode340(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
