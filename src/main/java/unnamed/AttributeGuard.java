package unnamed;

// The guard ValueAccess.setValue passes its dummy argument to; it needs no check of its own.
class AttributeGuard {

	/**
	 * The body is empty: reference and check are ignored and nothing is thrown.
	 */
	static void check(Object reference, int check) {
	}
}
