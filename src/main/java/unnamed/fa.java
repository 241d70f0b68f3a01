/*
 * A Canvas whose drawing calls and size queries each forward to a private native method, passing
 * nativeid first. Four constructors start the native side through different native calls; only the
 * four-argument one records the flag that makes asTriggerable return this and that
 * drawSpriteScaled passes on. finalize hands the object to NativeReleaser only when nativeid is
 * nonzero.
 */
package unnamed;

final class fa extends Canvas implements NativeResource, Triggerable
{
	@Override
	public final int width()
	{
		// width and getWidth both come from GA.
		return GA(nativeid);
	}

	@Override
	final int getHeight()
	{
		// getHeight and height both come from da.
		return da(nativeid);
	}

	/**
	 * Null unless the object was built with flat set to true.
	 */
	final Triggerable asTriggerable()
	{
		if(hasFlag)
			return this;
		else
		   return null;
	}

	private final native void M(long nativeid,boolean flag);

	@Override
	final int getWidth()
	{
		  return GA(nativeid);
	}

	/**
	 * Hands the colour, index and face arrays and the limits to the native EA call.
	 */
	fa(ProxyHost proxyhost,int[] colours,byte[] indices,byte[] faces,int limitx,int limity,int limitz,int buffsize)
	{
	  EA(proxyhost, colours, indices, faces, limitx, limity, limitz, buffsize);

	}

	private final native int WA(long nativeid);

	@Override
	final void drawPixel(int stride,int offset,int buffer)
	{
		j(nativeid,stride,offset,buffer);
	}

	private final native void K(ProxyHost proxyhost,int limitx,int limity,int limitz,int buffsize,boolean useflag);

	private final native void e(long nativeid,float rx,float ry,float rz,float sx,float sy,float sz,int vx,int vy,int vz,int height);

	@Override
	final void drawTransformedQuad(float rx,float ry,float rz,float sx,float sy,float sz,int vx,int vy,int vz,int height)
	{
		e(nativeid,rx,ry,rz,sx,sy,sz,vx,vy,vz,height);
	}

	private final native int da(long nativeid);

	private final native int GA(long nativeid);

	private final native void RA(ProxyHost proxyhost,int[] colours,int limitx,int limity,int limitz,int buffsize,boolean addmode);

	@Override
	final void fillRect(int vx,int near,int nearz,int vz)
	{
		U(nativeid,vx,near,nearz,vz);
	}

	private final native void F(long nativeid,int[] colours);

	@Override
	public final void ma(boolean flag)
	{
		M(nativeid,flag);

	}

	@Override
	final void drawTextured(int limit,int min,int limita,int limitz,int ambient,int index,int stridez,int attenuation)
	{
		ha(nativeid,limit,min,limita,limitz,ambient,index,stridez,attenuation);

	}

	/**
	 * Starts the native side through K with the usemode flag; hasFlag stays false.
	 */
	fa(ProxyHost proxyhost,int buffsize,int limitx,int limity,int limitz,boolean usemode)
	{
	  K(proxyhost,buffsize,limitx,limity,limitz,usemode);

	}

	@Override
	final void drawShaded(int limit,int top,int deptha,int depth,int height)
	{
		Y(nativeid,limit,top,deptha,depth,height);

	}

	@Override
	public final int height()
	{
		return da(nativeid);
	}

	private final native void EA(ProxyHost proxyhost,int[] colours,byte[] indices,byte[] faces,int limitx,int limity,int limitz,int limitb);

	private final native void UA(ProxyHost proxyhost,int buffsize,int limitx);

	private final native void aa(long nativeid,int limit,int min,int limita,int limitz,int proximity,int index,int stridez);

	private final native void ea(long nativeid,int limit,int min,int limita,int limitz,int depth,int ambient);

	@Override
	final void drawSprite(int limit,int min,RenderContext2 buffer,int limita,int limitz)
	{
		// Only NativeBuffer contexts work here; the cast throws ClassCastException for any other
		// RenderContext2.
		o(nativeid,limit,min,((NativeBuffer)buffer).nativeid,limita,limitz);

	}

	@Override
	final int getStride()
	{
		return ba(nativeid);
	}

	@Override
	final int getOffset()
	{
		return WA(nativeid);
	}

	private final native void j(long nativeid,int stride,int offset,int buffer);

	private final native void Y(long nativeid,int limit,int top,int height,int width,int depth);

	@Override
	protected final void finalize()
	{
		if(nativeid!=0L)
			NativeReleaser.release(113,this);
	}

	/**
	 * Triggering has no effect on this canvas.
	 */
	@Override
	public final void trigger()
	{
	}

	private final native void ha(long nativeid,int limit,int min,int limita,int limitz,int ambient,int index,int stridez,int attenuation);

	/**
	 * Starts the native side through RA; flat goes to the native call but is not kept in hasFlag.
	 */
	fa(ProxyHost proxyhost,int[] colours,int indi,int inza,int brez,int tra,boolean flat)
	{
	  RA(proxyhost, colours, indi, inza, brez, tra, flat);

	}

	@Override
	final void drawSpriteScaled(float rx,float ry,float rz,float sx,float sy,float sz,int vx,RenderContext2 buffer,int h,int w)
	{
		// Besides the buffer's nativeid, the hasFlag set at construction goes to the native call.
		FA(nativeid,rx,ry,rz,sx,sy,sz,vx,((NativeBuffer)buffer).nativeid,h,w,hasFlag);

	}

	@Override
	final void drawPixels(int[] colours)
	{
		F(nativeid,colours);

	}

	@Override
	final void drawBounds(int limit,int min,int limita,int limitz,int depth,int ambient)
	{
		ea(nativeid,limit,min,limita,limitz,depth,ambient);

	}

	private final native int ba(long nativeid);

	private final native void o(long nativeid,int limit,int min,long bufferid,int stridez,int trisatide);

	fa(ProxyHost proxyhost,int buffsize,int limitx,boolean flat)
	{
		// Set after the initialiser block and before UA runs, so a true value survives.
		hasFlag=flat;
		UA(proxyhost, buffsize, limitx);
	}

	private final native void U(long nativeid,int vx,int near,int nearz,int vz);

	@Override
	final void drawShaded(int limit,int min,int limita,int limitz,int proximity,int index,int stridez)
	{
		aa(nativeid,limit,min,limita,limitz,proximity,index,stridez);

	}

	private final native void FA(long nativeid,float rx,float ry,float rz,float sx,float sy,float sz,int vx,long bufferid,int proximity,int farclip,boolean interlace);

	/**
	 * Handle of the native object, passed to every native draw and query call.
	 */
	long nativeid;
	private boolean hasFlag;

	{
		// Runs before each constructor body, so three of the four constructors leave the flag
		// false.
		hasFlag=false;
	}
}
