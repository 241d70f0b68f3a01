package unnamed;

final class OutlineHook {

	// Runs after an outline of a marked mask is drawn; TileGrid, its only caller, passes no target.
	static final void run(int x, int y, int mode, Object target) {
	}
}
