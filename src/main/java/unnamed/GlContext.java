package unnamed;

import jaggl.OpenGL;

import java.awt.Canvas;

// The GL context under the name GlContextFactory and the GlContext files use: RenderContext (the one context) as the
// Window renderer. Window's state (kept in Direct3D 9's terms: its render-state numbers, stage operations and
// arguments, vertex element kinds) goes to GL here.
final class GlContext extends RenderContext {
	// the program of the Window renderer's shaders in use (ShaderProgram2 and ShaderProgramManager)
	ShaderProgram2 currentProgram;
	// texture units the shaders bind to (ShaderProgram2)
	int textureUnitCount;
	// the vertex streams and their layout, the index buffer
	private VertexBuffer5[] streams = new VertexBuffer5[16];
	private ChannelGroup vertexLayout;
	private IndexBuffer2 indexBuffer;
	// the world transform last set (loadTransform gives it back)
	private Matrix transform = new Matrix();
	private float[] values = new float[16];

	GlContext(OpenGL gl, Canvas canvas, long handle, SampleSource sampler, Object extension, int sampleCount) {
		super(gl, canvas, handle, sampler, extension, sampleCount);
	}

	// the Window side's white texel (ShaderProgram2 binds it where a sampler has no texture)
	GlTexture2D defaultTexture;

	@Override
	void setup() {
		super.setup();
		// The unit count comes from the context's maxTextures, and the shaders bind at most this
		// many.
		this.textureUnitCount = this.maxTextures;
		this.textures = new TextureCache2(this, this.sampleSource);
		// A 1x1 texture whose pixel is -1 has every bit set, so sampling it gives full white at
		// full alpha.
		this.defaultTexture = new GlTexture2D(this, 1, 1, false, new int[] { -1 }, 0, 0);
		// setup ends with no texture bound.
		bindTexture((RenderState2) null);
	}

	// The bytes of the shader source file name (the setting shader.dir names the folder).
	final byte[] loadShaderSource(String name) {
		return loadBytes("", name);
	}

	// --- formats ---

	// Whether a texture of format and type can be made: the compressed kinds, float and half float types and depth
	// ask for their extensions.
	@Override
	final boolean checkFormat(Object format, Object type) {
		// Asks GL for its extension string on every call, so it needs a current context.
		String extensions = OpenGL.glGetString(7939);
		int kind = formatKind(format);
		int typeKind = typeKind(type);
		// Format kinds are tested before type kinds, so a compressed or depth format never looks
		// at the type.
		if (kind == 4 || kind == 5)
			return extensions.contains("GL_EXT_texture_compression_s3tc");
		if (kind == 2)
			return extensions.contains("GL_ARB_depth_texture");
		if (typeKind == 3 || typeKind == 8)
			return extensions.contains("GL_ARB_texture_float");
		return true;
	}

	// Whether it can be drawn into as well.
	@Override
	final boolean supportsFormat(Object format, Object type) {
		// Compressed kinds can be sampled but never drawn into, and framebuffers must be supported
		// as well.
		return this.supportsFramebuffers && checkFormat(format, type) && formatKind(format) != 4 && formatKind(format) != 5;
	}

	// --- frames ---

	@Override
	final void present(int x, int y) throws DeviceException {
		// The listener hears of the frame only after the flip.
		this.target.flip();
		if (this.renderListener != null)
			this.renderListener.onPresent((byte) 39);
	}

	@Override
	final void onVisibilityChanged(boolean visible) {
		// GL keeps its surfaces while the canvas is hidden: nothing to let go of or make again
	}

	@Override
	final void onFrameEnd() {
		// GL draws as it is called: nothing waits for the end of the frame
	}

	@Override
	final void waitForGpu() {
		OpenGL.glFinish();
	}

	@Override
	final Object getAdapterInfo() {
		// Only the renderer and vendor strings come from GL; the other arguments are fixed.
		return AdapterInfos.create(0, new Attribute(), 2, OpenGL.glGetString(7937), OpenGL.glGetString(7936), 115, 0L);
	}

	@Override
	final Widget createSwapChain(Canvas canvas, int width, int height) {
		return new GlCanvasContext(this, canvas);
	}

	@Override
	final FramebufferBase createStateBlock() {
		return new Framebuffer(this);
	}

	@Override
	final Releasable createSurface(int width, int height) {
		// A depth renderbuffer, the kind attachDepth takes.
		return new RenderBuffer(this, ImageFormat.DEPTH, UsageFlags.DEPTH_USAGE, width, height);
	}

