/*
 * Returns at once from release, leaving the given entry and code untouched.
 */
package unnamed;

final class Releaser {

	static final void release(int check, Object entry, int code) {
	}
}
