/*
 * Creates OpenGL textures of any size. When the context lacks non-power-of-two support, a
 * non-power-of-two image goes into a rectangle texture if one is available, and otherwise into a
 * 2D texture padded to powers of two. scaleX, scaleY and identityScale then tell how to map
 * coordinates onto the stored image. prescaled marks padded textures, and setFiltering keeps those
 * unfiltered. The four factories apply the same choice and differ only in how pixel data is
 * supplied.
 */
package unnamed;

final class Texture extends GpuTexture {
	int width;
	float scaleY;
	/**
	 * True only for 2D textures stored at their own size, where both scales are 1.
	 */
	boolean identityScale;
	float scaleX;
	/**
	 * Set only by the padded constructors; setFiltering reads it.
	 */
	private boolean prescaled;
	int height;

	// 3553 = GL_TEXTURE_2D, 34037 = GL_TEXTURE_RECTANGLE
	static final Texture createTexture(RenderContext context,
			Object format, Object dataType, int width, int height) {
		// Example: a 100 x 60 image on a context without non-power-of-two support takes one of the
		// two branches below, while 128 x 64 falls through to a plain 2D texture.
		if (!(context.supportsNonPowerOfTwo)
				&& (!(MathUtil.isPowerOfTwo((byte) 57, width)) || !(MathUtil.isPowerOfTwo((byte) 83, height)))) {
			if (context.supportsRectangleTextures)
				return new Texture(context, 34037, format, dataType, width, height);
			// Padded path: the GPU texture is allocated at the padded sizes, while width and
			// height keep the image size.
			return new Texture(context, format, dataType, width, height,
					MathUtil.nextPowerOfTwo(29466, width), MathUtil.nextPowerOfTwo(29466, height));
		}
		return new Texture(context, 3553, format, dataType, width, height);
	}

	static final Texture createTextureFromBytes(RenderContext context,
			Object format, Object dataType, int width, int height, boolean mipmap,
			byte[] data, Object dataLayout) {
		if (!(context.supportsNonPowerOfTwo)
				&& (!(MathUtil.isPowerOfTwo((byte) -109, width)) || !(MathUtil.isPowerOfTwo((byte) -105, height)))) {
			// Same size test and fallback order as createTexture, here with byte data and an
			// optional mipmap flag.
			if (context.supportsRectangleTextures)
				return new Texture(context, 34037, format, dataType, width, height, mipmap,
						data, dataLayout);
			return new Texture(context, format, dataType, width, height,
					MathUtil.nextPowerOfTwo(29466, width), MathUtil.nextPowerOfTwo(29466, height), data, dataLayout);
		}
		return new Texture(context, 3553, format, dataType, width, height, mipmap, data,
				dataLayout);
	}

	static final Texture createTextureRect(RenderContext context,
			int format, int dataType, int width, int height) {
		if (!(context.supportsNonPowerOfTwo)
				&& (!(MathUtil.isPowerOfTwo((byte) -121, width)) || !(MathUtil.isPowerOfTwo((byte) 57, height)))) {
			// Same choice as the other factories; every constructor reached from here takes an int
			// format and type.
			if (context.supportsRectangleTextures)
				return new Texture(context, 34037, format, dataType, width, height,
						true);
			return new Texture(context, format, dataType, width, height,
					MathUtil.nextPowerOfTwo(29466, width), MathUtil.nextPowerOfTwo(29466, height), true);
		}
		return new Texture(context, 3553, format, dataType, width, height, true);
	}

	static final Texture createTextureFromInts(RenderContext context,
			int width, int height, boolean mipmap, int[] pixels, int offset,
			int scanWidth) {
		if (!(context.supportsNonPowerOfTwo)
				&& (!(MathUtil.isPowerOfTwo((byte) 44, width)) || !(MathUtil.isPowerOfTwo((byte) 85, height)))) {
			if (context.supportsRectangleTextures)
				return new Texture(context, 34037, width, height, mipmap, pixels, offset,
						scanWidth);
			// The padded path takes only the pixel array and uploads from index 0.
			return new Texture(context, width, height, MathUtil.nextPowerOfTwo(29466, width),
					MathUtil.nextPowerOfTwo(29466, height), pixels);
		}
		return new Texture(context, 3553, width, height, mipmap, pixels, offset, scanWidth);
	}

