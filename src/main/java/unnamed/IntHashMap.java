/*
 * Maps int keys to their index in a key array through an open-addressing table with linear
 * probing, kept in a ComponentHolder's payload: slot i holds a key at 2i and a value at 2i+1, with
 * -1 marking an empty slot.
 */
package unnamed;

final class IntHashMap {

    static final int lookup(Object map, int key) {
        if (map != null && map.getClass() == CumulativeFreq.class)
            build(null, null);
        // i is the slot count minus one, used as a mask; probing starts at key & i and stops at
        // the key or at an empty slot, returning -1 when the key is absent.
        int i = (((int[]) ((ComponentHolder) map).payload).length >> 1) - 1;
        int index = key & i;
        for (;;) {
            int value = (((int[]) ((ComponentHolder) map).payload)[index + index + 1]);
            if (value == -1)
                return -1;
            if (((int[]) ((ComponentHolder) map).payload)[index + index] == key)
                return value;
            index = index + 1 & i;
        }
    }

    /**
     * Size is the smallest power of two above 1.5 × keys.length, which leaves a free slot so
     * probes end; e.g. 4 keys: bound 6 → 8 slots, 16 ints.
     */
    static final Object build(Object map, int[] keys) {
        int size;
        for (size = 1; size <= keys.length + (keys.length >> 1); size <<= 1) {
            /* empty */
        }
        ((ComponentHolder) map).payload = new int[size + size];
        for (int i = 0; i < size + size; i++)
            ((int[]) ((ComponentHolder) map).payload)[i] = -1;
        for (int i = 0; i < keys.length; i++) {
            int index = keys[i] & size - 1;
            while (((int[]) ((ComponentHolder) map).payload)[(index + index + 1)] != -1)
                index = index + 1 & size - 1;
            ((int[]) ((ComponentHolder) map).payload)[index + index] = keys[i];
            ((int[]) ((ComponentHolder) map).payload)[index + index + 1] = i;
        }
        return map;
    }
}
