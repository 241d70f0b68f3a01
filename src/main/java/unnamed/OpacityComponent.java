package unnamed;

// A field bag: the fog's density, 0..255 (stored * 976230483, read * -964826149).
class OpacityComponent extends ColoredComponent {
	/**
	 * Reading with the store factor, or storing with the read factor, scrambles the 0..255
	 * density.
	 */
	int opacity;
}
