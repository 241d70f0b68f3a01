// Stand-in for jagdx.D3DDISPLAYMODE, the D3DDISPLAYMODE structure of the jagdx binding (which can't be had here).
package jagdx;

public final class D3DDISPLAYMODE {
	public int Width;
	public int Height;
	public int RefreshRate;
	public int Format;
}
