package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes419 {
	/**
	 * Arguments are never read, so every call throws the same way.
	 */
	static void opcode419(int check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
