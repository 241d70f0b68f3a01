package unnamed;

// A field bag (see /tmp/notes/chain.md): tileY is a marker's tile y, an underlay's hue times its weight (MapScene).
class Coords extends Location {
	int tileY;
}