	@Override
	final int[] readRenderTarget(int x, int y, int width, int height) {
		int[] pixels = new int[width * height];
		int[] rows = new int[width * height];
		// GL's y counts up from the bottom. Example: display height 600, y 0 and height 100 read
		// from GL row 500.
		OpenGL.glReadPixelsi(x, getDisplay(-1244072435).getHeight() - y - height, width, height, 32993, this.intPixelType, rows, 0);
		// GL's rows run bottom-up
		for (int row = 0; row < height; row++)
			System.arraycopy(rows, (height - 1 - row) * width, pixels, row * width, width);
		return pixels;
	}

	@Override
	final InterpolatedValue interpolate(InterpolatedValue from, InterpolatedValue to, float t, InterpolatedValue out) {
		// No blending: before 0.5 it gives from, otherwise to.
		return t < 0.5F ? from : to;
	}

	@Override
	final ProgramSlot loadShader(String name) {
		byte[] bytes = loadShaderSource(name);
		// null when the source cannot be loaded, so callers must check for it.
		if (bytes == null)
			return null;
		return new ShaderProgramManager(this, parseShader(bytes));
	}

	@Override
	final boolean supportsVertexShaders() {
		return this.supportsVertexShaders;
	}

	@Override
	final boolean supportsPixelShaders() {
		return this.supportsFragmentShaders;
	}

	// --- textures: a 2D texture, or a rectangle one where the context takes no other sizes ---

	private final boolean rectangle(int width, int height, boolean mipmap) {
		// Example: 640x480 without mipmaps gives a rectangle texture; 256x256, or any mipmapped
		// size, stays 2D.
		return !this.supportsNonPowerOfTwo && this.supportsRectangleTextures && !mipmap
				&& !(MathUtil.isPowerOfTwo((byte) 0, width) && MathUtil.isPowerOfTwo((byte) 0, height));
	}

	@Override
	final AudioSink createIndexedBuffer(int width, int height, boolean mipmap, int[] pixels, int offset, int pitch) {
		if (rectangle(width, height, mipmap))
			return new RectTexture(this, width, height, pixels, offset, pitch);
		return new GlTexture2D(this, width, height, mipmap, pixels, offset, pitch);
	}

	@Override
	final AudioSink createDynamicBuffer(Object format, Object type, int width, int height) {
		return createRenderTarget(format, type, width, height);
	}

	@Override
	final AudioSink createFloatBuffer(Object format, int width, int height, boolean mipmap, float[] pixels, int offset, int pitch) {
		if (rectangle(width, height, mipmap))
			return new RectTexture(this, format, width, height, pixels, offset, pitch);
		return new GlTexture2D(this, format, width, height, mipmap, pixels, offset, pitch);
	}

	@Override
	final AudioSink createByteBuffer(Object format, int width, int height, boolean mipmap, byte[] pixels, int offset, int pitch) {
		if (rectangle(width, height, mipmap))
			return new RectTexture(this, format, width, height, pixels, offset, pitch);
		return new GlTexture2D(this, format, width, height, mipmap, pixels, offset, pitch);
	}

	@Override
	final TextureSource createRenderTarget(Object format, Object type, int width, int height) {
		if (rectangle(width, height, false))
			return new RectTexture(this, format, type, width, height);
		return new GlTexture2D(this, format, type, width, height);
	}

	@Override
	final PixelSource createTexture(Object format, int width, int height, int depth, boolean mipmap, byte[] texels) {
		return new Texture3D2(this, format, width, height, depth, mipmap, texels);
	}

	@Override
	final NodeSource createInstanceBuffer(int size, boolean mipmap, int[][] faces) {
		return new CubeMapTexture(this, size, mipmap, faces);
	}

	@Override
	final void disableTexture() {
		// Both stages are sent again after the unbind, but they only take effect inside a scene.
		bindTexture((RenderState2) null);
		applyAlphaStage();
		applyColorStage();
	}

	// --- texture stages: Window's operations (Mode3: 0 select, 1 modulate, 2 blend, 3 add, 4 subtract) and
	// arguments (Level: 0 constant, 1 vertex colour, 2 texture, 3 the stage before) as GL's combiner ---

	private static final int combineFunction(Mode3 operation) {
		switch (operation.value) {
		case 0: return 7681;
		case 1: return 8448;
		case 2: return 34165;
		case 3: return 260;
		case 4: return 34023;
		}
		// An operation outside 0 to 4 throws rather than falling back to a default.
		throw new IllegalArgumentException();
	}

