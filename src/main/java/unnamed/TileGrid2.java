/*
 * Maintains a byte map with a one-pixel border, into which software-rasterized tiles are added or
 * subtracted at an offset with clipping. The map is divided into 128-pixel blocks, each backed by
 * a TileShadow. addRegion and subtractRegion clip the raster to the map interior, apply it byte by
 * byte and flag every overlapping block dirty; hasEmptyCell clips the same way and sparsely
 * samples the area for zero bytes. createTiles must run before blocks can be flagged or drawn, and
 * it drops blocks whose TileShadow has a zero count. render draws the blocks near a center, either
 * whole or by gathering per-cell vertex index lists into one index buffer.
 */
package unnamed;

import java.nio.ByteBuffer;

final class TileGrid2
{
    private int tileCols;
    private int tileRows;
    private TileShadow[][] tiles;
    private TileHeights map;
    int stride;
    private int shift;
    private int rowLimit;
    private Window config;
    byte[] pixels;

    private static final void subtractBytes(final byte[] dest, final byte[] src, int srcPos, int destPos, final int width, final int height, final int destSkip, final int srcSkip) {
        // Counters run from negative values up to zero, and each row is processed four bytes at a
        // time plus a tail; width 10 gives 2 blocks and 2 leftover bytes.
        final int blocks = -(width >> 2);
        final int remainder = -(width & 0x3);
        for (int row = -height; row < 0; ++row) {
            for (int x = blocks; x < 0; ++x) {
                // Byte subtraction wraps modulo 256; no clamping is done.
                dest[destPos++] -= src[srcPos++];
                dest[destPos++] -= src[srcPos++];
                dest[destPos++] -= src[srcPos++];
                dest[destPos++] -= src[srcPos++];
            }
            for (int x = remainder; x < 0; ++x) {
                dest[destPos++] -= src[srcPos++];
            }
            // The skips move both positions from the end of one row to the start of the next.
            destPos += destSkip;
            srcPos += srcSkip;
        }
    }

    final void createTiles() {
        this.tiles = new TileShadow[this.tileCols][this.tileRows];
        for (int i = 0; i < this.tileRows; ++i) {
            for (int j = 0; j < this.tileCols; ++j) {
                // Block origins are offset by 1 so that block (0, 0) starts past the border column
                // and row; each block spans 128 pixels.
                this.tiles[j][i] = new TileShadow(this.config, this, this.map, j, i, this.shift, j * 128 + 1, i * 128 + 1);
                // Empty blocks are stored as null, and every other method here skips null entries.
                if (this.tiles[j][i].count == 0) {
                    this.tiles[j][i] = null;
                }
            }
        }
    }

    // Samples every step-th byte of the region, plus the last column of each sampled row.
    private static final boolean hasZeroSample(final byte[] array, int pos, final int width, final int height, final int rowSkip, final int step) {
        // overshoot is how far a row's last sample lands past the row end. Width 20 with step 8
        // samples at 0, 8 and 16, ends at 24, steps back 4 to 20 and then tests byte 19, the last
        // column.
        final int remainder = width % step;
        int overshoot;
        if (remainder != 0) {
            overshoot = step - remainder;
        }
        else {
            overshoot = 0;
        }
        // Ceiling division, negated for the upward-counting loops; height 20 with step 8 gives 3
        // sampled rows.
        final int rows = -((height + step - 1) / step);
        final int cols = -((width + step - 1) / step);
        for (int row = rows; row < 0; ++row) {
            for (int col = cols; col < 0; ++col) {
                if (array[pos] == 0) {
                    return true;
                }
                pos += step;
            }
            pos -= overshoot;
            if (array[pos - 1] == 0) {
                return true;
            }
            // rowSkip must carry the position from the end of one sampled row to the start of the
            // next; hasEmptyCell sets it to reach step rows down.
            pos += rowSkip;
        }
        return false;
    }

