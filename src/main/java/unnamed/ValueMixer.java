package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class ValueMixer {
	static int mix(int check, int value, Object target) {
		// Unchecked exception: no mixed value is produced.
		throw new UnsupportedOperationException();
	}
}
