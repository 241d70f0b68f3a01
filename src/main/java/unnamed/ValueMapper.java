package unnamed;

final class ValueMapper {

	static final Object map(int check, Object value) {
		// Returns the same object it was given, and null as null.
		return value;
	}

	// the same for an int value (ScriptOps2.storeSlot)
	static final int map(int check, int value) {
		return value;
	}
}
