/*
 * GL index buffer that binds through the context's index-buffer slot, reports its id from
 * available() and position 0, and uploads readInto's array from offset.
 */
package unnamed;

final class GlIndexBuffer extends GlBuffer2 implements ByteSource {
	@Override
	public final int available() {
		return this.id;
	}

	@Override
	final void bind() {
		this.context.bindIndexBuffer(this);
	}

	GlIndexBuffer(RenderContext context, int n, byte[] data, int offset, boolean dynamic) {
		super(context, 34963, data, offset, dynamic);
	}

	@Override
	public final long position() {
		return 0L;
	}

	@Override
	public final void readInto(int length, byte[] buffer, int offset) {
		this.upload(buffer, offset);
	}
}
