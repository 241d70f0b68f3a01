/*
 * Software occlusion culling over a tile world. Occluder quads come from three lists: wallQuads
 * via addQuad, tileQuads merged from the world grid by buildOcclusionGrid, and objectQuads from
 * setTileState. Each render call culls these against the camera and queues the survivors. It
 * projects the queued quads into depthBuffer at a third of the screen resolution and rasterizes
 * each one as two triangles through TriangleRasterizer2. The query methods then project test
 * triangles or boxes and return the rasterizer's answer, using the static renderer and the shared
 * projectedPoint scratch array. For that reason render should run before any query in the same
 * frame.
 */
package unnamed;

final class OcclusionCuller {
	
	/**
	 * Filled only by addQuad and never cleared here; the constructor sizes it to 547 entries, and
	 * addQuad does not grow it.
	 */
	private OccluderQuad[] wallQuads;
	private int wallQuadCount;
	/**
	 * Rebuilt from scratch by each buildOcclusionGrid call, with room for 2045 merged quads.
	 */
	private OccluderQuad[] tileQuads;
	private int tileQuadCount;
	/**
	 * Diagonal quads of kinds 8 and 16 added by setTileState and removed by clearTileState, with
	 * room for 1046 entries.
	 */
	private OccluderQuad[] objectQuads;
	private int objectQuadCount;
	/**
	 * Per-frame queue of quads that passed cullQuad with all four corners projected; queuedCount
	 * is reset by every render, and the array holds 1038 entries.
	 */
	private OccluderQuad[] visibleQuads;
	private int queuedCount;
	/**
	 * Together with enabled, gates every query and render; when either is false, the queries
	 * return false and render queues nothing.
	 */
	boolean active = true;
	private Object world;
	private TriangleRasterizer2 rasterizer;
	// per tile: +generation when visible, -generation when hidden
	private int[][][] visibilityCache;
	/**
	 * Scratch output of projectPoint: screen x and y (already divided by 3) and depth. Every
	 * projection overwrites it, so callers copy the values out before projecting again.
	 */
	private float[] projectedPoint = new float[3];
	private int[] screenSize;
	boolean enabled;
	/**
	 * One int per grid cell (gridWidth * gridHeight). It is reallocated when the screen size
	 * changes and refilled with Integer.MAX_VALUE whenever a frame has queued occluders.
	 */
	int[] depthBuffer;
	/**
	 * Kind 4 quads whose first corner Y minus the camera Y is at or below this value are skipped
	 * in cullQuad.
	 */
	private int cullDistance;
	/**
	 * Kind 1 and 2 quads nearer than this to the camera along their facing axis are skipped; kinds
	 * 8 and 16 are skipped only when near on both axes.
	 */
	private int minDistance;
	int gridWidth;
	/**
	 * Together with gridWidth = -1 from the constructor, this cannot match any real screen size,
	 * so the first render always allocates depthBuffer.
	 */
	int gridHeight = -1;
	/**
	 * Static and shared by every instance. render and cullQuad set it, and projectPoint reads it,
	 * so queries project with the camera of the most recent render.
	 */
	static private Camera renderer;
	/**
	 * When set, render calls GraphicsUtil.setFlag with false both before and after the culling
	 * pass.
	 */
	private boolean needsRefresh = true;
	/**
	 * Becomes true after the first buildOcclusionGrid; setTileState only rebuilds once this is
	 * set.
	 */
	private boolean built;
	/**
	 * Parallel arrays indexed by the same clip entry: a Y limit plus an X/Z rectangle. A clipSkip
	 * value of -1000000 disables that entry. cullQuad reads them only when clipSkip is non-null.
	 */
	int[] clipSkip;
	int[] clipMinX;
	int[] clipMaxX;
	int[] clipMinY;
	int[] clipMaxY;
	/**
	 * Tests whether a wall on tile (lx, lz) could show past the occluders. The tile itself must
	 * pass computeTileVisibility first. The wall's flags then pick the test: 1, 2, 4 and 8 test
	 * one tile-edge face as two triangles, while 16 to 128 test a corner box sized by cornerSize.
	 * It returns false as soon as one tested triangle fails. Any other flag value is not tested
	 * and returns true.
	 */
	final boolean isWallVisible(Object wall, int level, int lx, int lz) {
		if (!enabled || !active) {
			return false;
		}
		// Fewer than 100 pixels written in the last occluder pass returns false, the same result
		// the disabled case gives.
		if (rasterizer.pixelsWritten < 100) {
			return false;
		}
		if (!computeTileVisibility(level, lx, lz)) {
			return false;
		}
		// Tile index shifted into world units: if the shift works out to 7, lx = 3 gives baseX =
		// 384.
		int baseX = lx << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177;
		int baseZ = lz << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177;
		// Ground height at the tile's corner, lowered by one unit so the face starts just under
		// the surface.
		int bottomY = ((TileHeights[])((ScriptOpcodes)world).stackValue)[level].sample(-127, lz, lx) - 1;
		// The face extends upwards from the ground by the wall's own height, as ObjectHeights
		// reports it.
		int topY = bottomY + ObjectHeights.getHeight(14469, wall);
		// Flag 1: the face lies in the plane x = baseX and runs from baseZ to baseZ plus the tile
		// size, split into two triangles that share the bottom-front and top-back corners.
		if (((Palette)((WallObject)wall).config).flags == 1) {
			if (!isTriangleVisible(baseX, bottomY, baseZ, baseX, topY, baseZ, baseX, topY, baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045))
				return false;
			if (!isTriangleVisible(baseX, bottomY, baseZ, baseX, topY, baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045, baseX, bottomY, baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045))
				return false;
			return true;
		}
		// Flag 2: the face lies on the far Z edge (baseZ plus the tile size) and spans the tile in
		// X.
		if (((Palette)((WallObject)wall).config).flags == 2) {
			if (!isTriangleVisible(baseX, bottomY, baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045, baseX + ((Position)((ByteBuffer2)world).data).x * 915383045, topY, baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045, baseX, topY, baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045))
				return false;
			if (!isTriangleVisible(baseX, bottomY, baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045, baseX + ((Position)((ByteBuffer2)world).data).x * 915383045, bottomY, baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045, baseX + ((Position)((ByteBuffer2)world).data).x * 915383045, topY, baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045))
				return false;
			return true;
		}
		// Flag 4: the face lies on the far X edge (baseX plus the tile size) and spans the tile in
		// Z.
		if (((Palette)((WallObject)wall).config).flags == 4) {
			if (!isTriangleVisible(baseX + ((Position)((ByteBuffer2)world).data).x * 915383045, bottomY, baseZ, baseX + ((Position)((ByteBuffer2)world).data).x * 915383045, topY, baseZ, baseX + ((Position)((ByteBuffer2)world).data).x * 915383045, topY, baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045))
				return false;
			if (!isTriangleVisible(baseX + ((Position)((ByteBuffer2)world).data).x * 915383045, bottomY, baseZ, baseX + ((Position)((ByteBuffer2)world).data).x * 915383045, topY, baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045, baseX + ((Position)((ByteBuffer2)world).data).x * 915383045, bottomY, baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045))
				return false;
			return true;
		}
		// Flag 8: the face lies on the near Z edge (z = baseZ) and spans the tile in X.
		if (((Palette)((WallObject)wall).config).flags == 8) {
			if (!isTriangleVisible(baseX, bottomY, baseZ, baseX + ((Position)((ByteBuffer2)world).data).x * 915383045, topY, baseZ, baseX, topY, baseZ))
				return false;
			if (!isTriangleVisible(baseX, bottomY, baseZ, baseX + ((Position)((ByteBuffer2)world).data).x * 915383045, bottomY, baseZ, baseX + ((Position)((ByteBuffer2)world).data).x * 915383045, topY, baseZ))
				return false;
			return true;
		}
		// Flags 16 to 128 each pick one tile corner and test a box there whose width and depth are
		// the corner size; 16 places it at the far Z, near X corner.
		if (((Palette)((WallObject)wall).config).flags == 16) {
			if (!isBoxVisible(baseX, bottomY, baseZ + ((CornerSettings)((ByteBuffer2)world).data).cornerSize * 1643076301, ((CornerSettings)((ByteBuffer2)world).data).cornerSize * 1643076301, topY, ((CornerSettings)((ByteBuffer2)world).data).cornerSize * 1643076301))
				return false;
			return true;
		}
		// Flag 32 uses the far X, far Z corner.
		if (((Palette)((WallObject)wall).config).flags == 32) {
			if (!isBoxVisible(baseX + ((CornerSettings)((ByteBuffer2)world).data).cornerSize * 1643076301, bottomY, baseZ + ((CornerSettings)((ByteBuffer2)world).data).cornerSize * 1643076301, ((CornerSettings)((ByteBuffer2)world).data).cornerSize * 1643076301, topY, ((CornerSettings)((ByteBuffer2)world).data).cornerSize * 1643076301))
				return false;
			return true;
		}
		// Flag 64 uses the far X, near Z corner.
		if (((Palette)((WallObject)wall).config).flags == 64) {
			if (!isBoxVisible(baseX + ((CornerSettings)((ByteBuffer2)world).data).cornerSize * 1643076301, bottomY, baseZ, ((CornerSettings)((ByteBuffer2)world).data).cornerSize * 1643076301, topY, ((CornerSettings)((ByteBuffer2)world).data).cornerSize * 1643076301))
				return false;
			return true;
		}
		// Flag 128 uses the tile origin corner.
		if (((Palette)((WallObject)wall).config).flags == 128) {
			if (!isBoxVisible(baseX, bottomY, baseZ, ((CornerSettings)((ByteBuffer2)world).data).cornerSize * 1643076301, topY, ((CornerSettings)((ByteBuffer2)world).data).cornerSize * 1643076301))
				return false;
			return true;
		}
		return true;
	}
	/**
	 * Projects corner i of the quad and stores the truncated screen x, y and depth as shorts. When
	 * the corner fails the depth-50 cut, it returns false and leaves that corner's screen fields
	 * as they were.
	 */
	private final boolean projectQuadCorners(OccluderQuad quad, int i) {
		if (!projectPoint(quad.worldX[i], quad.worldY[i], quad.worldZ[i])) {
			return false;
		}
		quad.screenX[i] = (short) ((int) projectedPoint[0]);
		quad.screenY[i] = (short) ((int) projectedPoint[1]);
		quad.screenZ[i] = (short) ((int) projectedPoint[2]);
		return true;
	}
	/**
	 * Decides whether a tile's ground could be seen, caching the answer per generation. A cache
	 * entry equal to the current generation value means visible, and its negation means hidden.
	 * Any other value is recomputed, so changing the generation invalidates every tile at once.
	 * Fresh entries are 0, so they miss the cache only while the generation value is non-zero.
	 */
	final boolean computeTileVisibility(int level, int lx, int lz) {
		if (!enabled || !active) {
			return false;
		}
		if (rasterizer.pixelsWritten < 100) {
			return false;
		}
		int cacheKey = visibilityCache[level][lx][lz];
		if (cacheKey == -((CodeBuffer)((ByteBuffer2)world).data).generation * -1202760387) {
			return false;
		}
		else if (cacheKey == ((CodeBuffer)((ByteBuffer2)world).data).generation * -1202760387) {
			return true;
		}
		// Without height data the tile cannot be tested and counts as hidden; this result is not
		// cached.
		if (((ScriptOpcodes)world).stackValue == ((NodeData)world).empty) {
			return false;
		}
		// The corner positions use the same shift and tile-size arithmetic as isWallVisible.
		int baseX = lx << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177;
		int baseZ = lz << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177;
		// The tile top is split into two triangles along one diagonal. Each is inset by one unit
		// from the tile edges and uses the sampled corner heights. Both triangles must pass for
		// the tile to count as visible.
		if (isTriangleVisible(baseX + 1, ((TileHeights[])((ScriptOpcodes)world).stackValue)[level].sample(-127, lz, lx), baseZ + 1, baseX + ((Position)((ByteBuffer2)world).data).x * 915383045 - 1, ((TileHeights[])((ScriptOpcodes)world).stackValue)[level].sample(-125, lz + 1, lx + 1), baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045 - 1, baseX + 1, ((TileHeights[])((ScriptOpcodes)world).stackValue)[level].sample(-126, lz + 1, lx), baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045 - 1) && isTriangleVisible(baseX + 1, ((TileHeights[])((ScriptOpcodes)world).stackValue)[level].sample(-125, lz, lx), baseZ + 1, baseX + ((Position)((ByteBuffer2)world).data).x * 915383045 - 1, ((TileHeights[])((ScriptOpcodes)world).stackValue)[level].sample(-127, lz, lx + 1), baseZ + 1, baseX + ((Position)((ByteBuffer2)world).data).x * 915383045 - 1, ((TileHeights[])((ScriptOpcodes)world).stackValue)[level].sample(-127, lz + 1, lx + 1), baseZ + ((Position)((ByteBuffer2)world).data).x * 915383045 - 1)) {
			// Stores the positive generation value so that later calls in the same generation
			// return true without rasterizing.
			visibilityCache[level][lx][lz] = ((CodeBuffer)((ByteBuffer2)world).data).generation * -1202760387;
			return true;
		}
		// Stores the negated generation value, which later calls and isRegionVisible read as
		// hidden.
		visibilityCache[level][lx][lz] = -((CodeBuffer)((ByteBuffer2)world).data).generation * -1202760387;
		return false;
	}
	/**
	 * Recomputes the merged tile-wall quads from the current world grid.
	 */
	final void rebuild() {
		buildOcclusionGrid();
	}
	/**
	 * Projects the three vertices in turn and copies each result before the next projectPoint
	 * overwrites projectedPoint. If any vertex fails the depth-50 cut, the triangle counts as not
	 * visible. Otherwise the rasterizer receives the Y values first, then X, then depth, and its
	 * answer is returned.
	 */
	private final boolean isTriangleVisible(int vx1, int vy1, int vz1, int vx2, int vy2, int vz2, int vx3, int vy3, int vz3) {
		if (!projectPoint(vx1, vy1, vz1)) {
			return false;
		}
		int sx1 = (int) projectedPoint[0];
		int sy1 = (int) projectedPoint[1];
		int sz1 = (int) projectedPoint[2];
		if (!projectPoint(vx2, vy2, vz2)) {
			return false;
		}
		int sx2 = (int) projectedPoint[0];
		int sy2 = (int) projectedPoint[1];
		int sz2 = (int) projectedPoint[2];
		if (!projectPoint(vx3, vy3, vz3)) {
			return false;
		}
		int sx3 = (int) projectedPoint[0];
		int sy3 = (int) projectedPoint[1];
		int sz3 = (int) projectedPoint[2];
		return rasterizer.rasterizeTriangle(sy1, sy2, sy3, sx1, sx2, sx3, sz1, sz2, sz3);
	}
	/**
	 * Decides whether one occluder quad is worth drawing this frame and, if so, projects its
	 * corners and appends it to visibleQuads. The rejections run from cheapest to costliest: clip
	 * regions, grid range, the cachedBuffer boolean grid, distance, and finally projection. A kind
	 * other than 1, 2, 4, 8 or 16 is never queued.
	 */
	private final void cullQuad(Camera camera, OccluderQuad quad, int i) {
		renderer = camera;
		// Clip entries apply only to quads whose level is at least i. A quad is dropped when some
		// corner is at or below the entry's Y limit and its corners reach both sides of each
		// rectangle bound.
		if (clipSkip != null && quad.level >= i) {
			for (int clip = 0; clip < clipSkip.length; clip++) {
				if (clipSkip[clip] != -1000000 && (quad.worldY[0] <= clipSkip[clip] || quad.worldY[1] <= clipSkip[clip] || quad.worldY[2] <= clipSkip[clip] || quad.worldY[3] <= clipSkip[clip]) && (quad.worldX[0] <= clipMaxX[clip] || quad.worldX[1] <= clipMaxX[clip] || quad.worldX[2] <= clipMaxX[clip] || quad.worldX[3] <= clipMaxX[clip]) && (quad.worldX[0] >= clipMinX[clip] || quad.worldX[1] >= clipMinX[clip] || quad.worldX[2] >= clipMinX[clip] || quad.worldX[3] >= clipMinX[clip]) && (quad.worldZ[0] <= clipMaxY[clip] || quad.worldZ[1] <= clipMaxY[clip] || quad.worldZ[2] <= clipMaxY[clip] || quad.worldZ[3] <= clipMaxY[clip]) && (quad.worldZ[0] >= clipMinY[clip] || quad.worldZ[1] >= clipMinY[clip] || quad.worldZ[2] >= clipMinY[clip] || quad.worldZ[3] >= clipMinY[clip]))
					return;
			}
		}
		// Kind 1 quads have a constant X, so one grid column is checked across the quad's Z range.
		if (quad.kind == 1) {
			// Shifts the quad into a grid centred on the origin. With originX 1000, radius 25 and
			// minX 1010, gridX is 35, which is inside the valid range 0 to 50 (twice the radius).
			int gridX = (quad.minX - ((ViewportSettings)((ByteBuffer2)world).data).originX * 129481341 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317);
			if (gridX < 0 || gridX > ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317)
				return;
			// The Z range is clamped to the grid. A range that starts past the far edge, or ends
			// before 0, lies wholly outside, and the quad is dropped.
			int start = (quad.minZ - ((OffsetSettings)((ByteBuffer2)world).data).originZ * 604457767 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317);
			if (start < 0)
				start = 0;
			else if (start > ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317)
				return;
			int end = (quad.maxZ - ((OffsetSettings)((ByteBuffer2)world).data).originZ * 604457767 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317);
			if (end > ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317)
				end = ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317;
			else if (end < 0)
				return;
			boolean found = false;
			// The quad is kept only if at least one cell of the boolean grid along its span is
			// set.
			for (int gridZ = start; gridZ <= end; gridZ++) {
				if (((boolean[][])((SpanRenderer)world).cachedBuffer)[gridX][gridZ]) {
					found = true;
					break;
				}
			}
			if (!found)
				return;
			// Absolute X distance from the camera to the quad's plane; quads closer than
			// minDistance are not used as occluders.
			float distance = ((ViewConfig)((ByteBuffer2)world).data).cameraX * -1061731293 - quad.worldX[0];
			if (distance < 0.0F)
				distance *= -1.0F;
			if (distance < (float) minDistance)
				return;
			// All four corners must project past the depth cut; otherwise the quad is dropped.
			// Corners projected before the failing one keep their new screen values.
			if (!projectQuadCorners(quad, 0))
				return;
			if (!projectQuadCorners(quad, 1))
				return;
			if (!projectQuadCorners(quad, 2))
				return;
			if (!projectQuadCorners(quad, 3))
				return;
			// The queue has room for 1038 quads per frame and is not grown here.
			visibleQuads[queuedCount++] = quad;
			return;
		}
		// Kind 2 mirrors kind 1 with the axes swapped: the quad has a constant Z, and one grid row
		// is checked across its X range.
		if (quad.kind == 2) {
			int gridZ = (quad.minZ - ((OffsetSettings)((ByteBuffer2)world).data).originZ * 604457767 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317);
			if (gridZ < 0 || gridZ > ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317)
				return;
			int start = (quad.minX - ((ViewportSettings)((ByteBuffer2)world).data).originX * 129481341 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317);
			if (start < 0)
				start = 0;
			else if (start > ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317)
				return;
			int end = (quad.maxX - ((ViewportSettings)((ByteBuffer2)world).data).originX * 129481341 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317);
			if (end > ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317)
				end = ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317;
			else if (end < 0)
				return;
			boolean found = false;
			for (int gridX = start; gridX <= end; gridX++) {
				if (((boolean[][])((SpanRenderer)world).cachedBuffer)[gridX][gridZ]) {
					found = true;
					break;
				}
			}
			if (!found)
				return;
			float distance = ((Buffer2)((ByteBuffer2)world).data).cameraZ * -1168055269 - quad.worldZ[0];
			if (distance < 0.0F)
				distance *= -1.0F;
			if (distance < (float) minDistance)
				return;
			if (!projectQuadCorners(quad, 0))
				return;
			if (!projectQuadCorners(quad, 1))
				return;
			if (!projectQuadCorners(quad, 2))
				return;
			if (!projectQuadCorners(quad, 3))
				return;
			visibleQuads[queuedCount++] = quad;
			return;
		}
		// Kinds 8 and 16 are checked at the single grid cell of their minimum corner, with no
		// range scan.
		if (quad.kind == 16 || quad.kind == 8) {
			int gridX = (quad.minX - ((ViewportSettings)((ByteBuffer2)world).data).originX * 129481341 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317);
			if (gridX < 0 || gridX > ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317)
				return;
			int gridZ = (quad.minZ - ((OffsetSettings)((ByteBuffer2)world).data).originZ * 604457767 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317);
			if (gridZ < 0 || gridZ > ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317)
				return;
			if (!((boolean[][])((SpanRenderer)world).cachedBuffer)[gridX][gridZ])
				return;
			float distanceX = ((ViewConfig)((ByteBuffer2)world).data).cameraX * -1061731293 - quad.worldX[0];
			if (distanceX < 0.0F)
				distanceX *= -1.0F;
			float distanceZ = ((Buffer2)((ByteBuffer2)world).data).cameraZ * -1168055269 - quad.worldZ[0];
			if (distanceZ < 0.0F)
				distanceZ *= -1.0F;
			// A diagonal quad is skipped only when it is near the camera on both axes, as a near X
			// alone still leaves it far away along Z.
			if (distanceX < (float) minDistance && distanceZ < (float) minDistance)
				return;
			if (!projectQuadCorners(quad, 0))
				return;
			if (!projectQuadCorners(quad, 1))
				return;
			if (!projectQuadCorners(quad, 2))
				return;
			if (!projectQuadCorners(quad, 3))
				return;
			visibleQuads[queuedCount++] = quad;
			return;
		}
		// Kind 4 is a horizontal quad. It is used only when its first corner lies more than
		// cullDistance above the camera Y value, and then any set cell in its clamped X by Z
		// rectangle keeps it.
		if (quad.kind == 4) {
			if ((float) ((quad.worldY[0] - ((CameraState)((ByteBuffer2)world).data).cameraY * -1506619361)) <= (float) cullDistance)
				return;
			int zStart = (quad.minZ - ((OffsetSettings)((ByteBuffer2)world).data).originZ * 604457767 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317);
			if (zStart < 0)
				zStart = 0;
			else if (zStart > ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317)
				return;
			int zEnd = (quad.maxZ - ((OffsetSettings)((ByteBuffer2)world).data).originZ * 604457767 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317);
			if (zEnd > ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317)
				zEnd = ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317;
			else if (zEnd < 0)
				return;
			int xStart = (quad.minX - ((ViewportSettings)((ByteBuffer2)world).data).originX * 129481341 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317);
			if (xStart < 0)
				xStart = 0;
			else if (xStart > ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317)
				return;
			int xEnd = (quad.maxX - ((ViewportSettings)((ByteBuffer2)world).data).originX * 129481341 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317);
			if (xEnd > ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317)
				xEnd = ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317 + ((ReadPosition)((ByteBuffer2)world).data).radius * -298046317;
			else if (xEnd < 0)
				return;
			boolean found = false;
			// The labelled break leaves both loops at the first set cell.
			search : for (int gridX = xStart; gridX <= xEnd; gridX++) {
				for (int gridZ = zStart; gridZ <= zEnd; gridZ++) {
					if (((boolean[][])((SpanRenderer)world).cachedBuffer)[gridX][gridZ]) {
						found = true;
						break search;
					}
				}
			}
			if (!found)
				return;
			if (!projectQuadCorners(quad, 0))
				return;
			if (!projectQuadCorners(quad, 1))
				return;
			if (!projectQuadCorners(quad, 2))
				return;
			if (!projectQuadCorners(quad, 3))
				return;
			visibleQuads[queuedCount++] = quad;
		}
	}
	/**
	 * Tests a box covering the whole tile, from the ground height at the tile origin up by y, but
	 * only after the tile passes computeTileVisibility.
	 */
	final boolean isSegmentVisible(int level, int lx, int lz, int y) {
		if (!enabled || !active) {
			return false;
		}
		if (rasterizer.pixelsWritten < 100) {
			return false;
		}
		if (!computeTileVisibility(level, lx, lz)) {
			return false;
		}
		int baseX = lx << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177;
		int baseZ = lz << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177;
		if (isBoxVisible(baseX, ((TileHeights[])((ScriptOpcodes)world).stackValue)[level].sample(-124, lz, lx), baseZ, ((Position)((ByteBuffer2)world).data).x * 915383045, y, ((Position)((ByteBuffer2)world).data).x * 915383045))
			return true;
		return false;
	}
	/**
	 * Appends a wall quad with corners (x1,y1,z1), (x2,y2,z1), (x2,y2,z2) and (x1,y1,z2), taking
	 * the corner arrays in the x, y, z order the other constructor calls here use.
	 */
	final void addQuad(int kind, int level, int x1, int x2, int z1, int z2, int y1, int y2) {
		wallQuads[wallQuadCount++] = new OccluderQuad(world, kind, level, x1, x2, x2, x1, y1, y2, y2, y1, z1, z1, z2, z2);
	}
	/**
	 * The box's top face is always tested as two triangles at y + height. After that come one
	 * X-facing side and one Z-facing side, each chosen by which side of the box edge the camera
	 * stands on. The first triangle that fails makes the whole box not visible.
	 */
	private final boolean isBoxVisible(int x, int y, int z, int width, int height, int depth) {
		int x2 = x + width;
		int y2 = y + height;
		int z2 = z + depth;
		if (!isTriangleVisible(x, y2, z, x2, y2, z2, x, y2, z2))
			return false;
		if (!isTriangleVisible(x, y2, z, x2, y2, z, x2, y2, z2))
			return false;
		// only the faces turned towards the camera are tested
		if (x < ((ViewConfig)((ByteBuffer2)world).data).cameraX * -1061731293) {
			if (!isTriangleVisible(x, y, z2, x, y2, z, x, y2, z2))
				return false;
			if (!isTriangleVisible(x, y, z2, x, y, z, x, y2, z))
				return false;
		} else {
			if (!isTriangleVisible(x2, y, z2, x2, y2, z, x2, y2, z2))
				return false;
			if (!isTriangleVisible(x2, y, z2, x2, y, z, x2, y2, z))
				return false;
		}
		// The same choice applies along Z: the face at z is tested when the camera Z value is
		// beyond it; otherwise the face at z2 is tested.
		if (z < ((Buffer2)((ByteBuffer2)world).data).cameraZ * -1168055269) {
			if (!isTriangleVisible(x, y, z, x2, y2, z, x, y2, z))
				return false;
			if (!isTriangleVisible(x, y, z, x2, y, z, x2, y2, z))
				return false;
		} else {
			if (!isTriangleVisible(x, y, z2, x2, y2, z2, x, y2, z2))
				return false;
			if (!isTriangleVisible(x, y, z2, x2, y, z2, x2, y2, z2))
				return false;
		}
		return true;
	}
	/**
	 * A null bounds counts as not visible. Otherwise the min/max corners become an origin plus
	 * extents for isBoxVisible.
	 */
	private final boolean isBoundsVisible(SphereBounds bounds) {
		if (bounds == null)
			return false;
		return isBoxVisible(bounds.minX, bounds.minY, bounds.minZ, bounds.maxX - bounds.minX, bounds.maxY - bounds.minY, bounds.maxZ - bounds.minZ);
	}
	/**
	 * Projects through the static renderer into projectedPoint. A depth under 50 is treated as too
	 * close or behind the camera, and the point is rejected before the x/y scaling.
	 */
	private final boolean projectPoint(int x, int y, int z) {
		renderer.project(x, y, z, projectedPoint);
		if (projectedPoint[2] < 50.0F)
			return false;
		// the depth grid runs at a third of the screen resolution
		projectedPoint[0] /= 3.0F;
		projectedPoint[1] /= 3.0F;
		return true;
	}
	/**
	 * Runs one occlusion pass. It resizes the depth grid if needed, culls all three quad lists
	 * into visibleQuads, then clears depthBuffer and rasterizes each queued quad. The parameter i
	 * is passed on to cullQuad as the level threshold for clip regions.
	 */
	final void render(Camera camera, int i) {
		renderer = camera;
		if (!enabled || !active) {
			// Clearing the queue when disabled keeps a stale queue from being reused on a later
			// enabled frame.
			queuedCount = 0;
			return;
		}
		if (needsRefresh)
			GraphicsUtil.setFlag(((ComponentHolder)world).component, false);
		renderer.getScreenSize(screenSize);
		// The grid is a third of the screen size, truncated. A 765 by 503 screen gives 255 by 167,
		// or 42585 cells.
		if (gridWidth != (int) ((float) screenSize[0] / 3.0F) || gridHeight != (int) ((float) screenSize[1] / 3.0F)) {
			gridWidth = (int) ((float) screenSize[0] / 3.0F);
			gridHeight = (int) ((float) screenSize[1] / 3.0F);
			depthBuffer = new int[gridWidth * gridHeight];
		}
		// The wall, tile and object lists are culled in that order, so the queue keeps that order.
		queuedCount = 0;
		for (int index = 0; index < wallQuadCount; index++)
			cullQuad(renderer, wallQuads[index], i);
		for (int index = 0; index < tileQuadCount; index++)
			cullQuad(renderer, tileQuads[index], i);
		for (int index = 0; index < objectQuadCount; index++)
			cullQuad(renderer, objectQuads[index], i);
		// The count is reset before drawing, so the 100-pixel check in the queries measures this
		// frame's occluders only. With nothing queued it stays 0, and every query returns false
		// until a later frame draws something.
		rasterizer.pixelsWritten = 0;
		if (queuedCount <= 0)
			;
		else {
			// Every cell starts at Integer.MAX_VALUE, so any occluder depth written later is
			// nearer.
			int length = depthBuffer.length;
			int blockEnd = length - length & 7;
			int pos = 0;
			while (pos < blockEnd) {
				depthBuffer[pos++] = Integer.MAX_VALUE;
				depthBuffer[pos++] = Integer.MAX_VALUE;
				depthBuffer[pos++] = Integer.MAX_VALUE;
				depthBuffer[pos++] = Integer.MAX_VALUE;
				depthBuffer[pos++] = Integer.MAX_VALUE;
				depthBuffer[pos++] = Integer.MAX_VALUE;
				depthBuffer[pos++] = Integer.MAX_VALUE;
				depthBuffer[pos++] = Integer.MAX_VALUE;
			}
			while (pos < length)
				depthBuffer[pos++] = Integer.MAX_VALUE;
			// Mode 1 is set while occluders are drawn into depthBuffer, and mode 2 is left set
			// afterwards for the query calls.
			rasterizer.mode = 1;
			for (int index = 0; index < queuedCount; index++) {
				OccluderQuad quad = visibleQuads[index];
				// Each quad is drawn as triangles 0-1-3 and 1-2-3, which cover the four corners
				// between them, with arguments in the same Y, X, depth order isTriangleVisible
				// uses.
				rasterizer.rasterizeTriangle(quad.screenY[0], quad.screenY[1], quad.screenY[3], quad.screenX[0], quad.screenX[1], quad.screenX[3], quad.screenZ[0], quad.screenZ[1], quad.screenZ[3]);
				rasterizer.rasterizeTriangle(quad.screenY[1], quad.screenY[2], quad.screenY[3], quad.screenX[1], quad.screenX[2], quad.screenX[3], quad.screenZ[1], quad.screenZ[2], quad.screenZ[3]);
			}
			rasterizer.mode = 2;
		}
		if (needsRefresh)
			GraphicsUtil.setFlag(((ComponentHolder)world).component, false);
	}
	/**
	 * Sizes the quad lists and the visibility cache from world data. The cache is levels by
	 * (pendingCount+1) by (count+1) as those fields evaluate. minDistance and cullDistance both
	 * start at the tile-size value.
	 */
	OcclusionCuller(Object world) {
		enabled = true;
		queuedCount = 0;
		screenSize = new int[2];
		gridWidth = -1;
		built = false;
		minDistance = ((Position)((ByteBuffer2)world).data).x * 915383045;
		cullDistance = ((Position)((ByteBuffer2)world).data).x * 915383045;
		this.world = world;
		wallQuads = new OccluderQuad[547];
		wallQuadCount = 0;
		tileQuads = new OccluderQuad[2045];
		tileQuadCount = 0;
		objectQuads = new OccluderQuad[1046];
		objectQuadCount = 0;
		visibleQuads = new OccluderQuad[1038];
		queuedCount = 0;
		visibilityCache = new int[((ProtocolHandler)((ByteBuffer2)this.world).data).slot * 1618511087][((StateUpdater2)((ByteBuffer2)this.world).data).pendingCount * 458932167 + 1][((BitCount)((ByteBuffer2)this.world).data).count * 331017689 + 1];
		built = false;
		// When the host source is a ProxyHost, the culler is disabled and no rasterizer is
		// created. The enabled checks at the top of every query and render then keep rasterizer
		// from being read.
		if (((Host)this.world).source instanceof ProxyHost)
			enabled = false;
		else
			enabled = true;
		if (enabled)
			rasterizer = new TriangleRasterizer2(this);
	}
	/**
	 * Kinds 8 and 16 add a diagonal quad across the tile at once: kind 8 runs from the origin
	 * corner to the far corner, and kind 16 across the other diagonal. Each quad's top corners are
	 * the sampled ground heights minus height. Other kinds store height and offset, cast to short,
	 * in the tile's grid holder, creating the holder if it is missing. Kind 1 sets flags and
	 * offset, and kind 2 sets x and base.
	 */
	final void setTileState(int kind, int level, int lx, int lz, int height, int offset) {
		if (kind == 8 || kind == 16) {
			if (kind == 8) {
				int x1 = lx << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177;
				int x2 = x1 + ((Position)((ByteBuffer2)world).data).x * 915383045;
				int z1 = lz << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177;
				int z2 = z1 + ((Position)((ByteBuffer2)world).data).x * 915383045;
				int y1 = ((TileHeights[])((TileWorld)world).heights)[level].sample(-127, lz, lx);
				int y2 = ((TileHeights[])((TileWorld)world).heights)[level].sample(-125, lz + 1, lx + 1);
				objectQuads[objectQuadCount++] = new OccluderQuad(world, kind, level, x1, x2, x2, x1, y1, y2, y2 - height, y1 - height, z1, z2, z2, z1);
			} else {
				int x1 = (lx << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177) + ((Position)((ByteBuffer2)world).data).x * 915383045;
				int x2 = x1 - ((Position)((ByteBuffer2)world).data).x * 915383045;
				int z1 = lz << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177;
				int z2 = z1 + ((Position)((ByteBuffer2)world).data).x * 915383045;
				int y1 = ((TileHeights[])((TileWorld)world).heights)[level].sample(-126, lz, lx + 1);
				int y2 = ((TileHeights[])((TileWorld)world).heights)[level].sample(-128, lz + 1, lx);
				objectQuads[objectQuadCount++] = new OccluderQuad(world, kind, level, x1, x2, x2, x1, y1, y2, y2 - height, y1 - height, z1, z2, z2, z1);
			}
		} else {
			Object holder = ((Object[][][])((WorldGrid)world).grid)[level][lx][lz];
			if (holder == null)
				((Object[][][])((WorldGrid)world).grid)[level][lx][lz] = holder = TileFactory.create(89, new Config(), level);
			if (kind == 1) {
				((Palette)((ComponentHolder)holder).component).flags = (short) height;
				((TileWallData)((ComponentHolder)holder).component).offset = (short) offset;
			} else if (kind == 2) {
				((WallFlags)((ComponentHolder)holder).component).x = (short) height;
				((WallOffsets)((ComponentHolder)holder).component).base = (short) offset;
			}
			// Before the first build, nothing is merged here; once built is set, every change
			// triggers a full rebuild.
			if (built)
				buildOcclusionGrid();
		}
	}
	/**
	 * For kinds 8 and 16, removes the first matching object quad and shifts the later entries down
	 * one place, keeping their order. For other kinds, the tile's stored wall height for that kind
	 * is zeroed, and the grid is rebuilt whether or not it was built before.
	 */
	final void clearTileState(int kind, int level, int lx, int lz) {
		if (kind == 8 || kind == 16) {
			for (int index = 0; index < objectQuadCount; index++) {
				OccluderQuad quad = objectQuads[index];
				if (quad.kind == kind && quad.minX == lx && quad.minZ == lz || quad.maxX == lx && quad.minZ == lz) {
					if (index != objectQuadCount)
						System.arraycopy(objectQuads, index + 1, objectQuads, index, objectQuads.length - (index + 1));
					objectQuadCount--;
					return;
				}
			}
		} else {
			Object holder = ((Object[][][])((WorldGrid)world).grid)[level][lx][lz];
			if (holder != null) {
				if (kind == 1)
					((Palette)((ComponentHolder)holder).component).flags = (short) 0;
				else if (kind == 2)
					((WallFlags)((ComponentHolder)holder).component).x = (short) 0;
			}
			buildOcclusionGrid();
		}
	}
	/**
	 * Merges runs of neighbouring tile walls that share a height, offset and ground height into
	 * single quads. The first pass negates every positive height to mark it pending. The second
	 * pass starts at each pending tile, extends the run both ways along its row, and emits one
	 * quad. It then flips the marks of the run back to positive, so each tile joins at most one
	 * quad per wall kind. Example: three adjacent kind 1 walls of height 5 become -5, and the
	 * first of them yields one quad spanning all three, after which the other two no longer count
	 * as pending.
	 */
	private final void buildOcclusionGrid() {
		for (int i = 0; i < tileQuadCount; i++)
			tileQuads[i] = null;
		tileQuadCount = 0;
		// negative values mark tiles that still have to be merged into a quad
		for (int level = 0; level < ((ProtocolHandler)((ByteBuffer2)world).data).slot * 1618511087; level++) {
			for (int x = 0; x < ((BitCount)((ByteBuffer2)world).data).count * 331017689; x++) {
				for (int z = 0; z < ((StateUpdater2)((ByteBuffer2)world).data).pendingCount * 458932167; z++) {
					// The grid is [level][lx][lz] as setTileState stores it: z runs over lx (up to
					// the width) and x over lz (up to the depth).
					Object holder = ((Object[][][])((WorldGrid)world).grid)[level][z][x];
					if (holder != null) {
						if (((Palette)((ComponentHolder)holder).component).flags > 0)
							((Palette)((ComponentHolder)holder).component).flags *= -1;
						if (((WallFlags)((ComponentHolder)holder).component).x > 0)
							((WallFlags)((ComponentHolder)holder).component).x *= -1;
					}
				}
			}
		}
		for (int level = 0; level < ((ProtocolHandler)((ByteBuffer2)world).data).slot * 1618511087; level++) {
			for (int x = 0; x < ((BitCount)((ByteBuffer2)world).data).count * 331017689; x++) {
				for (int z = 0; z < ((StateUpdater2)((ByteBuffer2)world).data).pendingCount * 458932167; z++) {
					Object holder = ((Object[][][])((WorldGrid)world).grid)[level][z][x];
					if (holder != null) {
						// When the level-0 cell holds a Config whose active field is set, the wall
						// heights are sampled from the level above.
						int isBasePlaced = 0;
						if (((Object[][][])((WorldGrid)world).grid)[0][z][x] != null
							&& ((Config)((Object[][][])((WorldGrid)world).grid)[0][z][x]).active != null)
							isBasePlaced = 1;
						if (((Palette)((ComponentHolder)holder).component).flags < 0) {
							int zStart = x;
							int zEnd = x;
							int levelStart = level;
							int levelEnd = level;
							Object neighbor = zStart > 0 ? ((Object[][][])((WorldGrid)world).grid)[level][z][zStart - 1] : null;
							int ref = ((TileHeights[])((TileWorld)world).heights)[level].sample(-124, x, z);
							// Extends towards lower indices while the neighbour is pending with
							// the same height and offset and the ground height matches this tile's
							// reference, including one tile further back when one exists.
							while (zStart > 0 && neighbor != null && ((Palette)((ComponentHolder)neighbor).component).flags < 0 && ((Palette)((ComponentHolder)neighbor).component).flags == ((Palette)((ComponentHolder)holder).component).flags && ((TileWallData)((ComponentHolder)neighbor).component).offset == ((TileWallData)((ComponentHolder)holder).component).offset && ref == ((TileHeights[])((TileWorld)world).heights)[level].sample(-127, zStart - 1, z) && (zStart - 1 <= 0 || ref == ((TileHeights[])((TileWorld)world).heights)[level].sample(-127, zStart - 2, z))) {
								zStart--;
								neighbor = zStart > 0 ? ((Object[][][])((WorldGrid)world).grid)[level][z][zStart - 1] : null;
							}
							neighbor = ((Object[][][])((WorldGrid)world).grid)[level][z][zEnd + 1];
							// Extends towards higher indices under the same rules; the row bound
							// is the count value.
							while (zEnd < ((BitCount)((ByteBuffer2)world).data).count * 331017689 && neighbor != null && ((Palette)((ComponentHolder)neighbor).component).flags < 0 && ((Palette)((ComponentHolder)neighbor).component).flags == ((Palette)((ComponentHolder)holder).component).flags && ((TileWallData)((ComponentHolder)neighbor).component).offset == ((TileWallData)((ComponentHolder)holder).component).offset && ref == ((TileHeights[])((TileWorld)world).heights)[level].sample(-127, zEnd + 1, z) && (zEnd + 1 >= ((BitCount)((ByteBuffer2)world).data).count * 331017689 || ref == ((TileHeights[])((TileWorld)world).heights)[level].sample(-124, zEnd + 2, z))) {
								zEnd++;
								neighbor = ((Object[][][])((WorldGrid)world).grid)[level][z][zEnd + 1];
							}
							// levelStart and levelEnd never change, so tileSpan is 1 here.
							int tileSpan = levelEnd - levelStart + 1;
							int baseHeight1 = ((TileHeights[])((TileWorld)world).heights)[isBasePlaced != 0 ? levelStart + 1 : levelStart].sample(-124, zStart, z);
							// The height is still negative at this point, so the top lies below
							// the base in Y: a base of 200 with height -5 gives a top of 195.
							int topHeight1 = baseHeight1 + ((Palette)((ComponentHolder)holder).component).flags * tileSpan;
							int baseHeight2 = ((TileHeights[])((TileWorld)world).heights)[isBasePlaced != 0 ? levelStart + 1 : levelStart].sample(-124, zEnd + 1, z);
							int topHeight2 = baseHeight2 + ((Palette)((ComponentHolder)holder).component).flags * tileSpan;
							int worldZ = z << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177;
							int worldXStart = zStart << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177;
							int worldXEnd = (zEnd << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177) + ((Position)((ByteBuffer2)world).data).x * 915383045;
							// Builds a kind 1 quad in one plane, at the row position shifted into
							// world units plus the stored offset. It spans the run's world range,
							// with base and top heights taken at both ends.
							tileQuads[tileQuadCount++] = new OccluderQuad(world, 1, levelEnd, worldZ + ((TileWallData)((ComponentHolder)holder).component).offset, worldZ + ((TileWallData)((ComponentHolder)holder).component).offset, worldZ + ((TileWallData)((ComponentHolder)holder).component).offset, worldZ + ((TileWallData)((ComponentHolder)holder).component).offset, baseHeight1, baseHeight2, topHeight2, topHeight1, worldXStart, worldXEnd, worldXEnd, worldXStart);
							// Flipping the run back to positive removes it from later merging in
							// this pass.
							for (int markLevel = levelStart; markLevel <= levelEnd; markLevel++) {
								for (int markPos = zStart; markPos <= zEnd; markPos++)
									((Palette)((ComponentHolder)((Object[][][])((WorldGrid)world).grid)[markLevel][z][markPos]).component).flags *= -1;
							}
						}
						// Kind 2 walls are merged the same way along the other axis of the grid,
						// using the x height and the base offset.
						if (((WallFlags)((ComponentHolder)holder).component).x < 0) {
							int zStart = z;
							int zEnd = z;
							int levelStart = level;
							int levelEnd = level;
							Object neighbor = zStart > 0 ? ((Object[][][])((WorldGrid)world).grid)[level][zStart - 1][x] : null;
							int ref = ((TileHeights[])((TileWorld)world).heights)[level].sample(-127, x, z);
							while (zStart > 0 && neighbor != null && ((WallFlags)((ComponentHolder)neighbor).component).x < 0 && ((WallFlags)((ComponentHolder)neighbor).component).x == ((WallFlags)((ComponentHolder)holder).component).x && ((WallOffsets)((ComponentHolder)neighbor).component).base == ((WallOffsets)((ComponentHolder)holder).component).base && ref == ((TileHeights[])((TileWorld)world).heights)[level].sample(-127, x, zStart - 1) && (zStart - 1 <= 0 || ref == ((TileHeights[])((TileWorld)world).heights)[level].sample(-125, x, zStart - 2))) {
								zStart--;
								neighbor = zStart > 0 ? ((Object[][][])((WorldGrid)world).grid)[level][zStart - 1][x] : null;
							}
							neighbor = ((Object[][][])((WorldGrid)world).grid)[level][zEnd + 1][x];
							while (zEnd < ((StateUpdater2)((ByteBuffer2)world).data).pendingCount * 458932167 && neighbor != null && ((WallFlags)((ComponentHolder)neighbor).component).x < 0 && ((WallFlags)((ComponentHolder)neighbor).component).x == ((WallFlags)((ComponentHolder)holder).component).x && ((WallOffsets)((ComponentHolder)neighbor).component).base == ((WallOffsets)((ComponentHolder)holder).component).base && ref == ((TileHeights[])((TileWorld)world).heights)[level].sample(-127, x, zEnd + 1) && (zEnd + 1 >= ((StateUpdater2)((ByteBuffer2)world).data).pendingCount * 458932167 || ref == ((TileHeights[])((TileWorld)world).heights)[level].sample(-124, x, zEnd + 2))) {
								zEnd++;
								neighbor = ((Object[][][])((WorldGrid)world).grid)[level][zEnd + 1][x];
							}
							int tileSpan = levelEnd - levelStart + 1;
							int baseHeight1 = ((TileHeights[])((TileWorld)world).heights)[isBasePlaced != 0 ? levelStart + 1 : levelStart].sample(-128, x, zStart);
							int topHeight1 = baseHeight1 + ((WallFlags)((ComponentHolder)holder).component).x * tileSpan;
							int baseHeight2 = ((TileHeights[])((TileWorld)world).heights)[isBasePlaced != 0 ? levelStart + 1 : levelStart].sample(-128, x, zEnd + 1);
							int topHeight2 = baseHeight2 + ((WallFlags)((ComponentHolder)holder).component).x * tileSpan;
							int worldZStart = zStart << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177;
							int worldZEnd = (zEnd << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177) + ((Position)((ByteBuffer2)world).data).x * 915383045;
							int worldX = x << ((BaseTask)((ByteBuffer2)world).data).shift * 1150640177;
							// Builds a kind 2 quad at the column's world position plus the base
							// offset, spanning the run's world range along the other axis.
							tileQuads[tileQuadCount++] = new OccluderQuad(world, 2, levelEnd, worldZStart, worldZEnd, worldZEnd, worldZStart, baseHeight1, baseHeight2, topHeight2, topHeight1, worldX + ((WallOffsets)((ComponentHolder)holder).component).base, worldX + ((WallOffsets)((ComponentHolder)holder).component).base, worldX + ((WallOffsets)((ComponentHolder)holder).component).base, worldX + ((WallOffsets)((ComponentHolder)holder).component).base);
							for (int markLevel = levelStart; markLevel <= levelEnd; markLevel++) {
								for (int markPos = zStart; markPos <= zEnd; markPos++)
									((WallFlags)((ComponentHolder)((Object[][][])((WorldGrid)world).grid)[markLevel][markPos][x]).component).x *= -1;
							}
						}
					}
				}
			}
		}
		// From here on, setTileState keeps the merged quads current.
		built = true;
	}
	/**
	 * A single-tile region must pass computeTileVisibility and then the bounds test. A larger
	 * region only reads the cache and does not compute new entries. Any tile cached as hidden in
	 * the current generation rejects the region; uncached tiles do not. The bounds box decides the
	 * rest, and a null bounds returns false.
	 */
	final boolean isRegionVisible(int level, int minX, int maxX, int minZ, int maxZ, SphereBounds bounds) {
		if (!enabled || !active) {
			return false;
		}
		if (rasterizer.pixelsWritten < 100) {
			return false;
		}
		if (minX == maxX && minZ == maxZ) {
			if (!computeTileVisibility(level, minX, minZ)) {
				return false;
			}
			if (isBoundsVisible(bounds))
				return true;
			return false;
		}
		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				int cacheKey = visibilityCache[level][x][z];
				if (cacheKey == -((CodeBuffer)((ByteBuffer2)world).data).generation * -1202760387)
					return false;
			}
		}
		if (!isBoundsVisible(bounds))
			return false;
		return true;
	}
}
