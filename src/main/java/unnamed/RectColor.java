package unnamed;

// A field bag of a rectangle outline's data (in the chain RectLeft <- ... <- RectStyle, made as RectStyle).
// color is stored encoded (read as color * -1782373691).
class RectColor extends RectBottom {
	/**
	 * Write color only with the encoding its readers undo.
	 */
	int color;
}
