package unnamed;

// A field bag: a path's style (MapScene.drawPath), an object definition's morphs.
class Style extends Appearance {
	/**
	 * Untyped, so each reader casts it; it starts null.
	 */
	Object variant;
}
