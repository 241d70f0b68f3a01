package unnamed;

// A field bag.
class IntArrayHolder {
	/**
	 * Both fields are untyped; each reader casts to what it expects.
	 */
	Object descriptor;
	Object context;
}
