/*
 * Holds one object from attachColor and one NativeImage from attachDepth, which must match in
 * size. Each attach checks the size against the other attachment and updates width and height.
 * When the owner reports this object as current, flush passes both native ids to the owner, with 0
 * for an absent one.
 */
package unnamed;

final class Transition extends FramebufferBase {

	private NativeImage fromShape;
	private int width = 0;
	private ProxyHost owner;
	private fa toShape = null;
	private int height;

	@Override
	final boolean isComplete() {
		return true;
	}

	@Override
	final int getHeight() {
		return height;
	}

	@Override
	final void attachDepth(Releasable object) {
		// The image must match the size of an already bound sprite. A mismatch
		// throws before any field changes.
		if (this.toShape != null && object != null && (this.toShape.width() != object.width() || this.toShape.height() != object.height())) throw new RuntimeException();
		fromShape = (NativeImage) object;
		if (object != null) {
			width = object.width();
			height = object.height();
		} else if (toShape == null) {
			width = 0;
			height = 0;
		}
		if (this.owner.getCurrent(-1244072435) == this) flush();
	}

	@Override
	final boolean flush() {
		this.owner.bindNative((toShape == null ? 0L : toShape.nativeid), fromShape == null ? 0L : fromShape.nativeid);
		return true;
	}

	@Override
	final int getWidth() {
		return width;
	}

	@Override
	final boolean unbind() {
		return true;
	}

	Transition(ProxyHost owner) {
		fromShape = null;
		height = 0;
		this.owner = owner;
	}

	@Override
	final void attachColor(int flags, Triggerable object) {
		// Only slot 0 is accepted.
		if (flags != 0) throw new RuntimeException();
		if (this.fromShape != null && object != null && (this.fromShape.width() != object.width() || this.fromShape.height() != object.height())) throw new RuntimeException();
		toShape = (fa) object;
		if (object != null) {
			width = object.width();
			height = object.height();
		} else if (fromShape == null) {
			width = 0;
			height = 0;
		}
		if (this.owner.getCurrent(-1244072435) == this) flush();
	}

	@Override
	final void delete() {

	}

}
