package unnamed;

// A field bag: an object of the program seen through a cast; in the main chain below Wrapper, above ConfigState.
class MarkerA extends Wrapper {
	Object markerA;
	Object markerSource;
	Object owner;
	Object state;
	Object value;
}
