package unnamed;

// A field bag (see /tmp/notes/chain.md): the world's settings; cornerSize is the side of a corner wall's box.
class CornerSettings extends PosX {
	int cornerSize;
}
