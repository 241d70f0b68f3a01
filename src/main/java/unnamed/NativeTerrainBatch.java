/*
 * A terrain variant whose geometry, lighting and drawing are done by native methods, with Java
 * gathering the arguments. The constructor creates lightQueue and then hands the host, handle and
 * heights to native G. attachMesh queues a light and passes its position, radius, colour and tiles
 * to native A. renderCells later reads per-light intensities from that queue into native t, then
 * lights each visible in-map cell through the host's ground renderer. finalize releases the native
 * side when nativeid is nonzero.
 */
package unnamed;

final class NativeTerrainBatch extends TileHeights implements NativeResource {

	long nativeid;

	private Object lightQueue;

	private ProxyHost terrain;

	@Override
	public final native void ma(boolean flag);

	private final native void A(int id, int x, int y, int z, int radius, int color, int[] tiles);

	@Override
	final native void raiseLevel(int x, int y, int z);

	@Override
	final void attachMesh(Object light, int[] tiles) {
		NodeList.insertNode(lightQueue, (BaseEvent) (light == null ? null : ((ByteBuffer2) light).node));
		// The hash code of the light's node is the id the native side receives; a null light
		// throws here, after the insert.
		A((light == null ? null : ((ByteBuffer2) light).node).hashCode(), PosX.get(light, (byte) -91), PosY.get(light, -1), PosZ.get(light, (byte) -13), LightRadius.get((byte) -93, light), ColorReader.getColor(light, -31963), tiles);
	}

	private final native void t(float[] intensities);

	@Override
	final native void rebuild();

	@Override
	final native Tile buildShape(int x, int z, Tile node);

	@Override
	final native void moveObject(Tile node, int x, int y, int z, int size, boolean flag);

	@Override
	final native void dragObject(Tile node, int x, int y, int z, int size, boolean flag);

	private final native void G(ProxyHost host, NativeHandle handle, int width, int length, int[][] heightMap, int[][] shadeMap, int scale, int mode, int detail);

	@Override
	final void setCell(int tileX, int tileZ, int[] vertexX, int[] vertexLight, int[] vertexZ, int[] vertexShade, int[] textures, int[] materials, int[] colors, int[] scales, Object settings, boolean flag) {
		// Three ints from the settings' inner object, each times a constant, follow the cell
		// arrays into ya.
		ya(tileX, tileZ, vertexX, vertexLight, vertexZ, vertexShade, textures, materials, colors, scales, ((BwtIndex) ((ComponentHolder) settings).inner).index * -158175387, ((Buffer2) ((ComponentHolder) settings).inner).id * -1444020363, ((BaseTask) ((ComponentHolder) settings).inner).state * -964826149, flag);
	}

