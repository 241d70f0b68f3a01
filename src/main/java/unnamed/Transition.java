package unnamed;

/**
 * Size follows whichever side was bound last. It is reset to zero only when both the image and the
 * model are empty.
 */
final class Transition extends ResourceLoader2 {

	private NativeImage fromShape;
	private int width = 0;
	private ProxyHost owner;
	private NativeModel toShape = null;
	private int height;

	@Override
	final boolean isActive() {
		return true;
	}

	@Override
	final int getHeight() {
		return height;
	}

	@Override
	final void bind(Releasable object) {
		// The image must match an already bound model's face total and face count. A mismatch
		// throws before any field changes.
		if (this.toShape != null && object != null && (this.toShape.getFaceTotal() != object.width() || this.toShape.getFaceCount() != object.height())) throw new RuntimeException();
		fromShape = (NativeImage) object;
		if (object != null) {
			width = object.width();
			height = object.height();
		} else if (toShape == null) {
			width = 0;
			height = 0;
		}
		// The change goes to the native side at once only while this is the owner's current
		// binding.
		if (this.owner.getCurrent(-1244072435) == this) applyChange();
	}

	@Override
	final boolean applyChange() {
		// An unbound side is passed as handle 0.
		this.owner.bindNative((toShape == null ? 0L : toShape.nativeid), fromShape == null ? 0L : fromShape.nativeid);
		return true;
	}

	@Override
	final int getWidth() {
		return width;
	}

	@Override
	final boolean isVisible() {
		return true;
	}

	Transition(ProxyHost owner) {
		fromShape = null;
		height = 0;
		this.owner = owner;
	}

	@Override
	final void bindWithFlags(int flags, Triggerable object) {
		// Only flags 0 is accepted. Anything else throws before any state changes.
		if (flags != 0) throw new RuntimeException();
		if (this.fromShape != null && object != null && (this.fromShape.width() != object.getFaceTotal() || this.fromShape.height() != object.getFaceCount())) throw new RuntimeException();
		toShape = (NativeModel) object;
		if (object != null) {
			width = object.getFaceTotal();
			height = object.getFaceCount();
		} else if (fromShape == null) {
			width = 0;
			height = 0;
		}
		if (this.owner.getCurrent(-1244072435) == this) applyChange();
	}

	@Override
	final void onDetach() {

	}

}
