package unnamed;

// A field bag: an object of the program seen through a cast.
class Holder extends RenderState4 {
	/**
	 * Untyped slot; readers cast it to the kind they expect.
	 */
	Object extra;
}
