package unnamed;

final class FlagReader {

	// the flags of an entry are kept by the entry itself
	static final Object read(int check, Object entry) {
		// check plays no part in the result; a null entry gives null.
		return entry;
	}
}
