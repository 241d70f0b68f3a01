package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes79 {
	/**
	 * Takes (byte, Object); the arguments are never read.
	 */
	static void opcode79(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (int, Object); this one also throws on every call.
	 */
	static void opcode234(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Same (byte, Object) shape as opcode79, and the same throw.
	 */
	static void opcode467(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Nothing is read before the exception is thrown.
	 */
	static void opcode629(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
