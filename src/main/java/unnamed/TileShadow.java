/*
 * TileShadow covers a square block of terrain cells. Its constructor gathers every cell's vertex
 * indices into one index buffer, recording the minimum and maximum vertex index. Later, it lazily
 * rebuilds a 128×128 shading texture from the grid's pixel mask. drawRange refreshes that texture
 * when needed and fills an Envelope2 with the texture, the vertex range and the index range. The
 * texture is rebuilt only when dirty is set and a row-based hash of the mask window has changed.
 */
package unnamed;

import java.nio.ByteBuffer;

final class TileShadow {

	private IndexBuffer vertexData;
	private Window renderer;
	private TileGrid2 source;
	private int baseIndex;
	private int offset;
	private int minValue;
	private int maxValue;
	int count;
	private AudioSink shadeModel;
	/**
	 * Only setting this to true makes the next draw re-examine the mask, since updateShading
	 * clears it on every path.
	 */
	boolean dirty = true;
	private int lastHash = -1;
	/**
	 * shadeInts and shadeBytes are static scratch arrays shared by every instance, allocated on
	 * first use and reused after that.
	 */
	private static int[] shadeInts;
	private static byte[] shadeBytes;

	final void drawRange(Envelope2 renderState, IndexBuffer indexData, int index, int count) {
		// A count of zero or less returns before the texture or the Envelope2 is touched.
		if (count <= 0) return;
		updateShading();

		renderer.bindIndexBuffer(indexData);
		renderState.target = shadeModel;
		renderState.stepIndex = minValue;
		// The vertex span is inclusive: for a minimum of 10 and a maximum of 40 this gives 31.
		renderState.tickCount = maxValue - minValue + 1;
		renderState.voiceIndex = index;
		renderState.loopCount = count;
		renderState.setIndex(0);
	}

	static ByteBuffer putShort(ByteBuffer buffer, short value) {
		return buffer.putShort(value);
	}

	TileShadow(Window renderer, TileGrid2 terrain, TileHeights tile, int px, int py, int shift, int index, int offset) {
		this.renderer = renderer;
		this.source = terrain;
		this.baseIndex = index;
		this.offset = offset;

		// The block is size × size cells, starting at cell (px << shift, py << shift). For
		// example, shift 3 with px 2 gives an 8-cell side starting at x = 16.
		int size = 1 << shift;
		int totalIndices = 0;

		int x = px << shift;
		int y = py << shift;

		// This first pass only counts indices so that the buffer can be sized. The second pass
		// visits the same cells in the same order.
		for (int ty = 0; ty < size; ty++) {
			int tileIndex = (y + ty) * (tile.sizeX * 187833271) + x;
			for (int tx = 0; tx < size; tx++) {
				short[] faces = tile.cellVertices[tileIndex++];
				if (faces != null) {
					totalIndices += faces.length;
				}
			}
		}

		if (totalIndices > 0) {
			maxValue = Integer.MIN_VALUE;
			minValue = Integer.MAX_VALUE;
			vertexData = this.renderer.createIndexBuffer(false);
			vertexData.update(totalIndices);
			ByteBuffer buffer = this.renderer.scratch;
			buffer.clear();
			for (int ty = 0; ty < size; ty++) {
				int tileIndex = (y + ty) * (tile.sizeX * 187833271) + x;
				int _x = 0;
				while (_x < size) {
					short[] faces = tile.cellVertices[tileIndex++];
					if (faces != null) {
						for (int i = 0; i < faces.length; i++) {
							// Masking with 0xffff reads each short as unsigned, so a stored -1
							// becomes 65535 in both the buffer and the min/max.
							int v = faces[i] & 0xffff;
							if (v < minValue) minValue = v;
							if (v > maxValue) maxValue = v;
							putShort(buffer, (short) v);
						}
					}

					_x++;
				}
			}

			vertexData.put(0, buffer.position(), this.renderer.scratchData);
			// Every three indices make one triangle, so 30 indices give a count of 10.
			count = totalIndices / 3;
		} else {
			// Without indices no buffer is made, and drawAll stops at the count check in
			// drawRange.
			count = 0;
			shadeModel = null;
		}
	}

