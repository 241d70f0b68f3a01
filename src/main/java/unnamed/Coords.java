package unnamed;

// A field bag: tileY is a marker's tile y, an underlay's hue times its weight (MapScene).
class Coords extends Location {
	/**
	 * Hue and weight are each at most 255, so their product before encoding is at most 65025. The
	 * stored value is encoded, so read it only with its inverse.
	 */
	int tileY;
}
