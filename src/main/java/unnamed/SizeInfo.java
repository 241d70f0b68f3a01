package unnamed;

// A field bag: the size of a pixel format, its channels (size, and SizeCounter.count, both stored * 802165571).
class SizeInfo extends SizeCounter {
	/**
	 * Hides SizeCounter.size: the reference's declared type decides which of the two is read.
	 */
	int size;
}
