package unnamed;

/**
 * Describes an object that exposes width and height properties.
 */
interface Sized {
	/**
	 * Returns the width component.
	 */
	int width();

	/**
	 * Returns the height component.
	 */
	int height();
}
