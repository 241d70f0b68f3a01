/*
 * Wraps an owner object as an Iterator whose next and remove hand the owner to Cursor helpers;
 * iteration ends once the owner's link equals its data buffer's sentinel.
 */
package unnamed;

import java.util.Iterator;

final class NodeIterator implements Iterator {
    private Object owner;

    NodeIterator(Object owner) {
        this.owner = owner;
    }

    @Override
    public final boolean hasNext() {
        return ((ComponentHolder) owner).link != ((ByteBuffer2)((Chain) owner).data).sentinel;
    }

    @Override
    public final Object next() {
        return Cursor.pollNode(owner);
    }

    @Override
    public final void remove() {
        Cursor.releaseNode(owner);
    }
}
