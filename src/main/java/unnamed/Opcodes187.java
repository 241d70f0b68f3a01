package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes187 {
	/**
	 * Leaves all state untouched before throwing.
	 */
	static void opcode187(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode649(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
