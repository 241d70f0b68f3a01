package unnamed;

final class Diagnostics {

	// told when a sound is asked for before the decoder's setup is in the archive; the caller then gives null
	static final void report(int check, int offset, Object key) {
	}
}
