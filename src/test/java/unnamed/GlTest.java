package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import jaggl.OpenGL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// The OpenGL renderer on the jaggl stand-in: the context comes from GlContextFactory, as the start makes it.
class GlTest {
	private static final String ALL = OpenGL.extensions;

	private static RenderContext context(String version, String extensions) {
		OpenGL.version = version;
		OpenGL.extensions = extensions;
		java.awt.Canvas canvas = new java.awt.Canvas();
		canvas.setSize(765, 503);
		return (RenderContext) GlContextFactory.getContext(canvas, null, null, 0);
	}

	@AfterEach
	void restore() {
		OpenGL.version = "2.0";
		OpenGL.extensions = ALL;
		System.clearProperty("shader.dir");
	}

	@Test
	void textureIsPaddedOnlyWhenTheContextLacksOtherSizes() {
		int[] pixels = new int[100 * 60];
		pixels[0] = 0xff123456;
		// GL 2: any size
		Texture plain = Texture.createTextureFromInts(context("2.0", ALL), 100, 60, false, pixels, 0, 100);
		assertEquals(3553, plain.target);
		assertArrayEquals(new int[] { 100, 60 }, OpenGL.textureSizes.get(plain.id));
		assertTrue(plain.identityScale);
		// GL 1.4 with rectangle textures: a rectangle texture of the size, coordinates in texels
		Texture rect = Texture.createTextureFromInts(context("1.4", ALL), 100, 60, false, pixels, 0, 100);
		assertEquals(34037, rect.target);
		assertArrayEquals(new int[] { 100, 60 }, OpenGL.textureSizes.get(rect.id));
		assertEquals(60.0F, rect.scaleX);
		// neither: padded to powers of two, the image in the top rows (GL rows run bottom-up), scaled coordinates
		Texture padded = Texture.createTextureFromInts(context("1.4", "GL_EXT_framebuffer_object"), 100, 60, false, pixels, 0, 100);
		assertEquals(3553, padded.target);
		assertEquals(100, padded.width);
		assertEquals(128, ((GpuTexture) padded).width);
		assertArrayEquals(new int[] { 128, 64 }, OpenGL.textureSizes.get(padded.id));
		int[] image = new int[128 * 64];
		OpenGL.glGetTexImagei(3553, 0, 32993, 5121, image, 0);
		assertEquals(0xff123456, image[59 * 128]);
		assertEquals(100 / 128.0F, padded.scaleY);
		assertEquals(60 / 64.0F, padded.scaleX);
		// a power-of-two size is never padded
		Texture square = Texture.createTextureFromInts(context("1.4", ""), 64, 32, false, new int[64 * 32], 0, 64);
		assertArrayEquals(new int[] { 64, 32 }, OpenGL.textureSizes.get(square.id));
	}

	@Test
	void textureReadsBackTheColumnsOfTheRegionAskedFor() {
		int[] pixels = new int[8 * 4];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = i;
		int[] region = new int[3];
		context("2.0", ALL).createIndexedBuffer(8, 4, false, pixels, 0, 0).downloadIntRegion(2, 1, 3, 1, region, 0);
		assertArrayEquals(new int[] { 10, 11, 12 }, region);
		// a rectangle texture, where the context takes no other sizes: 6 x 3
		AudioSink rect = context("1.4", ALL).createIndexedBuffer(6, 3, false, pixels, 0, 0);
		assertTrue(rect instanceof RectTexture);
		rect.downloadIntRegion(2, 1, 3, 1, region, 0);
		assertArrayEquals(new int[] { 8, 9, 10 }, region);
	}

