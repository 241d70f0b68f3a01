/*
 * Checks the intrusive list helpers, each run over a fresh holder object. The cases cover
 * insertion at either end or beside a node, walks that return nodes without removing them,
 * removal, counting and clearing. In several helpers one call starts a walk and another steps it,
 * so the assertions pin down the walk order rather than what the names suggest.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

// The list helpers over the node classes: NodeList, NodeListAlt (BaseEvent), LinkedListOps, CircularList (BaseRange),
// ListOps (LinkedNode), IntrusiveList (LinkedNode queue links).
class BaseListTest {

	@Test
	void nodeListInsertsCountsIteratesAndClears() {
		Object list = NodeList.createList(new Chain());
		BaseEvent a = new BaseEvent(), b = new BaseEvent(), c = new BaseEvent();
		NodeList.insertNode(list, a);
		NodeList.insertNode(list, b);
		NodeList.insertNode(list, c);
		assertEquals(3, NodeList.countNodes(list));
		// prevNode starts a walk at a, and popFirst steps it to b, c and then null; the nodes stay
		// linked, as the later count and iteration show.
		assertSame(a, NodeList.prevNode(list));
		assertSame(b, NodeList.popFirst(list));
		assertSame(c, NodeList.popFirst(list));
		assertNull(NodeList.popFirst(list));
		assertSame(c, NodeList.nextNode(list));
		List<Object> seen = new ArrayList<>();
		// The chain's elements iterate a, b, c in insertion order and allow the current node to be
		// removed.
		for (Iterator it = ((Iterable) ((Chain) list).elements).iterator(); it.hasNext();) {
			Object node = it.next();
			seen.add(node);
			if (node == b)
				it.remove();
		}
		assertEquals(List.of(a, b, c), seen);
		// With b removed, removeLast takes a, the node inserted first, and leaves only c.
		assertSame(a, NodeList.removeLast(list));
		assertEquals(1, NodeList.countNodes(list));
		NodeList.insertNode(list, a);
		NodeList.clearList(list);
		assertEquals(0, NodeList.countNodes(list));
		// On a cleared list removeLast returns null.
		assertNull(NodeList.removeLast(list));
	}

	@Test
	void nodeListAltLinksAtBothEndsAndPops() {
		Object list = NodeListAlt.initHead(new ByteBuffer2());
		assertTrue(NodeListAlt.isEmpty(list));
		BaseEvent a = new BaseEvent(), b = new BaseEvent(), c = new BaseEvent();
		// b and c are linked at one end and a at the other, so the order is a, b, c.
		NodeListAlt.linkAfter(list, b);
		NodeListAlt.linkBeforeHead(list, a);
		NodeListAlt.linkAfter(list, c);
		assertSame(c, NodeListAlt.peekTail(list));
		assertSame(a, NodeListAlt.peekPrev(list));
		// popHead walks b, c and then null without removing anything; the peekHead calls below do
		// remove a, b and c in turn until the list is empty.
		assertSame(b, NodeListAlt.popHead(list));
		assertSame(c, NodeListAlt.popHead(list));
		assertNull(NodeListAlt.popHead(list));
		assertSame(a, NodeListAlt.peekHead(list));
		assertSame(b, NodeListAlt.peekHead(list));
		assertSame(c, NodeListAlt.peekHead(list));
		assertNull(NodeListAlt.peekHead(list));
		assertTrue(NodeListAlt.isEmpty(list));
	}

	@Test
	void linkedListOpsPollsInInsertOrderAndClears() {
		Object list = LinkedListOps.create(new ByteBuffer2());
		BaseRange a = new BaseRange(), b = new BaseRange(), c = new BaseRange();
		LinkedListOps.insertBefore(list, a);
		LinkedListOps.insertBefore(list, b);
		LinkedListOps.insertBefore(list, c);
		// pollTail returns a and nextNode moves on to b; pollHead then takes a and b.
		assertSame(a, LinkedListOps.pollTail(list));
		assertSame(b, LinkedListOps.nextNode(list));
		assertSame(a, LinkedListOps.pollHead(list));
		assertSame(b, LinkedListOps.pollHead(list));
		LinkedListOps.insertBefore(list, a);
		LinkedListOps.clear(list);
		assertNull(LinkedListOps.pollHead(list));
		// clear unlinks c, the node still in the list, so its next link is null.
		assertNull(c.next);
	}

	@Test
	void circularListWalksInAppendOrderWithLinkBeforeAnAnchor() {
		Object list = CircularList.initList(new ByteBuffer2());
		BaseRange a = new BaseRange(), b = new BaseRange(), c = new BaseRange();
		CircularList.appendTail(list, a);
		CircularList.appendTail(list, b);
		// c is linked before b, so walks go a, c, b.
		CircularList.linkBefore(c, b);
		assertSame(a, CircularList.popHead(list));
		assertSame(c, CircularList.pollNext(list));
		assertSame(b, CircularList.pollNext(list));
		assertNull(CircularList.pollNext(list));
		// Unlinking b shortens the next walk to a, c; popHead restarts the walk and removes
		// nothing.
		b.unlink();
		assertSame(a, CircularList.popHead(list));
		assertSame(c, CircularList.pollNext(list));
	}

	@Test
	void listOpsInsertsTakesCountsAndClears() {
		Object list = ListOps.init(new Chain());
		LinkedNode a = new LinkedNode(), b = new LinkedNode(), c = new LinkedNode();
		ListOps.insertIntoHead(list, a);
		ListOps.insertIntoHead(list, c);
		// b goes in after a; pollNode starts a walk at a, and popHead steps on through b, c and
		// null.
		ListOps.insertAfter(b, a);
		assertEquals(3, ListOps.size(list));
		assertSame(a, ListOps.pollNode(list));
		assertSame(b, ListOps.popHead(list));
		assertSame(c, ListOps.popHead(list));
		assertNull(ListOps.popHead(list));
		// takeFirst removes a, so the size drops to 2.
		assertSame(a, ListOps.takeFirst(list));
		assertEquals(2, ListOps.size(list));
		ListOps.clear(list);
		assertEquals(0, ListOps.size(list));
		assertNull(ListOps.takeFirst(list));
	}

	@Test
	void intrusiveListQueuesAtTheTailAndClears() {
		Object list = new ComponentHolder();
		IntrusiveList.initSentinel(list);
		LinkedNode sentinel = (LinkedNode) ((ComponentHolder) list).component;
		// Both sentinel links are pointed at the sentinel itself, so the ring starts empty.
		sentinel.next4 = sentinel;
		sentinel.prev3 = sentinel;
		LinkedNode a = new LinkedNode(), b = new LinkedNode();
		// insertAfter queues at the tail, so after two inserts next4 is a.
		IntrusiveList.insertAfter(list, a);
		IntrusiveList.insertAfter(list, b);
		assertSame(a, sentinel.next4);
		// Inserting a node that is already linked moves it to the tail: b becomes first and a
		// last.
		IntrusiveList.insertAfter(list, a);
		assertSame(b, sentinel.next4);
		assertSame(a, sentinel.prev3);
		// clearList restores the sentinel's self-links and unlinks the nodes.
		IntrusiveList.clearList(list);
		assertSame(sentinel, sentinel.next4);
		assertFalse(a.isLinked2());
	}
}
