/*
 * Owns one Direct3D depth-stencil surface, created at construction with the given size and
 * converted format. The native handle is zero once given up: trigger frees it at once through
 * IUnknown.Release, while release and finalize pass it to the device's addHandle. Both paths zero
 * it, so it is handed off only once.
 */
package unnamed;

import jagdx.IDirect3DDevice;
import jagdx.IUnknown;

final class DepthBuffer implements LifecycleTask, Releasable
{
	
	private TextureFormats device;
	private int height;
	private int width;
	private Object format;
	private long handle;
	
	@Override
	public final int height()
	{
		return this.height;
	}

	@Override
	public final void trigger()
	{
		if (handle != 0L)
		{
			IUnknown.Release(handle);
			handle = 0L;
		}
		
	}

	@Override
	public final long getTimestamp()
	{
		return handle;
	}

	DepthBuffer(TextureFormats device, Object format, int width, int height)
	{
		this.device = device;
		this.width = width;
		this.height = height;
		this.format = format;
		handle = IDirect3DDevice.CreateDepthStencilSurface(this.device.device, width, height, TextureFormats.toDepthFormat(this.format), 0, 0, false);
	}
	
	@Override
	public final int width()
	{
		return this.width;
	}
	
	@Override
	public final void release()
	{
		if (handle != 0L)
		{
			device.addHandle(handle);
			handle = 0L;
		}
	}
	
	@Override
	protected final void finalize() throws Throwable
	{
		release();
		super.finalize();
	}
	
}
