package unnamed;

// A field bag of a sprite target's clip (in the chain MinBounds <- ... <- Pitched, made as Pitched).
// minY, the top row, is stored encoded (read as minY * 556833529).
class MinYBounds extends MaxBounds {
	int minY;
}
