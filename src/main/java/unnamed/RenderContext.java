package unnamed;

import jaggl.OpenGL;

// The OpenGL renderer: the context on an AWT canvas (GlContext, the same context under the name some files use, is
// its Window renderer side). It keeps what the GL files query: the capabilities read from the binding's extension
// string, the texture units and the textures bound on them, the stack of bound framebuffers over the canvas, and the
// memory held.
abstract class RenderContext extends Window {
	OpenGL gl;
	java.awt.Canvas canvas;
	long handle;
	int sampleCount;

	boolean supportsNonPowerOfTwo;
	boolean supportsRectangleTextures;
	boolean supportsFramebuffers;
	boolean supportsShaders;
	boolean blitSupported;
	boolean multisampleSupported;
	boolean cubeMapSupported;
	boolean vertexProgramsSupported;
	boolean useBuffers;
	boolean volumeTextures;
	// the blitter of volume textures, and the framebuffer it draws through
	ShaderBlitter blitter;
	FrameBuffer tempFramebuffer;
	int maxTextures;
	// the pixel type of int (ARGB) uploads: 8_8_8_8_REV on a little-endian machine, else 8_8_8_8
	int intPixelType;
	int textureMemory;
	int bufferMemory;

	boolean supportsVertexShaders;
	boolean supportsFragmentShaders;

	// the scene the passes draw: the sun's direction (towards the scene) and colour, the time in milliseconds, the
	// depth range, the camera and view matrices, the height of the clipping plane (Integer.MAX_VALUE: none), the fog
	// (environment: a ComponentHolder whose component is a ScaledComponent) and the environment cube map
	float[] lightDirection = { 0.0F, -1.0F, 0.0F };
	float lightRed = 1.0F;
	float lightGreen = 1.0F;
	float lightBlue = 1.0F;
	int clock;
	float nearClip = 50.0F;
	float farClip = 3584.0F;
	Matrix cameraMatrix = new Matrix();
	Matrix viewMatrix = new Matrix();
	Matrix textureMatrix = new Matrix();
	float[] matrixBuffer = new float[16];
	int planeHeight = Integer.MAX_VALUE;
	Object environment;
	NodeFactory environmentTexture;
	// a white texel, bound where a pass needs a texture but the material has none
	GpuTexture defaultTexture;
	NodeFactory defaultFactory;

	// the texture environment of each unit: its mode, combine functions and sources
	private int[] textureModes = new int[16];

	// the byte order of GL's 16-bit indices (the machine's), the scratch the terrain's index lists are written into, and
	// the 128 x 128 scratch of a coverage texture (TileMap, TileChunk)
	boolean bigEndian = java.nio.ByteOrder.nativeOrder() == java.nio.ByteOrder.BIG_ENDIAN;
	ByteReader indexBuffer = new ByteReader(1 << 20);
	byte[] pixelBuffer = new byte[128 * 128];

	// the native memory the buffers are made in (jaclib)
	jaclib.memory.heap.NativeHeap heap = new jaclib.memory.heap.NativeHeap(1 << 24);

	private GlIndexBuffer boundIndexBuffer;
	private FramebufferBase[] targets = new FramebufferBase[8];
	private int targetCount;
	private int activeUnit;
	private RenderState2[] boundTextures = new RenderState2[16];
	int drawOffsetX;
	int drawOffsetY;

	RenderContext(OpenGL gl, java.awt.Canvas canvas, long handle, SampleSource sampler, Object extension, int sampleCount) {
		super(sampler, extension, sampleCount, 0);
		this.gl = gl;
		this.canvas = canvas;
		this.handle = handle;
		this.sampleCount = sampleCount;
		// Set after super, so it replaces whatever the Window constructor left in lightIntensity.
		this.lightIntensity = 1.0F;
	}

