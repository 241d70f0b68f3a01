package unnamed;

// A field bag: a link of the entry list (EntryList.first/next give it), holding its entry.
class EntryLink extends LinkedNode {
	/**
	 * head is the entry this link carries, not the first link of the list.
	 */
	Object head;
}
