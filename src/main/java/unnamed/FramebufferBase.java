package unnamed;

// The framebuffer base (FrameBuffer and OwnedResource name it RenderTarget, which is the attachment interface): its
// attachments, bound by flush and unbound by unbind. Bits 0 to 3 of the attachment masks are the colour slots, 0x10 depth.
abstract class FramebufferBase extends Display {

	abstract boolean unbind();

	abstract boolean isComplete();

	abstract boolean flush();

	abstract void delete();

	/**
	 * index is a colour slot from 0 to 3, and a null target detaches it.
	 */
	abstract void attachColor(int index, Triggerable target);

	/**
	 * A null surface detaches depth; every attachment must share one size.
	 */
	abstract void attachDepth(Releasable surface);
}
