package unnamed;

// Runs a component's script on the caller's state (ScriptOps2.loadSlot): Dispatcher.dispatch under another name.
final class Drawer {
	static void draw(Object component, byte check, Object group, Object state) {
		// Mind the order: dispatch takes group before check, unlike draw.
		Dispatcher.dispatch(component, group, check, state);
	}
}
