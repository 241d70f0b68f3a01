/*
 * A Direct3D volume texture whose storage is created and filled once in the constructor from a
 * byte array, staged through the releaser's shared scratch buffer. start binds it through the
 * releaser, and getHandle returns the native handle.
 */
package unnamed;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DVolumeTexture;

import java.nio.ByteBuffer;

final class VolumeTexture extends BaseTexture implements PixelSource {
	private int width;
	private int height;
	private int depth;
		  
	@Override
	public final void onUpdate(StateBlock block) {
	  super.onUpdate(block);
	}
		  
	@Override
	public final void release() {
	  super.release();
	}
		  
	static ByteBuffer putBytes(ByteBuffer buffer, byte[] bs) {
	  return buffer.put(bs);
	}

	@Override
	public final void start() {
	  releaser.bindVolumeTexture(this);
	}
		  
	VolumeTexture(TextureFormats output, Object source, int width, int height, int depth, boolean flag, byte[] data) {
	  // width * height * depth is the texel count given to the base; for example, 16 by 16 by 4
	  // gives 1024.
	  super(output, source, Defaults.volumeType, false, width * height * depth);
	  this.width = width;
	  this.height = height;
	  this.depth = depth;
	  this.nativeHandle = IDirect3DDevice.CreateVolumeTexture(releaser.device, width, height, depth, 1, 0, TextureFormats.toFormatCode(source, usage), 1);
	  // The releaser's scratch buffer is shared and cleared before the copy. ByteBuffer.put throws
	  // BufferOverflowException if data is larger than its capacity.
	  ByteBuffer buffer = releaser.scratch;
		
	  buffer.clear();
	  putBytes(buffer, data);
	  // The argument after the box extents is width times a count read from the source's content.
	  IDirect3DVolumeTexture.Upload(this.nativeHandle, 0, 0, 0, 0, this.width, this.height, this.depth, 
									this.width * (((SizeCounter)((Model)source).content).count * -1091202709), 0, releaser.scratch);
	}
		  
	@Override
	final long getHandle() {
		return this.nativeHandle;
	}
}
