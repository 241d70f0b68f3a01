package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Hashtable;

import jaclib.memory.heap.NativeHeap;
import jaclib.memory.heap.NativeHeapBuffer;
import sun.misc.Unsafe;

// The renderer base of the Window family (TextureFormats, the Direct3D renderer, extends it; RendererFactory hands
// it out as a Camera). Written by software with nothing but its place, for SoftwareRaster's constructor; the areas
// that draw through it add their members.
abstract class Window extends Camera {
	// the canvases the renderer presents on, each with its binding (a Widget)
	Hashtable entriesTable = new Hashtable();
	// the binding of the canvas drawn on (target) and the one bound now (currentTarget)
	Widget target;
	/**
	 * attachCanvas sets target and currentTarget together, and destroy clears both.
	 */
	Widget currentTarget;
	/**
	 * While this is set, getTargetWidth and getTargetHeight report the framebuffer's size instead
	 * of the canvas's.
	 */
	private FramebufferBase frameTarget;
	RenderListener renderListener;
	SampleSource sampleSource;
	// The definitions of materials (MeshBuffer, TerrainTile): the same source as sampleSource.
	SampleSource materials;
	Object extension;
	int multiSampleCount;
	boolean multiSampleOk;
	boolean initialized;
	// fixed-function state is sent to the device (TextureFormats checks it before each stage and light call)
	boolean inScene;
	// capabilities, set by the renderer
	int textureStageCount;
	int maxLights;
	boolean hasVolumeTextures;
	// a scratch block of memory for uploads and read-backs (native byte order; its address is scratchData), and
	// one for shader constants
	ByteBuffer scratch;
	/**
	 * This renderer owns it: destroy frees it once and then nulls it.
	 */
	private NativeHeapBuffer scratchBlock;
	// the vertices and their declaration Camera's lines are drawn with
	private RasterSource lineVertices;
	private ChannelGroup lineDeclaration;
	Unsafe unsafe;
	/**
	 * Native memory from Unsafe, outside the garbage collector; only destroy frees it.
	 */
	long bufferBase;
	// the texture stage the stage calls work on, and each stage's state
	int stage;
	/**
	 * initState sizes these tables from textureStageCount. They are null until then, so stage
	 * calls made before initState throw.
	 */
	Mode3[] colorArgs;
	Mode3[] alphaArgs;
	Mode2[] texCoordModes;
	Matrix[] stageMatrices;
	// blending
	BlendState blendState = new BlendState(1);
	int separateBlendMode;
	int alphaRef;
	// the origin of the target on the canvas, the viewport and the scissor rectangle within it
	int originX;
	int originY;
	int viewportX;
	int viewportY;
	int viewportW;
	int viewportH;
	float viewportMinZ;
	float viewportMaxZ = 1.0f;
	int scissorOffsetX;
	int scissorOffsetY;
	int scissorWidth;
	int scissorHeight;
	// the range state (zNear .. zFar, less depthOffset) and its value (zFunc)
	float zNear;
	float zFar;
	float zRange;
	float zBias;
	float minZBias;
	int depthOffset;
	int zFunc;
	// the switches of the render states
	boolean depthBias;
	boolean fogColor;
	boolean lightingEnabled;
	boolean specularEnabled;
	boolean cullMode;
	boolean pointSpriteEnabled;
	boolean pointSpriteScaled;
	boolean antialias;
	boolean fogEnabled;
	boolean fogPerVertex;
	// lights: colour, the two directional lights and the point lights
	float colorR = 1.0f;
	float colorG = 1.0f;
	float colorB = 1.0f;
	float ambientIntensity;
	float lightIntensity;
	float lightStrength;
	boolean lightInverted;
	float[] lightDirA = new float[3];
	float[] lightDirB = new float[3];
	Object[] pointLights;
	int pointLightCount;
	int lightLimit;
	// the noise and detail textures (TextureSet), made when the renderer starts (initState)
	TextureSet noise;

