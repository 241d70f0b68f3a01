package unnamed;

// Counts of the slot pool (freeCount stored *1281466869, read *-632602019) and its chain list.
final class PoolState {
	/**
	 * The raw int is not the count. Store and read it only through the two factors above.
	 */
	static int freeCount;
	static Object chainList;
}
