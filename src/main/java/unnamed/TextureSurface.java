/*
 * Wraps one level of a Direct3D texture and caches that level's surface handle, fetched on the
 * first getTimestamp. trigger releases the handle directly through IUnknown, while release, also
 * run by finalize, queues it on the texture's releaser; both reset it to 0 so it is given up once
 * and fetched again on next use.
 */
package unnamed;

import jagdx.IDirect3DTexture;
import jagdx.IUnknown;

final class TextureSurface implements Releasable2, LifecycleTask
{
	private RenderTargetCopier texture;
	private long handle;
	private int level;

	@Override
	public final int height()
	{
		return texture.getChannels();
	}

	@Override
	protected final void finalize() throws Throwable
	{
		this.release();
		super.finalize();
	}

	// fetches the surface of this mip level lazily
	@Override
	public final long getTimestamp()
	{
		if(handle==0L){
			handle=IDirect3DTexture.GetSurfaceLevel(texture.nativeHandle, level);
		}
		return handle;
	}

	@Override
	public final void trigger()
	{
		if(handle !=0L){
			IUnknown.Release(handle);
			handle=0L;
		}
	}

	@Override
	public final void release()
	{
		if(handle!=0L){
			texture.releaser.addHandle(handle);
			handle=0L;
		}
	}

	@Override
	public final int width()
	{
		return texture.getRate();
	}

	TextureSurface(RenderTargetCopier texture, int level)
	{
		this.texture=texture;
		this.level=level;
	}
}
