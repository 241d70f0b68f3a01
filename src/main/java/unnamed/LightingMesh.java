/*
 * Builds a vertex and index mesh for one point light over the terrain tiles its radius reaches,
 * and draws it when any of those tiles is visible. The constructor derives tile bounds and
 * computes corner normals. It counts indices in one pass and emits them in a second through
 * addVertex, which shades each vertex by distance falloff and facing. Staging buffers, normals and
 * the edge-vertex cache exist only during construction, so addVertex cannot run afterwards; draw
 * uses only the uploaded buffers.
 */
package unnamed;

final class LightingMesh extends BaseEvent {

	/**
	 * cellX and cellZ index the normal grids relative to minTileX and minTileY; x and z are world
	 * coordinates.
	 */
	private final void addVertex(int cellX, int cellZ, int tileX, int tileZ, int offsetX, int offsetZ) {
		long key = -1L;
		int x = offsetX + (tileX << map.tileShift * 1667091245);
		int z = offsetZ + (tileZ << map.tileShift * 1667091245);
		int y = map.heightAt(x, (byte) 105, z);
		// vertices on tile edges are looked up by position and shared
		if ((offsetX & 0x7f) == 0 || (offsetZ & 0x7f) == 0) {
			// Packs the low 16 bits of z above those of x, so edge vertices at one world position
			// share a key; a hit reuses the stored index instead of writing a new vertex.
			key = ((long) z & 0xffffL) << 16 | (long) x & 0xffffL;
			BaseEvent cached = ObjectCache.removeKey(cacheKey, key);
			if (cached != null) {
				short cachedIndex = ((Palette) ((PalettedObject) ((WrappedObject) cached).payload).palette).frameIndex;
				addIndex(cachedIndex);
				return;
			}
		}
		// Narrowed to short for the 16-bit index buffer.
		short vertexIndex = (short) (nextVertexIndex++);
		if (key != -1L) {
			ObjectCache.insertNode(cacheKey, (BaseEvent) ((WrappedHolder) ObjectFieldSetter.setFrameIndex(new ByteBuffer2(), vertexIndex)).wrapper, key);
		}
		float nx;
		float ny;
		float nz;
		// Corner offsets use that corner's normal; other offsets interpolate bilinearly along z
		// and then along x, so half a tile in both axes weights each corner 0.25.
		if (offsetX == 0 && offsetZ == 0) {
			nx = normalX[cellX][cellZ];
			ny = normalY[cellX][cellZ];
			nz = normalZ[cellX][cellZ];
		} else if (offsetX == map.tileSize * 158386171 && offsetZ == 0) {
			nx = normalX[cellX + 1][cellZ];
			ny = normalY[cellX + 1][cellZ];
			nz = normalZ[cellX + 1][cellZ];
		} else if (offsetX == map.tileSize * 158386171 && offsetZ == map.tileSize * 158386171) {
			nx = normalX[cellX + 1][cellZ + 1];
			ny = normalY[cellX + 1][cellZ + 1];
			nz = normalZ[cellX + 1][cellZ + 1];
		} else if (offsetX == 0 && offsetZ == map.tileSize * 158386171) {
			nx = normalX[cellX][cellZ + 1];
			ny = normalY[cellX][cellZ + 1];
			nz = normalZ[cellX][cellZ + 1];
		} else {
			float fracX = (float) offsetX / (float) (map.tileSize * 158386171);
			float fracZ = (float) offsetZ / (float) (map.tileSize * 158386171);
			float nx00 = normalX[cellX][cellZ];
			float ny00 = normalY[cellX][cellZ];
			float nz00 = normalZ[cellX][cellZ];
			float nx10 = normalX[cellX + 1][cellZ];
			float ny10 = normalY[cellX + 1][cellZ];
			float nz10 = normalZ[cellX + 1][cellZ];
			float nxLow = nx00 + (normalX[cellX][cellZ + 1] - nx00) * fracZ;
			float nyLow = ny00 + (normalY[cellX][cellZ + 1] - ny00) * fracZ;
			float nzLow = nz00 + (normalZ[cellX][cellZ + 1] - nz00) * fracZ;
			float nxHigh = nx10 + (normalX[cellX + 1][cellZ + 1] - nx10) * fracZ;
			float nyHigh = ny10 + (normalY[cellX + 1][cellZ + 1] - ny10) * fracZ;
			float nzHigh = nz10 + (normalZ[cellX + 1][cellZ + 1] - nz10) * fracZ;
			nx = nxLow + (nxHigh - nxLow) * fracX;
			ny = nyLow + (nyHigh - nyLow) * fracX;
			nz = nzLow + (nzHigh - nzLow) * fracX;
		}
		// The direction to the light is normalized so that dot is the cosine of its angle to the
		// normal.
		float dx = PosX.get(location, (byte) -110) - x;
		float dy = PosY.get(location, -1) - y;
		float dz = PosZ.get(location, (byte) -13) - z;
		float distance = (float) Math.sqrt((double) (dx * dx + dy * dy + dz * dz));
		float invDistance = 1.0F / distance;
		dx *= invDistance;
		dy *= invDistance;
		dz *= invDistance;
		// At half the radius falloff is 1 - 0.5 * 0.5 = 0.75; facing the light head-on, brightness
		// is 0.75 * 2 = 1.5, capped to 1.
		float ratio = distance / (float) LightRadius.get((byte) -103, location);
		float falloff = 1.0F - ratio * ratio;
		if (falloff < 0.0F) {
			falloff = 0.0F;
		}
		float dot = dx * nx + dy * ny + dz * nz;
		if (dot < 0.0F) {
			dot = 0.0F;
		}
		float brightness = dot * falloff * 2.0F;
		if (brightness > 1.0F) {
			brightness = 1.0F;
		}
		int color = ColorReader.getColor(location, -31963);
		int red = (int) (brightness * (float) (color >> 16 & 0xff));
		if (red > 255) {
			red = 255;
		}
		int green = (int) (brightness * (float) (color >> 8 & 0xff));
		if (green > 255) {
			green = 255;
		}
		int blue = (int) (brightness * (float) (color & 0xff));
		if (blue > 255) {
			blue = 255;
		}
		// Each vertex takes 16 bytes: three floats in the renderer's byte order, then red, green,
		// blue and an alpha of 255.
		if (renderer.bigEndian) {
			vertices.writeFloatBig((float) x);
			vertices.writeFloatBig((float) y);
			vertices.writeFloatBig((float) z);
		} else {
			vertices.writeFloatLittle((float) x);
			vertices.writeFloatLittle((float) y);
			vertices.writeFloatLittle((float) z);
		}
		vertices.writeByte(red, 1208207843);
		vertices.writeByte(green, 1208207843);
		vertices.writeByte(blue, 1208207843);
		vertices.writeByte(255, 1208207843);
		addIndex(vertexIndex);
	}

