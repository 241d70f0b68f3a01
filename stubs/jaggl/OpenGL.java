/*
 * Stand-in for jaggl.OpenGL, the OpenGL binding (native, can't be had here). It draws nothing: it hands out
 * object names, keeps the state the renderer's code queries (bound objects, framebuffer attachments, uniform
 * locations, texture images, compile and link status) and counts the draws and frames it is asked for. The
 * context calls (init, surfaces, swapBuffers) act on an AWT canvas without a GL surface.
 */
package jaggl;

import java.awt.Canvas;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class OpenGL {
	/** The extension string the stand-in reports (glGetString(GL_EXTENSIONS)); set it to change capabilities. */
	public static String extensions = "GL_ARB_multitexture GL_ARB_texture_env_combine GL_ARB_vertex_buffer_object "
			+ "GL_EXT_framebuffer_object GL_ARB_texture_rectangle GL_ARB_texture_cube_map GL_EXT_texture3D "
			+ "GL_ARB_vertex_program GL_ARB_fragment_program GL_ARB_shader_objects GL_ARB_vertex_shader GL_ARB_fragment_shader";
	/** The version string (glGetString(GL_VERSION)). */
	public static String version = "2.0";

	private static int nextName = 1;
	/** The framebuffer bound to each target (36160 draw and read, 36008 read, 36009 draw). */
	public static final Map<Integer, Integer> boundFramebuffers = new ConcurrentHashMap<>();
	/** Each framebuffer's attachments: attachment point -> texture or renderbuffer name (0: none). */
	public static final Map<Integer, Map<Integer, Integer>> attachments = new ConcurrentHashMap<>();
	/** The number of attach calls made (glFramebufferTexture2DEXT and glFramebufferRenderbufferEXT). */
	public static int attachCalls;
	/** The number of uniform location look-ups made. */
	public static int uniformLookups;
	private static final Map<Integer, Map<String, Integer>> uniformLocations = new ConcurrentHashMap<>();
	/** Each texture's level-0 image: {width, height}, and its pixels as ints (ARGB). */
	public static final Map<Integer, int[]> textureSizes = new ConcurrentHashMap<>();
	private static final Map<Integer, int[]> texturePixels = new ConcurrentHashMap<>();
	private static final Map<Integer, Integer> boundTextures = new ConcurrentHashMap<>();
	private static int activeTexture = 33984;
	/** The program in use (glUseProgram). */
	public static int currentProgram;
	/** GL_UNPACK_ROW_LENGTH (glPixelStorei): the pixels between the starts of two rows given, 0 for the width. */
	private static int unpackRowLength;
	/** The number of indices drawn (glDrawElements), of vertices drawn (glDrawArrays), of glBegin blocks drawn, and of frames shown (swapBuffers). */
	public static int indicesDrawn;
	public static int verticesDrawn;
	public static int blocksDrawn;
	public static int framesShown;
	/** The viewport set last: x, y, width, height. */
	public static final int[] viewport = new int[4];

	private static synchronized int newName() {
		return nextName++;
	}

	private static void genNames(int count, int[] names, int offset) {
		for (int i = 0; i < count; i++)
			names[offset + i] = newName();
	}

	// --- the context on an AWT canvas ---

	public OpenGL() {
	}

	/** Makes a context on the canvas with the given colour, depth, stencil and sample bits; its handle (never 0). */
	public long init(Canvas canvas, int red, int green, int blue, int depth, int stencil, int samples) {
		// Unlike a real GL binding, which creates a context on the canvas, this ignores every
		// argument and hands back the next name from the counter that textures, buffers, shaders
		// and programs also draw from.
		return newName();
	}

	public long prepareSurface(Canvas canvas) {
		return newName();
	}

	public boolean setSurface(long surface) {
		return surface != 0;
	}

	public void swapBuffers(long surface) {
		// Only the frame counter moves; nothing reaches the canvas.
		framesShown++;
	}

	public void releaseSurface(Canvas canvas, long surface) {
	}

	public void surfaceResized(long surface) {
	}

	public void release() {
	}

	public static String glGetString(int name) {
		// Unlike GL, any name other than the two handled gives an empty string rather than the
		// vendor or renderer text.
		return name == 7939 ? extensions : name == 7938 ? version : "";
	}

	// --- calls that hand out names or keep state ---

	public static void glGenBuffersARB(int count, int[] names, int offset) {
		genNames(count, names, offset);
	}

	public static void glGenFramebuffersEXT(int count, int[] names, int offset) {
		genNames(count, names, offset);
	}

	public static void glGenRenderbuffersEXT(int count, int[] names, int offset) {
		genNames(count, names, offset);
	}

	public static void glGenTextures(int count, int[] names, int offset) {
		genNames(count, names, offset);
	}

	public static void glDeleteTextures(int count, int[] names, int offset) {
		for (int i = 0; i < count; i++) {
			// Deleted names are never handed out again, because newName only counts up, whereas GL
			// may reuse them.
			textureSizes.remove(names[offset + i]);
			texturePixels.remove(names[offset + i]);
		}
	}

	public static void glDeleteBuffersARB(int count, int[] names, int offset) {
		for (int i = 0; i < count; i++)
			if (buffers.containsKey(names[offset + i]))
				buffers.remove(names[offset + i]).c();
	}

	public static void glDeleteFramebuffersEXT(int count, int[] names, int offset) {
		for (int i = 0; i < count; i++)
			attachments.remove(names[offset + i]);
	}

	public static int glGenLists(int count) {
		int first = newName();
		for (int i = 1; i < count; i++)
			newName();
		return first;
	}

	public static void glDeleteLists(int list, int count) {
	}

	public static int glCreateShader(int type) {
		return newName();
	}

	public static int glCreateProgram() {
		return newName();
	}

	public static int glGenProgramARB() {
		return newName();
	}

	public static void glDeleteProgramARB(int program) {
	}

	public static void glUseProgram(int program) {
		currentProgram = program;
	}

	public static int glGetUniformLocation(int program, String name) {
		uniformLookups++;
		Map<String, Integer> locations = uniformLocations.computeIfAbsent(program, p -> new ConcurrentHashMap<>());
		// Unlike GL, which gives -1 for a name that is not an active uniform, every name gets a
		// location: per program, numbered from 0 in the order of first look-up.
		return locations.computeIfAbsent(name, n -> locations.size());
	}

	/** Compile and link always succeed: status 1, no log. */
	public static void glGetShaderiv(int shader, int name, int[] values, int offset) {
		// Compile status is 1 whatever the source, and every other query gives 0.
		values[offset] = name == 35713 ? 1 : 0;
	}

	public static void glGetProgramiv(int program, int name, int[] values, int offset) {
		values[offset] = name == 35714 ? 1 : 0;
	}

	public static void glGetShaderInfoLog(int shader, int size, int[] length, int lengthOffset, byte[] log, int logOffset) {
		length[lengthOffset] = 0;
	}

	public static void glGetProgramInfoLog(int program, int size, int[] length, int lengthOffset, byte[] log, int logOffset) {
		length[lengthOffset] = 0;
	}

	/** GL_PROGRAM_ERROR_POSITION_ARB (34379) is -1 (the program loaded); sizes and counts as a plain GL 2 device. */
	public static void glGetIntegerv(int name, int[] values, int offset) {
		switch (name) {
		// Fixed answers; every other name gives 0, not the device's value.
		case 34379: values[offset] = -1; break;
		case 3379: values[offset] = 2048; break;   // GL_MAX_TEXTURE_SIZE
		case 34018: values[offset] = 4; break;     // GL_MAX_TEXTURE_UNITS
		case 36183: values[offset] = 4; break;     // GL_MAX_SAMPLES_EXT
		case 3377: values[offset] = 8; break;      // GL_MAX_LIGHTS
		default: values[offset] = 0;
		}
	}

	public static void glBindFramebufferEXT(int target, int framebuffer) {
		if (target == 36160) {
			boundFramebuffers.put(36008, framebuffer);
			boundFramebuffers.put(36009, framebuffer);
		}
		boundFramebuffers.put(target, framebuffer);
	}

	private static void attach(int target, int attachment, int name) {
		attachCalls++;
		// For the combined target, the attachment is kept under the draw binding; with nothing
		// bound it is kept under framebuffer 0, which GL would refuse.
		int framebuffer = boundFramebuffers.getOrDefault(target == 36160 ? 36009 : target, 0);
		attachments.computeIfAbsent(framebuffer, f -> new ConcurrentHashMap<>()).put(attachment, name);
	}

	public static void glFramebufferTexture2DEXT(int target, int attachment, int textureTarget, int texture, int level) {
		attach(target, attachment, texture);
	}

	public static void glFramebufferRenderbufferEXT(int target, int attachment, int renderbufferTarget, int renderbuffer) {
		attach(target, attachment, renderbuffer);
	}

	/** GL_FRAMEBUFFER_COMPLETE_EXT (36053) when the bound framebuffer has an attachment, else incomplete (36055). */
	public static int glCheckFramebufferStatusEXT(int target) {
		// Only the presence of a nonzero attachment is checked, never sizes or formats as in GL;
		// the default framebuffer always counts as complete.
		int framebuffer = boundFramebuffers.getOrDefault(target == 36160 ? 36009 : target, 0);
		if (framebuffer == 0)
			return 36053;
		Map<Integer, Integer> points = attachments.get(framebuffer);
		if (points != null)
			for (int name : points.values())
				if (name != 0)
					return 36053;
		return 36055;
	}

	public static void glActiveTexture(int unit) {
		activeTexture = unit;
	}

	public static void glClientActiveTexture(int unit) {
	}

	public static void glBindTexture(int target, int texture) {
		boundTextures.put(activeTexture, texture);
	}

	private static int boundTexture() {
		return boundTextures.getOrDefault(activeTexture, 0);
	}

	/** Rows of the pixels given are unpackRowLength apart where it is set (glPixelStorei GL_UNPACK_ROW_LENGTH). */
	public static void glTexImage2Di(int target, int level, int internalFormat, int width, int height, int border, int format, int type, int[] pixels, int offset) {
		if (level == 0) {
			textureSizes.put(boundTexture(), new int[] { width, height });
			int[] image = new int[width * height];
			int stride = unpackRowLength != 0 ? unpackRowLength : width;
			// Format and type are ignored, and each int is kept as one pixel; rows that run past
			// the array end are left at 0 instead of failing.
			for (int row = 0; pixels != null && row < height; row++)
				System.arraycopy(pixels, offset / 4 + row * stride, image, row * width, Math.max(0, Math.min(width, pixels.length - offset / 4 - row * stride)));
			texturePixels.put(boundTexture(), image);
		}
	}

	public static void glTexSubImage2Di(int target, int level, int x, int y, int width, int height, int format, int type, int[] pixels, int offset) {
		int[] size = textureSizes.get(boundTexture());
		int[] image = texturePixels.get(boundTexture());
		if (level != 0 || size == null || image == null)
			return;
		int stride = unpackRowLength != 0 ? unpackRowLength : width;
		// Format and type are ignored, and writes outside the level-0 image are not clipped.
		for (int row = 0; row < height; row++)
			for (int column = 0; column < width; column++)
				image[(y + row) * size[0] + x + column] = pixels[offset + row * stride + column];
	}

	public static void glGetTexImagei(int target, int level, int format, int type, int[] pixels, int offset) {
		int[] image = texturePixels.get(boundTexture());
		if (image != null)
			System.arraycopy(image, 0, pixels, offset, Math.min(image.length, pixels.length - offset));
	}

	private static void sized(int level, int width, int height) {
		if (level == 0) {
			textureSizes.put(boundTexture(), new int[] { width, height });
			texturePixels.put(boundTexture(), new int[width * height]);
		}
	}

	public static void glTexImage2Dub(int target, int level, int internalFormat, int width, int height, int border, int format, int type, byte[] pixels, int offset) {
		// Only the size is kept; the image reads back as all zeros whatever pixels are given.
		sized(level, width, height);
	}

	public static void glTexImage2Df(int target, int level, int internalFormat, int width, int height, int border, int format, int type, float[] pixels, int offset) {
		sized(level, width, height);
	}

	/**
	 * Nothing is read from the framebuffer; the level-0 image becomes zeros of the given size.
	 */
	public static void glCopyTexImage2D(int target, int level, int internalFormat, int x, int y, int width, int height, int border) {
		sized(level, width, height);
	}

	public static void glViewport(int x, int y, int width, int height) {
		viewport[0] = x;
		viewport[1] = y;
		viewport[2] = width;
		viewport[3] = height;
	}

	public static void glTranslatef(float x, float y, float z) {
	}

	// Each buffer's data, in a block of jaclib's native heap (so a mapped buffer has an address), and the buffer bound
	// to each target.
	private static final jaclib.memory.heap.NativeHeap bufferHeap = new jaclib.memory.heap.NativeHeap(Integer.MAX_VALUE);
	public static final Map<Integer, jaclib.memory.heap.NativeHeapBuffer> buffers = new ConcurrentHashMap<>();
	private static final Map<Integer, Integer> boundBuffers = new ConcurrentHashMap<>();

	public static void glBindBufferARB(int target, int buffer) {
		boundBuffers.put(target, buffer);
	}

	private static jaclib.memory.heap.NativeHeapBuffer bufferData(int target, int size) {
		// At least one byte is taken even for size 0. The block the bound name held before is
		// freed, so an address mapped from it earlier no longer points at that buffer's data.
		jaclib.memory.heap.NativeHeapBuffer block = bufferHeap.a(Math.max(size, 1), true);
		jaclib.memory.heap.NativeHeapBuffer old = buffers.put(boundBuffers.getOrDefault(target, 0), block);
		if (old != null)
			old.c();
		return block;
	}

	public static void glBufferDataARBub(int target, int size, byte[] data, int offset, int usage) {
		jaclib.memory.heap.NativeHeapBuffer block = bufferData(target, size);
		if (data != null)
			block.a(data, offset, 0, Math.min(size, data.length - offset));
	}

	public static void glBufferDataARBa(int target, int size, long address, int usage) {
		jaclib.memory.heap.NativeHeapBuffer block = bufferData(target, size);
		if (address != 0)
			bufferHeap.copy(block.b(), address, size);
	}

	public static void glBufferSubDataARBub(int target, int offset, int size, byte[] data, int dataOffset) {
		jaclib.memory.heap.NativeHeapBuffer block = buffers.get(boundBuffers.getOrDefault(target, 0));
		if (block != null)
			block.a(data, dataOffset, offset, size);
	}

	public static void glBufferSubDataARBa(int target, int offset, int size, long address) {
		jaclib.memory.heap.NativeHeapBuffer block = buffers.get(boundBuffers.getOrDefault(target, 0));
		if (block != null)
			bufferHeap.copy(block.b() + offset, address, size);
	}

	/** The address of the bound buffer's data (0 when it has none). */
	public static long glMapBufferARB(int target, int access) {
		jaclib.memory.heap.NativeHeapBuffer block = buffers.get(boundBuffers.getOrDefault(target, 0));
		return block == null ? 0L : block.b();
	}

	public static boolean glUnmapBufferARB(int target) {
		// Unlike GL, which can report that the buffer's contents were lost, this always reports
		// success.
		return true;
	}

	// --- calls that change nothing the code queries ---

	public static void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) {
	}

	public static void glPolygonMode(int face, int mode) {
	}

	public static void glBlendFuncSeparate(int source, int destination, int alphaSource, int alphaDestination) {
	}

	public static void glFogi(int name, int value) {
	}

	public static void glFogf(int name, float value) {
	}

	public static void glFogfv(int name, float[] values, int offset) {
	}

	public static void glLightfv(int light, int name, float[] values, int offset) {
	}

	public static void glLightf(int light, int name, float value) {
	}

	public static void glDepthRange(double near, double far) {
	}

	public static void glScissor(int x, int y, int width, int height) {
	}

	public static void glMultMatrixf(float[] matrix, int offset) {
	}

	public static void glEnableClientState(int array) {
	}

	public static void glDisableClientState(int array) {
	}

	public static void glVertexPointer(int size, int type, int stride, long pointer) {
	}

	public static void glNormalPointer(int type, int stride, long pointer) {
	}

	public static void glColorPointer(int size, int type, int stride, long pointer) {
	}

	public static void glTexCoordPointer(int size, int type, int stride, long pointer) {
	}

	public static void glDrawArrays(int mode, int first, int count) {
		verticesDrawn += count;
	}

	public static void glDrawElements(int mode, int count, int type, long indices) {
		indicesDrawn += count;
	}

	/** Reads pixels of the bound framebuffer: the stand-in draws nothing, so they are 0. */
	public static void glReadPixelsi(int x, int y, int width, int height, int format, int type, int[] pixels, int offset) {
		// Unlike GL, which returns what was drawn, this always gives zeros.
		java.util.Arrays.fill(pixels, offset, offset + width * height, 0);
	}

	public static void glGenerateMipmapEXT(int target) {
	}

	public static void glDepthFunc(int function) {
	}

	public static void glDepthMask(boolean write) {
	}

	public static void glBlendFunc(int source, int destination) {
	}

	public static void glFinish() {
	}

	public static void glTexEnvi(int target, int name, int value) {
	}

	public static void glTexEnvfv(int target, int name, float[] values, int offset) {
	}

	public static void glClearColor(float red, float green, float blue, float alpha) {
	}

	public static void glClear(int mask) {
	}

	public static void glAttachShader(int a0, int a1) {
	}

	public static void glBegin(int a0) {
		blocksDrawn++;
	}

	public static void glBindProgramARB(int a0, int a1) {
	}

	public static void glBindRenderbufferEXT(int a0, int a1) {
	}

	public static void glBlitFramebufferEXT(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) {
	}

	public static void glCallList(int a0) {
	}

	public static void glColor4ub(byte a0, byte a1, byte a2, byte a3) {
	}

	public static void glCompileShader(int a0) {
	}

	public static void glCompressedTexImage2Dub(int target, int level, int internalFormat, int width, int height, int border, int size, byte[] data, int offset) {
	}

	public static void glCopyTexSubImage2D(int target, int level, int xOffset, int yOffset, int x, int y, int width, int height) {
	}

	public static void glCopyTexSubImage3D(int target, int level, int xOffset, int yOffset, int zOffset, int x, int y, int width, int height) {
	}

	public static void glDeleteProgram(int a0) {
	}

	public static void glDeleteRenderbuffersEXT(int a0, int[] a1, int a2) {
	}

	public static void glDeleteShader(int a0) {
	}

	public static void glDetachShader(int a0, int a1) {
	}

	public static void glDisable(int a0) {
	}

	public static void glDrawBuffer(int a0) {
	}

	public static void glEnable(int a0) {
	}

	public static void glEnd() {
	}

	public static void glEndList() {
	}

	public static void glFlush() {
	}

	public static void glLinkProgram(int a0) {
	}

	public static void glLoadIdentity() {
	}

	public static void glLoadMatrixf(float[] matrix, int offset) {
	}

	public static void glMatrixMode(int a0) {
	}

	public static void glMultiTexCoord2f(int a0, float a1, float a2) {
	}

	public static void glNewList(int a0, int a1) {
	}

	public static void glOrtho(double a0, double a1, double a2, double a3, double a4, double a5) {
	}

	public static void glPixelStorei(int name, int value) {
		if (name == 3314)
			unpackRowLength = value;
	}

	public static void glPopAttrib() {
	}

	public static void glPopMatrix() {
	}

	public static void glProgramLocalParameter4fARB(int a0, int a1, float a2, float a3, float a4, float a5) {
	}

	public static void glProgramLocalParameter4fvARB(int a0, int a1, float[] a2, int a3) {
	}

	public static void glProgramStringARB(int a0, int a1, String a2) {
	}

	public static void glPushAttrib(int a0) {
	}

	public static void glPushMatrix() {
	}

	public static void glRenderbufferStorageEXT(int target, int internalFormat, int width, int height) {
	}

	public static void glRenderbufferStorageMultisampleEXT(int target, int samples, int internalFormat, int width, int height) {
	}

	public static void glRotatef(float a0, float a1, float a2, float a3) {
	}

	public static void glScalef(float a0, float a1, float a2) {
	}

	public static void glShaderSource(int a0, String a1) {
	}

	public static void glTexCoord2f(float a0, float a1) {
	}

	public static void glTexCoord3f(float a0, float a1, float a2) {
	}

	public static void glTexGenfv(int a0, int a1, float[] a2, int a3) {
	}

	public static void glTexGeni(int a0, int a1, int a2) {
	}

	public static void glTexImage1Dub(int target, int level, int internalFormat, int width, int border, int format, int type, byte[] pixels, int offset) {
	}

	public static void glTexImage3Dub(int target, int level, int internalFormat, int width, int height, int depth, int border, int format, int type, byte[] pixels, int offset) {
	}

	public static void glTexParameteri(int target, int name, int value) {
	}

	public static void glTexSubImage2Df(int target, int level, int x, int y, int width, int height, int format, int type, float[] pixels, int offset) {
	}

	public static void glTexSubImage2Dub(int target, int level, int x, int y, int width, int height, int format, int type, byte[] pixels, int offset) {
	}

	public static void glUniform1f(int a0, float a1) {
	}

	public static void glUniform1i(int a0, int a1) {
	}

	public static void glUniform2f(int a0, float a1, float a2) {
	}

	public static void glUniform2fv(int location, int count, float[] values, int offset) {
	}

	public static void glUniform3f(int a0, float a1, float a2, float a3) {
	}

	public static void glUniform3fv(int location, int count, float[] values, int offset) {
	}

	public static void glUniform4f(int a0, float a1, float a2, float a3, float a4) {
	}

	public static void glUniform4fv(int a0, int a1, float[] a2, int a3) {
	}

	public static void glVertex2f(float a0, float a1) {
	}

	public static void glVertex2i(int a0, int a1) {
	}
}
