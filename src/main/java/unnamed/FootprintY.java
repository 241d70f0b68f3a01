package unnamed;

// A field bag: an object definition (MapScene): its depth in tiles.
class FootprintY extends Footprint {
	/**
	 * Pairs with width; an unset definition reads 0.
	 */
	int height;
}
