/*
 * Runs the program as an applet inside an AWT frame: launch builds the frame, calls supplyApplet,
 * init and start, then a thread repaints every 20 ms while running is true. init loads archives
 * named by system properties, runs a startup script, starts sound, picks one renderer from the
 * renderer property, loads and sizes the map scene, then builds particles and the world. paint
 * holds frameLock while it plays queued sounds and draws the map and world on each renderer field
 * that is non-null, and destroy clears those fields under the same lock. start connects to a
 * server only when server.host is set, and stop closes that socket.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class client extends Applet implements AppletLifecycle {
	static boolean flowFlag;
	static boolean haltFlag;
	static Object scriptArchive;
	static Object archive;
	static Object soundArchive;
	static Object worldArchive;
	Applet host;
	Frame frame;
	RobotCursor cursor;
	Object input;
	/**
	 * Volatile because the repaint thread started in launch reads it while start and stop write it
	 * from other threads; false ends that loop.
	 */
	volatile boolean running;
	SoundDevice sound;
	SoftwareRenderer renderer;
	ProxyHost nativeRenderer;
	Window d3d;
	static Object fontArchive;
	Canvas sprite;
	GlyphAtlas font;
	VertexBatcher batcher;
	ComponentHolder particles;
	TileBatch post;
	RenderContext gl;
	TileRenderer passes;
	/**
	 * Guards the renderer fields: paint draws with them and destroy clears them only while holding
	 * it, so the two never interleave.
	 */
	final Object frameLock = new Object();
	RasterTarget mapTarget;
	Object scriptState;
	Object serverState;
	Object particleSystem;
	ObjectPool2 particlePool;
	TileHeights terrain;
	World world;
	OcclusionCuller culler;
	/**
	 * Rewritten by drawWorld each frame: the number of tiles for which computeTileVisibility
	 * returned true.
	 */
	int hiddenTiles;
	SunFlare sun;
	/**
	 * Millisecond clock taken in init just before the first particle step; drawWorld steps the
	 * particle pool by the time elapsed since it.
	 */
	long frameTime;

	public static void main(String[] args) {
		client.launch();
	}

	/**
	 * Runs the lifecycle by hand in applet order: supplyApplet before init, because init copies
	 * host into GameShell.applet; init before start; the frame shown only after both. Closing the
	 * window calls stop, then destroy, then disposes the frame.
	 */
	static client launch() {
		final client applet = new client();
		final Frame frame = new Frame();
		applet.frame = frame;
		frame.add(applet);
		frame.setSize(765, 503);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				applet.stop();
				applet.destroy();
				frame.dispose();
			}
		});
		applet.supplyApplet(applet);
		applet.init();
		applet.start();
		frame.setVisible(true);
		// Repaints about fifty times a second (20 ms sleeps) until stop clears running or the
		// thread is interrupted; each repaint reaches paint through update.
		final Thread loop = new Thread(() -> {
			while (applet.running) {
				applet.repaint();
				try {
					Thread.sleep(20L);
				} catch (InterruptedException exception) {
					return;
				}
			}
		});
		loop.start();
		return applet;
	}

	public void supplyApplet(Applet applet) {
		this.host = applet;
	}

	public void init() {
		GameShell.applet = this.host;
		this.input = InputBinder.attachListeners(49, this, new KeyStateHolder());
		// Any exception while making the RobotCursor leaves cursor null instead of failing init.
		try {
			this.cursor = new RobotCursor();
		} catch (Exception exception) {
			this.cursor = null;
		}
		DirectoryConfig.cacheDir = new java.io.File(System.getProperty("cache.dir", "cache"));
		// Each archive's file name can be overridden by a system property; the main and sound
		// archives are opened with 1 << 26 (67,108,864) and the others with 1 << 20.
		client.archive = ResourceLoader.loadResource(false, System.getProperty("cache.file", "main.dat"), 1 << 26, "");
		client.soundArchive = ResourceLoader.loadResource(false, System.getProperty("sound.file", "sounds.dat"), 1 << 26, "");
		client.scriptArchive = ResourceLoader.loadResource(false, System.getProperty("script.file", "scripts.dat"), 1 << 20, "");
		this.scriptState = Dispatcher.newState(1000);
		// The script id comes from the script.id property (default 0); when fetchBytes returns
		// null, no startup script runs.
		final byte[] code = DataHolder.fetchBytes(Integer.getInteger("script.id", 0), 0, client.scriptArchive, (byte) -110);
		if (code != null) {
			Dispatcher.dispatch(Dispatcher.decodeScript(new ByteReader(code)), 29128, this.scriptState);
		}
		StringTable3.filterChain = new AudioFilterChain();
		this.sound = new SoundDevice(StringTable3.filterChain, false);
		this.sound.start();
		SampleData tone = VorbisDecoder.open(client.soundArchive, 1).decodePcm(null);
		SampleData effect = SoundEffect2.load(client.soundArchive, 2, 0).createSound();
		CompressedSequence.load(client.soundArchive, 3, 0);
		// Each voice length is the sample count times 256 divided by SoundDevice.RATE; for
		// example, 44,100 samples at a RATE of 22,050 give 512.
		StringTable3.filterChain.addListener(ResamplingVoice.create(effect, effect.length * 256 / SoundDevice.RATE, 256, 8192));
		StringTable3.filterChain.addListener(ResamplingVoice.create(tone, tone.length * 256 / SoundDevice.RATE, 256, 8192));
		final TextureLoader textures = new TextureLoader(ResourceLoader.loadResource(false, System.getProperty("texture.file", "textures.dat"), 1 << 20, ""));
		// Exactly one renderer path runs: d3d, gl or native by name, software for any other value
		// or none. The d3d and gl paths draw into an AWT canvas of the frame's size.
		if ("d3d".equals(System.getProperty("renderer"))) {
			final java.awt.Canvas canvas = new java.awt.Canvas();
			canvas.setSize(765, 503);
			this.setLayout(new java.awt.BorderLayout());
			this.add(canvas);
			this.d3d = (Window) RendererFactory.createRenderer(canvas, textures, null, 0);
			// When createRenderer returns null, d3d stays null, none of the sprite, font, particle
			// or post-processing objects is made, and paint skips the d3d branch.
			if (this.d3d != null) {
				client.fontArchive = ResourceLoader.loadResource(false, System.getProperty("font.file", "fonts.dat"), 1 << 20, "");
				int[] argb = new int[32 * 32];
				java.util.Arrays.fill(argb, 0xffff8000);
				// A 32 x 32 sprite filled with one opaque colour.
				this.sprite = this.d3d.createSprite(32, 0, 0, 32, argb, 32);
				this.font = new GlyphAtlas(this.d3d, null, SpriteFrame.loadFrames(client.fontArchive, 0), true);
				this.makeParticle(this.d3d);
				this.post = new TileBatch(this.d3d, 765, 503);
				this.post.add(new TextureRenderPass(this.d3d));
				this.post.prepare();
			}
		} else if ("gl".equals(System.getProperty("renderer"))) {
			final java.awt.Canvas canvas = new java.awt.Canvas();
			canvas.setSize(765, 503);
			this.setLayout(new java.awt.BorderLayout());
			this.add(canvas);
			this.gl = (RenderContext) GlContextFactory.getContext(canvas, textures, null, 0);
			// The gl path gets a tile renderer with a bloom layer and the same particle quad as
			// d3d; the native and software paths get no particle batcher.
			this.passes = new TileRenderer(this.gl);
			this.passes.addLayer(new BloomPass(this.gl));
			this.makeParticle(this.gl);
		} else if ("native".equals(System.getProperty("renderer"))) {
			this.nativeRenderer = new ProxyHost(this, 765, 503);
		} else {
			this.renderer = new SoftwareRenderer(this, 765, 503);
		}
		client.worldArchive = ResourceLoader.loadResource(false, System.getProperty("world.file", "world.dat"), 1 << 20, "");
		MapScene.loadScene(client.worldArchive, Lookups.load(client.worldArchive), client.worldArchive, client.loadDefinitions(client.archive), null, null, null);
		// The area comes from the map.area property. sizeWorld reads this selected entry, so the
		// selection must come first, and allocateTiles and buildTileColors run only after
		// sizeWorld has set sceneWidth and sceneHeight.
		MapScene.selectEntry(Integer.getInteger("map.area", 0));
		client.sizeWorld();
		MapScene.allocateTiles();
		MapScene.buildTileColors(textures, 0, 0);
		// The first non-null renderer, in the order software, d3d, gl, native, becomes the camera.
		// With none, init returns here and world, particles and sun stay unset.
		final Camera camera = this.renderer != null ? this.renderer : this.d3d != null ? this.d3d : this.gl != null ? this.gl : this.nativeRenderer;
		if (camera == null) {
			return;
		}
		// The software renderer is its own map target; other renderers get a lambda that forwards
		// each line to camera.drawLine with its arguments in the same order.
		this.mapTarget = this.renderer != null ? this.renderer : (x0, y1, colour, guard, y0, x1) -> camera.drawLine(x0, y1, colour, guard, y0, x1);
		MapScene.renderRegion(this.mapTarget, 0, 0);
		// A one-emitter description: emitter.entity holds the kind (a ProtocolHandler body and a
		// ConfigValues root) and emitter.refs the level (a Header body).
		Slot kind = new Slot();
		kind.body = new ProtocolHandler();
		kind.root = new ConfigValues();
		Slot level = new Slot();
		level.body = new Header();
		Slot emitter = new Slot();
		emitter.entity = kind;
		emitter.refs = level;
		// frameTime is taken before the first process call, which runs at time 0L.
		this.frameTime = System.currentTimeMillis();
		this.particlePool = ObjectPool2.obtain(0, false);
		this.particlePool.process(camera, 0L, new Object[] {emitter}, null, false);
		// The particle system is the value of the head node of the pool's pendingList after
		// process has run.
		this.particleSystem = ((NodeHolder) CircularList.popHead(this.particlePool.pendingList)).value;
		// The Projectile is made against the particle system; no reference to it is kept.
		new Projectile(this.particleSystem, 5, -10, 7, 1024, 0, 0, 2048, 30000, 0xffffffff, 0, 0, false, false);
		// Only the software renderer gets a sun flare, and paint draws its glow only in that
		// branch, so sun stays null on the others.
		if (this.renderer != null) {
			SunFlare.clearCache();
			this.sun = new SunFlare(1, 0, 0, 0, -256, 256, 0x3060c0, true, 0, 0, 0);
			// The flare sprite is made only when updateLight returns true.
			if (this.sun.updateLight(0, 0, 0, 503)) {
				this.sun.ensureSprite(this.renderer, null);
			}
		}
		// Runs last because it reads the scene size and tile colours set above.
		this.buildWorld(camera);
	}

	// The start's own particle on a Window renderer: one quad of texture 0 (read through the renderer's texture source).
	void makeParticle(Window window) {
		this.batcher = new VertexBatcher(window);
		this.batcher.allocateVertexBuffer(window);
		// A two-node ring: ring.next is the spark and spark.next is ring, so a walk from head
		// meets the one quad and then returns to ring.
		Node ring = new Node();
		Quad spark = new Quad();
		// Position and size are fixed point with 12 fraction bits: 380 << 12 is 1,556,480. A
		// colour of -1 sets every bit.
		spark.x = 380 << 12; spark.y = 250 << 12; spark.z = 10 << 12; spark.size = 4 << 12; spark.color = -1; spark.layer = 0;
		ring.next = spark; spark.next = ring;
		ByteBuffer2 list = new ByteBuffer2();
		list.head = ring;
		this.particles = new ComponentHolder();
		this.particles.buffer = list;
	}

	// The loaded world's terrain and its occlusion culler. The map holds no ground heights, so the ground is flat: one
	// cell a tile, two triangles in the tile's colour (none where the map has no colour), built on the renderers that
	// draw terrain (TerrainTile on the Window ones, with the TerrainShadeMesh of a point light in the middle, which the
	// code does not draw; NativeTerrainBatch on the native one); on the software renderer, which draws none, the level
	// is the flat heights alone. The culler looks from the middle of the world, 1000 above the ground, along +z.
	void buildWorld(Camera camera) {
		final int width = MapScene.sceneWidth;
		final int depth = MapScene.sceneHeight;
		// One more height than tiles on each axis, all zero, so the ground is flat; the same array
		// is passed for both height arguments.
		final int[][] heights = new int[width + 1][depth + 1];
		// Half the larger side: a 128 x 64 scene gives 64, so World's visibility grid is 129 x 129
		// (radius + radius + 1).
		final int radius = Math.max(width, depth) / 2;
		// The default material; the native branch replaces it with a Slot holding an inner Slot.
		Object material = new ValueHolder(new Buffer2());
		if (camera instanceof Window) {
			this.terrain = new TerrainTile((Window) camera, 2, 0, width, depth, heights, heights, 512); // 2: keeps the cells for attachMesh
		} else if (camera instanceof ProxyHost) {
			this.terrain = new NativeTerrainBatch((ProxyHost) camera, new NativeHandle((ProxyHost) camera, 0), width, depth, heights, heights, 9, 0, 0);
			material = new Slot();
			((ComponentHolder) material).inner = new Slot();
		} else {
			this.terrain = client.flatHeights(width, depth, 9, heights);
		}
		// the map keeps a tile's colour as RGB (0: none); the terrain takes its palette index
		final java.util.HashMap<Integer, Integer> palette = new java.util.HashMap<Integer, Integer>();
		// putIfAbsent keeps the first index of a colour listed more than once, so a repeated RGB
		// maps to its lowest index.
		for (int i = 0; i < Palette.colours.length; i++) {
			palette.putIfAbsent(Palette.colours[i], i);
		}
		for (int x = 0; x < width; x++) {
			for (int z = 0; z < depth; z++) {
				// The high byte comes from tileColorBytes and the low 16 bits from tileColors,
				// both indexed row by row as x + z * width: byte 0x12 with 0x3456 gives 0x123456.
				int rgb = (MapScene.tileColorBytes[x + z * width] & 255) << 16 | MapScene.tileColors[x + z * width] & 65535;
				if (rgb != 0) {
					// Every non-zero tile RGB must appear in Palette.colours: otherwise get
					// returns null and unboxing it into an int throws NullPointerException.
					int colour = palette.get(rgb);
					// Corners 0 to 3 of a 512-unit tile (x 0,512,0,512; y 0,0,512,512) form the
					// triangles 0-1-3 and 0-3-2, both in the tile's colour. 512 is 1 << 9, the
					// tile shift given to World.
					this.terrain.expandTriangles(x, z, new int[] {0, 512, 0, 512}, null, new int[] {0, 0, 512, 512}, null, new int[] {0, 0}, new int[] {1, 3}, new int[] {3, 2}, new int[] {colour, colour}, null, new int[] {-1, -1}, new int[] {128, 128}, material, false);
				}
			}
		}
		// Called once, after every cell is added and before attachMesh.
		this.terrain.rebuild();
		if (this.terrain instanceof TerrainTile) {
			PointLight light = new PointLight();
			// width << 8 is half of width << 9, the centre of the world on x: a 128-wide scene
			// puts the light at 32,768.
			light.x = width << 8;
			light.z = depth << 8;
			light.radius = 2048; // the 8 x 8 tiles around it
			light.color = 0xffffff;
			light.intensity = 1.0F;
			int[] shapes = new int[64];
			java.util.Arrays.fill(shapes, 1);
			this.terrain.attachMesh(light, shapes);
		}
		// One level with tile shift 9, matching the 512-unit triangles, with this terrain as its
		// only heights.
		this.world = new World(1, width, depth, 9, new TileHeights[] {this.terrain}, camera, radius);
		// The camera sits over the centre, 1000 up because y grows downwards; setCamera also
		// centres the visibility grid on tile (width / 2, depth / 2).
		this.world.setCamera(width << 8, -1000, depth << 8);
		// The culler is made from the finished world, with the camera already placed, and rebuilt
		// once.
		this.culler = new OcclusionCuller(this.world);
		this.culler.rebuild();
	}

	// Ground heights of one level and nothing to draw: the level of a renderer that draws no terrain.
	static TileHeights flatHeights(int width, int depth, int tileShift, int[][] heights) {
		// Every drawing and editing method does nothing, buildShape returns its argument and
		// canRender always returns true, so only the heights given to the constructor remain.
		return new TileHeights(width, depth, tileShift, heights) {
			void setCell(int x, int y, int[] xs, int[] tints, int[] ys, int[] auxVals, int[] colours, int[] blendColours, int[] textures, int[] scales, Object config, boolean hasShape) {}
			void expandTriangles(int x, int y, int[] xs, int[] tints, int[] ys, int[] auxVals, int[] idxA, int[] idxB, int[] idxC, int[] r, int[] g, int[] b, int[] a, Object config, boolean hasSqLod) {}
			void renderCells(int x, int y, int extra, boolean[][] mask, boolean renderClouds, int framePower) {}
			void drawRange(int originX, int originY, int scale, int minX, int minY, int maxX, int maxY, boolean[][] mask) {}
			void attachMesh(Object config, int[] values) {}
			void raiseLevel(int x, int y, int level) {}
			void rebuild() {}
			Tile buildShape(int x, int y, Tile result) { return result; }
			void moveObject(Tile obj, int x, int y, int idx, int layer, boolean hasSqLod) {}
			void dragObject(Tile obj, int x, int y, int idx, int layer, boolean hasSqLod) {}
			boolean canRender(Tile obj, int x, int y, int idx, int layer, boolean hasSqLod) { return true; }
		};
	}

	// Each frame: the terrain drawn around the middle of the world, then occlusion culling over every tile of it
	// (hiddenTiles: the tiles the culler finds hidden), then the particle pool stepped by the time since the start.
	void drawWorld() {
		final Camera camera = (Camera) this.world.source;
		final boolean[][] visible = (boolean[][]) this.world.cachedBuffer;
		// Draws around the scene's middle tile, with half the visibility grid's side as the
		// extent: a 129-wide grid gives 64.
		this.terrain.renderCells(MapScene.sceneWidth / 2, MapScene.sceneHeight / 2, visible.length / 2, visible, false, 0);
		this.culler.render(camera, 0);
		// Scans the whole scene every frame, sceneWidth x sceneHeight calls, not just the
		// visibility grid.
		int hidden = 0;
		for (int x = 0; x < MapScene.sceneWidth; x++) {
			for (int z = 0; z < MapScene.sceneHeight; z++) {
				if (this.culler.computeTileVisibility(0, x, z)) {
					hidden++;
				}
			}
		}
		this.hiddenTiles = hidden;
		// Milliseconds since init. process gets no new descriptions and true, then update runs
		// with the same time.
		final long now = System.currentTimeMillis() - this.frameTime;
		this.particlePool.process(camera, now, null, null, true);
		this.particlePool.update(camera, now);
	}

	// The definitions of the archive's group 34, each decoded once here (ResourceCache.loadOrCreate): a holder of the
	// archive and the loaded ones, as Definitions.getDefinition reads them.
	static Object loadDefinitions(Object archive) {
		Attribute definitions = new Attribute();
		definitions.entries = Pool.create(null, 64);
		((Chain) definitions).container = archive;
		// A null id list leaves the holder with no loaded entries; it still keeps the archive in
		// its container.
		int[] ids = Loader.loadIds(34, archive, (byte) -119);
		for (int i = 0; ids != null && i < ids.length; i++) {
			ResourceCache.loadOrCreate(definitions, ids[i], -16);
		}
		return definitions;
	}

	// The world's size from the area drawn: the extent of its rectangles, in whole 64 x 64 tile blocks; the map is
	// drawn as large as the frame holds it, from its top left corner.
	static void sizeWorld() {
		int width = 1;
		int height = 1;
		Object rects = ((Chain) MapScene.selectedEntry).value;
		for (Node node = (Node) Links.first(rects); node != null; node = (Node) Links.next(rects)) {
			// Elements 3 and 4 of each rectangle's int array give its far x and y; the size is one
			// more than the largest. Both start at 1, so an empty list still gives one block.
			width = Math.max(width, ((int[]) node.object)[3] + 1);
			height = Math.max(height, ((int[]) node.object)[4] + 1);
		}
		// Rounds up to a multiple of 64: 70 becomes 128, 64 stays 64, 1 becomes 64.
		MapScene.sceneWidth = width + 63 & ~63;
		MapScene.sceneHeight = height + 63 & ~63;
		// Scale in 8-bit fixed point, the smaller of the two fits. For a 128 x 64 scene:
		// min(195,840 / 128, 128,768 / 64) = min(1530, 2012) = 1530, so the map is drawn 765 x
		// 382.
		int scale = Math.min((765 << 8) / MapScene.sceneWidth, (503 << 8) / MapScene.sceneHeight);
		MapScene.setViewBounds(0, MapScene.sceneHeight, MapScene.sceneWidth, 0, 0, 0, MapScene.sceneWidth * scale >> 8, MapScene.sceneHeight * scale >> 8);
	}

	public void start() {
		this.running = true;
		this.connectToServer();
	}

	// The entry of a decoded record (StreamCodec.readRecord): the code does not show how it is found.
	static Object lookup(Object record) {
		throw new UnsupportedOperationException();
	}

	void connectToServer() {
		String host = System.getProperty("server.host");
		// Without server.host the client stays offline and serverState stays null.
		if (host == null) {
			return;
		}
		try {
			Factory.connect(host, Integer.getInteger("server.port", 0));
			BitMath.value = Integer.getInteger("server.session", 14);
			Mode.active = Integer.getInteger("server.slot", 37);
			// Stored as 19 times the constant its readers decode by, like World's encoded fields.
			ClientState.stage = 19 * -924782319;
			this.serverState = new Slot();
			((CacheFactory) this.serverState).target = new Slot();
			BufferHelper.configureSession(System.getProperty("session.first", ""), System.getProperty("session.second", ""), Integer.getInteger("session.code", 13), 1143046309, Boolean.getBoolean("session.flag"));
			Factory.receive(this.serverState);
			String slots = System.getProperty("server.slots");
			if (slots != null) {
				// Each comma-separated name becomes a Slot whose Header has index -1 and whose
				// component is the name; the list holds the encoded count and the entries.
				String[] names = slots.split(",");
				Object[] entries = new Object[names.length];
				for (int i = 0; i < names.length; i++) {
					Slot entry = new Slot();
					Header header = new Header();
					header.index = -1;
					((ByteBuffer2) entry).inner = header;
					((ComponentHolder) entry).component = names[i];
					entries[i] = entry;
				}
				Slot list = new Slot();
				Slot size = new Slot();
				((Buffer2) size).value = names.length * 2133730207;
				((CacheFactory) list).sizeHolder = size;
				((Slot) list).entries = entries;
				Context.activeList = list;
				// Sends one slot request per name, in order, and reads one reply after each.
				for (int i = 0; i < names.length; i++) {
					ProbeUtil.sendSlotRequest(i, 3);
					Factory.receive(this.serverState);
				}
			}
		} catch (java.io.IOException exception) {
			// Any IOException while connecting, configuring or receiving sets serverState to null;
			// stop still closes Factory.socket if it is set.
			this.serverState = null;
		}
	}

	public void stop() {
		this.running = false;
		// A failed close is ignored and the field is still cleared.
		if (Factory.socket != null) {
			try {
				Factory.socket.close();
			} catch (java.io.IOException exception) {
			}
			Factory.socket = null;
		}
	}

	public void destroy() {
		if (this.sound != null) {
			this.sound.stop();
		}
		// Taken so a paint in progress finishes before the renderers are cleared; only d3d gets an
		// explicit destroy.
		synchronized (this.frameLock) {
			this.renderer = null;
			this.nativeRenderer = null;
			this.gl = null;
			this.passes = null;
			if (this.d3d != null) {
				this.d3d.destroy();
				this.d3d = null;
			}
		}
		this.cursor = null;
		GameShell.applet = null;
		this.input = null;
		this.host = null;
	}

	public void update(Graphics gfx) {
		// Calls paint directly, without first clearing the area.
		this.paint(gfx);
	}

	public void paint(Graphics gfx) {
		synchronized (this.frameLock) {
			// Queued sounds advance once per paint.
			this.playQueuedSounds();
			if (this.renderer != null) {
				this.renderer.clear(0);
				MapScene.drawMap(this.mapTarget);
				this.drawWorld();
				// init makes sun whenever renderer is set, so this branch always has a flare.
				this.sun.drawGlow(this.renderer, 0, 0, 765, 503, 0, 0, 0, 0, 0, 255);
				this.renderer.present();
			}
			if (this.d3d != null) {
				// Clears, then draws the map and the world, the post parameters, the test sprite,
				// one glyph, the particles and the post pass. A DeviceException from present sets
				// d3d to null, so later frames skip this branch.
				this.d3d.clearBuffers(1, 0xff000000);
				MapScene.drawMap(this.mapTarget);
				this.drawWorld();
				this.post.setParams(0, 0, 765, 503);
				this.sprite.drawShaded(10, 10, 1, 0, 1);
				this.font.draw('H', 50, 50, -1, false);
				this.batcher.batchQuads(this.d3d, this.particles);
				this.post.render();
				try {
					this.d3d.present(0, 0);
				} catch (DeviceException exception) {
					this.d3d = null;
				}
			}
			if (this.gl != null) {
				// The result of prepare decides whether the tile passes render after the scene.
				final boolean tiled = this.passes.prepare(0, 0, 765, 503);
				this.gl.clearBuffers(3, 0xff000000);
				MapScene.drawMap(this.mapTarget);
				this.drawWorld();
				this.batcher.batchQuads(this.gl, this.particles);
				if (tiled) {
					this.passes.render();
				}
				try {
					this.gl.present(0, 0);
				} catch (DeviceException exception) {
					this.gl = null;
				}
			}
			if (this.nativeRenderer != null) {
				this.nativeRenderer.clear(0);
				MapScene.drawMap(this.mapTarget);
				this.drawWorld();
				this.nativeRenderer.present();
			}
		}
	}

	void playQueuedSounds() {
		// Holds Mixer.class so compacting the queue arrays does not interleave with other code
		// synchronized on it.
		synchronized (Mixer.class) {
			// Compacts the queue in place. A request with a delay above 0 is copied down to slot
			// waiting with its delay lowered by one; a request at delay 0 is played and dropped.
			// Delays {2, 0, 1} become {1, 0} with count 2. waiting never passes i, so no entry is
			// overwritten before it is read.
			int waiting = 0;
			for (int i = 0; i < Mixer.count; i++) {
				if (Mixer.delays[i] > 0) {
					Mixer.ids[waiting] = Mixer.ids[i];
					Mixer.loops[waiting] = Mixer.loops[i];
					Mixer.delays[waiting] = Mixer.delays[i] - 1;
					Mixer.rates[waiting] = Mixer.rates[i];
					Mixer.volumes[waiting++] = Mixer.volumes[i];
					continue;
				}
				SoundEffect2 effect;
				try {
					effect = SoundEffect2.load(client.soundArchive, Mixer.ids[i], 0);
				} catch (RuntimeException exception) {
					effect = null; // the id holds no sound effect: the request is dropped
				}
				if (effect != null) {
					ResamplingVoice voice = ResamplingVoice.create(effect.createSound(), Mixer.rates[i], Mixer.volumes[i], 8192);
					// A null voice is skipped, and the request is still dropped.
					if (voice != null) {
						voice.setLoopCount(Mixer.loops[i]);
						StringTable3.filterChain.addListener(voice);
					}
				}
			}
			// Entries from waiting up to the old count stay in the arrays but lie past count.
			Mixer.count = waiting;
		}
	}
}
