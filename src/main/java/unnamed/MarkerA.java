package unnamed;

// A field bag: an object of the program seen through a cast.
class MarkerA {
	Object markerA;
	Object markerSource;
	Object owner;
	Object state;
	Object value;
}
