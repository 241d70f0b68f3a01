/*
 * Target that is both Triggerable and Releasable and can be attached at an index.
 */
package unnamed;

interface RenderTarget extends Triggerable, Releasable {
	void attachIndex(int index);
}
