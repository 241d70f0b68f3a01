package unnamed;

// A field bag: an object definition (MapScene): highlightColor is its map marker id (-1 none), a path's highlight.
class Highlight extends ModelInfo {
	/**
	 * Compare against -1 before using it as a marker id.
	 */
	int highlightColor;
}
