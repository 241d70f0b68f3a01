package unnamed;

// A list node holding an emitter (Projectile) or a tile (ObjectPool2).
class TileListNode extends RingNode {
	/**
	 * Untyped: readers cast to what the list holds, and a wrong type fails there.
	 */
	Object entry;
	Object item;
}
