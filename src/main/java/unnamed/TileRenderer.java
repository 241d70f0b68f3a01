/*
 * Draws content into an offscreen framebuffer, then runs each registered layer's passes over it as
 * full-tile quads, with the last pass drawn at the tile's origin on the current target. The
 * constructor creates framebuffers only when the context supports them. addLayer and removeLayer
 * maintain the layer list and call refreshLayers, which sets dirty flags. prepare and addLayer
 * call validate, which rebuilds textures and attachments from those flags. render only runs after
 * prepare has returned true, because prepare sets drawPending.
 */
package unnamed;

import jaggl.OpenGL;

final class TileRenderer {
	private static final int GL_QUADS = 7;
	private static final int GL_TEXTURE1 = 33985;
	private static final int GL_TEXTURE_RECTANGLE = 34037;

	private FrameBuffer backBuffer;
	private FrameBuffer frontBuffer;
	private int tileWidth = 1;
	private int tileHeight = 1;
	private int originY = 0;
	private RenderContext context;
	private FrameBuffer activeBuffer;

	private Object layers;
	private boolean drawPending;
	private int originX = 0;
	private boolean needsAlpha;
	private RenderBuffer secondaryTex;
	private boolean bufferStale;
	private boolean layoutDirty;
	private RenderBuffer primaryTex;
	private GpuTexture[] surfaces;
	private boolean primaryDirty;
	private GpuTexture depthSurface;
	private int layerCount;
	private Object currentKey;
	private boolean sizeDirty;

	final void render() {
		if (!drawPending)
			return;
		// With multisampling, content was drawn into the back buffer. It is blitted into the front
		// buffer's attachment 0 so that passes can sample it as a texture.
		if (backBuffer != null) {
			context.releaseFrameBuffer(-1, backBuffer);
			context.bindFrameBuffer(-70, frontBuffer);
			frontBuffer.setDrawBuffer(0);
			backBuffer.blitTo(0, 0, tileWidth, tileHeight, 0, 0, true,
					needsAlpha);
		}
		context.resetProjection();
		context.setDepthMode(0);
		context.setBlendMode(1);
		context.flushState();
		// colorIndex picks the surface a pass reads and bufferIndex the attachment it writes. Both
		// toggle with &1, so pass 0 reads surfaces[0] and writes attachment 1, and pass 1 reads
		// surfaces[1] and writes attachment 0.
		int colorIndex = 0;
		int bufferIndex = 1;
		FrameSink layer = (FrameSink) NodeListAlt.first(layers);
		while (layer != null) {
			// The next layer is fetched before the inner loop because the last-pass test needs to
			// know whether another layer follows.
			FrameSink nextLayer = (FrameSink) NodeListAlt.next(layers);
			int kind = layer.getKind();
			for (int i = 0; i < kind; i++) {
				layer.emitRange(i, surfaces[colorIndex], depthSurface);
				// every pass but the last one renders into the other ping-pong surface
				if (nextLayer != null || i != kind - 1) {
					frontBuffer.setDrawBuffer(bufferIndex);
					OpenGL.glBegin(GL_QUADS);
					// Unit 0 uses pixel coordinates as rectangle textures require, while unit 1
					// gets normalized 0..1 coordinates. V is flipped relative to vertex y.
					OpenGL.glTexCoord2f(0.0F, (float) tileHeight);
					OpenGL.glMultiTexCoord2f(GL_TEXTURE1, 0.0F, 1.0F);
					OpenGL.glVertex2i(0, 0);
					OpenGL.glTexCoord2f(0.0F, 0.0F);
					OpenGL.glMultiTexCoord2f(GL_TEXTURE1, 0.0F, 0.0F);
					OpenGL.glVertex2i(0, tileHeight);
					OpenGL.glTexCoord2f((float) tileWidth, 0.0F);
					OpenGL.glMultiTexCoord2f(GL_TEXTURE1, 1.0F, 0.0F);
					OpenGL.glVertex2i(tileWidth, tileHeight);
					OpenGL.glTexCoord2f((float) tileWidth, (float) tileHeight);
					OpenGL.glMultiTexCoord2f(GL_TEXTURE1, 1.0F, 1.0F);
					OpenGL.glVertex2i(tileWidth, 0);
					OpenGL.glEnd();
				} else {
					// Final pass: the framebuffer is released and the draw offset cleared, so the
					// quad lands at originX, originY on the outer target.
					context.releaseFrameBuffer(-1, frontBuffer);
					context.setDrawOffset(0, 0);
					OpenGL.glBegin(GL_QUADS);
					OpenGL.glTexCoord2f(0.0F, (float) tileHeight);
					OpenGL.glMultiTexCoord2f(GL_TEXTURE1, 0.0F, 1.0F);
					OpenGL.glVertex2i(originX, originY);
					OpenGL.glTexCoord2f(0.0F, 0.0F);
					OpenGL.glMultiTexCoord2f(GL_TEXTURE1, 0.0F, 0.0F);
					OpenGL.glVertex2i(originX, originY + tileHeight);
					OpenGL.glTexCoord2f((float) tileWidth, 0.0F);
					OpenGL.glMultiTexCoord2f(GL_TEXTURE1, 1.0F, 0.0F);
					OpenGL.glVertex2i(originX + tileWidth, originY + tileHeight);
					OpenGL.glTexCoord2f((float) tileWidth, (float) tileHeight);
					OpenGL.glMultiTexCoord2f(GL_TEXTURE1, 1.0F, 1.0F);
					OpenGL.glVertex2i(originX + tileWidth, originY);
					OpenGL.glEnd();
				}
				layer.emitByte(i);
				bufferIndex = bufferIndex + 1 & 0x1;
				colorIndex = colorIndex + 1 & 0x1;
			}
			layer = nextLayer;
		}

		drawPending = false;
	}

