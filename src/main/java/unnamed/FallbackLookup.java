package unnamed;

// Where DecoderRegistry.lookup turns when CallGuard.pool has no entry for an id; the first commit gives it no
// body, so it answers -1 (no length known).
class FallbackLookup {

	/**
	 * Always -1, whatever id or context is passed.
	 */
	static int find(int id, int check, Object context) {
		return -1;
	}
}
