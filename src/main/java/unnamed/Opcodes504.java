package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes504 {
	/**
	 * Any byte check with any obj, null included, ends here.
	 */
	static void opcode504(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode877(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
