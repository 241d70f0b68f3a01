/*
 * A list node pairing an effect with a context and a slot number.
 */
package unnamed;

abstract class RenderEffect2 extends LinkedNode {
	Matchable context;
	int slot;
	abstract boolean isEnabled();
	abstract Object getResource();
	RenderEffect2(Matchable context, int slot) {
		this.context = context;
		this.slot = slot;
	}
}
