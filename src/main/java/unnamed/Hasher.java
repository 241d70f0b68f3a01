package unnamed;

final class Hasher {

	// the bytes a string takes in a buffer (one a char) plus extra: writeString's zero byte and what is written with it
	static final int hash(int extra, String text) {
		return text.length() + extra;
	}
}