	/**
	 * The four checks reject a mesh whose tile bounds cannot overlap the visibility square; a null
	 * drawable means no triangles were built.
	 */
	final void draw(int tileX, int tileZ, int radius, boolean[][] visible) {
		if (drawable == null) {
			return;
		}
		if (minTileX > tileX + radius) {
			return;
		}
		if (maxTileX < tileX - radius) {
			return;
		}
		if (minTileY > tileZ + radius) {
			return;
		}
		if (maxTileY < tileZ - radius) {
			return;
		}
		// drawn once as soon as any covered tile is visible
		for (int z = minTileY; z <= maxTileY; z++) {
			for (int x = minTileX; x <= maxTileX; x++) {
				int dx = x - tileX;
				int dz = z - tileZ;
				// Offsets must lie strictly within the radius: for radius 3, dx runs from -2 to 2,
				// reaching visible indices 1 to 5.
				if (dx > -radius && dx < radius && dz > -radius && dz < radius) {
					if (visible[dx + radius][dz + radius]) {
						// An intensity of 0.5 gives alpha 127 in the top byte.
						int alpha = (int) (LightIntensity.get(-259264927, location) * 255.0F);
						renderer.setColor(alpha << 24);
						renderer.setVertexFormats(positionFormat, null, colorFormat, null);
						renderer.drawElements(drawable, 4, 0, indexCount);
						return;
					}
				}
			}
		}
	}

	private final void addIndex(short index) {
		if (renderer.bigEndian) {
			indexBuffer.writeShortBig((byte) -95, index);
		} else {
			indexBuffer.writeShortLittle(index, -18296);
		}
	}

