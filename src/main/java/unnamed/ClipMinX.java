package unnamed;

// The 2D clip's left edge (first column), stored encoded: write v * -1178847203, read value * (its inverse).
class ClipMinX {
	/**
	 * ClipLeft.value is this same static field. Read it only through the inverse multiplier.
	 */
	static int value;
}
