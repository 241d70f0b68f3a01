package unnamed;

// A field bag of a rectangle outline's data (in the chain RectLeft <- ... <- RectStyle, made as RectStyle).
// top is stored encoded (read as top * 1472771205).
class RectTop extends RectRight {
	/**
	 * Write top only with the encoding its readers undo.
	 */
	int top;
}
