/*
 * Builds and draws GPU terrain geometry for a grid of cells on top of the height data held by
 * TileHeights. setCell, which expandTriangles also feeds by unrolling indexed triangles into three
 * vertices each, stores each cell's vertex coordinates, colours and extras, and groups its
 * vertices into VertexBuffer batches shared by material, texture and scale. The constructor
 * computes per-point normals and the height range. rebuild then blends shadow levels, lights and
 * deduplicates the vertices into one vertex stream and one colour stream, gives each triangle to
 * batches, and sorts the batches that have faces; renderCells draws nothing until rebuild has
 * filled activeBuffers. renderCells draws masked cells in the 3D view, drawRange draws an
 * orthographic overhead view, and the remaining methods route cell shapes and object regions to
 * the optional TileGrid2 overlay.
 */
package unnamed;

import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeapBuffer;

import java.nio.ByteBuffer;

final class TerrainTile extends TileHeights {

    /**
     * Largest vertex count seen in a single setCell call; rebuild sizes its per-cell scratch of
     * distinct buffers with it, since a cell cannot use more distinct buffers than it has
     * vertices.
     */
    private int maxCellSize;
    /**
     * For each cell, one VertexBuffer per vertex, chosen in setCell by material, texture and
     * scale; several cells can share the same batch objects through cache.
     */
    private VertexBuffer[][][] cellBuffers;
    /**
     * Tile-local coordinates in the range 0 to the tileSize product, three entries per triangle;
     * tracePolygons reads them, so rebuild keeps them only when retainFlags has bit 0x2 set.
     */
    int[][][] xCoords;       // cell vertex x coords per cell
    int[][][] yCoords;       // cell vertex y coords per cell
    /**
     * Palette colour per vertex, where -1 marks a vertex with no palette colour; a null entry
     * marks a cell that setCell never filled, and rebuild skips such cells.
     */
    int[][][] cellIds;       // vertex colours per cell
    private int[][][] tints;         // vertex height offsets per cell
    private int[][][] auxValues;        // cell shape aux per cell
    /**
     * When a cell's entry is null, rebuild uses the cell's cellIds instead, so the vertex gets no
     * separate blend colour.
     */
    private int[][][] lightColors;      // vertex blend colours per cell
    /**
     * Normals are stored per grid point, with one more row and column than there are cells; only
     * interior points are set, so border points keep the zero vector.
     */
    private float[][] normalX;        // x component of the vertex normal
    private float[][] normalY;        // y component of the vertex normal
    private float[][] normalZ;        // z component of the vertex normal
    /**
     * Grid-point shadow levels that raiseLevel only ever increases; rebuild blends them with their
     * neighbours and then drops the array.
     */
    private byte[][] levels;          // cell shadow levels
    private int retainFlags;      // bit 2 keeps the cell coordinates after a rebuild
    private byte[][] cellFlags;       // per-cell flags, bit 1 marks a traceable shape
    private float minHeight = Float.MAX_VALUE;    // min terrain height with a bit of padding
    private float maxHeight = -Float.MAX_VALUE;   // max terrain height with a bit of padding
    /**
     * Vertex declaration created by rebuild, matching the vertex layout it wrote; the layout gains
     * a normal and an aux value depending on flags and auxValues.
     */
    private ChannelGroup channelGroup;
    Window window;           // the renderer the terrain is drawn with
    private int objectTotal;            // total number of vertices over all cells
    private int drawCount;        // number of vertex indices written by the rebuild
    /**
     * Optional overlay grid, created only when flags has bit 0x10; rebuild clears it if there were
     * no vertices at all.
     */
    private TileGrid2 overlay;
    private int vertexCount;       // number of unique vertices in the vertex data
    /**
     * Per-vertex colour stream, four bytes per vertex, bound to stream slot 1 by drawRange and by
     * the overlay pass.
     */
    private RasterSource colorSource;
    private RasterSource vertexSource;
    /**
     * Batches that own at least one face after rebuild, sorted by their timestamp key; renderCells
     * lays out their indices in this order.
     */
    private BaseEvent[] activeBuffers;
    /**
     * Hash of VertexBuffer batches keyed by material, scale and texture; setCell searches it and
     * rebuild lists it before both drop it.
     */
    private Object cache;

    /**
     * Static scratch shared by every instance: renderCells grows it to (2 * extra + 1) squared
     * cell indices and resets scratchCount to zero on each call.
     */
    private static int[] indexScratch = new int[1];
    private static int scratchCount;
    /**
     * Static scratch for tracePolygons, grown as needed and never shrunk; it holds the cell
     * coordinates after the viewShift scaling.
     */
    private static int[] xScratch = new int[1];
    private static int[] yScratch = new int[1];

    private int halfCell;        // grid step at which vertices are shared
    private int flags;            // various terrain flags
    /**
     * Equal to the tile shift product minus two, so vertex positions are grouped into bins a
     * quarter of a tile wide; halfCell is 1 << binShift.
     */
    private int binShift;

    /**
     * Head of a linked list that collects the TerrainShadeMesh objects created by attachMesh.
     */
    private Object shadeList = NodeListAlt.initHead(new LinkNode());

    /**
     * Turns an indexed triangle list into an unshared vertex list and hands it to setCell:
     * triangle i reads its three corners through idxA, idxB and idxC. The per-triangle values r,
     * g, b and a are copied to all three corners and become setCell's colours, blend colours,
     * textures and scales. When g is null, r stands in for the blend colour. With two triangles,
     * for example, there are six output vertices, and vertices 3, 4 and 5 all get r[1].
     */
    @Override
    final void expandTriangles(int x, int y, int[] xs, int[] tints, int[] ys, int[] auxVals, int[] idxA, int[] idxB, int[] idxC, int[] r, int[] g, int[] b, int[] a, Object config, boolean hasSqLod) {
        int n = r.length;
        // Each triangle becomes three separate vertices, so every output array is three times the
        // triangle count; the optional tint and aux arrays are allocated only when their inputs
        // exist, which leaves setCell's matching tables untouched.
        int n3 = n * 3;

        // build the extruded vertex arrays
        int[] extrudeXs = new int[n3];
        int[] extrudeYs = new int[n3];
        int[] extrudeR = new int[n3];
        int[] extrudeG = new int[n3];
        int[] extrudeB = new int[n3];
        int[] extrudeA = new int[n3];
        int[] extrudeTints = tints != null ? new int[n3] : null;
        int[] extrudeAux = auxVals != null ? new int[n3] : null;
        int index = 0;

        // append each triangle to the extrusion
        for (int i = 0; i < n; i++) {
            // The corner indices select the position, tint and aux values, while the colour,
            // texture and scale always come from the triangle index i.
            int i0 = idxA[i];
            int i1 = idxB[i];
            int i2 = idxC[i];

            // first point
            extrudeXs[index] = xs[i0];
            extrudeYs[index] = ys[i0];
            extrudeR[index] = r[i];
            extrudeB[index] = b[i];
            extrudeA[index] = a[i];
            extrudeG[index] = g != null ? g[i] : r[i];
            if (tints != null) {
                extrudeTints[index] = tints[i0];
            }
            if (auxVals != null) {
                extrudeAux[index] = auxVals[i0];
            }
            index++;

            // second point
            extrudeXs[index] = xs[i1];
            extrudeYs[index] = ys[i1];
            extrudeR[index] = r[i];
            extrudeB[index] = b[i];
            extrudeA[index] = a[i];
            extrudeG[index] = g != null ? g[i] : r[i];
            if (tints != null) {
                extrudeTints[index] = tints[i1];
            }
            if (auxVals != null) {
                extrudeAux[index] = auxVals[i1];
            }
            index++;

            // third point
            extrudeXs[index] = xs[i2];
            extrudeYs[index] = ys[i2];
            extrudeR[index] = r[i];
            extrudeB[index] = b[i];
            extrudeA[index] = a[i];
            extrudeG[index] = g != null ? g[i] : r[i];
            if (tints != null) {
                extrudeTints[index] = tints[i2];
            }
            if (auxVals != null) {
                extrudeAux[index] = auxVals[i2];
            }
            index++;
        }

        // continue processing the extruded model
        setCell(x, y, extrudeXs, extrudeTints, extrudeYs, extrudeAux, extrudeR, extrudeG, extrudeB, extrudeA, config, hasSqLod);
    }

