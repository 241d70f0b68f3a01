package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes441 {
	/**
	 * Any byte check with any obj, null included, ends here.
	 */
	static void opcode441(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode528(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
