/*
 * Wraps a texture in a frame of fixed size with an optional padding border, and draws it through
 * the renderer's shared outputSink. Each draw method first calls prepareDraw on the renderer, and
 * some also call setChannel. It then fills the sink's primaryBuffer, pendingQueue (screen
 * placement), doneQueue (texture span), readyQueue (mask span, sprite draws only), options, cursor
 * and listener, and ends with begin or, for masked sprite draws, finish. Padding is set through
 * fillRect and read back by the size and draw methods. The constructors decide per axis whether a
 * region may be covered by one stretched quad or must be tiled frame by frame.
 */
package unnamed;

final class TiledLayer extends Canvas
{
	/**
	 * Frame size in pixels as given to a constructor; getWidth and getHeight add the padding to
	 * it.
	 */
	private int frameWidth;
	private int frameHeight;
	/**
	 * Layer 0 of the render target when the first constructor is asked for a blank image,
	 * otherwise null; getClip returns it.
	 */
	private Triggerable frameHandle;
	/**
	 * The four pads stay zero until fillRect sets them.
	 */
	private int padRight = 0;
	private int padBottom = 0;
	private Window renderer;
	private AudioSink texture;
	/**
	 * True only when the texture's getRate equals frameWidth and isPlaying is true; only then can
	 * the region form of drawShaded cover the full width with one quad.
	 */
	private boolean repeatX;
	private boolean partialHeight;
	private boolean repeatY;
	private boolean partialWidth;
	private int padLeft = 0;
	private int padTop = 0;
	/**
	 * True when any pad is nonzero; only fillRect recomputes it, so the pad fields must not be
	 * changed elsewhere.
	 */
	private boolean hasPadding = false;

