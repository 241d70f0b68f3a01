/*
 * Checks an entry: test answers true for any non-null entry, whatever flag holds.
 */
package unnamed;

final class FlagCheck {

	static final boolean test(Object entry, int flag) {
		return entry != null;
	}
}