	// Reads the capabilities and makes the canvas the current target.
	void setup() {
		// GL_EXTENSIONS (7939) and GL_VERSION (7938) need a context current on this thread. Every
		// capability below comes from these two strings.
		String extensions = OpenGL.glGetString(7939);
		String[] version = OpenGL.glGetString(7938).split("[. ]");
		// Splits on dots and spaces, so "2.1 Mesa" gives major 2. A version that does not start
		// with digits counts as 1.
		int major = version.length > 0 && version[0].matches("\\d+") ? Integer.parseInt(version[0]) : 1;
		// Non-power-of-two textures are core from GL 2.0, so the extension is only checked below
		// that version.
		this.supportsNonPowerOfTwo = major >= 2 || extensions.contains("GL_ARB_texture_non_power_of_two");
		this.supportsRectangleTextures = extensions.contains("GL_ARB_texture_rectangle");
		this.supportsFramebuffers = extensions.contains("GL_EXT_framebuffer_object");
		this.supportsShaders = extensions.contains("GL_ARB_shader_objects") && extensions.contains("GL_ARB_fragment_shader");
		this.blitSupported = extensions.contains("GL_EXT_framebuffer_blit");
		this.multisampleSupported = extensions.contains("GL_EXT_framebuffer_multisample");
		this.cubeMapSupported = extensions.contains("GL_ARB_texture_cube_map");
		this.vertexProgramsSupported = extensions.contains("GL_ARB_vertex_program");
		this.useBuffers = extensions.contains("GL_ARB_vertex_buffer_object");
		this.volumeTextures = extensions.contains("GL_EXT_texture3D");
		this.supportsVertexShaders = this.supportsShaders && extensions.contains("GL_ARB_vertex_shader");
		this.supportsFragmentShaders = this.supportsShaders;
		int[] values = new int[1];
		OpenGL.glGetIntegerv(34018, values, 0);
		// GL_MAX_TEXTURE_UNITS (34018). A zero or negative answer is counted as one unit.
		this.maxTextures = values[0] > 0 ? values[0] : 1;
		this.intPixelType = java.nio.ByteOrder.nativeOrder() == java.nio.ByteOrder.LITTLE_ENDIAN ? 33639 : 32821;
		// Capped at 16 because textureModes and boundTextures have 16 slots each.
		this.textureStageCount = Math.min(this.maxTextures, 16);
		// GL_MAX_LIGHTS (3377).
		OpenGL.glGetIntegerv(3377, values, 0);
		this.maxLights = values[0];
		registerTarget((byte) 0, this.canvas, createSwapChain(this.canvas, this.canvas.getWidth(), this.canvas.getHeight()));
		attachCanvas(this.canvas, 0);
		initState();
		// A 1 x 1 GL_TEXTURE_2D (3553). Its one texel is -1, which is all four channels at 255.
		this.defaultTexture = new GpuTexture(this, 3553, 1, 1, false, new int[] { -1 }, 0, 0, false);
		if (this.cubeMapSupported) {
			int[][] faces = new int[6][];
			for (int face = 0; face < 6; face++)
				faces[face] = new int[] { -1 };
			this.defaultFactory = new NodeFactory(this, ImageFormat.rgba, UsageFlags.unsignedByte, 1, false, faces);
		}
		// If nothing is recorded as bound on the active unit, this returns at once. Otherwise it
		// unbinds and disables that unit's target.
		bindTexture((RenderState2) null);
		if (this.supportsFramebuffers)
			this.tempFramebuffer = new FrameBuffer(this);
		this.blitter = new ShaderBlitter(this);
		ScaledComponent fog = new ScaledComponent();
		// A fog scale of 1, stored encoded with the factor its readers undo.
		fog.scale = 1 * 1607047389;
		this.environment = new ComponentHolder();
		((ComponentHolder) this.environment).component = fog;
		this.modes = new ModeDispatcher(this);
	}

	// --- formats: kind and channels of a pixel format (ImageFormat), kind and bytes of a data type (UsageFlags) ---

	static final int formatKind(Object format) {
		return ((ModelNode) ((TypedValue) format).value).child1 * -619335627;
	}

	static final int typeKind(Object dataType) {
		return ((ModelNode) ((TypedValue) dataType).value).distance * 1404084851;
	}

	static final int channelCount(Object format) {
		return ((SizeCounter) ((ComponentHolder) format).component).count * -1091202709;
	}

	static final int bytesPerValue(Object dataType) {
		return ((CounterHolder) ((TypedValue) dataType).payload).value * 964210701;
	}

