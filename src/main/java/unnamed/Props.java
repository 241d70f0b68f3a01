package unnamed;

// A field bag (see /tmp/notes/chain.md): an object definition (MapScene): solid 1 draws its wall red.
class Props extends Highlight {
	int solid;
}
