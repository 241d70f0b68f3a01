package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes113 {
	/**
	 * Parameter order and type differ between handlers, so each call must match its own signature.
	 */
	static void opcode113(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode261(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj and check.
	 */
	static void opcode846(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
