package unnamed;

// The index of a shared terrain vertex, carried by its cache node (Registry.wrap).
final class VertexIndex {
	/**
	 * A short: an index above 32767 does not fit.
	 */
	short index;
}
