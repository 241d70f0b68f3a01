package unnamed;

// Script opcode handlers (Dispatcher.dispatch); the code does not show what they do, so each fails when reached.
// apply is a helper of Dispatcher.advance, not a handler.
final class Opcodes2 {
	static void opcode2(Object obj, int check) {
		throw new UnsupportedOperationException();
	}

	static void opcode415(Object obj, byte check) {
		throw new UnsupportedOperationException();
	}

	// a sound effect a script asks for (Dispatcher.advance): Mixer.mix under another name
	static void apply(int a, byte check, int b, int c, int d, int e) {
		// Passes all six values on unchanged and in order, check second; exceptions from Mixer.mix
		// propagate.
		Mixer.mix(a, check, b, c, d, e);
	}
}