	private Texture(
			RenderContext context, int format, int dataType,
			int width, int height, int paddedWidth,
			int paddedHeight, boolean flag) {
		super(context, 3553, format, dataType, paddedWidth, paddedHeight);
		this.width = width;
		this.height = height;
		// scaleX holds the height ratio and scaleY the width ratio; a 100 x 60 image padded to 128
		// x 64 gives scaleX 60 / 64 = 0.9375 and scaleY 100 / 128 = 0.78125.
		this.scaleX = height / (float) paddedHeight;
		this.scaleY = width / (float) paddedWidth;
		this.identityScale = false;
		this.prescaled = true;
		setWrapping(false, false);
	}

	private Texture(RenderContext context, int target, int format, int dataType,
			int width, int height, boolean flag) {
		super(context, target, format, dataType, width, height);
		this.width = width;
		this.height = height;
		// Rectangle textures address texels in pixels rather than 0..1, so the scales are the
		// pixel sizes (height again in scaleX); 2D textures use 1.
		if (this.target == 34037) {
			this.scaleX = height;
			this.scaleY = width;
			this.identityScale = false;
		} else {
			this.scaleX = 1.0F;
			this.scaleY = 1.0F;
			this.identityScale = true;
		}
		this.prescaled = false;
	}

	private Texture(RenderContext context, int target, Object format,
			Object dataType, int width, int height,
			boolean mipmap, byte[] data, Object dataLayout) {
		super(context, target, format, dataType, width, height, mipmap, data, dataLayout, true);
		this.width = width;
		this.height = height;
		if (this.target == 34037) {
			this.scaleX = height;
			this.scaleY = width;
			this.identityScale = false;
		} else {
			this.scaleX = 1.0F;
			this.scaleY = 1.0F;
			this.identityScale = true;
		}
		this.prescaled = false;
	}

	@Override
	final void setFiltering(boolean enabled) {
		// Padded textures never get filtering, whatever is asked.
		super.setFiltering(enabled && !(this.prescaled));
	}

	private Texture(RenderContext context, int width, int height,
			int paddedWidth, int paddedHeight, int[] pixels) {
		super(context, 3553, ImageFormat.rgba, UsageFlags.unsignedByte, paddedWidth, paddedHeight);
		this.width = width;
		this.height = height;
		// The image goes at x 0, y = paddedHeight - height, so a 60-row image in a 64-row texture
		// fills rows 4 to 63.
		uploadPixels(0, paddedHeight - height, width, height, pixels, 0, 0, true);
		this.scaleX = height / (float) paddedHeight;
		this.scaleY = width / (float) paddedWidth;
		this.identityScale = false;
		this.prescaled = true;
		setWrapping(false, false);
	}

	private Texture(
			RenderContext context, Object format,
			Object dataType, int width, int height,
			int paddedWidth, int paddedHeight, byte[] data, Object dataLayout) {
		super(context, 3553, format, dataType, paddedWidth, paddedHeight);
		this.width = width;
		this.height = height;
		// Same placement as the int-pixel variant, for byte data in the given layout.
		uploadBytes(0, paddedHeight - height, width, height, data, dataLayout, 0, 0, true);
		this.scaleX = height / (float) paddedHeight;
		this.scaleY = width / (float) paddedWidth;
		this.identityScale = false;
		this.prescaled = true;
		setWrapping(false, false);
	}

	private Texture(RenderContext context, Object format,
			Object dataType, int width, int height,
			int paddedWidth, int paddedHeight) {
		super(context, 3553, format, dataType, paddedWidth, paddedHeight);
		this.width = width;
		this.height = height;
		this.scaleX = height / (float) paddedHeight;
		this.scaleY = width / (float) paddedWidth;
		this.identityScale = false;
		this.prescaled = true;
		setWrapping(false, false);
	}

	private Texture(RenderContext context, int target, Object format,
			Object dataType, int width, int height) {
		super(context, target, format, dataType, width, height);
		this.width = width;
		this.height = height;
		if (this.target == 34037) {
			this.scaleX = height;
			this.scaleY = width;
			this.identityScale = false;
		} else {
			this.scaleX = 1.0F;
			this.scaleY = 1.0F;
			this.identityScale = true;
		}
		this.prescaled = false;
	}

	private Texture(RenderContext context, int target, int width,
			int height, boolean mipmap, int[] pixels,
			int offset, int scanWidth) {
		super(context, target, width, height, mipmap, pixels, offset, scanWidth, true);
		this.width = width;
		this.height = height;
		if (this.target == 34037) {
			this.scaleX = height;
			this.scaleY = width;
			this.identityScale = false;
		} else {
			this.scaleX = 1.0F;
			this.scaleY = 1.0F;
			this.identityScale = true;
		}
		this.prescaled = false;
	}
}
