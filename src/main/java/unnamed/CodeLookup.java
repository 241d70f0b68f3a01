/*
 * Gives the identity hash code of value; check plays no part.
 */
package unnamed;

final class CodeLookup {

	static final int codeOf(Object value, int check) {
		return System.identityHashCode(value);
	}
}
