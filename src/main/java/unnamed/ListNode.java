/*
 * Doubly linked node that detaches itself by joining its two neighbours.
 */
package unnamed;

class ListNode extends BaseRange {

	ListNode prev2;
	ListNode next3;

	public ListNode() {
	}

	final void unlink2() {
		if (prev2 == null)
			return;
		prev2.next3 = next3;
		next3.prev2 = prev2;
		next3 = prev2 = null;
	}
}