	@Test
	void framebufferSendsOnlyTheAttachmentsChangedSinceItsLastFlush() {
		RenderContext gl = context("2.0", ALL);
		FrameBuffer framebuffer = new FrameBuffer(gl);
		GpuTexture a = new GpuTexture(gl, 3553, ImageFormat.COLOR, UsageFlags.RENDER_TARGET, 64, 32);
		GpuTexture b = new GpuTexture(gl, 3553, ImageFormat.COLOR, UsageFlags.RENDER_TARGET, 64, 32);
		int calls = OpenGL.attachCalls;
		framebuffer.attachColor(0, a.getSurface(0));
		framebuffer.attachColor(1, b.getSurface(0));
		assertEquals(calls, OpenGL.attachCalls); // unbound: kept for the flush
		assertEquals(64, framebuffer.getWidth());
		gl.bindFramebuffer(0, framebuffer);
		int name = OpenGL.boundFramebuffers.get(36160);
		assertEquals(calls + 2, OpenGL.attachCalls);
		assertEquals(Map.of(36064, a.id, 36065, b.id), OpenGL.attachments.get(name));
		assertTrue(framebuffer.isComplete());
		assertSame(framebuffer, gl.currentTarget(0));
		gl.unbindFramebuffer(0, framebuffer);
		assertEquals(0, (int) OpenGL.boundFramebuffers.get(36160));
		assertEquals(765, OpenGL.viewport[2]); // back on the canvas

		framebuffer.attachColor(1, null);
		gl.bindFramebuffer(0, framebuffer);
		assertEquals(calls + 3, OpenGL.attachCalls); // slot 1 only
		assertEquals(0, (int) OpenGL.attachments.get(name).get(36065));
		assertEquals(64, OpenGL.viewport[2]);
		// bound: an attachment goes at once
		framebuffer.attachColor(1, b.getSurface(0));
		assertEquals(calls + 4, OpenGL.attachCalls);
		// another size than the attachments' is refused
		GpuTexture small = new GpuTexture(gl, 3553, ImageFormat.COLOR, UsageFlags.RENDER_TARGET, 16, 16);
		assertThrows(RuntimeException.class, () -> framebuffer.attachColor(2, small.getSurface(0)));
		// a render buffer of the same size fits (it reports its width and height the right way round)
		framebuffer.attachDepth(new RenderBuffer(gl, ImageFormat.DEPTH, UsageFlags.DEPTH_USAGE, 64, 32));
		assertEquals(calls + 5, OpenGL.attachCalls);
		gl.unbindFramebuffer(0, framebuffer);
	}

	@Test
	void bloomSizesItsTargetsFromTheFrame() {
		RenderContext gl = context("2.0", ALL);
		BloomPass bloom = new BloomPass(gl);
		assertTrue(bloom.isSupported());
		assertTrue(bloom.hasMore());
		Set<Integer> before = new HashSet<>(OpenGL.textureSizes.keySet());
		bloom.emitPair(1000, 600); // 1024 x 1024, halved down to 256: 1024 and 512 levels
		Set<Integer> made = new HashSet<>(OpenGL.textureSizes.keySet());
		made.removeAll(before);
		Set<String> sizes = new HashSet<>();
		for (int name : made)
			sizes.add(OpenGL.textureSizes.get(name)[0] + "x" + OpenGL.textureSizes.get(name)[1]);
		assertEquals(Set.of("1024x1024", "512x512"), sizes);
		bloom.emitPair(1000, 600);
		assertEquals(before.size() + 2, OpenGL.textureSizes.size()); // same size: kept
		GpuTexture frame = new GpuTexture(gl, 3553, ImageFormat.COLOR, UsageFlags.RENDER_TARGET, 1000, 600);
		bloom.emitRange(0, frame, null);
		assertEquals(765, OpenGL.viewport[2]); // the frame's target again after the passes
		bloom.emitPair(200, 100); // fits 256: no chain, the old levels deleted
		assertFalse(OpenGL.textureSizes.keySet().containsAll(made));
		// without framebuffers the pass is off
		assertFalse(new BloomPass(context("2.0", "GL_ARB_shader_objects GL_ARB_fragment_shader GL_ARB_texture_rectangle")).hasMore());
	}

	@Test
	void tileRendererRunsItsLayersOverTheTile() {
		RenderContext gl = context("2.0", ALL);
		TileRenderer tiles = new TileRenderer(gl);
		assertTrue(tiles.isActive());
		assertFalse(tiles.prepare(0, 0, 765, 503)); // no layers yet
		BloomPass bloom = new BloomPass(gl);
		assertTrue(tiles.addLayer(bloom));
		// a tile of 300 x 100 at (20, 50) of the 765 x 503 canvas: the scene is drawn into the tile's framebuffer,
		// moved so the tile's part of the canvas lands on it (GL's y runs up: 100 + 50 - 503)
		assertTrue(tiles.prepare(20, 50, 300, 100));
		Display tile = gl.currentTarget(0);
		assertTrue(tile instanceof FrameBuffer);
		assertEquals(300, tile.getWidth());
		assertEquals(100, tile.getHeight());
		assertArrayEquals(new int[] { -20, 100 + 50 - 503, 765, 503 }, OpenGL.viewport);
		Map<Integer, Integer> points = OpenGL.attachments.get(OpenGL.boundFramebuffers.get(36160));
		assertArrayEquals(new int[] { 300, 100 }, OpenGL.textureSizes.get(points.get(36064))); // the colour surface
		assertTrue(points.get(36096) != 0); // and depth
		tiles.render();
		// the layer ran (bloom's chain for 512 x 128 needs one 512 x 128 level) and the result went to the canvas
		assertTrue(OpenGL.textureSizes.values().stream().anyMatch(size -> size[0] == 512 && size[1] == 128));
		assertFalse(gl.currentTarget(0) instanceof FrameBuffer);
		assertArrayEquals(new int[] { 0, 0, 765, 503 }, OpenGL.viewport);
	}

