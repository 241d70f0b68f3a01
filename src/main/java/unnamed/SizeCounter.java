package unnamed;

// A field bag: one object of the program seen through several casts; the classes extend one another in one chain.
class SizeCounter extends Flags {
	int count;
	/**
	 * SizeInfo declares its own size, which hides this one through a SizeInfo reference.
	 */
	int size;
	int step;
}
