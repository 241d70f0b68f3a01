package unnamed;

// A field bag: the world's settings; cornerSize is the side of a corner wall's box.
class CornerSettings extends PosX {
	int cornerSize;
}
