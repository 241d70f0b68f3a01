package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes342 {
	/**
	 * Both throw before reading check or obj, for every value.
	 */
	static void opcode342(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode837(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