	/**
	 * Returns false when there is no framebuffer or no layer. After a size change, each layer is
	 * told the new size and all three rebuild flags are set.
	 */
	final boolean prepare(int x, int y, int width, int height) {
		if (activeBuffer == null || NodeListAlt.isEmpty(layers))
			return false;
		if (tileWidth != width || tileHeight != height) {
			tileWidth = width;
			tileHeight = height;
			// The list is a ring, so walking stops on returning to the head node.
			for (BaseEvent node = NodeListAlt.first(layers); node != ((ByteBuffer2) layers).head; node = node.next) {
				FrameSink layer = (FrameSink) node;
				layer.emitPair(tileWidth, tileHeight);
			}
			sizeDirty = true;
			primaryDirty = true;
			layoutDirty = true;
		}
		if (!validate())
			return false;
		originX = x;
		originY = y;
		drawPending = true;
		// The y offset is tileHeight + originY - targetHeight; a 200-high tile at y 100 on a 600
		// target gives -300.
		context.setDrawOffset(-originX, tileHeight + originY
				- context.getTarget(-1244072435).getHeight());
		context.bindFrameBuffer(60, activeBuffer);
		context.clearBuffers(3, 0);
		activeBuffer.setDrawBuffer(0);
		return true;
	}

	/**
	 * Only sinks reporting canAdvance or hasMore are kept. If validate fails after adding one,
	 * removeLayer takes it out and recomputes the flags.
	 */
	final boolean addLayer(FrameSink frameSink) {
		if (activeBuffer == null)
			return false;
		if (frameSink.canAdvance() || frameSink.hasMore()) {
			NodeListAlt.add(layers, frameSink);
			refreshLayers();
			if (!validate()) {
				removeLayer(frameSink);
				return false;
			}
			if (tileWidth != -1 && tileHeight != -1)
				frameSink.emitPair(tileWidth, tileHeight);
			frameSink.finished = true;
			return true;
		}
		removeLayer(frameSink);
		return false;
	}

