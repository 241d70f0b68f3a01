package unnamed;

import jaggl.OpenGL;

// The OpenGL renderer: the context on an AWT canvas (GlContext is the same context under the name some files use).
// It keeps what the GL files query: the capabilities read from the binding's extension string, the texture units and
// the textures bound on them, the stack of bound framebuffers over the canvas surface, and the memory held.
abstract class RenderContext extends Camera {
	OpenGL gl;
	java.awt.Canvas canvas;
	long handle;
	SampleSource sampler;
	Object extension;
	int sampleCount;

	boolean supportsNonPowerOfTwo;
	boolean supportsRectangleTextures;
	boolean supportsFramebuffers;
	boolean supportsShaders;
	boolean blitSupported;
	boolean multisampleSupported;
	boolean cubeMapSupported;
	boolean vertexProgramsSupported;
	int maxTextures;
	// the pixel type of int (ARGB) uploads: 8_8_8_8_REV on a little-endian machine, else 8_8_8_8
	int intPixelType;
	int textureMemory;
	int bufferMemory;

	// the native memory the buffers are made in (jaclib)
	jaclib.memory.heap.NativeHeap heap = new jaclib.memory.heap.NativeHeap(1 << 24);

	private Display surface;
	private GlIndexBuffer boundIndexBuffer;
	private FramebufferBase[] targets = new FramebufferBase[8];
	private int targetCount;
	private int activeUnit;
	private RenderState2[] boundTextures = new RenderState2[16];
	private int clipLeft;
	private int clipTop;
	private int clipRight;
	private int clipBottom;

	RenderContext(OpenGL gl, java.awt.Canvas canvas, long handle, SampleSource sampler, Object extension, int sampleCount) {
		this.gl = gl;
		this.canvas = canvas;
		this.handle = handle;
		this.sampler = sampler;
		this.extension = extension;
		this.sampleCount = sampleCount;
	}

	// The GL binding is there (its classes load).
	static final boolean isSupported() {
		try {
			Class.forName("jaggl.OpenGL");
			return true;
		} catch (ClassNotFoundException exception) {
			return false;
		}
	}

	// Reads the capabilities and makes the canvas the current target.
	final void setup() {
		String extensions = OpenGL.glGetString(7939);
		String[] version = OpenGL.glGetString(7938).split("[. ]");
		int major = version.length > 0 && version[0].matches("\\d+") ? Integer.parseInt(version[0]) : 1;
		this.supportsNonPowerOfTwo = major >= 2 || extensions.contains("GL_ARB_texture_non_power_of_two");
		this.supportsRectangleTextures = extensions.contains("GL_ARB_texture_rectangle");
		this.supportsFramebuffers = extensions.contains("GL_EXT_framebuffer_object");
		this.supportsShaders = extensions.contains("GL_ARB_shader_objects") && extensions.contains("GL_ARB_fragment_shader");
		this.blitSupported = extensions.contains("GL_EXT_framebuffer_blit");
		this.multisampleSupported = extensions.contains("GL_EXT_framebuffer_multisample");
		this.cubeMapSupported = extensions.contains("GL_ARB_texture_cube_map");
		this.vertexProgramsSupported = extensions.contains("GL_ARB_vertex_program");
		int[] values = new int[1];
		OpenGL.glGetIntegerv(34018, values, 0);
		this.maxTextures = values[0] > 0 ? values[0] : 1;
		this.intPixelType = java.nio.ByteOrder.nativeOrder() == java.nio.ByteOrder.LITTLE_ENDIAN ? 33639 : 32821;
		final java.awt.Canvas canvas = this.canvas;
		this.surface = new Display() {
			int getWidth() {
				return canvas.getWidth();
			}

			int getHeight() {
				return canvas.getHeight();
			}
		};
		this.clipRight = this.surface.getWidth();
		this.clipBottom = this.surface.getHeight();
		onBind();
	}

	// --- formats: kind and channels of a pixel format (ImageFormat), kind and bytes of a data type (UsageFlags) ---

	static final int formatKind(Object format) {
		return ((ModelNode) ((TypedValue) format).value).child1 * -619335627;
	}

	static final int typeKind(Object dataType) {
		return ((ModelNode) ((TypedValue) dataType).value).distance * 1404084851;
	}

	static final int channels(Object format) {
		return ((SizeCounter) ((ComponentHolder) format).component).count * -1091202709;
	}

	static final int bytesPerValue(Object dataType) {
		return ((CounterHolder) ((TypedValue) dataType).payload).value * 964210701;
	}

