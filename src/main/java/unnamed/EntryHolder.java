package unnamed;

// A field bag.
class EntryHolder {
	/**
	 * The entry is untyped, so whoever reads it casts it back to the kind that was stored.
	 */
	Object entry;
}
