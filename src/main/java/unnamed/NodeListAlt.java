/*
 * Static helpers for a circular doubly linked list whose sentinel is stored in head, with anchor
 * used as the walk cursor. initHead makes an empty ring. The link methods insert at the tail, at
 * the front or before a given node, and peekHead unlinks the front node. peekPrev starts a forward
 * walk and popHead continues it; peekTail starts from the last node and leaves its predecessor in
 * the cursor.
 */
package unnamed;

final class NodeListAlt {
    final static Object initHead(Object list) {
        ((ByteBuffer2) list).head = new BaseEvent();
        ((BaseEvent)((ByteBuffer2)list).head).next = (BaseEvent)((ByteBuffer2)list).head;
        ((BaseEvent)((ByteBuffer2)list).head).prev = (BaseEvent)((ByteBuffer2)list).head;
        return list;
    }

    final static boolean isEmpty(Object list) {
        // The list is empty when the sentinel's next node is the sentinel itself.
        return ((BaseEvent)((ByteBuffer2)list).head).next == ((ByteBuffer2)list).head;
    }

    final static BaseEvent peekHead(Object list) {
        // Removes the first node and returns it, or returns null when the ring is empty.
        BaseEvent node = ((BaseEvent)((ByteBuffer2)list).head).next;
        if (node == ((ByteBuffer2)list).head) {
            return null;
        } else {
            node.unlink();
            return node;
        }
    }

    final static BaseEvent popHead(Object list) {
        BaseEvent node = (BaseEvent)((ComponentHolder)list).anchor;
        // When the cursor is back at the sentinel, the walk ends: the cursor is cleared and null
        // is returned.
        if (node == ((ByteBuffer2)list).head) {
            ((ComponentHolder)list).anchor = null;
            return null;
        } else {
            ((ComponentHolder)list).anchor = node.next;
            return node;
        }
    }

    final static BaseEvent peekTail(Object list) {
        BaseEvent node = ((BaseEvent)((ByteBuffer2)list).head).prev;
        if (node == ((ByteBuffer2)list).head) {
            ((ComponentHolder)list).anchor = null;
            return null;
        } else {
            ((ComponentHolder)list).anchor = node.prev;
            return node;
        }
    }

    final static BaseEvent peekPrev(Object list) {
        BaseEvent node = ((BaseEvent)((ByteBuffer2)list).head).next;
        if (node == ((ByteBuffer2)list).head) {
            ((ComponentHolder)list).anchor = null;
            return null;
        } else {
            ((ComponentHolder)list).anchor = node.next;
            return node;
        }
    }

    final static void linkBefore(BaseEvent node, BaseEvent target) {
        // Already-linked nodes are unlinked first, so each node is in at most one ring.
        if (node.prev != null) {
            node.unlink();
        }

        // Puts the node immediately before target, which may be any node in a ring, not only the
        // sentinel.
        node.prev = target.prev;
        node.next = target;
        node.prev.next = node;
        node.next.prev = node;
    }

    final static void linkAfter(Object list, BaseEvent node) {
        if (node.prev != null) {
            node.unlink();
        }

        // Appends at the tail, between the old last node and the sentinel.
        node.prev = ((BaseEvent)((ByteBuffer2)list).head).prev;
        node.next = (BaseEvent)((ByteBuffer2)list).head;
        node.prev.next = node;
        node.next.prev = node;
    }

    final static void linkBeforeHead(Object list, BaseEvent node) {
        if (node.prev != null) {
            node.unlink();
        }

        // Inserts right after the sentinel, making the node the new first node.
        node.prev = (BaseEvent)((ByteBuffer2)list).head;
        node.next = ((BaseEvent)((ByteBuffer2)list).head).next;
        node.prev.next = node;
        node.next.prev = node;
    }

    // other names callers use: wrap is initHead, first is peekPrev (head, starting a walk), next is popHead (the walk's
    // next node), add is linkAfter (at the tail)
    final static Object wrap(Object list) {
        return initHead(list);
    }

    final static BaseEvent first(Object list) {
        return peekPrev(list);
    }

    final static BaseEvent next(Object list) {
        return popHead(list);
    }

    final static void add(Object list, BaseEvent node) {
        linkAfter(list, node);
    }
}
