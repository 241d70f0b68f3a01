package unnamed;

// The 2D clip's top edge (first row), stored encoded: write v * -1482564251, read depth * (its inverse).
final class ClipMinY {
	/**
	 * ClipTop.value is a separate field. A write here must also be made there, or the two readers
	 * disagree.
	 */
	static int depth;
}