	Window(SampleSource sampleSource, Object extension, int multiSampleCount, int mode) {
		this.sampleSource = sampleSource;
		this.materials = sampleSource;
		this.extension = extension;
		this.multiSampleCount = multiSampleCount;
		// TextureCache receives this before any subclass fields are set and before the rest of
		// this constructor runs.
		this.textureCache = new TextureCache(this, sampleSource);
		try {
			// Reads the static field that holds the Unsafe instance. Any reflection failure is
			// rethrown unchecked, so construction fails.
			java.lang.reflect.Field field = Unsafe.class.getDeclaredField("theUnsafe");
			field.setAccessible(true);
			this.unsafe = (Unsafe) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// 256 * 16 = 4096 bytes of native memory.
		this.bufferBase = this.unsafe.allocateMemory(256 * 16);
		// A native block of 1 << 23 bytes (8 MiB); uploads staged through scratch must fit within
		// it.
		this.scratchBlock = new NativeHeap(1 << 23).a(1 << 23, false);
		this.scratchData = this.scratchBlock.b();
		// Native byte order: the floats and ints put here reach the device laid out as the CPU
		// lays them out.
		this.scratch = ByteBuffer.wrap(NativeHeap.memoryAt(this.scratchData)).order(ByteOrder.nativeOrder());
	}

	// Whether this family of renderers can run here: its device is the jagdx stand-in, always there.
	static final boolean isSupported() {
		return true;
	}

	// The bytes of file name in folder (the folder of the renderer's shaders, or the setting shader.dir when it is
	// empty); null where there is no such file.
	static final byte[] loadBytes(String folder, String name) {
		// A relative folder is resolved against the process's working directory.
		java.io.File file = new java.io.File(folder.isEmpty() ? System.getProperty("shader.dir", ".") : folder, name);
		try {
			// A directory or a missing path gives null, and an I/O failure is also turned into
			// null.
			return file.isFile() ? java.nio.file.Files.readAllBytes(file.toPath()) : null;
		} catch (java.io.IOException e) {
			return null;
		}
	}

	// A shader set read from its archive bytes.
	static final ArchiveReader parseShader(byte[] data) {
		try {
			// Bad bytes become an IllegalArgumentException, never a null result.
			return new ArchiveReader(data);
		} catch (FailureException e) {
			throw new IllegalArgumentException(e);
		}
	}

	// The renderer could not be made: lets go of what it holds.
	final void abort(int guard) {
		this.destroy();
	}

	// Registers the binding of a canvas.
	final void registerTarget(byte guard, java.awt.Canvas canvas, Widget binding) {
		// Hashtable rejects a null canvas or binding. A second binding for the same canvas
		// replaces the earlier one.
		this.entriesTable.put(canvas, binding);
	}

	// Draws on canvas from now on (registered before).
	final void attachCanvas(java.awt.Canvas canvas, int guard) {
		// Hashtable.get throws NullPointerException for a null canvas.
		Widget binding = (Widget) this.entriesTable.get(canvas);
		// An unregistered canvas is an error, not a no-op.
		if (binding == null) {
			throw new IllegalArgumentException();
		}
		this.target = binding;
		// The old binding is unbound before the new one is bound. Re-attaching the same canvas
		// skips the unbind.
		if (this.currentTarget != null && this.currentTarget != binding) {
			this.currentTarget.unbind();
		}
		this.currentTarget = binding;
		binding.handleClose();
	}

	// Takes the device's capabilities into the stage tables and sends the whole state.
	final void initState() {
		// textureStageCount must be set by the renderer before this runs.
		this.colorArgs = new Mode3[this.textureStageCount];
		this.alphaArgs = new Mode3[this.textureStageCount];
		this.texCoordModes = new Mode2[this.textureStageCount];
		this.stageMatrices = new Matrix[this.textureStageCount];
		for (int i = 0; i < this.textureStageCount; i++) {
			this.colorArgs[i] = Mode3.ONE;
			this.alphaArgs[i] = Mode3.ONE;
			this.texCoordModes[i] = Mode2.ZERO;
			this.stageMatrices[i] = new Matrix();
		}
		// Two lights are kept for the directional pair: maxLights 8 leaves 6 point lights.
		// maxLights below 2 gives a negative array size and throws.
		this.lightLimit = this.maxLights - 2;
		this.pointLights = new Object[this.lightLimit];
		// Set before the full state is sent, so the apply calls below reach the device.
		this.inScene = true;
		// Shaders need both vertex and pixel support; either one alone counts as none.
		this.shadersEnabled = this.supportsVertexShaders() && this.supportsPixelShaders();
		// Sizes the viewport and scissor to the bound canvas, if there is one, before the whole
		// state is sent.
		this.close();
		this.resetDeviceState();
		this.noise = new TextureSet(this);
	}

	// Sends the whole state to the device (after it was made or reset).
	void resetDeviceState() {
		// Stages go from last to first, so stage 0 is the current stage afterwards.
		for (int i = this.textureStageCount - 1; i >= 0; i--) {
			this.setTextureStage(i);
			this.applyColorStage();
			this.applyAlphaStage();
			this.applyTransforms();
		}
		this.applyBlendState();
		this.applyAlphaRef();
		this.applyDepthRange();
		this.applyDepthBias();
		this.applyFog();
		this.applyFogEnable();
		this.applyCullMode();
		this.applyPointSprite();
		this.applyAntialias();
		this.applyLights();
		this.applySceneAmbient();
		this.applyAmbient();
		this.applyLightDirections();
		this.applyLightEnables();
		this.applyPointLights();
		this.applyViewportRect();
		this.applyScissor();
	}

	// The stage the stage calls work on.
	void setTextureStage(int stage) {
		// There is no range check: stage must be below textureStageCount, or the stage tables
		// throw later.
		this.stage = stage;
	}

	// Binds texture on the current stage (null: no texture there).
	final void bindTexture(Listener texture) {
		if (texture == null) {
			this.disableTexture();
		} else {
			texture.start();
		}
	}

	final Widget getFocused(int guard) {
		return this.currentTarget;
	}

	// The bound canvas changed size: the viewport and the scissor follow it.
	final void handleFocused() {
		this.close();
	}

	// A canvas was bound: the viewport and the scissor cover it.
	final void close() {
		// With no canvas bound there is nothing to size to, so the viewport is left as it is.
		if (this.currentTarget == null) {
			return;
		}
		this.setViewportRect(this.currentTarget.getWidth(), this.currentTarget.getHeight());
	}

	final FramebufferBase currentTarget(int guard) {
		return this.frameTarget;
	}

	// Draws into frameTarget from now on (null: into the canvas again).
	final void setFrameTarget(FramebufferBase frameTarget) {
		// The old framebuffer is unbound first, whatever the new one is.
		if (this.frameTarget != null) {
			this.frameTarget.unbind();
		}
		this.frameTarget = frameTarget;
		if (frameTarget != null) {
			frameTarget.flush();
		} else {
			// Null means back to the canvas, so a canvas must be bound or this throws.
			this.currentTarget.handleClose();
		}
	}

	// The framebuffer was bound: the viewport and the scissor cover it.
	final void applyTarget() {
		// frameTarget must be set; null here throws.
		this.setViewportRect(this.frameTarget.getWidth(), this.frameTarget.getHeight());
	}

	// The bound framebuffer took its size.
	final void resetTarget() {
		this.applyTarget();
	}

	/**
	 * The viewport and the scissor both reset to the whole width x height at 0, 0.
	 */
	private final void setViewportRect(int width, int height) {
		this.viewportX = 0;
		this.viewportY = 0;
		this.viewportW = width;
		this.viewportH = height;
		this.scissorOffsetX = 0;
		this.scissorOffsetY = 0;
		this.scissorWidth = width;
		this.scissorHeight = height;
		this.applyViewportRect();
		this.applyScissor();
	}

	// Camera's lines and spans: a line list of coloured vertices in pixels of the target (the transforms map the
	// target's pixels to the screen while they are drawn).
	@Override
	void drawLine(int x0, int y1, int colour, int guard, int y0, int x1) {
		// The parameters arrive as (x0, y1, colour, guard, y0, x1); the array puts them back into
		// two points.
		this.drawLines(new int[] {x0, y0, x1, y1}, colour);
	}

	@Override
	void drawSpan(int x, int y, int width, int colour, int mode) {
		// A span is a horizontal line on row y from x to x + width.
		this.drawLines(new int[] {x, y, x + width, y}, colour);
	}

	private final void drawLines(int[] points, int colour) {
		// Made on first use and kept, so later lines reuse the same buffer and declaration.
		if (this.lineVertices == null) {
			this.lineVertices = this.createVertexStream(true);
			this.lineDeclaration = this.createVertexDecl(new PackedFormatSet[] {new PackedFormatSet(new TextureFormat[] {TextureFormat.RGB888, TextureFormat.DEPTH24})});
		}
		ByteBuffer data = this.scratch;
		// The position goes back to 0, so each call overwrites the previous line's data.
		data.clear();
		// Two ints a point and four a line, so the primitive count is points.length / 4.
		for (int i = 0; i < points.length; i += 2) {
			// 16 bytes a vertex: x, y and z as floats, then the colour int. One line writes 32
			// bytes.
			data.putFloat(points[i]).putFloat(points[i + 1]).putFloat(0.0f).putInt(colour);
		}
		this.lineVertices.contains(data.position(), 16);
		this.lineVertices.put(0, data.position(), this.scratchData);
		Matrix pixels = new Matrix();
		// Maps target pixels to clip space. With width 800 the scale is 2/800, so x 0 maps to -1
		// and x 800 to 1. y is flipped so row 0 is at the top. A zero size gives an infinite
		// scale.
		pixels.elements[0] = 2.0f / this.getTargetWidth(-1244072435);
		pixels.elements[5] = -2.0f / this.getTargetHeight(-1244072435);
		pixels.elements[10] = 1.0f;
		pixels.elements[12] = -1.0f;
		pixels.elements[13] = 1.0f;
		pixels.elements[15] = 1.0f;
		// Replaces whatever world, view and projection were set before, and nothing here restores
		// them.
		this.setTransforms(Matrix.IDENTITY, Matrix.IDENTITY, pixels);
		this.setStreamSource(0, this.lineVertices);
		this.setVertexDecl(this.lineDeclaration);
		// Shape 5: a line list
		this.drawPrimitive(Shape.SHAPE_5, 0, points.length / 4);
	}

	@Override
	final void getViewport(int[] viewport) {
		// Reports the scissor rectangle, not the viewport, with its right and bottom given as
		// offset plus size.
		viewport[0] = this.scissorOffsetX;
		viewport[1] = this.scissorOffsetY;
		viewport[2] = this.scissorOffsetX + this.scissorWidth;
		viewport[3] = this.scissorOffsetY + this.scissorHeight;
	}

	// Lets go of the renderer's canvases and memory.
	void destroy() {
		// Every registered binding is released, bound or not, before the table is cleared.
		for (java.util.Iterator it = this.entriesTable.values().iterator(); it.hasNext();) {
			((Widget) it.next()).release();
		}
		this.entriesTable.clear();
		this.target = null;
		this.currentTarget = null;
		// Releases that were put off run before the native memory is freed.
		this.releaseHandles(0);
		// Zeroed after freeing, so a second destroy does not free the memory again.
		if (this.bufferBase != 0L) {
			this.unsafe.freeMemory(this.bufferBase);
			this.bufferBase = 0L;
		}
		if (this.scratchBlock != null) {
			this.scratchBlock.c();
			this.scratchBlock = null;
		}
	}

	// Hooks of the device reset: objects lost with the device are let go of (disposeEntries) and made again
	// (restoreEntries), objects whose release was put off are released (releaseHandles); the renderer does the work.
	void disposeEntries() {
	}

	void restoreEntries() {
	}

	void releaseHandles(int guard) {
	}

	// ---- window: what the sprite, text, particle, shadow and effect drawers use ----
	// The shadow grid (TileGrid2): world units per grid pixel are 1 << viewShift (= unitScale).
	int viewShift = 7;
	/**
	 * Must stay equal to 1 << viewShift, so changing one means changing the other: 7 gives 128.
	 */
	int unitScale = 1 << 7;
	// The address the buffers' put reads the scratch block from (set with scratch in the constructor).
	long scratchData;
	// The 2D drawers: the sprite sink (a fixed-function quad drawer), the quad's vertices and their declaration,
	// the matrix they build the screen transform in, and the mode and colour of the next quad.
	OutputSink outputSink;
	RasterSource currentOptions;
	ChannelGroup currentListener;
	Matrix scratchMatrix = new Matrix();
	// The camera: its view matrix (sent as the view transform; SpriteBatch names it projection, VertexBatcher
	// matrix) and its projection (viewTransform).
	Matrix projection = new Matrix();
	/**
	 * matrix, and cameraMatrix further down, are the same object as projection, so writing through
	 * any one changes all three.
	 */
	Matrix matrix = this.projection;
	Matrix viewTransform = new Matrix();
	// The transform a shader batch's matrices are followed by (StateSync.bindState).
	Matrix state = new Matrix();
	int primaryMode;
	int secondaryColor;
	// The particle batcher (VertexBatcher): the order of the colour bytes in its vertices (0: blue, green, red,
	// alpha as Direct3D takes them), its point size, the effect it draws with and the textures of its layers.
	int colorFormat;
	float lineWidth = 1.0f;
	boolean depthWrite = true;
	/**
	 * SpriteBatch gets this during field initialisation, before the constructor body has set
	 * sampleSource and the rest.
	 */
	Effect drawState = new SpriteBatch(this);
	TextureCache textureCache;
	// The size of a texture whose definition asks for no particular one (TextureCache).
	int defaultSize = 128;
	// Bytes the drawers' textures took (TiledLayer counts 12 a sprite).
	int allocated;

	// A sprite of width x height pixels from argb (row y at offset + y * scanWidth): a textured quad (TiledLayer).
	@Override
	final Canvas createSprite(int width, int offset, int guard, int scanWidth, int[] argb, int height) {
		// The parameters arrive as (width, offset, guard, scanWidth, argb, height); TiledLayer
		// takes them in its own order.
		return new TiledLayer(this, width, height, argb, offset, scanWidth);
	}

	final IndexBuffer createIndexBuffer(boolean dynamic) {
		return this.createVertexBuffer(dynamic);
	}

	// A dynamic index buffer for count indices.
	final IndexBuffer createIndexBuffer(int count) {
		IndexBuffer buffer = this.createVertexBuffer(true);
		buffer.update(count);
		return buffer;
	}

	final void bindIndexBuffer(IndexBuffer buffer) {
		this.setIndexBuffer(buffer);
	}

	// A texture of format from bytes, one texel a byte per channel of the format.
	final AudioSink createTexture(Object format, int width, int height, boolean mipmap, byte[] texels) {
		return this.createByteBuffer(format, width, height, mipmap, texels, 0, 0);
	}

	// A texture of ARGB pixels.
	final AudioSink createTexture(int width, int height, boolean mipmap, int[] pixels) {
		return this.createIndexedBuffer(width, height, mipmap, pixels, 0, 0);
	}

	// An empty texture of format and type, drawn into later.
	final AudioSink createTexture(Object format, Object type, int width, int height) {
		return this.createDynamicBuffer(format, type, width, height);
	}

	// Whether float textures can be made (RGBA of float values).
	final boolean supportsFloatTextures() {
		return this.supportsFormat(ImageFormat.FLOAT, UsageFlags.FLOAT);
	}

	final void setLineWidth(float width) {
		this.lineWidth = width;
	}

	// Depth writes (the device's state: pointSpriteEnabled and pointSpriteScaled, sent by applyPointSprite).
	final void setDepthWrite(boolean enabled) {
		// One flag drives three states: depth writes and both point-sprite switches change
		// together.
		this.depthWrite = enabled;
		this.pointSpriteEnabled = enabled;
		this.pointSpriteScaled = enabled;
		this.applyPointSprite();
	}

	// The post-process chain (TileBatch): which colour channels are written (bits 0 to 3: red, green, blue, alpha),
	// the depth test and writes, alpha blending, the transforms and the origin of the target.
	int colorMask = 15;
	int alphaMode;

	final void setColorMask(int mask) {
		this.colorMask = mask;
		// The mask is also passed to setAlphaRef.
		this.setAlphaRef(mask);
	}

	final void setDepthFunc(int func) {
		this.zFunc = func;
		this.applyDepthRange();
	}

	final void setDepthWrites(int enabled) {
		// Any non-zero value enables depth writes.
		this.setDepthWrite(enabled != 0);
	}

	final void setAlphaMode(int mode) {
		this.alphaMode = mode;
		this.applyBlendState();
	}

	final void resetTransform() {
		this.setTransforms(Matrix.IDENTITY, Matrix.IDENTITY, Matrix.IDENTITY);
	}

	final void setOffset(int x, int y) {
		this.originX = x;
		this.originY = y;
		// Only the viewport is resent; the scissor stays where it was.
		this.applyViewportRect();
	}

	// Shader effects (TextureRenderPass, SceneNode): whether the device runs shaders, and the effect of a name.
	boolean shadersEnabled;

	final ModelInstance getShader(String name) {
		ProgramSlot programs = this.loadShader(name);
		// Null when loadShader finds no programs, so callers must check for it.
		return programs == null ? null : new ModelInstance(name, programs);
	}

	// Whether a canvas is bound (StateBinder binds effects while there is none, but logs only once there is), and
	// whether the effect bindings log.
	boolean logging;

	final boolean isOpen() {
		return this.currentTarget != null;
	}

	final boolean shouldLog() {
		return this.logging;
	}

	// A scene effect whose values go to registers (SceneLoader).
	final Driver createDriver(String name) {
		ProgramSlot programs = this.loadShader(name);
		return programs == null ? null : new Driver(name, programs);
	}

	// The matrix the scene effects' own matrices are followed by (SceneLoader.applyOptions).
	Matrix defaults = new Matrix();

	final ModelInstance loadInstance(String name) {
		return this.getShader(name);
	}

	// What the scene effects (SceneNode) read: the matrices of the pass (the camera's and the lights'), the camera
	// transform (pointTransform), the pass drawn (0: the main one), the ambient colour, the light direction and its
	// scales, and the number of matrices an effect keeps. The scene drawing sets them.
	Matrix shadowMatrix = new Matrix();
	Matrix colorMatrix = new Matrix();
	Matrix skinMatrix = new Matrix();
	Matrix fogMatrix = new Matrix();
	Matrix spotMatrix = new Matrix();
	Matrix bodyMatrix = new Matrix();
	Matrix outlineMatrix = new Matrix();
	Matrix baseBodyMatrix = new Matrix();
	Matrix workMatrix = new Matrix();
	Transform pointTransform = new Transform();
	int renderPass;
	float[] ambientColor = new float[3];
	float directionX;
	float directionY;
	float directionZ;
	float offsetScale;
	float scaleFactor;
	float cameraDistance;
	int bufferCount = 1;

	final Matrix shadowMatrix() {
		return this.shadowMatrix;
	}

	final Matrix colorMatrix() {
		return this.colorMatrix;
	}

	final Matrix skinMatrix() {
		return this.skinMatrix;
	}

	final Matrix fogMatrix() {
		return this.fogMatrix;
	}

	final Matrix spotMatrix() {
		return this.spotMatrix;
	}

	final Matrix bodyMatrix() {
		return this.bodyMatrix;
	}

	final Matrix outlineMatrix() {
		return this.outlineMatrix;
	}

	final Transform pointTransform() {
		return this.pointTransform;
	}

	final int renderPass() {
		return this.renderPass;
	}

	// Whether textures can be drawn into (the post-process targets).
	final boolean supportsRenderTargets() {
		return this.checkFormat(ImageFormat.DEFAULT, UsageFlags.LOW);
	}

	final void setViewport(int x, int y, int width, int height) {
		this.viewportX = x;
		this.viewportY = y;
		this.viewportW = width;
		this.viewportH = height;
		this.applyViewportRect();
	}

	final void setScissor(int x, int y, int width, int height) {
		this.scissorOffsetX = x;
		this.scissorOffsetY = y;
		this.scissorWidth = width;
		this.scissorHeight = height;
		this.applyScissor();
	}

	final void trackAllocation(int bytes) {
		this.allocated += bytes;
	}

	// The width and height of what is drawn into now: the framebuffer where one is bound, else the canvas.
	final int getTargetWidth(int guard) {
		FramebufferBase frame = this.currentTarget(guard);
		// With no framebuffer and no canvas bound, this throws NullPointerException.
		return frame != null ? frame.getWidth() : this.currentTarget.getWidth();
	}

	final int getTargetHeight(int guard) {
		FramebufferBase frame = this.currentTarget(guard);
		return frame != null ? frame.getHeight() : this.currentTarget.getHeight();
	}

	// Direct3D 9 samples texel centres half a pixel off: quads move by -0.5 so texels meet pixels (a renderer whose
	// texels meet pixels as they are returns 0).
	float getPixelOffset() {
		// E.g. a quad edge at pixel 10 is drawn at 9.5.
		return -0.5f;
	}

	// Before a 2D draw: the sprite sink and its quad (4 vertices of x, y, z, u, v as floats, in fan order as
	// GlyphAtlas writes its glyphs: top left, bottom left, bottom right, top right) are made the first time.
	final void prepareDraw() {
		// Made once on the first draw; later calls do nothing.
		if (this.outputSink == null) {
			this.outputSink = new ThreadedRenderStep(this);
			RasterSource quad = this.createVertexStream(false);
			java.nio.ByteBuffer data = this.scratch;
			data.clear();
			// Corners as (x, y) pairs: (0,0), (0,1), (1,1), (1,0). Each pair is also the vertex's
			// u, v, so the quad covers the unit square and the whole texture.
			float[] corners = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f};
			for (int i = 0; i < 8; i += 2) {
				// 20 bytes a vertex: x, y and z, then u and v.
				data.putFloat(corners[i]).putFloat(corners[i + 1]).putFloat(0.0f);
				data.putFloat(corners[i]).putFloat(corners[i + 1]);
			}
			// Four vertices at 20 bytes each make the 80 bytes.
			quad.contains(80, 20);
			quad.put(0, data.position(), this.scratchData);
			this.currentOptions = quad;
			this.currentListener = this.createVertexDecl(new PackedFormatSet[] {new PackedFormatSet(new TextureFormat[] {TextureFormat.RGB888, TextureFormat.LUMINANCE})});
		}
	}

