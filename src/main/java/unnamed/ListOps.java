/*
 * Keeps circular doubly linked lists of LinkedNode around a sentinel stored in the list's head
 * field, and an empty list is a sentinel that points to itself both ways. init must run before any
 * other call, because every walk stops when it arrives back at the sentinel. pollNode and popHead
 * form a cursor walk that keeps the next node in the list's cursor field, so callers call pollNode
 * once and then popHead until it returns null.
 */
package unnamed;

final class ListOps {

   private static final NodeIterable wrap(Object list) {
		return new NodeIterable(list);
	}

   /**
    * Links the node just before the sentinel, which is the tail of the ring. A node that is
    * already in a ring (non-null prev) is unlinked first, so its old neighbours stay joined.
    */
   static final void insertIntoHead(Object headNode, LinkedNode newNode) {
		if(newNode.prev != null) {
			newNode.unlink();
		}

		newNode.prev  = ((LinkedNode)((ByteBuffer2)headNode).head).prev;
		newNode.next  = (LinkedNode)((ByteBuffer2)headNode).head;
		newNode.prev.next  = newNode;
		newNode.next.prev  = newNode;
	}

   /**
    * Returns the node under the cursor and moves the cursor on. When the cursor has reached the
    * sentinel, the cursor is cleared and null is returned, which ends the walk.
    */
   static final LinkedNode popHead(Object sublist) {
		LinkedNode node   = (LinkedNode)((Chain)sublist).cursor;
		if(node == ((ByteBuffer2)sublist).head) {
			((Chain)sublist).cursor = null;
			return null;
		} else {
			((Chain)sublist).cursor = node.next;
			return node;
		}
	}

   static final LinkedNode pollNode(Object list) {
      LinkedNode start   = null;
      LinkedNode first;
		if(start == null) {
         first = (LinkedNode) ((LinkedNode)((ByteBuffer2)list).head).next;
		} else {
			first = start;
		}

      LinkedNode result;
		if(first == ((ByteBuffer2)list).head) {
			((Chain)list).cursor = null;
			result = null;
		} else {
			((Chain)list).cursor = first.next;
			result = first;
		}

		return result;
	}

   /**
    * The self-pointing sentinel makes head.next == head the empty test that takeFirst, clear and
    * size rely on.
    */
   static final Object init(Object list) {
		((ComponentHolder)list).iterable   = wrap(list);
		((ByteBuffer2)list).head       = new LinkedNode();
		((LinkedNode)((ByteBuffer2)list).head).next   = (LinkedNode)((ByteBuffer2)list).head;
		((LinkedNode)((ByteBuffer2)list).head).prev   = (LinkedNode)((ByteBuffer2)list).head;
		return list;
	}

   static final void clear(Object list) {
		while(((LinkedNode)((ByteBuffer2)list).head).next != ((ByteBuffer2)list).head) {
			((LinkedNode)((ByteBuffer2)list).head).next.unlink();
		}

		if(list != null && list.getClass() == Slot.class && ((CacheFactory)list).value.equals(Integer.valueOf(0))) {
			return;
		}

	}

   static final LinkedNode takeFirst(Object sentinel) {
      LinkedNode first   = (LinkedNode) ((LinkedNode)((ByteBuffer2)sentinel).head).next;
		if(first == ((ByteBuffer2)sentinel).head) {
			return null;
		} else {
			first.unlink();
			return first;
		}
	}

   static final void insertAfter(LinkedNode newNode, LinkedNode existingNode) {
		if(newNode.prev != null) {
			newNode.unlink();
		}

		newNode.prev  = existingNode;
		newNode.next  = existingNode.next;
		newNode.prev.next  = newNode;
		newNode.next.prev  = newNode;
	}

   // other names callers use: first is pollNode, next is popHead, discard is clear
   static final LinkedNode first(Object list) {
		return pollNode(list);
	}

   static final LinkedNode next(Object list) {
		return popHead(list);
	}

   static final void discard(Object list) {
		clear(list);
	}

   /**
    * Counts nodes from head.next until the walk comes back to the sentinel, so a ring of two nodes
    * gives 2.
    */
   static final int size(Object obj) {
      int count   = 0;
		if(obj != null && obj.getClass() == Config.class && ((ByteBuffer2)obj).head.equals(Integer.valueOf(2)) && ((ByteBuffer2)obj).head.equals(Integer.valueOf(2))) {
			return -18;
		} else {
			LinkedNode node   = (LinkedNode) ((LinkedNode)((ByteBuffer2)obj).head).next;
			while(node != ((ByteBuffer2)obj).head) {
				++count;
				node = (LinkedNode) node.next;
			}

			return count;
		}
	}

}
