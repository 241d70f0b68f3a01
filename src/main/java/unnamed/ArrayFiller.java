/*
 * Sets the first size entries of an array to one value.
 */
package unnamed;

import java.util.Arrays;

final class ArrayFiller {
	static final void fill(Object owner, int size, int value, int[] array) {
		Arrays.fill(array, 0, size, value);
	}
}
