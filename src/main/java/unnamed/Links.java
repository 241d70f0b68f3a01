package unnamed;

// MapScene's lists (an area's rectangles, the visible markers): NodeListAlt under the names MapScene uses.
final class Links {
	static Object wrap(Object list) {
		return NodeListAlt.initHead(list);
	}

	static void append(Object list, BaseEvent node) {
		NodeListAlt.linkAfter(list, node);
	}

	/**
	 * Walk a list as Matchers does: call first, then call next until it gives null.
	 */
	static BaseEvent first(Object list) {
		return NodeListAlt.peekPrev(list);
	}

	static BaseEvent next(Object list) {
		return NodeListAlt.popHead(list);
	}
}
