package unnamed;

// dispatch runs a component's script on the caller's state (SpriteOps.applyTick): Dispatcher.dispatch under another
// name. draw (ScriptOps2.drawOp): the code does not show what it does, so it fails when reached.
final class Renderer2 {
	// Refreshes a particle pool's tile entry whose tile is still there (ObjectPool2): the code does not show how, so it
	// fails when reached.
	static void refreshTile(byte guard, Object entry) {
		throw new UnsupportedOperationException();
	}

	static void draw(Object target, int mode, int y, int x, boolean enabled, int value, long time) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Reorders the arguments into Dispatcher.dispatch's order: script, group, check, state.
	 */
	static void dispatch(Object script, int check, Object group, Object state) {
		Dispatcher.dispatch(script, group, check, state);
	}
}
