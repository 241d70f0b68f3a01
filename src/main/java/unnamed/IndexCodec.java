package unnamed;

// A texture's average colour is kept as a Palette index; these hand it on as the table index.
final class IndexCodec {

	static final int decode(byte guard, int colour) {
		// Keeps the low 16 bits, so 0x12345 gives 0x2345; guard is ignored.
		return colour & 0xffff;
	}

	static final int toColorIndex(byte guard, int colour) {
		return decode(guard, colour);
	}

	static final int toPaletteIndex(byte guard, int colour) {
		return decode(guard, colour);
	}
}
