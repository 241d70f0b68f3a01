package unnamed;

// Runs a component's script on the caller's state (ErrorDispatcher.dispatch): Dispatcher.dispatch under another name.
final class Executor {
	static void execute(Object script, Object group, Object state, byte check) {
		Dispatcher.dispatch(script, group, check, state);
	}
}