    final boolean hasEmptyCell(final Tile tile, int x, int y) {
        final SoftwareRaster raster = (SoftwareRaster)tile;
        // The +1 accounts for the border, so raster coordinate 0 lands on map column or row 1.
        x += raster.originX + 1;
        y += raster.originY + 1;
        int pos = x + y * this.stride;
        int height = raster.deltaY;
        int width = raster.deltaX;
        int skip = this.stride - width;
        // Clipping keeps all access inside rows and columns 1 through limit - 2, because the outer
        // ring is border.
        if (y <= 0) {
            final int clip = 1 - y;
            height -= clip;
            pos += clip * this.stride;
            y = 1;
        }
        // With rowLimit 130, y 125 and height 10, height becomes 10 - (135 + 1 - 130) = 4,
        // covering rows 125 to 128.
        if (y + height >= this.rowLimit) {
            height -= y + height + 1 - this.rowLimit;
        }
        if (x <= 0) {
            final int clip = 1 - x;
            width -= clip;
            pos += clip;
            skip += clip;
            x = 1;
        }
        if (x + width >= this.stride) {
            final int clip = x + width + 1 - this.stride;
            width -= clip;
            skip += clip;
        }
        // A raster clipped away entirely reports no empty cell.
        if (width <= 0 || height <= 0) {
            return false;
        }
        final int step = 8;
        // Adds 7 more rows to the skip, so each sampled row lies 8 rows below the previous one.
        skip += (step - 1) * this.stride;
        return hasZeroSample(this.pixels, pos, width, height, skip, step);
    }

