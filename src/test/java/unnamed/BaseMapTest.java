/*
 * Checks IntHashMap, which maps each key to its index in the array it was built from, and
 * StringArrays, which grows when an index past its end is set.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

// IntHashMap (int key -> index of the key in the array it was built from) and StringArrays (a growing string array).
class BaseMapTest {

	@Test
	void intHashMapFindsTheIndexOfEachKey() {
		Object map = IntHashMap.build(new ComponentHolder(), new int[] {40, 7, 23, 8, 7, -5});
		// Six keys give a backing int array of 32.
		assertEquals(32, ((int[]) ((ComponentHolder) map).payload).length);
		assertEquals(0, IntHashMap.lookup(map, 40));
		assertEquals(2, IntHashMap.lookup(map, 23));
		assertEquals(5, IntHashMap.lookup(map, -5));
		// Key 7 sits at indexes 1 and 4, and lookup yields 1; a missing key, and any key in an
		// empty map, yield -1.
		assertEquals(1, IntHashMap.lookup(map, 7));
		assertEquals(-1, IntHashMap.lookup(map, 15));
		assertEquals(-1, IntHashMap.lookup(IntHashMap.build(new ComponentHolder(), new int[0]), 0));
	}

	@Test
	void stringArraysGrowByTheirStepAndKeepEveryIndexSet() {
		Object strings = StringArrays.create();
		assertEquals(0, StringArrays.toStringArray(strings).length);
		StringArrays.setString(strings, "c", 2);
		StringArrays.setString(strings, "a", 0);
		assertArrayEquals(new String[] {"a", null, "c"}, StringArrays.toStringArray(strings));
		// Setting index 2 grows the storage to exactly 3 slots, and unset indexes read as null.
		assertEquals(3, ((Object[]) ((Chain) strings).items).length);
		StringArrays.setString(strings, "e", 4);
		assertArrayEquals(new String[] {"a", null, "c", null, "e"}, StringArrays.toStringArray(strings));
	}
}