	/**
	 * Covers the width by height region at srcX,srcY. With repeating allowed on both axes it draws
	 * one quad; otherwise it stamps frames on a grid stepped by the padded cell size, with a
	 * clipped piece where a full frame no longer fits.
	 */
	@Override
	final void drawShaded(int srcX, int srcY, int width, int height, int dstX, int dstY, int channel)
	{
		// context is the renderer's single shared sink and every draw overwrites its fields, so
		// all of them are set again below before begin.
		this.renderer.prepareDraw();
		this.renderer.setChannel(channel);
		OutputSink context = this.renderer.outputSink;
		context.primaryBuffer = this.texture;
		context.update(dstX, dstY);
		// The factor 2, the division by the target size and the minus 1 map a pixel to the range
		// -1 to 1: with a target width of 800, x = 200 gives 2*200/800-1 = -0.5.
		float screenScale = 2.0F;
		float shadowWidth = (float) this.renderer.getTargetWidth(-1244072435);
		float shadowHeight = (float) this.renderer.getTargetHeight(-1244072435);
		context.options = this.renderer.currentOptions;
		context.cursor = 0;
		context.listener = this.renderer.currentListener;
		// An axis is only stretched when it has no padding, since one stretched quad could not
		// leave the gaps between frames.
		boolean repeatH = this.repeatX && this.padLeft == 0 && this.padRight == 0;
		boolean repeatV = this.repeatY && this.padTop == 0 && this.padBottom == 0;
		if (repeatH & repeatV) {
			context.pendingQueue.setScale(screenScale * width / shadowWidth,
					screenScale * height / shadowHeight, 1.0F, 1.0F);
			context.pendingQueue.rotation[12] = screenScale * (srcX + this.renderer.getPixelOffset())
					/ shadowWidth - 1.0F;
			context.pendingQueue.rotation[13] = screenScale * (srcY + this.renderer.getPixelOffset())
					/ shadowHeight - 1.0F;
			context.pendingQueue.rotation[14] = -1.0F;
			context.doneQueue.setScale((float) this.texture.scale(width),
					(float) this.texture.unscale(height), 1.0F, 1.0F);
			context.begin();
		} else if (repeatH) {
			// Horizontal stretch: each row spans the full width in one quad, and rows are stacked
			// down the region.
			int endY = srcY + height;
			int innerSrcX = srcX;
			int curY = srcY + this.padTop;
			// Rows advance by getHeight, so each step includes padTop and padBottom.
			int stepX = this.getHeight();
			context.doneQueue.setScale((float) this.texture.scale(width),
					(float) this.texture.unscale(this.frameHeight), 1.0F, 1.0F);
			// Example: srcY 0, height 50, frameHeight 16, no pads: rows at 0, 16 and 32, after
			// which curY = 48 < 50 leaves a remainder of 2.
			for (int tileEndY = curY + this.frameHeight; tileEndY <= endY; tileEndY += stepX) {
				context.pendingQueue.setScale(screenScale * width / shadowWidth,
						screenScale * this.frameHeight / shadowHeight, 1.0F, 1.0F);
				context.pendingQueue.rotation[12] = screenScale * (innerSrcX + this.renderer.getPixelOffset())
						/ shadowWidth - 1.0F;
				context.pendingQueue.rotation[13] = screenScale * (curY + this.renderer.getPixelOffset())
						/ shadowHeight - 1.0F;
				context.pendingQueue.rotation[14] = -1.0F;
				context.begin();
				curY += stepX;
			}
			// The leftover strip is shorter than a frame; both its quad and its doneQueue span use
			// remY instead of frameHeight.
			if (curY < endY) {
				int remY = endY - curY;
				context.doneQueue.setScale((float) this.texture.scale(width),
						(float) this.texture.unscale(remY), 1.0F, 1.0F);
				context.pendingQueue.setScale(screenScale * width / shadowWidth,
						screenScale * remY / shadowHeight, 1.0F, 1.0F);
				context.pendingQueue.rotation[12] = screenScale * (innerSrcX + this.renderer.getPixelOffset())
						/ shadowWidth - 1.0F;
				context.pendingQueue.rotation[13] = screenScale * (curY + this.renderer.getPixelOffset())
						/ shadowHeight - 1.0F;
				context.pendingQueue.rotation[14] = -1.0F;
				context.begin();
			}
		} else if (repeatV) {
			// Vertical stretch: this mirrors the horizontal case, with columns stepped by
			// getWidth.
			int endX = srcX + width;
			int innerSrcY = srcY;
			int curX = srcX + this.padLeft;
			int stepY = this.getWidth();
			context.doneQueue.setScale((float) this.texture.scale(this.frameWidth),
					(float) this.texture.unscale(height), 1.0F, 1.0F);
			for (int tileEndX = curX + this.frameWidth; tileEndX <= endX; tileEndX += stepY) {
				context.pendingQueue.setScale(screenScale * this.frameWidth / shadowWidth,
						screenScale * height / shadowHeight, 1.0F, 1.0F);
				context.pendingQueue.rotation[12] = screenScale * (curX + this.renderer.getPixelOffset())
						/ shadowWidth - 1.0F;
				context.pendingQueue.rotation[13] = screenScale * (innerSrcY + this.renderer.getPixelOffset())
						/ shadowHeight - 1.0F;
				context.pendingQueue.rotation[14] = -1.0F;
				context.begin();
				curX += stepY;
			}
			if (curX < endX) {
				int remX = endX - curX;
				context.doneQueue.setScale((float) this.texture.scale(remX),
						(float) this.texture.unscale(height), 1.0F, 1.0F);
				context.pendingQueue.setScale(screenScale * remX / shadowWidth,
						screenScale * height / shadowHeight, 1.0F, 1.0F);
				context.pendingQueue.rotation[12] = screenScale * (curX + this.renderer.getPixelOffset())
						/ shadowWidth - 1.0F;
				context.pendingQueue.rotation[13] = screenScale * (innerSrcY + this.renderer.getPixelOffset())
						/ shadowHeight - 1.0F;
				context.pendingQueue.rotation[14] = -1.0F;
				context.begin();
			}
		} else {
			// General case: rows stepped by getHeight, and inside each row columns stepped by
			// getWidth.
			int endY = srcY + height;
			int endX = srcX + width;
			int drawnW = this.getWidth();
			int drawnH = this.getHeight();
			int curY = srcY + this.padTop;
			for (int tileEndY = curY + this.frameHeight; tileEndY <= endY; tileEndY += drawnH) {
				// The row's texture span is set once per row; only a clipped column changes it.
				context.doneQueue.setScale((float) this.texture.scale(this.frameWidth),
						(float) this.texture.unscale(this.frameHeight), 1.0F, 1.0F);
				// Each row restarts at srcX + padLeft so the columns line up.
				int curX = srcX + this.padLeft;
				for (int tileEndX = curX + this.frameWidth; tileEndX <= endX; tileEndX += drawnW) {
					context.pendingQueue.setScale(screenScale * this.frameWidth / shadowWidth,
							screenScale * this.frameHeight / shadowHeight, 1.0F, 1.0F);
					context.pendingQueue.rotation[12] = screenScale * (curX + this.renderer.getPixelOffset())
							/ shadowWidth - 1.0F;
					context.pendingQueue.rotation[13] = screenScale * (curY + this.renderer.getPixelOffset())
							/ shadowHeight - 1.0F;
					context.pendingQueue.rotation[14] = -1.0F;
					context.begin();
					curX += drawnW;
				}
				// Partial column at the right end of a full row: remX wide and frameHeight tall.
				if (curX < endX) {
					int remX = endX - curX;
					context.doneQueue.setScale((float) this.texture.scale(remX),
							(float) this.texture.unscale(this.frameHeight), 1.0F, 1.0F);
					context.pendingQueue.setScale(screenScale * remX / shadowWidth,
							screenScale * this.frameHeight / shadowHeight, 1.0F, 1.0F);
					context.pendingQueue.rotation[12] = screenScale
							* (curX + this.renderer.getPixelOffset()) / shadowWidth - 1.0F;
					context.pendingQueue.rotation[13] = screenScale
							* (curY + this.renderer.getPixelOffset()) / shadowHeight - 1.0F;
					context.pendingQueue.rotation[14] = -1.0F;
					context.begin();
				}
				curY += drawnH;
			}
			// Last partial row, remY tall; it repeats the column walk, and its corner piece is
			// remX by remY.
			if (curY < endY) {
				int remY = endY - curY;
				context.doneQueue.setScale((float) this.texture.scale(this.frameWidth),
						(float) this.texture.unscale(remY), 1.0F, 1.0F);
				int curX = srcX + this.padLeft;
				for (int tileEndX = curX + this.frameWidth; tileEndX <= endX; tileEndX += drawnW) {
					context.pendingQueue.setScale(screenScale * this.frameWidth / shadowWidth,
							screenScale * remY / shadowHeight, 1.0F, 1.0F);
					context.pendingQueue.rotation[12] = screenScale
							* (curX + this.renderer.getPixelOffset()) / shadowWidth - 1.0F;
					context.pendingQueue.rotation[13] = screenScale
							* (curY + this.renderer.getPixelOffset()) / shadowHeight - 1.0F;
					context.pendingQueue.rotation[14] = -1.0F;
					context.begin();
					curX += drawnW;
				}
				if (curX < endX) {
					int remX = endX - curX;
					context.doneQueue.setScale((float) this.texture.scale(remX),
							(float) this.texture.unscale(remY), 1.0F, 1.0F);
					context.pendingQueue.setScale(screenScale * remX / shadowWidth,
							screenScale * remY / shadowHeight, 1.0F, 1.0F);
					context.pendingQueue.rotation[12] = screenScale
							* (curX + this.renderer.getPixelOffset()) / shadowWidth - 1.0F;
					context.pendingQueue.rotation[13] = screenScale
							* (curY + this.renderer.getPixelOffset()) / shadowHeight - 1.0F;
					context.pendingQueue.rotation[14] = -1.0F;
					context.begin();
				}
			}
		}
	}

