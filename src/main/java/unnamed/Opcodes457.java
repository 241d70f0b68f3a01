package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes457 {
	/**
	 * True, false and a null obj all reach this throw.
	 */
	static void opcode457(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode655(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
