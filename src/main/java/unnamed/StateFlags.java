package unnamed;

// A field bag: an object of the program seen through a cast.
class StateFlags {
	// the table of force models Projectile looks a kind's components up in
	static Object defaultState;
	/**
	 * Per instance, unlike defaultState, whose one static slot serves all.
	 */
	boolean isMarker;
}
