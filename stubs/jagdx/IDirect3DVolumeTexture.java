// Stand-in for jagdx.IDirect3DVolumeTexture, the IDirect3DVolumeTexture9 calls of the jagdx binding (which can't be had
// here): a box of pixels goes into a level through a byte buffer (slices one after the other).
package jagdx;

import java.nio.ByteBuffer;

public final class IDirect3DVolumeTexture {
	private IDirect3DVolumeTexture() {
	}

	/** slicePitch 0: the slices follow each other, height rows apart. */
	public static int Upload(long texture, int level, int x, int y, int z, int width, int height, int depth, int rowPitch, int slicePitch, ByteBuffer data) {
		Handles.Surface slices = IDirect3DTexture.level(texture, level, 0);
		int sliceRows = slices.height / ((Handles.Texture) Handles.get(texture)).depth;
		int pitch = slicePitch != 0 ? slicePitch : rowPitch * height;
		for (int slice = 0; slice < depth; slice++) {
			slices.write(x, (z + slice) * sliceRows + y, width, height, rowPitch, data.slice(slice * pitch, data.capacity() - slice * pitch));
		}
		return 0;
	}
}
