/*
 * Builds a lit triangle mesh over the terrain tiles near an entity, colouring each vertex by how
 * much of the entity's light reaches it. The constructor does all the work in a fixed order. It
 * derives a tile bounding box from the entity position and radius and fills per-corner normal
 * grids from map samples. It then counts triangles in a first pass, and in a second pass calls
 * addVertex for each triangle corner, which writes vertices and 16-bit indices into two halves of
 * the context's scratch buffer. Those bytes are copied into a vertex stream and an index buffer,
 * and the temporary normals and vertex cache are then dropped.
 */
package unnamed;

import java.nio.ByteBuffer;

final class TerrainShadeMesh extends LinkedBase {

    /**
     * Supplies the scratch buffer, its scratchData base, the colour byte order and the factories
     * for the index buffer and vertex stream.
     */
    private Window context;

    /**
     * The light source: its position, radius and colour are read both when sizing the area and for
     * each vertex.
     */
    private Object entity;
    private TerrainTile map;
    /**
     * Inclusive tile bounds of the lit area; they can lie outside the map, so every loop over them
     * checks the map size first.
     */
    private int xMin;
    private int xMax;
    private int zMin;
    private int zMax;
    /**
     * Per-corner normals indexed [x - xMin][z - zMin], one larger than the tile count each way so
     * a cell's far corners exist; corners on or past the map border stay 0. They live only during
     * construction.
     */
    private float[][] normalX;
    private float[][] normalY;
    private float[][] normalZ;

    /**
     * Three per counted triangle, fixed before any vertex is written; the index buffer is sized
     * from it.
     */
    private int triCount;
    /**
     * Maps a packed x/z key to the index of a vertex already written, so shared edge vertices are
     * emitted once.
     */
    private Object cache;
    /**
     * Next vertex index to hand out; after construction it equals the number of vertices written.
     */
    private int nextId;

    private RasterSource vertexBuffer;
    private IndexBuffer layer;

    /**
     * Each of these one-line helpers writes one value at the buffer's position and advances it: a
     * float takes 4 bytes, a short 2 and a byte 1.
     */
    static ByteBuffer putZ(ByteBuffer b, float v) {
        return b.putFloat(v);
    }

    static ByteBuffer putAlpha(ByteBuffer b, byte v) {
        return b.put(v);
    }

    /**
     * The result shares the same bytes, starting at the current position with its own position 0,
     * so its writes do not move the original.
     */
    static ByteBuffer slice(ByteBuffer b) {
        return b.slice();
    }

    static ByteBuffer putBlueAlt(ByteBuffer b, byte v) {
        return b.put(v);
    }

    static ByteBuffer putShortRaw(ByteBuffer b, short v) {
        return b.putShort(v);
    }

    static ByteBuffer putRed(ByteBuffer b, byte v) {
        return b.put(v);
    }

    static ByteBuffer putBlue(ByteBuffer b, byte v) {
        return b.put(v);
    }

