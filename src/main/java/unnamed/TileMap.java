/*
 * Keeps a byte coverage count per cell, with a one-cell border on every side, and divides the area
 * into chunks of 128 cells. addCoverage and removeCoverage clip a tile's pixel block to the
 * interior, add or subtract it into coverage, and mark the touched chunks dirty.
 * isPartiallyCovered samples the same clipped area for zero counts. createChunks must run before
 * drawTiles, which either draws whole chunks or streams per-cell vertex indices through the
 * context's shared index buffer.
 */
package unnamed;

import jaggl.OpenGL;

final class TileMap {

    private RenderContext context;
    private TileHeights level;
    int width;
    private int height;
    private TileChunk[][] chunks;
    private int chunksX;
    private int chunksY;
    private int shift;
    byte[] coverage;

    TileMap(RenderContext context, TileHeights level) {
        this.context = context;
        this.level = level;
        // The level fields are read through their multipliers. The product is shifted down by
        // viewShift, and 2 is added for the border cells at both ends.
        width = 2 + (this.level.sizeX * 187833271 * (this.level.tileSize * 158386171) >> this.context.viewShift);
        height = 2 + (this.level.sizeZ * -1368672017 * (this.level.tileSize * 158386171) >> this.context.viewShift);
        coverage = new byte[width * height];
        shift = 7 + this.context.viewShift - this.level.tileShift * 1667091245;
        chunksX = this.level.sizeX * 187833271 >> shift;
        chunksY = this.level.sizeZ * -1368672017 >> shift;
    }

    // Samples every block-th cell of the area; true as soon as one sampled cell is zero.
    private static final boolean hasUncoveredCell(byte[] data, int index, int width, int height, int stride, int block) {
        // pad is how far a row's last sample overshoots the area. With width 20 and block 8, three
        // samples advance index by 24 and pad is 4, so rowEnd - 1 is the area's last column, which
        // is checked separately because the samples skip it.
        int rem = width % block;
        int pad = rem != 0 ? block - rem : 0;
        int rowsNeg = -((height + block - 1) / block);
        int colsNeg = -((width + block - 1) / block);
        for (int row = rowsNeg; row < 0; row++) {
            for (int col = colsNeg; col < 0; col++) {
                if (data[index] == 0) {
                    return true;
                }
                index += block;
            }
            int rowEnd = index - pad;
            if (data[rowEnd - 1] == 0) {
                return true;
            }
            // The caller's stride moves index from the row end to the start of the next sampled
            // row.
            index = rowEnd + stride;
        }
        return false;
    }

    final void createChunks() {
        chunks = new TileChunk[chunksX][chunksY];
        for (int row = 0; row < chunksY; row++) {
            for (int col = 0; col < chunksX; col++) {
                // Chunk (col, row) starts at coverage cell (col*128+1, row*128+1), where the +1
                // skips the border. markDirty depends on this layout.
                chunks[col][row] = new TileChunk(context, this, level, col, row, shift, col * 128 + 1, row * 128 + 1);
            }
        }
    }

    private final void markDirty(int x, int y, int w, int h) {
        if (chunks == null) {
            return;
        }
        // Removes the border offset and divides by 128 to get chunk indices. For example, x = 129
        // and w = 128 cover cells 128..255 after the shift back, so only chunk 1 is marked.
        int startX = x - 1 >> 7;
        int endX = x - 1 + w - 1 >> 7;
        int startY = y - 1 >> 7;
        int endY = y - 1 + h - 1 >> 7;
        for (int cx = startX; cx <= endX; cx++) {
            TileChunk[] chunkRow = chunks[cx];
            for (int cy = startY; cy <= endY; cy++) {
                chunkRow[cy].dirty = true;
            }
        }
    }

    private static final void subtractRows(byte[] dest, byte[] src, int srcIndex, int destIndex, int width, int rows, int destSkip, int srcSkip) {
        // Counters are held negative and run up to zero. Cells go four at a time and then the
        // width & 3 remainder, and after each row both indices jump by their skips to the next row
        // start.
        int groups = -(width >> 2);
        int rest = -(width & 3);
        for (int row = -rows; row < 0; row++) {
            for (int g = groups; g < 0; g++) {
                int d0 = destIndex;
                destIndex++;
                dest[d0] -= src[srcIndex++];
                int d1 = destIndex;
                destIndex++;
                dest[d1] -= src[srcIndex++];
                int d2 = destIndex;
                destIndex++;
                dest[d2] -= src[srcIndex++];
                int d3 = destIndex;
                destIndex++;
                dest[d3] -= src[srcIndex++];
            }
            for (int g = rest; g < 0; g++) {
                int d0 = destIndex;
                destIndex++;
                dest[d0] -= src[srcIndex++];
            }
            destIndex += destSkip;
            srcIndex += srcSkip;
        }
    }