	/**
	 * Padded cell width, used both as the tiling step and in the padding ratios.
	 */
	@Override
	final int getWidth()
	{
		return this.padLeft + this.frameWidth + this.padRight;
	}

	/**
	 * Creates a new render target or texture of frame size, in paletted or RGB format per
	 * hasPalette; only the render-target path fills frameHandle.
	 */
	TiledLayer(Window renderer, int frameWidth, int frameHeight, boolean hasPalette,
			boolean useBlankImage)
	{
		this.renderer = renderer;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		if (useBlankImage) {
			TextureSource layered = renderer.createRenderTarget(
					hasPalette ? ImageFormat.PALETTED : ImageFormat.RGB,
							UsageFlags.DEFAULT, frameWidth,
							frameHeight);
			this.frameHandle = layered.getLayer(0);
			this.texture = layered;
		} else {
			this.texture = renderer.createTexture(
					hasPalette ? ImageFormat.PALETTED : ImageFormat.RGB,
							UsageFlags.DEFAULT, frameWidth,
							frameHeight);
			this.frameHandle = null;
		}
		// Both constructors that create a texture call setFlags before the size checks; the
		// constructor that wraps an existing texture does not.
		this.texture.setFlags(true, true);
		// If the texture reports a rate other than frameWidth, for example 64 for a 50-wide frame,
		// repeatX becomes false and that axis is tiled.
		this.partialWidth = this.texture.getRate() != this.frameWidth;
		this.partialHeight = this.texture.getChannels() != frameHeight;
		if (this.partialWidth || !this.texture.isPlaying()) {
			this.repeatX = false;
		} else {
			this.repeatX = true;
		}
		if (this.partialHeight || !this.texture.isPlaying()) {
			this.repeatY = false;
		} else {
			this.repeatY = true;
		}
		// Every constructor ends with this same call.
		this.renderer.trackAllocation(12);
	}

