/*
 * Two distinct instances serve as identity markers, and the private constructor allows no others.
 */
package unnamed;

final class StateBlock {

	private StateBlock() {
	}

	static StateBlock sentinelB = new StateBlock();
	static StateBlock sentinelA = new StateBlock();
}