	// The GL pixel format of a format: RGB, luminance-alpha, depth, alpha, the compressed kinds, RGBA, luminance.
	static final int getPixelFormat(Object format) {
		// The GL constants come from the standard. Kinds 7 and 8, and any kind not listed, throw
		// IllegalArgumentException.
		switch (formatKind(format)) {
		case 0: return 6407;
		case 1: return 6410;
		case 2: return 6402;
		case 3: return 6406;
		case 4: return 33777;
		case 5: return 33779;
		case 6: return 6408;
		case 9: return 6409;
		}
		throw new IllegalArgumentException();
	}

	// The GL internal format of a format stored as a data type: the plain format for bytes, the half and full float
	// forms for half floats (kind 3) and floats (kind 8), the depth sizes for depth.
	static final int getInternalFormat(Object format, Object dataType) {
		int kind = formatKind(format);
		int type = typeKind(dataType);
		// Depth stored as floats gives GL_DEPTH_COMPONENT32 (33191), 3 or more bytes give 24-bit
		// depth (33190), and else 16-bit depth (33189). A 2-byte depth value is stored with 16
		// bits.
		if (kind == 2)
			return type == 8 ? 33191 : bytesPerValue(dataType) >= 3 ? 33190 : 33189;
		if (type == 3 || type == 8) {
			// GL_RGBA16F (34842) and GL_RGBA32F (34836) are the bases. The offsets give RGB +1,
			// alpha +2, luminance +4 and luminance-alpha +5. Compressed formats fall through to
			// the plain pixel format.
			int base = type == 3 ? 34842 : 34836;
			switch (kind) {
			case 6: return base;
			case 0: return base + 1;
			case 3: return base + 2;
			case 9: return base + 4;
			case 1: return base + 5;
			}
		}
		return getPixelFormat(format);
	}

	// The GL data type of a data type.
	static final int getDataType(Object dataType) {
		// Half float 5131, unsigned short 5123, unsigned int 5125, float 5126. Any other kind is
		// unsigned byte (5121).
		switch (typeKind(dataType)) {
		case 3: return 5131;
		case 5: return 5123;
		case 6: return 5125;
		case 8: return 5126;
		}
		return 5121;
	}

	// The format helpers under the names other files use.
	static final int pixelFormat(Object format) {
		return getPixelFormat(format);
	}

	static final int internalFormat(Object format, Object dataType) {
		return getInternalFormat(format, dataType);
	}

	static final int getFormat(Object format, Object dataType) {
		return getInternalFormat(format, dataType);
	}

	static final int format(Object format) {
		return getPixelFormat(format);
	}

	static final int glFormat(Object format) {
		return getPixelFormat(format);
	}

	static final int glInternalFormat(Object format, Object dataType) {
		return getInternalFormat(format, dataType);
	}

	static final int glType(Object dataType) {
		return getDataType(dataType);
	}

	static final int format(Object format, Object dataType) {
		return getInternalFormat(format, dataType);
	}

	// --- textures ---

	final void setActiveTexture(int unit) {
		// The active unit is cached, so every unit change must go through here or later skips use
		// a stale unit.
		if (unit != this.activeUnit) {
			// GL_TEXTURE0 is 33984, so unit 2 selects GL_TEXTURE2.
			OpenGL.glActiveTexture(33984 + unit);
			this.activeUnit = unit;
		}
	}

	// The Window calls' stage is the texture unit.
	@Override
	void setTextureStage(int stage) {
		super.setTextureStage(stage);
		setActiveTexture(stage);
	}

	// The texture unit the texture calls work on; the other names hand on to it.
	final void setActiveTextureUnit(int unit) {
		setActiveTexture(unit);
	}

	final void selectStage(int unit) {
		setActiveTexture(unit);
	}

	final void selectTextureUnit(int unit) {
		setActiveTexture(unit);
	}

	// bindTexture under the names the passes and the Window renderer's textures use.
	final void bind(RenderState2 texture) {
		bindTexture(texture);
	}

	final void attach(RenderState2 texture) {
		bindTexture(texture);
	}

	// bindTexture under the names the passes use.
	final void setTexture(RenderState2 texture) {
		bindTexture(texture);
	}

	final void bindState(RenderState2 texture) {
		bindTexture(texture);
	}

	final void setState(RenderState2 texture) {
		bindTexture(texture);
	}

	final void bindFactory(NodeFactory texture) {
		bindTexture(texture);
	}