	/**
	 * Picks the usage with the most bytes per value, starting from DEFAULT, ORs every layer's
	 * isClosed into the alpha flag, and sums the pass counts.
	 */
	private final void refreshLayers() {
		int totalKind = 0;
		boolean needsAlphaFlag = false;
		Object usage = UsageFlags.DEFAULT;
		FrameSink layer = (FrameSink) NodeListAlt.first(layers);
		while (layer != null) {
			Object layerUsage = layer.getSource();
			if (RenderContext.bytesPerValue(layerUsage) > RenderContext.bytesPerValue(usage))
				usage = layerUsage;
			needsAlphaFlag |= layer.isClosed();
			totalKind += layer.getKind();
			layer = (FrameSink) NodeListAlt.next(layers);
		}
		if (usage != currentKey) {
			currentKey = usage;
			sizeDirty = true;
		}
		// Counts are capped at 2 because at most two surfaces exist, so going from 3 to 5 passes
		// reallocates nothing while 1 to 2 does.
		if ((layerCount > 2 ? 2 : layerCount) != (totalKind > 2 ? 2 : totalKind)) {
			sizeDirty = true;
			layoutDirty = true;
		}
		if (needsAlphaFlag != needsAlpha) {
			needsAlpha = needsAlphaFlag;
			primaryDirty = true;
		}
		layerCount = totalKind;
	}

	/**
	 * The back buffer exists only when sampleCount > 1 and multisample and blit support are
	 * present; it then becomes the active buffer for drawing.
	 */
	TileRenderer(RenderContext renderContext) {
		tileWidth = 1;
		tileHeight = 1;
		originX = 0;
		layers = NodeListAlt.wrap(new ByteBuffer2());
		bufferStale = true;
		needsAlpha = false;
		primaryDirty = true;
		surfaces = new GpuTexture[2];
		layoutDirty = true;
		layerCount = 0;
		currentKey = UsageFlags.DEFAULT;
		sizeDirty = true;
		context = renderContext;
		if (context.supportsFramebuffers && context.supportsRectangleTextures) {
			activeBuffer = frontBuffer = new FrameBuffer(context);
			if (context.sampleCount > 1 && context.multisampleSupported && context.blitSupported)
				activeBuffer = backBuffer = new FrameBuffer(context);
		}
	}

	final boolean isActive() {
		return activeBuffer != null;
	}

	/**
	 * After this, isActive is false and prepare and addLayer return false; each layer is flushed
	 * and the tile size returns to 1×1.
	 */
	final void reset() {
		frontBuffer = null;
		backBuffer = null;
		activeBuffer = null;
		primaryTex = null;
		depthSurface = null;
		surfaces = null;
		secondaryTex = null;
		if (!NodeListAlt.isEmpty(layers)) {
			for (BaseEvent node = NodeListAlt.first(layers); node != ((ByteBuffer2) layers).head; node = node.next) {
				FrameSink layer = (FrameSink) node;
				layer.flush();
			}
		}
		tileHeight = 1;
		tileWidth = 1;
	}

	final void removeLayer(FrameSink frameSink) {
		frameSink.finished = false;
		frameSink.flush();
		frameSink.unlink();
		refreshLayers();
	}