	@Override
	final int getHeight()
	{
		return this.padTop + this.frameHeight + this.padBottom;
	}

	/**
	 * Writes left, top, right and bottom padding into pixels[0..3]; an array shorter than 4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	final void drawPixels(int[] pixels)
	{
		pixels[0] = this.padLeft;
		pixels[1] = this.padTop;
		pixels[2] = this.padRight;
		pixels[3] = this.padBottom;
	}

	/**
	 * Draws the frame as a parallelogram with origin srcX,srcY and edges to x0,y0 and x1,y1,
	 * masked by the sprite's texture; it ends with finish rather than begin.
	 */
	@Override
	final void drawSpriteScaled(float srcX, float srcY, float x0, float y0, float x1, float y1,
			int channel, RenderContext2 spriteHandle, int x2, int y2)
	{

		this.renderer.prepareDraw();
		OutputSink renderContext = this.renderer.outputSink;
		renderContext.primaryBuffer = this.texture;
		renderContext.update(1, -1);
		float scaleX = 2.0F;
		float scaleY = 2.0F;
		float resX = (float) this.renderer.getTargetWidth(-1244072435);
		float resY = (float) this.renderer.getTargetHeight(-1244072435);

		// <VectorScale>
		renderContext.pendingQueue.reset();
		// With padding, each edge vector is scaled by the frame-to-cell ratio and the origin moves
		// by the padLeft and padTop fractions: frameWidth 16 with padLeft 2 and padRight 2 gives
		// getWidth 20 and w = 0.8.
		if (this.hasPadding) {
			float w = (float) this.frameWidth / (float) this.getWidth();
			float h = (float) this.frameHeight / (float) this.getHeight();
			renderContext.pendingQueue.rotation[0] = w * (x0 - srcX);
			renderContext.pendingQueue.rotation[1] = w * (y0 - srcY);
			renderContext.pendingQueue.rotation[4] = h * (x1 - srcX);
			renderContext.pendingQueue.rotation[5] = h * (y1 - srcY);
			renderContext.pendingQueue.rotation[12] = srcX + (x0 - srcX) / (float) this.getWidth() * (float) this.padLeft
					+ (x1 - srcX) / (float) this.getHeight() * (float) this.padTop
					+ (float) this.renderer.getPixelOffset();
			renderContext.pendingQueue.rotation[13] = srcY + (y0 - srcY) / (float) this.getWidth() * (float) this.padLeft
					+ (y1 - srcY) / (float) this.getHeight() * (float) this.padTop
					+ (float) this.renderer.getPixelOffset();
		} else {
			// Without padding the vectors stay in pixels; the screen matrix below converts them.
			renderContext.pendingQueue.rotation[0] = x0 - srcX;
			renderContext.pendingQueue.rotation[1] = y0 - srcY;
			renderContext.pendingQueue.rotation[4] = x1 - srcX;
			renderContext.pendingQueue.rotation[5] = y1 - srcY;
			renderContext.pendingQueue.rotation[12] = srcX + (float) this.renderer.getPixelOffset();
			renderContext.pendingQueue.rotation[13] = srcY + (float) this.renderer.getPixelOffset();
		}
		// </VectorScale>

		// <ScreenMatrix>
		Matrix mat = this.renderer.scratchMatrix;
		// scratchMatrix belongs to the renderer and is reset before each use; it holds the same
		// 2/size and -1 mapping the other methods apply inline.
		mat.reset();
		mat.rotation[0] = scaleX / resX;
		mat.rotation[5] = scaleY / resY;
		mat.rotation[12] = -1.0F;
		mat.rotation[13] = -1.0F;
		mat.rotation[14] = -1.0F;
		// </ScreenMatrix>

		renderContext.pendingQueue.multiply(mat);
		renderContext.doneQueue.setScale((float) this.texture.scale(this.frameWidth),
				(float) this.texture.unscale(this.frameHeight), 1.0F, 1.0F);
		renderContext.options = this.renderer.currentOptions;
		renderContext.cursor = 0;
		renderContext.listener = this.renderer.currentListener;
		// spriteHandle must be a MaskedSprite; any other RenderContext2 throws ClassCastException.
		AudioSink handle = ((MaskedSprite) spriteHandle).sprite;
		renderContext.secondaryBuffer = handle;
		renderContext.readyQueue.reset();
		// The mask uses the same edge vectors scaled by the sprite's scale(1) and unscale(1),
		// shifted by srcX-x2 and srcY-y2 so the mask origin sits at x2,y2.
		renderContext.readyQueue.rotation[0] = (x0 - srcX) * handle.scale(1.0F);
		renderContext.readyQueue.rotation[1] = (y0 - srcY) * handle.unscale(1.0F);
		renderContext.readyQueue.rotation[4] = (x1 - srcX) * handle.scale(1.0F);
		renderContext.readyQueue.rotation[5] = (y1 - srcY) * handle.unscale(1.0F);
		renderContext.readyQueue.rotation[12] = (srcX - (float) x2) * handle.scale(1.0F);
		renderContext.readyQueue.rotation[13] = (srcY - (float) y2) * handle.unscale(1.0F);
		renderContext.finish();
	}

