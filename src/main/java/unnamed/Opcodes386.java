package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes386 {
	/**
	 * All three throw on entry for any check and obj, null obj included.
	 */
	static void opcode386(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode463(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode754(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