    /**
     * Gathers the masked cells around (x, y) and has each active batch write its indices for those
     * cells into window.scratch. It uploads the result as one index buffer and then issues one
     * draw per batch that has indices, using its own slice of that buffer. The shader constants
     * depend on whether flags selects baked lighting or per-material lighting. The overlay, when
     * present, is rendered afterwards.
     */
    @Override
    final void renderCells(int x, int y, int extra, boolean[][] mask, boolean renderClouds, int framePower) {
        // activeBuffers stays null until rebuild has produced batches with faces, so nothing can
        // be drawn before that.
        if (activeBuffers == null) {
            return;
        }

        // find all the drawable cells covered by the mask
        int a = extra + extra + 1;
        int size = a * a;
        if (indexScratch.length < size) {
            indexScratch = new int[size];
        }
        int x0 = x - extra;
        // x0Clamped keeps the start before clamping, so that i - x0Clamped indexes the mask
        // relative to x - extra even after x0 moves up to zero. With x = 1 and extra = 3, x0
        // becomes 0 and the mask column is 0 - (-2) = 2.
        int x0Clamped = x0;
        if (x0 < 0) {
            x0 = 0;
        }
        int y0 = y - extra;
        int y0Clamped = y0;
        if (y0 < 0) {
            y0 = 0;
        }
        int x1 = x + extra;
        // The end is clamped to the last column; the same product also serves as the row stride
        // when the cell index is built below.
        if (x1 > sizeX * 187833271 - 1) {
            x1 = sizeX * 187833271 - 1;
        }
        int y1 = y + extra;
        if (y1 > sizeZ * -1368672017 - 1) {
            y1 = sizeZ * -1368672017 - 1;
        }
        scratchCount = 0;
        for (int i = x0; i <= x1; i++) {
            boolean[] row = mask[i - x0Clamped];
            for (int j = y0; j <= y1; j++) {
                if (row[j - y0Clamped]) {
                    // Cell indices are stored row by row, i + j * stride, which is the same layout
                    // cellVertices uses.
                    indexScratch[scratchCount++] = i + j * (sizeX * 187833271);
                }
            }
        }

        // update all the draw buffer indices
        ByteBuffer data = window.scratch;
        // Each batch writes its indices into the shared window.scratch, so clearing it first makes
        // data.position() below equal to the bytes written by this call alone.
        data.clear();
        for (int i = 0; i < activeBuffers.length; i++) {
            BaseEvent bytes = activeBuffers[i];
            VertexBuffer buffer = (VertexBuffer)bytes;
            buffer.emitIndices(indexScratch, scratchCount);
        }

        // draw the terrain
        int n = data.position();
        // n counts bytes, and each index takes two bytes (the same size putShort writes in
        // drawRange), so n / 2 is the index count of the buffer. When no masked cell had indices,
        // the whole draw is skipped.
        Envelope2 context = window.terrainShader;
        if (n != 0) {
            IndexBuffer ib = window.createIndexBuffer(n / 2);
            ib.put(0, n, window.scratchData);
            window.beginDraw();
            window.setStreamSource(0, vertexSource);
            window.bindIndexBuffer(ib);
            context.render(Matrix.IDENTITY);
            // Turns the view-space plane z = fogStart into world space with the inverse camera
            // matrix, and scales it so it yields 0 at fogStart and 1 at fogEnd. With a start of
            // 1000 and an end of 3000, a point at depth 2000 gives (2000 - 1000) / 2000 = 0.5.
            if (window.fogLevel > 0) {
                context.firstVector4.set(0.0F, 0.0F, 1.0F, -window.fogStart);
                // Unpacks the fog colour from 0xRRGGBB into three channels in the range 0 to 1.
                context.firstVector3.setComponents(((window.fogColour >> 16) & 0xFF) / 255.0F, ((window.fogColour >> 8) & 0xFF) / 255.0F, ((window.fogColour >> 0) & 0xFF) / 255.0F);
                window.scratchMatrix.set(window.cameraMatrix);
                window.scratchMatrix.invert();
                context.firstVector4.transform(window.scratchMatrix);
                context.firstVector4.scale(1.0F / (window.fogEnd - window.fogStart));
            }
            else {
                // When fogLevel is not positive, zero constants turn fog off in the shader.
                context.firstVector4.set(0.0F, 0.0F, 0.0F, 0.0F);
                context.firstVector3.setComponents(0.0F, 0.0F, 0.0F);
            }
            // When none of the bits in 55 are set, the lighting was already multiplied into the
            // vertex colours by rebuild, so only the fog, the colour filter and the texture are
            // needed.
            if ((flags & 55) == 0) {
                // lighting is baked into the vertex colours
                int idx = 0;
                // Batches use their index slices in the same order they wrote them, so idx is the
                // running offset where each one starts. If batch A has 30 indices and batch B has
                // 12, B starts at 30 and draws 12 / 3 = 4 triangles.
                for (int i = 0; i < activeBuffers.length; i++) {
                    VertexBuffer buffer = (VertexBuffer)activeBuffers[i];
                    if (buffer.indexCount != 0) {

                        // bind colour filter
                        if (window.materialEffects) {
                            window.bindMaterial(0, buffer.material);
                            // The colour-filter plane runs along y, with an offset built from the
                            // material's offset scaled by its range, and is then divided by the
                            // range; the filter colour is unpacked from the material's baseValue
                            // in the same 0xRRGGBB form as the fog colour.
                            context.secondVector4.set(
                                0.0F,
                                1.0F,
                                0.0F,
                                window.materialOffset + ((BaseTask)((ValueHolder)buffer.material).value).offset * (-964826149) / 255.0F
                                    * (((Buffer2)((ValueHolder)buffer.material).value).rangeValue * (-1444020363)));
                            context.secondVector4.scale(1.0F / (((Buffer2)((ValueHolder)buffer.material).value).rangeValue * (-1444020363)));
                            context.secondVector3.setComponents(
                                ((((BwtIndex)((ValueHolder)buffer.material).value).baseValue * (-158175387)) >> 16 & 0xFF) / 255.0F,
                                ((((BwtIndex)((ValueHolder)buffer.material).value).baseValue * (-158175387)) >> 8 & 0xFF) / 255.0F,
                                ((((BwtIndex)((ValueHolder)buffer.material).value).baseValue * (-158175387)) >> 0 & 0xFF) / 255.0F);
                        }
                        else {
                            context.secondVector4.set(0.0F, 0.0F, 0.0F, 0.0F);
                            context.secondVector3.setComponents(0.0F, 0.0F, 0.0F);
                        }

                        // bind texture
                        boolean alpha = false;
                        // A texture id of -1 means untextured, so the default texture is used and
                        // blending stays off; otherwise blending is on when Hasher.isOpaque
                        // reports the material's shader type as not opaque.
                        if (buffer.textureId != -1) {
                            context.target = window.textureCache.getTexture(buffer.textureId);
                            alpha = !Hasher.isOpaque(false, ((MaterialInfo)((ValueHolder)window.sampleSource.getItem(buffer.textureId, 21070)).value).shaderType);
                        }
                        else {
                            context.target = window.defaultTexture;
                        }

                        // setup draw state
                        window.setStreamSource(1, buffer.colourSource);
                        window.setVertexDecl(channelGroup);
                        // Texture coordinates are the world x and z written by rebuild, so scaling
                        // them by 1 / textureScale repeats the texture once every textureScale
                        // units.
                        context.scratch.setScale(1.0F / buffer.textureScale, 1.0F / buffer.textureScale, 1.0F, 1.0F);
                        context.stepIndex = buffer.minVertex;
                        // stepIndex and tickCount give the smallest vertex and the count of the
                        // vertex range the batch's indices touch; voiceIndex is the first index
                        // and loopCount the triangle count.
                        context.tickCount = buffer.maxVertex - buffer.minVertex + 1;
                        context.voiceIndex = idx;
                        context.loopCount = buffer.indexCount / 3;
                        context.setActive(alpha);

                        // update index
                        idx += buffer.indexCount;
                    }
                }
            }
            else {
                // upload the light state and draw per material type
                context.mixA.setComponents(window.lightDirA[0], window.lightDirA[1], window.lightDirA[2]);
                // Dynamic lighting: the light direction, the light and ambient colours scaled by
                // the global colour, and a negated back-light term are uploaded once for every
                // batch.
                context.mixB.setComponents(window.lightIntensity * window.colorR, window.lightIntensity * window.colorG, window.lightIntensity * window.colorB);
                context.mixC.setComponents(-window.lightStrength * window.colorR, -window.lightStrength * window.colorG, -window.lightStrength * window.colorB);
                context.mixD.setComponents(window.ambientIntensity * window.colorR, window.ambientIntensity * window.colorG, window.ambientIntensity * window.colorB);
                int idx = 0;
                for (int i = 0; i < activeBuffers.length; i++) {
                    VertexBuffer buffer = (VertexBuffer)activeBuffers[i];
                    // This path tests for a positive indexCount rather than a non-zero one before
                    // drawing the batch.
                    if (buffer.indexCount > 0) {

                        // bind colour filter
                        if (window.materialEffects) {
                            window.bindMaterial(0, buffer.material);
                            // Here the filter plane's y slope and offset are 1 and 256 divided by
                            // the material range scaled by 0.15, so a range of 100 gives a slope
                            // of 1 / 15.
                            float scale = 0.15F;
                            context.secondVector4.set(0.0F, 1.0F / (((Buffer2)((ValueHolder)buffer.material).value).rangeValue * (-1444020363) * scale), 0.0F, 256.0F / (((Buffer2)((ValueHolder)buffer.material).value).rangeValue * (-1444020363) * scale));
                            context.secondVector3.setComponents(
                                ((((BwtIndex)((ValueHolder)buffer.material).value).baseValue * (-158175387)) >> 16 & 0xFF) / 255.0F,
                                ((((BwtIndex)((ValueHolder)buffer.material).value).baseValue * (-158175387)) >> 8 & 0xFF) / 255.0F,
                                ((((BwtIndex)((ValueHolder)buffer.material).value).baseValue * (-158175387)) >> 0 & 0xFF) / 255.0F);
                        }
                        else {
                            context.secondVector4.set(0.0F, 0.0F, 0.0F, 0.0F);
                            context.secondVector3.setComponents(0.0F, 0.0F, 0.0F);
                        }

                        // bind texture
                        byte tf = 11;
                        // tf keeps 11 when the batch has no texture, so untextured batches reach
                        // the final default branch of the shader choice.
                        if (buffer.textureId != -1) {
                            Object defn = window.sampleSource.getItem(buffer.textureId, 21070);
                            tf = ((MaterialInfo)((ValueHolder)defn).value).shaderType;
                            context.target = window.textureCache.getTexture(buffer.textureId);
                            context.applyPreset(defn);
                        }
                        else {
                            context.target = window.defaultTexture;
                        }

                        // setup draw state
                        window.setStreamSource(1, buffer.colourSource);
                        window.setVertexDecl(channelGroup);
                        context.scratch.setScale(1.0F / buffer.textureScale, 1.0F / buffer.textureScale, 1.0F, 1.0F);
                        context.stepIndex = buffer.minVertex;
                        context.tickCount = buffer.maxVertex - buffer.minVertex + 1;
                        context.voiceIndex = idx;
                        context.loopCount = buffer.indexCount / 3;

                        // pick the correct shader bind
                        int switchValue = tf;
                        // Shader type 6 uses the default bind, with blending decided by
                        // Hasher.isOpaque.
                        if (switchValue == 6) {
                            context.setActive(!Hasher.isOpaque(false, tf));
                        }
                        else if (switchValue == 9 || switchValue == 8 || switchValue == 2 || switchValue == 4) {
                            // Types 9, 8, 2 and 4 take the full water program only when
                            // simpleWater is off and flags has bit 8; otherwise they fall back to
                            // setPitch(0).
                            boolean useSky = window.simpleWater;
                            if (!useSky && (flags & 8) != 0) {
                                // The water state object is filled with the reflection view, a
                                // texture scale that also includes the material's scale, the
                                // camera position, this batch's draw range, and copies of the
                                // colour-filter and fog constants. Its program then binds them all
                                // as uniforms and issues the indexed draw itself.
                                Object slot = window.waterState;
                                ((Matrix)((CacheFactory)slot).reflectionMatrix).set(window.reflectionView);
                                ((Matrix)((TextureScaleHolder)slot).textureScale).setScale(1.0F / (buffer.textureScale * (441792841 * ((CounterHolder)((ValueHolder)buffer.material).value).scale)), 1.0F / (buffer.textureScale * (441792841 * ((CounterHolder)((ValueHolder)buffer.material).value).scale)), 1.0F, 1.0F);
                                ((Vec3)((Slot)slot).cameraPosition).setComponents(window.cameraTransform.values[12], window.cameraTransform.values[13], window.cameraTransform.values[14]);

                                Object e = window.sampleSource.getItem(buffer.textureId, 21070);
                                ((CounterHolder)((DrawParamsHolder)slot).drawParams).scale = ((Config3)((ValueHolder)e).value).speed * (-623370803);
                                ((BwtIndex)((DrawParamsHolder)slot).drawParams).baseValue = buffer.minVertex * (-1091362595);
                                ((Buffer2)((DrawParamsHolder)slot).drawParams).rangeValue = (buffer.maxVertex - buffer.minVertex + 1) * 1896894713;
                                ((Position)((DrawParamsHolder)slot).drawParams).x = idx * (93360725);
                                ((RunCounter)((DrawParamsHolder)slot).drawParams).count = (buffer.indexCount / 3) * (-810707141);

                                ((Vector4)((WaterParamsHolder)slot).waterParams).copyFrom(context.secondVector4);
                                ((Vec3)((WaterColourHolder)slot).waterColour).set(context.secondVector3);

                                ((Vector4)((FogParamsHolder)slot).fogParams).copyFrom(context.firstVector4);
                                ((Vec3)((LinkNode)slot).content).set(context.firstVector3);

                                StateBinder.initDefaults(slot);
                                // Only when the texture's entry is a Slot does this call
                                // buildShape(104, 32, null).
                                if (e != null && e.getClass() == Slot.class) {
                                    buildShape(104, 32, null);
                                }
                                ((SceneNode)((ProgramHolder)slot).program).instance.select(((SceneNode)((ProgramHolder)slot).program).instance.current());
                                ((SceneNode)((ProgramHolder)slot).program).instance.begin();
                                ((SceneNode)((ProgramHolder)slot).program).instance.bindSampler((BaseEntry)((ProjectionUniformHolder)slot).projectionUniform, 0, ((TextureSet)((TextureSetHolder)slot).textureSet).texture);
                                ((SceneNode)((ProgramHolder)slot).program).instance.bindSampler((BaseEntry)((DepthSamplerHolder)slot).depthSampler, 1, ((AbstractStep)((ProgramHolder)slot).program).window.getDepthTexture());
                                ((SceneNode)((ProgramHolder)slot).program).instance.setMatrix((BaseEntry)((ReflectionUniformHolder)slot).reflectionUniform, (Matrix)((CacheFactory)slot).reflectionMatrix);
                                ((SceneNode)((ProgramHolder)slot).program).instance.setTextureMatrix((BaseEntry)((TextureScaleUniformHolder)slot).textureScaleUniform, (Matrix)((TextureScaleHolder)slot).textureScale);

                                // animation speed step taken from the low bits of the scale
                                int count = 1 << ((((CounterHolder)((DrawParamsHolder)slot).drawParams).scale * (-511568123)) & 0x03);

                                ((SceneNode)((ProgramHolder)slot).program).instance.setVector((BaseEntry)((CameraUniformHolder)slot).cameraUniform, ((Vec3)((Slot)slot).cameraPosition).x, ((Vec3)((Slot)slot).cameraPosition).y, ((Vec3)((Slot)slot).cameraPosition).z, count * ((AbstractStep)((ProgramHolder)slot).program).window.clock % 40000 / 40000.0F);
                                ((SceneNode)((ProgramHolder)slot).program).instance.setVector4((BaseEntry)((SunDirectionUniformHolder)slot).sunDirectionUniform, (Vector4)((SunDirectionHolder)slot).sunDirection);
                                ((SceneNode)((ProgramHolder)slot).program).instance.setVector4((BaseEntry)((SunColourUniformHolder)slot).sunColourUniform, (Vector4)((SunColourHolder)slot).sunColour);

                                ((SceneNode)((ProgramHolder)slot).program).instance.setVector4((BaseEntry)((AmbientUniformHolder)slot).ambientUniform, (Vector4)((AmbientHolder)slot).ambient);
                                ((SceneNode)((ProgramHolder)slot).program).instance.setVector4((BaseEntry)((EntryHolder)slot).entry, (Vector4)((WaterParamsHolder)slot).waterParams);
                                ((SceneNode)((ProgramHolder)slot).program).instance.setVector3((BaseEntry)((WaterColourUniformHolder)slot).waterColourUniform, (Vec3)((WaterColourHolder)slot).waterColour);

                                ((SceneNode)((ProgramHolder)slot).program).instance.setVector4((BaseEntry)((FogParamsUniformHolder)slot).fogParamsUniform, (Vector4)((FogParamsHolder)slot).fogParams);
                                ((SceneNode)((ProgramHolder)slot).program).instance.setVector3((BaseEntry)((FogColourUniformHolder)slot).fogColourUniform, (Vec3)((LinkNode)slot).content);

                                ((AbstractStep)((ProgramHolder)slot).program).window.drawIndexed(Shape.triangles, ((BwtIndex)((DrawParamsHolder)slot).drawParams).baseValue * (1874114421), ((Buffer2)((DrawParamsHolder)slot).drawParams).rangeValue * (355692873), ((Position)((DrawParamsHolder)slot).drawParams).x * (-428352771), ((RunCounter)((DrawParamsHolder)slot).drawParams).count * (1291004403));
                            }
                            else {
                                // Water types fall back to the non-water bind here.
                                context.setPitch(0);
                            }
                        }
                        else if (switchValue == 7) {
                            // Type 7 gets the camera position from the translation part of
                            // cameraTransform, and the depth texture as its target.
                            context.origin.setComponents(window.cameraTransform.values[12], window.cameraTransform.values[13], window.cameraTransform.values[14]);
                            context.output.reset();
                            context.target = window.getDepthTexture();
                            context.setRate(0);
                        }
                        else if (switchValue == 1) {
                            // Type 1 needs only the camera position before its bind.
                            context.origin.setComponents(window.cameraTransform.values[12], window.cameraTransform.values[13], window.cameraTransform.values[14]);
                            context.setIndex(0);
                        }
                        else {
                            // For every other type, including 11 for untextured batches, material
                            // effects choose trigger; otherwise setPitch(0) is used.
                            if (window.materialEffects) {
                                context.trigger();
                            }
                            else {
                                context.setPitch(0);
                            }
                        }

                        // update index
                        idx += buffer.indexCount;
                    }
                }
            }
        }
        // The overlay pass runs after the terrain, and also when no cell had indices, so it binds
        // its own vertex and colour streams rather than relying on the state set above.
        if (overlay != null) {
            window.setStreamSource(0, vertexSource);
            window.setStreamSource(1, colorSource);
            window.setVertexDecl(channelGroup);
            Matrix chain = window.scratchMatrix;
            chain.reset();
            // Only the y translation slot of the scratch matrix is set, to -1, so the overlay
            // draws one unit off the terrain along y.
            chain.values[13] = -1.0F;
            context.render(chain);
            overlay.render(context, x, y, extra, mask, renderClouds);
        }
    }

