package unnamed;

// Runs a component's script on the caller's state (StateHelper.applyState): Dispatcher.dispatch under another name.
final class FieldSetter {
	/**
	 * check goes to the dispatcher unchanged.
	 */
	static void a(Object state, Object entry, Object group, byte check) {
		Dispatcher.dispatch(entry, group, check, state);
	}
	static int size;
}
