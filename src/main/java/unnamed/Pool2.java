package unnamed;

// The pool of free slots TextTable.acquireSlot takes from (PoolState.freeCount of them).
final class Pool2 {
	/**
	 * Starts null. It is static, so every caller shares one array.
	 */
	static Object[] pool;
}
