package unnamed;

// A field bag of a sprite target's clip (in the chain MinBounds <- ... <- Pitched, made as Pitched).
// maxY, the bottom edge (exclusive), is stored encoded (read as maxY * -839360931).
class MaxYBounds extends MinYBounds {
	int maxY;
}
