/*
 * Holds a native texture handle that is freed either at once by release or, on finalization, by
 * passing it to the releaser's addHandle.
 */
package unnamed;

import jagdx.IUnknown;

abstract class BaseTexture {
	long nativeHandle = 0L;
	TextureFormats releaser;
	Object format;
	Object usage;
	boolean ownsHandle;

	public void onUpdate(StateBlock block)
	{
		// intentionally empty
	}

	/**
	 * Unlike release, this queues the handle with the releaser instead of calling Release here,
	 * then zeroes it so a second call does nothing.
	 */
	private final void releaseHandle() {
		if (nativeHandle != 0L) {
			releaser.addHandle(nativeHandle);
			nativeHandle = 0L;
		}
	}

	BaseTexture(TextureFormats releaser, Object primary, Object extra,
			boolean ownsHandle, int flags) {
		this.releaser = releaser;
		this.format = primary;
		this.usage = extra;
		this.ownsHandle = ownsHandle;
	}

	long getHandle() {
		return nativeHandle;
	}

	void release() {
		if (nativeHandle != 0L) {
			IUnknown.Release(nativeHandle);
			nativeHandle = 0L;
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		releaseHandle();
		super.finalize();
	}
}
