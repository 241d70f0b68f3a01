package unnamed;

// The input holder whose key queue the program reads (set when InputBinder attaches its listeners).
final class KeyRegistry {
	static Object active;

	static void register(Object holder, byte check) {
		// A later register replaces the earlier holder; check is ignored.
		active = holder;
	}
}