    /**
     * Returns null for cells whose shape flag was never set in setCell. Otherwise it rasterises
     * the cell's triangles into a square SoftwareRaster whose side is the tile size shifted down
     * by viewShift. A tile size of 512 with a viewShift of 2 gives 128 by 128. A passed-in raster
     * is cleared and reused when it is large enough; otherwise a new one is created.
     */
    @Override
    final Tile buildShape(int x, int y, Tile result) {
        // if the shape is empty then return null
        if ((cellFlags[x][y] & 0x1) == 0) {
            return null;
        }

        // allocate or reuse an existing raster
        int size = tileSize * (158386171) >> window.viewShift;
        SoftwareRaster raster = (SoftwareRaster)result;
        SoftwareRaster cs;
        if (raster != null && raster.hasCapacity(size, size)) {
            cs = raster;
            cs.clear();
        }
        else {
            cs = new SoftwareRaster(window, size, size);
        }
        // The viewport is reset to the needed size because a reused raster can be larger than this
        // cell.
        cs.setViewport(0, 0, size, size);
        // tracePolygons reads xCoords and yCoords, so this needs the coordinates rebuild keeps
        // only when retainFlags has bit 0x2.
        tracePolygons(cs, x, y);
        return cs;
    }

    /**
     * Applies the shear correction to the object's position, scales it to overlay resolution, and
     * adds it as a region on the overlay. Without an overlay, or with a null object, nothing
     * happens. With shearX = 64 and y = 100, x drops by 100 * 64 >> 8 = 25 before the shift.
     */
    @Override
    final void moveObject(Tile obj, int x, int y, int idx, int layer, boolean hasSqLod) {
        if (overlay != null && obj != null) {
            x -= y * window.shearX >> 8;
            idx -= y * window.shearZ >> 8;
            overlay.addRegion(obj, x >> window.viewShift, idx >> window.viewShift);
        }
    }

