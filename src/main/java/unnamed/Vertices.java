package unnamed;

// The shared vertices (StringTable2.reset).
final class Vertices {
	/**
	 * One shared object for the whole program, null until reset sets it.
	 */
	static Object shared;
}
