/*
 * Builds and draws a top-down tile map held in static state. loadScene stores the shared
 * dependencies and fills cacheList with components decoded from loaded records. allocateTiles
 * sizes the per-tile arrays, buildTileColors fills underlayColors, and selectEntry picks the entry
 * that renderRegion and drawScene read. renderRegion decodes tile records, blends colours through
 * shadeTiles and queues object markers. setViewBounds then fixes the tile window and the pixel
 * rectangle, and drawMap and createMapView map one onto the other with 16.16 fixed-point scales.
 * Every per-tile array is indexed x + y * sceneWidth, in scene-local tiles.
 */
package unnamed;

import java.util.ArrayList;

final class MapScene {
    /**
     * The seven dependency fields below are written together by loadScene and read by every later
     * step, so loadScene has to run before any other method here.
     */
    static Object sceneContext;
    private static Object localActor;
    private static Object modelLoader;
    static Object objectDefinitions;
    static Object worldState;
    static Object textureDefinitions;
    static Object interactionHandler;
    /**
     * Created in the static initializer and refilled by loadScene, which stores each decoded
     * component under its id. findObject, collectMarkers, getObjectById and selectEntry read it.
     */
    private static Object cacheList;
    /**
     * Per-tile arrays, allocated by allocateTiles with sceneWidth * sceneHeight entries. tileIds
     * holds the first-layer value, where 0 means none and n means modelLoader entry n - 1.
     * renderRegion sets it to null once blending is done.
     */
    private static byte[] tileIds;
    /**
     * Second first-layer value per tile. drawTile uses it as an index into underlayColors.
     */
    private static byte[] tileTypes;
    /**
     * Third first-layer value per tile. drawTile takes its low six bits as a texture index and
     * bits 6-7 as a rotation.
     */
    private static byte[] tileRotations;
    /**
     * tileColorBytes and tileColors together hold the blended colour of each tile: the byte is
     * bits 16-23 and the short is bits 0-15. drawScene and renderRegion join them again with (byte
     * & 255) << 16 | short & 65535.
     */
    static byte[] tileColorBytes;
    static short[] tileColors;
    /**
     * Each entry is null, an Integer object id whose flag byte sits in tileSubFlags, or a
     * MultiObject that carries its own ids and flags.
     */
    private static Object[] tileObjects;
    private static byte[] tileSubFlags;
    /**
     * Has one more slot than there are descriptors. Slot 0 is never written by buildTileColors, so
     * a tile index of 0 reads a zero colour.
     */
    private static int[] underlayColors;
    static int shadeLevel;
    /**
     * World tile coordinates of the scene's corner. They are subtracted everywhere to turn world
     * or grid positions into scene-local tiles, and originX >> 6 / originY >> 6 turn absolute
     * 64-tile grid cells into decorLists indices.
     */
    static int originX;
    static int originY;
    /**
     * Visible tile window in scene-local coordinates, set by setViewBounds. The drawing code
     * treats viewLeft and viewTop as the low edges, and divides by the width and height of this
     * window.
     */
    static int viewLeft;
    static int viewRight;
    static int viewTop;
    static int viewBottom;
    /**
     * Pixel rectangle the view is mapped onto. Screen y is measured down from screenBottom, so
     * tile rows grow upward on screen.
     */
    static int screenLeft;
    static int screenTop;
    static int screenRight;
    static int screenBottom;
    /**
     * Scene size in tiles. decorLists has sceneWidth >> 6 by sceneHeight >> 6 cells, so only tiles
     * inside whole 64-tile cells can hold layered decorations.
     */
    static int sceneWidth;
    static int sceneHeight;
    static float scaleFactor;
    static float zoomFactor;
    /**
     * Filled once by the static initializer with a random offset.
     */
    static int jitterX;
    static int jitterY;
    /**
     * Set by selectEntry. renderRegion reads its value as the name of the data to fetch, and
     * drawScene reads its colour for empty tiles, so it must be non-null before either runs.
     */
    static Object selectedEntry;
    /**
     * Linked list of map markers. addObjectMarkers and updateMapMarkers append to it, and
     * buildMapView recomputes each marker's screen position.
     */
    static Object visibleObjects;
    /**
     * Indexed [layer 0..2][grid x][grid y], one list of Decoration per 64-tile cell, holding the
     * second to fourth layers that decodeTile reads for a tile.
     */
    private static ArrayList[][][] decorLists;
    /**
     * One-element scratch arrays. They let a tile's lone object id and flag go through drawTile
     * and drawObjects, which take arrays; each use overwrites the previous one.
     */
    private static int[] singleSpriteIds;
    private static byte[] singleSpriteFlags;
    static Object localPlayerState;
    /**
     * Passed through to TextureDrawer for textured tiles.
     */
    static byte[][][] tileOverlays;
    /**
     * Two lookup keys: index 0 is used by loadScene and index 1 by renderRegion.
     */
    private static final String[] lookupKeys = {xorToString(xorToChars(xorString(""))), xorToString(xorToChars(xorString("")))};

    static {
        // Math.random() * 17.0 truncates to 0..16, so jitterX ends up in -8..8; jitterY below is
        // 0..10 minus 5, which is -5..5.
        cacheList = Cache.create(new Slot(), 16);
        jitterX = (int) (Math.random() * 17.0) - 8;
        singleSpriteIds = new int[1];
        jitterY = (int) (Math.random() * 11.0) - 5;
        singleSpriteFlags = new byte[1];
        visibleObjects = Links.wrap(new Chain());
    }

