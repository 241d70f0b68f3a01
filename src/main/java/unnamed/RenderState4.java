package unnamed;

// A field bag: an object of the program seen through a cast.
class RenderState4 extends Config2 {
	boolean active;
	boolean enabled;
	boolean hasLongValue;
	boolean volume;
}