	final void setTextureSource(NodeFactory texture) {
		bindTexture(texture);
	}

	// The environment cube map of the scene (null: none).
	final NodeFactory getEnvironmentTexture() {
		return this.environmentTexture;
	}

	final NodeFactory getNodeFactory() {
		return this.environmentTexture;
	}

	final NodeFactory getTextureSource() {
		return this.environmentTexture;
	}

	// The combine functions of the current unit (GL_COMBINE): rgb and alpha (7681 replace, 8448 modulate, 260 add,
	// 34165 interpolate ...).
	final void setCombineFunc(int rgb, int alpha) {
		// Sets GL_TEXTURE_ENV_MODE to GL_COMBINE on every call, so the rgb and alpha functions
		// take effect even if the mode was changed elsewhere.
		OpenGL.glTexEnvi(8960, 8704, 34160);
		OpenGL.glTexEnvi(8960, 34161, rgb);
		OpenGL.glTexEnvi(8960, 34162, alpha);
	}

	final void setTextureCombine(int rgb, int alpha) {
		setCombineFunc(rgb, alpha);
	}

	final void setCombineFunctions(int rgb, int alpha) {
		setCombineFunc(rgb, alpha);
	}

	final void setCombineModes(int rgb, int alpha) {
		setCombineFunc(rgb, alpha);
	}

	// Source index of the current unit's colour: source (5890 texture, 34166 constant, 34167 primary colour,
	// 34168 previous) and operand (768 colour, 769 one minus colour, 770 alpha, 771 one minus alpha).
	final void setSource(int index, int source, int operand) {
		// SOURCE0_RGB (34176) and OPERAND0_RGB (34192). An index of 0 to 2 picks source 0 to 2.
		OpenGL.glTexEnvi(8960, 34176 + index, source);
		OpenGL.glTexEnvi(8960, 34192 + index, operand);
	}

	final void setRgbSource(int index, int source, int operand) {
		setSource(index, source, operand);
	}

	final void setColorSource(int index, int source, int operand) {
		setSource(index, source, operand);
	}

	final void setCombineSource(int index, int source, int operand) {
		setSource(index, source, operand);
	}

	// Source index of the current unit's alpha.
	final void setCombine(int index, int source, int operand) {
		// SOURCE0_ALPHA (34184) and OPERAND0_ALPHA (34200). An index of 0 to 2 picks source 0 to
		// 2.
		OpenGL.glTexEnvi(8960, 34184 + index, source);
		OpenGL.glTexEnvi(8960, 34200 + index, operand);
	}

	final void setAlphaSource(int index, int source, int operand) {
		setCombine(index, source, operand);
	}

	// How the current unit's texture meets the colour before it: 1 replaces it, 2 adds to it, 3 blends by the
	// texture's alpha, else (0) modulates it.
	final void setTextureMode(int mode) {
		// The mode is recorded per unit, and a mode equal to the recorded one sends nothing. Every
		// unit starts recorded as 0, so a first call with 0 sends nothing.
		if (this.textureModes[this.activeUnit] == mode)
			return;
		this.textureModes[this.activeUnit] = mode;
		switch (mode) {
		case 1:
			setCombineFunc(7681, 7681);
			break;
		case 2:
			setCombineFunc(260, 8448);
			break;
		case 3:
			setCombineFunc(34165, 8448);
			// Interpolate weighs source 0 against source 1 by source 2, which is set here to the
			// texture's alpha. Sources 0 and 1 stay as they were last set.
			setSource(2, 5890, 770);
			break;
		default:
			setCombineFunc(8448, 8448);
		}
	}

	final void setTextureFunction(int mode) {
		setTextureMode(mode);
	}

	final void setTextureCombineMode(int mode) {
		setTextureMode(mode);
	}

	final void setUnit(int mode) {
		setTextureMode(mode);
	}

	// The constant colour (ARGB) of the current unit's texture environment.
	final void setTextureEnvColor(int colour) {
		// matrixBuffer is used as scratch, so its first four floats are overwritten. ARGB
		// 0x80FF0000 becomes 1, 0, 0, about 0.5.
		this.matrixBuffer[0] = (colour >> 16 & 0xff) / 255.0F;
		this.matrixBuffer[1] = (colour >> 8 & 0xff) / 255.0F;
		this.matrixBuffer[2] = (colour & 0xff) / 255.0F;
		// The unsigned shift keeps an alpha of 255 positive: 0xFF000000 >>> 24 is 255, not -1.
		this.matrixBuffer[3] = (colour >>> 24) / 255.0F;
		OpenGL.glTexEnvfv(8960, 8705, this.matrixBuffer, 0);
	}

