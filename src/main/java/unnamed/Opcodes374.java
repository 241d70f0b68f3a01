package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes374 {
	/**
	 * All three throw before reading check or obj, for every possible value.
	 */
	static void opcode374(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode409(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode905(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
