/*
 * Plain holder of four int edges, all zero on construction.
 */
package unnamed;

final class IntRect2 {

	int left;
	int top;
	int right;
	int bottom;

	IntRect2() {
		this.left = 0;
		this.top = 0;
		this.right = 0;
		this.bottom = 0;
	}
}
