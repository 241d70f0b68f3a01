package unnamed;

// The primary source (StringTable2.reset).
final class Sources {
	/**
	 * One slot for the whole program, null until assigned.
	 */
	static Object primary;
}
