package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes382 {
	/**
	 * Both throw before reading either argument, for any values.
	 */
	static void opcode382(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode668(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
