package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes4 {
	/**
	 * Both throw for every obj and check, and read neither.
	 */
	static void opcode4(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode315(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
