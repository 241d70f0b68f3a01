package unnamed;

// A field bag: a shader binding seen through a cast (StateBinder).
class Item {
	/**
	 * Untyped despite the name; readers cast it to what they expect.
	 */
	Object count;
}
