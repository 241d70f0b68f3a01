/*
 * Quicksort over parallel key and value arrays, with inclusive bounds.
 */
package unnamed;

final class SortUtil {
	// Sorts keys[from..to] ascending and moves values with them.
	static final void sort(byte guard, int from, long[] keys, int to, Object[] values) {
		if (from < to) {
			int mid = (from + to) / 2;
			int store = from;
			// The middle key is parked at to as the pivot; only smaller keys move before store, so
			// keys equal to the pivot end on its right.
			long pivot = keys[mid];
			keys[mid] = keys[to];
			keys[to] = pivot;
			Object value = values[mid];
			values[mid] = values[to];
			values[to] = value;
			for (int i = from; i < to; i++) {
				if (keys[i] < pivot) {
					long key = keys[i];
					keys[i] = keys[store];
					keys[store] = key;
					value = values[i];
					values[i] = values[store];
					values[store] = value;
					store++;
				}
			}
			keys[to] = keys[store];
			keys[store] = pivot;
			value = values[to];
			values[to] = values[store];
			values[store] = value;
			sort(guard, from, keys, store - 1, values);
			sort(guard, store + 1, keys, to, values);
		}
	}
}
