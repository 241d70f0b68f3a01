package unnamed;

// A field bag: a slot entry's header; index -1 while no request for it is out.
class Header {
	int index;
	int length;

	static Object e;

	String label;
}
