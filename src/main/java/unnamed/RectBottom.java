package unnamed;

// A field bag of a rectangle outline's data (in the chain RectLeft <- ... <- RectStyle, made as RectStyle).
// bottom is stored encoded (read as bottom * 2085453855).
class RectBottom extends RectTop {
	/**
	 * Write bottom only with the encoding its readers undo.
	 */
	int bottom;
}
