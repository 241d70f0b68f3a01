package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class BwtIndex extends StateTracker {
	/**
	 * These ints start at zero until set; other code reads them through casts.
	 */
	int baseValue;
	int extent;
	int index;
}
