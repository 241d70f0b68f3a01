package unnamed;

// A field bag of a sprite target's clip (in the chain MinBounds <- ... <- Pitched, made as Pitched).
// pitch, the pixels from one row to the next, is stored encoded (read as pitch * -1225288771).
class Pitched extends MaxYBounds {
	/**
	 * Write only encoded values here; the raw field is not a count of pixels.
	 */
	int pitch;
}
