package unnamed;

// A field bag of a rectangle outline's data (in the chain RectLeft <- ... <- RectStyle, made as RectStyle).
// lineWidth is stored encoded (read as lineWidth * 1202829035).
class RectStyle extends RectColor {
	/**
	 * Write lineWidth only with the encoding its readers undo.
	 */
	int lineWidth;
}
