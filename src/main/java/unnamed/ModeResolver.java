/*
 * Passes a mode through: resolve ignores check and returns mode unchanged.
 */
package unnamed;

final class ModeResolver {

	static final int resolve(int check, int mode) {
		return mode;
	}
}