	private static final int combineSource(Level argument) {
		switch (argument.value) {
		case 0: return 34166;
		case 1: return 34167;
		case 2: return 5890;
		case 3: return 34168;
		}
		throw new IllegalArgumentException();
	}

	@Override
	final void applyColorStage() {
		if (this.inScene) {
			// Puts the unit in combine mode on every call, since the combine settings only apply
			// in that mode.
			OpenGL.glTexEnvi(8960, 8704, 34160);
			// The operation comes from colorArgs for the current stage; alphaArgs supplies the
			// alpha one below.
			OpenGL.glTexEnvi(8960, 34161, combineFunction(this.colorArgs[this.stage]));
		}
	}

	@Override
	final void applyAlphaStage() {
		if (this.inScene) {
			OpenGL.glTexEnvi(8960, 8704, 34160);
			OpenGL.glTexEnvi(8960, 34162, combineFunction(this.alphaArgs[this.stage]));
		}
	}

	@Override
	final void setTextureArg(int index, Level level, boolean complement) {
		if (this.inScene)
			setCombine(index, combineSource(level), complement ? 771 : 770);
	}

	@Override
	final void setTextureArgs(int index, Level level, boolean alpha, boolean complement) {
		if (this.inScene)
			setSource(index, combineSource(level), alpha ? (complement ? 771 : 770) : (complement ? 769 : 768));
	}

	// The stage's texture coordinates through its matrix (Mode2.FIVE: the 2D part of it), else as they are.
	@Override
	final void applyTransforms() {
		// Unlike the stage calls, this is not limited to a scene; it ends back in modelview, so
		// later matrix calls go there.
		OpenGL.glMatrixMode(5890);
		if (this.texCoordModes[this.stage] == Mode2.ZERO)
			OpenGL.glLoadIdentity();
		else if (this.texCoordModes[this.stage] == Mode2.FIVE)
			OpenGL.glLoadMatrixf(this.stageMatrices[this.stage].toAffineArray(this.values), 0);
		else
			OpenGL.glLoadMatrixf(this.stageMatrices[this.stage].toArray(this.values), 0);
		OpenGL.glMatrixMode(5888);
	}

	// The constant colour of every stage (ARGB).
	@Override
	final void applyAlphaRef() {
		if (this.inScene) {
			// The active unit is saved and restored, so looping over every stage leaves the
			// current one selected.
			int stage = this.stage;
			for (int i = 0; i < this.textureStageCount; i++) {
				setActiveTexture(i);
				setTextureEnvColor(this.alphaRef);
			}
			setActiveTexture(stage);
		}
	}

	// --- render states, as Window keeps them in Direct3D 9's numbering ---

	private static final void enable(int capability, boolean enabled) {
		if (enabled)
			OpenGL.glEnable(capability);
		else
			OpenGL.glDisable(capability);
	}

	// multisampling
	@Override
	final void setAlphaTest(boolean enable) {
		enable(32925, enable);
	}

	// the colour channels written (1 red, 2 green, 4 blue, 8 alpha)
	@Override
	final void setAlphaRef(int value) {
		// Example: 0x7 writes red, green and blue but leaves alpha unchanged.
		OpenGL.glColorMask((value & 1) != 0, (value & 2) != 0, (value & 4) != 0, (value & 8) != 0);
	}

	@Override
	final void setFillMode(int mode) {
		// With bit 2 set both faces are drawn as outlines; otherwise they are filled.
		OpenGL.glPolygonMode(1032, (mode & 2) != 0 ? 6913 : 6914);
	}

	// blend factors of colour (0 multiply-add, 1 alpha, 2 add, 3 none) and alpha (0 none, 1 source, 2 add)
	@Override
	final void applyBlendState() {
		int source = 1, destination = 0;
		// A mode outside 0 to 3 keeps source one and destination zero, which is a plain replace.
		switch (this.blendState.mode) {
		case 0: source = 774; destination = 1; break;
		case 1: source = 770; destination = 771; break;
		case 2: source = 1; destination = 1; break;
		case 3: source = 1; destination = 0; break;
		}
		int alphaSource = 0, alphaDestination = 0;
		// Any other separate mode leaves both alpha factors zero, so the alpha written is 0.
		if (this.separateBlendMode == 1)
			alphaSource = 1;
		else if (this.separateBlendMode == 2)
			alphaSource = alphaDestination = 1;
		OpenGL.glBlendFuncSeparate(source, destination, alphaSource, alphaDestination);
	}

