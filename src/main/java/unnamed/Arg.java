package unnamed;

final class Arg {
	/**
	 * Null until assigned; no array is allocated here.
	 */
	static Object[] slots;
	// the components, by group (ComponentLookup)
	static Object[] entries;

	static Object[] items;
}
