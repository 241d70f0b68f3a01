package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes343 {
	/**
	 * Both throw for any obj and check, null obj included.
	 */
	static void opcode343(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode618(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
