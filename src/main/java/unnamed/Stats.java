package unnamed;

// The total StringTable2.reset clears.
final class Stats {
	/**
	 * One static total for the program, zero until assigned.
	 */
	static int total;
}
