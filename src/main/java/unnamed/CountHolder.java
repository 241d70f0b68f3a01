package unnamed;

// A field bag: a slot's holder seen as its count (see Timer).
class CountHolder {
	int count;
	int remaining;
}
