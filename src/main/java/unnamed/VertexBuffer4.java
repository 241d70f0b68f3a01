/*
 * A BufferHolder built from an on-heap byte array or an off-heap Buffer that reports its stride
 * through available(); capacity() always returns 0.
 */
package unnamed;

import jaclib.memory.Buffer;

final class VertexBuffer4 extends BufferHolder implements ChunkWriter {
	
	private int stride;
	
	@Override
	public final int available()
	{
		return this.stride;
	}

	@Override
	public final int capacity()
	{
		return 0;
	}
	
	@Override
	public final long getOffset()
	{
		return this.buffer.b();
	}

	@Override
	public final void writeBytes(int stride, byte[] b, int length)
	{
		// Writes the bytes first and only then records the new stride.
		this.writeBytes(b, length);
		this.stride = stride;
	}
	
	VertexBuffer4(final RenderContext gl, final int n,
			final byte[] array, final int nv) {
		//create on-heap
		super(gl, array, nv);
		this.stride = n;
	}
	
	VertexBuffer4(final RenderContext gl, final int n,
			final Buffer buffer) {
		//create off-heap
		super(gl, buffer);
		this.stride = n;
	}
}
