package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes856 {
	/**
	 * Takes (Object, int); it throws unconditionally.
	 */
	static void opcode856(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Same shape as opcode856 and the same throw.
	 */
	static void opcode871(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
