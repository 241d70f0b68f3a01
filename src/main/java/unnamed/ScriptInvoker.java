package unnamed;

// Runs a component's script on the caller's state (OpcodeHandler.executeCallOp): Dispatcher.dispatch under another name.
final class ScriptInvoker {
	static void invoke(Object script, Object state, int check, Object group) {
		Dispatcher.dispatch(script, group, check, state);
	}
}