    /**
     * primitiveType holds one shape code per cell of the bounding box, row by row in z then x,
     * off-map cells included; 0 means nothing, 1 the cell's own triangle list, 2 to 5 one
     * half-tile triangle.
     */
    TerrainShadeMesh(Window context, TerrainTile map, Object entity, int primitiveType[]) {
        this.context = context;
        this.entity = entity;
        this.map = map;
        // Subtraction binds before the shift, so each bound is (position ± radius) >> shift, with
        // the radius first reduced by half of the tileSize product.
        int radius = LightRadius.get((byte) -116, this.entity) - (map.tileSize * 158386171 >> 1);
        this.xMin = PosX.get(this.entity, (byte) -88) - radius >> map.tileShift * 1667091245;
        this.xMax = PosX.get(this.entity, (byte) -115) + radius >> map.tileShift * 1667091245;
        this.zMin = PosZ.get(this.entity, (byte) -13) - radius >> map.tileShift * 1667091245;
        this.zMax = PosZ.get(this.entity, (byte) -13) + radius >> map.tileShift * 1667091245;
        // Bounds are inclusive: xMin 3 and xMax 7 give 5 tiles and 6 corner columns.
        int width = this.xMax - this.xMin + 1;
        int depth = this.zMax - this.zMin + 1;
        this.normalX = new float[width + 1][depth + 1];
        this.normalY = new float[width + 1][depth + 1];
        this.normalZ = new float[width + 1][depth + 1];

        for (int zi = 0; zi <= depth; zi++) {
            int worldZ = zi + this.zMin;
            if (worldZ > 0 && worldZ < this.map.sizeZ * -1368672017 - 1) {

                for (int xi = 0; xi <= width; xi++) {
                    int worldX = xi + this.xMin;
                    if (worldX > 0 && worldX < this.map.sizeX * 187833271 - 1) {
                        int dxN = map.sample(-128, worldZ, worldX + 1) - map.sample(-127, worldZ, worldX - 1);
                        int dzN = map.sample(-128, worldZ + 1, worldX) - map.sample(-125, worldZ - 1, worldX);
                        // Normalizes (dxN, -256, dzN); 65536 is 256 squared. Flat ground, dxN =
                        // dzN = 0, gives invLen 1/256 and normal (0, -1, 0); dxN = 256 gives about
                        // (0.71, -0.71, 0).
                        float invLen = (float) (1.0 / Math.sqrt((dxN * dxN + 65536 + dzN * dzN)));
                        this.normalX[xi][zi] = invLen * dxN;
                        this.normalY[xi][zi] = invLen * -256.0F;
                        this.normalZ[xi][zi] = invLen * dzN;
                    }
                }
            }
        }

        // cell walks primitiveType in the same order in both passes: it advances for every x,
        // on-map or not, and an off-map row skips xMax - xMin + 1 at once.
        int cell = 0;

        for (int cz = this.zMin; cz <= this.zMax; cz++) {
            if (cz >= 0 && cz < map.sizeZ * -1368672017) {
                for (int cx = this.xMin; cx <= this.xMax; cx++) {
                    if (cx >= 0 && cx < map.sizeX * 187833271) {
                        int shape = primitiveType[cell];
                        int[] tris = map.cellIds[cx][cz];
                        // A -1 entry marks an unusable corner; such triangles are neither counted
                        // here nor emitted later. Lists are read three entries at a time.
                        if (tris != null && shape != 0) {
                            if (shape == 1) {
                                int t = 0;
                                while (t < tris.length) {
                                    if (tris[t] != -1 && tris[t + 1] != -1 && tris[t + 2] != -1) {
                                        this.triCount += 3;
                                    }
                                    t += 3;
                                }
                            } else {
                                this.triCount += 3;
                            }
                        }
                    }
                    cell++;
                }
            } else {
                cell += this.xMax - this.xMin + 1;
            }
        }

        if (this.triCount > 0) {
            this.cache = ObjectCache.create(new CacheFactory(), MathUtil.bitsFor(29466, this.triCount));
            ByteBuffer vertices = this.context.scratch;
            vertices.clear();
            // indices are written after the first 2 MiB of the scratch buffer, vertices before it
            vertices.position(2097152);
            // The slice must be taken before the position is reset; the 2 MiB limit then makes a
            // vertex write past that point throw BufferOverflowException rather than overwrite
            // indices.
            ByteBuffer indices = slice(vertices);
            vertices.position(0);
            vertices.limit(2097152);

            // zRow and xCol are positions relative to zMin and xMin for indexing the normal grids;
            // they advance for off-map cells too, keeping them aligned.
            int zRow = 0;
            cell = 0;

            for (int cz = this.zMin; cz <= this.zMax; cz++) {
                if (cz >= 0 && cz < map.sizeZ * -1368672017) {
                    int xCol = 0;

                    for (int cx = this.xMin; cx <= this.xMax; cx++) {
                        if (cx >= 0 && cx < map.sizeX * 187833271) {
                            int shape = primitiveType[cell];
                            int tris[] = map.cellIds[cx][cz];
                            if (tris != null && shape != 0) {
                                if (shape == 1) {
                                    // xs and ys give each corner's x and z offset inside the tile.
                                    int xs[] = map.xCoords[cx][cz];
                                    int ys[] = map.yCoords[cx][cz];
                                    int t = 0;
                                    while (t < tris.length) {
                                        if (tris[t] == -1 || tris[t + 1] == -1 || tris[t + 2] == -1) {
                                            t += 3;
                                            continue;
                                        }
                                        addVertex(xCol, zRow, cx, cz, xs[t], ys[t], indices, vertices);
                                        t++;
                                        addVertex(xCol, zRow, cx, cz, xs[t], ys[t], indices, vertices);
                                        t++;
                                        addVertex(xCol, zRow, cx, cz, xs[t], ys[t], indices, vertices);
                                        t++;
                                    }
                                } else if (shape == 3) {
                                    addVertex(xCol, zRow, cx, cz, 0, 0, indices, vertices);
                                    addVertex(xCol, zRow, cx, cz, this.map.tileSize * 158386171, 0, indices, vertices);
                                    addVertex(xCol, zRow, cx, cz, 0, this.map.tileSize * 158386171, indices, vertices);
                                } else if (shape == 2) {
                                    addVertex(xCol, zRow, cx, cz, this.map.tileSize * 158386171, 0, indices, vertices);
                                    addVertex(xCol, zRow, cx, cz, this.map.tileSize * 158386171, this.map.tileSize * 158386171, indices, vertices);
                                    addVertex(xCol, zRow, cx, cz, 0, 0, indices, vertices);
                                } else if (shape == 5) {
                                    addVertex(xCol, zRow, cx, cz, this.map.tileSize * 158386171, this.map.tileSize * 158386171, indices, vertices);
                                    addVertex(xCol, zRow, cx, cz, 0, this.map.tileSize * 158386171, indices, vertices);
                                    addVertex(xCol, zRow, cx, cz, this.map.tileSize * 158386171, 0, indices, vertices);
                                } else if (shape == 4) {
                                    addVertex(xCol, zRow, cx, cz, 0, this.map.tileSize * 158386171, indices, vertices);
                                    addVertex(xCol, zRow, cx, cz, 0, 0, indices, vertices);
                                    addVertex(xCol, zRow, cx, cz, this.map.tileSize * 158386171, this.map.tileSize * 158386171, indices, vertices);
                                }
                            }
                        }
                        cell++;
                        xCol++;
                    }
                } else {
                    cell += this.xMax - this.xMin + 1;
                }
                zRow++;
            }

            this.layer = this.context.createIndexBuffer(false);
            // Every emitted corner writes one short, cached or not, so triCount equals the index
            // count.
            this.layer.update(this.triCount);

            this.vertexBuffer = this.context.createVertexStream(false);
            // Each vertex is 16 bytes: three 4-byte floats and four colour bytes, so nextId * 16
            // covers them all.
            this.vertexBuffer.contains(this.nextId * 16, 16);
            // Copies only the bytes written; indices come from 2097152 bytes past scratchData,
            // where the slice began.
            this.vertexBuffer.put(0, vertices.position(), this.context.scratchData);
            this.layer.put(0, indices.position(), this.context.scratchData + 2097152L);

        } else {
            this.layer = null;
            this.vertexBuffer = null;
        }

        // Only addVertex uses the cache and normals, so they are released once construction ends.
        this.cache = null;
        this.normalZ = this.normalY = this.normalX = null;
    }

