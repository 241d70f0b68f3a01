package unnamed;

final class Calc {
	// the size of a table made for count entries
	static final int compute(boolean check, int count) {
		// One slot per entry with no spare, so a count of 0 gives 0.
		return count;
	}
}
