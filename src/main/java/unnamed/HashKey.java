package unnamed;

// A field bag: an object of the program seen through a cast.
class HashKey {
	/**
	 * Plain longs, all zero until a writer sets them.
	 */
	long anchor;
	long hash;
	long key;
	long radiusSq;
	long value;
}
