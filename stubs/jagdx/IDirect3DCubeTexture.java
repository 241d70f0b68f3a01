// Stand-in for jagdx.IDirect3DCubeTexture, the IDirect3DCubeTexture9 calls of the jagdx binding (which can't be had
// here): pixels go into one face of a level through a byte buffer.
package jagdx;

import java.nio.ByteBuffer;

public final class IDirect3DCubeTexture {
	private IDirect3DCubeTexture() {
	}

	public static int Upload(long texture, int face, int level, int x, int y, int width, int height, int pitch, int flags, ByteBuffer data) {
		IDirect3DTexture.level(texture, level, face).write(x, y, width, height, pitch, data);
		return 0;
	}

	/** Pixels of one face of a level (stand-in only). */
	public static int Download(long texture, int face, int level, int x, int y, int width, int height, int pitch, int flags, ByteBuffer data) {
		IDirect3DTexture.level(texture, level, face).read(x, y, width, height, pitch, data);
		return 0;
	}
}
