/*
 * Wraps an object as an Iterable, each iterator() call delegating to NodeTable.iterator on it.
 */
package unnamed;

import java.util.Iterator;

final class ObjectIterable implements Iterable {
    
    private Object source;

    ObjectIterable(Object source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return NodeTable.iterator(source);
    }
}
