package unnamed;

// A field bag: a map area's info (MapScene): id is its file id, stored * 1491734723.
class Info extends Coords {
	/**
	 * Kept multiplied, so never read or write it as a raw id.
	 */
	int id;
}
