package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes488 {
	/**
	 * Both arguments are ignored; each call throws this unchecked exception.
	 */
	static void opcode488(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode509(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
