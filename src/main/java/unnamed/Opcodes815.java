package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes815 {
	/**
	 * The int is ignored; every call throws.
	 */
	static void opcode815(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Same (int, Object) shape as opcode815.
	 */
	static void opcode899(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
