package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class AnimationPlayer {
	static void apply(Object sequence, Object target, byte check, Object data) {
		throw new UnsupportedOperationException();
	}
}