    /**
     * Keeps the highest level ever requested for the point, comparing the stored byte as unsigned;
     * lower requests are ignored.
     */
    @Override
    final void raiseLevel(int x, int y, int level) {
        if ((levels[x][y] & 0xFF) < level) {
            levels[x][y] = (byte)level;
        }
    }

    /**
     * Uses the same shear and viewShift mapping as moveObject and dragObject, then asks the
     * overlay whether the region is empty; without an overlay or object it returns false.
     */
    @Override
    final boolean canRender(Tile obj, int x, int y, int idx, int layer, boolean hasSqLod) {
        if (overlay == null || obj == null) {
            return false;
        }
        x -= y * window.shearX >> 8;
        idx -= y * window.shearZ >> 8;
        return overlay.hasEmptyCell(obj, x >> window.viewShift, idx >> window.viewShift);
    }

    /**
     * Draws the masked cells of the rectangle from minX, minY (inclusive) to maxX, maxY
     * (exclusive) as a flat orthographic view. Each cell spans scale / 256 pixels, and originX,
     * originY places the rectangle on the render target. Heights are mapped into the depth range
     * through the padded minHeight and maxHeight.
     */
    @Override
    final void drawRange(int originX, int originY, int scale, int minX, int minY, int maxX, int maxY, boolean[][] mask) {
        if (objectTotal <= 0) {
            return;
        }
        // The index buffer is sized by drawCount, the total indices written by rebuild, so it can
        // hold every cell even when the mask selects only a few.
        IndexBuffer ibuffer = window.createIndexBuffer(drawCount);
        int count = 0;
        // minIndex and maxIndex track the vertex range the selected indices touch; the shader's
        // stepIndex and tickCount come from them.
        int minIndex = Short.MAX_VALUE;
        int maxIndex = Short.MIN_VALUE;
        ByteBuffer data = window.scratch;
        data.clear();
        for (int cV = minY; cV < maxY; cV++) {
            // idx starts at the first cell of row cV and moves one cell to the right per column,
            // in the same row-by-row layout as cellVertices.
            int idx = cV * (sizeX * 187833271) + minX;
            for (int cU = minX; cU < maxX; cU++) {
                // The mask is indexed relative to the rectangle's corner, so mask[0][0] is the
                // cell (minX, minY).
                if (mask[cU - minX][cV - minY]) {
                    short[] indices = cellVertices[idx];
                    if (indices != null) {
                        for (int i = 0; i < indices.length; i++) {
                            // Vertex indices are stored as shorts and read back unsigned, so up to
                            // 65535 vertices can be addressed.
                            int index = indices[i] & 0xFFFF;
                            if (index > maxIndex) {
                                maxIndex = index;
                            }
                            if (index < minIndex) {
                                minIndex = index;
                            }
                            putShort(data, (short)index);
                            count++;
                        }
                    }
                }
                idx++;
            }
        }
        ibuffer.put(0, data.position(), window.scratchData);
        if (count > 0) {
            window.beginDraw();
            Envelope2 slot = window.terrainShader;
            window.setStreamSource(0, vertexSource);
            window.setStreamSource(1, colorSource);
            window.setVertexDecl(channelGroup);
            window.bindIndexBuffer(ibuffer);
            window.setView(Transform.IDENTITY);

            // The view transform is the identity, so this projection does all the mapping to clip
            // space, using the target size in pixels.
            float vw = window.getTargetWidth(-1244072435);
            float vh = window.getTargetHeight(-1244072435);
            Transform a = new Transform();
            Transform s = new Transform();
            // The rotation swaps the y and z axes, so the terrain's horizontal plane becomes the
            // screen plane and height becomes depth.
            a.setRotation(1.0F, 0.0F, 0.0F,
                0.0F, 0.0F, 1.0F,
                0.0F, 1.0F, 0.0F);
            // Scales world units to pixels (scale / 256 per cell, divided by the cell size in
            // world units), flips y, and maps heights so that minHeight gives depth 0 and
            // maxHeight gives 1.
            s.setScale(
                scale / (256.0F * (tileSize * 158386171)),
                -scale / (256.0F * (tileSize * 158386171)),
                1.0F / (maxHeight - minHeight));
            // The translation puts column minX at originX, and row maxY at originY, because y is
            // flipped.
            s.tx += originX - minX * scale / 256.0F; s.ty += originY + maxY * scale / 256.0F; s.tz += -minHeight / (maxHeight - minHeight);
            // Dividing by half the target width and height and then subtracting 1 turns pixels
            // into clip space, so a pixel at x = vw / 2 lands at 0.
            s.m00 *= 2.0F / vw; s.m10 *= 2.0F / vw; s.m20 *= 2.0F / vw; s.tx *= 2.0F / vw; s.m01 *= 2.0F / vh; s.m11 *= 2.0F / vh; s.m21 *= 2.0F / vh; s.ty *= 2.0F / vh;
            s.tx += -1.0F; s.ty += -1.0F;
            window.projectionTransform.multiply(a, s);
            window.scratchMatrix.load(window.projectionTransform);

            // draw
            window.setProjection(window.scratchMatrix);
            // Fog, colour filter and texture scale are all zeroed, so the overhead view shows only
            // the vertex colours on the default texture, without blending.
            slot.render(Matrix.IDENTITY);
            slot.firstVector4.set(0.0F, 0.0F, 0.0F, 0.0F);
            slot.firstVector3.setComponents(0.0F, 0.0F, 0.0F);
            slot.secondVector4.set(0.0F, 0.0F, 0.0F, 0.0F);
            slot.secondVector3.setComponents(0.0F, 0.0F, 0.0F);
            slot.target = window.defaultTexture;
            slot.scratch.reset();
            slot.stepIndex = minIndex;
            slot.tickCount = maxIndex - minIndex + 1;
            slot.voiceIndex = 0;
            slot.loopCount = count / 3;
            slot.setActive(false);
        }
    }