	/**
	 * primaryDirty rebuilds the depth objects and sizeDirty the color objects. Old objects are
	 * freed before new ones are made, any rebuild forces reattachment, and reattachment forces a
	 * completeness check. Returns true only when the active buffer is complete.
	 */
	private final boolean validate() {
		if (primaryDirty) {
			if (primaryTex != null) {
				primaryTex.trigger();
				primaryTex = null;
			}
			if (depthSurface != null) {
				depthSurface.release();
				depthSurface = null;
			}
		}
		if (sizeDirty) {
			if (secondaryTex != null) {
				secondaryTex.trigger();
				secondaryTex = null;
			}
			if (surfaces[0] != null) {
				surfaces[0].release();
				surfaces[0] = null;
			}
			if (surfaces[1] != null) {
				surfaces[1].release();
				surfaces[1] = null;
			}
		}
		if (primaryDirty) {
			// With a back buffer, depth for it is a multisampled renderbuffer. The front buffer
			// instead gets a depth texture only when needsAlpha, so passes can read depth.
			if (backBuffer != null)
				primaryTex = new RenderBuffer(context, ImageFormat.DEPTH, UsageFlags.DEPTH_USAGE,
						tileWidth, tileHeight, context.sampleCount);
			if (needsAlpha)
				depthSurface = new GpuTexture(context, GL_TEXTURE_RECTANGLE,
						ImageFormat.DEPTH, UsageFlags.DEPTH_USAGE, tileWidth, tileHeight);
			else if (primaryTex == null)
				primaryTex = new RenderBuffer(context, ImageFormat.DEPTH, UsageFlags.DEPTH_USAGE,
						tileWidth, tileHeight);
			primaryDirty = false;
			layoutDirty = true;
			bufferStale = true;
		}
		if (sizeDirty) {
			if (backBuffer != null)
				secondaryTex = new RenderBuffer(context, ImageFormat.COLOR, currentKey,
						tileWidth, tileHeight, context.sampleCount);
			surfaces[0] = new GpuTexture(context, GL_TEXTURE_RECTANGLE,
					ImageFormat.COLOR, currentKey, tileWidth, tileHeight);
			// A second surface is needed only when there is more than one pass.
			surfaces[1] = layerCount > 1 ? new GpuTexture(context,
					GL_TEXTURE_RECTANGLE, ImageFormat.COLOR, currentKey, tileWidth,
					tileHeight) : null;
			sizeDirty = false;
			layoutDirty = true;
			bufferStale = true;
		}
		if (layoutDirty) {
			if (backBuffer != null) {
				context.bindFrameBuffer(125, frontBuffer);
				// Existing attachments are cleared before the new ones are attached.
				frontBuffer.attachDepth((Attachment) null);
				frontBuffer.attachColor(0, null);
				frontBuffer.attachColor(1, null);
				frontBuffer.attachColor(0, surfaces[0].colorTarget(0));
				frontBuffer.attachColor(1, (layerCount > 1 ? surfaces[1].colorTarget(0)
						: null));
				if (needsAlpha)
					frontBuffer.attachDepth(depthSurface.depthTarget(0));
				context.releaseFrameBuffer(-1, frontBuffer);
				context.bindFrameBuffer(60, backBuffer);
				backBuffer.attachDepth((Attachment) null);
				backBuffer.attachColor(0, null);
				backBuffer.attachColor(0, secondaryTex);
				backBuffer.attachDepth(primaryTex);
				context.releaseFrameBuffer(-1, backBuffer);
			} else {
				context.bindFrameBuffer(56, frontBuffer);
				frontBuffer.attachDepth((Attachment) null);
				frontBuffer.attachColor(0, null);
				frontBuffer.attachColor(1, null);
				frontBuffer.attachColor(0, surfaces[0].colorTarget(0));
				frontBuffer.attachColor(1, (layerCount > 1 ? surfaces[1].colorTarget(0)
						: null));
				if (needsAlpha)
					frontBuffer.attachDepth(depthSurface.depthTarget(0));
				else
					frontBuffer.attachDepth(primaryTex);
				context.releaseFrameBuffer(-1, frontBuffer);
			}
			layoutDirty = false;
			bufferStale = true;
		}
		if (bufferStale) {
			context.bindFrameBuffer(-108, activeBuffer);
			// bufferStale stays true while the buffer is incomplete, so the next validate checks
			// again.
			bufferStale = !activeBuffer.isComplete();
			context.releaseFrameBuffer(-1, activeBuffer);
		}
		if (!bufferStale)
			return true;
		return false;
	}
}
