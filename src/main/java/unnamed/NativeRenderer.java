/*
 * Wraps a native peer that draws characters from a set of sprite frames. The constructor flattens
 * the frames into parallel arrays and passes them to the native initializer n, and the draw calls
 * go straight to native code. finalize hands the object to NativeReleaser only when nativeid is
 * nonzero.
 */
package unnamed;

final class NativeRenderer extends AtlasBase implements NativeResource {
	long nativeid;

	@Override
	public final native void ma(boolean enabled);

	private final native void n(ProxyHost ctx, NativeHandle options, byte[][] pixels, int[] widths, int[] heights, int[] offsetXs, int[] offsetYs);

	@Override
	final native void draw(char c, int x, int y, int r, boolean flag);

	// releases the native peer once it has been created
	@Override
	protected final void finalize() {
		if (this.nativeid != 0L) {
			NativeReleaser.release(43, this);
		}

	}

	@Override
	final void drawUnused(char c, int x, int y, int r, boolean flag, RenderContext2 glyph, int glyphX, int glyphY) {
		// Forwards every argument unchanged to the native MA, including the glyph context and its
		// position.
		MA(c, x, y, r, flag, glyph, glyphX, glyphY);
	}

	private final native void MA(char c, int x, int y, int r, boolean flag, RenderContext2 glyph, int glyphX, int glyphY);

	NativeRenderer(ProxyHost ctx, NativeHandle options, Object source, SpriteFrame[] frames, Canvas[] canvases) {
		super(ctx, source);
		// Parallel arrays: entry i of each holds frame i's pixels, size and offsets, so all five
		// share frames.length.
		byte[][] pixels = new byte[frames.length][];
		int[] widths = new int[frames.length];
		int[] heights = new int[frames.length];
		int[] offsetXs = new int[frames.length];
		int[] offsetYs = new int[frames.length];
		for (int i = 0; i < frames.length; i++) {
			pixels[i] = frames[i].pixels;
			widths[i] = frames[i].width;
			heights[i] = frames[i].height;
			offsetXs[i] = frames[i].offsetX;
			offsetYs[i] = frames[i].offsetY;
		}
		// Called only after every array is filled, so the native side receives the complete frame
		// set in one call.
		n(ctx, options, pixels, widths, heights, offsetXs, offsetYs);
	}
}
