package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes239 {
	/**
	 * Both handlers throw without reading obj or check.
	 */
	static void opcode239(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode525(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
