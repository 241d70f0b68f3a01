package unnamed;

// A field bag (see /tmp/notes/chain.md): an overlay definition (MapScene): tint is its colour (HSL, -1 none).
class Appearance extends Info {
	int tint;
}
