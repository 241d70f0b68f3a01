package unnamed;

// A field bag (see /tmp/notes/chain.md): an underlay definition's value (MapScene): height is its lightness.
class Height extends WrappedHolder {
	int height;
}