	@Override
	final void expandTriangles(int tileX, int tileZ, int[] vertexX, int[] vertexLight, int[] vertexZ, int[] vertexShade, int[] faceA, int[] faceB, int[] faceC, int[] faceTextures, int[] faceMaterials, int[] faceColors, int[] faceScales, Object settings, boolean flag) {
		boolean textured = false;
		if (faceTextures != null) {
			int[] textures = faceTextures;
			for (int index = 0; index < textures.length; index++) {
				int texture = textures[index];
				if (texture != -1) {
					textured = true;
					break;
				}
			}
		}
		// The face count comes from faceTextures, so faceA, faceB, faceC, faceColors and
		// faceScales must hold at least that many entries.
		int faceCount = faceTextures.length;
		int[] outX = new int[faceCount * 3];
		int[] outZ = new int[faceCount * 3];
		int[] outTextures = new int[faceCount * 3];
		int[] outColors = new int[faceCount * 3];
		int[] outScales = new int[faceCount * 3];
		int[] outMaterials = faceMaterials != null ? new int[faceCount * 3] : null;
		int[] outLight = vertexLight != null ? new int[faceCount * 3] : null;
		int[] outShade = vertexShade != null ? new int[faceCount * 3] : null;
		int out = 0;
		// Each face becomes three consecutive entries: X, Z, light and shade come through the
		// face's vertex indices, while texture, colour, scale and material are copied from the
		// face; face 2 fills entries 6 to 8.
		for (int face = 0; face < faceCount; face++) {
			int vertexA = faceA[face];
			int vertexB = faceB[face];
			int vertexC = faceC[face];
			outX[out] = vertexX[vertexA];
			outZ[out] = vertexZ[vertexA];
			outTextures[out] = faceTextures[face];
			outColors[out] = faceColors[face];
			outScales[out] = faceScales[face];
			if (faceMaterials != null) {
				outMaterials[out] = faceMaterials[face];
			}
			if (vertexLight != null) {
				outLight[out] = vertexLight[vertexA];
			}
			if (vertexShade != null) {
				outShade[out] = vertexShade[vertexA];
			}
			out++;
			outX[out] = vertexX[vertexB];
			outZ[out] = vertexZ[vertexB];
			outTextures[out] = faceTextures[face];
			outColors[out] = faceColors[face];
			outScales[out] = faceScales[face];
			if (faceMaterials != null) {
				outMaterials[out] = faceMaterials[face];
			}
			if (vertexLight != null) {
				outLight[out] = vertexLight[vertexB];
			}
			if (vertexShade != null) {
				outShade[out] = vertexShade[vertexB];
			}
			out++;
			outX[out] = vertexX[vertexC];
			outZ[out] = vertexZ[vertexC];
			outTextures[out] = faceTextures[face];
			outColors[out] = faceColors[face];
			outScales[out] = faceScales[face];
			if (faceMaterials != null) {
				outMaterials[out] = faceMaterials[face];
			}
			if (vertexLight != null) {
				outLight[out] = vertexLight[vertexC];
			}
			if (vertexShade != null) {
				outShade[out] = vertexShade[vertexC];
			}
			out++;
		}
		// Forwarded only when some face texture is not -1 or materials exist; otherwise nothing is
		// sent.
		if (textured || outMaterials != null) {
			ya(tileX, tileZ, outX, outLight, outZ, outShade, outTextures, outMaterials, outColors, outScales, ((BwtIndex) ((ComponentHolder) settings).inner).index * -158175387, ((Buffer2) ((ComponentHolder) settings).inner).id * -1444020363, ((BaseTask) ((ComponentHolder) settings).inner).state * -964826149, flag);
		}
	}

	@Override
	protected final void finalize() {
		// Release goes through NativeReleaser only when a native id was assigned.
		if (nativeid != 0L) {
			NativeReleaser.release(123, this);
		}
	}

	@Override
	final void drawRange(int x, int y, int z, int width, int height, int depth, int mode, boolean[][] visible) {
		terrain.groundRenderer().drawTiles(this, x, y, z, width, height, depth, mode, visible);
	}

	@Override
	final void renderCells(int tileX, int tileZ, int radius, boolean[][] visible, boolean flag, int mode) {
		int count = 0;
		// The array is sized from the queue count before the loop reads the entries.
		float[] intensities = new float[NodeList.countNodes(lightQueue)];
		LightEntry first;
		LightEntry next;
		// Starts from the entry given by prevNode and advances with popFirst, storing each light's
		// intensity in order.
		for (Object light = (first = (LightEntry) NodeList.prevNode(lightQueue)) == null ? null : first.light; light != null; light = (next = (LightEntry) NodeList.popFirst(lightQueue)) == null ? null : next.light) {
			intensities[count++] = LightIntensity.get(-259264927, light);
		}
		// The intensities reach native code before any tile is lit.
		t(intensities);
		// visible spans 2 * radius per axis around the tile: with tileX 10 and radius 3, columns 0
		// to 5 cover x 7 to 12; cells off the map are skipped.
		for (int column = 0; column < radius + radius; column++) {
			for (int row = 0; row < radius + radius; row++) {
				if (visible[column][row]) {
					int x = tileX - radius + column;
					int z = tileZ - radius + row;
					if (x >= 0 && x < sizeX * 187833271 && z >= 0 && z < sizeZ * -1368672017) {
						terrain.groundRenderer().lightTile(this, x, z);
					}
				}
			}
		}
	}

	@Override
	final boolean canRender(Tile node, int x, int y, int z, int size, boolean flag) {
		return true;
	}

	private final native void ya(int tileX, int tileZ, int[] vertexX, int[] vertexLight, int[] vertexZ, int[] vertexShade, int[] textures, int[] materials, int[] colors, int[] scales, int index, int id, int state, boolean flag);

	NativeTerrainBatch(ProxyHost host, NativeHandle handle, int width, int length, int[][] heightMap, int[][] shadeMap, int scale, int mode, int detail) {
		super(width, length, scale, heightMap);
		lightQueue = NodeList.createList(new Chain());
		terrain = host;
		// G receives the inherited heights field rather than the heightMap argument.
		G(terrain, handle, width, length, heights, shadeMap, scale, mode, detail);
	}
}