	/**
	 * Returns the frame height without padding, and getStride returns the frame width; getHeight
	 * and getWidth include the pads.
	 */
	@Override
	final int getOffset()
	{
		return this.frameHeight;
	}

	/**
	 * Draws one frame-sized quad, moved inside its cell by padLeft and padTop.
	 */
	@Override
	final void drawShaded(int srcX, int srcY, int dstX, int dstY, int channel)
	{
		this.renderer.prepareDraw();
		this.renderer.setChannel(channel);
		OutputSink context = this.renderer.outputSink;
		context.primaryBuffer = this.texture;
		context.update(dstX, dstY);
		int fsrcX = srcX + this.padLeft;
		int fsrcY = srcY + this.padTop;
		float scaleX = 2.0F;
		float scaleY = 2.0F;
		float resX = (float) this.renderer.getTargetWidth(-1244072435);
		float resY = (float) this.renderer.getTargetHeight(-1244072435);
		context.pendingQueue.setScale(scaleX * this.frameWidth / resX, scaleY * this.frameHeight / resY,
				1.0F, 1.0F);
		context.pendingQueue.rotation[12] = scaleX * (fsrcX + this.renderer.getPixelOffset()) / resX - 1.0F;
		context.pendingQueue.rotation[13] = scaleY * (fsrcY + this.renderer.getPixelOffset()) / resY - 1.0F;
		context.pendingQueue.rotation[14] = -1.0F;
		context.doneQueue.setScale((float) this.texture.scale(this.frameWidth),
				(float) this.texture.unscale(this.frameHeight), 1.0F, 1.0F);
		context.options = this.renderer.currentOptions;
		context.cursor = 0;
		context.listener = this.renderer.currentListener;
		context.begin();
	}

	@Override
	final int getStride()
	{
		return this.frameWidth;
	}

	/**
	 * Copies a width by height block from the render target at x0,y0 into the texture at x1,y1 and
	 * forces it opaque; a null read does nothing.
	 */
	@Override
	final void drawBounds(int x1, int y1, int width, int height, int x0, int y0)
	{
		int[] texture = this.renderer.readRenderTarget(x0, y0, width, height);
		if (texture != null) {
			for (int i = 0; i < texture.length; ++i) {
				// OR with 0xFF << 24 sets the alpha byte: 0x00123456 becomes 0xFF123456.
				texture[i] = texture[i] | 0xFF << 24;
			}
			this.drawPixels(x1, y1, width, height, texture, 0, width);
		}
	}