    static ByteBuffer putIndex(ByteBuffer b, short v) {
        return b.putShort(v);
    }

    static ByteBuffer putGreen(ByteBuffer b, byte v) {
        return b.put(v);
    }

    static ByteBuffer putY(ByteBuffer b, float v) {
        return b.putFloat(v);
    }

    /**
     * Emits one triangle corner: always an index into iBuf, and a new vertex into vBuf unless a
     * cached one matches. gridX/gridZ pick the normal cell, worldX/worldZ the tile, offX/offZ the
     * point inside it.
     */
    private final void addVertex(int gridX, int gridZ, int worldX, int worldZ, int offX, int offZ, ByteBuffer iBuf, ByteBuffer vBuf) {
        long key = -1L;
        int x = offX + (worldX << (this.map.tileShift * 1667091245));
        int z = offZ + (worldZ << (this.map.tileShift * 1667091245));
        int y = this.map.getHeight(x, (byte) 90, z);

        // vertices on tile edges are shared through the cache, keyed by packed x/z
        if ((offX & 0x7F) == 0 || (offZ & 0x7F) == 0) {
            // Only the low 16 bits of each coordinate are kept: x 0x1234 and z 0x0056 give
            // 0x00561234. Packed keys are never negative, so -1 marks an uncached vertex.
            key = (z & 0xFFFFL) << 16 | x & 0xFFFFL;
            LinkedBase cached = ObjectCache.get(this.cache, key);
            if (cached != null) {
                // A hit writes only the stored index, so nextId does not advance.
                putShortRaw(iBuf, ((ColorTables) ((Model) ((ShadedVertex) cached).payload).content).index);
                return;
            }
        }
        // The cast keeps the low 16 bits, so indices above 32767 become negative shorts.
        short index = (short) (this.nextId++);
        if (key != -1L) {
            ObjectCache.put(this.cache, (LinkedBase) ((Animation) Registry.wrap(new Animation(), index)).node, key);
        }
        float nx, ny, nz;
        // Offsets at a tile corner read that grid corner directly; any other offset blends the
        // four corners.
        if (offX == 0 && offZ == 0) {
            nx = this.normalX[gridX][gridZ];
            ny = this.normalY[gridX][gridZ];
            nz = this.normalZ[gridX][gridZ];
        } else if (offX == this.map.tileSize * 158386171 && offZ == 0) {
            nx = this.normalX[gridX + 1][gridZ];
            ny = this.normalY[gridX + 1][gridZ];
            nz = this.normalZ[gridX + 1][gridZ];
        } else if (offX == this.map.tileSize * 158386171 && offZ == this.map.tileSize * 158386171) {
            nx = this.normalX[gridX + 1][gridZ + 1];
            ny = this.normalY[gridX + 1][gridZ + 1];
            nz = this.normalZ[gridX + 1][gridZ + 1];
        } else if (offX == 0 && offZ == this.map.tileSize * 158386171) {
            nx = this.normalX[gridX][gridZ + 1];
            ny = this.normalY[gridX][gridZ + 1];
            nz = this.normalZ[gridX][gridZ + 1];
        } else {
            // Blends along z on both x columns, then along x. offX = T/2, offZ = T/4 give fracX
            // 0.5 and fracZ 0.25: each column moves a quarter toward its far corner, and the
            // result is their midpoint.
            float fracX = (float) offX / (this.map.tileSize * 158386171);
            float fracZ = (float) offZ / (this.map.tileSize * 158386171);
            float a00x = this.normalX[gridX][gridZ];
            float a00y = this.normalY[gridX][gridZ];
            float a00z = this.normalZ[gridX][gridZ];
            float a10x = this.normalX[gridX + 1][gridZ];
            float a10y = this.normalY[gridX + 1][gridZ];
            float a10z = this.normalZ[gridX + 1][gridZ];
            float b0x = a00x + (this.normalX[gridX][gridZ + 1] - a00x) * fracZ;
            float b0y = a00y + (this.normalY[gridX][gridZ + 1] - a00y) * fracZ;
            float b0z = a00z + (this.normalZ[gridX][gridZ + 1] - a00z) * fracZ;
            float b1x = a10x + (this.normalX[gridX + 1][gridZ + 1] - a10x) * fracZ;
            float b1y = a10y + (this.normalY[gridX + 1][gridZ + 1] - a10y) * fracZ;
            float b1z = a10z + (this.normalZ[gridX + 1][gridZ + 1] - a10z) * fracZ;
            nx = b0x + (b1x - b0x) * fracX;
            ny = b0y + (b1y - b0y) * fracX;
            nz = b0z + (b1z - b0z) * fracX;
        }
        // Direction from the vertex to the entity, normalized; dist also drives the falloff.
        float dxLight = PosX.get(this.entity, (byte) -80) - x;
        float dyLight = PosY.get(this.entity, -1) - y;
        float dzLight = PosZ.get(this.entity, (byte) -13) - z;
        float dist = (float) Math.sqrt(dxLight * dxLight + dyLight * dyLight + dzLight * dzLight);
        float invDist = 1.0F / dist;
        float lx = invDist * dxLight;
        float ly = invDist * dyLight;
        float lz = invDist * dzLight;
        float ratio = dist / (float) LightRadius.get((byte) -115, this.entity);
        // At half the radius ratio is 0.5 and atten 0.75; at or beyond the radius atten is 0.
        float atten = 1.0F - ratio * ratio;
        if (atten < 0.0F)
            atten = 0.0F;
        float dot = lx * nx + ly * ny + lz * nz;
        if (dot < 0.0F)
            dot = 0.0F;
        // The factor 2 lets partial light saturate: dot 0.8 and atten 0.75 give 1.2, capped to 1.
        float intensity = dot * atten * 2.0F;
        if (intensity > 1.0F)
            intensity = 1.0F;


            int baseColor = ColorReader.getColor(this.entity, -31963);
            // Each channel of the packed 0xRRGGBB colour is scaled by intensity: red 200 at 0.5
            // becomes 100.
            int red = (int) (intensity * (baseColor >> 16 & 0xFF));
            if (red > 255)
                red = 255;
            int green = (int) (intensity * (baseColor >> 8 & 0xFF));
            if (green > 255)
                green = 255;
            int blue = (int) (intensity * (baseColor & 0xFF));
            if (blue > 255)
                blue = 255;


        putX(vBuf, (float) x);
        putY(vBuf, (float) y);
        putZ(vBuf, (float) z);
        // colorFormat 0 stores blue, green, red; any other value red, green, blue; alpha is always
        // 0xFF.
        if (this.context.colorFormat == 0) {
            putBlue(vBuf, (byte) blue);
            putGreen(vBuf, (byte) green);
            putRed(vBuf, (byte) red);
        } else {
            putRedAlt(vBuf, (byte) red);
            putGreenAlt(vBuf, (byte) green);
            putBlueAlt(vBuf, (byte) blue);
        }
        putAlpha(vBuf, (byte) -1);
        putIndex(iBuf, index);
    }

    static ByteBuffer putX(ByteBuffer b, float v) {
        return b.putFloat(v);
    }

    static ByteBuffer putGreenAlt(ByteBuffer b, byte v) {
        return b.put(v);
    }

    static ByteBuffer putRedAlt(ByteBuffer b, byte v) {
        return b.put(v);
    }

}