	LightingMesh(RenderContext context, MapLevel level, Object light, int[] tileShapes) {
		renderer = context;
		location = light;
		map = level;
		// The reach is the light radius less half a tile, turned into tile bounds by shifting
		// right by the tile shift.
		int range = LightRadius.get((byte) -120, location) - (map.tileSize * 158386171 >> 1);
		minTileX = PosX.get(location, (byte) -91) - range >> map.tileShift * 1667091245;
		maxTileX = PosX.get(location, (byte) -115) + range >> map.tileShift * 1667091245;
		minTileY = PosZ.get(location, (byte) -13) - range >> map.tileShift * 1667091245;
		maxTileY = PosZ.get(location, (byte) -13) + range >> map.tileShift * 1667091245;
		int width = maxTileX - minTileX + 1;
		int depth = maxTileY - minTileY + 1;
		// One extra entry per axis because each tile reads the normals at its four corners.
		normalX = new float[width + 1][depth + 1];
		normalY = new float[width + 1][depth + 1];
		normalZ = new float[width + 1][depth + 1];
		for (int row = 0; row <= depth; row++) {
			int tileZ = row + minTileY;
			// Only cells strictly inside the map get normals, taken from central height
			// differences; the others stay zero. The 65536 is the square of the -256 y term, so
			// each normal has unit length.
			if (tileZ > 0 && tileZ < level.sizeZ * -1368672017 - 1) {
				for (int column = 0; column <= width; column++) {
					int tileX = column + minTileX;
					if (tileX > 0 && tileX < level.sizeX * 187833271 - 1) {
						int slopeX = level.tileHeight(-126, tileZ, tileX + 1) - level.tileHeight(-128, tileZ, tileX - 1);
						int slopeZ = level.tileHeight(-128, tileZ + 1, tileX) - level.tileHeight(-128, tileZ - 1, tileX);
						float scale = (float) (1.0 / Math.sqrt((double) (slopeX * slopeX + 65536 + slopeZ * slopeZ)));
						normalX[column][row] = (float) slopeX * scale;
						normalY[column][row] = -256.0F * scale;
						normalZ[column][row] = (float) slopeZ * scale;
					}
				}
			}
		}
		// This pass only counts, so the buffers can be sized before writing; shapeIndex walks
		// tileShapes row by row over the bounding box and skips whole rows that lie outside the
		// map.
		int shapeIndex = 0;
		for (int tileZ = minTileY; tileZ <= maxTileY; tileZ++) {
			if (tileZ < 0 || tileZ >= level.sizeZ * -1368672017) {
				shapeIndex += maxTileX - minTileX + 1;
			} else {
				for (int tileX = minTileX; tileX <= maxTileX; tileX++) {
					if (tileX >= 0 && tileX < level.sizeX * 187833271) {
						int shape = tileShapes[shapeIndex];
						int[] faces = level.tileFaces[tileX][tileZ];
						if (faces != null) {
							if (shape != 0) {
								if (shape == 1) {
									int face = 0;
									while (face < faces.length) {
										// The non-short-circuit & consumes all three entries on
										// every iteration, which keeps face on triangle
										// boundaries.
										if (faces[face++] != -1 & faces[face++] != -1 & faces[face++] != -1) {
											indexCount += 3;
										}
									}
								} else {
									indexCount += 3;
								}
							}
						}
					}
					shapeIndex++;
				}
			}
		}
		// 16 vertex bytes per index covers the case where no vertex is shared.
		if (indexCount > 0) {
			indexBuffer = new ByteReader(indexCount * 2);
			vertices = new FloatWriter(indexCount * 16);
			cacheKey = ObjectCache.allocate(new CacheFactory(), MathUtil.tableSize(29466, indexCount));
			int cellZ = 0;
			shapeIndex = 0;
			// Must visit tiles in the same order as the counting pass; cellZ advances even on rows
			// outside the map so it stays aligned with the normal grid.
			for (int tileZ = minTileY; tileZ <= maxTileY; tileZ++) {
				if (tileZ < 0 || tileZ >= level.sizeZ * -1368672017) {
					shapeIndex += maxTileX - minTileX + 1;
				} else {
					int cellX = 0;
					for (int tileX = minTileX; tileX <= maxTileX; tileX++) {
						if (tileX >= 0 && tileX < level.sizeX * 187833271) {
							int shape = tileShapes[shapeIndex];
							int[] faces = level.tileFaces[tileX][tileZ];
							if (faces != null) {
								if (shape != 0) {
									// Shape 1 emits the tile's own triangles; shapes 2 to 5 each
									// emit one triangle of three tile corners, each leaving out a
									// different corner.
									if (shape == 1) {
										int[] vertexX = level.faceX[tileX][tileZ];
										int[] vertexZ = level.faceZ[tileX][tileZ];
										int vertex = 0;
										while (vertex < faces.length) {
											if (faces[vertex] != -1 && faces[vertex + 1] != -1 && faces[vertex + 2] != -1) {
												addVertex(cellX, cellZ, tileX, tileZ, vertexX[vertex], vertexZ[vertex]);
												vertex++;
												addVertex(cellX, cellZ, tileX, tileZ, vertexX[vertex], vertexZ[vertex]);
												vertex++;
												addVertex(cellX, cellZ, tileX, tileZ, vertexX[vertex], vertexZ[vertex]);
												vertex++;
											} else {
												vertex += 3;
											}
										}
									} else if (shape == 3) {
										addVertex(cellX, cellZ, tileX, tileZ, 0, 0);
										addVertex(cellX, cellZ, tileX, tileZ, map.tileSize * 158386171, 0);
										addVertex(cellX, cellZ, tileX, tileZ, 0, map.tileSize * 158386171);
									} else if (shape == 2) {
										addVertex(cellX, cellZ, tileX, tileZ, map.tileSize * 158386171, 0);
										addVertex(cellX, cellZ, tileX, tileZ, map.tileSize * 158386171, map.tileSize * 158386171);
										addVertex(cellX, cellZ, tileX, tileZ, 0, 0);
									} else if (shape == 5) {
										addVertex(cellX, cellZ, tileX, tileZ, map.tileSize * 158386171, map.tileSize * 158386171);
										addVertex(cellX, cellZ, tileX, tileZ, 0, map.tileSize * 158386171);
										addVertex(cellX, cellZ, tileX, tileZ, map.tileSize * 158386171, 0);
									} else if (shape == 4) {
										addVertex(cellX, cellZ, tileX, tileZ, 0, map.tileSize * 158386171);
										addVertex(cellX, cellZ, tileX, tileZ, 0, 0);
										addVertex(cellX, cellZ, tileX, tileZ, map.tileSize * 158386171, map.tileSize * 158386171);
									}
								}
							}
						}
						shapeIndex++;
						cellX++;
					}
				}
				cellZ++;
			}
			// Only the written part of each staging buffer is uploaded; positions and colours
			// share one buffer, at offsets 0 and 12.
			drawable = renderer.createIndexBuffer(5123, indexBuffer.data, indexBuffer.position * 1208207843, false);
			vertexBuffer = renderer.createVertexBuffer(16, vertices.data, vertices.position * 1208207843, false);
			positionFormat = new SpriteSlot(vertexBuffer, 5126, 3, 0);
			colorFormat = new SpriteSlot(vertexBuffer, 5121, 4, 12);
		} else {
			drawable = null;
			vertexBuffer = null;
			positionFormat = null;
			colorFormat = null;
		}
		vertices = null;
		indexBuffer = null;
		cacheKey = null;
		normalZ = null;
		normalY = null;
		normalX = null;
	}

	/**
	 * Tile bounds on the z axis, compared with tileZ in draw.
	 */
	private int maxTileY;

	private Object location;

	/**
	 * The index total from the counting pass, reused as the element count for drawElements.
	 */
	private int indexCount;

	private SpriteSlot positionFormat;

	private SpriteSlot colorFormat;

	private ByteSource drawable;

	private MapLevel map;

	private int minTileY;

	private float[][] normalX;

	private float[][] normalY;

	private int nextVertexIndex;

	private ChunkWriter vertexBuffer;

	private ByteReader indexBuffer;

	private FloatWriter vertices;

	private Object cacheKey;

	private float[][] normalZ;

	private RenderContext renderer;

	private int maxTileX;

	private int minTileX;
}
