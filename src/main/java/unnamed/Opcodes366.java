package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes366 {
	/**
	 * Both throw unconditionally, whatever obj and check hold, including a null obj.
	 */
	static void opcode366(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode933(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