    private static final void addRows(byte[] dest, byte[] src, int srcIndex, int destIndex, int width, int rows, int destSkip, int srcSkip) {
        // Uses the same traversal as subtractRows, so adding and later subtracting the same tile
        // at the same place restores every count. Byte sums wrap.
        int groups = -(width >> 2);
        int rest = -(width & 3);
        for (int row = -rows; row < 0; row++) {
            for (int g = groups; g < 0; g++) {
                dest[destIndex++] += src[srcIndex++];
                dest[destIndex++] += src[srcIndex++];
                dest[destIndex++] += src[srcIndex++];
                dest[destIndex++] += src[srcIndex++];
            }
            for (int g = rest; g < 0; g++) {
                dest[destIndex++] += src[srcIndex++];
            }
            destIndex += destSkip;
            srcIndex += srcSkip;
        }
    }

    final void addCoverage(Tile tile, int x, int y) {
        TileData tileData = (TileData) tile;
        // The +1 moves tile coordinates past the border column and row.
        int left = x + (tileData.originX + 1);
        int top = y + (tileData.originY + 1);
        int index = left + top * width;
        int srcSkip = 0;
        int rows = tileData.height;
        int cols = tileData.stride;
        int destSkip = width - cols;
        int skipX = 0;
        // Rows above row 1 are dropped from both source and destination, so the top border row is
        // never written.
        if (top <= 0) {
            int delta = 1 - top;
            rows -= delta;
            srcSkip += delta * cols;
            index += delta * width;
            top = 1;
        }
        // This leaves height - 2 as the last written row, keeping the bottom border clear.
        if (top + rows >= height) {
            rows -= top + rows + 1 - height;
        }
        // Clipped left columns are skipped in each source row and added to destSkip. With width
        // 10, stride 4 and left -1, two columns remain, srcSkip and skipX start at 2, and destSkip
        // becomes 8, so 2 + 8 = 10 cells are passed per row.
        if (left <= 0) {
            int delta = 1 - left;
            cols -= delta;
            srcSkip += delta;
            index += delta;
            skipX += delta;
            destSkip += delta;
            left = 1;
        }
        // This keeps width - 2 as the last written column.
        if (left + cols >= width) {
            int delta = left + cols + 1 - width;
            cols -= delta;
            skipX += delta;
            destSkip += delta;
        }
        if (cols > 0 && rows > 0) {
            addRows(coverage, tileData.pixels, srcSkip, index, cols, rows, destSkip, skipX);
            markDirty(left, top, cols, rows);
        }
    }