	final void drawAll(Envelope2 renderState) {
		drawRange(renderState, vertexData, 0, count);
	}

	private void updateShading() {
		if (!dirty) return;
		dirty = false;
		byte[] shape = source.pixels;
		int value = 0;
		int width = source.stride;
		// The window starts at baseIndex plus offset rows of the grid.
		int offset = baseIndex + this.offset * source.stride;
		int h = -128;

		while (h < 0) {
			// Each row multiplies the running hash by 255 before adding that row's count of
			// non-zero cells. The int is allowed to wrap.
			value = (value << 8) - value;
			int w = -128;

			while (w < 0) {
				if (shape[offset++] != 0) {
					value++;
				}

				w++;
			}

			h++;
			// Skips from the end of this 128-cell row to the start of the next grid row.
			offset += width - 128;
		}

		if ((shadeModel == null || lastHash != value)) {
			dirty = false;
			lastHash = value;
			int idx = 0;
			offset = baseIndex + this.offset * width;
			// If ALPHA is supported, the shading is written as one byte per cell; otherwise it is
			// written as ints carrying alpha in the top byte.
			if (renderer.supportsFormat(ImageFormat.ALPHA, UsageFlags.LOW)) {
				if (shadeBytes == null) shadeBytes = new byte[128 * 128];
				byte[] bytes = shadeBytes;
				int h1 = -128;
				while (h1 < 0) {
					int w1 = -128;
					while (w1 < 0) {
						// A covered cell gets 68. An empty cell gets 17 per covered 4-neighbour,
						// so two neighbours give 34. The neighbour reads assume the grid has at
						// least one cell of margin around the window.
						if (shape[offset] != 0) {
							bytes[idx++] = 4 * 17;
						} else {
							int total = 0;
							if (shape[offset - 1] != 0) total++;
							if (shape[offset + 1] != 0) total++;
							if (shape[offset - width] != 0) total++;
							if (shape[offset + width] != 0) total++;
							bytes[idx++] = (byte) (total * 17);
						}

						offset++;
						w1++;
					}

					offset += source.stride - 128;
					h1++;
				}

				// The texture is created on first use; later rebuilds upload over the same
				// texture.
				if (shadeModel == null) {
					shadeModel = renderer.createTexture(ImageFormat.ALPHA, 128, 128, false, shadeBytes);
					shadeModel.setFlags(false, false);
				} else {
					shadeModel.uploadByteRegion(0, 0, 128, 128, shadeBytes, ImageFormat.ALPHA, 0, 128);
				}
			} else {
				if (shadeInts == null) shadeInts = new int[128 * 128];

				int[] colours = shadeInts;
				int h1 = -128;
				while (h1 < 0) {
					int w1 = -128;
					while (w1 < 0) {
						if (shape[offset] != 0) {
							// This value equals 68 << 24, the same alpha as a covered cell on the
							// byte path.
							colours[idx++] = 1140850688;
						} else {
							int total = 0;
							if (shape[offset - 1] != 0) total++;
							if (shape[offset + 1] != 0) total++;
							if (shape[offset - width] != 0) total++;
							if (shape[offset + width] != 0) total++;
							// Multiplication binds tighter than shift, so this is (total × 17) <<
							// 24, putting the byte-path value in the alpha byte.
							colours[idx++] = total * 17 << 24;
						}

						offset++;
						w1++;
					}

					offset += source.stride - 128;
					h1++;
				}

				if (shadeModel == null) {
					shadeModel = renderer.createTexture(128, 128, false, shadeInts);
					shadeModel.setFlags(false, false);
				} else {
					shadeModel.uploadIntRegion(0, 0, 128, 128, shadeInts, 0, 128);
				}
			}
		} else {
			dirty = false;
		}
	}
}
