package unnamed;

final class ReadyCheck {

	// an entry is ready once it is there to read
	static final boolean check(int check, Object entry, int code) {
		// check and code are not read. Only whether the entry exists counts.
		return entry != null;
	}
}
