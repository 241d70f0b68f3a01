package unnamed;

// A field bag: an object of the program seen through a cast.
class RenderState4 {
	boolean active;
	boolean enabled;
	Object hasLongValue;
	boolean volume;
}
