package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes313 {
	/**
	 * Neither handler reads its arguments, and both throw for every value.
	 */
	static void opcode313(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode522(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
