package unnamed;

// A field bag: the fog of the scene (RenderContext.environment's component) as ClipPlanePass reads it: its colour
// (stored * -1579144595, read * -158175387).
class ColoredComponent {
	/**
	 * Store and read the colour only through the two multipliers, never the raw field.
	 */
	int color;
}