	// The blend mode of the next 2D draw (BlendState's: 1 alpha blending, 2 additive, 3 none).
	final void setChannel(int channel) {
		// The mode goes into the shared blend state and is sent at once.
		this.blendState.mode = channel;
		this.applyBlendState();
	}

	// The colour mode of the next quad (1 its texture, 3 a glyph's alpha in the tint; the sink sets stage 0 by it).
	final void setPrimary(int mode) {
		this.primaryMode = mode;
	}

	// The tint of the next quad: the device's texture factor (its state is alphaRef, sent by applyAlphaRef).
	final void setSecondary(int color) {
		this.secondaryColor = color;
		// The tint is kept in alphaRef, and applyAlphaRef sends it to the device.
		this.alphaRef = color;
		this.applyAlphaRef();
	}

	final void selectUnit(int stage) {
		this.setTextureStage(stage);
	}

	final void bindBuffer(AudioSink texture) {
		this.bindTexture(texture);
	}

	// The texture matrix of the current stage.
	final void setTextureMatrix(Matrix matrix) {
		// Works on whichever stage setTextureStage last selected.
		this.stageMatrices[this.stage].set(matrix);
		this.applyTransforms();
	}

	// How the current stage's texture coordinates are transformed (Mode2.FIVE: by its 2D texture matrix).
	final void setMode(Mode2 mode) {
		this.texCoordModes[this.stage] = mode;
		this.applyTransforms();
	}

