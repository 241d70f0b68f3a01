// Stand-in for the jagdx library (the Direct3D 9 binding, which can't be had here): the objects it hands out.
// Direct3D hands out COM pointers; the stand-in hands out numbers, each standing for one Java object below.
package jagdx;

import java.util.HashMap;
import java.util.Map;

final class Handles {
	private static final Map<Long, Object> objects = new HashMap<>();
	private static long last;

	static synchronized long add(Object object) {
		last += 16;
		objects.put(last, object);
		return last;
	}

	static synchronized Object get(long handle) {
		return objects.get(handle);
	}

	static synchronized boolean remove(long handle) {
		return objects.remove(handle) != null;
	}

	static Device device(long handle) {
		return (Device) get(handle);
	}

	/** A device: the state the renderer sets, kept so it can be read back. */
	static final class Device {
		final java.awt.Canvas canvas;
		D3DPRESENT_PARAMETERS params;
		final Map<Integer, Integer> renderStates = new HashMap<>();
		final Map<Integer, Integer> samplerStates = new HashMap<>();
		final Map<Integer, Integer> stageStates = new HashMap<>();
		final Map<Integer, float[]> transforms = new HashMap<>();
		final Map<Integer, Long> lights = new HashMap<>();
		final Map<Integer, Boolean> lightEnabled = new HashMap<>();
		final long[] textures = new long[16];
		final long[] renderTargets = new long[4];
		final long[] streams = new long[16];
		final int[] strides = new int[16];
		final float[] vertexConstants = new float[256 * 4];
		final float[] pixelConstants = new float[256 * 4];
		final int[] viewport = new int[4];
		final int[] scissor = new int[4];
		long depthStencil;
		long indices;
		long vertexDeclaration;
		long vertexShader;
		long pixelShader;
		long swapChain;
		boolean inScene;
		int primitives;
		int[] lastDraw = new int[3];

		Device(java.awt.Canvas canvas, D3DPRESENT_PARAMETERS params) {
			this.canvas = canvas;
			this.params = params;
		}
	}

	/** A surface: a 2D block of pixels, standalone or a level (or a cube face) of a texture. */
	static final class Surface {
		final int width;
		final int height;
		final int format;
		final byte[] data;

		Surface(int width, int height, int format, byte[] data) {
			this.width = width;
			this.height = height;
			this.format = format;
			this.data = data != null ? data : new byte[Formats.rows(format, height) * Formats.rowBytes(format, width)];
		}

		int rowBytes() {
			return Formats.rowBytes(this.format, this.width);
		}

		/** Copies h rows of w pixels at (x, y) from src (rows pitch bytes apart, from index 0) into the surface. */
		void write(int x, int y, int w, int h, int pitch, java.nio.ByteBuffer src) {
			int length = Formats.rowBytes(this.format, w);
			int offset = Formats.isBlock(this.format) ? x / 4 * (this.format == Formats.DXT1 ? 8 : 16) : x * Formats.pixelBytes(this.format);
			int row = Formats.isBlock(this.format) ? y / 4 : y;
			for (int i = 0; i < h; i++) {
				src.get(i * pitch, this.data, (row + i) * rowBytes() + offset, length);
			}
		}

		/** Copies h rows of w pixels at (x, y) of the surface into dst (rows pitch bytes apart, from index 0). */
		void read(int x, int y, int w, int h, int pitch, java.nio.ByteBuffer dst) {
			int length = Formats.rowBytes(this.format, w);
			int offset = x * Formats.pixelBytes(this.format);
			for (int i = 0; i < h; i++) {
				dst.put(i * pitch, this.data, (y + i) * rowBytes() + offset, length);
			}
		}
	}

	/** A texture: its levels (for a cube, 6 faces of each level; for a volume, depth slices in one level). */
	static final class Texture {
		final int format;
		final Surface[][] levels;
		final int depth;

		Texture(int width, int height, int depth, int levelCount, int format, int faces) {
			this.format = format;
			this.depth = depth;
			if (levelCount == 0) {
				levelCount = 1;
				for (int size = Math.max(width, height); size > 1; size >>= 1) {
					levelCount++;
				}
			}
			this.levels = new Surface[levelCount][faces];
			for (int level = 0; level < levelCount; level++) {
				for (int face = 0; face < faces; face++) {
					// Depth is not halved per level, and the level count follows only width and
					// height. In a Direct3D volume texture, depth also shrinks with each level.
					this.levels[level][face] = new Surface(Math.max(1, width >> level), Math.max(1, height >> level) * depth, format, null);
				}
			}
		}
	}

	/** A vertex or index buffer: its bytes, and the Java memory block lent out while it is locked. */
	static final class Buffer {
		final byte[] data;
		final int format;
		jaclib.memory.heap.NativeHeapBuffer locked;
		int lockOffset;

		Buffer(int size, int format) {
			this.data = new byte[size];
			this.format = format;
		}
	}

	/** A swap chain: its back buffer and the canvas it shows on. */
	static final class SwapChain {
		final Surface backBuffer;
		final java.awt.Canvas canvas;
		int presented;

		SwapChain(Surface backBuffer, java.awt.Canvas canvas) {
			this.backBuffer = backBuffer;
			this.canvas = canvas;
		}
	}

	/** A light (D3DLIGHT9). */
	static final class Light {
		int type;
		final float[] diffuse = new float[4];
		final float[] ambient = new float[4];
		final float[] position = new float[3];
		final float[] direction = new float[3];
		final float[] attenuation = new float[3];
		float range;
	}
}
