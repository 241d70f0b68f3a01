package unnamed;

// A field bag of a rectangle outline's data (in the chain RectLeft <- ... <- RectStyle, made as RectStyle).
// left is stored encoded (read as left * 396158437).
class RectLeft {
	/**
	 * Write left only with the encoding its readers undo.
	 */
	int left;
}