	// The colour and alpha operations of the current stage.
	final void setModes(Mode3 color, Mode3 alpha) {
		// Both tables change before either one is sent.
		this.colorArgs[this.stage] = color;
		this.alphaArgs[this.stage] = alpha;
		this.applyColorStage();
		this.applyAlphaStage();
	}

	// The colour (alpha) argument index of the current stage.
	final void setColorOp(int index, Level argument) {
		this.setTextureArgs(index, argument, false, false);
	}

	final void setAlphaOp(int index, Level argument) {
		this.setTextureArg(index, argument, false);
	}

	// Back to the state the 2D drawers start from: no texture matrices, plain modulate on stage 0.
	final void resetState() {
		// Last to first, so stage 0 is current at the end. The colour and alpha operations are not
		// touched.
		for (int i = this.textureStageCount - 1; i >= 0; i--) {
			this.setTextureStage(i);
			this.texCoordModes[i] = Mode2.ZERO;
			this.applyTransforms();
		}
	}

	// Takes a transform the 2D drawers build in their clip space (y down, depth -1 .. 1) on to the device's.
	final void bindProgram(Matrix matrix) {
		Matrix device = new Matrix();
		this.loadTransform(device);
		matrix.multiply(device);
	}

	final void setMatrices(Matrix world, Matrix view, Matrix projection) {
		this.setTransforms(world, view, projection);
	}

