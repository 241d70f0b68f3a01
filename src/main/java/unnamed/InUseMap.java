package unnamed;

// A field bag.
class InUseMap {
	/**
	 * Both fields are untyped; readers cast them to what they expect.
	 */
	Object state;

	Object slot;
}
