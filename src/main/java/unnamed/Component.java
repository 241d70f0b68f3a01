package unnamed;

class Component {
	boolean enabled;

	// told when a sound is asked for before the decoder's setup is in the archive; the caller then gives null
	// ObjectConfigurator.checkFlags asks it when the flag bits are not all set; the first commit gives it no body (false)
	static final boolean test(int check, int bits, Object value, int offset) {
		// This always returns false, whatever the bits, value or offset.
		return false;
	}

	/**
	 * The body is empty, so reporting has no effect.
	 */
	static final void report(int check, int offset, Object key, int length) {
	}
}
