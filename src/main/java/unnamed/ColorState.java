/*
 * Holds six mutable int components, with red and green starting at 128, and copies them either in
 * place or into a new instance.
 */
package unnamed;

final class ColorState {
	int red = 128;
	int blue;
	int alpha;
	int index;
	int green = 128;
	int x;

	/**
	 * Overwrites every field, index included, so this becomes an exact duplicate of other.
	 */
	final void copyFrom(ColorState other) {
		this.red = other.red;
		this.green = other.green;
		this.alpha = other.alpha;
		this.x = other.x;
		this.index = other.index;
		this.blue = other.blue;
	}

	final ColorState copy() {
		return new ColorState(this.index, this.red, this.green, this.alpha, this.x, this.blue);
	}

	/**
	 * Sets only index; red and green keep their 128 defaults and the rest start at zero.
	 */
	ColorState(int index) {
		this.index = index;
	}

	private ColorState(int index, int red, int green, int alpha, int x, int blue) {
		this.index = index;
		this.red = red;
		this.green = green;
		this.alpha = alpha;
		this.x = x;
		this.blue = blue;
	}
}