    /**
     * mask is indexed [dx + radius][dy + radius] around (x, y), so it needs 2*radius + 1 entries
     * in each dimension.
     */
    final void drawTiles(int x, int y, int radius, boolean[][] mask, boolean perPixel) {
		context.setDepthTest(false);
		context.setDepthWrite(false);
		context.setBlendMode(-2);
		context.setAlphaMode(1);
		context.setCombineMode(1);
		// After the scale and translate below, a coordinate v maps to v/(unitScale*128) - col.
		// With unitScale*128 = 512 and col 2, v = 1280 becomes 0.5.
		float scale = 1.0F / (context.unitScale * 128);
        if (perPixel) {
            for (int row = 0; row < chunksY; row++) {
                int rowStart = row << shift;
                int rowEnd = row + 1 << shift;
                for (int col = 0; col < chunksX; col++) {
                    int colStart = col << shift;
                    int colEnd = col + 1 << shift;
                    // Here py0 walks columns and px0 walks rows. The labelled break draws each
                    // chunk at most once, on its first cell that passes the radius and mask tests.
                    l1: for (int py0 = colStart; py0 < colEnd; py0++) {
                        if (py0 - x >= -radius && py0 - x <= radius) {
                            for (int px0 = rowStart; px0 < rowEnd; px0++) {
                                if (px0 - y >= -radius && px0 - y <= radius && mask[py0 - x + radius][px0 - y + radius]) {
									OpenGL.glMatrixMode(5890);
									OpenGL.glLoadIdentity();
									OpenGL.glScalef(scale, scale, 1.0F);
									OpenGL.glTranslatef(-col / scale, -row / scale, 1.0F);
									OpenGL.glMatrixMode(5888);
									chunks[col][row].draw();
                                    break l1;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            for (int row = 0; row < chunksY; row++) {
                int rowStart = row << shift;
                int rowEnd = row + 1 << shift;
                for (int col = 0; col < chunksX; col++) {
                    int count = 0;
                    int colStart = col << shift;
                    int colEnd = col + 1 << shift;
                    ByteReader reader = context.indexBuffer;
                    // The shared buffer is rewound for each chunk, so each upload carries only
                    // that chunk's indices.
                    reader.position = 0;
                    for (int py = rowStart; py < rowEnd; py++) {
                        if (py - y >= -radius && py - y <= radius) {
                            // index is the row-major cell number of (colStart, py). It advances
                            // for every column, including rejected ones, so it stays aligned with
                            // px.
                            int index = py * (level.sizeX * 187833271) + colStart;
                            for (int px = colStart; px < colEnd; px++) {
                                if (px - x >= -radius && px - x <= radius && mask[px - x + radius][py - y + radius]) {
                                    short[] shorts = level.cellVertices[index];
                                    if (shorts != null) {
                                        // Indices are written in the byte order the context
                                        // reports, and count tallies shorts, not bytes.
                                        if (context.bigEndian) {
                                            for (int k = 0; k < shorts.length; k++) {
                                                reader.writeShort((byte) -96, shorts[k] & 0xFFFF);
                                                count++;
                                            }
                                        } else {
                                            for (int k = 0; k < shorts.length; k++) {
                                                reader.writeShortLE(shorts[k] & 0xFFFF, -18296);
                                                count++;
                                            }
                                        }
                                    }
                                }
                                index++;
                            }
                        }
                    }
                    if (count > 0) {
						OpenGL.glMatrixMode(5890);
						OpenGL.glLoadIdentity();
						OpenGL.glScalef(scale, scale, 1.0F);
						OpenGL.glTranslatef(-col / scale, -row / scale, 1.0F);
						OpenGL.glMatrixMode(5888);
						chunks[col][row].upload(reader.data, count);
                    }
                }
            }
        }
		// Resets the matrix selected by 5890 to identity and reselects 5888, so later drawing is
		// not scaled.
		OpenGL.glMatrixMode(5890);
		OpenGL.glLoadIdentity();
		OpenGL.glMatrixMode(5888);
    }

    /**
     * Clips the tile as addCoverage does and returns true if any sampled cell has zero coverage. A
     * tile clipped away entirely gives false.
     */
    final boolean isPartiallyCovered(Tile tile, int x, int y) {
        TileData tileData = (TileData) tile;
        int left = x + (tileData.originX + 1);
        int top = y + (tileData.originY + 1);
        int index = left + top * width;
        int rows = tileData.height;
        int cols = tileData.stride;
        int stride = width - cols;
        if (top <= 0) {
            int delta = 1 - top;
            rows -= delta;
            index += delta * width;
            top = 1;
        }
        if (top + rows >= height) {
            rows -= top + rows + 1 - height;
        }
        if (left <= 0) {
            int delta = 1 - left;
            cols -= delta;
            index += delta;
            stride += delta;
            left = 1;
        }
        if (left + cols >= width) {
            int delta = left + cols + 1 - width;
            cols -= delta;
            stride += delta;
        }
        if (cols > 0 && rows > 0) {
            // Every eighth column and row is sampled. end carries index from a row's end past the
            // seven skipped rows.
            int step = 8;
            int end = stride + (step - 1) * width;
            return hasUncoveredCell(coverage, index, cols, rows, end, step);
        }
        return false;
    }

    /**
     * Does the same clipping as addCoverage but subtracts, so it undoes an earlier call only when
     * given the same tile and position.
     */
    final void removeCoverage(Tile tile, int x, int y) {
        TileData tileData = (TileData) tile;
        int left = x + (tileData.originX + 1);
        int top = y + (tileData.originY + 1);
        int index = left + top * width;
        int srcSkip = 0;
        int rows = tileData.height;
        int cols = tileData.stride;
        int destSkip = width - cols;
        int skipX = 0;
        if (top <= 0) {
            int delta = 1 - top;
            rows -= delta;
            srcSkip += delta * cols;
            index += delta * width;
            top = 1;
        }
        if (top + rows >= height) {
            rows -= top + rows + 1 - height;
        }
        if (left <= 0) {
            int delta = 1 - left;
            cols -= delta;
            srcSkip += delta;
            index += delta;
            skipX += delta;
            destSkip += delta;
            left = 1;
        }
        if (left + cols >= width) {
            int delta = left + cols + 1 - width;
            cols -= delta;
            skipX += delta;
            destSkip += delta;
        }
        if (cols > 0 && rows > 0) {
            subtractRows(coverage, tileData.pixels, srcSkip, index, cols, rows, destSkip, skipX);
            markDirty(left, top, cols, rows);
        }
    }
}
