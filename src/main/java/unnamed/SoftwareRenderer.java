/*
 * The renderer owns the frame's buffers and passes itself, through one RasterBinding cast to many
 * field views, to the rasterizers, sprites and models that draw into them. The constructor wires
 * the binding and sets a full-frame clip; after that, clear starts a frame, models and sprites
 * draw into it, and present lays the 2D rows over the pixels and paints the image. setClip narrows
 * where later drawing lands.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

// The software renderer: an ARGB pixel buffer with a float depth buffer (smaller is nearer) that its
// TriangleRasterizer fills, line drawing for the rasterizer's outlines, spans for ScanlineRasterizer, and the rows of
// the 2D target (Scanlines, the 2D clip) that SpanRenderer and TileGrid fill. present() shows the frame on its
// component.
final class SoftwareRenderer extends Camera implements LineRasterizer, RasterCanvas, LinePainter, Raster2D, RasterTarget {
	final int width;
	final int height;
	final int[] pixels;
	/**
	 * One float per pixel, at the same index y * width + x as pixels.
	 */
	final float[] depth;
	/**
	 * The 2D target: 0 means empty; present draws any other value over the pixels.
	 */
	final int[][] rows;
	final TriangleRasterizer rasterizer;
	final RasterBinding binding;
	private final BufferedImage image;
	private final Component component;
	/**
	 * The clip's right and bottom are exclusive limits.
	 */
	private int clipLeft;
	private int clipTop;
	private int clipRight;
	private int clipBottom;

	SoftwareRenderer(Component component, int width, int height) {
		this.component = component;
		this.width = width;
		this.height = height;
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// pixels is the image's own backing array, so drawing into it changes what present paints
		// without a copy; the image is RGB, so the alpha byte is not shown.
		pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		depth = new float[width * height];
		rows = new int[height][width];
		binding = new RasterBinding();
		((InputSource) binding).pixelData = pixels;
		((InputSource) binding).depthData = depth;
		RunCounter dimensions = new RunCounter();
		dimensions.width = width * 162643861;
		((RenderSurface) binding).dimensions = dimensions;
		((RenderSource) binding).camera = this;
		((CacheFactory) binding).camera = this;
		((CacheFactory) binding).lineRasterizer = this;
		((CacheFactory) binding).rasterizer = this;
		((Flags) binding).lineRasterizer = this;
		((Flags) binding).canvas = this;
		((RenderSource) binding).painter = this;
		((RenderSource) binding).raster = this;
		// The rasterizer's settings: depth is tested and written.
		RenderSettings settings = new RenderSettings();
		settings.depthBufferEnabled = true;
		settings.depthTest = true;
		settings.depthWrite = true;
		settings.depthWriteEnabled = true;
		settings.enabled = true;
		settings.textureSize = 128 * 1843928629;
		((Model) binding).settings = settings;
		((Model) binding).renderSettings = settings;
		((CacheFactory) binding).options = settings;
		RenderOptions options = new RenderOptions();
		options.enabled = true;
		options.writeDepth = true;
		((Model) binding).options = options;
		RenderConfig config = new RenderConfig();
		config.enabled = true;
		config.textureSize = 128 * 1843928629;
		((Model) binding).config = config;
		((ResourceRef) binding).config = config;
		RasterState state = new RasterState();
		state.depthWrite = true;
		((Model) binding).state = state;
		Config2 config2 = new Config2();
		config2.enabled = true;
		config2.smooth = true;
		((ComponentHolder) binding).config = config2;
		((ComponentHolder) binding).settings = config2;
		SurfaceState surface = new SurfaceState();
		surface.textureSize = 128 * 1843928629;
		surface.encodedSize = 128 * 1843928629;
		((RenderSurface) binding).state = surface;
		BitCount textureSize = new BitCount();
		textureSize.textureSize = 128 * 1843928629;
		((ResourceRef) binding).settings = textureSize;
		Pitched clip = new Pitched();
		clip.pitch = width * 162643861;
		((ResourceRef) binding).owner = clip;
		rasterizer = new TriangleRasterizer(binding, binding);
		// Row y starts at y * width, so in a frame 640 wide row 3 starts at 1920; the loop stops
		// at whichever is shorter, the frame or the table.
		for (int y = 0; y < height && y < rasterizer.rowOffsets.length; y++) {
			rasterizer.rowOffsets[y] = y * width;
		}
		// Needs the rasterizer built above, because setClip writes its clip fields.
		setClip(0, 0, width, height);
		clear(0);
	}

	// Keeps drawing inside left..right-1, top..bottom-1 (the 2D clip stores the last column and row).
	final void setClip(int left, int top, int right, int bottom) {
		clipLeft = left;
		clipTop = top;
		clipRight = right;
		clipBottom = bottom;
		// The rasterizer takes right and bottom as its limits.
		rasterizer.clipEnabled = true;
		rasterizer.clipWidth = right;
		rasterizer.clipHeight = bottom;
		rasterizer.clipLimit = bottom;
		Scanlines.rows = rows;
		ClipMinX.value = left * -1178847203;
		ClipMaxX.value = (right - 1) * 1627425783;
		ClipMinY.depth = top * -1482564251;
		ClipTop.value = top * -1482564251;
		ClipMaxY.value = (bottom - 1) * 1140451225;
		// Hands the same rectangle to the binding's RasterState as well.
		RasterState.restore(binding, left, top, right, bottom);
	}

	// Starts a frame: every pixel and every row of the 2D target set to colour, every depth to the farthest.
	final void clear(int colour) {
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = colour;
			depth[i] = Float.MAX_VALUE;
		}
		for (int y = 0; y < height; y++) {
			int[] row = rows[y];
			for (int x = 0; x < width; x++) {
				row[x] = 0;
			}
		}
	}

	// Shows the frame: the pixel buffer with the 2D target's non-zero pixels drawn over it.
	final void present() {
		for (int y = 0; y < height; y++) {
			int[] row = rows[y];
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				// A 2D pixel of value 0 is skipped, so colour 0 can never be drawn over the frame.
				if (row[x] != 0) {
					pixels[offset + x] = row[x];
				}
			}
		}
		// getGraphics returns null for a component that is not displayable; the frame is then
		// simply not painted.
		Graphics graphics = component.getGraphics();
		if (graphics != null) {
			graphics.drawImage(image, 0, 0, null);
			graphics.dispose();
		}
	}

	@Override
	final Canvas createSprite(int width, int offset, int guard, int scanWidth, int[] argb, int height) {
		// Each row copies width values from argb, starting at offset + y * scanWidth; with offset
		// 2 and scanWidth 10, row 1 comes from argb[12..15] when width is 4.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			System.arraycopy(argb, offset + y * scanWidth, pixels, y * width, width);
		}
		return new SoftwareSprite(binding, pixels, width, height);
	}

	// world (SunFlare): the frame is the render target; clearBuffer clears inside the clip (1 colour, 2 depth).
	private final Display target = new Display() {
		int getWidth() {
			return width;
		}

		int getHeight() {
			return height;
		}
	};

	@Override
	final Display getRenderTarget(int guard) {
		return target;
	}

	@Override
	final void clearBuffer(int flags, int colour) {
		// flags 3 clears both colour and depth; the loops cover only the clip rectangle.
		for (int y = clipTop; y < clipBottom; y++) {
			for (int x = clipLeft; x < clipRight; x++) {
				if ((flags & 1) != 0)
					pixels[y * width + x] = colour;
				if ((flags & 2) != 0)
					depth[y * width + x] = Float.MAX_VALUE;
			}
		}
	}

	@Override
	final Canvas captureSprite(int x, int y, int width, int height, boolean alpha) {
		int[] argb = new int[width * height];
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++) {
				int pixel = pixels[(y + row) * this.width + x + column];
				// When alpha is false the top byte is forced to 0xff; pixels whose top byte is 0,
				// such as those left by clear(0), would otherwise be fully transparent.
				argb[row * width + column] = alpha ? pixel : 0xff000000 | pixel;
			}
		}
		return createSprite(width, 0, -814528315, width, argb, height);
	}

	@Override
	final ModelRenderer createModel(ModelData model, int flags, int shareFlags, int ambient, int contrast) {
		return new SoftwareModel(this, model, flags, ambient, contrast);
	}

	@Override
	final void getViewport(int[] viewport) {
		// Writes edges, not a size: a clip of 10, 20, 110, 220 gives [10, 20, 110, 220], a region
		// 100 by 200.
		viewport[0] = clipLeft;
		viewport[1] = clipTop;
		viewport[2] = clipRight;
		viewport[3] = clipBottom;
	}

	@Override
	final void drawSpan(int x, int y, int width, int color, int mode) {
		if (y < clipTop || y >= clipBottom) {
			return;
		}
		// A span lying wholly left or right of the clip ends with start >= end and draws nothing.
		int start = x < clipLeft ? clipLeft : x;
		int end = x + width > clipRight ? clipRight : x + width;
		int offset = y * this.width;
		for (int i = start; i < end; i++) {
			pixels[offset + i] = color;
		}
	}

	@Override
	public final void drawLine(int x0, int y1, int color, int guard, int y0, int x1) {
		int dx = Math.abs(x1 - x0);
		int dy = -Math.abs(y1 - y0);
		int stepX = x0 < x1 ? 1 : -1;
		int stepY = y0 < y1 ? 1 : -1;
		int error = dx + dy;
		int x = x0;
		int y = y0;
		while (true) {
			// Pixels outside the clip are skipped while the walk goes on, so a line crossing the
			// clip edge still draws its inside part.
			if (x >= clipLeft && x < clipRight && y >= clipTop && y < clipBottom) {
				pixels[y * width + x] = color;
			}
			if (x == x1 && y == y1) {
				return;
			}
			int twice = error * 2;
			if (twice >= dy) {
				error += dy;
				x += stepX;
			}
			if (twice <= dx) {
				error += dx;
				y += stepY;
			}
		}
	}
}
