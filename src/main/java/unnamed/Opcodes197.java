package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes197 {
	/**
	 * Any check, including zero or negative, gives the same failure.
	 */
	static void opcode197(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
