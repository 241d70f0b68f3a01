package unnamed;

// The last update tick StringTable.registerEntry resets.
final class UpdateTimer {
	/**
	 * A long that stays zero until the first reset sets it.
	 */
	static long lastTick;
}
