/*
 * Keeps a circular doubly linked list of BaseRange nodes anchored on a sentinel stored in
 * ByteBuffer2.sentinel, where an empty list is the sentinel pointing to itself. insertBefore adds
 * nodes on the sentinel's next side and removal reads from its prev side, so nodes leave in
 * insertion order. pollTail and nextNode share the ComponentHolder cursor to walk the list from
 * the oldest node without removing anything, so the list object must be both types.
 */
package unnamed;

final class LinkedListOps {
    static final void clear(Object listObj) {
        while (true) {
            BaseRange first = ((BaseRange) ((ByteBuffer2) listObj).sentinel).prev;
            if (first == ((ByteBuffer2) listObj).sentinel) {
                break;
            }
            first.unlink();
        }
        if (listObj != null && listObj.getClass() == ComponentHolder.class && ((ComponentHolder) listObj).cursor.equals(0)) {
            clear(null);
        }
        ((ComponentHolder) listObj).cursor = null;
    }

    static final BaseRange nextNode(Object holderObj) {
        BaseRange cur = (BaseRange) ((ComponentHolder) holderObj).cursor;
        if (cur == ((ByteBuffer2) holderObj).sentinel) {
            ((ComponentHolder) holderObj).cursor = null;
            return null;
        }
        ((ComponentHolder) holderObj).cursor = cur.prev;
        return cur;
    }

    static final Object create(Object listObj) {
        ((ByteBuffer2) listObj).sentinel = new BaseRange();
        ((BaseRange) ((ByteBuffer2) listObj).sentinel).prev = (BaseRange) ((ByteBuffer2) listObj).sentinel;
        ((BaseRange) ((ByteBuffer2) listObj).sentinel).next = (BaseRange) ((ByteBuffer2) listObj).sentinel;
        return listObj;
    }

    static final void insertBefore(Object listObj, BaseRange node) {
        // A node still linked elsewhere is detached first so its old neighbours are not left
        // pointing at it.
        if (node.next != null) {
            node.unlink();
        }
        // Example: inserting A then B leaves sentinel.next = B, B.next = A and sentinel.prev = A,
        // so pollHead then returns A.
        node.next = ((BaseRange) ((ByteBuffer2) listObj).sentinel).next;
        node.prev = (BaseRange) ((ByteBuffer2) listObj).sentinel;
        node.next.prev = node;
        node.prev.next = node;
    }

    static final BaseRange pollHead(Object listObj) {
        BaseRange first = ((BaseRange) ((ByteBuffer2) listObj).sentinel).prev;
        if (first == ((ByteBuffer2) listObj).sentinel) {
            return null;
        }
        first.unlink();
        return first;
    }

    static final BaseRange pollTail(Object listObj) {
        BaseRange first = ((BaseRange) ((ByteBuffer2) listObj).sentinel).prev;
        if (first == ((ByteBuffer2) listObj).sentinel) {
            ((ComponentHolder) listObj).cursor = null;
            return null;
        }
        ((ComponentHolder) listObj).cursor = first.prev;
        return first;
    }
}
