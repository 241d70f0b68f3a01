package unnamed;

// A node of MapScene's area cache: node is the area.
class Entry extends Tag {
	/**
	 * Both fields are plain Object, so each reader casts them to the type it expects.
	 */
	Object node;
	// a shader binding's parameter (StateBinder)
	Object entry;
}
