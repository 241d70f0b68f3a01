package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes373 {
	/**
	 * All three throw on entry, for any boolean, int or byte check, null obj included.
	 */
	static void opcode373(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode627(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode745(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
