package unnamed;

// A field bag: a path's style variant (MapScene.drawPath): its fill colour.
class PathStyle extends Outline {
	/**
	 * A PathStyle is also an Outline, so it carries outlineWidth as well as this colour.
	 */
	int color;
}
