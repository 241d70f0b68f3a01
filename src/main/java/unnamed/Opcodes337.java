package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes337 {
	/**
	 * All three throw on entry for any check and obj, null obj included.
	 */
	static void opcode337(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode446(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode613(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
