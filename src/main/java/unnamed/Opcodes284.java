package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes284 {
	/**
	 * Each of these throws before touching obj or check, whatever their values.
	 */
	static void opcode284(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode478(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode701(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
