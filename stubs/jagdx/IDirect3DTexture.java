// Stand-in for jagdx.IDirect3DTexture, the IDirect3DTexture9 calls of the jagdx binding (which can't be had here):
// pixels go in and out of a level through a byte buffer (rows pitch bytes apart, from index 0).
package jagdx;

import java.nio.ByteBuffer;

public final class IDirect3DTexture {
	private IDirect3DTexture() {
	}

	static Handles.Surface level(long texture, int level, int face) {
		Object object = Handles.get(texture);
		if (!(object instanceof Handles.Texture) || level >= ((Handles.Texture) object).levels.length) {
			throw new D3DException(HResult.INVALIDCALL);
		}
		return ((Handles.Texture) object).levels[level][face];
	}

	public static int Upload(long texture, int level, int x, int y, int width, int height, int pitch, int flags, ByteBuffer data) {
		level(texture, level, 0).write(x, y, width, height, pitch, data);
		return 0;
	}

	public static int Download(long texture, int level, int x, int y, int width, int height, int pitch, int flags, ByteBuffer data) {
		level(texture, level, 0).read(x, y, width, height, pitch, data);
		return 0;
	}

	/** The surface of a level (a new reference: release it with IUnknown.Release). */
	public static long GetSurfaceLevel(long texture, int level) {
		return Handles.add(level(texture, level, 0));
	}

	/** The width and height of a level (stand-in only). */
	public static int[] GetLevelSize(long texture, int level) {
		Handles.Surface surface = level(texture, level, 0);
		return new int[] {surface.width, surface.height};
	}
}