    /**
     * Turns the per-cell data that setCell collected into GPU streams and sorted batches. It
     * blends the shadow levels, then for each cell vertex it computes a normal, a shadow and a
     * palette colour, reuses or writes the vertex, and records its index in cellVertices.
     * Afterwards it gives each triangle to the batches of its vertices, uploads both streams,
     * builds the vertex declaration, keeps and sorts the batches with faces, and finally frees the
     * build-time tables.
     */
    @Override
    final void rebuild() {
        // With no vertices nothing is built and the overlay is dropped.
        if (objectTotal > 0) {
            // blend the shadow levels of each point with its neighbours
            byte[][] shade = new byte[this.sizeX * 187833271 + 1][this.sizeZ * -1368672017 + 1];
            // Only interior points are blended, so the border row and column of shade stay zero.
            // If all five source levels are 64, the result is 16 + 8 + 16 + 8 + 32 = 80.
            for (int x = 1; x < this.sizeX * 187833271; x++) {
                for (int y = 1; y < this.sizeZ * -1368672017; y++) {
                    shade[x][y] = (byte)((levels[x - 1][y] >> 2) + (levels[x + 1][y] >> 3) + (levels[x][y - 1] >> 2) + (levels[x][y + 1] >> 3) + (levels[x][y] >> 1));
                }
            }

            // allocate the static shape buffers for the batches
            BaseEvent[] shapes = new BaseEvent[ObjectCache.countNodes(cache)];
            // Every batch created by setCell is pulled out of the cache and given room for
            // objectTotal vertices before any vertex is added.
            ObjectCache.collectNodes(cache, shapes);
            for (int i = 0; i < shapes.length; i++) {
                ((VertexBuffer)shapes[i]).allocate(this.objectTotal);
            }

            // allocate the vertex and colour data
            int vLen = 20;
            // The stride starts at five floats (position x, height, z, then x and z again as
            // texture coordinates); one float is added for the aux value and three for the normal.
            // With both present it is 20 + 4 + 12 = 36 bytes.
            if (auxValues != null) {
                vLen += 4;
            }
            if ((flags & 7) != 0) {
                vLen += 12;
            }
            // Despite its name, this buffer holds the 4-byte colour of each vertex; it is later
            // loaded into colorSource.
            NativeHeapBuffer indexBuffer = window.nativeHeap.a(this.objectTotal * 4, false);
            NativeHeapBuffer vertexBuffer = window.nativeHeap.a(this.objectTotal * vLen, false);
            Stream vStream = new Stream(vertexBuffer);
            Stream iStream = new Stream(indexBuffer);

            // build the vertex buffers
            VertexBuffer[] vertexBuffers = new VertexBuffer[this.objectTotal];
            // The vertex hash is sized from a quarter of the vertex count, with at least 1 bit.
            int hashBits = MathUtil.bitsFor(1657506721, this.objectTotal / 4);
            if (hashBits < 1) {
                hashBits = 1;
            }
            Object vertexHashTable = ObjectCache.allocate(new CacheFactory(), hashBits);
            // vertexBuffers maps each unique vertex to the batch that owns it; polyBuffers is
            // reused by every cell to hold its distinct batches.
            VertexBuffer[] polyBuffers = new VertexBuffer[maxCellSize];
            for (int x = 0; x < sizeX * 187833271; x++) {
                for (int y = 0; y < sizeZ * -1368672017; y++) {
                    if (cellIds[x][y] == null) {
                        continue;
                    }
                    VertexBuffer[] orig = cellBuffers[x][y];
                    int[] cu = xCoords[x][y];
                    int[] cv = yCoords[x][y];
                    int[] zo = lightColors[x][y];
                    int[] meshIds = cellIds[x][y];
                    int[] vertexTints = tints != null ? tints[x][y] : null;
                    int[] models = auxValues != null ? auxValues[x][y] : null;
                    // Without a blend colour a vertex blends with its own colour, so blendTint
                    // equals tint and the palette colour is reused.
                    if (zo == null) {
                        zo = meshIds;
                    }

                    // The cell's four corner normals and blended shadows are read once here; each
                    // vertex either takes a corner's value exactly or a bilinear mix of the four.
                    float w0x = normalX[x][y];
                    float w0y = normalY[x][y];
                    float w0z = normalZ[x][y];
                    float w11x = normalX[x][y + 1];
                    float w11y = normalY[x][y + 1];
                    float w11z = normalZ[x][y + 1];
                    float w10x = normalX[x + 1][y + 1];
                    float w10y = normalY[x + 1][y + 1];
                    float w10z = normalZ[x + 1][y + 1];
                    float w01x = normalX[x + 1][y];
                    float w01y = normalY[x + 1][y];
                    float w01z = normalZ[x + 1][y];
                    int shadow00 = shade[x][y] & 0xFF;
                    int shadow11 = shade[x][y + 1] & 0xFF;
                    int shadow10 = shade[x + 1][y + 1] & 0xFF;
                    int shadow01 = shade[x + 1][y] & 0xFF;

                    // collect the distinct buffers used by this cell
                    int count = 0;
                    // Collects each batch only once for the cell, through a linear search, so a
                    // cell whose vertices use three batches has count = 3.
                    up:
                    for (int i = 0; i < meshIds.length; i++) {
                        VertexBuffer buffer = orig[i];
                        for (int j = 0; j < count; j++) {
                            if (polyBuffers[j] == buffer) {
                                continue up;
                            }
                        }
                        polyBuffers[count++] = buffer;
                    }

                    // build the vertex objects
                    short[] contents = cellVertices[x + y * (sizeX * 187833271)] = new short[meshIds.length];
                    for (int i = 0; i < meshIds.length; i++) {
                        // The world position is the cell origin, shifted by the tile shift, plus
                        // the local offset. vx and vy are that position divided into bins by
                        // binShift, and go into the vertex key together with both colours.
                        int wx = (x << tileShift * 1667091245) + cu[i];
                        int wy = (y << tileShift * 1667091245) + cv[i];
                        int vx = wx >> binShift;
                        int vy = wy >> binShift;
                        int tint = meshIds[i];
                        int blendTint = zo[i];
                        int heightOffset = vertexTints != null ? vertexTints[i] : 0;
                        // The key packs blendTint above tint above the binned x and y, so vertices
                        // on the same grid point with the same colours collide and are merged.
                        long key = (long)blendTint << 48 | (long)tint << 32 | vx << 16 | vy;
                        int coverage = 0;
                        float luminance = 1.0F;
                        float normalX;
                        float normalY;
                        float normalZ;
                        int shadow;

                        // work out lighting coefficients
                        int flatShadeDepth = 74;
                        // Vertices on a cell corner take that corner's normal and shadow; shadow
                        // is 74 minus the blended level, so a level of 10 gives 64.
                        if (cu[i] == 0 && cv[i] == 0) {
                            normalX = w0x;
                            normalY = w0y;
                            normalZ = w0z;
                            shadow = flatShadeDepth - shadow00;
                        }
                        else if (cu[i] == 0 && cv[i] == tileSize * (158386171)) {
                            normalX = w11x;
                            normalY = w11y;
                            normalZ = w11z;
                            shadow = flatShadeDepth - shadow11;
                        }
                        else if (cu[i] == tileSize * (158386171) && cv[i] == tileSize * (158386171)) {
                            normalX = w10x;
                            normalY = w10y;
                            normalZ = w10z;
                            shadow = flatShadeDepth - shadow10;
                        }
                        else if (cu[i] == tileSize * (158386171) && cv[i] == 0) {
                            normalX = w01x;
                            normalY = w01y;
                            normalZ = w01z;
                            shadow = flatShadeDepth - shadow01;
                        }
                        else {
                            // Other vertices interpolate by their fraction across the cell, first
                            // along x and then along y. A vertex in the middle of a cell with
                            // shadows 0, 20, 40 and 60 gets an equal mix of the four.
                            float xWeight = cu[i] / (float)(tileSize * (158386171));
                            float yWeight = cv[i] / (float)(tileSize * (158386171));
                            float interpXLeftX = w0x + (w01x - w0x) * xWeight;
                            float interpXLeftY = w0y + (w01y - w0y) * xWeight;
                            float interpXLeftZ = w0z + (w01z - w0z) * xWeight;
                            float interpXRightX = w11x + (w10x - w11x) * xWeight;
                            float interpXRightY = w11y + (w10y - w11y) * xWeight;
                            float interpXRightZ = w11z + (w10z - w11z) * xWeight;
                            float interpXBlendX = interpXLeftX + (interpXRightX - interpXLeftX) * yWeight;
                            float interpXBlendY = interpXLeftY + (interpXRightY - interpXLeftY) * yWeight;
                            float interpXBlendZ = interpXLeftZ + (interpXRightZ - interpXLeftZ) * yWeight;
                            normalX = interpXBlendX;
                            normalY = interpXBlendY;
                            normalZ = interpXBlendZ;
                            // The shadow interpolation uses integer shifts by the tile shift
                            // instead of the float weights, so its fractions are truncated.
                            int upper = shadow00 + ((shadow01 - shadow00) * cu[i] >> (tileShift * 1667091245));
                            int lower = shadow11 + ((shadow10 - shadow11) * cu[i] >> (tileShift * 1667091245));
                            int interps = upper + ((lower - upper) * cv[i] >> (tileShift * 1667091245));
                            shadow = flatShadeDepth - interps;
                        }

                        // perform lighting colour lookup
                        if (tint != -1) {
                            // The low 7 bits of the colour are scaled by shadow / 128 and clamped
                            // to the range 2 to 126, then recombined with the bits above them to
                            // index the palette. A low part of 64 with a shadow of 64 gives 64 *
                            // 64 >> 7 = 32.
                            int shader = ((tint & 127) * shadow) >> 7;
                            if (shader < 2) {
                                shader = 2;
                            }
                            else if (shader > 126) {
                                shader = 126;
                            }
                            coverage = Palette.colours[tint & 65408 | shader];

                            // light the palette
                            if ((flags & 7) == 0) {
                                // When flags has none of the low three bits set, lighting is
                                // computed on the CPU: ambient plus the dot product with the light
                                // direction, scaled by lightIntensity when the dot is positive and
                                // by lightStrength otherwise.
                                float s = window.lightDirA[0] * normalX + window.lightDirA[1] * normalY + window.lightDirA[2] * normalZ;
                                luminance = window.ambientIntensity + s * (s > 0.0F ? window.lightIntensity : window.lightStrength);
                            }
                        }

                        // cache lookup, only vertices on the sharing grid are reused
                        Object obj = null;
                        // Only vertices whose world x and z are both multiples of halfCell are
                        // looked up, so vertices inside a bin are never merged. With a tile shift
                        // of 9, halfCell is 128, and a vertex at x = 640 qualifies.
                        if (((wx & (halfCell - 1))) == 0 && ((wy & (halfCell - 1))) == 0) {
                            obj = ObjectCache.removeKey(vertexHashTable, key);
                        }
                        WrappedObject wrappedObject = (WrappedObject)obj;

                        // build vertex if there is no existing one to reuse
                        VertexIndex entry;
                        int index;
                        if (wrappedObject == null) {
                            int vertexColour;
                            // When the blend colour differs, the stored vertex colour is the blend
                            // colour shaded the same way; the coverage of the main colour is still
                            // what goes to the batches below.
                            if (blendTint != tint) {
                                int shader = ((blendTint & 127) * shadow) >> 7;
                                if (shader < 2) {
                                    shader = 2;
                                }
                                else if (shader > 126) {
                                    shader = 126;
                                }
                                vertexColour = Palette.colours[blendTint & 65408 | shader];

                                // light the rgb
                                if ((flags & 7) == 0) {
                                    float normalS = window.lightDirA[0] * normalX + window.lightDirA[1] * normalY + window.lightDirA[2] * normalZ;
                                    float mod = window.ambientIntensity + normalS * (normalS > 0.0F ? window.lightIntensity : window.lightStrength);
                                    int red = ((vertexColour >> 16) & 255);
                                    int green = ((vertexColour >> 8) & 255);
                                    int blue = (vertexColour & 255);
                                    int result;
                                    // Each channel is scaled by the light and clamped to 0 to 255,
                                    // so a red of 200 lit by 1.5 is stored as 255.
                                    red = (int)(red * mod);
                                    if (red < 0) {
                                        red = 0;
                                    }
                                    else if (red > 255) {
                                        red = 255;
                                    }
                                    green = (int)(green * mod);
                                    if (green < 0) {
                                        green = 0;
                                    }
                                    else if (green > 255) {
                                        green = 255;
                                    }
                                    blue = (int)(blue * mod);
                                    if (blue < 0) {
                                        blue = 0;
                                    }
                                    else if (blue > 255) {
                                        blue = 255;
                                    }
                                    result = (red << 16) | (green << 8) | blue;

                                    vertexColour = result;
                                }
                            }
                            else {
                                vertexColour = coverage;
                            }

                            // write the vertex to the vertex stream
                            if (Stream.a) {
                                vStream.a((float)wx);
                                // Height is sampled from the height grid at the world position and
                                // raised by the per-vertex offset. Both the a and b writers,
                                // chosen by Stream.a, write the same values.
                                vStream.a((float)(getHeight(wx, (byte)116, wy) + heightOffset));
                                vStream.a((float)wy);
                                vStream.a((float)wx);
                                vStream.a((float)wy);
                                if (auxValues != null) {
                                    // Aux values are stored minus one, and a cell without aux data
                                    // gets 0, which keeps the stride the same for every vertex.
                                    vStream.a(models != null ? models[i] - 1 : 0.0F);
                                }
                                if ((flags & 7) != 0) {
                                    vStream.a(normalX);
                                    vStream.a(normalY);
                                    vStream.a(normalZ);
                                }
                            }
                            else {
                                vStream.b((float)wx);
                                vStream.b((float)(getHeight(wx, (byte)116, wy) + heightOffset));
                                vStream.b((float)wy);
                                vStream.b((float)wx);
                                vStream.b((float)wy);
                                if (auxValues != null) {
                                    vStream.b(models != null ? models[i] - 1 : 0.0F);
                                }
                                if ((flags & 7) != 0) {
                                    vStream.b(normalX);
                                    vStream.b(normalY);
                                    vStream.b(normalZ);
                                }
                            }

                            // write the opaque vertex colour to the colour stream
                            int color;
                            // An alpha of 0xFF is always OR-ed in; colorFormat only chooses which
                            // Stream writer is used.
                            if (window.colorFormat == 0) {
                                color = 0xff000000 | vertexColour;
                                iStream.b(color);
                            }
                            else {
                                color = 0xff000000 | vertexColour;
                                iStream.a(color);
                            }

                            // add the object to the vertex cache
                            index = vertexCount++;
                            // Indices are stored as shorts; drawRange and the index walks below
                            // read them back unsigned.
                            contents[i] = (short)index;
                            // Untextured vertices (tint -1) get no owning batch, so the face pass
                            // below skips them.
                            if (tint != -1) {
                                vertexBuffers[index] = orig[i];
                            }
                            // The new vertex index is registered under its key, so later cells on
                            // the same grid point with the same colours reuse it.
                            ObjectCache.insertNode(vertexHashTable, (BaseEvent)((LinkNode)Registry.wrap(new LinkNode(), contents[i])).content, key);
                        }
                        else { // reuse an existing vertex
                            entry = (VertexIndex)((ValueHolder)wrappedObject.payload).value;
                            contents[i] = entry.index;
                            index = contents[i] & 0xFFFF;

                            // When a reused vertex is shared by batches, ownership goes to the
                            // batch with the lowest timestamp key, the same order used to sort
                            // activeBuffers.
                            if (tint != -1 && orig[i].timestamp * (3112776523878156459L) < vertexBuffers[index].timestamp * (3112776523878156459L)) { // keep the buffer with the lowest sort key
                                vertexBuffers[index] = orig[i];
                            }
                        }

                        // setup the shape
                        for (int j = 0; j < count; j++) {
                            // Every distinct batch of the cell gets each vertex's coverage, shadow
                            // and luminance, not only the vertex's own batch.
                            polyBuffers[j].addVertex(index, coverage, shadow, luminance);
                        }
                        drawCount++;
                    }
                }
            }

            // calculate the indices for each triangle
            for (int vIndex = 0; vIndex < vertexCount; vIndex++) {
                // Before faces are assigned, each vertex's owning batch marks it; vertices with no
                // owner are skipped.
                VertexBuffer buffer = vertexBuffers[vIndex];
                if (buffer == null) {
                    continue;
                }
                buffer.markVertex(vIndex);
            }
            for (int x = 0; x < sizeX * 187833271; x++) {
                for (int y = 0; y < sizeZ * -1368672017; y++) {
                    // cellVertices holds three indices per triangle, in the order setCell stored
                    // the coordinates.
                    short[] orig = cellVertices[x + y * (sizeX * 187833271)];
                    if (orig == null) {
                        continue;
                    }
                    int triIndex = 0;
                    for (int i = 0; i < orig.length; ) {
                        // cache ids
                        int index0 = orig[i++] & 0xFFFF;
                        int index1 = orig[i++] & 0xFFFF;
                        int index2 = orig[i++] & 0xFFFF;
                        VertexBuffer buffer0 = vertexBuffers[index0];
                        VertexBuffer buffer1 = vertexBuffers[index1];
                        VertexBuffer buffer2 = vertexBuffers[index2];
                        VertexBuffer minBuffer = null;

                        // assign the buffer with the lowest sort key to this shape
                        if (buffer0 != null) {
                            // Each batch that owns one of the triangle's vertices records the
                            // face; the batch with the lowest timestamp key also marks all the
                            // owned vertices and records the face again.
                            buffer0.addFace(x, y, triIndex);
                            minBuffer = buffer0;
                        }
                        if (buffer1 != null) {
                            buffer1.addFace(x, y, triIndex);
                            if (minBuffer == null || buffer1.timestamp * (3112776523878156459L) < minBuffer.timestamp * (3112776523878156459L)) {
                                minBuffer = buffer1;
                            }
                        }
                        if (buffer2 != null) {
                            buffer2.addFace(x, y, triIndex);
                            if (minBuffer == null || buffer2.timestamp * (3112776523878156459L) < minBuffer.timestamp * (3112776523878156459L)) {
                                minBuffer = buffer2;
                            }
                        }
                        if (minBuffer != null) {
                            if (buffer0 != null) {
                                minBuffer.markVertex(index0);
                            }
                            if (buffer1 != null) {
                                minBuffer.markVertex(index1);
                            }
                            if (buffer2 != null) {
                                minBuffer.markVertex(index2);
                            }
                            minBuffer.addFace(x, y, triIndex);
                        }

                        // next triangle
                        triIndex++;
                    }
                }
            }

            // update the vertex and colour buffers
            vStream.c();
            iStream.c();
            // Both streams hold exactly vertexCount entries, the unique vertices written above;
            // merged vertices leave the rest of the objectTotal-sized buffers unused.
            colorSource = window.createVertexStream(false);
            colorSource.loadFrom(vertexCount * 4, 4, indexBuffer);
            vertexSource = window.createVertexStream(false);
            vertexSource.loadFrom(vertexCount * vLen, vLen, vertexBuffer);
            // The vertex declaration must match the stride chosen earlier: the fourth format in
            // the first set is used only when normals were written, and ALPHA8 only when aux
            // values were.
            if ((flags & 7) != 0) { // normals are part of the vertex layout
                if (auxValues != null) {
                    channelGroup = window.createVertexDecl(new PackedFormatSet[] {new PackedFormatSet(new TextureFormat[] {TextureFormat.RGB888, TextureFormat.LUMINANCE, TextureFormat.ALPHA8, TextureFormat.RGBA8888}), new PackedFormatSet(TextureFormat.DEPTH24)});
                }
                else {
                    channelGroup = window.createVertexDecl(new PackedFormatSet[] {new PackedFormatSet(new TextureFormat[] {TextureFormat.RGB888, TextureFormat.LUMINANCE, TextureFormat.RGBA8888}), new PackedFormatSet(TextureFormat.DEPTH24)});
                }
            }
            else {
                if (auxValues != null) {
                    channelGroup = window.createVertexDecl(new PackedFormatSet[] {new PackedFormatSet(new TextureFormat[] {TextureFormat.RGB888, TextureFormat.LUMINANCE, TextureFormat.ALPHA8}), new PackedFormatSet(TextureFormat.DEPTH24)});
                }
                else {
                    channelGroup = window.createVertexDecl(new PackedFormatSet[] {new PackedFormatSet(new TextureFormat[] {TextureFormat.RGB888, TextureFormat.LUMINANCE}), new PackedFormatSet(TextureFormat.DEPTH24)});
                }
            }

            // keep only the buffers that have faces, sorted by their key
            int tc = 0;
            // Batches without faces are packed out of the front of shapes in place, so only the
            // first tc entries are kept.
            for (int i = 0; i < shapes.length; i++) {
                BaseEvent obj = shapes[i];
                BaseEvent objCopy = obj;
                VertexBuffer buffer = (VertexBuffer)objCopy;
                if (buffer.faceCount > 0) {
                    shapes[tc++] = obj;
                }
            }
            long[] values = new long[tc];
            activeBuffers = new BaseEvent[tc];
            for (int i = 0; i < tc; i++) {
                VertexBuffer buffer = (VertexBuffer)shapes[i];
                values[i] = buffer.timestamp * (3112776523878156459L);
                activeBuffers[i] = buffer;
                buffer.finish(vertexCount);
            }
            // Sorting by the timestamp key gives activeBuffers the same lowest-key-first order
            // used to choose owners above.
            SortUtil.sort((byte)-82, 0, values, values.length - 1, activeBuffers);

            // rebuild the cell overlays
            if (overlay != null) {
                // The overlay tiles are rebuilt only after the buffers exist.
                overlay.createTiles();
            }
        }
        else {
            // With no vertices the overlay is dropped, so canRender returns false and moveObject
            // and dragObject do nothing.
            overlay = null;
        }

        // free any unneeded memory
        if ((retainFlags & 0x2) == 0) {
            // Coordinates and colours are kept when retainFlags has bit 0x2, because buildShape
            // traces from them later; without it, buildShape must not reach tracePolygons.
            yCoords = null;
            xCoords = null;
            cellIds = null;
        }
        // Everything else used only during the build is dropped, so setCell and rebuild cannot run
        // again on this instance.
        tints = null;
        auxValues = null;
        lightColors = null;
        cellBuffers = null;
        levels = null;
        cache = null;
        normalZ = normalY = normalX = null;
    }

