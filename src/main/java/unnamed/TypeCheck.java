/*
 * matches answers true for any non-null entry; type is never read.
 */
package unnamed;

final class TypeCheck {

	static final boolean matches(Object entry, byte type) {
		return entry != null;
	}
}
