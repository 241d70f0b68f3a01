package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes211 {
	/**
	 * Throws before reading arguments, so all three handlers fail unconditionally.
	 */
	static void opcode211(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode221(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode617(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
