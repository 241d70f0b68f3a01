package unnamed;

// A field bag: an object of the program seen through a cast.
class ExtraRecord extends ValueRecord {
	/**
	 * 0 until a reader of the record sets it.
	 */
	int secondaryValue;
}
