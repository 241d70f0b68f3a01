package unnamed;

// The type table VmOps.pushLength resolves an array under.
final class TypeTable {
	/**
	 * Null until assigned, so a resolve made before then sees null.
	 */
	static Object DEFAULT;
}
