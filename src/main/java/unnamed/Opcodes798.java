package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes798 {
	/**
	 * Takes (Object, int); both are unread before the throw.
	 */
	static void opcode798(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (boolean, Object), a different shape from opcode798.
	 */
	static void opcode943(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
