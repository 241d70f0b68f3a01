/*
 * Exposes a GlBuffer bound to GL_ARRAY_BUFFER as a RasterSource, passing calls straight through
 * and keeping the mode given at allocation or upload for getMode.
 */
package unnamed;

import jaclib.memory.Source;

final class VertexBuffer5 extends GlBuffer implements RasterSource {
	private byte mode;

	@Override
	public final void releaseBuffer() {
		super.releaseBuffer();
	}

	@Override
	public final long get(int offset, int length) {
		return super.get(offset, length);
	}

	VertexBuffer5(GlContext context, boolean allowRangeMap) {
		super(context, GlEnums.GL_ARRAY_BUFFER, allowRangeMap);
	}

	/**
	 * Mode keeps only its low byte, so 300 is stored as 44; always returns true.
	 */
	@Override
	public final boolean contains(int length, int mode) {
		this.mode = (byte)mode;
		super.allocate(length);
		return true;
	}

	@Override
	public final int count() {
		return super.count();
	}

	final int getMode() {
		return mode;
	}

	@Override
	public final boolean put(int offset, int length, long address) {
		return super.put(offset, length, address);
	}

	@Override
	public final void clear() {
		super.clear();
	}

	@Override
	public final boolean loadFrom(int type, int mode, Source source) {
		this.mode = (byte)mode;
		super.upload(type, source);
		return true;
	}
}
