package unnamed;

// A field bag: an object definition (MapScene): solid 1 draws its wall red.
class Props extends Highlight {
	/**
	 * Starts 0, so a wall is drawn red only when solid is set to 1.
	 */
	int solid;
}
