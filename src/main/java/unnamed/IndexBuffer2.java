/*
 * Index buffer bound to the OpenGL element-array target (34963, GL_ELEMENT_ARRAY_BUFFER). It
 * forwards clear, get, put, count and reset to GlBuffer and keeps the mesh it serves as owner.
 */
package unnamed;

final class IndexBuffer2 extends GlBuffer implements IndexBuffer {
	private Object owner;

	@Override
	public final void clear() {
		super.clear();
	}

	@Override
	public final long get(int index, int sign) {
		return super.get(index, sign);
	}
	final Object getOwner() {
	return owner;
}
	
	@Override
	public final void update(int length) {
		// The allocation size is length times the owner's scaled counter value, so with a value of
		// 2, update(6) allocates 12.
		super.allocate(length * (964210701 * ((CounterHolder) ((ComponentHolder) owner).extra).count));
	}

	@Override
	public final void reset() {
		super.releaseBuffer();
	}

	@Override
	public final int count() {
		return super.count();
	}
	
	@Override
	public final boolean put(int offset, int value, long sign) {
		return super.put(offset, value, sign);
	}

	IndexBuffer2(GlContext requestedContext, Object mesh, boolean requestedPowerPreference) {
		super(requestedContext, 34963, requestedPowerPreference);
		this.owner = mesh;
	}
}
