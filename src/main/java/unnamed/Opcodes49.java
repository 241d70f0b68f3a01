package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes49 {
	/**
	 * Neither argument is read, so every call throws the same way.
	 */
	static void opcode49(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode394(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
