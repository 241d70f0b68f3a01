package unnamed;

// Another name for IndexCodec.decode.
final class ColorConverter {

	static final int toTableIndex(byte guard, int colour) {
		return IndexCodec.decode(guard, colour);
	}
}
