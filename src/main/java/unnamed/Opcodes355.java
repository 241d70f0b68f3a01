package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes355 {
	/**
	 * Both throw before reading check or obj, for any values.
	 */
	static void opcode355(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode556(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
