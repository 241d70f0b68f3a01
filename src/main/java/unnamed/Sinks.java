package unnamed;

// The output StringTable2.reset points at the presets.
final class Sinks {
	/**
	 * Static, so every user shares one output; null until assigned.
	 */
	static Object output;
}
