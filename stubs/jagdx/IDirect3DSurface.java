// Stand-in for jagdx.IDirect3DSurface, the IDirect3DSurface9 calls of the jagdx binding (which can't be had here):
// pixels of a rectangle come out through a byte buffer (rows pitch bytes apart, from index 0).
package jagdx;

import java.nio.ByteBuffer;

public final class IDirect3DSurface {
	private IDirect3DSurface() {
	}

	static Handles.Surface surface(long surface) {
		Object object = Handles.get(surface);
		if (!(object instanceof Handles.Surface)) {
			throw new D3DException(HResult.INVALIDCALL);
		}
		return (Handles.Surface) object;
	}

	public static int Download(long surface, int x, int y, int width, int height, int pitch, int flags, ByteBuffer data) {
		surface(surface).read(x, y, width, height, pitch, data);
		return 0;
	}

	/** The width and height of a surface (stand-in only). */
	public static int[] GetSize(long surface) {
		Handles.Surface object = surface(surface);
		return new int[] {object.width, object.height};
	}
}
