package unnamed;

// A field bag (see /tmp/notes/chain.md): a texture's or a definition's visibility (MapScene).
class Visibility {
	boolean hidden;
}
