package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes274 {
	/**
	 * Every handler here throws for any arguments, null obj included, and none reads them.
	 */
	static void opcode274(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode328(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	static void opcode362(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
