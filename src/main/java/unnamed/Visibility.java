package unnamed;

// A field bag: a texture's or a definition's visibility (MapScene).
class Visibility {
	/**
	 * False by default, so an object that never sets it counts as visible.
	 */
	boolean hidden;
}
