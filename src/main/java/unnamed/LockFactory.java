package unnamed;

// The slot table ObjectPool2 enters kind-1 tiles in: a table (SlotTable.initTable), one bucket for each of the 32
// tiles ObjectPool2.syncTiles lets in (GlobalCounter stays under 32).
final class LockFactory {
	/**
	 * Built once, when the class first loads.
	 */
	static Object lock = SlotTable.initTable(new Attribute(), 32);
}