	final void setConstantColor(int colour) {
		setTextureEnvColor(colour);
	}

	final void bindTexture(RenderState2 texture) {
		RenderState2 bound = this.boundTextures[this.activeUnit];
		// The bound texture is cached per unit. Binding the same object again sends nothing.
		if (bound == texture)
			return;
		if (texture == null) {
			// Only reached with something bound, because null == null returned above. The old
			// target is unbound and disabled.
			OpenGL.glBindTexture(bound.target, 0);
			OpenGL.glDisable(bound.target);
		} else {
			// Each target has its own enable flag. A change of target swaps the flags, while the
			// same target only rebinds.
			if (bound == null || bound.target != texture.target) {
				if (bound != null)
					OpenGL.glDisable(bound.target);
				OpenGL.glEnable(texture.target);
			}
			OpenGL.glBindTexture(texture.target, texture.id);
		}
		this.boundTextures[this.activeUnit] = texture;
	}

	/**
	 * Synchronized because textureMemory is also changed by the other release methods. byteSize
	 * must equal what was counted when the texture was made.
	 */
	final synchronized void releaseTexture(int id, int byteSize) {
		OpenGL.glDeleteTextures(1, new int[] { id }, 0);
		this.textureMemory -= byteSize;
		for (int unit = 0; unit < this.boundTextures.length; unit++)
			if (this.boundTextures[unit] != null && this.boundTextures[unit].id == 0)
				this.boundTextures[unit] = null;
	}

	// --- targets: the framebuffers bound over the canvas surface ---

	// What is drawn into now: the bound framebuffer, else the canvas.
	final Display getDisplay(int guard) {
		FramebufferBase frame = currentTarget(guard);
		return frame != null ? frame : this.currentTarget;
	}

	// The viewport follows the current target's size; with a draw offset the scene spans the canvas, moved by it.
	final void onBind() {
		if (currentTarget(-1244072435) != null)
			applyTarget();
		else
			close();
	}

	// Where the scene lands on the targets bound from now on (TileRenderer draws the part of the canvas its tile
	// covers into the tile's framebuffer), and a projection in pixels of what is drawn, y down.
	final void setDrawOffset(int x, int y) {
		this.drawOffsetX = x;
		this.drawOffsetY = y;
		onBind();
		// With an offset, the projection spans the canvas rather than the bound framebuffer.
		Display target = x != 0 || y != 0 ? this.currentTarget : getDisplay(-1244072435);
		OpenGL.glMatrixMode(5889);
		OpenGL.glLoadIdentity();
		// GL_PROJECTION (5889), then GL_MODELVIEW (5888). A top of 0 and a bottom of the height
		// put pixel 0, 0 at the top left with y growing down.
		OpenGL.glOrtho(0.0D, target.getWidth(), target.getHeight(), 0.0D, -1.0D, 1.0D);
		OpenGL.glMatrixMode(5888);
		OpenGL.glLoadIdentity();
	}

	// Back to drawing on the whole current target in its pixels.
	final void resetProjection() {
		setDrawOffset(0, 0);
	}

	// The current target under the name TileRenderer uses.
	final Display getTarget(int guard) {
		return getDisplay(guard);
	}

	// setTextureMode under the name TileMap uses.
	final void setCombineMode(int mode) {
		setTextureMode(mode);
	}

	// A buffer of the given data in GL (type: 5123, 16-bit indices): an index buffer the draws below read.
	final ByteSource createBuffer(int type, byte[] data, int length, boolean dynamic) {
		return new GlIndexBuffer(this, type, data, length, dynamic);
	}

