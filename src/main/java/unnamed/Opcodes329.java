package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes329 {
	/**
	 * All three throw on entry, whatever obj and check hold, null obj included.
	 */
	static void opcode329(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode603(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode635(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
