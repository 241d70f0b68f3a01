package unnamed;

// A field bag: the session's view of its mode.
class SessionState {
	/**
	 * Starts at zero until something assigns it.
	 */
	int mode;
}
