package unnamed;

import java.util.Iterator;

final class NodeIterator implements Iterator {
    private Object owner;

    NodeIterator(Object owner) {
        this.owner = owner;
    }

    @Override
    public final boolean hasNext() {
        return ((ComponentHolder) owner).current != ((ByteBuffer2)((Chain) owner).list).sentinel;
    }

    @Override
    public final Object next() {
        return Cursor.advance(owner);
    }

    @Override
    public final void remove() {
        Cursor.removeCurrent(owner);
    }
}
