/*
 * Iterates a source by linking it to a new Attribute through Cursor.linkNode and returning the
 * result's sentinel as the iterator.
 */
package unnamed;

import java.util.Iterator;

final class NodeIterable implements Iterable {
    private Object source;

    @Override
    public final Iterator iterator() {
        Object source = this.source;
        return (Iterator)((ByteBuffer2)Cursor.linkNode(new Attribute(), source)).sentinel;
    }

    NodeIterable(Object source) {
        this.source = source;
    }
}