	@Test
	void programLooksEachUniformUpOnceWhenItLinks() throws Exception {
		GlContext gl = (GlContext) context("2.0", ALL);
		java.nio.file.Path folder = java.nio.file.Files.createTempDirectory("shaders");
		java.nio.file.Files.write(folder.resolve("v"), new byte[] { 10 });
		java.nio.file.Files.write(folder.resolve("f"), new byte[] { 10 });
		System.setProperty("shader.dir", folder.toString());
		// a shader set of version 4 with two programs (tag, vertex and fragment source files, no declarations)
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
		out.writeInt(4);
		out.writeByte(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(2);
		for (int program = 0; program < 2; program++) {
			out.writeBytes("t\0v\0f\0");
			out.writeInt(0);
			out.writeInt(0);
		}
		ArchiveReader archive = new ArchiveReader(bytes.toByteArray());
		// its one float uniform, as the shader set's entries are made into UniformLocationCaches
		Slot uniform = new Slot();
		((Attribute) uniform).value = SeedTable.seedSlot124;
		((Descriptor) uniform).primary = "scale";
		((ByteBuffer2) uniform).extra = new Buffer2();
		archive.firstDescriptors = new Object[] { uniform };
		ShaderProgramManager shaders = new ShaderProgramManager(gl, archive);
		RenderState3 first = shaders.getSlot(0);
		RenderState3 second = shaders.getSlot(1);
		UniformLocationCache scale = (UniformLocationCache) shaders.primaryAt(0);
		int lookups = OpenGL.uniformLookups;
		assertTrue(shaders.trySetCurrent(first)); // links it: the location is looked up then
		assertEquals(lookups + 1, OpenGL.uniformLookups);
		shaders.activate();
		first.setFloat(scale, 0.5F);
		first.setFloat(scale, 0.75F);
		assertTrue(first.isReady());
		assertEquals(lookups + 1, OpenGL.uniformLookups); // drawing and asking again use the cached location
		assertTrue(shaders.trySetCurrent(second)); // the other program looks it up for itself, once
		second.setFloat(scale, 0.5F);
		assertEquals(lookups + 2, OpenGL.uniformLookups);
		assertEquals(OpenGL.glGetUniformLocation(((ShaderProgram2) second).programId, "scale"), scale.getCurrentLocation());
	}

	@Test
	void windowDrawersDrawThroughTheGlRenderer() throws Exception {
		RenderContext gl = context("2.0", ALL);
		assertTrue(gl instanceof Window);
		int[] argb = new int[5 * 4]; // rows of 5 pixels, of which the sprite takes 4
		int[] expected = new int[4 * 4];
		for (int i = 0; i < argb.length; i++)
			argb[i] = 0xff000000 | i * 0x010203;
		for (int i = 0; i < expected.length; i++)
			expected[i] = argb[i / 4 * 5 + i % 4];
		Set<Integer> before = new HashSet<>(OpenGL.textureSizes.keySet());
		Canvas sprite = gl.createSprite(4, 0, 0, 5, argb, 4); // the Window's sprite, on a GL texture of its pixels
		int vertices = OpenGL.verticesDrawn;
		int frames = OpenGL.framesShown;
		sprite.drawShaded(10, 10, 1, 0, 1);
		assertEquals(vertices + 4, OpenGL.verticesDrawn, "the sprite: a fan of four corners");
		gl.drawLine(0, 10, 0xffff0000, 0, 0, 10);
		assertEquals(vertices + 4 + 2, OpenGL.verticesDrawn, "the line: its two ends");
		gl.present(0, 0);
		assertEquals(frames + 1, OpenGL.framesShown);
		Set<Integer> made = new HashSet<>(OpenGL.textureSizes.keySet());
		made.removeAll(before);
		boolean found = false;
		for (int name : made) {
			OpenGL.glBindTexture(3553, name);
			int[] image = new int[16];
			OpenGL.glGetTexImagei(3553, 0, 32993, 5121, image, 0);
			found |= java.util.Arrays.equals(expected, image);
		}
		assertTrue(found);
	}

	@Test
	void particlesDrawTwoTrianglesOfIndicesEach() {
		java.awt.Canvas canvas = new java.awt.Canvas();
		canvas.setSize(765, 503);
		RenderContext gl = (RenderContext) GlContextFactory.getContext(canvas, new TextureLoader(null), null, 0);
		VertexBatcher batcher = new VertexBatcher(gl);
		batcher.allocateVertexBuffer(gl);
		gl.matrix.reset();
		Node head = new Node();
		Node last = head;
		for (int i = 0; i < 3; i++) {
			Quad quad = new Quad();
			quad.z = 10 + i << 12;
			quad.size = 2 << 12;
			quad.layer = -1;
			last = last.next = quad;
		}
		last.next = head;
		ByteBuffer2 list = new ByteBuffer2();
		list.head = head;
		ComponentHolder particles = new ComponentHolder();
		particles.buffer = list;
		int drawn = OpenGL.indicesDrawn;
		batcher.batchQuads(gl, particles);
		assertEquals(drawn + 3 * 6, OpenGL.indicesDrawn);
	}

	// gl2: the passes by mode, buffers given back, a level's meshes

	@Test
	void shaderWaterRunsOnlyWhenAdvancedDrawingIsAllowedAndPossible() {
		RenderContext gl = context("2.0", ALL);
		gl.environmentTexture = gl.defaultFactory;
		ModeDispatcher modes = new ModeDispatcher(gl);
		assertTrue(modes.isReady(8));
		OpenGL.currentProgram = 0;
		modes.setMode(8, 0, 0, false, false); // not allowed: mode 2, the vertex program pass
		assertEquals(0, OpenGL.currentProgram);
		modes.setMode(8, 0, 0, false, true);
		assertNotEquals(0, OpenGL.currentProgram);
		modes.setMode(0, 0, 0, false, true);
		assertEquals(0, OpenGL.currentProgram);
		gl.maxTextures = 2; // fewer than three texture units: not advanced
		modes.setMode(9, 0, 0, false, true);
		assertEquals(0, OpenGL.currentProgram);
	}

	@Test
	void releasedVertexBufferGivesItsMemoryBackOnce() {
		RenderContext gl = context("2.0", ALL);
		int memory = gl.bufferMemory;
		ChunkWriter buffer = gl.createVertexBuffer(16, new byte[64], 64, false);
		assertTrue(buffer instanceof VertexBuffer2);
		assertEquals(memory + 64, gl.bufferMemory);
		((VertexBuffer2) buffer).release();
		((VertexBuffer2) buffer).release();
		assertEquals(memory, gl.bufferMemory);
		// without GL buffers the array stays in memory
		assertTrue(context("2.0", "GL_EXT_framebuffer_object").createVertexBuffer(16, new byte[64], 64, false) instanceof VertexBuffer4);
	}

	// A flat level of sizeX x sizeZ tiles of 128 units (drawing a level is not in the first commit: nothing here).
	private static MapLevel level(RenderContext gl, int sizeX, int sizeZ) {
		return new MapLevel(gl, sizeX, sizeZ, 7, new int[sizeX + 1][sizeZ + 1]) {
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
			boolean canRender(Tile obj, int x, int y, int idx, int layer, boolean hasSqLod) { return false; }
		};
	}

	@Test
	void meshDrawsOnlyTheTrianglesMarkedInEachCell() {
		RenderContext gl = context("2.0", ALL);
		MapLevel level = level(gl, 2, 1);
		level.cellVertices = new short[][] { { 0, 1, 2, 3, 4, 5 }, { 6, 7, 8 } };
		MeshBuffer mesh = new MeshBuffer(level, -1, 1, null);
		mesh.markFace(0, 0, 1); // cell 0, its second triangle; cell 1 unmarked
		mesh.drawFaces(new int[] { 0, 1 }, 2);
		ByteReader indices = gl.indexBuffer;
		assertEquals(6, indices.position * 1208207843);
		java.nio.ByteBuffer written = java.nio.ByteBuffer.wrap(indices.data).order(java.nio.ByteOrder.nativeOrder());
		assertArrayEquals(new short[] { 3, 4, 5 }, new short[] { written.getShort(0), written.getShort(2), written.getShort(4) });
	}

	@Test
	void lightShadesTheVerticesInItsRangeAndSharesEdgeVertices() throws Exception {
		RenderContext gl = context("2.0", ALL);
		MapLevel level = level(gl, 3, 3);
		level.tileFaces = new int[3][3][];
		level.tileFaces[1][1] = level.tileFaces[1][2] = new int[0];
		int[] shapes = new int[16]; // tiles -1..2 by -1..2 around the light, four a row (the row above the level too)
		shapes[10] = shapes[14] = 3; // tiles (1, 1) and (1, 2): the triangle at the tile's corner
		LightingMesh mesh = new LightingMesh(gl, level, light(), shapes);
		java.lang.reflect.Field drawable = LightingMesh.class.getDeclaredField("drawable");
		java.lang.reflect.Field vertices = LightingMesh.class.getDeclaredField("vertexBuffer");
		drawable.setAccessible(true);
		vertices.setAccessible(true);
		java.nio.ByteBuffer indices = glBuffer(((GlIndexBuffer) drawable.get(mesh)).id);
		short[] read = new short[6];
		for (int i = 0; i < 6; i++)
			read[i] = indices.getShort(i * 2);
		assertArrayEquals(new short[] { 0, 1, 2, 2, 3, 4 }, read); // (128, 256) is the corner both tiles share
		// vertex 0 lies 192 below the light on flat ground: lit by 2 * (1 - 0.75^2) of the colour
		java.nio.ByteBuffer vertex = glBuffer(((ChunkWriter) vertices.get(mesh)).capacity());
		assertEquals(128.0F, vertex.getFloat(0));
		assertEquals(223, vertex.get(12) & 0xff);
		assertEquals(255, vertex.get(15) & 0xff);
	}

	@Test
	void lightSkipsTheTrianglesOfAComplexTileThatAreMarkedOffAndBlendsTheNormalsInside() throws Exception {
		RenderContext gl = context("2.0", ALL);
		MapLevel level = level(gl, 4, 4);
		level.heights[3][1] = 256; // the normal at tile (2, 1) leans 45 degrees towards -x; (1, 1) and (1, 2) are flat
		level.tileFaces = new int[4][4][];
		level.faceX = new int[4][4][];
		level.faceZ = new int[4][4][];
		level.tileFaces[1][1] = new int[] { -1, 0, 0, 0, 1, 2 }; // the first triangle has no first vertex
		level.faceX[1][1] = new int[] { 0, 0, 0, 64, 128, 0 };
		level.faceZ[1][1] = new int[] { 0, 0, 0, 0, 0, 128 };
		int[] shapes = new int[16];
		shapes[10] = 1; // tile (1, 1): the tile's own faces
		LightingMesh mesh = new LightingMesh(gl, level, light(), shapes);
		java.lang.reflect.Field drawable = LightingMesh.class.getDeclaredField("drawable");
		java.lang.reflect.Field vertices = LightingMesh.class.getDeclaredField("vertexBuffer");
		drawable.setAccessible(true);
		vertices.setAccessible(true);
		assertEquals(3 * 2, glBuffer(((GlIndexBuffer) drawable.get(mesh)).id).capacity());
		// (192, 0, 128), halfway along x to tile (2, 1): its normal is halfway between flat and leaning
		java.nio.ByteBuffer vertex = glBuffer(((ChunkWriter) vertices.get(mesh)).capacity());
		assertEquals(192.0F, vertex.getFloat(0));
		assertEquals(133, vertex.get(12) & 0xff);
	}

	// a white light of radius 256, 192 above the ground at the corner of tile (1, 1)
	private static PointLight light() {
		PointLight light = new PointLight();
		light.x = 128;
		light.y = -192;
		light.z = 128;
		light.radius = 256;
		light.color = 0xffffff;
		light.intensity = 1.0F;
		return light;
	}

	private static java.nio.ByteBuffer glBuffer(int name) {
		jaclib.memory.heap.NativeHeapBuffer block = OpenGL.buffers.get(name);
		byte[] memory = jaclib.memory.heap.NativeHeap.memoryAt(block.b());
		return java.nio.ByteBuffer.wrap(memory, jaclib.memory.heap.NativeHeap.offsetOf(block.b()), block.a()).slice().order(java.nio.ByteOrder.nativeOrder());
	}
}