	final void setOption(int stream, RasterSource buffer) {
		this.setStreamSource(stream, buffer);
	}

	final void setListener(ChannelGroup declaration) {
		this.setVertexDecl(declaration);
	}

	final void draw(Shape shape, int start, int count) {
		this.drawPrimitive(shape, start, count);
	}

	final void commit() {
		this.flushState();
	}

	abstract boolean checkFormat(Object format, Object type);

	abstract boolean supportsFormat(Object format, Object type);

	abstract void present(int x, int y) throws DeviceException;

	abstract void drawPrimitive(Shape shape, int start, int count);

	abstract void drawIndexed(Shape shape, int minIndex, int numVertices, int startIndex, int primCount);

	abstract void applyColorStage();

	abstract void applyAlphaStage();

	abstract void setTextureArg(int index, Level level, boolean complement);

	abstract void setTextureArgs(int index, Level level, boolean alpha, boolean complement);

	abstract float getDepthBias();

	abstract Releasable createSurface(int width, int height);

	abstract PixelSource createTexture(Object format, int width, int height, int depth, boolean mipmap, byte[] texels);

	abstract AudioSink createIndexedBuffer(int width, int height, boolean mipmap, int[] pixels, int offset, int pitch);

	abstract AudioSink createDynamicBuffer(Object format, Object type, int width, int height);

