/*
 * Wraps a key for ordering and equality. compareTo delegates to CacheKeys.compare, and equals
 * compares the elements of both keys seen as Chain. equals throws IllegalArgumentException when
 * the other object is not a KeyWrapper with a non-null key.
 */
package unnamed;

final class KeyWrapper implements Comparable {
    Object key;

    KeyWrapper(Object key) {
        this.key = key;
    }

    @Override
    public final int compareTo(Object other) {
        return CacheKeys.compare(this.key, other);
    }

    @Override
    public final boolean equals(Object other) {
        Object innerKey = this.key;

        try {
            if (other instanceof KeyWrapper && ((KeyWrapper) other).key != null) {
                return ((Chain) innerKey).elements.equals(((Chain) ((KeyWrapper) other).key).elements);
            }

            throw new IllegalArgumentException();
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }
}
