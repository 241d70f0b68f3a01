package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes907 {
	/**
	 * Takes (Object, int); the call only throws.
	 */
	static void opcode907(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
