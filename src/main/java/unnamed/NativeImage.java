/*
 * Holds a native image handle and the size given at construction. trigger forwards to ma(false),
 * which passes the handle and the flag to native code, and finalization hands a nonzero handle to
 * NativeReleaser.
 */
package unnamed;

final class NativeImage implements Releasable, NativeResource {

	@Override
	public final void trigger() {
		ma(false);
	}

	long nativeid;
	private int width;
	private int height;

	@Override
	public final int height() {
		return width;
	}

	NativeImage(int width, int height) {
		nativeid = 0L;
		// The two size fields are stored crossed, and width() and height() read them crossed back,
		// so each returns the size that was passed in.
		this.height = width;
		this.width = height;
		g(width, height);
	}

	@Override
	public final void ma(boolean flag) {
		za(nativeid, flag);
	}

	private final native void g(int width, int height);

	private final native void za(long id, boolean flag);

	@Override
	protected final void finalize() {
		// hand the native handle over for release once the wrapper is collected
		if (nativeid != 0L) NativeReleaser.release(63, this);
	}

	@Override
	public final int width() {
		return height;
	}

}
