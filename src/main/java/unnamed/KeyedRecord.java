package unnamed;

// A field bag: an object of the program seen through a cast.
class KeyedRecord extends TypedRecord {
	/**
	 * An int key, zero until set.
	 */
	int key;
}
