package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes90 {
	/**
	 * Takes (Object, int); it throws.
	 */
	static void opcode90(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (byte, Object); the order is reversed from opcode90.
	 */
	static void opcode145(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (Object, int) like opcode90.
	 */
	static void opcode195(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (byte, Object) like opcode145; it also throws.
	 */
	static void opcode838(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
