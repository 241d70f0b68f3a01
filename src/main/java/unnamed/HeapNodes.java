package unnamed;

// Makes a heap entry of QueueView ready: its slot holds the entry's heap index (Buffer2.value, stored *2026057047).
class HeapNodes {

	/**
	 * Throws ClassCastException unless node is a ComponentHolder.
	 */
	static void init(Object node) {
		((ComponentHolder) node).slot = new Buffer2();
	}
}
