package unnamed;

final class NativeBuffer extends RenderContext2 implements NativeResource {
	long nativeid;

	private final native void l(ProxyHost ctx, NativeHandle handle, int width, int height, int[] src0, int[] src1);

	@Override
	public final native void ma(boolean visible);

	@Override
	protected final void finalize() {
		// a non-zero id means the native object still has to be released
		if (nativeid != 0L) {
			NativeReleaser.release(107, this);
		}
	}

	NativeBuffer(ProxyHost ctx, NativeHandle handle, int width, int height, int[] pixels, int[] depth) {
		l(ctx, handle, width, height, pixels, depth);
	}
}
