package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Canvas;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DVertexBuffer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The terrain (TerrainTile with VertexBuffer) built from heights and drawn on the Direct3D renderer (jagdx stand-in).
class WorldTerrainTest {
	private static final int TILE = 512;
	// a grass colour (hue 16, saturation 4, lightness 37) as the terrain's cells carry it
	private static final int GRASS = 16 << 10 | 4 << 7 | 37;

	private TextureFormats window;

	@BeforeEach
	void create() {
		Canvas canvas = new Canvas();
		canvas.setSize(64, 32);
		this.window = (TextureFormats) RendererFactory.createRenderer(canvas, null, null, 0);
	}

	@AfterEach
	void destroy() {
		this.window.destroy();
	}

	// A 2 x 2 cell terrain over heights (3 x 3 points); the cells listed get two triangles each, as the scene
	// loader hands them over: corners (0,0) (512,0) (0,512) (512,512) of the cell, triangles 0-1-3 and 0-3-2.
	private TerrainTile build(int[][] heights, int[]... cells) {
		TerrainTile terrain = new TerrainTile(this.window, 0, 0, 2, 2, heights, heights, TILE);
		Object material = new ValueHolder(new Buffer2());
		for (int[] cell : cells) {
			// The x and z arrays give the cell's corner offsets; the index arrays {0, 0}, {1, 3},
			// {3, 2} make triangles 0-1-3 and 0-3-2.
			terrain.expandTriangles(cell[0], cell[1], new int[] {0, TILE, 0, TILE}, null, new int[] {0, 0, TILE, TILE}, null,
					new int[] {0, 0}, new int[] {1, 3}, new int[] {3, 2}, new int[] {GRASS, GRASS}, null, new int[] {-1, -1},
					new int[] {128, 128}, material, false);
		}
		// Rebuild runs after all the triangles are in, before any draw.
		terrain.rebuild();
		return terrain;
	}

	private void draw(TerrainTile terrain) {
		boolean[][] all = {{true, true, true}, {true, true, true}, {true, true, true}};
		terrain.renderCells(1, 1, 1, all, false, 0);
	}

	// The vertex (x, y, z) floats of stream n as the last draw bound it; the positions stream has 5 floats a vertex.
	private ByteBuffer stream(int n) {
		long buffer = IDirect3DDevice.GetStreamSource(this.window.device, n);
		return ByteBuffer.wrap(IDirect3DVertexBuffer.GetData(buffer)).order(ByteOrder.nativeOrder());
	}

	@Test
	void aFlatGridGivesTwoTrianglesACellAllAtItsHeight() {
		int[][] flat = {{-200, -200, -200}, {-200, -200, -200}, {-200, -200, -200}};
		TerrainTile terrain = this.build(flat, new int[] {0, 0}, new int[] {1, 0}, new int[] {0, 1}, new int[] {1, 1});
		for (short[] cell : terrain.cellVertices) {
			assertEquals(6, cell.length);
		}
		this.draw(terrain);
		// Four cells of two triangles each.
		assertEquals(8, IDirect3DDevice.GetPrimitiveCount(this.window.device));
		// 20 bytes a vertex. Nine vertices rather than sixteen, because neighbouring cells share
		// their corners.
		ByteBuffer positions = this.stream(0);
		// 9 corners shared between the cells, the far edges' too
		assertEquals(9 * 20, positions.capacity());
		for (int v = 0; v < 9; v++) {
			assertEquals(-200.0f, positions.getFloat(v * 20 + 4));
		}
	}

	@Test
	void aSlopedCellHasTheHeightsItWasGiven() {
		int[][] heights = {{0, 300, 0}, {100, 700, 0}, {0, 0, 900}};
		this.draw(this.build(heights, new int[] {1, 1}));
		assertEquals(2, IDirect3DDevice.GetPrimitiveCount(this.window.device));
		ByteBuffer positions = this.stream(0);
		// One cell alone: only its four corners.
		assertEquals(4 * 20, positions.capacity());
		for (int v = 0; v < 4; v++) {
			int x = (int) positions.getFloat(v * 20);
			int z = (int) positions.getFloat(v * 20 + 8);
			// A corner's height is heights[x / 512][z / 512]; for example, corner 512, 512 reads
			// 700.
			assertEquals(heights[x / TILE][z / TILE], (int) positions.getFloat(v * 20 + 4), "corner " + x + "," + z);
		}
	}

	@Test
	void theDrawIsLitByTheSunAndFogged() {
		this.window.lightDirA = new float[] {0.0f, -1.0f, 0.0f};
		this.window.ambientIntensity = 0.5f;
		this.window.lightIntensity = 0.25f;
		this.window.fogLevel = 1;
		this.window.fogStart = 1000;
		this.window.fogEnd = 3000;
		this.window.fogColour = 0x336699;
		// An identity view makes eye space the world's space.
		this.window.setView(Transform.IDENTITY);
		int[][] flat = new int[3][3];
		this.draw(this.build(flat, new int[] {0, 0}, new int[] {1, 0}, new int[] {0, 1}, new int[] {1, 1}));
		// the centre point alone has a normal (straight up, (0, -1, 0)): lit 0.5 + 1 * 0.25; the border points 0.5
		int colour = Palette.colours[GRASS & 65408 | (GRASS & 127) * 74 >> 7];
		ByteBuffer positions = this.stream(0);
		ByteBuffer colours = this.stream(1);
		for (int v = 0; v < 9; v++) {
			boolean centre = positions.getFloat(v * 20) == TILE && positions.getFloat(v * 20 + 8) == TILE;
			float light = centre ? 0.75f : 0.5f;
			// Each channel is multiplied by the light and truncated.
			int expected = (int) ((colour >> 16 & 255) * light) << 16 | (int) ((colour >> 8 & 255) * light) << 8 | (int) ((colour & 255) * light);
			int got = colours.get(v * 4 + 2) & 255 | (colours.get(v * 4 + 1) & 255) << 8 | (colours.get(v * 4) & 255) << 16;
			// The colour stream holds red in byte 0, or in byte 2 when colorFormat is 0.
			if (this.window.colorFormat == 0) {
				got = colours.get(v * 4) & 255 | (colours.get(v * 4 + 1) & 255) << 8 | (colours.get(v * 4 + 2) & 255) << 16;
			}
			assertEquals(expected, got, "vertex " + v);
		}
		// fog: the plane z = fogStart in eye space, scaled to 0 .. 1 over fogStart .. fogEnd, and its colour
		Envelope2 state = this.window.terrainShader;
		// 1 / (3000 - 1000) = 0.0005, and -1000 * 0.0005 = -0.5.
		assertEquals(0.0005f, state.firstVector4.z, 1e-7f);
		assertEquals(-0.5f, state.firstVector4.w, 1e-6f);
		// The green 0x66 of the fog colour, 0.4.
		assertEquals(0x66 / 255.0f, state.firstVector3.y, 1e-6f);
	}
}