	// blending on or off
	@Override
	final void applyDepthBias() {
		enable(3042, this.depthBias);
	}

	@Override
	final float getDepthBias() {
		// Always 0: no depth bias is applied here.
		return 0.0F;
	}

	// fog: starts at zBias, ends at zRange (less the depth offset, not below minZBias), colour zFunc (ARGB)
	@Override
	final void applyDepthRange() {
		// Updated even outside a scene; only the GL calls wait for one. Example: zNear 50, zFar
		// 3050, depthOffset 1000 and minZBias 500 give end 3000 and start 2000.
		this.zRange = this.zFar - this.zNear;
		if ((this.zBias = this.zRange - this.depthOffset) < this.minZBias)
			this.zBias = this.minZBias;
		if (this.inScene) {
			OpenGL.glFogi(2917, 9729);
			OpenGL.glFogf(2915, this.zBias);
			OpenGL.glFogf(2916, this.zRange);
			// The ARGB in zFunc becomes GL's RGBA order, with alpha taken from the top byte.
			this.values[0] = (this.zFunc >> 16 & 0xff) / 255.0F;
			this.values[1] = (this.zFunc >> 8 & 0xff) / 255.0F;
			this.values[2] = (this.zFunc & 0xff) / 255.0F;
			this.values[3] = (this.zFunc >>> 24) / 255.0F;
			OpenGL.glFogfv(2918, this.values, 0);
		}
	}

	// depth test
	@Override
	final void applyFog() {
		enable(2929, this.fogColor);
	}

	// fog on or off
	@Override
	final void applyLights() {
		if (this.inScene)
			enable(2912, this.lightingEnabled && this.specularEnabled && this.depthOffset >= 0);
	}

	// lighting on or off
	@Override
	final void applyFogEnable() {
		if (this.inScene)
			enable(2896, this.fogEnabled && !this.fogPerVertex);
	}

	// scissor test
	@Override
	final void applyCullMode() {
		enable(3089, this.cullMode);
	}

	// depth writes
	@Override
	final void applyPointSprite() {
		// Depth writes need both flags.
		OpenGL.glDepthMask(this.pointSpriteEnabled && this.pointSpriteScaled);
	}

	// alpha test
	@Override
	final void applyAntialias() {
		enable(3008, this.antialias);
	}

	// --- lights: the two directional lights are GL lights 0 and 1, the point lights 2 on ---

	private final void light(int light, int name, float x, float y, float z, float w) {
		this.values[0] = x;
		this.values[1] = y;
		this.values[2] = z;
		this.values[3] = w;
		// GL numbers its lights from 16384, so light n is 16384 + n.
		OpenGL.glLightfv(16384 + light, name, this.values, 0);
	}

	@Override
	final void applySceneAmbient() {
		if (this.inScene)
			light(0, 4608, this.colorR * this.ambientIntensity, this.colorG * this.ambientIntensity, this.colorB * this.ambientIntensity, 0.0F);
	}

	@Override
	final void applyAmbient() {
		if (this.inScene) {
			// When lightInverted is false both lights get zero diffuse; light 1 takes the negated
			// strength.
			float first = this.lightInverted ? this.lightIntensity : 0.0F;
			float second = this.lightInverted ? -this.lightStrength : 0.0F;
			light(0, 4609, first * this.colorR, first * this.colorG, first * this.colorB, 0.0F);
			light(1, 4609, second * this.colorR, second * this.colorG, second * this.colorB, 0.0F);
		}
	}

	@Override
	final void applyLightEnables() {
		if (this.inScene) {
			// Lights 0 and 1 are switched on only inside a scene; restoreState relies on this
			// call.
			OpenGL.glEnable(16384);
			OpenGL.glEnable(16385);
		}
	}

	// A directional light's GL position is the direction towards it.
	@Override
	final void applyLightDirections() {
		if (this.inScene) {
			// A w of 0 makes each light directional.
			light(0, 4611, this.lightDirA[0], this.lightDirA[1], this.lightDirA[2], 0.0F);
			light(1, 4611, this.lightDirB[0], this.lightDirB[1], this.lightDirB[2], 0.0F);
		}
	}

