package unnamed;

// Counters of the bzip2 decoder (Renderer), one object: the classes extend one another down to OriginPointer.
class InUseData extends StateUpdater2 {
	/**
	 * The count of byte values in use, as bzip2 counts them.
	 */
	int nInUse;
}
