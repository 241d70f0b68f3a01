package unnamed;

// A field bag: an object definition's sprite state (MapScene): rotatable: the sprite turns with the object.
class Rotation extends Sprites2 {
	boolean rotatable;
}
