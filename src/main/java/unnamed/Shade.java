package unnamed;

// A field bag: a path's style variant (MapScene.drawPath).
class Shade extends FootprintY {
	/**
	 * Starts at zero; a Shade also carries every FootprintY field.
	 */
	int shadeColor;
}
