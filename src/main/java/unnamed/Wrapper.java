package unnamed;

// Wraps a node for TextCodec.wrapChecked; MapScene reads the node back as def. Also a field bag in the main chain, below
// BwtIndex, above MarkerA: an object definition (ResourceCache.loadOrCreate) is read by MapScene as a Wrapper, its def
// the record the map draws it from (InputSource.prepare).
class Wrapper extends BwtIndex {
	Object def;

	Wrapper() {
	}

	/**
	 * The no-argument constructor leaves def null; this one stores the node as given.
	 */
	Wrapper(Object def) {
		this.def = def;
	}
}
