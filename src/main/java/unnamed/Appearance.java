package unnamed;

// A field bag: an overlay definition (MapScene): tint is its colour (HSL, -1 none).
class Appearance extends Info {
	/**
	 * Starts at 0 unless set; only -1 means no colour.
	 */
	int tint;
}
