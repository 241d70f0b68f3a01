package unnamed;

// A field bag (see /tmp/notes/chain.md): an object definition (MapScene): its width in tiles.
class Footprint extends Props {
	int width;
}
