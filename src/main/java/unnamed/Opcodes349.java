package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes349 {
	/**
	 * Both throw at once, whatever check and obj hold, null obj included.
	 */
	static void opcode349(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode900(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