    /**
     * Links a new TerrainShadeMesh, built from this terrain, the config and the values, in after
     * the head of shadeList.
     */
    @Override
    final void attachMesh(Object config, int[] values) {
        NodeListAlt.linkAfter(shadeList, new TerrainShadeMesh(window, this, config, values));
    }

    /**
     * Rasterises one cell's triangles into the raster after scaling their coordinates down by
     * viewShift. Triangles whose signed area is not positive are skipped, so only one winding is
     * drawn.
     */
    private final void tracePolygons(SoftwareRaster cs, int cellX, int cellY) {
        int[] cu = xCoords[cellX][cellY];
        int[] cv = yCoords[cellX][cellY];
        int n = cu.length;

        // scale the overlay raster coordinates
        if (xScratch.length < n) {
            xScratch = new int[n];
            yScratch = new int[n];
        }
        for (int i = 0; i < n; i++) {
            xScratch[i] = (cu[i] >> window.viewShift);
            yScratch[i] = (cv[i] >> window.viewShift);
        }

        // skip triangles that are wound the wrong way
        for (int i = 0; i < n; ) {
            // get the triangle coordinates
            int x0 = xScratch[i];
            int y0 = yScratch[i++];
            int x1 = xScratch[i];
            int y1 = yScratch[i++];
            int x2 = xScratch[i];
            int y2 = yScratch[i++];

            // only trace to visible triangles
            int area = (x0 - x1) * (y1 - y2) - (y1 - y0) * (x2 - x1);
            if (area > 0) {
                // trace the triangle
                cs.fillTriangle(y0, y1, y2, x0, x1, x2);
            }
        }
    }

