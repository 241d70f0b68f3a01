/*
 * Holds one square block of map tiles for drawing. The constructor gathers each cell's vertex
 * indices into a 16-bit index buffer in the render context's byte order, and sets up a stream
 * bridge for indices supplied later. Before each draw, a 128 by 128 luminance texture is rebuilt
 * from the map's coverage bytes. The upload is skipped when a hash of the coverage is unchanged.
 * draw uses the stored indices, while upload sends a batch of indices first, and both do nothing
 * for a count of zero.
 */
package unnamed;

final class TileChunk {

	private GpuTexture texture;
	private RenderContext context;

	private ByteSource elements;
	private StreamBridge indices;
	private TileMap grid;

	private int indexCount;
	private int row;
	private int baseOffset;
	private int lastMask = -1;
	boolean dirty = true;

	TileChunk(RenderContext context, TileMap map, TileHeights tiles, int x, int y, int shift, int l1, int r1) {
		this.context = context;
		this.grid = map;
		baseOffset = l1;
		row = r1;

		// The block covers 1 << shift cells per side, starting at cell (x << shift, y << shift).
		// For example, shift 3 at x 2, y 1 spans columns 16..23 and rows 8..15.
		int size = 1 << shift;
		int total = 0;
		int baseX = x << shift;
		int baseY = y << shift;

		// This first pass only counts indices, so the byte buffer can be sized at two bytes per
		// index before any are written.
		for (int j = 0; j < size; j++) {
			int i = (baseY + j) * (tiles.sizeX * 187833271) + baseX;
			for (int l = 0; l < size; l++) {
				short[] indices = tiles.cellVertices[i++];
				if (indices != null) {
					total += indices.length;
				}
			}
		}

		indexCount = total;

		if (total > 0) {
			ByteReader buffer = new ByteReader(total * 2);

			if (this.context.bigEndian) {
				for (int j = 0; j < size; j++) {
					int i = (baseY + j) * (tiles.sizeX * 187833271) + baseX;
					for (int l = 0; l < size; l++) {
						short[] tileIndices = tiles.cellVertices[i++];
						if (tileIndices != null) {
							for (int n = 0; n < tileIndices.length; n++) {
								// Masking keeps each short as an unsigned 16-bit value.
								int value = tileIndices[n] & 0xFFFF;
								buffer.writeShort((byte) -93, value);
							}
						}
					}
				}
			} else {
				for (int j = 0; j < size; j++) {
					int i = (baseY + j) * (tiles.sizeX * 187833271) + baseX;
					for (int l = 0; l < size; l++) {
						short[] tileIndices = tiles.cellVertices[i++];
						if (tileIndices != null) {
							for (int n = 0; n < tileIndices.length; n++) {
								int value = tileIndices[n] & 0xFFFF;
								buffer.writeShortLE(value, -18296);
							}
						}
					}
				}
			}

			elements = this.context.createBuffer(5123, buffer.data, buffer.position * 1208207843, false);
			indices = new StreamBridge(this.context, 5123, null, 1);
		} else {
			// With no indices, no buffers are made and the texture stays null.
			texture = null;
		}
	}

	private final void rebuildTexture() {
		if (!dirty) {
			return;
		}
		dirty = false;
		byte[] data = grid.coverage;
		byte[] pixels = context.pixelBuffer;

		int hash = 0;
		int stride = grid.width;
		int srcIdx = baseOffset + row * stride;

		// For each of the 128 rows, the hash is multiplied by 255 and that row's count of nonzero
		// coverage bytes is added. For example, rows with 3 and then 2 covered cells give 3*255+2
		// = 767. Overflow simply wraps.
		for (int y = -128; y < 0; y++) {
			hash = (hash << 8) - hash;
			for (int x = -128; x < 0; x++) {
				if (data[srcIdx++] != 0) {
					hash++;
				}
			}
			// This moves to the block's first column in the next map row.
			srcIdx += stride - 128;
		}

		// skip the rebuild when the coverage hash is unchanged
		if (texture == null || lastMask != hash) {
			lastMask = hash;
		} else {
			dirty = false;
			return;
		}

		int dstIdx = 0;
		srcIdx = baseOffset + row * stride;

		for (int y = -128; y < 0; y++) {
			for (int x = -128; x < 0; x++) {
				// Covered cells get 68. Uncovered cells get 17 for each covered neighbour in the
				// four directions, so two covered neighbours give 34. These reads reach one cell
				// past the block on every side, so the coverage grid must extend beyond it.
				if (data[srcIdx] != 0) {
					pixels[dstIdx++] = 68;
				} else {
					int count = 0;
					if (data[srcIdx - 1] != 0) count++;
					if (data[srcIdx + 1] != 0) count++;
					if (data[srcIdx - stride] != 0) count++;
					if (data[srcIdx + stride] != 0) count++;
					pixels[dstIdx++] = (byte) (17 * count);
				}
				srcIdx++;
			}
			srcIdx += grid.width - 128;
		}

		// The first build creates the texture with filtering off and repeat on. Later builds
		// overwrite its pixels in place.
		if (texture == null) {
			texture = new GpuTexture(context, 3553, ImageFormat.LUMINANCE, UsageFlags.byteType, 128, 128, false, context.pixelBuffer, ImageFormat.LUMINANCE, false);
			texture.setFilter(false, false);
			texture.setRepeat(true);
		} else {
			texture.update(0, 0, 128, 128, context.pixelBuffer, ImageFormat.LUMINANCE, 0, 0, false);
		}
	}

	final void draw() {
		drawElements(elements, indexCount);
	}

	final void upload(byte[] batchData, int count) {
		// count is a number of indices, at two bytes each.
		indices.readInto(5123, batchData, count * 2);
		drawElements(indices, count);
	}

	private final void drawElements(ByteSource indices, int count) {
		// A zero count skips both the texture rebuild and the draw call.
		if (count == 0) {
			return;
		}
		rebuildTexture();
		context.bindTexture(texture);
		context.drawIndexed(indices, 4, 0, count);
	}

}
