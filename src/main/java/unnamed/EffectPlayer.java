package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class EffectPlayer {
	static void play(int volume, int id, int delay, boolean flag) {
		throw new UnsupportedOperationException();
	}
}