	/**
	 * Builds the texture from a pixel array, using offset and stride to step through it.
	 */
	TiledLayer(Window renderer, int frameWidth, int frameHeight, int[] pixels, int offset,
			int stride)
	{
		this.renderer = renderer;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.texture = renderer.createIndexedBuffer(frameWidth, frameHeight, false, pixels, offset, stride);
		this.texture.setFlags(true, true);
		this.partialWidth = this.texture.getRate() != frameWidth;
		this.partialHeight = this.texture.getChannels() != frameHeight;
		if (this.partialWidth || !this.texture.isPlaying()) {
			this.repeatX = false;
		} else {
			this.repeatX = true;
		}
		if (this.partialHeight || !this.texture.isPlaying()) {
			this.repeatY = false;
		} else {
			this.repeatY = true;
		}
		this.renderer.trackAllocation(12);
	}

	/**
	 * Stores the padding without drawing; fillRect(2,0,2,0) on a 16-wide frame makes getWidth 20
	 * and hasPadding true, and all zeros clears it.
	 */
	@Override
	final void fillRect(int left, int top, int right, int bottom)
	{
		this.padLeft = left;
		this.padTop = top;
		this.padRight = right;
		this.padBottom = bottom;
		this.hasPadding = this.padLeft != 0 || this.padTop != 0 || this.padRight != 0
				|| this.padBottom != 0;
	}

	/**
	 * Replaces each texel's alpha with one byte of the pixel read from the render target at x0,y0,
	 * chosen by channel 0 to 3; any other channel uploads the texture unchanged.
	 */
	@Override
	final void drawPixel(int x0, int y0, int channel)
	{
		int[] pixels = this.renderer.readRenderTarget(x0, y0, this.frameWidth, this.frameHeight);
		if (pixels == null) {
			return;
		}
		// Both arrays are indexed y*frameWidth+x, so each read row must be exactly frameWidth
		// pixels.
		int[] buffer = new int[this.frameWidth * this.frameHeight];
		this.texture.downloadIntRegion(0, 0, this.frameWidth, this.frameHeight, buffer, 0);
		if (channel == 0) {
			for (int y = 0; y < this.frameHeight; ++y) {
				int steppingY = y * this.frameWidth;
				for (int x = 0; x < this.frameWidth; ++x) {
					// Shifting left by 8 moves bits 16-23 into the alpha byte, so 0x00AB0000 gives
					// alpha 0xAB; channel 1 uses bits 8-15 and channel 2 bits 0-7.
					buffer[steppingY + x] = (buffer[steppingY + x] & 0xFFFFFF)
							| (pixels[steppingY + x] << 8 & 0xFF000000);
				}
			}
		} else if (channel == 1) {
			for (int y = 0; y < this.frameHeight; ++y) {
				int steppingY = y * this.frameWidth;
				for (int x = 0; x < this.frameWidth; ++x) {
					buffer[steppingY + x] = (buffer[steppingY + x] & 0xFFFFFF)
							| (pixels[steppingY + x] << 16 & 0xFF000000);
				}
			}
		} else if (channel == 2) {
			for (int y = 0; y < this.frameHeight; ++y) {
				int steppingY = y * this.frameWidth;
				for (int x = 0; x < this.frameWidth; ++x) {
					buffer[steppingY + x] = (buffer[steppingY + x] & 0xFFFFFF)
							| (pixels[steppingY + x] << 24 & 0xFF000000);
				}
			}
		} else if (channel == 3) {
			for (int y = 0; y < this.frameHeight; ++y) {
				int steppingY = y * this.frameWidth;
				for (int x = 0; x < this.frameWidth; ++x) {
					// Channel 3 makes a texel fully opaque when the read pixel is nonzero and
					// fully transparent otherwise.
					buffer[steppingY + x] = (buffer[steppingY + x] & 0xFFFFFF)
							| (pixels[steppingY + x] != 0 ? 0xFF000000 : 0x0);
				}
			}
		}
		this.drawPixels(0, 0, this.frameWidth, this.frameHeight, buffer, 0, this.frameWidth);
	}

