package unnamed;

// The ring of active tile pools (ObjectPool2.init adds each pool) and the update ObjectGuards.renderState asks of
// them; the first commit gives update no body.
class ActiveTiles {
	static Object list = CircularList.initList(new ByteBuffer2());

	/**
	 * The body is empty, so calling it at any time has no effect.
	 */
	static void update(int plane, int x, Object level, int y, int priority, int total) {
	}
}
