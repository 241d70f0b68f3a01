package unnamed;

// A field bag: a path's style variant (MapScene.drawPath).
class Outline extends Shade {
	/**
	 * An int, zero until set; PathStyle inherits it through this class.
	 */
	int outlineWidth;
}
