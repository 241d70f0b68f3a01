package unnamed;

// The slot table ObjectPool2 enters kind-1 tiles in.
final class LockFactory {
	static Object lock = SlotTable.class;
}
