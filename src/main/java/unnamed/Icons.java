package unnamed;

// The icon holder StringTable2.reset clears.
final class Icons {
	/**
	 * Static and shared, and null until assigned, so readers must allow null.
	 */
	static Object holder;
}