	@Override
	final void applyPointLights() {
		// Unlike the other light calls, this one is not limited to a scene.
		int i = 0;
		for (; i < this.pointLightCount; i++) {
			Object pointLight = this.pointLights[i];
			int colour = ColorReader.getColor(pointLight, -31963);
			float intensity = LightIntensity.get(-259264927, pointLight) / 255.0F;
			int radius = LightRadius.get((byte) -122, pointLight);
			// A w of 1 makes it a positional light at the point's place.
			light(i + 2, 4611, PosX.get(pointLight, (byte) -123), PosY.get(pointLight, -1), PosZ.get(pointLight, (byte) -13), 1.0F);
			light(i + 2, 4609, (colour >> 16 & 0xff) * intensity, (colour >> 8 & 0xff) * intensity, (colour & 0xff) * intensity, 0.0F);
			// No constant term and a quadratic term of 1/r². Example: radius 10 gives 0.01, so at
			// distance 10 the light is at full strength.
			OpenGL.glLightf(16384 + i + 2, 4615, 0.0F);
			OpenGL.glLightf(16384 + i + 2, 4617, 1.0F / (radius * radius));
			OpenGL.glEnable(16384 + i + 2);
		}
		// Lights between the count and lightLimit are switched off, so ones left from an earlier
		// call stop lighting.
		for (; i < this.lightLimit; i++)
			OpenGL.glDisable(16384 + i + 2);
	}

	@Override
	final void restoreState() {
		applyAmbient();
		applyLightEnables();
	}

	// --- viewport and scissor: Window's are top-down from the target's origin, GL's bottom-up ---

	@Override
	final void applyViewportRect() {
		// With no target nothing changes, and the old viewport stays.
		if (this.currentTarget == null)
			return;
		if (this.drawOffsetX != 0 || this.drawOffsetY != 0) {
			// With a draw offset, the viewport covers the whole target at that offset, whatever
			// the viewport fields hold.
			OpenGL.glViewport(this.drawOffsetX, this.drawOffsetY, this.currentTarget.getWidth(), this.currentTarget.getHeight());
		} else {
			int height = getDisplay(-1244072435).getHeight();
			// Flips y to GL's bottom-up order. Example: height 600, origin 0, viewportY 100 and
			// viewportH 200 give 300.
			OpenGL.glViewport(this.originX + this.viewportX, height - (this.originY + this.viewportY) - this.viewportH, this.viewportW, this.viewportH);
		}
		OpenGL.glDepthRange(this.viewportMinZ, this.viewportMaxZ);
	}

	@Override
	final void applyScissor() {
		if (this.currentTarget == null)
			return;
		int height = getDisplay(-1244072435).getHeight();
		// Same bottom-up flip as the viewport.
		OpenGL.glScissor(this.originX + this.scissorOffsetX, height - (this.originY + this.scissorOffsetY) - this.scissorHeight, this.scissorWidth, this.scissorHeight);
	}

	// --- transforms (Window's matrices hold Direct3D's row vectors: the same floats as GL's columns) ---

	@Override
	final void setTransforms(Matrix world, Matrix view, Matrix projection) {
		// Only world is kept, for loadTransform.
		this.transform.set(world);
		OpenGL.glMatrixMode(5889);
		OpenGL.glLoadMatrixf(projection.toArray(this.values), 0);
		OpenGL.glMatrixMode(5888);
		OpenGL.glLoadMatrixf(view.toArray(this.values), 0);
		// Modelview becomes view times world, so vertices go through the world matrix first.
		OpenGL.glMultMatrixf(world.toArray(this.values), 0);
	}

	@Override
	final void loadTransform(Matrix matrix) {
		// Copies into the given matrix, so changing it leaves the stored world as it was.
		matrix.set(this.transform);
	}

	// --- vertices: streams of VertexBuffer5 laid out by a ChannelGroup of element kinds, indices in IndexBuffer2 ---

	@Override
	final RasterSource createVertexStream(boolean dynamic) {
		return new VertexBuffer5(this, dynamic);
	}

	@Override
	final IndexBuffer createVertexBuffer(boolean dynamic) {
		return new IndexBuffer2(this, UsageFlags.INDEX_USAGE, dynamic);
	}

	@Override
	final ChannelGroup createVertexDecl(PackedFormatSet[] streams) {
		return new ChannelGroup(streams) {
		};
	}

	@Override
	final void setVertexDecl(ChannelGroup declaration) {
		// Each layout or stream change sets up every array again.
		this.vertexLayout = declaration;
		applyVertexArrays();
	}

