/*
 * Wraps a Direct3D 2D texture. Each constructor sizes the texture, padding width and height
 * through MathUtil.pad unless the releaser's noPerspective flag is set, and creates the native
 * texture on the releaser's device. The pixel-array constructors then copy their data into the
 * releaser's shared scratch buffer and upload it at the origin. Region uploads and downloads reuse
 * that same scratch buffer, so each call clears it and overwrites what the previous call left
 * there. The AudioSink methods report the stored texture size: getRate gives width, getChannels
 * gives height, and scale and unscale divide by width and by height.
 */
package unnamed;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DTexture;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

class PixelTexture extends BaseTexture implements AudioSink {
	/**
	 * Set only by setFlags; the shown code stores them and does not read them.
	 */
	boolean repeatV, repeatU;
	/**
	 * Size of the native texture, which after padding can exceed the size passed in; the
	 * constructors' uploads still use the size passed in.
	 */
	private int width, height;

	@Override
	public int getChannels() {
		return height;
	}

	@Override
	public float unscale(float f) {
		return f / height;
	}

	@Override
	public float scale(float f) {
		return f / width;
	}

	PixelTexture(TextureFormats formats, Object format, Object usage, int width, int height) {
		// Delegates with flags 0 and pool 1, giving a texture that gets no initial pixel upload.
		this(formats, format, usage, width, height, 0, 1);
	}

	PixelTexture(TextureFormats formats, Object format, Object usage, int width, int height, int flags, int pool) {
		super(formats, format, usage, false, width * height);
		// Each constructor makes this same padding choice, so the native texture and
		// getRate/getChannels report the same size.
		if (!this.releaser.noPerspective) {
			this.width = MathUtil.pad(29466, width);
			this.height = MathUtil.pad(29466, height);
		} else {
			this.width = width;
			this.height = height;
		}

		// Here flags and pool pass straight through, and the level count is fixed at 0 whatever
		// flags holds.
		this.nativeHandle = IDirect3DDevice.CreateTexture(this.releaser.device, this.width, this.height, 0, flags, TextureFormats.toFormatCode(this.format, this.usage), pool);
	}

	PixelTexture(TextureFormats formats, int width, int height, boolean mipmap, int[] pixels, int offset, int pitch) {
		// The base receives mipmap only when the format set also has a mip filter, but the native
		// texture below is chosen from mipmap alone.
		super(formats, ImageFormat.PACKED_INT, UsageFlags.INTEGER, mipmap && formats.hasMipFilter, width * height);
		if (!this.releaser.noPerspective) {
			this.width = MathUtil.pad(29466, width);
			this.height = MathUtil.pad(29466, height);
		} else {
			this.width = width;
			this.height = height;
		}

		if (mipmap) {
			// Mipmapped textures are created with level count 0 and usage 1024; plain ones get
			// exactly one level and usage 0.
			this.nativeHandle = IDirect3DDevice.CreateTexture(this.releaser.device, this.width, this.height, 0, 1024, 21, 1);
		} else {
			this.nativeHandle = IDirect3DDevice.CreateTexture(this.releaser.device, this.width, this.height, 1, 0, 21, 1);
		}

		// A pitch of 0 means rows are tightly packed, so the row length equals the given width.
		if (pitch == 0) {
			pitch = width;
		}

		ByteBuffer scratch = this.releaser.scratch;
		scratch.clear();
		// The int view starts at the scratch buffer's position, which clear just reset to 0, so
		// the pixels land at the start of the buffer; put throws BufferOverflowException if pitch
		// * height ints do not fit.
		IntBuffer intBuf = viewInts(scratch);
		intBuf = putIntRange(intBuf, pixels, offset, pitch * height);
		// Uploads only the requested width by height area at (0,0), with the row stride derived
		// from pitch and the format's component size.
		IDirect3DTexture.Upload(this.nativeHandle, 0, 0, 0, width, height, pitch * (((SizeInfo) ((ComponentHolder) this.format).component).size * -1091202709), 0, this.releaser.scratch);
	}

	/**
	 * The static put, view and get helpers each forward to one NIO call and return its buffer, so
	 * callers can reassign the result.
	 */
	static ByteBuffer putBytes(ByteBuffer buffer, byte[] bytes, int offset, int length) {
		ByteBuffer putBuf = buffer.put(bytes, offset, length);
		return putBuf;
	}

	static IntBuffer viewInts(ByteBuffer buffer) {
		IntBuffer viewBuf = buffer.asIntBuffer();
		return viewBuf;
	}

	@Override
	public int getRate() {
		return this.width;
	}

