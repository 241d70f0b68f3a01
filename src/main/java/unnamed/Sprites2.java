package unnamed;

// A field bag: an object definition's sprite state (MapScene): visible: use hidden to pick the sprite.
class Sprites2 extends Visibility {
	/**
	 * A new instance starts with visible false, like any boolean field.
	 */
	boolean visible;
}
