/*
 * Creates a native cube texture with six square faces of the given edge length, then uploads one
 * int array of pixels per face through the releaser's shared scratch byte buffer. The creation
 * arguments depend on whether the base class owns the handle. The base class is sized with
 * size*size*6; for example, size 4 gives 96. start binds the texture through the releaser, while
 * release and onUpdate defer to the base class.
 */
package unnamed;

import jagdx.IDirect3DCubeTexture;
import jagdx.IDirect3DDevice;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

final class CubeMap extends BaseTexture implements NodeSource {
    private int faceSize;

    CubeMap(TextureFormats formats, int size, boolean usePool, int[][] format) {
        super(formats, ImageFormat.cubeFormat, UsageFlags.cubeUsage, usePool && formats.hasCubeTextures, size * size * 6);
        this.faceSize = size;
        if (this.ownsHandle) {
            this.nativeHandle = IDirect3DDevice.CreateCubeTexture(this.releaser.device, this.faceSize, 0, 1024, 21, 1);
        } else {
            this.nativeHandle = IDirect3DDevice.CreateCubeTexture(this.releaser.device, this.faceSize, 1, 0, 21, 1);
        }

        ByteBuffer buffer = this.releaser.scratch;

        // upload the pixels of each of the six faces
        for (int face = 0; face < 6; ++face) {
            // Resets position and limit so the int view made next starts at byte zero and spans
            // the whole scratch buffer for every face.
            buffer.clear();
            CubeMap.putInts(CubeMap.asIntBuffer(buffer), format[face]);
            // The row pitch is faceSize*4 bytes, four bytes per int pixel, so a face of 64 has a
            // pitch of 256.
            IDirect3DCubeTexture.Upload(this.nativeHandle, face, 0, 0, 0, this.faceSize, this.faceSize, this.faceSize * 4, 0, this.releaser.scratch);
        }

    }

    @Override
    public final void release() {
        super.release();
    }

    @Override
    public final void start() {
        this.releaser.bindImage((BaseTexture) this);
    }

    @Override
    public final void onUpdate(StateBlock state) {
        super.onUpdate(state);
    }

    static IntBuffer putInts(IntBuffer buffer, int[] values) {
        return buffer.put(values);
    }
    
    static IntBuffer asIntBuffer(ByteBuffer buffer) {
        return buffer.asIntBuffer();
    }
}
