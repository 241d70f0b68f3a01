package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes400 {
	/**
	 * Both throw on entry, for any byte or boolean check.
	 */
	static void opcode400(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode706(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
