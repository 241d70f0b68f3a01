package unnamed;

// A field bag (see /tmp/notes/chain.md): an object definition's sprite state (MapScene): visible: use hidden to pick the sprite.
class Sprites2 extends Visibility {
	boolean visible;
}
