package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes369 {
	/**
	 * Throws unconditionally, so no obj or check value lets it return.
	 */
	static void opcode369(Object obj, int check) {
		throw new UnsupportedOperationException();
	}
}
