package unnamed;

// The time in milliseconds (StatusHelper.computeWeight, EntityDecoder.writeDay: days since the epoch = now / 86400000).
final class Clock {
	/**
	 * The check is not read. This is wall-clock time, so it can step back if the system clock is
	 * changed.
	 */
	static long now(int check) {
		return System.currentTimeMillis();
	}

	// the clock Fragment.computeSize adds the elapsed count of: the code does not show what it counts, so it fails when reached
	static Clock instance = new Clock();

	int elapsed() {
		throw new UnsupportedOperationException();
	}
}
