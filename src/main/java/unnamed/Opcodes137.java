package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes137 {
	/**
	 * Neither argument is read; each handler throws before obj is touched.
	 */
	static void opcode137(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode860(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