	abstract AudioSink createFloatBuffer(Object format, int width, int height, boolean mipmap, float[] pixels, int offset, int pitch);

	abstract AudioSink createByteBuffer(Object format, int width, int height, boolean mipmap, byte[] pixels, int offset, int pitch);

	abstract IndexBuffer createVertexBuffer(boolean dynamic);

	abstract void setIndexBuffer(IndexBuffer buffer);

	abstract NodeSource createInstanceBuffer(int size, boolean mipmap, int[][] faces);

	abstract void setStreamSource(int stream, RasterSource buffer);

	abstract RasterSource createVertexStream(boolean dynamic);

	abstract void setVertexDecl(ChannelGroup declaration);

	abstract ChannelGroup createVertexDecl(PackedFormatSet[] streams);

	abstract void setAlphaTest(boolean enable);

	abstract void setAlphaRef(int value);

	abstract void setFillMode(int mode);

	abstract void onVisibilityChanged(boolean visible);

	abstract void onFrameEnd();

	abstract void applyBlendState();

	abstract FramebufferBase createStateBlock();

	abstract Object getAdapterInfo();

	abstract void applyViewportRect();

	abstract void setTransforms(Matrix world, Matrix view, Matrix projection);

	abstract void loadTransform(Matrix matrix);

	abstract void clearBuffers(int flags, int colour);

