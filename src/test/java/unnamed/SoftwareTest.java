/*
 * Checks a software renderer and the drawing code around it: flat, depth-tested, shaded and
 * textured triangles, scanline polygons with per-row insets, circle and ellipse spans, scaled
 * rectangle outlines, and coverage masks. It also checks sprite frames decoded from an archive
 * written to a temporary directory, then drawn plain, scaled and rotated. Most tests build a
 * renderer over a new AWT Canvas, clear it to 0 and read single pixels. SpanRenderer and TileGrid
 * draw into the renderer's rows without being passed the renderer.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SoftwareTest {

	private static SoftwareRenderer renderer(int width, int height) {
		return new SoftwareRenderer(new Canvas(), width, height);
	}

	/**
	 * Pixels are row-major: on a 64-wide buffer, (15, 15) is index 15 * 64 + 15 = 975.
	 */
	private static int at(SoftwareRenderer r, int x, int y) {
		return r.pixels[y * r.width + x];
	}

	@Test
	void flatTriangleFillsInsideItsEdgesOnly() {
		SoftwareRenderer r = renderer(64, 64);
		r.clear(0);
		// rows first, then columns, then depths: corners (10,10), (50,10), (10,50)
		r.rasterizer.fillTriangle(10, 10, 50, 10, 50, 10, 5, 5, 5, 0xff00ff00);
		assertEquals(0xff00ff00, at(r, 15, 15));
		assertEquals(0xff00ff00, at(r, 11, 45));
		assertEquals(0xff00ff00, at(r, 45, 11));
		// (40, 40) lies past the long edge x + y = 60; the other zeros lie left of, above or below
		// the triangle.
		assertEquals(0, at(r, 40, 40));
		assertEquals(0, at(r, 5, 20));
		assertEquals(0, at(r, 20, 5));
		assertEquals(0, at(r, 20, 55));
		// The 700..900 window around 800 leaves room for how edge pixels are assigned.
		int filled = 0;
		for (int p : r.pixels) if (p != 0) filled++;
		// half of a 40 x 40 square
		assertTrue(filled > 700 && filled < 900, "filled " + filled);
		// corners off the top, left, right and bottom: only the part inside the buffer is filled
		r.clear(0);
		r.rasterizer.fillTriangle(-10, -10, 80, -20, 100, -20, 5, 5, 5, 7);
		// The long edge runs from (100, -10) to (-20, 80), crossing row 0 near x 86.7 and row 63
		// near x 2.7, so (63, 0) and (0, 63) are inside and (63, 63) is not.
		assertEquals(7, at(r, 0, 0));
		assertEquals(7, at(r, 63, 0));
		assertEquals(7, at(r, 0, 63));
		assertEquals(0, at(r, 63, 63));
	}

	@Test
	void nearerTriangleWinsTheDepthTestInEitherOrder() {
		for (int order = 0; order < 2; order++) {
			SoftwareRenderer r = renderer(64, 64);
			r.clear(0);
			for (int i = 0; i < 2; i++) {
				boolean near = (i == order);
				// Smaller z is nearer: the z 1 triangle must win whether it is drawn before or
				// after the z 10 one.
				float z = near ? 1.0F : 10.0F;
				int colour = near ? 0xffff0000 : 0xff0000ff;
				r.rasterizer.fillTriangle(0, 0, 60, 0, 60, 0, z, z, z, colour);
			}
			assertEquals(0xffff0000, at(r, 10, 10), "order " + order);
		}
	}

	@Test
	void shadedTriangleMovesBetweenItsCornerColours() {
		SoftwareRenderer r = renderer(128, 128);
		r.clear(0);
		// Corner (0, 0) is red, (120, 0) green and (0, 120) blue; (40, 40) must mix all three.
		r.rasterizer.fillTriangle(0, 0, 120, 0, 120, 0, 5, 5, 5, 0xff0000, 0x00ff00, 0x0000ff);
		int nearRed = at(r, 2, 2);
		int nearGreen = at(r, 110, 3);
		int nearBlue = at(r, 3, 110);
		int middle = at(r, 40, 40);
		assertTrue((nearRed >> 16 & 0xff) > 200 && (nearRed >> 8 & 0xff) < 40, Integer.toHexString(nearRed));
		assertTrue((nearGreen >> 8 & 0xff) > 180 && (nearGreen >> 16 & 0xff) < 60, Integer.toHexString(nearGreen));
		assertTrue((nearBlue & 0xff) > 180 && (nearBlue >> 16 & 0xff) < 60, Integer.toHexString(nearBlue));
		assertTrue((middle >> 16 & 0xff) > 40 && (middle >> 8 & 0xff) > 40 && (middle & 0xff) > 40, Integer.toHexString(middle));
	}

	@Test
	void polygonFillsTheSpansBetweenItsEdges() {
		SoftwareRenderer r = renderer(64, 64);
		r.clear(0);
		// a diamond: (32,8) (56,32) (32,56) (8,32)
		ScanlineRasterizer.rasterize(r, new int[] { 32, 8, 56, 32, 32, 56, 8, 32 }, 0xffffff);
		for (int y = 0; y < 64; y++) {
			int first = -1, last = -1;
			for (int x = 0; x < 64; x++) {
				if (at(r, x, y) != 0) {
					if (first < 0) first = x;
					last = x;
				}
			}
			// Half width at row y is 24 - |32 - y|, e.g. 12 at row 20, giving x 20..43 with one
			// pixel of slack at each end; rows 8 and 56 stay empty.
			int half = 24 - Math.abs(32 - y);
			if (half <= 0) {
				assertEquals(-1, first, "row " + y);
			} else {
				assertTrue(Math.abs(first - (32 - half)) <= 1 && Math.abs(last - (32 + half - 1)) <= 1, "row " + y + ": " + first + ".." + last);
			}
		}
	}

	@Test
	void polygonSpansKeepToTheRowInsets() {
		SoftwareRenderer r = renderer(16, 16);
		r.clear(0);
		// Each row starts at inset 4 and stops before 16 - 6 = 10, so x 4..9 are filled.
		int[] insets = new int[16];
		int[] trims = new int[16];
		java.util.Arrays.fill(insets, 4);
		java.util.Arrays.fill(trims, 6);
		ScanlineRasterizer.rasterize(r, new int[] { 0, 0, 16, 0, 16, 16, 0, 16 }, 7, insets, trims);
		assertEquals(0, at(r, 3, 5));
		assertEquals(7, at(r, 4, 5));
		assertEquals(7, at(r, 9, 5));
		assertEquals(0, at(r, 10, 5));
		// Three-entry arrays for a triangle that reaches row 4 make rasterize throw
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> ScanlineRasterizer.rasterize(r, new int[] { 0, 0, 4, 4, 0, 4 }, 7, new int[3], new int[3]));
	}

	@Test
	void circleAndEllipseFillTheirRows() {
		SoftwareRenderer r = renderer(64, 64);
		for (int clipped = 0; clipped < 2; clipped++) {
			r.clear(0);
			int cx = clipped == 0 ? 32 : 4;
			// Arguments are centre x and y, vertical radius, horizontal radius and colour; the
			// second pass centres at x 4, so the circle runs off the left edge. Distances from 9
			// to 11.5 go unchecked to allow for rounding.
			SpanRenderer.drawSpans(cx, 32, 10, 10, 5, (byte) 0);
			for (int dy = -12; dy <= 12; dy++) {
				int[] row = r.rows[32 + dy];
				for (int x = 0; x < 64; x++) {
					double d = Math.hypot(x - cx, dy);
					if (d < 9.0) assertEquals(5, row[x], "inside " + x + "," + dy);
					if (d > 11.5) assertEquals(0, row[x], "outside " + x + "," + dy);
				}
			}
		}
		r.clear(0);
		// radiusY 6, radiusX 20, clipped on the right
		SpanRenderer.drawSpans(50, 32, 6, 20, 9, (byte) 0);
		// Horizontal radius 20 reaches x 30..70, clipped at 63, so 31 is set and 29 not; vertical
		// radius 6 covers row 27 but not 24 or 40.
		assertEquals(9, r.rows[32][63]);
		assertEquals(9, r.rows[32][31]);
		assertEquals(0, r.rows[32][29]);
		assertEquals(9, r.rows[27][50]);
		assertEquals(0, r.rows[24][50]);
		assertEquals(0, r.rows[40][50]);
		// a circle whose centre row lies above the top: only its lower part is drawn
		r.clear(0);
		SpanRenderer.drawSpans(32, -4, 10, 10, 5, (byte) 0);
		// Centre row -4 with radius 10 reaches down to row 6, so row 7 is empty.
		assertEquals(5, r.rows[0][32]);
		assertEquals(0, r.rows[7][32]);
	}

	@Test
	void rectangleOutlineIsScaledAndClipped() {
		SoftwareRenderer r = renderer(64, 64);
		r.clear(0);
		ComponentHolder mask = new ComponentHolder();
		RectStyle rect = new RectStyle();
		// 4096 is a scale of one: x 10..20, y 5..15
		rect.left = 10 * -1061171219;
		rect.right = 20 * -509272579;
		rect.top = 5 * -2114771891;
		rect.bottom = 15 * 1279392735;
		rect.color = 3 * -1057092595;
		rect.lineWidth = 1 * 546324931;
		mask.data = rect;
		TileGrid.fillTiles(4096, 4096, (byte) 1, mask);
		// Only the edges are drawn: top row 5, bottom row 15, left column 10 and right column 20;
		// (15, 10) inside stays empty.
		assertEquals(3, r.rows[5][15]);
		assertEquals(3, r.rows[15][15]);
		assertEquals(3, r.rows[10][10]);
		assertEquals(3, r.rows[10][20]);
		assertEquals(0, r.rows[10][15]);
		// two pixels thick
		r.clear(0);
		rect.lineWidth = 2 * 546324931;
		TileGrid.fillTiles(4096, 4096, (byte) 1, mask);
		// Width 2 grows each edge inward, so column 11 is set and column 12 is not.
		assertEquals(3, r.rows[6][15]);
		assertEquals(3, r.rows[10][11]);
		assertEquals(0, r.rows[10][12]);
		assertEquals(3, r.rows[14][15]);
		rect.lineWidth = 1 * 546324931;
		// four times the scale (x 40..80, y 20..60) runs off the right: the right edge is not drawn
		r.clear(0);
		TileGrid.fillTiles(16384, 16384, (byte) 1, mask);
		assertEquals(3, r.rows[20][40]);
		assertEquals(3, r.rows[20][63]);
		assertEquals(3, r.rows[30][40]);
		// The top edge is clipped at x 63, but no right edge is drawn there.
		assertEquals(0, r.rows[30][63]);
		assertEquals(3, r.rows[60][50]);
		assertEquals(0, r.rows[30][50]);
	}

	// Three frames on an 8 x 6 canvas, palette 1 red, 2 green. Frame 0: 3 x 2 at (2, 1), row by row, no alpha.
	// Frame 1: 2 x 2 at (0, 0), column by column with alpha. Frame 2: 1 x 1 with alpha that is all opaque.
	private static byte[] spriteBytes() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The frames use flags 0, 3 and 2; per the frame comments, 3 is column order with alpha
		// and 2 is alpha alone.
		out.writeByte(0);
		out.write(new byte[] { 1, 2, 1, 2, 1, 2 });
		out.writeByte(3);
		out.write(new byte[] { 1, 2, 0, 1 });
		// Alpha is in column order too, so (1, 0) gets 0 and (0, 1) gets 64.
		out.write(new byte[] { (byte) 255, 64, 0, (byte) 128 });
		out.writeByte(2);
		out.write(new byte[] { 2, (byte) 255 });
		// Palette entries 1 and 2 are each a byte and a short: 0xff with 0x0000 gives 0xff0000,
		// and 0x00 with 0xff00 gives 0x00ff00.
		out.writeByte(0xff);
		out.writeShort(0);
		out.writeByte(0x00);
		out.writeShort(0xff00);
		out.writeShort(8);
		out.writeShort(6);
		out.writeByte(2);
		// Each field has one short per frame: x offsets 2, 0, 0, y offsets 1, 0, 0, widths 3, 2, 1
		// and heights 2, 2, 1.
		for (int v : new int[] { 2, 0, 0, 1, 0, 0, 3, 2, 1, 2, 2, 1 }) {
			out.writeShort(v);
		}
		out.writeShort(3);
		return bytes.toByteArray();
	}

	@Test
	void spriteFramesDecodeInBothOrdersWithAndWithoutAlpha(@TempDir Path dir) throws Exception {
		SpriteFrame[] frames = SpriteFrame.loadFrameFromCache(archive(dir, spriteBytes()), 7, 0);
		assertEquals(3, frames.length);
		assertNull(frames[0].alpha);
		assertArrayEquals(new byte[] { 1, 2, 1, 2, 1, 2 }, frames[0].pixels);
		assertEquals(0xff0000, frames[0].palette[1]);
		assertEquals(0x00ff00, frames[0].palette[2]);
		// column by column: (0,0)=1 (0,1)=2 (1,0)=0 (1,1)=1
		assertArrayEquals(new byte[] { 1, 0, 2, 1 }, frames[1].pixels);
		assertArrayEquals(new byte[] { (byte) 255, 0, 64, (byte) 128 }, frames[1].alpha);
		// getPixels spans the 8-wide canvas: index 8 is (0, 1), green at alpha 64, and (1, 0) has
		// alpha 0 and reads 0.
		int[] argb = frames[1].getPixels();
		assertEquals(0xffff0000, argb[0]);
		assertEquals(0x4000ff00, argb[8]);
		assertEquals(0, argb[1]);
		// Frame 2's alpha is all 255, so no alpha array is kept.
		assertNull(frames[2].alpha);
		// 8 - 0 - 2 = 6 on the right, and 6 - 0 - 2 = 4 below.
		assertEquals(6, frames[1].rightPad);
		assertEquals(4, frames[1].bottomPad);
	}

	// An archive in ByteLoader's form with one group (7) holding the sprite as file 0.
	private static Object archive(Path dir, byte[] file) throws Exception {
		ByteArrayOutputStream group = new ByteArrayOutputStream();
		DataOutputStream g = new DataOutputStream(group);
		// A group holds a file count and then each file's id, length and bytes.
		g.writeInt(1);
		g.writeInt(0);
		g.writeInt(file.length);
		g.write(file);
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(dir.resolve("sprites.dat").toFile()))) {
			out.writeInt(1);
			out.writeInt(7);
			// The 5 covers the byte and the int written before the group's bytes.
			out.writeInt(5 + group.size());
			out.writeByte(0);
			out.writeInt(group.size());
			out.write(group.toByteArray());
		}
		// loadResource is given only a name, so the cache directory must point here first.
		DirectoryConfig.cacheDir = dir.toFile();
		return ResourceLoader.loadResource(false, "sprites.dat", 1 << 20, "");
	}

	@Test
	void decodedSpriteDrawsAtItsOffsetPlainScaledAndRotated(@TempDir Path dir) throws Exception {
		SpriteFrame frame = SpriteFrame.loadFrame(archive(dir, spriteBytes()), 7, 0);
		assertEquals(3, frame.width);
		assertEquals(2, frame.offsetX);
		assertEquals(3, frame.rightPad);
		int[] argb = frame.getPixels();
		SoftwareRenderer r = renderer(64, 64);
		r.clear(0);
		// Built from the full 8 x 6 buffer, the sprite keeps the frame's (2, 1) offset, so drawn
		// at (10, 20) its rows R G R and G R G land at x 12..14, y 21..22.
		unnamed.Canvas canvas = r.createSprite(8, 0, 0, 8, argb, 6);
		canvas.drawShaded(10, 20);
		assertEquals(0xffff0000, at(r, 12, 21));
		assertEquals(0xff00ff00, at(r, 13, 21));
		assertEquals(0xff00ff00, at(r, 12, 22));
		assertEquals(0xffff0000, at(r, 14, 21));
		assertEquals(0, at(r, 11, 21));
		assertEquals(0, at(r, 15, 21));
		assertEquals(0, at(r, 12, 20));
		assertEquals(0, at(r, 12, 23));
		// twice the size: each sprite pixel covers 2 x 2, the offset doubles too
		r.clear(0);
		// At 16 x 12, twice the canvas, the offset becomes (4, 2) and pixel (0, 0) covers (14, 22)
		// to (15, 23).
		canvas.drawTextured(10, 20, 16, 12);
		assertEquals(0xffff0000, at(r, 14, 22));
		assertEquals(0xffff0000, at(r, 15, 23));
		assertEquals(0xff00ff00, at(r, 16, 22));
		assertEquals(0xff00ff00, at(r, 14, 24));
		assertEquals(0, at(r, 13, 22));
		assertEquals(0, at(r, 20, 22));
		assertEquals(0, at(r, 14, 26));
		// a half turn about its centre, placed at (32, 32): row R G R lands upside down below row G R G
		r.clear(0);
		canvas.drawRotatedCentered(32.0F, 32.0F, 4096, 32768);
		// The counts show each of the six pixels drawn once after the turn.
		int red = 0, green = 0;
		for (int p : r.pixels) {
			if (p == 0xffff0000) red++;
			if (p == 0xff00ff00) green++;
		}
		assertEquals(3, red);
		assertEquals(3, green);
		assertEquals(0xff00ff00, at(r, 31, 32));
		assertEquals(0xffff0000, at(r, 32, 32));
		assertEquals(0xffff0000, at(r, 31, 33));
		assertEquals(0xff00ff00, at(r, 32, 33));
		assertEquals(0xffff0000, at(r, 33, 33));
	}

	// Rows 0..7, columns 0..7: the triangle with corners (row 0, col 0), (row 0, col 8), (row 8, col 0) marks the cells
	// on and above the diagonal, the bottom row never.
	private static void assertDiagonalMask(byte[] cells, String name) {
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				// Row 3 marks columns 0..4, and row 7 only column 0.
				int expected = col < 8 - row ? 1 : 0;
				assertEquals(expected, cells[row * 8 + col], name + " row " + row + " col " + col);
			}
		}
	}

	@Test
	void coverageMasksMarkTheCellsOfATriangle() {
		SoftwareRaster raster = new SoftwareRaster(null, 8, 8);
		raster.setViewport(0, 0, 8, 8);
		raster.fillTriangle(0, 0, 8, 0, 8, 0);
		assertDiagonalMask(raster.pixels, "SoftwareRaster");
		TileData tile = new TileData(null, 8, 8);
		tile.setViewport(0, 0, 8, 8);
		tile.drawGouraudTriangle(0, 0, 8, 0, 8, 0);
		assertDiagonalMask(tile.pixels, "TileData");
		// a top above row 0 is clipped; clear empties every cell
		raster.clear();
		// As x, y the corners are (0, -8), (8, -8) and (0, 8): row 0 is covered below x 4, and row
		// 7 only near x 0.
		raster.fillTriangle(-8, -8, 8, 0, 8, 0);
		assertEquals(1, raster.pixels[0]);
		assertEquals(0, raster.pixels[7 * 8 + 1]);
		raster.clear();
		for (byte b : raster.pixels) assertEquals(0, b);
		assertTrue(raster.hasCapacity(4, 16));
		assertFalse(tile.canHold(9, 8));
	}

	@Test
	void texturedTriangleTakesItsPixelsFromTheTexture() {
		SoftwareRenderer r = renderer(64, 64);
		int[] texels = new int[64 * 64];
		for (int i = 0; i < texels.length; i++) {
			// Texture columns below 32 are red and the rest blue, so the colour shows which half
			// of u was sampled.
			texels[i] = (i & 63) < 32 ? 0xffff0000 : 0xff0000ff;
		}
		r.binding.textures = new int[][] { texels };
		r.binding.textureColours = new int[] { 0 };
		r.clear(0);
		// depth 1, u runs 0..1 left to right, v 0..1 top to bottom, white vertices, no fog
		r.rasterizer.drawTriangle(0, 0, 60, 0, 60, 0, 1, 1, 1, 1, 1, 1, 0, 1, 0, 0, 0, 1, -1, -1, -1, 0, 0, 0, 0, 0);
		// At (10, 10) u is near 1/6, so red; at (45, 5) it is near 3/4, so blue; (50, 50) is past
		// the long edge.
		assertTrue((at(r, 10, 10) >> 16 & 0xff) > 240 && (at(r, 10, 10) & 0xff) == 0, Integer.toHexString(at(r, 10, 10)));
		assertTrue((at(r, 45, 5) & 0xff) > 240 && (at(r, 45, 5) >> 16 & 0xff) == 0, Integer.toHexString(at(r, 45, 5)));
		assertEquals(0, at(r, 50, 50));
		// a flat triangle nearer than the textured one covers it; one farther does not
		r.rasterizer.fillTriangle(0, 0, 20, 0, 20, 0, 0.5F, 0.5F, 0.5F, 0xff00ff00);
		r.rasterizer.fillTriangle(0, 0, 60, 30, 60, 30, 9, 9, 9, 0xffffffff);
		assertEquals(0xff00ff00, at(r, 5, 5));
		// The white triangle at depth 9 lies behind, so (45, 5) keeps a blue texel with no green.
		assertTrue((at(r, 45, 5) & 0xff) > 240 && (at(r, 45, 5) >> 8 & 0xff) == 0, Integer.toHexString(at(r, 45, 5)));
	}
}
