package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes111 {
	/**
	 * Neither argument is read; the call throws before obj is touched.
	 */
	static void opcode111(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
