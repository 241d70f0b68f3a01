package unnamed;

/**
 * Render target tied to a window: flush asks the window to apply it, and releaseOwner resets the
 * window's target only when this object is the current one.
 */
abstract class OwnedResource extends FramebufferBase {
	private Window owner;

	@Override
	boolean flush() {
		owner.applyTarget();
		return true;
	}

	final void releaseOwner() {
		if (this == owner.currentTarget(-1244072435))
			owner.resetTarget();
	}

	OwnedResource(Window window) {
		this.owner = window;
	}
}
