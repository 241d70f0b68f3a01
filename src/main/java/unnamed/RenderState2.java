/*
 * Wraps one GL texture name and books an estimate of its memory in the context's textureMemory
 * from construction until release. The three uploadMipmaps methods feed a full mip chain into the
 * given target, building each smaller level on the CPU. setFiltering, setMipmapped and the two
 * alias setters keep the min and mag filters in step with the linear and mipmapped flags.
 */
package unnamed;

import jaggl.OpenGL;

// The base of the GL textures on RenderContext (GpuTexture, ByteTexture): the texture name, its target, pixel format
// and data type, and the filter state; uploads and parameters act on the bound texture, so each binds it first.
class RenderState2 {
	RenderContext context;
	int target;
	Object format;
	Object dataType;
	int id;
	private int byteSize;
	private boolean mipmapped;
	private boolean linear;

	RenderState2(RenderContext context, int target, Object format, Object dataType, int texels, boolean mipmapped) {
		this.context = context;
		this.target = target;
		this.format = format;
		this.dataType = dataType;
		this.mipmapped = mipmapped;
		int[] names = new int[1];
		OpenGL.glGenTextures(1, names, 0);
		this.id = names[0];
		this.byteSize = texels * RenderContext.channelCount(format) * RenderContext.bytesPerValue(dataType);
		// One extra third covers the mip chain, since 1/4 + 1/16 + ... tends to 1/3: 65536 texels
		// of four one-byte channels give 262144 bytes, then 262144 + 87381 = 349525.
		if (mipmapped)
			this.byteSize += this.byteSize / 3;
		context.textureMemory += this.byteSize;
	}

	void setFiltering(boolean linear) {
		this.linear = linear;
		this.context.bindTexture(this);
		// The GL min filter (10241) takes a mipmap mode only when mipmapped; the mag filter
		// (10240) has no mipmap modes, so it is only linear (9729) or nearest (9728).
		OpenGL.glTexParameteri(this.target, 10241, linear ? (this.mipmapped ? 9987 : 9729) : (this.mipmapped ? 9984 : 9728));
		OpenGL.glTexParameteri(this.target, 10240, linear ? 9729 : 9728);
	}

	// setFiltering under the names GpuTexture and ByteTexture use.
	final void setLinearFiltering(boolean linear) {
		setFiltering(linear);
	}

	final void setFilter(boolean linear) {
		setFiltering(linear);
	}

	final void setMipmapped(boolean mipmapped) {
		// Re-running setFiltering with the last linear choice switches the min filter between
		// mipmap and plain modes; nothing is uploaded here.
		this.mipmapped = mipmapped;
		setFiltering(this.linear);
	}

	// Level 0 from pixels, then each level the 2x2 average of the one before, down to 1x1.
	final void uploadMipmapsInt(int target, int internalFormat, int width, int height, int format, int type, int[] pixels) {
		for (int level = 0; ; level++) {
			OpenGL.glTexImage2Di(target, level, internalFormat, width, height, 0, format, type, pixels, 0);
			// The 1x1 level is uploaded before this stops the loop; an 8x2 image gives levels 8x2,
			// 4x1, 2x1 and 1x1.
			if (width <= 1 && height <= 1)
				return;
			// The floor of 1 lets the long side of a non-square image keep halving after the short
			// side reaches 1.
			int w = Math.max(1, width >> 1), h = Math.max(1, height >> 1);
			int[] next = new int[w * h];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					// Clamping repeats the last column or row when a side is odd or 1: with width
					// 1, x0 and x1 are both 0.
					int x0 = Math.min(x * 2, width - 1), x1 = Math.min(x * 2 + 1, width - 1);
					int y0 = Math.min(y * 2, height - 1), y1 = Math.min(y * 2 + 1, height - 1);
					int[] corners = { pixels[y0 * width + x0], pixels[y0 * width + x1], pixels[y1 * width + x0], pixels[y1 * width + x1] };
					int value = 0;
					// Each byte lane of the packed int is averaged on its own so sums never carry
					// into the next channel; lanes 255, 255, 255, 0 give 765 >> 2 = 191.
					for (int shift = 0; shift < 32; shift += 8) {
						int sum = 0;
						for (int c : corners)
							sum += c >>> shift & 0xff;
						value |= (sum >> 2) << shift;
					}
					next[y * w + x] = value;
				}
			pixels = next;
			width = w;
			height = h;
		}
	}

	final void uploadMipmapsByte(int target, int internalFormat, int width, int height, Object format, byte[] pixels) {
		int channels = RenderContext.channelCount(format);
		int glFormat = RenderContext.getPixelFormat(format);
		for (int level = 0; ; level++) {
			OpenGL.glTexImage2Dub(target, level, internalFormat, width, height, 0, glFormat, 5121, pixels, 0);
			if (width <= 1 && height <= 1)
				return;
			int w = Math.max(1, width >> 1), h = Math.max(1, height >> 1);
			byte[] next = new byte[w * h * channels];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					for (int c = 0; c < channels; c++) {
						// x * 2 and y * 2 need no clamp, as w and h are at most half the width and
						// height once those exceed 1; only the +1 neighbour can fall outside.
						int x1 = Math.min(x * 2 + 1, width - 1), y1 = Math.min(y * 2 + 1, height - 1);
						int sum = (pixels[(y * 2 * width + x * 2) * channels + c] & 0xff) + (pixels[(y * 2 * width + x1) * channels + c] & 0xff)
								+ (pixels[(y1 * width + x * 2) * channels + c] & 0xff) + (pixels[(y1 * width + x1) * channels + c] & 0xff);
						next[(y * w + x) * channels + c] = (byte) (sum >> 2);
					}
			pixels = next;
			width = w;
			height = h;
		}
	}

	final void uploadMipmapsFloat(int target, int internalFormat, int width, int height, Object format, float[] pixels) {
		int channels = RenderContext.channelCount(format);
		int glFormat = RenderContext.getPixelFormat(format);
		for (int level = 0; ; level++) {
			OpenGL.glTexImage2Df(target, level, internalFormat, width, height, 0, glFormat, 5126, pixels, 0);
			if (width <= 1 && height <= 1)
				return;
			int w = Math.max(1, width >> 1), h = Math.max(1, height >> 1);
			float[] next = new float[w * h * channels];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					for (int c = 0; c < channels; c++) {
						int x1 = Math.min(x * 2 + 1, width - 1), y1 = Math.min(y * 2 + 1, height - 1);
						next[(y * w + x) * channels + c] = (pixels[(y * 2 * width + x * 2) * channels + c] + pixels[(y * 2 * width + x1) * channels + c]
								+ pixels[(y1 * width + x * 2) * channels + c] + pixels[(y1 * width + x1) * channels + c]) / 4;
					}
			pixels = next;
			width = w;
			height = h;
		}
	}

	// Waits until what was drawn into the texture is done.
	final void finish() {
		OpenGL.glFinish();
	}

	// Deletes the texture (once) and gives its memory back to the context.
	void release() {
		if (this.id != 0) {
			this.context.releaseTexture(this.id, this.byteSize);
			this.id = 0;
		}
	}
}
