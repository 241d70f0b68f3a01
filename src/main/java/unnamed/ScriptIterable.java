/*
 * Iterable that builds a new iterator on each call, by attaching the stored source to a fresh
 * Attribute and taking the resulting Chain's element.
 */
package unnamed;

import java.util.Iterator;

final class ScriptIterable implements Iterable {
	private Object source;

	@Override
	public final Iterator iterator() {
		return (Iterator) ((Chain) ListNodeOps.attachList(new Attribute(), source)).element;
	}

	ScriptIterable(Object source) {
		this.source = source;
	}
}
