package unnamed;

// A field bag of a sprite target's clip (see /tmp/notes/chain.md: MinBounds <- ... <- Pitched, made as Pitched).
// maxX, the right edge (exclusive), is stored encoded (read as maxX * 122981355).
class MaxBounds extends MinBounds {
	int maxX;
}
