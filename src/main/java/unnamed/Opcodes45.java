package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes45 {
	/**
	 * Both boolean values and a null obj end here.
	 */
	static void opcode45(boolean check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
