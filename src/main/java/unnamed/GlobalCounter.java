package unnamed;

// A count kept encoded (writers -= 1304079695 per step, read * -1887979951), and the maker of a table holder.
final class GlobalCounter {
	static int value;

	/**
	 * Hands holder back unchanged; kind, check, size, first and second are not read.
	 */
	static Object register(int kind, int check, int size, int first, int second, Object holder) {
		return holder;
	}
}
