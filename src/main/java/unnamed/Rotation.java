package unnamed;

// A field bag (see /tmp/notes/chain.md): an object definition's sprite state (MapScene): rotatable: the sprite turns with the object.
class Rotation extends Sprites2 {
	boolean rotatable;
}
