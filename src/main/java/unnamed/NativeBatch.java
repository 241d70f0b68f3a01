package unnamed;

/**
 * Collects each sprite frame's alpha mask, size and offsets into parallel arrays and hands them to
 * native code, which then draws characters. finalize releases the native side once nativeid is
 * non-zero.
 */
final class NativeBatch extends AtlasBase implements NativeResource {
	long nativeid;

	@Override
	public final native void ma(boolean enabled);

	private final native void n(ProxyHost toolkit, NativeHandle options, byte[][] alphas, int[] widths,
			int[] heights, int[] xOffsets, int[] yOffsets);

	@Override
	final native void draw(char ch, int x, int y, int color, boolean shadow);

	private final native void P(char ch, int x, int y, int color,
			boolean shadow, RenderContext2 target, int targetX, int targetY);

	@Override
	final void drawUnused(char ch, int x, int y, int color, boolean shadow,
			RenderContext2 target, int targetX, int targetY) {
		P(ch, x, y, color, shadow, target, targetX, targetY);
	}

	@Override
	protected final void finalize() {
		// A zero nativeid means there is nothing native to release.
		if (nativeid != 0L)
			NativeReleaser.release(94, this);
	}

	NativeBatch(ProxyHost src, NativeHandle blur, Object owner, SpriteFrame[] frames, Canvas[] canvases) {
		super(src, owner);
		byte[][] frameArr = new byte[frames.length][];
		int[] widths = new int[frames.length];
		int[] heights = new int[frames.length];
		int[] xOffs = new int[frames.length];
		int[] yOffs = new int[frames.length];

		for (int j = 0; j < frames.length; j++) {
			SpriteFrame frame = frames[j];
			// Entry j of every array describes frames[j], so the native side can read them in
			// step.
			if (frame.alpha != null) {
				frameArr[j] = frame.alpha;
			} else {
				// no alpha channel: every non-zero pixel is fully opaque
				frameArr[j] = new byte[frame.pixels.length];
				byte[] alpha = frameArr[j];
				for (int i = 0; i < alpha.length; i++)
					alpha[i] = ((byte)(frame.pixels[i] == 0 ? 0 : -1));
			}
			widths[j] = frame.width;
			heights[j] = frame.height;
			xOffs[j] = frame.offsetX;
			yOffs[j] = frame.offsetY;
		}

		n(src, blur, frameArr, widths, heights, xOffs, yOffs);
	}
}
