package unnamed;

// A field bag: an object definition (MapScene): its width in tiles.
class Footprint extends Props {
	/**
	 * An unset definition reads a width of 0.
	 */
	int width;
}
