package unnamed;

import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeapBuffer;

import java.nio.ByteBuffer;

/**
 * Builds per-vertex colour data and index data for one material of a terrain tile. addFace marks
 * triangles per cell in a bitmask, and emitIndices writes the marked triangles' indices into the
 * renderer's scratch buffer. The colour path runs allocate, then addVertex and markVertex, then
 * finish, which uploads the data into a vertex stream and drops the staging memory.
 */
final class VertexBuffer extends BaseEvent {
	int textureId;
	float textureScale;
	Object material;
	int maxVertex = 0;
	int minVertex = 0;
	int indexCount = 0;
	private int[] bitmask;
	int faceCount = 0;
	RasterSource colourSource;
	private Stream stream;

	private NativeHeapBuffer buffer;

	private TerrainTile owner;
	private Window renderer;

	final void addFace(int x, int y, int bit) {
		// Setting a bit that is already set still increments faceCount.
		bitmask[(y * (owner.sizeX * 187833271) + x)] |= 1 << bit;
		faceCount += 1;
	}

	static ByteBuffer putShortInto(ByteBuffer buffer, short value) {
		return buffer.putShort(value);
	}

	final void allocate(int i) {
		// Four bytes per vertex: three colour bytes, plus a fourth written by markVertex.
		buffer = renderer.nativeHeap.a(i * 4, true);
		stream = new Stream(buffer, 0, i * 4);
	}

	final void emitIndices(int[] indices, int indexCount) {
		this.indexCount = 0;
		// Min starts above and max below every possible index, so the first index replaces both.
		minVertex = 32767;
		maxVertex = -32768;

		ByteBuffer out = renderer.scratch;

		int idx = 0;
		while (idx < indexCount) {
			int i = indices[idx++];
			short[] verts = owner.cellVertices[i];
			if (verts != null) {
				int mask = bitmask[i];
				if (mask != 0) {
					int j = 0;
					int bit = 0;
					// one mask bit per triangle of three indices
					while (j < verts.length) {
						if ((mask & 1 << bit++) != 0) {
							for (int k = 0; k < 3; k++) {
								int val = verts[j++];
								// Masking makes indices unsigned, so a stored short of -1 counts
								// as 65535 and maxVertex can go above 32767.
								val &= 65535;

								if (val > maxVertex)
									maxVertex = val;
								if (val < minVertex)
									minVertex = val;

								// Writes go to the scratch buffer's current position, which
								// advances with each put.
								putShortInto(out, (short)val);
							}
							this.indexCount += 3;
						} else
							j += 3;
					}
				}
			}
		}
	}

	final void addVertex(int position, int color, int alpha, float brightness) {
		if (textureId != -1) {
			Object entry = renderer.sampleSource.getItem(textureId, 21070);
			int blend = ((Header)((ComponentHolder)entry).payload).blendWeight & 0xFF;
			if ((blend != 0) && (((MaterialBase)((ComponentHolder)entry).payload).mode != 4)) {
				int target;
				// Alpha maps to a grey: below 0 gives black, above 127 gives white, and otherwise
				// each channel is 2 * alpha. For example, 64 * 131586 = 0x808080.
				if (alpha < 0)
					target = 0;
				else if (alpha > 127)
					target = 16777215;
				else {
					target = alpha * 131586;
				}
				if (blend == 256)
					color = target;
				else {
					int weightSrc = blend;
					int weightDst = 256 - blend;
					// Red and blue are mixed together as one masked pair and green on its own.
					// Each is weighted out of 256 and shifted down 8, so blend 128 averages the
					// two colours.
					color = (((target & 0xFF00FF) * weightSrc + (color & 0xFF00FF) * weightDst & 0xFF00FF00) + ((target & 0xFF00) * weightSrc + (color & 0xFF00) * weightDst & 0xFF0000) >> 8);
				}
			}
			int gain = ((MaterialTint)((ComponentHolder)entry).payload).saturation & 0xFF;
			if (gain != 0) {
				// Gain becomes 256 to 511, scaling channels in 8.8 fixed point. The 65535 cap
				// keeps each result at most 255 after the shift: 200 with gain byte 128 gives
				// 76800, which is capped to 65535 and yields 255.
				gain += 256;

				int red = ((color & 0xFF0000) >> 16) * gain;
				if (red > 65535) {
					red = 65535;
				}

				int green = ((color & 0xFF00) >> 8) * gain;
				if (green > 65535) {
					green = 65535;
				}

				int blue = (color & 0xFF) * gain;
				if (blue > 65535) {
					blue = 65535;
				}
				color = (red << 8 & 0xFF0000) + (green & 0xFF00) + (blue >> 8);
			}
		}
		// Brightness scales each channel and clamps the result to 0..255, so 200 at 1.5 becomes
		// 255.
		if (brightness != 1.0F) {
			int red = color >> 16 & 0xFF;
			int green = color >> 8 & 0xFF;
			int b = color & 0xFF;
			red = (int)(red * brightness);
			if (red < 0)
				red = 0;
			else if (red > 255)
				red = 255;
			green = (int)(green * brightness);
			if (green < 0)
				green = 0;
			else if (green > 255)
				green = 255;
			b = (int)(b * brightness);
			if (b < 0)
				b = 0;
			else if (b > 255)
				b = 255;
			color = red << 16 | green << 8 | b;
		}
		stream.c(position * 4);
		// colorFormat 0 writes blue, green, red in that order, and any other value writes red
		// first.
		if (renderer.colorFormat == 0) {
			stream.d((byte)color);
			stream.d((byte)(color >> 8));
			stream.d((byte)(color >> 16));
		} else {
			stream.d((byte)(color >> 16));
			stream.d((byte)(color >> 8));
			stream.d((byte)color);
		}
	}

	final void finish(int count) {
		stream.c();
		colourSource = renderer.createVertexStream(false);
		// Uploads count vertices of 4 bytes each. buffer and stream are nulled afterwards, so
		// allocate must run again before any more vertex writes.
		colourSource.loadFrom(count * 4, 4, buffer);
		buffer = null;
		stream = null;
	}

	final void markVertex(int position) {
		// Sets byte 3 of the vertex's 4-byte slot to 0xFF, apart from the three colour bytes that
		// addVertex writes.
		stream.c(position * 4 + 3);
		stream.d(-1);
	}

	VertexBuffer(TerrainTile owner, int paletteIndex, int brightness, Object source) {
		this.owner = owner;
		renderer = this.owner.window;
		this.textureId = paletteIndex;
		this.textureScale = brightness;
		this.material = source;

		// One mask int per grid cell, so a cell holds at most 32 triangle bits.
		bitmask = new int[this.owner.sizeX * 187833271 * (this.owner.sizeZ * -1368672017)];
		// The value passed to prepare is 10 unless the material's mode is positive.
		byte paletteVal = 10;
		if (paletteIndex >= 0) {
			Object entry = renderer.sampleSource.getItem(paletteIndex, 21070);
			if (((MaterialBase)((ComponentHolder)entry).payload).mode > 0)
				paletteVal = ((MaterialBase)((ComponentHolder)entry).payload).mode;
		}
		renderer.prepare(paletteVal);
		renderer.prepare(3);
	}
}
