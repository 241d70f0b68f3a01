package unnamed;

// A field bag: an underlay definition's value (MapScene): height is its lightness.
class Height extends WrappedHolder {
	/**
	 * Holds a lightness, not a height, so treat it as a colour value.
	 */
	int height;
}
