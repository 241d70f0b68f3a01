package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes347 {
	/**
	 * All three throw on entry, and no obj or check value avoids the exception.
	 */
	static void opcode347(Object obj, boolean check) {
		throw new UnsupportedOperationException();
	}

	static void opcode645(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}

	static void opcode692(byte check, Object obj) {
		throw new UnsupportedOperationException();
	}
}
