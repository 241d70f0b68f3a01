package unnamed;

// A field bag (see /tmp/notes/chain.md): an object definition (MapScene): its depth in tiles.
class FootprintY extends Footprint {
	int height;
}
