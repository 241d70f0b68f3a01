package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes792 {
	/**
	 * Takes (Object, byte); the arguments play no part in the throw.
	 */
	static void opcode792(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
