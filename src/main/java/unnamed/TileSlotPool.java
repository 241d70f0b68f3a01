package unnamed;

// The ring of released particle pools that ObjectPool2.obtain reuses (MaskTable.masks[ConfigConstants.count] + 1 places).
final class TileSlotPool {
	/**
	 * Starts with 32 null slots; a reader must expect null.
	 */
	static ObjectPool2[] pool = new ObjectPool2[32];
}
