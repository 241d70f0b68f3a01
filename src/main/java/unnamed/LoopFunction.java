package unnamed;

// The recency queue of LruCache: a ring of GpuResource queue links around a sentinel kept in Chain.head,
// with an iteration cursor in Chain.cursor.
class LoopFunction {

	static Object init(Object list) {
		// The sentinel links to itself, so an empty ring has no null links.
		GpuResource sentinel = new GpuResource();
		sentinel.nextQueue = sentinel;
		sentinel.prevQueue = sentinel;
		((Chain) list).head = sentinel;
		return list;
	}

	// insert(list, node) adds node as the most recent; insert(node, before) links node in front of another node.
	static void insert(Object first, Object second) {
		GpuResource node;
		GpuResource next;
		// The argument types tell the two forms apart. With the list first, the node goes just
		// before the sentinel, at the most recent end.
		if (first instanceof GpuResource) {
			node = (GpuResource) first;
			next = (GpuResource) second;
		} else {
			node = (GpuResource) second;
			next = (GpuResource) ((Chain) first).head;
		}
		// A node that is still linked (prevQueue set) is unlinked first, so insert can also move a
		// node.
		if (node.prevQueue != null)
			node.unlinkQueue();
		node.prevQueue = next.prevQueue;
		node.nextQueue = next;
		node.prevQueue.nextQueue = node;
		node.nextQueue.prevQueue = node;
	}

	static GpuResource takeFirst(Object list) {
		GpuResource sentinel = (GpuResource) ((Chain) list).head;
		GpuResource first = sentinel.nextQueue;
		// The oldest node comes right after the sentinel; an empty ring gives null.
		if (first == sentinel)
			return null;
		first.unlinkQueue();
		return first;
	}

	static GpuResource pollNode(Object list) {
		((Chain) list).cursor = ((GpuResource) ((Chain) list).head).nextQueue;
		return popHead(list);
	}

	static GpuResource popHead(Object list) {
		GpuResource node = (GpuResource) ((Chain) list).cursor;
		// pollNode must run first: with a null cursor, node.nextQueue throws. Reaching the
		// sentinel ends the walk.
		if (node == ((Chain) list).head) {
			((Chain) list).cursor = null;
			return null;
		}
		((Chain) list).cursor = node.nextQueue;
		return node;
	}

	static void clear(Object list) {
		GpuResource sentinel = (GpuResource) ((Chain) list).head;
		// Unlinks nodes from the front until the sentinel points to itself. Dropping the cursor
		// stops a walk from going on into removed nodes.
		while (sentinel.nextQueue != sentinel)
			sentinel.nextQueue.unlinkQueue();
		((Chain) list).cursor = null;
	}
}