	/**
	 * Draws one frame like drawShaded, masked by the sprite's texture, and ends with finish.
	 */
	@Override
	final void drawSprite(int srcX, int srcY, RenderContext2 spriteHandle, int dstX, int dstY)
	{
		this.renderer.prepareDraw();
		OutputSink context = this.renderer.outputSink;
		context.primaryBuffer = this.texture;
		context.update(1, -1);
		int fsrcX = srcX + this.padLeft;
		int fsrcY = srcY + this.padTop;
		float scaleX = 2.0F;
		float scaleY = 2.0F;
		float resX = (float) this.renderer.getTargetWidth(-1244072435);
		float resY = (float) this.renderer.getTargetHeight(-1244072435);
		context.pendingQueue.setScale(scaleX * this.frameWidth / resX, scaleY * this.frameHeight / resY,
				1.0F, 1.0F);
		context.pendingQueue.rotation[12] = scaleX * (fsrcX + this.renderer.getPixelOffset()) / resX - 1.0F;
		context.pendingQueue.rotation[13] = scaleY * (fsrcY + this.renderer.getPixelOffset()) / resY - 1.0F;
		context.pendingQueue.rotation[14] = -1.0F;
		context.doneQueue.setScale((float) this.texture.scale(this.frameWidth),
				(float) this.texture.unscale(this.frameHeight), 1.0F, 1.0F);
		context.options = this.renderer.currentOptions;
		context.cursor = 0;
		context.listener = this.renderer.currentListener;
		AudioSink handle = ((MaskedSprite) spriteHandle).sprite;
		context.secondaryBuffer = handle;
		context.readyQueue.setScale((float) handle.scale(this.frameWidth),
				(float) handle.unscale(this.frameHeight), 1.0F, 1.0F);
		// The mask is offset by the distance from dstX,dstY to the padded frame position, measured
		// in sprite units.
		context.readyQueue.rotation[12] = (float) handle.scale(fsrcX - dstX);
		context.readyQueue.rotation[13] = (float) handle.unscale(fsrcY - dstY);
		context.finish();
	}

	/**
	 * Wraps an existing texture and takes its rate and channels as the frame size, so partialWidth
	 * and partialHeight come out false and only isPlaying decides repeating.
	 */
	TiledLayer(Window renderer, AudioSink texture)
	{
		this(renderer, texture, texture.getRate(), texture.getChannels());
	}

	/**
	 * scansize is the row stride within rgb, starting at offset.
	 */
	private final void drawPixels(int x, int y, int w, int h, int[] rgb, int offset, int scansize)
	{
		this.texture.uploadIntRegion(x, y, w, h, rgb, offset, scansize);
	}

	/**
	 * Unlike the other constructors it neither calls setFlags nor creates a frameHandle.
	 */
	private TiledLayer(Window renderer, AudioSink texture, int frameWidth, int frameHeight)
	{
		this.renderer = renderer;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.texture = texture;
		this.partialWidth = this.texture.getRate() != frameWidth;
		this.partialHeight = this.texture.getChannels() != frameHeight;
		this.frameHandle = null;
		if (this.partialWidth || !this.texture.isPlaying()) {
			this.repeatX = false;
		} else {
			this.repeatX = true;
		}
		if (this.partialHeight || !this.texture.isPlaying()) {
			this.repeatY = false;
		} else {
			this.repeatY = true;
		}
		this.renderer.trackAllocation(12);
	}

