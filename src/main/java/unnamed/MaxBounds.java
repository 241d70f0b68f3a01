package unnamed;

// A field bag of a sprite target's clip (in the chain MinBounds <- ... <- Pitched, made as Pitched).
// maxX, the right edge (exclusive), is stored encoded (read as maxX * 122981355).
class MaxBounds extends MinBounds {
	int maxX;
}
