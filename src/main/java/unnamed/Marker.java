package unnamed;

class Marker extends RefTracker {
	// the furthest position written, times -5767081572490432197L
	long mark;

	Object entries;
}
