/*
 * Holds four integer bounds; the copy constructor copies all four fields.
 */
package unnamed;

final class IntRect {
	int height;
	int y;
	int right;
	int x;

	IntRect(IntRect intrect) {
		x = intrect.x;
		y = intrect.y;
		right = intrect.right;
		height = intrect.height;
	}

	IntRect() {
	}
}
