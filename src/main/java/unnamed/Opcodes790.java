package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
final class Opcodes790 {
	/**
	 * Neither the int nor the object is used before the throw.
	 */
	static void opcode790(int check, Object obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes (Object, byte), the reverse of opcode790's order.
	 */
	static void opcode857(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}
}