	// The GL pixel format of a format: RGB, luminance-alpha, depth, alpha, the compressed kinds, RGBA, luminance.
	static final int getPixelFormat(Object format) {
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
		if (kind == 2)
			return type == 8 ? 33191 : bytesPerValue(dataType) >= 3 ? 33190 : 33189;
		if (type == 3 || type == 8) {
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

	// --- textures ---

	final void setActiveTexture(int unit) {
		if (unit != this.activeUnit) {
			OpenGL.glActiveTexture(33984 + unit);
			this.activeUnit = unit;
		}
	}

	final void bindTexture(RenderState2 texture) {
		RenderState2 bound = this.boundTextures[this.activeUnit];
		if (bound == texture)
			return;
		if (texture == null) {
			OpenGL.glBindTexture(bound.target, 0);
			OpenGL.glDisable(bound.target);
		} else {
			if (bound == null || bound.target != texture.target) {
				if (bound != null)
					OpenGL.glDisable(bound.target);
				OpenGL.glEnable(texture.target);
			}
			OpenGL.glBindTexture(texture.target, texture.id);
		}
		this.boundTextures[this.activeUnit] = texture;
	}

	final synchronized void releaseTexture(int id, int byteSize) {
		OpenGL.glDeleteTextures(1, new int[] { id }, 0);
		this.textureMemory -= byteSize;
		for (int unit = 0; unit < this.boundTextures.length; unit++)
			if (this.boundTextures[unit] != null && this.boundTextures[unit].id == 0)
				this.boundTextures[unit] = null;
	}

	// --- targets: the framebuffers bound over the canvas surface ---

	final Display currentTarget(int guard) {
		return this.targetCount == 0 ? this.surface : this.targets[this.targetCount - 1];
	}

	final Display getDisplay(int guard) {
		return currentTarget(guard);
	}

	// The viewport follows the current target's size.
	final void onBind() {
		Display target = currentTarget(-1244072435);
		OpenGL.glViewport(0, 0, target.getWidth(), target.getHeight());
	}

	final void refreshTarget() {
		onBind();
	}

	final void bindFramebuffer(int guard, FramebufferBase framebuffer) {
		if (this.targetCount == this.targets.length)
			throw new IllegalStateException();
		this.targets[this.targetCount++] = framebuffer;
		framebuffer.flush();
	}

	final void unbindFramebuffer(int guard, FramebufferBase framebuffer) {
		if (this.targetCount == 0 || this.targets[this.targetCount - 1] != framebuffer)
			throw new IllegalStateException();
		this.targets[--this.targetCount] = null;
		framebuffer.unbind();
		if (this.targetCount > 0)
			this.targets[this.targetCount - 1].flush();
		else
			onBind();
	}

	final synchronized void deleteFramebuffer(int id) {
		OpenGL.glDeleteFramebuffersEXT(1, new int[] { id }, 0);
	}

	final synchronized void releaseHandle(int renderbuffer, int byteSize) {
		OpenGL.glDeleteRenderbuffersEXT(1, new int[] { renderbuffer }, 0);
		this.textureMemory -= byteSize;
	}

	final synchronized void releaseShader(int shader) {
		OpenGL.glDeleteShader(shader);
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
			OpenGL.glBindBufferARB(34963, buffer == null ? 0 : buffer.id);
			this.boundIndexBuffer = buffer;
		}
	}

	final synchronized void deleteBuffer(int id, int byteSize) {
		OpenGL.glDeleteBuffersARB(1, new int[] { id }, 0);
		this.bufferMemory -= byteSize;
		if (this.boundIndexBuffer != null && this.boundIndexBuffer.id == id)
			this.boundIndexBuffer = null;
	}

	// Clears what flags name (1 colour, 2 depth) of the current target; colour is ARGB.
	final void clearBuffers(int flags, int colour) {
		OpenGL.glClearColor((colour >> 16 & 0xff) / 255.0F, (colour >> 8 & 0xff) / 255.0F, (colour & 0xff) / 255.0F, (colour >>> 24) / 255.0F);
		OpenGL.glClear(((flags & 1) != 0 ? 16384 : 0) | ((flags & 2) != 0 ? 256 : 0));
	}

	// Runs a post-process pass (BloomPass) over the frame drawn so far: the frame is copied into a texture, the pass
	// sized from it and run, and the frame drawn back through the pass's last program.
	final void runPass(FrameSink pass, GpuTexture frame) {
		Display target = currentTarget(-1244072435);
		int width = target.getWidth();
		int height = target.getHeight();
		frame.copyFromFramebuffer(0, 0, width, height, 0, 0);
		pass.emitPair(width, height);
		pass.emitRange(0, frame, null);
		float right = frame.target == 34037 ? width : 1.0F;
		float top = frame.target == 34037 ? height : 1.0F;
		OpenGL.glMatrixMode(5889);
		OpenGL.glPushMatrix();
		OpenGL.glLoadIdentity();
		OpenGL.glOrtho(0.0D, 1.0D, 0.0D, 1.0D, -1.0D, 1.0D);
		OpenGL.glBegin(7);
		OpenGL.glTexCoord2f(0.0F, 0.0F);
		OpenGL.glVertex2i(0, 0);
		OpenGL.glTexCoord2f(right, 0.0F);
		OpenGL.glVertex2i(1, 0);
		OpenGL.glTexCoord2f(right, top);
		OpenGL.glVertex2i(1, 1);
		OpenGL.glTexCoord2f(0.0F, top);
		OpenGL.glVertex2i(0, 1);
		OpenGL.glEnd();
		OpenGL.glPopMatrix();
		OpenGL.glMatrixMode(5888);
		pass.emitByte(0);
	}

	// Shows the frame drawn on the canvas.
	final void present() {
		this.gl.swapBuffers(this.handle);
	}

	// --- the renderer base (Camera) ---

	@Override
	final void getViewport(int[] viewport) {
		viewport[0] = this.clipLeft;
		viewport[1] = this.clipTop;
		viewport[2] = this.clipRight;
		viewport[3] = this.clipBottom;
	}

	@Override
	final void drawSpan(int x, int y, int width, int color, int mode) {
		drawLine(x, y, color, 0, y, x + width);
	}

	@Override
	final void drawLine(int x0, int y1, int color, int guard, int y0, int x1) {
		bindTexture(null);
		OpenGL.glColor4ub((byte) (color >> 16), (byte) (color >> 8), (byte) color, (byte) (color >>> 24));
		OpenGL.glBegin(1);
		OpenGL.glVertex2f(x0 + 0.35F, y0 + 0.35F);
		OpenGL.glVertex2f(x1 + 0.35F, y1 + 0.35F);
		OpenGL.glEnd();
	}

	@Override
	final Canvas createSprite(int width, int offset, int guard, int scanWidth, int[] argb, int height) {
		// no first-commit GL file is a sprite (Canvas) of this renderer
		throw new UnsupportedOperationException();
	}
}
