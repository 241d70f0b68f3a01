/*
 * Iterates over a node list held in target. hasNext compares the target's cursor with the head's
 * anchor, next delegates to ListNodeOps.takeNext, and remove unlinks the node stored in the
 * target's value.
 */
package unnamed;

import java.util.Iterator;

final class NodeIterator2 implements Iterator {

	private Object target;

	NodeIterator2(Object target) {
		this.target = target;
	}

	@Override
	public final boolean hasNext() {
		try {
			return ((ComponentHolder) target).cursor != ((ComponentHolder) ((ByteBuffer2) target).head).anchor;
		} catch (IllegalStateException exception) {
			throw exception;
		}
	}

	@Override
	public final Object next() {
		return ListNodeOps.takeNext(target);
	}

	@Override
	public final void remove() {
		Object attr = target;
		// Throws when no node is stored. Clearing value afterwards makes a second remove throw as
		// well.
		if (((Attribute) attr).value == null) {
			throw new IllegalStateException();
		}
		((BaseEvent) ((Attribute) attr).value).unlink();
		((Attribute) attr).value = null;
	}

}
