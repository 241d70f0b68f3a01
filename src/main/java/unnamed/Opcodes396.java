package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes396 {
	/**
	 * Both throw on entry, and no argument value avoids the exception.
	 */
	static void opcode396(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode675(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
