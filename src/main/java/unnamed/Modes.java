package unnamed;

// The mode Fragment.computeSize hashes with.
final class Modes {
	static int mode;
}
