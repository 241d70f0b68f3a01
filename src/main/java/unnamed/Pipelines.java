package unnamed;

// The active pipeline StringTable2.reset points at the shared vertices.
final class Pipelines {
	/**
	 * Static, so every reader sees the one active pipeline.
	 */
	static Object active;
}
