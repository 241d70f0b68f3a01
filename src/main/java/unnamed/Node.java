package unnamed;

/**
 * Walking next never reaches null in a ring; a loop over a list must stop when it comes back to
 * the head.
 */
class Node extends BaseEvent {
	// what the node stands for (MapScene: a marker, an area's rectangle)
	Object object;
	// the next in its list (a ring through the list's head node)
	Node next;
}
