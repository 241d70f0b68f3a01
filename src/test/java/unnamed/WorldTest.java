/*
 * Tests world code: occlusion culling of walls and tiles behind merged wall occluders, the
 * launched client's terrain draw and per-frame culling, particle stepping and expiry in an object
 * pool, the pool's idle reset and reuse, a slot table insert, and the map drawn from the cache
 * files. The launched-client tests touch shared state only inside synchronized (applet.frameLock),
 * sleeping between blocks so frames can run, and close the window by dispatching WINDOW_CLOSING.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WorldTest {
	// Ground heights of one level, flat at 0.
	static TileHeights flat(int width, int depth, int tileShift) {
		// The heights array has one more entry than tiles each way, since it holds tile corners.
		return client.flatHeights(width, depth, tileShift, new int[width + 1][depth + 1]);
	}

	/**
	 * Builds the wall being queried: a WallObject whose config is a Palette carrying only the
	 * given flags.
	 */
	static WallObject wall(int flags, int height) {
		WallObject wall = new WallObject();
		Palette shape = new Palette();
		shape.flags = (short) flags;
		wall.config = shape;
		wall.height = height;
		return wall;
	}

	@Test
	void wallBehindANearerOccluderIsCulledAndOneInFrontIsNot() {
		SoftwareRenderer camera = new SoftwareRenderer(new java.awt.Canvas(), 765, 503);
		// A 16 x 16 tile world with tile shift 7, so a tile is 128 units; the camera's x of 1088
		// is 8.5 tiles, above tile column 8, and its z of -1000 is before the world's near edge.
		World world = new World(1, 16, 16, 7, new TileHeights[] {flat(16, 16, 7)}, camera, 25);
		world.setCamera(1088, -200, -1000);
		OcclusionCuller culler = new OcclusionCuller(world);
		// a wall 1000 high along x at z = 5 * 128, over tiles 4..11 (merged into one occluder quad)
		for (int lx = 4; lx <= 11; lx++)
			culler.setTileState(2, 0, lx, 5, 1000, 0);
		// rebuild runs after all tile states are entered and before render, the order both culling
		// tests keep.
		culler.rebuild();
		culler.render(camera, 0);
		// A true result here means hidden, as the messages say: tile (8, 8) lies at z 1024, past
		// the occluder at z 640, while tile (8, 2) at z 256 is nearer the camera.
		assertTrue(culler.isWallVisible(wall(8, -100), 0, 8, 8), "a wall behind the occluder is hidden");
		assertFalse(culler.isWallVisible(wall(8, -100), 0, 8, 2), "a wall in front of it is not");
		assertTrue(culler.computeTileVisibility(0, 8, 8));
		// The sight line from x 1088, z -1000 to tile (1, 8)'s centre (192, 1088) crosses z 640 at
		// about x 362, short of the occluder's start at x 512 (tile 4).
		assertFalse(culler.computeTileVisibility(0, 1, 8), "a tile seen past the occluder's end is not hidden");
	}

	@Test
	void wallsThatStartAtTheWorldsEdgeAreBuiltToo() {
		SoftwareRenderer camera = new SoftwareRenderer(new java.awt.Canvas(), 765, 503);
		World world = new World(1, 16, 16, 7, new TileHeights[] {flat(16, 16, 7)}, camera, 25);
		world.setCamera(1088, -200, -1000);
		OcclusionCuller culler = new OcclusionCuller(world);
		// the same wall from tile 0, and a wall of the other kind on the tile at z = 0
		for (int lx = 0; lx <= 11; lx++)
			culler.setTileState(2, 0, lx, 5, 1000, 0);
		culler.setTileState(1, 0, 3, 0, 1000, 0);
		// The occluder's tiles now start at tile 0, on the world's edge.
		culler.rebuild();
		culler.render(camera, 0);
		assertTrue(culler.isWallVisible(wall(8, -100), 0, 8, 8), "a wall behind the occluder is hidden");
		assertFalse(culler.isWallVisible(wall(8, -100), 0, 8, 2), "a wall in front of it is not");
	}

	@Test
	void theStartBuildsTheShippedWorldsTerrainDrawsItAndCullsOverIt() throws Exception {
		// Selects the Direct3D renderer, so applet.d3d is a TextureFormats; finally clears the
		// property so later tests don't inherit it.
		System.setProperty("renderer", "d3d");
		try {
			client applet = client.launch();
			long device = ((TextureFormats) applet.d3d).device;
			Thread.sleep(200);
			synchronized (applet.frameLock) {
				TerrainTile terrain = (TerrainTile) applet.terrain;
				// cellVertices is indexed z * 64 + x, so this is tile (10, 20); six indices make
				// two triangles.
				assertEquals(6, terrain.cellVertices[20 * 64 + 10].length, "a grass tile: two triangles");
				assertEquals(Palette.colors[16 << 10 | 4 << 7 | 37], Palette.colours[terrain.cellIds[10][20][0]], "in the map's grass colour");
				int before = jagdx.IDirect3DDevice.GetPrimitiveCount(device);
				MapScene.drawMap(applet.mapTarget);
				// Primitive counts are read as differences from before, so map is the map's draw
				// alone and frame is the paint's draw alone.
				int map = jagdx.IDirect3DDevice.GetPrimitiveCount(device) - before;
				applet.paint(null);
				int frame = jagdx.IDirect3DDevice.GetPrimitiveCount(device) - before - map;
				// 64 * 64 tiles at two triangles each make 8192.
				assertTrue(frame - map >= 64 * 64 * 2, "a frame drew them for every tile, beside the map");
				assertEquals(0, applet.hiddenTiles, "no occluders are entered from the map: nothing hidden");
				// a wall as high as the camera (1000) along x, over tiles 28..36, 12 tiles in front of it
				for (int x = 28; x <= 36; x++)
					applet.culler.setTileState(2, 0, x, 44, 1000, 0);
			}
			// The lock is released so a frame can run with the new wall before the culling is
			// checked.
			Thread.sleep(200);
			synchronized (applet.frameLock) {
				assertTrue(applet.hiddenTiles > 0, "the frame's culling hid tiles");
				assertTrue(applet.culler.computeTileVisibility(0, 32, 48), "a tile behind the wall is hidden");
				assertFalse(applet.culler.computeTileVisibility(0, 32, 40), "one in front is not");
			}
			applet.frame.dispatchEvent(new java.awt.event.WindowEvent(applet.frame, java.awt.event.WindowEvent.WINDOW_CLOSING));
		} finally {
			System.clearProperty("renderer");
		}
	}

	@Test
	void particleSteppedThroughItsPoolMovesAndDiesAtTheEndOfItsLife() {
		ObjectPool2 pool = ObjectPool2.obtain(0, false);
		Slot kind = new Slot();
		kind.body = new ProtocolHandler();               // a kind without fading, wind, gravity or decay
		ConfigValues first = new ConfigValues();
		first.repeats = 2 * -924180779;                  // a new system first runs 2 steps of 1 ms
		kind.root = first;
		Slot level = new Slot();
		level.body = new Header();
		Slot object = new Slot();
		object.entity = kind;
		object.refs = level;
		pool.process(null, 0L, new Object[] {object}, null, false);
		// The system the process call created is taken from the pool's pending list.
		Object system = ((NodeHolder) CircularList.popHead(pool.pendingList)).value;
		// at (5, -10, 7), heading +x at 1024 with power 2048: one 1/4096 unit a ms; 100 ms to live
		Projectile particle = new Projectile(system, 5, -10, 7, 1024, 0, 0, 2048, 100, 0xffffffff, 0, 0, false, false);
		assertSame(particle, pool.cells[0]);
		pool.process(null, 10L, null, null, true);
		assertTrue(pool.update(null, 10L));
		// x is in 1/4096 units: 5 << 12 is 20480, plus 2 for the 2 first steps and 10 for the 10
		// ms, giving 20492.
		assertEquals((5 << 12) + 2 + 10, particle.x);
		assertEquals(-10 << 12, particle.y);
		assertEquals(7 << 12, particle.z);
		pool.process(null, 100L, null, null, true);
		// 12 ms are used of its 100, leaving 88; stepping to 100 ms is 90 more.
		pool.update(null, 100L);                          // 90 ms more: past the 88 left
		assertNull(pool.cells[0], "its life ended: it left the pool");
		// x stays at 20492: the step that ends its life does not move it.
		assertEquals((5 << 12) + 12, particle.x, "and did not move");
		assertNull(CircularList.popHead(((ByteBuffer2) system).link), "nor is it in the system's list");
	}

	@Test
	void aParticleOfTheStartsPoolEndsAndTheFramesGoOn() throws Exception {
		client applet = client.launch();
		try {
			Thread.sleep(200);
			Projectile particle;
			synchronized (applet.frameLock) {
				// The particle is made under the lock so it does not enter the pool in the middle
				// of a frame.
				particle = new Projectile(applet.particleSystem, 5, -10, 7, 1024, 0, 0, 2048, 300, 0xffffffff, 0, 0, false, false);
			}
			// 800 ms is well past the particle's 300 ms life.
			Thread.sleep(800);
			synchronized (applet.frameLock) {
				assertFalse(java.util.Arrays.asList(applet.particlePool.cells).contains(particle), "its life ended: it left the pool");
				int x = particle.x;
				assertTrue(x > 5 << 12, "it moved while it lived");
				applet.paint(null);
				applet.paint(null);
				assertEquals(x, particle.x, "and moves no more");
			}
		} finally {
			applet.frame.dispatchEvent(new java.awt.event.WindowEvent(applet.frame, java.awt.event.WindowEvent.WINDOW_CLOSING));
		}
	}

	@Test
	void theSlotTableTakesATilesNode() {
		LinkedNode node = new LinkedNode();
		SlotTable.insertSlot(LockFactory.lock, node, 5L);
		// The node's next is bucket 5's entry, as key 5 picks bucket 5.
		assertSame(((LinkedNode[]) ((ComponentHolder) LockFactory.lock).slots)[5], node.next, "in bucket 5 of 32");
	}

	@Test
	void poolIdleForMoreThan750IsResetAndReused() {
		ObjectPool2 pool = ObjectPool2.obtain(1000, false);
		// The pool was obtained at time 1000, so 1750 is 750 idle: the limit still runs and one
		// more ms resets it.
		assertTrue(pool.update(null, 1750L), "750 after its last process it still runs");
		assertFalse(pool.update(null, 1751L), "751 after, it is reset");
		assertTrue(pool.disposed);
		ObjectPool2 again = ObjectPool2.obtain(2000, true);
		assertSame(pool, again, "obtain reuses the reset pool");
		// forceUpdate comes from obtain's second argument.
		assertTrue(again.forceUpdate);
		assertFalse(again.disposed, "and it runs again");
		assertNotSame(pool, ObjectPool2.obtain(2000, false), "the ring is empty again: a new pool");
	}

	@Test
	void mapDrawsATilesColourAtItsPlaceAndFindsTheAreaThere() {
		DirectoryConfig.cacheDir = new java.io.File("cache");
		Object archive = ResourceLoader.loadResource(false, "world.dat", 1 << 20, "");
		SoftwareRenderer target = new SoftwareRenderer(new java.awt.Canvas(), 512, 512);
		MapScene.sceneWidth = 64;
		MapScene.sceneHeight = 64;
		MapScene.loadScene(archive, Lookups.load(archive), archive, client.loadDefinitions(ResourceLoader.loadResource(false, "main.dat", 1 << 20, "")), null, null, null);
		MapScene.selectEntry(0);
		MapScene.allocateTiles();
		MapScene.buildTileColors(new TextureLoader(ResourceLoader.loadResource(false, "textures.dat", 1 << 20, "")), 0, 0);
		// The steps run in this order: scene loaded, entry selected, tiles allocated and coloured,
		// the region rendered, then 64 x 64 tiles mapped onto 512 x 512 pixels and drawn.
		MapScene.renderRegion(target, 0, 0);
		MapScene.setViewBounds(0, 64, 64, 0, 0, 0, 512, 512);
		target.clear(0);
		MapScene.drawMap(target);
		// 8 x 8 pixels a tile, y upwards. Grass (hue 64, saturation 128, lightness 100) at tile 10, 20: x 80..87,
		// y 344..351; HSL hue 64 / 4, saturation 128 / 32, lightness 100 / 2 scaled by 96 / 128.
		assertEquals(Palette.colors[16 << 10 | 4 << 7 | 37], target.pixels[348 * 512 + 84] & 0xffffff);
		// the pond's middle, water (160, 160, 120), at tile 47, 47
		assertEquals(Palette.colors[40 << 10 | 5 << 7 | 45], target.pixels[(512 - 47 * 8 - 4) * 512 + 47 * 8 + 4] & 0xffffff);
		// Tile 100 lies past the scene's 64-tile width, so the later lookup there finds nothing.
		Object area = MapScene.findObject(10, 20);
		assertNotNull(area, "the area covering the tile");
		assertSame(MapScene.getObjectById(0), area);
		assertNull(MapScene.findObject(100, 20), "no area there");
	}
}
