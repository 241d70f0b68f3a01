package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes388 {
	/**
	 * All three throw before reading check or obj, for every value.
	 */
	static void opcode388(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode777(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode826(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