    /**
     * Stores the dependencies, clears cacheList, then reads one record per id. Each record holds
     * two strings, two ints, a flag byte, two more values, an object count and that many spawn
     * entries. The record becomes a component, its spawned objects go into the component's info
     * list, and the finished component is added to cacheList. Frame.flush runs at the end even
     * when no ids were loaded.
     */
    static final void loadScene(
            Object sceneContext,
            Object localActor,
            Object modelLoader,
            Object objectDefinitions,
            Object worldState,
            Object textureDefinitions,
            Object interactionHandler
    ) {
        MapScene.sceneContext = sceneContext;
        MapScene.localActor = localActor;
        MapScene.modelLoader = modelLoader;
        MapScene.objectDefinitions = objectDefinitions;
        MapScene.worldState = worldState;
        MapScene.textureDefinitions = textureDefinitions;
        MapScene.interactionHandler = interactionHandler;
        // Cleared before the reload so components from an earlier scene cannot match in findObject
        // or getObjectById.
        Cache.clear(cacheList);
        int mapKey = Keys.lookupKey(MapScene.sceneContext, -5, lookupKeys[0]);
        int[] ids = Loader.loadIds(mapKey, sceneContext, (byte) -119);
        // A null id list leaves cacheList empty; the method still reaches the flush below.
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                int id = ids[i];
                ByteReader reader = new ByteReader(DataHolder.fetchBytes(mapKey, id, sceneContext, (byte) -110));
                Slot slot = new Slot();
                if (null != interactionHandler && interactionHandler.getClass() == ChainHolder.class) {
                    if (((Chain) interactionHandler).value.equals(0)) {
                        tileObjects[6] = tileObjects[11];
                    }
                }
                // The reads must stay in the record's byte order. Moving any read shifts every
                // later field.
                String firstName = reader.readString(false);
                String secondName = reader.readString(false);
                int firstValue = reader.readInt(-2088271851);
                int secondValue = reader.readInt(-2088271851);
                // ~v == -2 holds only when v == 1, since ~1 is -2. Any other byte value gives
                // false.
                boolean flagged = ~reader.readUnsigned(17398) == -2;
                // Java evaluates arguments left to right, so the first readUnsigned in this list
                // consumes the record byte before the second. Swapping them changes which value
                // each parameter gets.
                Object component = Pipeline.build(
                        slot,
                        reader.readUnsigned(17398),
                        (byte) -19,
                        reader.readUnsigned(17398),
                        secondName,
                        secondValue,
                        id,
                        firstValue,
                        flagged,
                        firstName
                );
                // Number of spawn entries that follow. Each one is read in full below, so a wrong
                // count misaligns the rest of the record.
                int objectCount = reader.readUnsigned(17398);
                for (int j = 0; j < objectCount; j++) {
                    Object info = ((Chain) component).value;
                    ByteBuffer2 data = new ByteBuffer2();
                    // Each entry has ten fields read in this fixed order. Two of them are read
                    // inside the SpawnBuilder argument list after baseHeight, as the seventh and
                    // eighth values.
                    int typeId = reader.readUnsigned(17398);
                    int subTypeId = reader.readBits(88);
                    if (objectDefinitions != null && objectDefinitions.getClass() == Wrapper.class) {
                        if (((Descriptor) objectDefinitions).indices.equals(2)) {
                            if (((Descriptor) objectDefinitions).indices.equals(1)) {
                                loadScene(tileObjects[1], null, null, null, null, null, null);
                            }
                        }
                    }
                    int slotIndex = reader.readBits(41);
                    int rotation = reader.readBits(80);
                    int centerX = reader.readBits(105);
                    int centerZ = reader.readBits(123);
                    int baseHeight = reader.readBits(46);
                    // The object built from this entry's fields is added to the component's info
                    // list, which was fetched from the component before the entry was read.
                    Links.append(
                            info,
                            (BaseEvent) ((ComponentHolder) SpawnBuilder.build(
                                    centerZ,
                                    centerX,
                                    subTypeId,
                                    reader.readBits(104),
                                    rotation,
                                    data,
                                    typeId,
                                    reader.readBits(36),
                                    (byte) 107,
                                    baseHeight,
                                    slotIndex
                            )).payload
                    );
                }
                // The component is finished before it is added to the cache, so lookups never see
                // one that is only partly built.
                Components.finish(component, 16595);
                // The stored key comes from the component's info id. getObjectById and selectEntry
                // look entries up by that same key.
                Cache.add(
                        cacheList,
                        (BaseEvent) (component == null ? null : ((Slot) component).event),
                        ((Info) ((Attribute) component).info).id * -1597431829
                );
            }
        }
        // Runs after the whole load so the frame state is flushed once.
        Frame.flush(false, (byte) 115, true);
    }

    /**
     * Fills the polygon described by styleObject's points, placed relative to the path's tile
     * position. It then draws every edge, including the closing edge from the last point back to
     * the first, as wide lines or thin lines depending on the outline width.
     */
    static final void drawPath(RasterTarget target, Object pathObject, Object styleObject) {
        // A style with no point list draws nothing.
        if (((CacheFactory) styleObject).points == null) {
            return;
        }
        // Points are interleaved x, y pairs, so a list of 2n ints gives n vertices.
        int[] screenPoints = new int[((int[]) ((CacheFactory) styleObject).points).length];
        for (int i = 0; i < screenPoints.length / 2; i++) {
            // Point offsets are relative to the path's tile, and the sum is a scene-local tile
            // position.
            int worldX = ((int[]) ((CacheFactory) styleObject).points)[i * 2] + ((CounterHolder) ((Chain) pathObject).value).tileX * -597836635;
            int worldY = ((int[]) ((CacheFactory) styleObject).points)[i * 2 + 1] + ((Coords) ((Chain) pathObject).value).tileY * 1331782443;
            // Linear map from the view window to pixels. For example, with view 0..100 and screen
            // 0..400, worldX 25 gives 100. This assumes the view window has a non-zero width and
            // height.
            screenPoints[i * 2] = screenLeft + (screenRight - screenLeft) * (worldX - viewLeft) / (viewRight - viewLeft);
            // Y is flipped: worldY equal to viewTop lands on screenBottom, and larger values move
            // up the screen.
            screenPoints[i * 2 + 1] = screenBottom - (screenBottom - screenTop) * (worldY - viewTop) / (viewBottom - viewTop);
        }
        // The fill goes first so the outlines drawn below stay on top of it.
        Shading.drawPolygon(target, screenPoints, ((PathStyle) ((Style) styleObject).variant).color * -1821596087);
        // A positive outline width selects drawLine with width and shade colours; otherwise
        // single-pixel lines are drawn.
        if (((Outline) ((Style) styleObject).variant).outlineWidth * -1867325561 > 0) {
            for (int i = 0; i < screenPoints.length / 2 - 1; i++) {
                int lineX1 = screenPoints[i * 2];
                int lineY1 = screenPoints[i * 2 + 1];
                int lineX2 = screenPoints[(i + 1) * 2];
                int lineY2 = screenPoints[(i + 1) * 2 + 1];
                // Endpoints are reordered so x1 <= x2, with y1 <= y2 when x is equal. drawLine
                // therefore always gets the same direction for an edge whichever way the polygon
                // winds.
                if (lineX2 < lineX1) {
                    int tempX = lineX1;
                    int tempY = lineY1;
                    lineX1 = lineX2;
                    lineY1 = lineY2;
                    lineX2 = tempX;
                    lineY2 = tempY;
                } else if (lineX2 == lineX1 && lineY2 < lineY1) {
                    int tempY = lineY1;
                    lineY1 = lineY2;
                    lineY2 = tempY;
                }
                // Edge i takes its colour from palette[indices[i] & 0xFF]. The mask lets a byte
                // index reach entries 128-255.
                target.drawLine(
                        lineX1,
                        lineY1,
                        lineX2,
                        lineY2,
                        ((int[]) ((Config) styleObject).palette)[((byte[]) ((Descriptor) styleObject).indices)[i] & 0xFF],
                        1,
                        ((Outline) ((Style) styleObject).variant).outlineWidth * -1867325561,
                        ((Shade) ((Style) styleObject).variant).shadeColor * 641443539,
                        ((Highlight) ((Style) styleObject).variant).highlightColor * 333777421
                );
            }
            // The closing edge runs from the last vertex back to the first and uses the last entry
            // of the colour index list.
            int lineX1 = screenPoints[screenPoints.length - 2];
            int lineY1 = screenPoints[screenPoints.length - 1];
            int lineX2 = screenPoints[0];
            int lineY2 = screenPoints[1];
            if (lineX2 < lineX1) {
                int tempX = lineX1;
                int tempY = lineY1;
                lineX1 = lineX2;
                lineY1 = lineY2;
                lineX2 = tempX;
                lineY2 = tempY;
            } else if (lineX2 == lineX1 && lineY2 < lineY1) {
                int tempY = lineY1;
                lineY1 = lineY2;
                lineY2 = tempY;
            }
            target.drawLine(
                    lineX1,
                    lineY1,
                    lineX2,
                    lineY2,
                    ((int[]) ((Config) styleObject).palette)[((byte[]) ((Descriptor) styleObject).indices)[((byte[]) ((Descriptor) styleObject).indices).length - 1] & 0xFF],
                    1,
                    ((Outline) ((Style) styleObject).variant).outlineWidth * -1867325561,
                    ((Shade) ((Style) styleObject).variant).shadeColor * 641443539,
                    ((Highlight) ((Style) styleObject).variant).highlightColor * 333777421
            );
        } else {
            // The coordinates go to drawThinLine in a different order from drawLine: start x, end
            // y, colour, a constant, start y, end x. Keep that order when editing, and note that
            // no endpoint reordering happens in this branch.
            for (int i = 0; i < screenPoints.length / 2 - 1; i++) {
                target.drawThinLine(
                        screenPoints[i * 2],
                        screenPoints[i * 2 + 3],
                        ((int[]) ((Config) styleObject).palette)[((byte[]) ((Descriptor) styleObject).indices)[i] & 0xFF],
                        -124,
                        screenPoints[i * 2 + 1],
                        screenPoints[i * 2 + 2]
                );
            }
            // Closing thin edge from the last vertex to vertex 0, passed in the same drawThinLine
            // argument order.
            target.drawThinLine(
                    screenPoints[screenPoints.length - 2],
                    screenPoints[1],
                    ((int[]) ((Config) styleObject).palette)[((byte[]) ((Descriptor) styleObject).indices)[((byte[]) ((Descriptor) styleObject).indices).length - 1] & 0xFF],
                    126,
                    screenPoints[screenPoints.length - 1],
                    screenPoints[0]
            );
        }
    }

    /**
     * Takes world tile bounds and subtracts originX or originY, so origin must be set first. For
     * example, with originX 3200 and left 3210, viewLeft becomes 10. Parameters come as left,
     * bottom, right, top; top becomes viewTop and bottom becomes viewBottom.
     */
    static final void setViewBounds(
            int left,
            int bottom,
            int right,
            int top,
            int screenLeft,
            int screenTop,
            int screenRight,
            int screenBottom
    ) {
        MapScene.viewLeft = left - originX;
        MapScene.viewBottom = bottom - originY;
        MapScene.viewRight = right - originX;
        MapScene.viewTop = top - originY;
        MapScene.screenLeft = screenLeft;
        MapScene.screenTop = screenTop;
        MapScene.screenRight = screenRight;
        MapScene.screenBottom = screenBottom;
    }

    /**
     * Drops all per-tile arrays and decorLists. allocateTiles must run again before renderRegion
     * or drawScene, which index these arrays. cacheList, visibleObjects and tileOverlays are left
     * alone.
     */
    static final void clearCaches() {
        tileIds = null;
        tileColorBytes = null;
        tileColors = null;
        tileTypes = null;
        tileRotations = null;
        tileObjects = null;
        tileSubFlags = null;
        decorLists = (ArrayList[][][]) null;
        underlayColors = null;
    }

    /**
     * Walks cacheList in its own iteration order and returns the first active node that
     * Matchers.matches accepts for (x, y), or null when none matches.
     */
    static final Object findObject(int x, int y) {
        Entry entry = (Entry) Cache.first(cacheList);
        Object node = entry == null ? null : entry.node;
        // The loop ends as soon as Cache.next returns null, so a null entry marks the end of the
        // list.
        for (; node != null; node = (entry = (Entry) Cache.next(cacheList)) == null ? null : entry.node) {
            // Inactive nodes are skipped before the match test.
            if (((Activity) ((ComponentHolder) node).payload).active && Matchers.matches(x, (byte) -41, y, node)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Returns ArrayList.add's result, which is true for an ArrayList.
     */
    static boolean addToList(ArrayList arrayList, Object object) {
        return arrayList.add(object);
    }

    /**
     * Decodes the tile data named by selectedEntry into the per-tile arrays and decorLists. It
     * then blends colours for each decoration layer and for the first layer, and finally queues
     * markers for every object. allocateTiles must have run, since decodeTile writes into its
     * arrays and tileIds is cleared at the end.
     */
    static final void renderRegion(RasterTarget target, int shadeColor, int tintStrength) {
        // The fetched bytes start with two lookup tables. Those tables are handed to decodeTile as
        // flagsPrimary and flagsSecondary.
        ByteReader reader = new ByteReader(Fetcher.fetch((String) ((ByteBuffer2) selectedEntry).value, sceneContext, lookupKeys[1], (byte) -2));
        // First table: a count and then that many values.
        int tileHeightCount = reader.readUnsigned(17398);
        int[] tileHeights = new int[tileHeightCount];
        for (int i = 0; i < tileHeightCount; i++) {
            tileHeights[i] = reader.readUnsigned(17398);
        }
        // Second table, in the same count-then-values format.
        int colorEntryCount = reader.readUnsigned(17398);
        int[] colorEntries = new int[colorEntryCount];
        for (int i = 0; i < colorEntryCount; i++) {
            colorEntries[i] = reader.readUnsigned(17398);
        }
        // Blocks follow until the reader has consumed the whole buffer.
        int readOffset = reader.position * 1208207843;
        for (; readOffset < reader.data.length; readOffset = reader.position * 1208207843) {
            // Block type 0 covers a full 64x64 grid cell. Every other value covers one 8x8 chunk
            // inside a cell. Tile records are read with x in the outer loop and y in the inner
            // loop, so the data must be stored in that order.
            if (reader.readUnsigned(17398) == 0) {
                int x1 = reader.readUnsigned(17398);
                int y1 = reader.readUnsigned(17398);
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 64; y++) {
                        decodeTile(target, reader, x1, y1, x1 * 64 + x - originX, y1 * 64 + y - originY, tileHeights, colorEntries);
                    }
                }
            } else {
                // Chunk form: cell (x2, y2), chunk (x3, y3). For example, x2 = 50, x3 = 3 and x =
                // 2 give world x 50 * 64 + 24 + 2 = 3226 before originX is subtracted.
                int x2 = reader.readUnsigned(17398);
                int y2 = reader.readUnsigned(17398);
                int x3 = reader.readUnsigned(17398);
                int y3 = reader.readUnsigned(17398);
                for (int x = 0; x < 8; x++) {
                    for (int y = 0; y < 8; y++) {
                        decodeTile(target, reader, x2, y2, x2 * 64 + x3 * 8 + x - originX, y2 * 64 + y3 * 8 + y - originY, tileHeights, colorEntries);
                    }
                }
            }
        }
        Object previous = null;
        // Both colour arrays are allocated here and serve as output for every shadeTiles call
        // below.
        tileColorBytes = new byte[sceneWidth * sceneHeight];
        tileColors = new short[sceneWidth * sceneHeight];
        // For each of the three decoration layers, decoration values are spread into a scene-sized
        // grid, blended, and the blended colour is written back into each decoration.
        for (int level = 0; level < 3; level++) {
            byte[] values = new byte[sceneWidth * sceneHeight];
            for (int gx = 0; gx < decorLists[level].length; gx++) {
                for (int gy = 0; gy < decorLists[level][0].length; gy++) {
                    ArrayList layer = decorLists[level][gx][gy];
                    if (layer != null) {
                        for (Decoration decoration : (ArrayList<Decoration>) layer) {
                            // Cell (gx, gy) plus the local offset gives the scene index. For
                            // example, gx 1, localX 5, gy 0, localY 2 and sceneWidth 128 give 69 +
                            // 256 = 325.
                            values[gx * 64 + decoration.localX + (gy * 64 + decoration.localY) * sceneWidth] = (byte) decoration.value;
                        }
                    }
                }
            }
            // This overwrites tileColorBytes and tileColors with this layer's blend. They are read
            // back immediately below, before the next layer reuses them.
            shadeTiles(values, tileColorBytes, tileColors, shadeColor, tintStrength);
            for (int gx = 0; gx < decorLists[level].length; gx++) {
                for (int gy = 0; gy < decorLists[level][0].length; gy++) {
                    ArrayList layer = decorLists[level][gx][gy];
                    if (layer != null) {
                        for (Decoration decoration : (ArrayList<Decoration>) layer) {
                            int idx = gx * 64 + decoration.localX + (gy * 64 + decoration.localY) * sceneWidth;
                            // The decoration's value becomes the blended 24-bit colour, replacing
                            // the byte it held.
                            decoration.value = (tileColorBytes[idx] & 255) << 16 | tileColors[idx] & 65535;
                            // Zero stays zero so drawTile can still tell an uncoloured decoration
                            // apart. Non-zero colours get the top byte set with -16777216.
                            if (decoration.value != 0) {
                                decoration.value |= -16777216;
                            }
                        }
                    }
                }
            }
        }
        // The first layer is blended last, so the arrays keep its colours for drawScene once the
        // layer passes are done.
        shadeTiles(tileIds, tileColorBytes, tileColors, shadeColor, tintStrength);
        // Frees the first-layer ids after blending. A later renderRegion needs allocateTiles
        // again, because decodeTile writes into tileIds.
        tileIds = null;
        // Runs after decoding because it reads tileObjects and decorLists.
        addObjectMarkers();
    }

    /**
     * Same walk as findObject, but every active matching node's event is added to a new group
     * instead of stopping at the first one. shadeColor and tintStrength go to Matchers.matches in
     * the slots findObject uses for x and y.
     */
    static final Object collectMarkers(int shadeColor, int tintStrength) {
        Object group = Groups.create(new Chain());
        Entry entry = (Entry) Cache.first(cacheList);
        Object node = entry == null ? null : entry.node;
        for (; node != null; node = (entry = (Entry) Cache.next(cacheList)) == null ? null : entry.node) {
            if (((Activity) ((ComponentHolder) node).payload).active && Matchers.matches(shadeColor, (byte) -41, tintStrength, node)) {
                Object marker = ((Slot) node).event;
                Groups.add(group, (Tag) marker);
            }
        }
        return group;
    }

    /**
     * Direct key lookup in cacheList. It returns null when no entry has this id.
     */
    static final Object getObjectById(int id) {
        Entry entry = (Entry) Cache.lookup(cacheList, (long) id);
        if (entry == null) {
            return null;
        }
        return entry.node;
    }

    // Blends the underlay colours within five tiles in each direction around every tile.
    private static final void shadeTiles(
            byte[] heightMap,
            byte[] lowerSlopeMap,
            short[] upperSlopeMap,
            int shadeX,
            int shadeY
    ) {
        // Sliding-window box blur. Per row, five running sums (four component sums plus a count)
        // cover nearby columns, and a second window runs over rows. Each tile's result then needs
        // only constant work instead of reading every neighbour.
        int[] k = Constants.table;
        // Indexed by row z. The five arrays hold the column-window totals for that row.
        int[] heightSums = new int[sceneHeight];
        int[] countSums1 = new int[sceneHeight];
        int[] countSums2 = new int[sceneHeight];
        int[] countSums3 = new int[sceneHeight];
        int[] countSums4 = new int[sceneHeight];
        // At step x, column x + 5 enters the sums and column x - 5 leaves. So a column joins five
        // steps before x reaches it and leaves five steps after.
        for (int x = k[67]; x < sceneWidth; x++) {
            int xAhead = x + 5;
            int xBehind = x - 5;
            for (int z = 0; z < sceneHeight; z++) {
                // Value 0 means no entry. A value n > 0 reads modelLoader entry n - 1, and
                // countSums4 counts how many entries contributed.
                if (xAhead < sceneWidth) {
                    int tileIndex = heightMap[xAhead + z * sceneWidth] & k[38];
                    if (tileIndex > 0) {
                        Object config = Entries.getEntry(k[511], tileIndex - 1, modelLoader);
                        heightSums[z] += ((Coords) ((ByteBuffer2) config).value).tileY * -2071436193;
                        countSums1[z] += ((Position) ((ByteBuffer2) config).value).screenX * 1156404129;
                        countSums2[z] += ((Height) ((ByteBuffer2) config).value).height * -2038455369;
                        countSums3[z] += ((Location) ((ByteBuffer2) config).value).screenY * 446639919;
                        countSums4[z]++;
                    }
                }
                // Subtracting with the same expressions used when adding keeps the sums exact once
                // the column leaves the window.
                if (xBehind >= 0) {
                    int tileIndex = heightMap[xBehind + z * sceneWidth] & k[38];
                    if (tileIndex > 0) {
                        Object config = Entries.getEntry(k[392], tileIndex - 1, modelLoader);
                        heightSums[z] -= ((Coords) ((ByteBuffer2) config).value).tileY * -2071436193;
                        countSums1[z] -= ((Position) ((ByteBuffer2) config).value).screenX * 1156404129;
                        countSums2[z] -= ((Height) ((ByteBuffer2) config).value).height * -2038455369;
                        countSums3[z] -= ((Location) ((ByteBuffer2) config).value).screenY * 446639919;
                        countSums4[z]--;
                    }
                }
            }
            // Negative x values only prime the column window; output starts at x = 0.
            if (x >= 0) {
                int accum1 = 0;
                int accum2 = 0;
                int accum3 = 0;
                int accum4 = 0;
                int accum5 = 0;
                // Same add-ahead, subtract-behind scheme down the rows, so accum1..accum5 cover
                // the full two-dimensional window around (x, z).
                for (int z = k[67]; z < sceneHeight; z++) {
                    int zAhead = z + 5;
                    if (zAhead < sceneHeight) {
                        accum1 += heightSums[zAhead];
                        accum2 += countSums1[zAhead];
                        accum3 += countSums2[zAhead];
                        accum4 += countSums3[zAhead];
                        accum5 += countSums4[zAhead];
                    }
                    int zBehind = z - 5;
                    if (zBehind >= 0) {
                        accum1 -= heightSums[zBehind];
                        accum2 -= countSums1[zBehind];
                        accum3 -= countSums2[zBehind];
                        accum4 -= countSums3[zBehind];
                        accum5 -= countSums4[zBehind];
                    }
                    // If the window has entries but this tile has none, its colour is cleared to
                    // 0, which drawScene treats as an empty tile. If the window has no entries at
                    // all, nothing is written and the earlier value remains.
                    if (z >= 0 && accum5 > 0 && (heightMap[x + z * sceneWidth] & k[38]) == 0) {
                        int idx = x + z * sceneWidth;
                        lowerSlopeMap[idx] = 0;
                        upperSlopeMap[idx] = 0;
                    } else if (z >= 0 && accum5 > 0 && (heightMap[x + z * sceneWidth] & k[38]) != 0) {
                        int shade = accum4 == 0 ? 0
                                : Blend.blend(
                                        accum3 / accum5,
                                        (byte) k[62],
                                        accum2 / accum5,
                                        accum1 * k[84] / accum4
                                );
                        // shadeY shifts this component, and the result is clamped to the range
                        // 0..k[18].
                        int out = (shade & k[18]) + shadeY;
                        if (out < 0) {
                            out = 0;
                        } else if (out > k[18]) {
                            out = k[18];
                        }
                        // The shifted value rebuilds the packed colour: shadeX is added and masked
                        // to bits 10-15 (0xfc00), the bits selected by k[426] are kept, and the
                        // clamped component is added.
                        int packed = (shade + shadeX & 0xfc00) + (shade & k[426]) + out;
                        int idx = x + z * sceneWidth;
                        int[] colors = Palette.colors;
                        int scale = k[335];
                        int shaded;
                        // ~packed == 0 holds only when packed is -1, which takes a fixed value
                        // instead of the lightness path.
                        if (0 == ~packed) {
                            shaded = 12345678;
                        } else {
                            // Java uses only the low five bits of an int shift count, so this
                            // shift is a right shift by 7.
                            int lightness = (packed & k[18]) * scale >> -164357913;
                            if (2 > lightness) {
                                lightness = 2;
                            } else if (k[123] < lightness) {
                                lightness = k[123];
                            }
                            // Subtracting a negative is addition: bits 7-15 of packed are kept and
                            // the clamped lightness, at least 2, is added.
                            shaded = (0xff80 & packed) - -lightness;
                        }
                        // The palette colour is split into the byte and short arrays, in the same
                        // layout drawScene joins back together.
                        int color = colors[Indexer.index((byte) k[82], shaded) & 0xffff];
                        lowerSlopeMap[idx] = (byte) (color >> k[60] & k[38]);
                        upperSlopeMap[idx] = (short) (color & 65535);
                    }
                }
            }
        }
    }

    /**
     * XORs each character with the low six bits (& 63) of the key character at the same index
     * modulo the key length. Each index is independent, so walking backwards gives the same result
     * as walking forwards.
     */
    static String xorString(String s1) {
        String s = "";
        char[] chars = new char[s1.length()];
        for (int i = chars.length - 1; i >= 0; i--) {
            int m = s.charAt(i % s.length()) & 63;
            chars[i] = (char) (s1.charAt(i) ^ m);
        }
        return new String(chars);
    }

    /**
     * Draws one tile's ground, then line shapes for any objects on it that have no model.
     * fromCache is true for first-layer tiles and false for decoration layers, so an uncoloured
     * decoration leaves the layer below visible instead of painting over it.
     */
    private static final void drawTile(
            RasterTarget target,
            int x,
            int y,
            int w,
            int h,
            int shadeIndex,
            int heightIndex,
            int rotIndex,
            int[] ids,
            byte[] flags,
            boolean fromCache
    ) {
        // Ground is drawn for first-layer tiles always, and for decorations only when they have a
        // colour or an index.
        if (fromCache || shadeIndex != 0 || heightIndex > 0) {
            // Index 0 gives a flat fill with the tile's composed colour.
            if (heightIndex == 0) {
                target.fillRect(x, y, w, h, shadeIndex, 0);
            } else {
                // rotIndex packs a texture index in bits 0-5 and a rotation in bits 6-7.
                int textureIndex = rotIndex & 63;
                // Textures need at least 2x2 pixels; smaller cells fall back to the flat colour.
                if (textureIndex != 0 && w > 1 && h > 1) {
                    TextureDrawer.drawTextured(
                            24996,
                            fromCache ? 0 : 1,
                            h,
                            shadeLevel,
                            tileOverlays,
                            underlayColors[heightIndex],
                            y,
                            textureIndex,
                            rotIndex >> 6 & 3,
                            x,
                            target,
                            w,
                            shadeIndex
                    );
                } else {
                    // A zero colour from underlayColors is skipped for decorations, so the lower
                    // layer shows through.
                    int fillColor = underlayColors[heightIndex];
                    if (fromCache || fillColor != 0) {
                        target.fillRect(x, y, w, h, fillColor, 0);
                    }
                }
            }
        }
        // Without object ids only the ground is drawn.
        if (ids == null) {
            return;
        }
        // topX and topY are the last pixel column and row of the cell. A one-pixel cell collapses
        // them onto x and y.
        int topX;
        if (w == 1) {
            topX = x;
        } else {
            topX = x + w - 1;
        }
        int topY;
        if (h == 1) {
            topY = y;
        } else {
            topY = y + h - 1;
        }
        for (int i = 0; i < ids.length; i++) {
            // The low six bits of each flag pick the shape. Only 0, 2, 3 and 9 draw here; bits 6-7
            // give the orientation.
            int flag = flags[i] & 63;
            if (flag == 0 || flag == 2 || flag == 3 || flag == 9) {
                // Objects with a model are skipped here because drawObjects draws their sprites.
                Object def = Definitions.getDefinition(ids[i], objectDefinitions, -79);
                if (((ModelInfo) ((Wrapper) def).def).modelId * -1396347177 == -1) {
                    int shape = -3355444;
                    // The shape colour switches to a second constant when the definition's solid
                    // value, as read here, is 1.
                    if (((Props) ((Wrapper) def).def).solid * 1235965145 == 1) {
                        shape = -3407872;
                    }
                    int orientation = flags[i] >> 6 & 3;
                    // Shape 0 is one straight edge: orientation 0 draws the left edge, 1 the top
                    // (y), 2 the right (topX) and 3 the bottom (topY).
                    if (flag == 0) {
                        if (orientation == 0) {
                            target.drawVertical(x, y, h, shape, 0);
                        } else if (orientation == 1) {
                            target.drawHorizontal(x, y, w, shape, 0);
                        } else if (orientation == 2) {
                            target.drawVertical(topX, y, h, shape, 0);
                        } else {
                            target.drawHorizontal(x, topY, w, shape, 0);
                        }
                    } else if (flag == 2) {
                        // Shape 2 is a corner: a vertical edge drawn in colour -1 and a horizontal
                        // edge in the shape colour, on the sides the orientation picks.
                        if (orientation == 0) {
                            target.drawVertical(x, y, h, -1, 0);
                            target.drawHorizontal(x, y, w, shape, 0);
                        } else if (orientation == 1) {
                            target.drawVertical(topX, y, h, -1, 0);
                            target.drawHorizontal(x, y, w, shape, 0);
                        } else if (orientation == 2) {
                            target.drawVertical(topX, y, h, -1, 0);
                            target.drawHorizontal(x, topY, w, shape, 0);
                        } else {
                            target.drawVertical(x, y, h, -1, 0);
                            target.drawHorizontal(x, topY, w, shape, 0);
                        }
                    } else if (flag == 3) {
                        // Shape 3 is a single pixel in the corner the orientation picks, drawn as
                        // a horizontal run of length 1.
                        if (orientation == 0) {
                            target.drawHorizontal(x, y, 1, shape, 0);
                        } else if (orientation == 1) {
                            target.drawHorizontal(topX, y, 1, shape, 0);
                        } else if (orientation == 2) {
                            target.drawHorizontal(topX, topY, 1, shape, 0);
                        } else {
                            target.drawHorizontal(x, topY, 1, shape, 0);
                        }
                    } else if (flag == 9) {
                        // Shape 9 is a diagonal of h pixels. Orientations 0 and 2 climb from the
                        // bottom-left (x + j, topY - j); 1 and 3 descend from the top-left.
                        if (orientation == 0 || orientation == 2) {
                            for (int j = 0; j < h; j++) {
                                target.drawHorizontal(x + j, topY - j, 1, shape, 0);
                            }
                        } else {
                            for (int j = 0; j < h; j++) {
                                target.drawHorizontal(x + j, y + j, 1, shape, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads one tile record and stores it either in the first-layer arrays or as decorations in
     * decorLists. If bit 0 is clear the tile has a single value; if it is set, one to four layers
     * follow.
     */
    private static final void decodeTile(
            RasterTarget target,
            ByteReader reader,
            int gridX,
            int gridY,
            int localX,
            int localY,
            int[] flagsPrimary,
            int[] flagsSecondary
    ) {
        // Simple form: bit 1 picks the table and bits 2-7 the index. For example, flags 20 has
        // bits 0 and 1 clear and 20 >> 2 = 5, so tileIds gets flagsPrimary[5].
        int flags = reader.readUnsigned(17398);
        if ((flags & 1) == 0) {
            int terrainType = (flags & 2) == 0 ? 1 : 0;
            int flagsValue = flags >> 2 & 63;
            // Index 62 stores nothing, so the tile keeps whatever it already held.
            if (flagsValue == 62) {
                return;
            }
            int v1;
            // Index 63 means the value follows inline instead of coming from a table.
            if (flagsValue == 63) {
                v1 = reader.readUnsigned(17398);
            } else if (terrainType != 0) {
                v1 = flagsPrimary[flagsValue];
            } else {
                v1 = flagsSecondary[flagsValue];
            }
            // Primary values go to tileIds and reset tileTypes. Secondary values go to tileTypes,
            // reset tileRotations, and are followed by a raw byte for tileIds.
            if (terrainType != 0) {
                tileIds[localX + localY * sceneWidth] = (byte) v1;
                tileTypes[localX + localY * sceneWidth] = 0;
            } else {
                tileTypes[localX + localY * sceneWidth] = (byte) v1;
                tileRotations[localX + localY * sceneWidth] = 0;
                tileIds[localX + localY * sceneWidth] = reader.readByte((byte) 47);
            }
        } else {
            // Layered form: bits 1-2 plus one give 1 to 4 layers. Bit 3 adds two more values per
            // layer and bit 4 adds an object count. For example, flags 27 gives 2 layers with both
            // extras.
            int shiftValue = (flags >> 1 & 3) + 1;
            int rotFlag = (flags & 8) != 0 ? 1 : 0;
            int inverseFlag = (flags & 16) != 0 ? 1 : 0;
            for (int i = 0; i < shiftValue; i++) {
                int v1 = reader.readUnsigned(17398);
                int v2 = 0;
                int v3 = 0;
                if (rotFlag != 0) {
                    v2 = reader.readUnsigned(17398);
                    v3 = reader.readUnsigned(17398);
                }
                int objectCount = 0;
                if (inverseFlag != 0) {
                    objectCount = reader.readUnsigned(17398);
                }
                // Layer 0 goes to the first-layer arrays. Values are cast to byte, so only the low
                // 8 bits are kept.
                if (i == 0) {
                    tileIds[localX + localY * sceneWidth] = (byte) v1;
                    tileTypes[localX + localY * sceneWidth] = (byte) v2;
                    tileRotations[localX + localY * sceneWidth] = (byte) v3;
                    // One object is stored as an Integer with its flag in tileSubFlags. Several
                    // become a MultiObject. A count of 0 leaves tileObjects unchanged.
                    if (objectCount == 1) {
                        tileObjects[localX + localY * sceneWidth] = new Integer(reader.readObjectId((byte) -53));
                        tileSubFlags[localX + localY * sceneWidth] = reader.readByte((byte) 117);
                    } else if (objectCount > 1) {
                        int[] objIds = new int[objectCount];
                        byte[] objFlags = new byte[objectCount];
                        for (int j = 0; j < objectCount; j++) {
                            objIds[j] = reader.readObjectId((byte) -53);
                            objFlags[j] = reader.readByte((byte) 81);
                        }
                        tileObjects[localX + localY * sceneWidth] = new MultiObject(objIds, objFlags);
                    }
                } else {
                    // Layers 1..3 go to decorLists[i - 1]. Their objects are still read even when
                    // the count is 0, to keep the stream aligned.
                    int[] objIds = null;
                    byte[] objFlags = null;
                    if (objectCount > 0) {
                        objIds = new int[objectCount];
                        objFlags = new byte[objectCount];
                        for (int j = 0; j < objectCount; j++) {
                            objIds[j] = reader.readObjectId((byte) -53);
                            objFlags[j] = reader.readByte((byte) 112);
                        }
                    }
                    // gridX and gridY are absolute cell numbers, so originX >> 6 is subtracted to
                    // get the decorLists cell. The list is created on first use.
                    if (decorLists[i - 1][gridX - (originX >> 6)][gridY - (originY >> 6)] == null) {
                        decorLists[i - 1][gridX - (originX >> 6)][gridY - (originY >> 6)] = new ArrayList();
                    }
                    // The low six bits of the scene-local position are kept. addObjectMarkers and
                    // drawScene add the cell base back to rebuild the tile.
                    Decoration decoration = new Decoration(
                            localX & 63,
                            localY & 63,
                            v1,
                            v2,
                            v3,
                            objIds,
                            objFlags
                    );
                    // Decorations are appended, so later records for the same cell draw over
                    // earlier ones.
                    addToList(decorLists[i - 1][gridX - (originX >> 6)][gridY - (originY >> 6)], decoration);
                }
            }
        }
    }

    /**
     * Draws the sprite of each object that has a model, anchored at the cell's bottom-left and
     * growing up and to the right, so tall objects overlap the rows above.
     */
    private static final void drawObjects(
            RasterTarget target,
            int x,
            int y,
            int w,
            int h,
            int[] objectIds,
            byte[] rotationData
    ) {
        // Called with null for tiles without objects; nothing is drawn then.
        if (objectIds == null) {
            return;
        }
        for (int i = 0; i < objectIds.length; i++) {
            // Objects whose modelId is -1 are left to drawTile's line shapes.
            Object def = Definitions.getDefinition(objectIds[i], objectDefinitions, -115);
            int modelId = ((ModelInfo) ((Wrapper) def).def).modelId * -1396347177;
            if (modelId != -1) {
                Object container = Lookup.lookup(textureDefinitions, modelId, -21);
                // The rotation, bits 6-7 of the object's flag, is applied only when the definition
                // is rotatable; otherwise 0 is used.
                Canvas canvas = Sprites.getSprite(
                        ((Sprites2) ((MarkerA) def).state).visible ?
                                ((Visibility) ((MarkerA) def).state).hidden
                                : false,
                        (byte) 96,
                        container,
                        ((Rotation) ((MarkerA) def).state).rotatable ? rotationData[i] >> 6 & 3 : 0,
                        target
                );
                if (canvas != null) {
                    // Default size is cell size times sprite size divided by 4. For example, a
                    // cell 8 px wide and a sprite 16 px wide give 32 px.
                    int drawW = w * canvas.getWidth() >> 2;
                    int drawH = h * canvas.getHeight() >> 2;
                    // Active containers size the sprite by the object's footprint instead. Bit 6
                    // of the flag (rotations 1 and 3) swaps width and height, so a 2x1 footprint
                    // at rotation 1 becomes 1x2.
                    if (((Activity) ((ComponentHolder) container).payload).active) {
                        int spanX = ((Footprint) ((Wrapper) def).def).width * 908736237;
                        int spanY = ((FootprintY) ((Wrapper) def).def).height * -619007605;
                        if ((rotationData[i] >> 6 & 1) == 1) {
                            int temp = spanX;
                            spanX = spanY;
                            spanY = temp;
                        }
                        drawW = spanX * w;
                        drawH = spanY * h;
                    }
                    // A zero width or height skips the draw.
                    if (drawW != 0 && drawH != 0) {
                        // A non-zero container value draws a shaded sprite, with the top byte
                        // forced on by OR with -16777216. Zero draws a plain box.
                        if (((CounterHolder) ((ByteBuffer2) container).value).tileX * -1999778579 != 0) {
                            canvas.drawShaded(
                                    x,
                                    y - drawH + h,
                                    drawW,
                                    drawH,
                                    0,
                                    -16777216 | ((CounterHolder) ((ByteBuffer2) container).value).tileX * -1999778579,
                                    1
                            );
                        } else {
                            canvas.drawBox(x, y - drawH + h, drawW, drawH);
                        }
                    }
                }
            }
        }
    }

    /**
     * Scales are pixels per tile in 16.16 fixed point. For example, a 512 px wide screen over a
     * 128-tile view gives (512 << 16) / 128 = 262144, which is 4 px per tile. The view window must
     * be non-empty.
     */
    static final Object createMapView(RasterTarget target) {
        int barrier = viewRight - viewLeft;
        int buffer = viewBottom - viewTop;
        return buildMapView(target, (screenRight - screenLeft << 16) / barrier, (screenBottom - screenTop << 16) / buffer, 0, 0);
    }

    /**
     * Repositions every marker in visibleObjects for the given scales and returns the same list
     * object.
     */
    private static final Object buildMapView(RasterTarget target, int xScaleFactor, int yScaleFactor, int xOffset, int yOffset) {
        Node node = (Node) Links.first(visibleObjects);
        Object event = node == null ? null : node.object;
        // Stops at the first null node or node object.
        for (; event != null; event = (node = (Node) Links.next(visibleObjects)) == null ? null : node.object) {
            placeObject(target, event, xScaleFactor, yScaleFactor, xOffset, yOffset);
        }
        return visibleObjects;
    }

    /**
     * Uses the same fixed-point scales as createMapView, so markers and tiles line up.
     */
    static final void drawMap(RasterTarget target) {
        int gridX = viewRight - viewLeft;
        int gridY = viewBottom - viewTop;
        int viewScaleX = (screenRight - screenLeft << 16) / gridX;
        int viewScaleY = (screenBottom - screenTop << 16) / gridY;
        drawScene(target, viewScaleX, viewScaleY, 0, 0);
    }

    /**
     * Must run after loadScene, since underlayColors is sized from localActor, and before
     * buildTileColors and renderRegion, which write these arrays.
     */
    static final void allocateTiles() {
        tileIds = new byte[sceneWidth * sceneHeight];
        tileTypes = new byte[sceneWidth * sceneHeight];
        tileRotations = new byte[sceneWidth * sceneHeight];
        tileObjects = new Object[sceneWidth * sceneHeight];
        tileSubFlags = new byte[sceneWidth * sceneHeight];
        // One list slot per whole 64-tile cell. For example, a scene 104 tiles wide gets one cell
        // column, and tiles 64..103 have no decoration cell.
        decorLists = new ArrayList[3][sceneWidth >> 6][sceneHeight >> 6];
        // Descriptor count plus one, because slot 0 is reserved for the zero index.
        underlayColors = new int[((Buffer2) ((ComponentHolder) localActor).payload).count * -581201449 + 1];
    }

    /**
     * Stores the cached node for this id, or null. renderRegion and drawScene dereference the
     * result, so the id must exist before they run.
     */
    static final void selectEntry(int id) {
        Entry entry = (Entry) Cache.lookup(cacheList, (long) id);
        selectedEntry = entry == null ? null : entry.node;
    }

    /**
     * Sets a marker's screen position from its scene-local tile using the same mapping as
     * drawScene. The sum is shifted, not the product alone, because >> binds looser than +. For
     * example, scale 4 << 16 with the tile 10 right of viewLeft gives screenLeft + 40.
     */
    private static final void placeObject(
            RasterTarget target,
            Object marker,
            int scaleX,
            int scaleY,
            int offsetX,
            int offsetY
    ) {
        ((Position) ((Chain) marker).value).screenX =
                (screenLeft + (offsetX + scaleX * (((CounterHolder) ((Chain) marker).value).tileX * -597836635 - viewLeft) >> 16))
                        * -62415447;
        ((Location) ((Chain) marker).value).screenY =
                (screenBottom - (offsetY + scaleY * (((Coords) ((Chain) marker).value).tileY * 1331782443 - viewTop) >> 16))
                        * -1720392681;
    }

    /**
     * Entry i + 1 receives descriptor i's colour, keeping slot 0 at zero. underlayColors must
     * already be allocated.
     */
    static final void buildTileColors(SampleSource sampleSource, int shade1, int shade2) {
        for (int i = 0; i < ((Buffer2) ((ComponentHolder) localActor).payload).count * -581201449; i++) {
            underlayColors[i + 1] = computeTileColor(sampleSource, i, shade1, shade2);
        }
    }

    /**
     * Each packed int in localPlayerState carries a 2-bit field in bits 28-29 and two 14-bit
     * fields in bits 14-27 and 0-13. For example, (1 << 28) | (100 << 14) | 50 unpacks to 1, 100
     * and 50.
     */
    static final void updateMapMarkers() {
        int[] pos = new int[3];
        for (int i = 0; i < ((Buffer2) ((Chain) localPlayerState).value).count * -767568739; i++) {
            // Collectors.collect decides whether the entry gets a marker and fills pos with its
            // world position.
            if (
                    Collectors.collect(
                            ((int[]) ((ComponentHolder) localPlayerState).payload)[i] >> 28 & 3,
                            ((int[]) ((ComponentHolder) localPlayerState).payload)[i] & 16383,
                            false,
                            pos,
                            selectedEntry,
                            ((int[]) ((ComponentHolder) localPlayerState).payload)[i] >> 14 & 16383
                    )
            ) {
                // pos[1] and pos[2] minus origin give the marker's scene-local tile.
                Object chain = Spawner.spawn(((int[]) ((ByteBuffer2) localPlayerState).value)[i], -2662, new Chain());
                ((CounterHolder) ((Chain) chain).value).tileX = (pos[1] - originX) * -2063348947;
                ((Coords) ((Chain) chain).value).tileY = (pos[2] - originY) * -375241853;
                Links.append(visibleObjects, (BaseEvent) ((ByteBuffer2) chain).value);
            }
        }
    }

    /**
     * Only a one-character string gets its character XORed with 0x44; longer strings come back
     * unchanged.
     */
    private static char[] xorToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x44;
        }
        return chars;
    }

    /**
     * XORs characters with a key that repeats every five positions, then interns the result.
     */
    private static String xorToString(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Queues one marker for every object on a tile and for every object on a decoration. The
     * marker id comes from the object's definition, or from its resolved variant when it has one.
     * A marker id of -1 means no marker.
     */
    private static final void addObjectMarkers() {
        for (int x = 0; x < sceneWidth; x++) {
            for (int y = 0; y < sceneHeight; y++) {
                Object objectTile = tileObjects[x + y * sceneWidth];
                if (objectTile != null) {
                    // A MultiObject yields one marker per id, all placed on the same tile.
                    if (objectTile instanceof MultiObject) {
                        MultiObject multiObject = (MultiObject) objectTile;
                        if (multiObject != null) {
                            for (int i = 0; i < multiObject.ids.length; i++) {
                                Object def = Definitions.getDefinition(multiObject.ids[i], objectDefinitions, 29);
                                int markerId = ((Highlight) ((Wrapper) def).def).highlightColor * 1193790335;
                                // Definitions with a variant are resolved through
                                // interactionHandler. A null result keeps the base definition's
                                // marker id.
                                if (((Style) def).variant != null) {
                                    Object morphed = Morphs.resolve(def, false, interactionHandler);
                                    if (morphed != null) {
                                        markerId = ((Highlight) ((Wrapper) morphed).def).highlightColor * 1193790335;
                                    }
                                }
                                if (markerId != -1) {
                                    Object marker = Spawner.spawn(markerId, -2662, new Chain());
                                    ((CounterHolder) ((Chain) marker).value).tileX = x * -2063348947;
                                    ((Coords) ((Chain) marker).value).tileY = y * -375241853;
                                    Links.append(visibleObjects, (BaseEvent) ((ByteBuffer2) marker).value);
                                }
                            }
                        }
                    } else {
                        Object def = Definitions.getDefinition(((Integer) objectTile).intValue(), objectDefinitions, -119);
                        int markerId = ((Highlight) ((Wrapper) def).def).highlightColor * 1193790335;
                        if (((Style) def).variant != null) {
                            Object morphed = Morphs.resolve(def, false, interactionHandler);
                            if (morphed != null) {
                                markerId = ((Highlight) ((Wrapper) morphed).def).highlightColor * 1193790335;
                            }
                        }
                        if (markerId != -1) {
                            Object marker = Spawner.spawn(markerId, -2662, new Chain());
                            ((CounterHolder) ((Chain) marker).value).tileX = x * -2063348947;
                            ((Coords) ((Chain) marker).value).tileY = y * -375241853;
                            Links.append(visibleObjects, (BaseEvent) ((ByteBuffer2) marker).value);
                        }
                    }
                }
            }
        }
        // Every layer uses the dimensions of layer 0, which holds because allocateTiles gives all
        // three layers the same size.
        for (int level = 0; level < 3; level++) {
            for (int gx = 0; gx < decorLists[0].length; gx++) {
                for (int gy = 0; gy < decorLists[0][0].length; gy++) {
                    ArrayList layer = decorLists[level][gx][gy];
                    if (layer != null) {
                        for (Decoration decoration : (ArrayList<Decoration>) layer) {
                            if (decoration.ids != null) {
                                for (int i = 0; i < decoration.ids.length; i++) {
                                    Object def = Definitions.getDefinition(decoration.ids[i], objectDefinitions, -127);
                                    int markerId = ((Highlight) ((Wrapper) def).def).highlightColor * 1193790335;
                                    if (((Style) def).variant != null) {
                                        Object morphed = Morphs.resolve(def, false, interactionHandler);
                                        if (morphed != null) {
                                            markerId = ((Highlight) ((Wrapper) morphed).def).highlightColor * 1193790335;
                                        }
                                    }
                                    if (markerId != -1) {
                                        // The cell base plus the local offset is turned back into
                                        // a scene-local tile. For example, with originX 3136 = 49
                                        // * 64, gx 1 and localX 5, this gives 50 * 64 + 5 - 3136 =
                                        // 69.
                                        Object marker = Spawner.spawn(markerId, -2662, new Chain());
                                        ((CounterHolder) ((Chain) marker).value).tileX = ((gx + (originX >> 6)) * 64 + decoration.localX - originX) * -2063348947;
                                        ((Coords) ((Chain) marker).value).tileY = ((gy + (originY >> 6)) * 64 + decoration.localY - originY) * -375241853;
                                        Links.append(visibleObjects, (BaseEvent) ((ByteBuffer2) marker).value);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the colour of one tile descriptor from its first non-empty source, in this order: its
     * own packed value, then a referenced sample's seed, then its tint. A tile with none of these
     * gets 0, which drawTile skips for decorations.
     */
    private static final int computeTileColor(
            SampleSource sampleSource,
            int tileIndex,
            int shade1,
            int shade2
    ) {
        // A missing descriptor gives colour 0.
        Object descriptor = Lookups.lookupTile(tileIndex, -15992, localActor);
        if (descriptor == null) {
            return 0;
        }
        int v1 = ((Location) ((ComponentHolder) descriptor).payload).screenY * -712352439;
        // A reference to a hidden sample is dropped as if it were absent.
        if (v1 >= 0 && ((Visibility) ((Attribute) sampleSource.getItem(v1, 21070)).info).hidden) {
            v1 = -1;
        }
        int shade;
        // A non-negative value is adjusted by shade1 in bits 10-15 and shade2 in bits 0-6, clamped
        // to 0..127, with bits 7-9 kept. For example, 0x1234 with shade1 0 and shade2 10 gives
        // 0x1000 + 0x200 + 62.
        if (((Position) ((ComponentHolder) descriptor).payload).screenX * 1538684155 >= 0) {
            int v2 = ((Position) ((ComponentHolder) descriptor).payload).screenX * 1538684155;
            int v3 = (v2 & 127) + shade2;
            if (v3 < 0) {
                v3 = 0;
            } else if (v3 > 127) {
                v3 = 127;
            }
            shade = 0xFF000000 | Palette.colors[
                    Indexer.index(
                            (byte) -105,
                            Tint.shade((v2 + shade1 & 0xfc00) + (v2 & 0x380) + v3, 96, (byte) -10)
                    ) & 65535
                    ];
        } else if (v1 >= 0) {
            // With no packed value, the referenced sample's seed is shaded instead.
            shade = 0xFF000000 | Palette.colors[
                    Indexer.index(
                            (byte) -128,
                            Tint.shade(((Palette) ((Chain) sampleSource.getItem(v1, 21070)).value).seed, 96, (byte) -10)
                    ) & 65535
                    ];
        } else if (((Appearance) ((ComponentHolder) descriptor).payload).tint * -223527787 == -1) {
            // A tint of -1 means no colour.
            shade = 0;
        } else {
            // The tint is adjusted with the same bit fields as the packed value above.
            int v2 = ((Appearance) ((ComponentHolder) descriptor).payload).tint * -223527787;
            int v3 = (v2 & 127) + shade2;
            if (v3 < 0) {
                v3 = 0;
            } else if (v3 > 127) {
                v3 = 127;
            }
            shade = 0xFF000000 | Palette.colors[
                    Indexer.index(
                            (byte) -128,
                            Tint.shade((v2 + shade1 & 0xfc00) + (v2 & 0x380) + v3, 96, (byte) -10)
                    ) & 65535
                    ];
        }
        return shade;
    }

    /**
     * Draws in three passes. First comes the ground of every visible first-layer tile. Then the
     * sprites of first-layer objects over a margin around the view. Last come the decoration
     * layers, each drawing its ground and lines before its sprites. Fixed-point scales turn tile
     * offsets into pixel spans.
     */
    private static final void drawScene(RasterTarget target, int scaleX, int scaleY, int originXOffset, int originYOffset) {
        int barrier = viewRight - viewLeft;
        int buffer = viewBottom - viewTop;
        // When the view's far edge is inside the scene, one more column is drawn so the tile at
        // viewRight is covered. Rows get the same treatment below.
        if (viewRight < sceneWidth) {
            barrier++;
        }
        if (viewBottom < sceneHeight) {
            buffer++;
        }
        for (int i = 0; i < barrier; i++) {
            // The start and width of each tile are both taken from shifted multiples of the scale,
            // so neighbouring tiles share edges with no gaps. A zero-width column is skipped.
            int t1 = (originXOffset + scaleX * i >> 16) + screenLeft;
            int t2 = (originXOffset + scaleX * (i + 1) >> 16) + screenLeft - t1;
            if (t2 > 0) {
                int worldLocalX = viewLeft + i;
                if (worldLocalX >= 0 && worldLocalX < sceneWidth) {
                    for (int j = 0; j < buffer; j++) {
                        // Rows are flipped: t3 is the top pixel of row j, found from row j + 1,
                        // and t4 is the row's height.
                        int t3 = screenBottom - (originYOffset + scaleY * (j + 1) >> 16);
                        int t4 = screenBottom - (originYOffset + scaleY * j >> 16) - t3;
                        if (t4 > 0) {
                            int worldLocalY = j + viewTop;
                            int tileIdx = worldLocalX + worldLocalY * sceneWidth;
                            int composedColor = 0;
                            int typeIdx = 0;
                            Object objectTile = null;
                            // Tiles outside the scene rows keep colour 0, type 0 and no object, so
                            // they get the background below.
                            if (worldLocalY >= 0 && worldLocalY < sceneHeight) {
                                // Rejoins the blended colour; a non-zero colour gets its top byte
                                // set.
                                composedColor = (tileColorBytes[tileIdx] & 255) << 16 | tileColors[tileIdx] & 65535;
                                if (composedColor != 0) {
                                    composedColor |= -16777216;
                                }
                                typeIdx = tileTypes[tileIdx] & 255;
                                objectTile = tileObjects[tileIdx];
                            }
                            // The background is the selected entry's colour when it is not -1.
                            // Otherwise it is a checkerboard of 4-tile squares: bit 2 of the
                            // column and row sums decides between a fixed colour and an
                            // underlayColors entry.
                            if (composedColor == 0 && typeIdx == 0 && objectTile == null) {
                                int selColor;
                                if (((Location) ((Attribute) selectedEntry).info).screenY * 482527385 != -1) {
                                    selColor = -16777216 | ((Location) ((Attribute) selectedEntry).info).screenY * 482527385;
                                } else if ((i + viewLeft & 4) != (j + viewBottom & 4)) {
                                    // For example, (i + viewLeft) = 5 gives 4 and (j + viewBottom)
                                    // = 2 gives 0; they differ, so this fixed colour is used.
                                    selColor = -11840664;
                                } else {
                                    selColor = underlayColors[((CounterHolder) ((ComponentHolder) localActor).payload).tileX * 1109450415 + 1];
                                }
                                // A zero background is replaced with -16777216, so the cell is
                                // still painted.
                                if (selColor == 0) {
                                    selColor = -16777216;
                                }
                                target.fillRect(t1, t3, t2, t4, selColor, 0);
                            } else if (objectTile != null) {
                                // Tiles with objects pass them on so drawTile can add line shapes
                                // over the ground.
                                if (objectTile instanceof MultiObject) {
                                    MultiObject multiObject = (MultiObject) objectTile;
                                    if (multiObject != null) {
                                        drawTile(
                                                target,
                                                t1,
                                                t3,
                                                t2,
                                                t4,
                                                composedColor,
                                                typeIdx,
                                                tileRotations[tileIdx],
                                                multiObject.ids,
                                                multiObject.flags,
                                                true
                                        );
                                    }
                                } else {
                                    // A lone object goes through the shared one-element scratch
                                    // arrays.
                                    Integer integerObj = (Integer) objectTile;
                                    singleSpriteIds[0] = integerObj;
                                    singleSpriteFlags[0] = tileSubFlags[tileIdx];
                                    drawTile(
                                            target,
                                            t1,
                                            t3,
                                            t2,
                                            t4,
                                            composedColor,
                                            typeIdx,
                                            tileRotations[tileIdx],
                                            singleSpriteIds,
                                            singleSpriteFlags,
                                            true
                                    );
                                }
                            } else {
                                // Tiles with colour or type but no objects draw ground only.
                                drawTile(
                                        target,
                                        t1,
                                        t3,
                                        t2,
                                        t4,
                                        composedColor,
                                        typeIdx,
                                        tileRotations[tileIdx],
                                        null,
                                        null,
                                        true
                                );
                            }
                        }
                    }
                } else {
                    // Columns outside the scene are filled with the background for every row.
                    for (int j = 0; j < buffer; j++) {
                        int t3 = screenBottom - (originYOffset + scaleY * (j + 1) >> 16);
                        int t4 = screenBottom - (originYOffset + scaleY * j >> 16) - t3;
                        int selColor;
                        if (((Location) ((Attribute) selectedEntry).info).screenY * 482527385 != -1) {
                            selColor = -16777216 | ((Location) ((Attribute) selectedEntry).info).screenY * 482527385;
                        } else if ((i + viewLeft & 4) != (j + viewBottom & 4)) {
                            selColor = -11840664;
                        } else {
                            selColor = underlayColors[((CounterHolder) ((ComponentHolder) localActor).payload).tileX * 1109450415 + 1];
                        }
                        if (selColor == 0) {
                            selColor = -16777216;
                        }
                        target.fillRect(t1, t3, t2, t4, selColor, 0);
                    }
                }
            }
        }
        // The range is widened by 16 tiles on each side because sprites grow up and to the right
        // from their anchor tile, so ones anchored outside the view can still reach into it.
        for (int i = -16; i < barrier + 16; i++) {
            int t1 = (originXOffset + scaleX * i >> 16) + screenLeft;
            int t2 = (originXOffset + scaleX * (i + 1) >> 16) + screenLeft - t1;
            if (t2 > 0) {
                int worldLocalX = i + viewLeft;
                if (worldLocalX >= 0 && worldLocalX < sceneWidth) {
                    for (int j = -16; j < buffer + 16; j++) {
                        int t3 = screenBottom - (originYOffset + scaleY * (j + 1) >> 16);
                        int t4 = screenBottom - (originYOffset + scaleY * j >> 16) - t3;
                        if (t4 > 0) {
                            int worldLocalY = j + viewTop;
                            if (worldLocalY >= 0 && worldLocalY < sceneHeight) {
                                // Only tiles inside the scene are read, so the widened loop cannot
                                // index outside the arrays.
                                Object objectTile = tileObjects[worldLocalX + worldLocalY * sceneWidth];
                                if (objectTile != null) {
                                    if (objectTile instanceof MultiObject) {
                                        MultiObject multiObject = (MultiObject) objectTile;
                                        if (multiObject != null) {
                                            drawObjects(target, t1, t3, t2, t4, multiObject.ids, multiObject.flags);
                                        }
                                    } else {
                                        Integer integerObj = (Integer) objectTile;
                                        singleSpriteIds[0] = integerObj;
                                        singleSpriteFlags[0] = tileSubFlags[worldLocalX + worldLocalY * sceneWidth];
                                        drawObjects(target, t1, t3, t2, t4, singleSpriteIds, singleSpriteFlags);
                                    }
                                } else {
                                    drawObjects(target, t1, t3, t2, t4, null, null);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only grid cells that overlap the view are visited, clamped to 0..length - 1 so partial
        // views stay in bounds.
        int startGridX = viewLeft >> 6;
        int startGridY = viewTop >> 6;
        if (startGridX < 0) {
            startGridX = 0;
        }
        if (startGridY < 0) {
            startGridY = 0;
        }
        int endGridX = viewRight >> 6;
        int endGridY = viewBottom >> 6;
        if (endGridX >= decorLists[0].length) {
            endGridX = decorLists[0].length - 1;
        }
        if (endGridY >= decorLists[0][0].length) {
            endGridY = decorLists[0][0].length - 1;
        }
        // Within each layer, all ground goes before any sprite. Its sprites therefore cover its
        // own ground but are covered by the next layer's ground.
        for (int layer = 0; layer < 3; layer++) {
            for (int gx = startGridX; gx <= endGridX; gx++) {
                for (int gy = startGridY; gy <= endGridY; gy++) {
                    ArrayList layer2 = decorLists[layer][gx][gy];
                    if (layer2 != null) {
                        int partTileX = (gx + (originX >> 6)) * 64;
                        int partTileY = (gy + (originY >> 6)) * 64;
                        for (Decoration decoration : (ArrayList<Decoration>) layer2) {
                            // The cell base plus the local offset, minus origin and viewLeft,
                            // gives the decoration's tile offset inside the view.
                            int partTileXScreen = partTileX + decoration.localX - originX - viewLeft;
                            int partTileYScreen = partTileY + decoration.localY - originY - viewTop;
                            // Same pixel mapping as the first pass, so decorations line up with
                            // first-layer tiles.
                            int partX1 = (originXOffset + scaleX * partTileXScreen >> 16) + screenLeft;
                            int partX2 = (originXOffset + scaleX * (partTileXScreen + 1) >> 16) + screenLeft;
                            int partY1 = screenBottom - (originYOffset + scaleY * (partTileYScreen + 1) >> 16);
                            // partY2 is already a height, since the top pixel was subtracted.
                            int partY2 = screenBottom - (originYOffset + scaleY * partTileYScreen >> 16) - partY1;
                            // fromCache is false, so decorations with zero colour or index draw no
                            // ground.
                            drawTile(
                                    target,
                                    partX1,
                                    partY1,
                                    partX2 - partX1,
                                    partY2,
                                    decoration.value,
                                    decoration.flags & 255,
                                    decoration.type,
                                    decoration.ids,
                                    decoration.subs,
                                    false
                            );
                        }
                    }
                }
            }
            // Second sweep over the same cells for this layer's sprites, using the same pixel
            // spans.
            for (int gx = startGridX; gx <= endGridX; gx++) {
                for (int gy = startGridY; gy <= endGridY; gy++) {
                    ArrayList layer2 = decorLists[layer][gx][gy];
                    if (layer2 != null) {
                        int partTileX = (gx + (originX >> 6)) * 64;
                        int partTileY = (gy + (originY >> 6)) * 64;
                        for (Decoration decoration : (ArrayList<Decoration>) layer2) {
                            int partTileXScreen = partTileX + decoration.localX - originX - viewLeft;
                            int partTileYScreen = partTileY + decoration.localY - originY - viewTop;
                            int partX1 = (originXOffset + scaleX * partTileXScreen >> 16) + screenLeft;
                            int partX2 = (originXOffset + scaleX * (partTileXScreen + 1) >> 16) + screenLeft;
                            int partY1 = screenBottom - (originYOffset + scaleY * (partTileYScreen + 1) >> 16);
                            int partY2 = screenBottom - (originYOffset + scaleY * partTileYScreen >> 16) - partY1;
                            drawObjects(target, partX1, partY1, partX2 - partX1, partY2, decoration.ids, decoration.subs);
                        }
                    }
                }
            }
        }
    }
}
