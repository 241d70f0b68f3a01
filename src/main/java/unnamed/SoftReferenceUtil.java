/*
 * Replaces an object's cache with a soft reference after Checks.verify, so the garbage collector
 * may clear the cached value under memory pressure.
 */
package unnamed;

import java.lang.ref.SoftReference;

final class SoftReferenceUtil {
    final static boolean isValid(Object obj) {
        return true;
    }

    final static Object attachSoftReference(Object obj, Object newReference, int paramBit) {
        Checks.verify(obj, paramBit);
        ((Chain) obj).cache = new SoftReference<>(newReference);
        return obj;
    }
}
