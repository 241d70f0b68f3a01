/*
 * Texture that inherits nearly all of its behaviour from PixelTexture and replaces only pixel
 * readback. downloadIntRegion copies a region of mip level 0 into a temporary render target
 * through the Direct3D device, then reads it back as ints. Most other overrides just forward to
 * the superclass, and getLayer wraps this texture and a frame index in a TextureSurface.
 */
package unnamed;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DSurface;
import jagdx.IDirect3DTexture;
import jagdx.IUnknown;
import jagdx.dab;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

final class RenderTargetCopier extends PixelTexture implements TextureSource {
	@Override
	public final void uploadIntRegion(int x, int y, int width, int height, int[] ints, int offset, int pitch) {
		super.uploadIntRegion(x, y, width, height, ints, offset, pitch);
	}

	@Override
	public final int getChannels() {
		return super.getChannels();
	}

	@Override
	public final void uploadByteRegion(int x, int y, int width, int height, byte[] bytes, Object pixelFormat, int offset, int pitch) {
		super.uploadByteRegion(x, y, width, height, bytes, pixelFormat, offset, pitch);
	}

	@Override
	public final void downloadIntRegion(int x, int y, int width, int height, int[] ints, int offset) {
		// Level 0 surface; it and the render target are both released at the end whether or not
		// the copy succeeded.
		long surface = IDirect3DTexture.GetSurfaceLevel(this.nativeHandle, 0);
		long renderTarget = IDirect3DDevice.CreateRenderTarget(this.releaser.device, width, height, 21, 0, 0, true);
		// copy the region into a temporary render target, then read it back as ints
		if (dab.a((byte)-126, IDirect3DDevice.StretchRect(this.releaser.device, surface, x, y, width, height, renderTarget, 0, 0, width, height, 1))) {
			// Row pitch is width * 4, four bytes per pixel; for example, width 16 gives a 64-byte
			// pitch. The pixels land in the releaser's shared scratch buffer.
			IDirect3DSurface.Download(renderTarget, 0, 0, width, height, width * 4, 16, this.releaser.scratch);
			// Resets the position to zero so the int view starts at the first downloaded byte.
			this.releaser.scratch.clear();
			// Copies width * height ints into ints starting at offset; if StretchRect fails, ints
			// is left untouched.
			getInts(toIntBuffer(this.releaser.scratch), ints, offset, width * height);
		}

		IUnknown.Release(surface);
		IUnknown.Release(renderTarget);
	}

	@Override
	public final void onUpdate(StateBlock stateBlock) {
		super.onUpdate(stateBlock);
	}

	@Override
	public final void release() {
		super.release();
	}

	@Override
	public final float unscale(float f) {
		return super.unscale(f);
	}

	@Override
	public final boolean isPlaying() {
		return super.isPlaying();
	}

	@Override
	public final void start() {
		super.start();
	}

	@Override
	public final void setFlags(boolean filter, boolean wrap) {
		super.setFlags(filter, wrap);
	}

	@Override
	public final boolean isStereo() {
		return super.isStereo();
	}

	RenderTargetCopier(TextureFormats textureFormats, Object source, Object options, int height, int width) {
		// Height comes before width here, and they are passed to the superclass in that same
		// order.
		super(textureFormats, source, options, height, width, 1025, 0);
	}

	@Override
	public final Triggerable getLayer(int frame) {
		return new TextureSurface(this, frame);
	}

	@Override
	public final int getRate() {
		return super.getRate();
	}

	@Override
	public final float scale(float f) {
		return super.scale(f);
	}

	static IntBuffer readInts(IntBuffer input, int[] output) {
		// Fills all of output from input's current position and advances it by output.length; it
		// throws BufferUnderflowException if fewer ints remain.
		return input.get(output);
	}

	static IntBuffer toIntBuffer(ByteBuffer source) {
		// The view shares content with source, starts at its current position and uses source's
		// byte order.
		return source.asIntBuffer();
	}
}
