package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes124 {
	/**
	 * Parameter order and type differ between handlers, so each call must match its own signature.
	 */
	static void opcode124(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode776(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws for any obj and check.
	 */
	static void opcode783(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}
}
