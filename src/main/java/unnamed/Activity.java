package unnamed;

// A map area's state (MapScene): only active areas are found and drawn.
class Activity {
	/**
	 * A new area starts inactive, so it stays hidden until this is set.
	 */
	boolean active;
}