	/**
	 * Draws a parallelogram with origin srcX,srcY and edges to x0,y0 and x1,y1; with padding the
	 * corners are pulled in so only the frame part of the cell is covered.
	 */
	@Override
	final void drawTransformedQuad(float srcX, float srcY, float x0, float y0, float x1, float y1,
			int width, int height, int channel, int trapezoid)
	{
		this.renderer.prepareDraw();
		this.renderer.setChannel(channel);

		// padding compensation
		if (this.hasPadding) {
			float sw = this.getWidth();
			float sh = this.getHeight();
			// Per-pixel steps along the cell edges; for a 20-wide cell with padLeft 2 and an edge
			// of (40,0), fdxX = 2, so leftX = 4.
			float fdxX = (x0 - srcX) / sw;
			float fdxY = (y0 - srcY) / sw;
			float fdyX = (x1 - srcX) / sh;
			float fdyY = (y1 - srcY) / sh;
			float raiseX = fdyX * (float) this.padTop;
			float raiseY = fdyY * (float) this.padTop;
			float leftX = fdxX * (float) this.padLeft;
			float leftY = fdxY * (float) this.padLeft;
			float rightX = -fdxX * (float) this.padRight;
			float rightY = -fdxY * (float) this.padRight;
			float fallX = -fdyX * (float) this.padBottom;
			float fallY = -fdyY * (float) this.padBottom;
			// The origin gets the left and top shifts, x0,y0 the right and top shifts, and x1,y1
			// the left and bottom shifts.
			srcX = srcX + leftX + raiseX;
			srcY = srcY + leftY + raiseY;
			x0 = x0 + rightX + raiseX;
			y0 = y0 + rightY + raiseY;
			x1 = x1 + leftX + fallX;
			y1 = y1 + leftY + fallY;
		}

		OutputSink context = this.renderer.outputSink;
		context.primaryBuffer = this.texture;
		context.update(width, height);

		float scaleX = 2.0F;
		float scaleY = 2.0F;
		float resX = this.renderer.getTargetWidth(-1244072435);
		float resY = this.renderer.getTargetHeight(-1244072435);

		// <VectorScale>
		context.pendingQueue.reset();
		context.pendingQueue.rotation[0] = scaleX * (x0 - srcX) / resX;
		context.pendingQueue.rotation[1] = scaleY * (y0 - srcY) / resY;
		context.pendingQueue.rotation[4] = scaleX * (x1 - srcX) / resX;
		context.pendingQueue.rotation[5] = scaleY * (y1 - srcY) / resY;
		// The origin goes through the full mapping, including the -1; the edges are directions, so
		// they are only scaled.
		context.pendingQueue.rotation[12] = scaleX * (srcX + this.renderer.getPixelOffset()) / resX - 1.0F;
		context.pendingQueue.rotation[13] = scaleY * (srcY + this.renderer.getPixelOffset()) / resY - 1.0F;
		context.pendingQueue.rotation[14] = -1.0F;
		// </VectorScale>

		// <FrameQueue>
		context.doneQueue.setScale((float) this.texture.scale(this.frameWidth),
				(float) this.texture.unscale(this.frameHeight), 1.0F, 1.0F);
		// </FrameQueue>

		// <ApplyState>
		context.options = this.renderer.currentOptions;
		context.cursor = 0;
		context.listener = this.renderer.currentListener;
		// </ApplyState>

		context.begin();
	}

	/**
	 * Null unless the first constructor was asked for a blank image.
	 */
	final Triggerable getClip()
	{
		return this.frameHandle;
	}

	/**
	 * Draws a delta_u by delta_v rectangle at src_x1,src_y1 in screen pixels.
	 */
	@Override
	final void drawTextured(int src_x1, int src_y1, int delta_u, int delta_v, int dst_x1,
			int dst_y1, int channel, int trapezoid)
	{
		this.renderer.prepareDraw();
		this.renderer.setChannel(channel);
		OutputSink context = this.renderer.outputSink;
		context.primaryBuffer = this.texture;
		context.update(dst_x1, dst_y1);

		float scaleX = 2.0F;
		float scaleY = 2.0F;

		if (this.hasPadding) {
			// This integer arithmetic truncates: with delta_u 40, frameWidth 16 and getWidth 20,
			// delta_u becomes 32 and src_x1 moves by 2*32/16 = 4.
			delta_u = delta_u * this.frameWidth / this.getWidth();
			delta_v = delta_v * this.frameHeight / this.getHeight();
			src_x1 += (this.padLeft * delta_u / this.frameWidth);
			src_y1 += (this.padTop * delta_v / this.frameHeight);
		}

		float resX = this.renderer.getTargetWidth(-1244072435);
		float resY = this.renderer.getTargetHeight(-1244072435);
		context.pendingQueue.setScale(scaleX * delta_u / resX, scaleY * delta_v / resY, 1.0F, 1.0F);
		context.pendingQueue.rotation[12] = scaleX * (src_x1 + this.renderer.getPixelOffset()) / resX - 1.0F;
		context.pendingQueue.rotation[13] = scaleY * (src_y1 + this.renderer.getPixelOffset()) / resY - 1.0F;
		context.pendingQueue.rotation[14] = -1.0F;
		context.doneQueue.setScale((float) this.texture.scale(this.frameWidth),
				(float) this.texture.unscale(this.frameHeight), 1.0F, 1.0F);
		context.options = this.renderer.currentOptions;
		context.cursor = 0;
		context.listener = this.renderer.currentListener;
		context.begin();
	}

}