	// Draws count indices from offset of indices (a GL buffer, available() its name, or memory at position()) as
	// primitives of mode, on the vertex arrays bound.
	final void drawIndexed(ByteSource indices, int mode, int offset, int count) {
		// Binds GL_ELEMENT_ARRAY_BUFFER (34963) directly, bypassing bindIndexBuffer. Its cache is
		// cleared so the next bindIndexBuffer binds again.
		OpenGL.glBindBufferARB(34963, indices.available());
		this.boundIndexBuffer = null;
		// The indices are unsigned shorts of 2 bytes, so an offset of 10 starts 20 bytes in.
		OpenGL.glDrawElements(mode, count, 5123, indices.position() + offset * 2L);
	}

	// Depth: 0 off, else tested (less or equal) and written.
	final void setDepthMode(int mode) {
		if (mode == 0) {
			// GL_DEPTH_TEST (2929). 515 is GL_LEQUAL.
			OpenGL.glDisable(2929);
		} else {
			OpenGL.glEnable(2929);
			OpenGL.glDepthFunc(515);
			OpenGL.glDepthMask(true);
		}
	}

	final void setDepthTest(boolean enabled) {
		if (enabled)
			OpenGL.glEnable(2929);
		else
			OpenGL.glDisable(2929);
	}

	// Blending: 0 none, 1 alpha, 2 additive, below 0 the target darkened by the source (TileMap's shadows), else
	// premultiplied alpha.
	final void setBlendMode(int mode) {
		if (mode == 0) {
			OpenGL.glDisable(3042);
			return;
		}
		OpenGL.glEnable(3042);
		// GL_ZERO with ONE_MINUS_SRC_COLOR leaves the target times one minus the source. 770/771
		// is alpha blending, 770/1 is additive and 1/771 is premultiplied.
		if (mode < 0)
			OpenGL.glBlendFunc(0, 769);
		else if (mode == 1)
			OpenGL.glBlendFunc(770, 771);
		else if (mode == 2)
			OpenGL.glBlendFunc(770, 1);
		else
			OpenGL.glBlendFunc(1, 771);
	}

	// The state calls above go to GL as they are made: nothing waits to be sent.
	@Override
	final void flushState() {
	}

	// bindFramebuffer and unbindFramebuffer under the names TileRenderer uses.
	final void bindFrameBuffer(int guard, FramebufferBase framebuffer) {
		bindFramebuffer(guard, framebuffer);
	}

	final void releaseFrameBuffer(int guard, FramebufferBase framebuffer) {
		unbindFramebuffer(guard, framebuffer);
	}

	final void refreshTarget() {
		if (currentTarget(-1244072435) != null)
			resetTarget();
		else
			handleFocused();
	}

	final void bindFramebuffer(int guard, FramebufferBase framebuffer) {
		// Up to 8 framebuffers nest. A ninth bind throws IllegalStateException.
		if (this.targetCount == this.targets.length)
			throw new IllegalStateException();
		this.targets[this.targetCount++] = framebuffer;
		setFrameTarget(framebuffer);
	}

	final void unbindFramebuffer(int guard, FramebufferBase framebuffer) {
		// Framebuffers must be released in the reverse order of binding. Releasing any framebuffer
		// but the top one, or releasing when none is bound, throws.
		if (this.targetCount == 0 || this.targets[this.targetCount - 1] != framebuffer)
			throw new IllegalStateException();
		this.targets[--this.targetCount] = null;
		// The framebuffer below becomes current again. With none left, null hands drawing back to
		// the canvas.
		setFrameTarget(this.targetCount > 0 ? this.targets[this.targetCount - 1] : null);
	}

	final synchronized void deleteFramebuffer(int id) {
		OpenGL.glDeleteFramebuffersEXT(1, new int[] { id }, 0);
	}

	/**
	 * Renderbuffer memory is counted in textureMemory, so it is taken off there.
	 */
	final synchronized void releaseHandle(int renderbuffer, int byteSize) {
		OpenGL.glDeleteRenderbuffersEXT(1, new int[] { renderbuffer }, 0);
		this.textureMemory -= byteSize;
	}

	final synchronized void releaseShader(long shader) {
		// The cast keeps the low 32 bits, and GL's object names are ints.
		OpenGL.glDeleteShader((int) shader);
	}

	final synchronized void releaseProgram(long program) {
		OpenGL.glDeleteProgram((int) program);
	}

	final synchronized void deleteProgram(int program) {
		OpenGL.glDeleteProgramARB(program);
	}

	// --- buffers ---