    /**
     * The reverse of moveObject: applies the same shear and viewShift mapping, then subtracts the
     * object's region from the overlay.
     */
    @Override
    final void dragObject(Tile obj, int x, int y, int idx, int layer, boolean hasSqLod) {
        if (overlay != null && obj != null) {
            x -= y * window.shearX >> 8;
            idx -= y * window.shearZ >> 8;
            overlay.subtractRegion(obj, x >> window.viewShift, idx >> window.viewShift);
        }
    }

    /**
     * Stores one cell's vertex data and gives each vertex a VertexBuffer batch matched by
     * material, texture and scale, reusing one from cache when all three agree. It also sets the
     * shape flag when asked, and updates maxCellSize and objectTotal. Calling it twice for the
     * same cell replaces the stored arrays but adds to objectTotal again.
     */
    @Override
    final void setCell(int x, int y, int[] xs, int[] tints, int[] ys, int[] auxVals, int[] colours, int[] blendColours, int[] textures, int[] scales, Object config, boolean hasShape) {
        SampleSource materials = window.sampleSource;
        // The aux and tint tables are created when the first cell that has them arrives; cells
        // stored before that read as null, and rebuild treats that as no data.
        if (auxVals != null && auxValues == null) {
            auxValues = new int[sizeX * 187833271][sizeZ * -1368672017][];
        }
        if (tints != null && this.tints == null) {
            this.tints = new int[sizeX * 187833271][sizeZ * -1368672017][];
        }
        xCoords[x][y] = xs;
        yCoords[x][y] = ys;
        cellIds[x][y] = colours;
        lightColors[x][y] = blendColours;
        if (auxValues != null) {
            auxValues[x][y] = auxVals;
        }
        if (this.tints != null) {
            this.tints[x][y] = tints;
        }
        VertexBuffer[] buffers = cellBuffers[x][y] = new VertexBuffer[colours.length];
        for (int i = 0; i < colours.length; i++) {
            int texture = textures[i];
            int scale = scales[i];
            // With flags bit 0x20, textures whose material entry sets disableTexture are drawn
            // untextured at scale 128.
            if ((flags & 0x20) != 0 && texture != -1 && ((MaterialFlags)((EntryHolder)materials.getItem(texture, 21070)).entry).disableTexture) {
                scale = 128;
                texture = -1;
            }

            // find a buffer sharing the material, texture and scale
            long key = (long)(((BaseTask)((ValueHolder)config).value).offset * (-964826149)) << 48
                | (long)(((Buffer2)((ValueHolder)config).value).rangeValue * (-1444020363)) << 42
                | (long)(((BwtIndex)((ValueHolder)config).value).baseValue * (-158175387)) << 28 | scale << 14 | texture;
            // The hash key only selects candidates; a batch is reused only if its texture, scale
            // and material really match, so a key collision creates a new batch instead of
            // merging.
            BaseEvent node;
            for (node = ObjectCache.removeKey(cache, key); node != null; node = ObjectCache.nextMatch(cache)) {
                VertexBuffer buffer = (VertexBuffer)node;
                if (buffer.textureId == texture && buffer.textureScale == scale && MaterialCompare.equal(buffer.material, config, false)) {
                    break;
                }
            }
            if (node == null) {
                buffers[i] = new VertexBuffer(this, texture, scale, config);
                ObjectCache.insertNode(cache, buffers[i], key);
            }
            else {
                buffers[i] = (VertexBuffer)node;
            }
        }
        // Only cells with this flag produce a raster in buildShape.
        if (hasShape) {
            cellFlags[x][y] |= 1;
        }
        if (colours.length > maxCellSize) {
            maxCellSize = colours.length;
        }
        // objectTotal counts vertices before merging; rebuild sizes its buffers and hash from it.
        objectTotal += colours.length;
    }

