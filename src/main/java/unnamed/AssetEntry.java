package unnamed;

// A field bag: a texture definition seen through a cast (ModelLoader: its format).
class AssetEntry {
	/**
	 * Stays null until set, and ModelLoader reads it through a cast.
	 */
	Object format;
}