	abstract void applyDepthRange();

	abstract void applyDepthBias();

	abstract void applySceneAmbient();

	abstract void applyAmbient();

	abstract void applyPointLights();

	abstract void applyFog();

	abstract void applyTransforms();

	abstract void flushState();

	abstract void disableTexture();

	abstract void applyLights();

	abstract void applyLightEnables();

	abstract void applyLightDirections();

	abstract boolean supportsVertexShaders();

	abstract boolean supportsPixelShaders();

	abstract void applyCullMode();

	abstract void applyPointSprite();

	abstract void applyAntialias();

	abstract void applyFogEnable();

	abstract void applyAlphaRef();

	abstract TextureSource createRenderTarget(Object format, Object type, int width, int height);

	abstract int[] readRenderTarget(int x, int y, int width, int height);

	abstract void restoreState();

	abstract void waitForGpu();

	abstract Widget createSwapChain(java.awt.Canvas canvas, int width, int height);

	abstract void applyScissor();

	abstract InterpolatedValue interpolate(InterpolatedValue from, InterpolatedValue to, float t, InterpolatedValue out);

	abstract ProgramSlot loadShader(String name);

	// ---- world: what the terrain (TerrainTile, VertexBuffer, TerrainShadeMesh) draws with ----
	// The terrain's draw state: texture, texture matrix, fog and material vectors, the index range, and the draws
	// (Envelope2's setActive/setPitch/...); fixed function here (RenderStateSetter).
	Envelope2 terrainShader = new RenderStateSetter(this);
	// Whether materials tint the terrain (bindMaterial), and the offset added to a material's level.
	boolean materialEffects;
	float materialOffset;
	// The texture of untextured terrain (none: the vertex colours alone).
	AudioSink defaultTexture;
	// Fog: on when fogLevel > 0, from fogStart to fogEnd (eye distance), colour 0xRRGGBB.
	int fogLevel;
	int fogStart;
	int fogEnd;
	int fogColour;
	// The camera: its view matrix (the view transform, see projection) and its placement in the world (the
	// inverse: its translation is the eye position), set together by setView.
	Matrix cameraMatrix = this.projection;
	Matrix cameraTransform = new Matrix();
	// Scratch transform the flat terrain map builds its projection in (TerrainTile.drawRange).
	Transform projectionTransform = new Transform();
	// The memory vertex data is built in before it goes to the device.
	NativeHeap nativeHeap = new NativeHeap(1 << 28);
	// Water: simpleWater draws it unlit; else waterState (its reflection pass: program, uniforms, draw range)
	// with the reflection view matrix.
	boolean simpleWater;
	/**
	 * Untyped: readers cast it to the water holder classes, which are all one object.
	 */
	Object waterState;
	Matrix reflectionView = new Matrix();
	// How far the shadow grid is sheared by height (1/256 per unit), x and z.
	int shearX;
	int shearZ;
	// Milliseconds of animation (water).
	int clock;
	// The depth texture of the scene (none unless a pass made one).
	AudioSink depthTexture;
	// The material kinds the terrain draws with (bit n: kind n), asked for by VertexBuffer.
	int terrainKinds;

