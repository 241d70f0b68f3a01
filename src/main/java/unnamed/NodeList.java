/*
 * Static helpers for a circular doubly linked list of BaseEvent nodes built around a sentinel
 * stored in anchor; an empty list is the sentinel linked to itself. insertNode appends at the
 * tail, and removeLast unlinks the first node. prevNode starts a forward walk from the first node
 * and popFirst continues it, each leaving the following node in head. nextNode starts from the
 * last node and leaves its predecessor in head. countNodes walks from the first node back to the
 * sentinel.
 */
package unnamed;

final class NodeList {
    /**
     * elements is set before the sentinel, and pointing the sentinel at itself both ways makes an
     * empty ring.
     */
    final static Object createList(Object list) {
        ((Chain)list).elements = new ScriptIterable(list);
        initList(list);
        ((BaseEvent)((ComponentHolder)list).anchor).next = (BaseEvent)((ComponentHolder)list).anchor;
        ((BaseEvent)((ComponentHolder)list).anchor).prev = (BaseEvent)((ComponentHolder)list).anchor;
        return list;
    }

    // another name callers use
    final static Object create(Object list) {
        return createList(list);
    }

    private final static void initList(Object list) {
        ((ComponentHolder)list).anchor = new BaseEvent();
    }

    final static void clearList(Object list) {
        // Each unlink removes the current first node, so the loop ends once the sentinel points to
        // itself.
        while (((BaseEvent)((ComponentHolder)list).anchor).next != ((BaseEvent)((ComponentHolder)list).anchor)) {
            ((BaseEvent)((ComponentHolder)list).anchor).next.unlink();
        }
    }

    final static int countNodes(Object list) {
        int count = 0;
        if (list != null) {
            Class type = list.getClass();
            if (type == Attribute.class) {
                if (((Chain)list).elements.equals(0)) {
                    countNodes((Object)null);
                }
            }
        }

        // Counts by walking forward until the sentinel comes back around; an empty list gives 0
        // and three linked nodes give 3.
        for (BaseEvent node = ((BaseEvent)((ComponentHolder)list).anchor).next; node != ((BaseEvent)((ComponentHolder)list).anchor); node = node.next) {
            ++count;
        }

        return count;
    }

    final static BaseEvent prevNode(Object list) {
        BaseEvent node = null;
        // node is always null at this point, so the walk always starts at the sentinel's next
        // node.
        if (node == null) {
            node = ((BaseEvent)((ComponentHolder)list).anchor).next;
        }

        if (node == ((BaseEvent)((ComponentHolder)list).anchor)) {
            ((ByteBuffer2)list).head = null;
            return null;
        } else {
            ((ByteBuffer2)list).head = node.next;
            return node;
        }
    }

    final static BaseEvent nextNode(Object list) {
        return nextNodeFrom(list, null);
    }

    private final static BaseEvent nextNodeFrom(Object list, BaseEvent node) {
        if (node == null) {
            node = ((BaseEvent)((ComponentHolder)list).anchor).prev;
        }

        if (node == ((BaseEvent)((ComponentHolder)list).anchor)) {
            ((ByteBuffer2)list).head = null;
            return null;
        } else {
            ((ByteBuffer2)list).head = node.prev;
            return node;
        }
    }

    final static BaseEvent popFirst(Object list) {
        BaseEvent node = (BaseEvent)((ByteBuffer2)list).head;
        // Reaching the sentinel ends the walk: head is cleared and null is returned.
        if (node == ((ComponentHolder)list).anchor) {
            ((ByteBuffer2)list).head = null;
            return null;
        } else {
            ((ByteBuffer2)list).head = node.next;
            return node;
        }
    }

    final static void insertNode(Object list, BaseEvent node) {
        // A node that is already linked is unlinked first, so it never sits in two rings.
        if (node.prev != null) {
            node.unlink();
        }

        // Places the node between the old last node and the sentinel, making it the new tail.
        node.prev = ((BaseEvent)((ComponentHolder)list).anchor).prev;
        node.next = (BaseEvent)((ComponentHolder)list).anchor;
        node.prev.next = node;
        node.next.prev = node;
    }

    final static BaseEvent removeLast(Object list) {
        // Takes the node right after the sentinel, so the first node is removed; an empty list
        // returns null.
        BaseEvent node = ((BaseEvent)((ComponentHolder)list).anchor).next;
        if (node == ((BaseEvent)((ComponentHolder)list).anchor)) {
            return null;
        } else {
            node.unlink();
            return node;
        }
    }

    /**
     * Cuts the run from node through the last element of source and appends it, in order, to the
     * tail of target. For example, with source A,B,C and node B, B and C move and A remains. node
     * must belong to source.
     */
    final static void moveNodes(Object source, Object target, BaseEvent node) {
        BaseEvent tail = ((BaseEvent)((ComponentHolder)source).anchor).prev;
        ((BaseEvent)((ComponentHolder)source).anchor).prev = node.prev;
        // Closes the source ring so its new last node points back to its sentinel.
        node.prev.next = ((BaseEvent)((ComponentHolder)source).anchor);
        if (node != ((BaseEvent)((ComponentHolder)source).anchor)) {
            node.prev = ((BaseEvent)((ComponentHolder)target).anchor).prev;
            node.prev.next = node;
            tail.next = (BaseEvent)((ComponentHolder)target).anchor;
            ((BaseEvent)((ComponentHolder)target).anchor).prev = tail;
        }

    }
}
