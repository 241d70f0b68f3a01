package unnamed;

final class Indexer {
	// The Palette index of a 16-bit HSL colour: the colour itself.
	static int index(byte guard, int hsl) {
		// Identity: HSL 0x1234 gives index 0x1234; guard is ignored.
		return hsl;
	}
}
