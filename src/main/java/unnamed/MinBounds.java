package unnamed;

// A field bag of a sprite target's clip (in the chain MinBounds <- ... <- Pitched, made as Pitched).
// minX, the left column, is stored encoded (read as minX * -1600671209).
class MinBounds {
	int minX;
}
