package unnamed;

// A field bag of a rectangle outline's data (in the chain RectLeft <- ... <- RectStyle, made as RectStyle).
// right is stored encoded (read as right * -2145278123).
class RectRight extends RectLeft {
	/**
	 * Write right only with the encoding its readers undo.
	 */
	int right;
}