    final void subtractRegion(final Tile tile, int x, int y) {
        final SoftwareRaster raster = (SoftwareRaster)tile;
        x += raster.originX + 1;
        y += raster.originY + 1;
        int destPos = x + y * this.stride;
        int srcPos = 0;
        int height = raster.deltaY;
        int width = raster.deltaX;
        int destSkip = this.stride - width;
        int srcSkip = 0;
        if (y <= 0) {
            final int clip = 1 - y;
            height -= clip;
            // Skipping clipped rows uses the raster's full width, because the source is packed at
            // deltaX bytes per row whatever the horizontal clipping.
            srcPos += clip * width;
            destPos += clip * this.stride;
            y = 1;
        }
        if (y + height >= this.rowLimit) {
            height -= y + height + 1 - this.rowLimit;
        }
        if (x <= 0) {
            final int clip = 1 - x;
            width -= clip;
            srcPos += clip;
            destPos += clip;
            // Clipped columns are skipped in both source and destination, at the start of each row
            // directly and at its end through the skips.
            srcSkip += clip;
            destSkip += clip;
            x = 1;
        }
        if (x + width >= this.stride) {
            final int clip = x + width + 1 - this.stride;
            width -= clip;
            srcSkip += clip;
            destSkip += clip;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        subtractBytes(this.pixels, raster.pixels, srcPos, destPos, width, height, destSkip, srcSkip);
        // Reached only after bytes were written, so blocks outside the clipped area keep their
        // state.
        this.markTilesDirty(x, y, width, height);
    }

    static ByteBuffer putShortValue(final ByteBuffer byteBuffer, final short n) {
        // Writes two bytes at the current position and advances it by two.
        return byteBuffer.putShort(n);
    }

    private static final void addBytes(final byte[] dest, final byte[] src, int srcPos, int destPos, final int width, final int height, final int destSkip, final int srcSkip) {
        final int blocks = -(width >> 2);
        final int remainder = -(width & 0x3);
        for (int row = -height; row < 0; ++row) {
            for (int x = blocks; x < 0; ++x) {
                dest[destPos++] += src[srcPos++];
                dest[destPos++] += src[srcPos++];
                dest[destPos++] += src[srcPos++];
                dest[destPos++] += src[srcPos++];
            }
            for (int x = remainder; x < 0; ++x) {
                dest[destPos++] += src[srcPos++];
            }
            destPos += destSkip;
            srcPos += srcSkip;
        }
    }

    final void render(final Envelope2 envelope, final int centerX, final int centerY, final int radius, final boolean[][] visible, final boolean wholeTiles) {
        // Reciprocal of unitScale * 128, applied to x and y of the scratch matrix before each
        // draw.
        final float scale = 1.0f / (this.config.unitScale * 128);
        if (wholeTiles) {
            for (int row = 0; row < this.tileRows; ++row) {
                // Each block covers 1 << shift map cells in each direction, starting at row <<
                // shift.
                final int minY = row << this.shift;
                final int maxY = row + 1 << this.shift;
                for (int col = 0; col < this.tileCols; ++col) {
                    if (this.tiles[col][row] != null) {
                        final int minX = col << this.shift;
                        final int maxX = col + 1 << this.shift;
                        boolean drawn = false;
                        for (int x = minX; x < maxX; ++x) {
                            // Cells are tested against a square of side 2 * radius + 1 around the
                            // center, which is also the index range of visible.
                            if (x - centerX >= -radius && x - centerX <= radius) {
                                for (int y = minY; y < maxY; ++y) {
                                    if (y - centerY >= -radius && y - centerY <= radius && visible[x - centerX + radius][y - centerY + radius]) {
                                        envelope.scratch.setScale(scale, scale, 1.0f, 1.0f);
                                        // Entries 12 and 13 are set to -col and -row, shifting
                                        // each draw by the block's grid position.
                                        envelope.scratch.values[12] = -col;
                                        envelope.scratch.values[13] = -row;
                                        // A block is drawn whole, once, as soon as any one of its
                                        // cells is visible; drawn then ends the column scan as
                                        // well.
                                        this.tiles[col][row].drawAll(envelope);
                                        drawn = true;
                                        break;
                                    }
                                }
                            }
                            if (drawn) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        else {
            // Counts are stored in row-major block order, the same order in which the drawing loop
            // reads them back.
            final int[] counts = new int[this.tileRows * this.tileCols];
            final ByteBuffer scratchBuffer = this.config.scratch;
            scratchBuffer.clear();
            int index = 0;
            for (int row = 0; row < this.tileRows; ++row) {
                final int minY = row << this.shift;
                final int maxY = row + 1 << this.shift;
                for (int col = 0; col < this.tileCols; ++col) {
                    final TileShadow tileShadow = this.tiles[col][row];
                    int count = 0;
                    if (tileShadow != null) {
                        final int minX = col << this.shift;
                        final int maxX = col + 1 << this.shift;
                        for (int y = minY; y < maxY; ++y) {
                            if (y - centerY >= -radius && y - centerY <= radius) {
                                // cell is the row-major index into cellVertices for (x, y), built
                                // from the same column count the constructor uses for tileCols.
                                for (int cell = y * (this.map.sizeX * 187833271) + minX, x = minX; x < maxX; ++x, ++cell) {
                                    if (x - centerX >= -radius && x - centerX <= radius && visible[x - centerX + radius][y - centerY + radius]) {
                                        final short[] list = this.map.cellVertices[cell];
                                        if (list != null) {
                                            for (int k = 0; k < list.length; ++k) {
                                                putShortValue(scratchBuffer, list[k]);
                                                ++count;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    counts[index] = count;
                    ++index;
                }
            }
            // If nothing is visible, no index buffer is created and nothing is drawn.
            if (scratchBuffer.position() == 0) {
                return;
            }
            final int position = scratchBuffer.position();
            // The index count is half the byte position, because each index is a short written by
            // putShortValue.
            final IndexBuffer indexBuffer = this.config.createIndexBuffer(position / 2);
            indexBuffer.put(0, position, this.config.scratchData);
            int offset = 0;
            index = 0;
            for (int row = 0; row < this.tileRows; ++row) {
                for (int col = 0; col < this.tileCols; ++col) {
                    if (counts[index] != 0) {
                        envelope.scratch.setScale(scale, scale, 1.0f, 1.0f);
                        envelope.scratch.values[12] = -col;
                        envelope.scratch.values[13] = -row;
                        // Each count is a number of indices, drawn as count / 3 triangles from the
                        // running offset; a block with 12 indices draws 4 triangles and moves the
                        // offset by 12.
                        this.tiles[col][row].drawRange(envelope, indexBuffer, offset, counts[index] / 3);
                        offset += counts[index];
                    }
                    ++index;
                }
            }
        }
    }

    private final void markTilesDirty(final int x, final int y, final int width, final int height) {
        if (this.tiles == null) {
            return;
        }
        // Subtracting 1 removes the border before dividing by 128; x = 130 with width 10 gives
        // columns 129 >> 7 = 1 through 138 >> 7 = 1.
        final int minCol = x - 1 >> 7;
        // Upper bounds are clamped to the last block; lower bounds need no clamp, because callers
        // have already clipped x and y to at least 1.
        final int maxCol = Math.min(x - 1 + width - 1 >> 7, this.tileCols - 1);
        final int minRow = y - 1 >> 7;
        final int maxRow = Math.min(y - 1 + height - 1 >> 7, this.tileRows - 1);
        for (int col = minCol; col <= maxCol; ++col) {
            final TileShadow[] column = this.tiles[col];
            for (int row = minRow; row <= maxRow; ++row) {
                if (column[row] != null) {
                    column[row].dirty = true;
                }
            }
        }
    }

    TileGrid2(final Window config, final TileHeights map) {
        this.config = config;
        this.map = map;
        // The two extra columns, and the two extra rows below, form the border around the scaled
        // map area.
        this.stride = 2 + (this.map.sizeX * 187833271 * (this.map.tileSize * 158386171) >> this.config.viewShift);
        this.rowLimit = 2 + (this.map.sizeZ * -1368672017 * (this.map.tileSize * 158386171) >> this.config.viewShift);
        this.pixels = new byte[this.stride * this.rowLimit];
        // shift is the span of a block measured in map cells, and render uses the same shift to
        // find each block's cells.
        this.shift = 7 + this.config.viewShift - this.map.tileShift * 1667091245;
        this.tileCols = this.map.sizeX * 187833271 >> this.shift;
        this.tileRows = this.map.sizeZ * -1368672017 >> this.shift;
    }

    final void addRegion(final Tile tile, int x, int y) {
        final SoftwareRaster raster = (SoftwareRaster)tile;
        x += raster.originX + 1;
        y += raster.originY + 1;
        int destPos = x + y * this.stride;
        int srcPos = 0;
        int height = raster.deltaY;
        int width = raster.deltaX;
        int destSkip = this.stride - width;
        int srcSkip = 0;
        if (y <= 0) {
            final int clip = 1 - y;
            height -= clip;
            // Same source and destination clipping as in subtractRegion.
            srcPos += clip * width;
            destPos += clip * this.stride;
            y = 1;
        }
        if (y + height >= this.rowLimit) {
            height -= y + height + 1 - this.rowLimit;
        }
        if (x <= 0) {
            final int clip = 1 - x;
            width -= clip;
            srcPos += clip;
            destPos += clip;
            srcSkip += clip;
            destSkip += clip;
            x = 1;
        }
        if (x + width >= this.stride) {
            final int clip = x + width + 1 - this.stride;
            width -= clip;
            srcSkip += clip;
            destSkip += clip;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        // Adding is the exact inverse of subtractRegion, so adding and then subtracting the same
        // raster at the same position restores the map.
        addBytes(this.pixels, raster.pixels, srcPos, destPos, width, height, destSkip, srcSkip);
        this.markTilesDirty(x, y, width, height);
    }
}
