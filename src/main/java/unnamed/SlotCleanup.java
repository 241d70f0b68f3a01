package unnamed;

/**
 * release has an empty body, so calling it twice has the same effect as once.
 */
final class SlotCleanup {
	// hands back what CrcTable.takeEntry took off a tile of the grid; nothing else holds it, so nothing is left to undo
	static final void release(Object content, int check, Object grid) {
	}
}
