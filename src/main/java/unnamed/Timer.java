package unnamed;

// A field bag: a slot's holder (one object, cast to CountHolder, DeadlineHolder and Timer).
class Timer extends DeadlineHolder {
	int elapsed;

	// one tick of the game clock
	static final void tick(byte check) {
		// Adds a fixed step to the scaled counter, which wraps silently on int overflow.
		GameClock.tick += -1287057639;
	}
}
