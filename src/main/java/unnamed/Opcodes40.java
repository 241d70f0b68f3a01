package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes40 {
	/**
	 * Both throw whatever obj and check hold, even a null obj.
	 */
	static void opcode40(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode51(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