    /**
     * Prepares the per-cell tables, computes normals and the height range, creates the batch
     * cache, and creates the overlay when flags has bit 0x10. Normals come from the minY array
     * passed in, while the height range comes from the inherited heights.
     */
    TerrainTile(Window window, int retainFlags, int flags, int width, int height, int[][] h, int[][] minY, int a) {
        // The shift passed up is floor(log2(a)): a = 512 gives 31 - 22 = 9.
        super(width, height, 31 - Integer.numberOfLeadingZeros(a), h);
        this.window = window;
        binShift = this.tileShift * 1667091245 - 2;
        // A quarter of a tile: with a tile shift of 9, binShift is 7 and halfCell is 128.
        halfCell = 1 << binShift;
        this.retainFlags = retainFlags;
        this.flags = flags;

        // allocate the map tables
        tints = new int[width][height][];
        cellBuffers = new VertexBuffer[width][height][];
        xCoords = new int[width][height][];
        yCoords = new int[width][height][];
        cellIds = new int[width][height][];
        lightColors = new int[width][height][];
        // cellVertices is a flat array indexed x + y * width, unlike the other tables, which are
        // indexed [x][y].
        cellVertices = new short[width * height][];
        cellFlags = new byte[width][height];
        // Levels and normals are per grid point, so they have one more entry in each direction
        // than there are cells.
        levels = new byte[width + 1][height + 1];
        normalX = new float[sizeX * 187833271 + 1][sizeZ * -1368672017 + 1];
        normalY = new float[sizeX * 187833271 + 1][sizeZ * -1368672017 + 1];
        normalZ = new float[sizeX * 187833271 + 1][sizeZ * -1368672017 + 1];
        for (int yIdx = 0; yIdx <= sizeZ * -1368672017; yIdx++) {
            for (int xIdx = 0; xIdx <= sizeX * 187833271; xIdx++) {
                // track the height range
                int alt = heights[xIdx][yIdx];
                if (alt < minHeight) {
                    minHeight = alt;
                }
                if (alt > maxHeight) {
                    maxHeight = alt;
                }

                // generate the normal for the inner points
                if (xIdx > 0 && yIdx > 0 && xIdx < sizeX * 187833271 && yIdx < sizeZ * -1368672017) {
                    // calculate the normal from the neighbouring heights
                    int xDiff = minY[xIdx + 1][yIdx] - minY[xIdx - 1][yIdx];
                    // Central differences across two grid steps give the slope; the normal is
                    // (xDiff, -2a, yDiff) divided by its length. Flat ground gives (0, -1, 0), so
                    // up is negative y here.
                    int yDiff = minY[xIdx][yIdx + 1] - minY[xIdx][yIdx - 1];
                    float scale = (float)(1.0 / Math.sqrt(xDiff * xDiff + 4 * a * a + yDiff * yDiff));
                    normalX[xIdx][yIdx] = xDiff * scale;
                    normalY[xIdx][yIdx] = -a * 2 * scale;
                    normalZ[xIdx][yIdx] = yDiff * scale;
                }
            }
        }
        // Widening the range by 1 on each side keeps maxHeight - minHeight at least 2, so
        // drawRange's depth scale never divides by zero on flat terrain.
        minHeight -= 1.0F;
        maxHeight += 1.0F;

        // allocate the cache entries
        cache = ObjectCache.allocate(new CacheFactory(), 128);

        // allocate any cell overlays
        if ((this.flags & 0x10) != 0) {
            overlay = new TileGrid2(window, this);
        }
    }

    /**
     * Writes one index at the buffer's current position and moves it on by two bytes.
     */
    static ByteBuffer putShort(ByteBuffer buffer, short value) {
        return buffer.putShort(value);
    }

}