	static IntBuffer putInts(IntBuffer buffer, int[] ints, int offset, int length) {
		IntBuffer putBuf = buffer.put(ints, offset, length);
		return putBuf;
	}

	static IntBuffer putIntRange(IntBuffer buffer, int[] ints, int offset, int length) {
		IntBuffer putBuf2 = buffer.put(ints, offset, length);
		return putBuf2;
	}

	PixelTexture(TextureFormats formats, Object format, int width, int height, boolean mipmap, byte[] pixels, int offset, int pitch) {
		super(formats, format, UsageFlags.INTEGER, mipmap && formats.hasMipFilter, width * height);
		if (!this.releaser.noPerspective) {
			this.width = MathUtil.pad(29466, width);
			this.height = MathUtil.pad(29466, height);
		} else {
			this.width = width;
			this.height = height;
		}

		if (mipmap) {
			this.nativeHandle = IDirect3DDevice.CreateTexture(this.releaser.device, this.width, this.height, 0, 1024, TextureFormats.toFormatCode(this.format, UsageFlags.INTEGER), 1);
		} else {
			this.nativeHandle = IDirect3DDevice.CreateTexture(this.releaser.device, this.width, this.height, 1, 0, TextureFormats.toFormatCode(this.format, UsageFlags.INTEGER), 1);
		}

		if (pitch == 0) {
			pitch = width;
		}

		ByteBuffer scratch = this.releaser.scratch;
		scratch.clear();
		ByteBuffer putBuf;
		if (this.format == DataFormat.BLOCK_8) {
			// For 64 by 64, BLOCK_8 copies 64*64/2 = 2048 bytes and uploads 16 block rows of 16*8
			// = 128 bytes each, 8 bytes per 4 by 4 block; pitch is not used on this path.
			putBuf = putByteSpan(scratch, pixels, offset, height * width / 2);
			IDirect3DTexture.Upload(this.nativeHandle, 0, 0, 0, width, height / 4, width / 4 * 8, 0, this.releaser.scratch);
		} else if (this.format == DataFormat.BLOCK_16) {
			// BLOCK_16 uses 16 bytes per 4 by 4 block, so for 64 by 64 it copies 4096 bytes and
			// uploads 16 rows of 256 bytes.
			putBuf = putBytes(scratch, pixels, offset, height * width);
			IDirect3DTexture.Upload(this.nativeHandle, 0, 0, 0, width, height / 4, width / 4 * 16, 0, this.releaser.scratch);
		} else {
			// Other formats copy pitch * height bytes and use the same stride rule as the int
			// constructor.
			putBuf = putByteRange(scratch, pixels, offset, pitch * height);
			IDirect3DTexture.Upload(this.nativeHandle, 0, 0, 0, width, height, pitch * (((SizeInfo) ((ComponentHolder) this.format).component).size * -1091202709), 0, this.releaser.scratch);
		}
	}

	@Override
	public boolean isStereo() {
		return false;
	}

	@Override
	public void uploadIntRegion(int x, int y, int w, int h, int[] pixels, int offset, int pitch) {
		// Only a texture created with the packed int format and integer usage accepts int data;
		// any other combination throws.
		if (this.format == ImageFormat.PACKED_INT && this.usage == UsageFlags.INTEGER) {
			if (pitch == 0) {
				pitch = w;
			}

			ByteBuffer scratch = this.releaser.scratch;
			scratch.clear();
			IntBuffer viewBuf = viewIntsWrite(scratch);
			viewBuf = putInts(viewBuf, pixels, offset, pitch * h);
			// x and y place the region inside the texture; the stride comes from the caller's
			// pitch, not from w.
			IDirect3DTexture.Upload(this.nativeHandle, 0, x, y, w, h, pitch * (((SizeInfo) ((ComponentHolder) this.format).component).size * -1091202709), 0, this.releaser.scratch);
		} else {
			throw new RuntimeException();
		}
	}

	@Override
	public void onUpdate(StateBlock state) {
		super.onUpdate(state);
	}

	static FloatBuffer viewFloats(ByteBuffer buffer) {
		FloatBuffer floatView = buffer.asFloatBuffer();
		return floatView;
	}

	@Override
	public boolean isPlaying() {
		return true;
	}

	@Override
	final long getHandle() {
		return this.nativeHandle;
	}

	static IntBuffer viewIntsRead(ByteBuffer buffer) {
		IntBuffer viewInts = buffer.asIntBuffer();
		return viewInts;
	}

	static ByteBuffer putByteRange(ByteBuffer buffer, byte[] bytes, int offset, int length) {
		ByteBuffer putBuf = buffer.put(bytes, offset, length);
		return putBuf;
	}