	final void bindIndexBuffer(GlIndexBuffer buffer) {
		if (buffer != this.boundIndexBuffer) {
			// null binds name 0, which takes indices from memory.
			OpenGL.glBindBufferARB(34963, buffer == null ? 0 : buffer.id);
			this.boundIndexBuffer = buffer;
		}
	}

	// The pool a released buffer goes back to (BufferBase.pool): its GL memory is given back at once.
	final void free(GlBuffer2 buffer) {
		// Nothing is pooled. The GL memory is freed on every release.
		buffer.delete();
	}

	final synchronized void deleteBuffer(int id, int byteSize) {
		OpenGL.glDeleteBuffersARB(1, new int[] { id }, 0);
		this.bufferMemory -= byteSize;
		// GL may reuse a deleted name, so the cache is cleared to force the next bind of that id
		// to reach GL.
		if (this.boundIndexBuffer != null && this.boundIndexBuffer.id == id)
			this.boundIndexBuffer = null;
	}

	// The state of 2D drawing (text, sprites): unit 0, alpha blending, no depth test, a projection of the current
	// target in pixels (y down) and an identity model-view that the drawers translate.
	final void prepareState() {
		// Unit 0 first, so the 2D drawers' textures bind there.
		setActiveTexture(0);
		OpenGL.glDisable(2929);
		OpenGL.glEnable(3042);
		OpenGL.glBlendFunc(770, 771);
		Display target = getDisplay(-1244072435);
		OpenGL.glMatrixMode(5889);
		OpenGL.glLoadIdentity();
		OpenGL.glOrtho(0.0D, target.getWidth(), target.getHeight(), 0.0D, -1.0D, 1.0D);
		OpenGL.glMatrixMode(5888);
		OpenGL.glLoadIdentity();
	}

	// --- gl2: the passes ModeDispatcher switches between (ActiveComponent, StandardPass) ---

	// the switch between the passes (ModeDispatcher, made when the context starts: setup)
	ModeDispatcher modes;

	// Makes the context current on its canvas (true: ActiveComponent's pass draws on it) or lets it go (false).
	final void setActive(boolean active) {
		// Handle 0 releases the context from the canvas.
		this.gl.setSurface(active ? this.handle : 0L);
	}

	// setTextureMode under the name ActiveComponent uses.
	final void setMode(int mode) {
		setTextureMode(mode);
	}

	// Whether the passes of three texture units (StandardPass: the material and the two animated layers) can run.
	final boolean isAdvanced() {
		// Below three units, StandardPass's material and its two layers can't all be bound at
		// once.
		return this.maxTextures >= 3;
	}

	// --- gl2: the meshes of a level (MeshBuffer, LightingMesh) ---

	// the textures of materials (TextureCache2, made by GlContext)
	TextureCache2 textures;
	// whether a mesh brings its own environment (MeshBuffer binds it before it draws)
	boolean environmentMapping;

	// The environment the passes read (ClipPlanePass): the height of the clipping plane (Integer.MAX_VALUE: none) and
	// the fog (a ComponentHolder whose component is a ScaledComponent).
	final void bindEnvironment(int planeHeight, Object environment) {
		this.planeHeight = planeHeight;
		this.environment = environment;
	}

	// The material a mesh draws with: its texture on unit 0 (-1 or none loaded: the white texel), blended by alpha or
	// added.
	final void setMaterial(int material, boolean blended, boolean additive) {
		setActiveTexture(0);
		// Material -1, no texture cache, or a material not loaded all draw with the white texel.
		GpuTexture texture = material == -1 || this.textures == null ? null : this.textures.get(material);
		bindTexture(texture != null ? texture : this.defaultTexture);
		// additive wins when both flags are set.
		setBlendMode(additive ? 2 : blended ? 1 : 0);
	}

	// The colour of what is drawn without a colour array (ARGB).
	final void setColor(int colour) {
		// The byte casts keep the low 8 bits. 0xFF336699 gives red 0x33, green 0x66, blue 0x99 and
		// alpha 0xFF.
		OpenGL.glColor4ub((byte) (colour >> 16), (byte) (colour >> 8), (byte) colour, (byte) (colour >>> 24));
	}

