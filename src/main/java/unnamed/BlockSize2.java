package unnamed;

// The static size LevelController divides level offsets by (read *1616118309); the first commit names it BlockSize.size, which is also the bag BlockSize's instance field (another encoding), so it stands here.
final class BlockSize2 {
	/**
	 * Zero until set, and dividing by it before then throws ArithmeticException.
	 */
	static int size;
}
