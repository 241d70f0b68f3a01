package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes554 {
	/**
	 * Any int check, zero or negative, reaches this throw.
	 */
	static void opcode554(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
