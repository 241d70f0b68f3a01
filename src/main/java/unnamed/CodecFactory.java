/*
 * Hands back the state it is given; check plays no part.
 */
package unnamed;

final class CodecFactory {
	static final Object create(boolean check, Object state) {
		return state;
	}
}