	@Override
	final void setStreamSource(int stream, RasterSource buffer) {
		// stream must be 0 to 15, the size of streams.
		this.streams[stream] = (VertexBuffer5) buffer;
		applyVertexArrays();
	}

	@Override
	final void setIndexBuffer(IndexBuffer buffer) {
		this.indexBuffer = (IndexBuffer2) buffer;
		this.indexBuffer.bindIfNeeded();
	}

	// Points GL's arrays at the streams: positions and normals of 3 floats, colours of 4 bytes (BGRA), texture
	// coordinates of 1 to 4 floats on the units in the order met.
	private final void applyVertexArrays() {
		if (this.vertexLayout == null)
			return;
		// Everything is switched off first, so arrays from an earlier layout do not stay on.
		for (int array : new int[] { 32884, 32885, 32886 })
			OpenGL.glDisableClientState(array);
		for (int i = 0; i < this.textureUnitCount; i++) {
			OpenGL.glClientActiveTexture(33984 + i);
			OpenGL.glDisableClientState(32888);
		}
		int unit = 0;
		for (int stream = 0; stream < this.vertexLayout.channels.length; stream++) {
			VertexBuffer5 buffer = this.streams[stream];
			if (buffer == null)
				continue;
			buffer.bindIfNeeded();
			long base = buffer.getAddress();
			// Only the low 8 bits of the mode give the stride, so strides run from 0 to 255.
			int stride = buffer.getMode() & 0xff;
			PackedFormatSet elements = this.vertexLayout.channels[stream];
			int offset = 0;
			for (int i = 0; i < elements.getCount(); i++) {
				TextureFormat element = elements.getSlot(i);
				if (element == TextureFormat.RGB888) {
					OpenGL.glEnableClientState(32884);
					OpenGL.glVertexPointer(3, 5126, stride, base + offset);
				} else if (element == TextureFormat.RGBA8888) {
					OpenGL.glEnableClientState(32885);
					OpenGL.glNormalPointer(5126, stride, base + offset);
				} else if (element == TextureFormat.DEPTH24) {
					OpenGL.glEnableClientState(32886);
					OpenGL.glColorPointer(32993, 5121, stride, base + offset);
				} else {
					// Elements of any other kind still move the offset below but switch nothing
					// on.
					int size = element == TextureFormat.ALPHA8 ? 1 : element == TextureFormat.LUMINANCE ? 2 : element == TextureFormat.RGB565 ? 3 : element == TextureFormat.INDEXED8 ? 4 : 0;
					if (size != 0) {
						// Units are taken in the order met across streams, so the first texture
						// coordinate set uses unit 0.
						OpenGL.glClientActiveTexture(33984 + unit++);
						OpenGL.glEnableClientState(32888);
						OpenGL.glTexCoordPointer(size, 5126, stride, base + offset);
					}
				}
				offset += element.byteSize;
			}
		}
		// Leaves unit 0 as the client unit.
		OpenGL.glClientActiveTexture(33984);
	}

	// Window's shapes: 0 fan, 1 strip, 2 line strip, 3 points, 4 triangles, 5 lines; count is of primitives.
	private static final int mode(Shape shape) {
		switch (shape.id) {
		case 0: return 6;
		case 1: return 5;
		case 2: return 3;
		case 3: return 0;
		case 4: return 4;
		case 5: return 1;
		}
		throw new IllegalArgumentException();
	}

	private static final int vertices(Shape shape, int primitives) {
		switch (shape.id) {
		case 0:
		// Example: a strip of 10 triangles uses 12 vertices, and 10 lines use 20.
		case 1: return primitives + 2;
		case 2: return primitives + 1;
		case 4: return primitives * 3;
		case 5: return primitives * 2;
		}
		// Points need one vertex each.
		return primitives;
	}

	@Override
	final void drawPrimitive(Shape shape, int start, int count) {
		OpenGL.glDrawArrays(mode(shape), start, vertices(shape, count));
	}

	// Window's arguments as Direct3D's (the lowest index and the number of vertices used, which GL needs not, the
	// first index and the number of primitives); the indices are 16-bit.
	@Override
	final void drawIndexed(Shape shape, int minIndex, int numVertices, int startIndex, int primCount) {
		// Indices are 2 bytes each, so the start is at startIndex * 2 bytes, worked out as a long
		// so the product cannot overflow int.
		OpenGL.glDrawElements(mode(shape), vertices(shape, primCount), 5123, this.indexBuffer.getAddress() + startIndex * 2L);
	}
}
