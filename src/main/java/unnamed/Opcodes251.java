package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes251 {
	/**
	 * All three throw before any argument is read.
	 */
	static void opcode251(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode389(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode888(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
