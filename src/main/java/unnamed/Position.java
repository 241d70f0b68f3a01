package unnamed;

// A field bag (see /tmp/notes/chain.md): at the top of the main chain, above RunCounter.
class Position extends ConfigState {
	int x;
}
