package unnamed;

// The owner StringTable2.reset points at the primary source.
final class Targets {
	/**
	 * One static slot for the program, null until assigned.
	 */
	static Object owner;
}
