/*
 * Closes an entry in name only: close ignores both arguments and returns.
 */
package unnamed;

final class EntryCloser {

	static final void close(byte check, Object entry) {
	}
}