	static ByteBuffer putBytesAt(ByteBuffer buffer, byte[] bytes, int offset, int length) {
		ByteBuffer putBuf2 = buffer.put(bytes, offset, length);
		return putBuf2;
	}

	@Override
	public void uploadByteRegion(int x, int y, int w, int h, byte[] pixels, Object format, int offset, int pitch) {
		// The caller's format must be the same object this texture was created with, compared by
		// reference, and usage must be integer.
		if (this.format == format && this.usage == UsageFlags.INTEGER) {
			if (pitch == 0) {
				pitch = w;
			}

			ByteBuffer scratch = this.releaser.scratch;
			scratch.clear();
			ByteBuffer putBuf = putBytesAt(scratch, pixels, offset, pitch * h);
			IDirect3DTexture.Upload(this.nativeHandle, 0, x, y, w, h, pitch * (((SizeInfo) ((ComponentHolder) this.format).component).size * -1091202709), 0, this.releaser.scratch);
		} else {
			throw new RuntimeException();
		}
	}

	static IntBuffer viewIntsWrite(ByteBuffer buffer) {
		IntBuffer viewBuf2 = buffer.asIntBuffer();
		return viewBuf2;
	}

	@Override
	public void setFlags(boolean dirty, boolean locked) {
		// dirty is stored as repeatU and locked as repeatV.
		this.repeatU = dirty;
		this.repeatV = locked;
	}

	PixelTexture(TextureFormats formats, Object format, int width, int height, boolean mipmap, float[] pixels, int offset, int pitch) {
		super(formats, format, UsageFlags.INTEGER, mipmap && formats.hasMipFilter, width * height);
		if (!this.releaser.noPerspective) {
			this.width = MathUtil.pad(29466, width);
			this.height = MathUtil.pad(29466, height);
		} else {
			this.width = width;
			this.height = height;
		}

		if (mipmap) {
			this.nativeHandle = IDirect3DDevice.CreateTexture(this.releaser.device, this.width, this.height, 0, 1024, TextureFormats.toFormatCode(this.format, UsageFlags.FLOAT), 1);
		} else {
			this.nativeHandle = IDirect3DDevice.CreateTexture(this.releaser.device, this.width, this.height, 1, 0, TextureFormats.toFormatCode(this.format, UsageFlags.FLOAT), 1);
		}

		if (pitch == 0) {
			pitch = width;
		}

		ByteBuffer scratch = this.releaser.scratch;
		scratch.clear();
		FloatBuffer fb = viewFloats(scratch);
		// The float count is pitch * height times the format-derived factor also used in the
		// stride, and the byte stride multiplies that per-row count by 4, the size of a float.
		fb = putFloats(fb, pixels, offset, pitch * height * (((SizeInfo) ((ComponentHolder) this.format).component).size * -1091202709));
		IDirect3DTexture.Upload(this.nativeHandle, 0, 0, 0, width, height, pitch * (((SizeInfo) ((ComponentHolder) this.format).component).size * -1091202709) * 4, 0, this.releaser.scratch);
	}

	static ByteBuffer putByteSpan(ByteBuffer buffer, byte[] bytes, int offset, int length) {
		ByteBuffer putBuf2 = buffer.put(bytes, offset, length);
		return putBuf2;
	}

	@Override
	public void downloadIntRegion(int x, int y, int w, int h, int[] pixels, int offset) {
		if (this.format == ImageFormat.PACKED_INT && this.usage == UsageFlags.INTEGER) {
			ByteBuffer scratch = this.releaser.scratch;
			scratch.clear();
			// Reads into scratch first, using a tight stride of w * 4 bytes, then copies w * h
			// ints out; for w = 16 and h = 8 the stride is 64 bytes and 128 ints are copied.
			IDirect3DTexture.Download(this.nativeHandle, 0, x, y, w, h, w * 4, 0, this.releaser.scratch);
			IntBuffer viewBuf = viewIntsRead(scratch);
			viewBuf = getInts(viewBuf, pixels, offset, w * h);
		} else {
			throw new RuntimeException();
		}
	}

	static IntBuffer getInts(IntBuffer buffer, int[] ints, int offset, int length) {
		IntBuffer getBuf = buffer.get(ints, offset, length);
		return getBuf;
	}

	@Override
	public void start() {
		// start makes this texture current through the releaser; isPlaying reports true and
		// isStereo false whatever the state.
		this.releaser.bindTexture(this);
	}

	static FloatBuffer putFloats(FloatBuffer buffer, float[] floats, int offset, int length) {
		FloatBuffer putBuf3 = buffer.put(floats, offset, length);
		return putBuf3;
	}

	@Override
	public void release() {
		super.release();
	}
}
