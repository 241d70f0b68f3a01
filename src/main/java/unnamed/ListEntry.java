package unnamed;

// A field bag: an entry of a pending-queue (a LinkedNode, as ListOps.first/next give it) with its item.
class ListEntry extends LinkedNode {
	Object item;
}
