package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DTexture;
import jagdx.IDirect3DVertexBuffer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The drawers of area window on the Window renderer (TextureFormats on the jagdx device stand-in, which keeps what
// is set on it).
class WindowTest {
	/**
	 * One renderer and device serve all the tests, so the device's counts keep growing; each test
	 * compares against a count taken before its own draw.
	 */
	private static TextureFormats window;
	private static long device;

	// A texture source with no textures (the textures of the particle layers are looked up in it).
	private static final SampleSource NO_TEXTURES = new SampleSource() {
		public int[] readIndices(int id, float brightness, int width, byte mode, boolean flag, int height) {
			return null;
		}

		public float[] readFloats(boolean normalize, int count, int offset, float scale, int stride, boolean flag) {
			return null;
		}

		public boolean isSet(int index, byte mode) {
			return false;
		}

		public Object getItem(int index, int subIndex) {
			return null;
		}

		public int getCount(int index) {
			return 0;
		}

		public void setMode(byte mode) {
		}

		public int[] readInts(int width, float brightness, int height, int id, byte mode, boolean flag) {
			return null;
		}
	};

	@BeforeAll
	static void makeRenderer() {
		java.awt.Canvas canvas = new java.awt.Canvas();
		canvas.setSize(800, 600);
		window = (TextureFormats) TextureFormats.create(canvas, NO_TEXTURES, null, 0);
		device = window.device;
	}

	private static AudioSink texture(int width, int height, int argb) {
		int[] pixels = new int[width * height];
		java.util.Arrays.fill(pixels, argb);
		return window.createTexture(width, height, false, pixels);
	}

	private static ByteBuffer stream(int index) {
		// The vertex buffer bound to stream index, read in native order: its floats are the
		// vertices the last draw used.
		return ByteBuffer.wrap(IDirect3DVertexBuffer.GetData(IDirect3DDevice.GetStreamSource(device, index))).order(ByteOrder.nativeOrder());
	}

	@Test
	void spriteDrawSendsItsQuadAndTexture() {
		AudioSink texture = texture(16, 16, 0xff00ff00);
		TiledLayer sprite = new TiledLayer(window, texture);
		int before = IDirect3DDevice.GetPrimitiveCount(device);
		sprite.drawShaded(100, 50, 1, -1, 2);
		// one quad (a fan of two triangles) textured with the sprite's texture
		assertEquals(before + 2, IDirect3DDevice.GetPrimitiveCount(device));
		assertEquals(((BaseTexture) texture).getHandle(), IDirect3DDevice.GetTexture(device, 0));
		// blend 2: additive (one, one)
		assertEquals(2, IDirect3DDevice.GetRenderState(device, 19));
		assertEquals(2, IDirect3DDevice.GetRenderState(device, 20));
		// its transform takes the unit quad to 16 x 16 pixels at 100, 50 (half a pixel up and left) in the device's
		// clip space (y up)
		float[] quad = IDirect3DDevice.GetTransform(device, 3);
		// Clip space spans 2 units over the 800 pixels, so 16 pixels scale the unit quad by 0.04.
		assertEquals(2.0f * 16 / 800, quad[0], 1e-6f);
		assertEquals(-2.0f * 16 / 600, quad[5], 1e-6f);
		// 100 less half a pixel: 2 * 99.5 / 800 - 1 = -0.75125.
		assertEquals(2.0f * 99.5f / 800 - 1.0f, quad[12], 1e-6f);
		// y runs up: 1 - 2 * 49.5 / 600 = 0.835.
		assertEquals(1.0f - 2.0f * 49.5f / 600, quad[13], 1e-6f);
		// the unit quad in fan order: x, y, z, u, v a corner
		ByteBuffer corners = stream(0);
		float[] xy = new float[8];
		for (int i = 0; i < 4; i++) {
			// 20 bytes a corner (five floats), with x at 0 and y at 4.
			xy[i * 2] = corners.getFloat(i * 20);
			xy[i * 2 + 1] = corners.getFloat(i * 20 + 4);
		}
		// Corners (0, 0), (0, 1), (1, 1), (1, 0).
		assertArrayEquals(new float[] {0, 0, 0, 1, 1, 1, 1, 0}, xy);
	}

	@Test
	void tiledDrawWrapsTheTextureOrCutsTheLastTile() {
		TiledLayer sprite = new TiledLayer(window, texture(16, 16, -1));
		int before = IDirect3DDevice.GetPrimitiveCount(device);
		// 40 x 16 from a 16 x 16 frame without padding: one quad, its texture repeated 2.5 times across
		sprite.drawShaded(0, 0, 40, 16, 1, -1, 1);
		assertEquals(before + 2, IDirect3DDevice.GetPrimitiveCount(device));
		// The first element of transform 16 scales u: 40 / 16 = 2.5 texture widths across the
		// quad.
		assertEquals(2.5f, IDirect3DDevice.GetTransform(device, 16)[0], 1e-6f);
		// with 4 columns of padding on the right each tile steps 20: tiles at 0 and 20, then 6 columns at 40
		sprite.fillRect(0, 0, 4, 0);
		sprite.drawShaded(0, 0, 46, 16, 1, -1, 1);
		// Three quads: tiles at 0 and 20, each 16 wide, then the last cut to 46 - 40 = 6 columns.
		assertEquals(before + 2 + 2 * 3, IDirect3DDevice.GetPrimitiveCount(device));
		float[] last = IDirect3DDevice.GetTransform(device, 3);
		assertEquals(2.0f * 6 / 800, last[0], 1e-6f);
		// The last tile starts at 40: 2 * 39.5 / 800 - 1.
		assertEquals(2.0f * 39.5f / 800 - 1.0f, last[12], 1e-6f);
	}

	@Test
	void maskedDrawSamplesTheMaskOnTheSecondStage() {
		TiledLayer sprite = new TiledLayer(window, texture(16, 16, -1));
		MaskedSprite mask = MaskedSprite.create(window, 16, 16, new int[16], new int[] {16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16});
		sprite.drawSpriteScaled(10, 10, 26, 10, 10, 26, 1, mask, 10, 10);
		assertEquals(((BaseTexture) mask.sprite).getHandle(), IDirect3DDevice.GetTexture(device, 1));
		// The sprite's own texture stays bound on stage 0.
		assertNotEquals(0L, IDirect3DDevice.GetTexture(device, 0));
	}

	private static SpriteFrame glyph(int width, int height) throws ReflectiveOperationException {
		// Reflection reaches the declared no-argument constructor whatever its access.
		java.lang.reflect.Constructor<SpriteFrame> make = SpriteFrame.class.getDeclaredConstructor();
		make.setAccessible(true);
		SpriteFrame frame = make.newInstance();
		frame.width = width;
		frame.height = height;
		frame.pixels = new byte[width * height];
		// Every pixel is set to 1, so the whole glyph is ink.
		java.util.Arrays.fill(frame.pixels, (byte) 1);
		return frame;
	}

	@Test
	void glyphAtlasPlacesEachGlyphInItsCell() throws ReflectiveOperationException {
		SpriteFrame[] frames = new SpriteFrame[256];
		for (int i = 0; i < 256; i++) {
			// Widths cycle 1 .. 8 and heights 1 .. 5, so the widest glyph (i % 8 = 7) sets the
			// cell size.
			frames[i] = glyph(1 + i % 8, 1 + i % 5);
		}
		// the widest glyph is 8: cells of 8 x 8 in a 128 x 128 atlas, glyph i in column i % 16, row i / 16
		GlyphAtlas font = new GlyphAtlas(window, null, frames, true);
		font.draw('A', 20, 30, -1, false);
		float[] at = IDirect3DDevice.GetTransform(device, 3);
		// 20 less half a pixel.
		assertEquals(2.0f * 19.5f / 800 - 1.0f, at[12], 1e-6f);
		ByteBuffer quads = stream(0);
		for (int i = 0; i < 256; i++) {
			// Four corners of 20 bytes make 80 bytes a glyph. Offsets 12 and 16 hold the first
			// corner's u and v; glyph 17 (column 1, row 1) starts at 8 / 128 = 0.0625 both ways.
			int corner = i * 4 * 20;
			// the first corner: the glyph's top left on the screen and in the atlas
			assertEquals(i % 16 * 8 / 128.0f, quads.getFloat(corner + 12), 1e-6f);
			assertEquals(i / 16 * 8 / 128.0f, quads.getFloat(corner + 16), 1e-6f);
			// the third corner: its size
			assertEquals(1 + i % 8, quads.getFloat(corner + 40), 1e-6f);
			// The third corner's x and y (offsets 40 and 44) equal the glyph's width and height,
			// so the quad starts at 0, 0.
			assertEquals(1 + i % 5, quads.getFloat(corner + 44), 1e-6f);
			// Its u is the cell's left plus the glyph's width; for glyph 7: (56 + 8) / 128 = 0.5.
			assertEquals((i % 16 * 8 + 1 + i % 8) / 128.0f, quads.getFloat(corner + 52), 1e-6f);
		}
	}

	// Whether the pixel centre (x + 0.5, y + 0.5) lies in the triangle of corners a, b, c of the glyph stream.
	private static boolean inside(ByteBuffer quads, int a, int b, int c, int x, int y) {
		float[] p = new float[6];
		int[] corners = {a, b, c};
		for (int i = 0; i < 3; i++) {
			p[i * 2] = quads.getFloat(corners[i] * 20) - x - 0.5f;
			p[i * 2 + 1] = quads.getFloat(corners[i] * 20 + 4) - y - 0.5f;
		}
		// These are twice the signed areas the pixel centre makes with each edge. All of one sign
		// (or zero) means the centre is inside or on an edge.
		float ab = p[0] * p[3] - p[1] * p[2], bc = p[2] * p[5] - p[3] * p[4], ca = p[4] * p[1] - p[5] * p[0];
		return ab >= 0 && bc >= 0 && ca >= 0 || ab <= 0 && bc <= 0 && ca <= 0;
	}

	@Test
	void glyphCoversItsWholeCellInTheTintsColour() throws ReflectiveOperationException {
		SpriteFrame[] frames = new SpriteFrame[256];
		for (int i = 0; i < 256; i++) {
			frames[i] = glyph(3, 6);
		}
		GlyphAtlas font = new GlyphAtlas(window, null, frames, true);
		font.draw('A', 20, 30, 0x80336699, false);
		// the device's draw: type 6 (a fan) or 5 (a strip), its first vertex and two triangles
		int[] draw = IDirect3DDevice.GetLastDraw(device);
		int first = draw[1];
		// Four vertices a glyph: 'A' (65) draws from vertex 260.
		assertEquals('A' * 4, first);
		assertEquals(2, draw[2]);
		ByteBuffer quads = stream(0);
		int covered = 0;
		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 3; x++) {
				// A fan's second triangle is corners 0, 2, 3; a strip's is 1, 2, 3.
				boolean second = draw[0] == 6 ? inside(quads, first, first + 2, first + 3, x, y) : inside(quads, first + 1, first + 2, first + 3, x, y);
				covered += inside(quads, first, first + 1, first + 2, x, y) || second ? 1 : 0;
			}
		}
		// All 3 x 6 pixel centres of the glyph are covered.
		assertEquals(18, covered);
		// stage 0 takes the colour from the texture factor (3), which holds the glyph's colour, and the alpha from the
		// texture (2) and the factor
		assertEquals(0x80336699, IDirect3DDevice.GetRenderState(device, 60));
		assertEquals(3, IDirect3DDevice.GetTextureStageState(device, 0, 2));
		assertEquals(2, IDirect3DDevice.GetTextureStageState(device, 0, 5));
		assertEquals(3, IDirect3DDevice.GetTextureStageState(device, 0, 6));
	}

	private static Quad particle(int z, int color) {
		Quad quad = new Quad();
		// Depth and size carry 12 fraction bits, so depth 10 is 40960.
		quad.z = z << 12;
		quad.size = 2 << 12;
		quad.color = color;
		quad.layer = -1;
		return quad;
	}

	@Test
	void batcherDrawsParticlesBackToFront() {
		VertexBatcher batcher = new VertexBatcher(window);
		batcher.allocateVertexBuffer(window);
		// An identity matrix leaves the particles' own positions in the vertices.
		window.matrix.reset();
		// a ring through its head: depths 10, 30, 20
		Node head = new Node();
		Quad near = particle(10, 0xff000001);
		Quad far = particle(30, 0xff000003);
		Quad middle = particle(20, 0xff000002);
		head.next = near;
		near.next = far;
		far.next = middle;
		// The ring closes on head, where the walk started.
		middle.next = head;
		ByteBuffer2 list = new ByteBuffer2();
		list.head = head;
		ComponentHolder particles = new ComponentHolder();
		particles.buffer = list;
		batcher.batchQuads(window, particles);
		ByteBuffer vertices = stream(0);
		// four corners of 24 bytes a particle; the colour's blue byte (colour format 0) at 12
		int[] order = new int[3];
		for (int i = 0; i < 3; i++) {
			// 96 bytes a particle: four corners of 24.
			order[i] = vertices.get(i * 96 + 12);
		}
		// Depth 30 first, then 20, then 10.
		assertArrayEquals(new int[] {3, 2, 1}, order);
		// the farthest first corner: its centre less the size along right + up
		assertEquals(-2.0f, vertices.getFloat(0), 1e-6f);
		// The corner keeps the particle's depth, 30.
		assertEquals(30.0f, vertices.getFloat(8), 1e-6f);
	}

	// A terrain of width x 128 cells of 128 units: with the grid's 128 units a pixel, one pixel a cell, shadow tiles
	// of 128 x 128 (two for a width of 256). Cells 0 and 200 of row 0 hold a triangle each.
	private static TileHeights terrain(int width) {
		TileHeights terrain = new TileHeights(width, 128, 7, null) {
			void setCell(int x, int y, int[] xs, int[] tints, int[] ys, int[] auxVals, int[] colours, int[] blendColours, int[] textures, int[] scales, Object config, boolean hasShape) {
			}

			void expandTriangles(int x, int y, int[] xs, int[] tints, int[] ys, int[] auxVals, int[] idxA, int[] idxB, int[] idxC, int[] r, int[] g, int[] b, int[] a, Object config, boolean hasSqLod) {
			}

			void renderCells(int x, int y, int extra, boolean[][] mask, boolean renderClouds, int framePower) {
			}

			void drawRange(int originX, int originY, int scale, int minX, int minY, int maxX, int maxY, boolean[][] mask) {
			}

			void attachMesh(Object config, int[] values) {
			}

			void raiseLevel(int x, int y, int level) {
			}

			void rebuild() {
			}

			Tile buildShape(int x, int y, Tile result) {
				return result;
			}

			void moveObject(Tile obj, int x, int y, int idx, int layer, boolean hasSqLod) {
			}

			void dragObject(Tile obj, int x, int y, int idx, int layer, boolean hasSqLod) {
			}

			boolean canRender(Tile obj, int x, int y, int idx, int layer, boolean hasSqLod) {
				return false;
			}
		};
		// One entry a cell, 256 * 128 cells; null cells have no triangles. Cell 200 lies in the
		// second shadow tile (columns 128 .. 255).
		terrain.cellVertices = new short[width * 128][];
		terrain.cellVertices[0] = new short[] {0, 1, 2};
		terrain.cellVertices[200] = new short[] {3, 4, 5};
		return terrain;
	}

	// The shade of texel x, y of the shadow tile drawn last (the texture on stage 0).
	private static int shade(int x, int y) {
		ByteBuffer texels = ByteBuffer.allocate(128 * 128);
		IDirect3DTexture.Download(IDirect3DDevice.GetTexture(device, 0), 0, 0, 0, 128, 128, 128, 0, texels);
		return texels.get(y * 128 + x) & 0xff;
	}

	@Test
	void shadowGridMarksTheTilesARegionCoversAndClearsThemAgain() {
		TileGrid2 grid = new TileGrid2(window, terrain(256));
		grid.createTiles();
		Envelope2 pass = new RenderStateSetter(window);
		boolean[][] visible = new boolean[513][513];
		for (boolean[] column : visible) {
			java.util.Arrays.fill(column, true);
		}
		grid.render(pass, 0, 0, 256, visible, true);
		// Before any region is added, every texel is unshaded.
		assertEquals(0, shade(0, 5));
		// a 10 x 10 shadow at 120, 5: grid columns 121 .. 130, so the first two columns of the second tile
		SoftwareRaster shadow = new SoftwareRaster(window, 10, 10);
		shadow.setViewport(0, 0, 10, 10);
		java.util.Arrays.fill(shadow.pixels, (byte) 1);
		grid.addRegion(shadow, 120, 5);
		// The region at 120, 5 lands one on in each axis: row 6, columns 121 .. 130. Column 131 is
		// just past it.
		assertEquals(1, grid.pixels[6 * grid.stride + 121]);
		assertEquals(0, grid.pixels[6 * grid.stride + 131]);
		grid.render(pass, 0, 0, 256, visible, true);
		// shaded again: covered texels 68, their uncovered neighbours 17 a covered side
		assertEquals(68, shade(0, 5));
		assertEquals(17, shade(2, 5));
		assertEquals(0, shade(3, 5));
		grid.subtractRegion(shadow, 120, 5);
		// Subtracting the same region takes its pixels back to 0.
		assertEquals(0, grid.pixels[6 * grid.stride + 121]);
		grid.render(pass, 0, 0, 256, visible, true);
		assertEquals(0, shade(0, 5));
	}

	@Test
	void shadowOverTheStripPastTheLastWholeTileIsAdded() {
		// 200 cells across: one whole tile, and a strip of 72 columns that gets none
		TileGrid2 grid = new TileGrid2(window, terrain(200));
		grid.createTiles();
		SoftwareRaster shadow = new SoftwareRaster(window, 10, 10);
		shadow.setViewport(0, 0, 10, 10);
		java.util.Arrays.fill(shadow.pixels, (byte) 1);
		grid.addRegion(shadow, 150, 5);
		// Column 151 lies in that strip and is still marked.
		assertEquals(1, grid.pixels[6 * grid.stride + 151]);
	}

	@Test
	void batcherKeepsToItsListsWhenMoreParticlesShareADepthThanTheyHold() {
		VertexBatcher batcher = new VertexBatcher(window);
		batcher.allocateVertexBuffer(window);
		window.matrix.reset();
		Node head = new Node();
		Node last = head;
		// All 900 particles are at depth 10.
		for (int i = 0; i < 900; i++) {
			last = last.next = particle(10, 0xff000001);
		}
		last.next = head;
		ByteBuffer2 list = new ByteBuffer2();
		list.head = head;
		ComponentHolder particles = new ComponentHolder();
		particles.buffer = list;
		// Of the 900, 64 + 768 = 832 are drawn, 1664 triangles; the other 68 are dropped.
		int before = IDirect3DDevice.GetPrimitiveCount(device);
		batcher.batchQuads(window, particles);
		// a depth's 64 and its overflow list's 768 are drawn, two triangles each; the rest are dropped
		assertEquals(before + 832 * 2, IDirect3DDevice.GetPrimitiveCount(device));
	}
}
