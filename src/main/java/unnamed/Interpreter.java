package unnamed;

// Runs a component's script on the caller's state (VmOps.dispatchOp): Dispatcher.dispatch under another name.
final class Interpreter {
	static void execute(Object script, int check, Object state, Object group) {
		// The argument order changes: group moves ahead of check and state.
		Dispatcher.dispatch(script, group, check, state);
	}
}
