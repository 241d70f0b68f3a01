package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes448 {
	/**
	 * True or false, with any obj, throws the same exception.
	 */
	static void opcode448(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode598(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
