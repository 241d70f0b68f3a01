/*
 * Holds an active flag and a child whose buffer reset releases; isActive is true only for an
 * active node that was not created persistent.
 */
package unnamed;

final class StateNode {
	RasterSource sibling;

	boolean active;

	boolean persistent;

	RasterSource child;

	final void reset() {
		if (child != null) {
			child.releaseBuffer();
		}

		active = false;
	}

	final boolean isActive() {
		if (active && !persistent) {
			return true;
		}
		else {
			return false;
		}
	}

	StateNode(boolean persistent) {
		this.persistent = persistent;
	}
}
