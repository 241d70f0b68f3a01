package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes462 {
	/**
	 * Arguments are ignored, so null obj changes nothing here.
	 */
	static void opcode462(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode892(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
