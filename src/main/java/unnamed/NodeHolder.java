package unnamed;

// A list node holding an entry of a particle pool (ObjectPool2).
class NodeHolder extends BaseRange {
	/**
	 * The entry this node carries; ObjectCreator also points the entry's range back at this node.
	 */
	Object value;
}
