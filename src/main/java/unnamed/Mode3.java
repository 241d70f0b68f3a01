/*
 * Fixed set of five shared instances, each wrapping one integer value from 0 to 4.
 */
package unnamed;

final class Mode3 {
	int value;

	private Mode3(int value) {
		this.value = value;
	}

	static Mode3 ZERO = new Mode3(0);
	static Mode3 ONE = new Mode3(1);
	static Mode3 THREE = new Mode3(3);
	static Mode3 FOUR = new Mode3(4);
	static Mode3 TWO = new Mode3(2);
}
