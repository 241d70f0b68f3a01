/*
 * A glyph-drawing atlas backed by native code. The constructor unpacks sprite frames into parallel
 * pixel, size and offset arrays and hands them, with the first frame's palette, to native EA;
 * drawing and release are also native.
 */
package unnamed;

final class NativeTileBatch extends AtlasBase implements NativeResource {

	long nativeid;

	private final native void EA(ProxyHost host, NativeHandle handle, byte[][] pixels, int[] palette, int[] widths, int[] heights, int[] offsetsX, int[] offsetsY);

	@Override
	final native void draw(char c, int x, int y, int color, boolean shadow);

	@Override
	public final native void ma(boolean flag);

	private final native void GA(char c, int x, int y, int color, boolean shadow, RenderContext2 target, int clipX, int clipY);

	@Override
	protected final void finalize() {
		if (nativeid != 0L) {
			NativeReleaser.release(71, this);
		}
	}

	@Override
	final void drawUnused(char c, int x, int y, int color, boolean shadow, RenderContext2 target, int clipX, int clipY) {
		GA(c, x, y, color, shadow, target, clipX, clipY);
	}

	NativeTileBatch(ProxyHost host, NativeHandle handle, Object metrics, SpriteFrame[] frames, Canvas[] canvases) {
		super(host, metrics);
		byte[][] pixels = new byte[frames.length][];
		int[] widths = new int[frames.length];
		int[] heights = new int[frames.length];
		int[] offsetsX = new int[frames.length];
		int[] offsetsY = new int[frames.length];
		// frames must not be empty, since the palette is taken from frames[0]; index i of each
		// array holds frame i's data.
		for (int index = 0; index < frames.length; index++) {
			pixels[index] = frames[index].pixels;
			widths[index] = frames[index].width;
			heights[index] = frames[index].height;
			offsetsX[index] = frames[index].offsetX;
			offsetsY[index] = frames[index].offsetY;
		}
		EA(host, handle, pixels, frames[0].palette, widths, heights, offsetsX, offsetsY);
	}
}