	// Before a terrain draw: no texture matrices left over from the 2D drawers.
	final void beginDraw() {
		// Resets the texture-coordinate modes on every stage, leaving stage 0 current.
		this.resetState();
	}

	// The projection the next draws use (sent with the view and the model matrix by the draw state's render).
	@Override
	final void setProjection(Matrix projection) {
		// Writes viewTransform, not projection, which holds the view matrix.
		this.viewTransform.set(projection);
	}

	// A copy of the projection in use (Camera's callers save it and set it back).
	@Override
	final Matrix getProjection() {
		// Returns a new Matrix on each call, never viewTransform itself.
		Matrix projection = new Matrix();
		projection.set(this.viewTransform);
		return projection;
	}

	// The camera: view is world to eye; cameraTransform gets eye to world.
	final void setView(Transform view) {
		// cameraMatrix is the projection field, so the view matrix is stored there.
		this.cameraMatrix.load(view);
		Transform eye = new Transform();
		eye.setInverse(view);
		this.cameraTransform.load(eye);
	}

	final AudioSink getDepthTexture() {
		return this.depthTexture;
	}

	final void prepare(int kind) {
		// Bits only accumulate, and nothing in this class clears them. kind must be 0..31, because
		// Java masks the shift to 5 bits and 32 sets bit 0.
		this.terrainKinds |= 1 << kind;
	}

	// A material's colour filter on texture stage stage (TerrainTile, with materialEffects on).
	final void bindMaterial(int stage, Object material) {
		throw new UnsupportedOperationException(); // the code does not show how a material filter is bound
	}
}
