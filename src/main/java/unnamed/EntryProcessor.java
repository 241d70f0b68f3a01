package unnamed;

// Runs a component's script on the caller's state (ScriptTask.processEntry): Dispatcher.dispatch under another name.
final class EntryProcessor {
	/**
	 * The check passed to the dispatcher is always 0, whatever the caller holds.
	 */
	static void process(Object owner, Object entry, Object group, boolean flag) {
		Dispatcher.dispatch(entry, group, 0, owner);
	}
}
