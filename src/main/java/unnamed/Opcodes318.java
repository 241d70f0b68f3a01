package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes318 {
	/**
	 * Both throw regardless of check or obj, including a null obj.
	 */
	static void opcode318(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode875(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
