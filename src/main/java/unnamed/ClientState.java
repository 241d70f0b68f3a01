package unnamed;

/**
 * These are client-wide statics. Stage is kept encoded, so read and write it only through its two
 * multipliers.
 */
final class ClientState {
	// the client's stage, stored times -924782319 and read times -1236525071
	static int stage;

	static int currentValue;

	static int state;
}