	// The vertex arrays the draws read: positions, normals, colours and texture coordinates (null: none). A slot
	// names its buffer (capacity(): the GL buffer, 0 for memory at getOffset(); available(): the stride), the data
	// type (spriteId), the values a vertex (layer) and the offset in a vertex (alpha).
	final void setVertexFormats(SpriteSlot positions, SpriteSlot normals, SpriteSlot colours, SpriteSlot texCoords) {
		if (positions != null) {
			// The vertex, normal, colour and texture-coordinate arrays are 32884, 32885, 32886 and
			// 32888. A missing slot disables its array.
			OpenGL.glEnableClientState(32884);
			// GL_ARRAY_BUFFER (34962). A buffer name of 0 makes the pointer below an address in
			// memory instead of an offset into a buffer.
			OpenGL.glBindBufferARB(34962, positions.owner.capacity());
			OpenGL.glVertexPointer(positions.layer, positions.spriteId, positions.owner.available(), positions.owner.getOffset() + positions.alpha);
		} else
			OpenGL.glDisableClientState(32884);
		if (normals != null) {
			OpenGL.glEnableClientState(32885);
			OpenGL.glBindBufferARB(34962, normals.owner.capacity());
			OpenGL.glNormalPointer(normals.spriteId, normals.owner.available(), normals.owner.getOffset() + normals.alpha);
		} else
			OpenGL.glDisableClientState(32885);
		if (colours != null) {
			OpenGL.glEnableClientState(32886);
			OpenGL.glBindBufferARB(34962, colours.owner.capacity());
			OpenGL.glColorPointer(colours.layer, colours.spriteId, colours.owner.available(), colours.owner.getOffset() + colours.alpha);
		} else
			OpenGL.glDisableClientState(32886);
		if (texCoords != null) {
			OpenGL.glEnableClientState(32888);
			OpenGL.glBindBufferARB(34962, texCoords.owner.capacity());
			OpenGL.glTexCoordPointer(texCoords.layer, texCoords.spriteId, texCoords.owner.available(), texCoords.owner.getOffset() + texCoords.alpha);
		} else
			OpenGL.glDisableClientState(32888);
	}

	// setVertexFormats under the name MeshBuffer uses.
	final void bindArrays(SpriteSlot positions, SpriteSlot normals, SpriteSlot colours, SpriteSlot texCoords) {
		setVertexFormats(positions, normals, colours, texCoords);
	}

	// drawIndexed under the name the meshes use.
	final void drawElements(ByteSource indices, int mode, int offset, int count) {
		drawIndexed(indices, mode, offset, count);
	}

	// An index buffer of the given data (createBuffer under the name LightingMesh uses).
	final ByteSource createIndexBuffer(int type, byte[] data, int length, boolean dynamic) {
		return createBuffer(type, data, length, dynamic);
	}

	// A vertex array of stride bytes a vertex: a GL buffer where the context has them, else memory.
	final ChunkWriter createVertexBuffer(int stride, byte[] data, int length, boolean dynamic) {
		// Without vertex buffer objects the data stays in memory, and the dynamic flag is not
		// passed on.
		if (this.useBuffers)
			return new VertexBuffer2(this, stride, data, length, dynamic);
		return new VertexBuffer4(this, stride, data, length);
	}

	// The same from memory (MeshBuffer lets the memory go when it went into a GL buffer).
	final ChunkWriter createArrayBuffer(int stride, jaclib.memory.heap.NativeHeapBuffer data, int length, boolean dynamic) {
		if (this.useBuffers)
			return new VertexBuffer2(this, stride, data, length, dynamic);
		return new VertexBuffer4(this, stride, data);
	}

	// Clears what flags name (1 colour, 2 depth) of the current target; colour is ARGB.
	@Override
	final void clearBuffers(int flags, int colour) {
		// The unsigned shift keeps an alpha of 255 as 1.0 rather than a negative value.
		OpenGL.glClearColor((colour >> 16 & 0xff) / 255.0F, (colour >> 8 & 0xff) / 255.0F, (colour & 0xff) / 255.0F, (colour >>> 24) / 255.0F);
		// COLOR_BUFFER_BIT is 16384 and DEPTH_BUFFER_BIT is 256. Flags 3 clear both, and flags 0
		// clear nothing.
		OpenGL.glClear(((flags & 1) != 0 ? 16384 : 0) | ((flags & 2) != 0 ? 256 : 0));
	}
}
