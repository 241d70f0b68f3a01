package unnamed;

// The write index of the particle pool ring (ObjectPool2.reset): stored * 381084589.
final class PoolIndex {
	/**
	 * Holds the index already multiplied. Write it with the same factor or readers get a wrong
	 * index.
	 */
	static int value;
}
