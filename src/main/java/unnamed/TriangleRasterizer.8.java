package unnamed;

final class TriangleRasterizer {
    private Object context;
    private int rowStride;
    // Start index of each row in the pixel buffer.
    int[] rowOffsets;
    private boolean wrapTexture;
    boolean additive;
    private int[] texels;
    private Object source;
    private int[] detailPixels;
    private float[] depthBuffer;
    private int alphaMode;
    private float baseDepth;
    int clipWidth;
    private int cacheIndex;
    int clipLimit;
    float scale;
    int alpha;
    private int detailWidth;
    private float gradientScale;
    private int level;
    private boolean wireframe;
    private int lastTexture;
    private float lightLevel;
    private int clipLeftX;
    float bias;
    boolean clipEnabled;
    private int[] depthBuffer2;
    private int textureWidth;
    boolean dirty;
    private int textureMask;
    private int cachedKey;
    private int[] pixels;
    private boolean ascending;

    // Fills one flat-coloured span, unrolled by four; alpha 254 shifts covered pixels one step left instead.
    private final void drawSpan4(int[] dst, int base, int color, int extra, int start, int end, float startDepth, float depthStep) {
        // Without clipEnabled the caller must keep start and end inside the row, because nothing
        // here stops writes into the neighbouring row or past the end of the buffer.
        if (clipEnabled) {
            if (end > clipWidth) {
                end = clipWidth;
            }
            if (start < 0) {
                start = 0;
            }
        }
        // An empty or inverted span, including one that clipping has emptied, draws nothing and
        // touches no depth.
        if (start >= end) {
            return;
        }
        // idx starts one before start because every write below pre-increments it.
        int idx = base + (start - 1);
        // Four-pixel groups, with the remainder done singly below; for a 10-pixel span count is 2
        // and rem is 2.
        int count = (end - start) >> 2;
        // Depth is computed at the possibly clipped start, so a span cut on the left keeps the
        // same depth ramp as the unclipped one.
        float depth = startDepth + depthStep * (float)start;
        RenderSettings settings = (RenderSettings) ((Model)context).settings;
        // With depthWrite, each written pixel also stores its depth. Without it, pixels are still
        // tested but the buffer keeps its old values, so later spans test against those.
        if (settings.depthWrite) {
            // A smaller depth wins. An equal depth fails the test, so a second span at the same
            // depth does not overdraw the first.
            if (alpha == 0) {
                while (--count >= 0) {
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx] = color;
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx] = color;
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx] = color;
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx] = color;
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                }
                int rem = (end - start) & 3;
                while (--rem >= 0) {
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx] = color;
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                }
            } else if (alpha == 254) {
                // The shift reads idx and writes idx - 1, so spans touching column 0 or reaching
                // the last column are skipped whole.
                if (start == 0 || end > clipWidth - 1) {
                    return;
                }
                while (--count >= 0) {
                    // This path never writes depthBuffer, even with depthWrite set.
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx - 1] = dst[idx];
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx - 1] = dst[idx];
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx - 1] = dst[idx];
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx - 1] = dst[idx];
                    }
                    depth += depthStep;
                }
                int rem = (end - start) & 3;
                while (--rem >= 0) {
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx - 1] = dst[idx];
                    }
                    depth += depthStep;
                }
            } else {
                // alpha weights the pixel already there and 256 - alpha weights the new colour.
                // Red and blue are scaled together under 0xFF00FF and green under 0xFF00, which
                // leaves 8 spare bits so a product cannot spill into the next channel. The top
                // byte is dropped.
                int alphaVal = alpha;
                int inv = 256 - alpha;
                // The colour's share is constant over the span, so it is computed once. With alpha
                // 64, colour 0xFF0000 over pixel 0x0000FF gives 0xBF0000 + 0x00003F = 0xBF003F.
                int blend = (((color & 16711935) * inv >> 8) & 16711935)
                          + (((color & 65280) * inv >> 8) & 65280);
                while (--count >= 0) {
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        int px = dst[idx];
                        dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                         + (((px & 65280) * alphaVal >> 8) & 65280);
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        int px = dst[idx];
                        dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                         + (((px & 65280) * alphaVal >> 8) & 65280);
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        int px = dst[idx];
                        dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                         + (((px & 65280) * alphaVal >> 8) & 65280);
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        int px = dst[idx];
                        dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                         + (((px & 65280) * alphaVal >> 8) & 65280);
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                }
                int rem2 = (end - start) & 3;
                while (--rem2 >= 0) {
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        int px2 = dst[idx];
                        dst[idx] = blend + (((px2 & 16711935) * alphaVal >> 8) & 16711935)
                                         + (((px2 & 65280) * alphaVal >> 8) & 65280);
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                }
            }
        } else if (alpha == 0) {
            // These are the same three modes as above, but depthBuffer is only read, never
            // written.
            while (--count >= 0) {
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx] = color;
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx] = color;
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx] = color;
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx] = color;
                }
                depth += depthStep;
            }
            int rem = (end - start) & 3;
            while (--rem >= 0) {
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx] = color;
                }
                depth += depthStep;
            }
        } else if (alpha == 254) {
            if (start == 0 || end > clipWidth - 1) {
                return;
            }
            while (--count >= 0) {
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx - 1] = dst[idx];
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx - 1] = dst[idx];
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx - 1] = dst[idx];
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx - 1] = dst[idx];
                }
                depth += depthStep;
            }
            int rem = (end - start) & 3;
            while (--rem >= 0) {
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx - 1] = dst[idx];
                }
                depth += depthStep;
            }
        } else {
            // Same blend as the depth-writing path: 256 - alpha for the colour and alpha for the
            // existing pixel.
            int alphaVal = alpha;
            int inv = 256 - alpha;
            int blend = (((color & 16711935) * inv >> 8) & 16711935)
                      + (((color & 65280) * inv >> 8) & 65280);
            while (--count >= 0) {
                ++idx;
                if (depth < depthBuffer[idx]) {
                    int px = dst[idx];
                    dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                     + (((px & 65280) * alphaVal >> 8) & 65280);
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    int px = dst[idx];
                    dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                     + (((px & 65280) * alphaVal >> 8) & 65280);
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    int px = dst[idx];
                    dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                     + (((px & 65280) * alphaVal >> 8) & 65280);
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    int px = dst[idx];
                    dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                     + (((px & 65280) * alphaVal >> 8) & 65280);
                }
                depth += depthStep;
            }
            int rem2 = (end - start) & 3;
            while (--rem2 >= 0) {
                ++idx;
                if (depth < depthBuffer[idx]) {
                    int px2 = dst[idx];
                    dst[idx] = blend + (((px2 & 16711935) * alphaVal >> 8) & 16711935)
                                     + (((px2 & 65280) * alphaVal >> 8) & 65280);
                }
                depth += depthStep;
            }
        }
    }

    /**
     * Binds to source's pixel and depth arrays, and to context for the per-span settings lookup.
     */
    TriangleRasterizer(Object sourceObj, Object contextObj) {
        this.wrapTexture = true;
        this.baseDepth = 0.0f;
        this.additive = false;
        this.alphaMode = 0;
        this.alpha = 0;
        this.detailWidth = 0;
        this.lastTexture = -1;
        this.level = 0;
        this.wireframe = false;
        this.clipEnabled = false;
        this.depthBuffer2 = null;
        this.texels = null;
        this.textureMask = 0;
        this.dirty = true;
        this.gradientScale = 0.0f;
        this.clipLeftX = 0;
        this.textureWidth = 0;
        this.cachedKey = -1;
        this.lightLevel = 0.0f;
        this.detailPixels = null;
        // Row starts are looked up here, so the first row of a triangle must be below 4096.
        this.rowOffsets = new int[4096];
        this.cacheIndex = -1;
        this.scale = 1.0f;
        this.ascending = false;
        this.source = sourceObj;
        this.context = contextObj;
        this.rowStride = ((RunCounter)((RenderSurface)this.source).dimensions).width * -1225288771;
        // These hold the source's arrays by reference, so spans write straight into them. If
        // source later swaps in new arrays, this rasterizer still draws into the old ones.
        this.pixels = (int[]) ((InputSource)this.source).pixelData;
        this.depthBuffer = (float[]) ((SpanRenderer)this.source).depthData;
    }

    // Scan-converts a flat-coloured, depth-tested triangle; in wireframe mode only its edges are drawn.
    final void drawTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int color) {
        // Wireframe mode draws the three edges as lines and fills nothing.
        if (this.wireframe) {
            ((LineRasterizer)(source == null ? null : ((Flags)this.source).lineRasterizer)).drawLine((int)x0, (int)y1, color, -103, (int)y0, (int)x1);
            ((LineRasterizer)(source == null ? null : ((Flags)this.source).lineRasterizer)).drawLine((int)x1, (int)y2, color, -98, (int)y1, (int)x2);
            ((LineRasterizer)(source == null ? null : ((Flags)this.source).lineRasterizer)).drawLine((int)x2, (int)y0, color, -12, (int)y2, (int)x0);
            return;
        }
        float dx1 = x1 - x0;
        float dy1 = y1 - y0;
        float dx2 = x2 - x0;
        float dy2 = y2 - y0;
        float dz1 = z1 - z0;
        float dz2 = z2 - z0;
        float s01 = 0.0f;
        // Edge slopes are dx per unit y. A horizontal edge gets 0 instead of a division by zero.
        if (y1 != y0) {
            s01 = (x1 - x0) / (y1 - y0);
        }
        float s12 = 0.0f;
        if (y2 != y1) {
            s12 = (x2 - x1) / (y2 - y1);
        }
        float s20 = 0.0f;
        if (y2 != y0) {
            s20 = (x0 - x2) / (y0 - y2);
        }
        // det is twice the signed area. A degenerate triangle with collinear or coincident points
        // returns here, before the gradients divide by it.
        float det = dx1 * dy2 - dx2 * dy1;
        if (det == 0.0f) {
            return;
        }
        // Depth-plane gradients. For (0,0,0), (10,0,10), (0,10,5): det = 100, dzdx = 1 and dzdy =
        // 0.5.
        float dzdx = (dz1 * dy2 - dz2 * dy1) / det;
        float dzdy = (dz2 * dx1 - dz1 * dx2) / det;
        // Each branch starts at the topmost vertex: y0 here, y1 when y1 <= y2, otherwise y2. Each
        // draws the rows down to the middle vertex, then on to the bottom vertex.
        if (y0 <= y1 && y0 <= y2) {
            // A triangle whose top is at or below clipLimit is dropped. Lower vertices are clamped
            // so rows stop at clipLimit, while the x values and slopes stay unchanged.
            if (y0 >= clipLimit) {
                return;
            }
            if (y1 > clipLimit) {
                y1 = clipLimit;
            }
            if (y2 > clipLimit) {
                y2 = clipLimit;
            }
            // This is the plane's depth at x = 1 on the top vertex's row: z0 + dzdx * (1 - x0).
            // With z0 = 0, x0 = 0 and dzdx = 1 it is 1.
            float zAt = z0 - dzdx * x0 + dzdx;
            if (y1 < y2) {
                float xEdge = x0;
                // A top above row 0 slides both edges and the depth down to y = 0. This has to
                // happen before rowOffsets is indexed, which also makes the +0.5 rounding below
                // valid.
                if (y0 < 0.0f) {
                    xEdge -= s20 * y0;
                    x0 -= s01 * y0;
                    zAt -= dzdy * y0;
                    y0 = 0.0f;
                }
                // A middle vertex above row 0 moves along its lower edge to y = 0, so the second
                // loop starts from the right x.
                if (y1 < 0.0f) {
                    x1 -= s12 * y1;
                    y1 = 0.0f;
                }
                // The edge with the smaller slope out of the top vertex is the left one. When the
                // top is flat, the slope out of the top is not usable, so the lower edges are
                // compared instead.
                if (y0 != y1 && s20 < s01 || y0 == y1 && s20 > s12) {
                    // Rows are rounded, and the bottom row itself is excluded. With y = 0.3, 4.6
                    // and 9.2 this gives rows 0 to 4 on the upper edges and rows 5 to 8 on the
                    // lower ones.
                    float rowStart = (int)(y0 + 0.5f);
                    float rowMid = (int)(y1 + 0.5f);
                    float lowerRows = (int)(y2 + 0.5f) - rowMid;
                    float upperRows = rowMid - rowStart;
                    // bufIndex is a float, so it stays exact only while buffer indices are below
                    // 2^24.
                    float bufIndex = rowOffsets[(int)rowStart];
                    // Runs exactly upperRows times; zero or negative runs none.
                    while ((upperRows -= 1.0f) >= 0.0f) {
                        drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x0, zAt, dzdx);
                        xEdge += s20;
                        x0 += s01;
                        zAt += dzdy;
                        bufIndex += (float)rowStride;
                    }
                    // The long edge keeps going while the short side switches to the
                    // middle-to-bottom edge at the middle row.
                    while ((lowerRows -= 1.0f) >= 0.0f) {
                        drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x1, zAt, dzdx);
                        xEdge += s20;
                        x1 += s12;
                        zAt += dzdy;
                        bufIndex += (float)rowStride;
                    }
                    return;
                }
                float rowStart = (int)(y0 + 0.5f);
                float rowMid = (int)(y1 + 0.5f);
                float lowerRows = (int)(y2 + 0.5f) - rowMid;
                float upperRows = rowMid - rowStart;
                float bufIndex = rowOffsets[(int)rowStart];
                while ((upperRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)x0, (int)xEdge, zAt, dzdx);
                    xEdge += s20;
                    x0 += s01;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                while ((lowerRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)x1, (int)xEdge, zAt, dzdx);
                    xEdge += s20;
                    x1 += s12;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                return;
            }
            // Here y2 <= y1, so vertex 2 is the middle one and its edge along s12 takes over for
            // the lower part.
            float xEdge = x0;
            if (y0 < 0.0f) {
                xEdge -= s20 * y0;
                x0 -= s01 * y0;
                zAt -= dzdy * y0;
                y0 = 0.0f;
            }
            if (y2 < 0.0f) {
                x2 -= s12 * y2;
                y2 = 0.0f;
            }
            if (y0 != y2 && s20 < s01 || y0 == y2 && s12 > s01) {
                float rowStart = (int)(y0 + 0.5f);
                float rowMid = (int)(y2 + 0.5f);
                float lowerRows = (int)(y1 + 0.5f) - rowMid;
                float upperRows = rowMid - rowStart;
                float bufIndex = rowOffsets[(int)rowStart];
                while ((upperRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x0, zAt, dzdx);
                    xEdge += s20;
                    x0 += s01;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                while ((lowerRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)x2, (int)x0, zAt, dzdx);
                    x2 += s12;
                    x0 += s01;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                return;
            }
            float rowStart = (int)(y0 + 0.5f);
            float rowMid = (int)(y2 + 0.5f);
            float lowerRows = (int)(y1 + 0.5f) - rowMid;
            float upperRows = rowMid - rowStart;
            float bufIndex = rowOffsets[(int)rowStart];
            while ((upperRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)x0, (int)xEdge, zAt, dzdx);
                xEdge += s20;
                x0 += s01;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            while ((lowerRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)x0, (int)x2, zAt, dzdx);
                x2 += s12;
                x0 += s01;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            return;
        }
        // Vertex 1 is on top here, with long edge 1 to 2 along s12 and short edges 1 to 0 along
        // s01, then 0 to 2 along s20.
        if (y1 <= y2) {
            if (y1 >= clipLimit) {
                return;
            }
            if (y2 > clipLimit) {
                y2 = clipLimit;
            }
            if (y0 > clipLimit) {
                y0 = clipLimit;
            }
            float zAt = z1 - dzdx * x1 + dzdx;
            if (y2 < y0) {
                float xEdge = x1;
                if (y1 < 0.0f) {
                    xEdge -= s01 * y1;
                    x1 -= s12 * y1;
                    zAt -= dzdy * y1;
                    y1 = 0.0f;
                }
                if (y2 < 0.0f) {
                    x2 -= s20 * y2;
                    y2 = 0.0f;
                }
                if (y1 != y2 && s01 < s12 || y1 == y2 && s01 > s20) {
                    float rowStart = (int)(y1 + 0.5f);
                    float rowMid = (int)(y2 + 0.5f);
                    float lowerRows = (int)(y0 + 0.5f) - rowMid;
                    float upperRows = rowMid - rowStart;
                    float bufIndex = rowOffsets[(int)rowStart];
                    while ((upperRows -= 1.0f) >= 0.0f) {
                        drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x1, zAt, dzdx);
                        xEdge += s01;
                        x1 += s12;
                        zAt += dzdy;
                        bufIndex += (float)rowStride;
                    }
                    while ((lowerRows -= 1.0f) >= 0.0f) {
                        drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x2, zAt, dzdx);
                        xEdge += s01;
                        x2 += s20;
                        zAt += dzdy;
                        bufIndex += (float)rowStride;
                    }
                    return;
                }
                float rowStart = (int)(y1 + 0.5f);
                float rowMid = (int)(y2 + 0.5f);
                float lowerRows = (int)(y0 + 0.5f) - rowMid;
                float upperRows = rowMid - rowStart;
                float bufIndex = rowOffsets[(int)rowStart];
                while ((upperRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)x1, (int)xEdge, zAt, dzdx);
                    xEdge += s01;
                    x1 += s12;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                while ((lowerRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)x2, (int)xEdge, zAt, dzdx);
                    xEdge += s01;
                    x2 += s20;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                return;
            }
            float xEdge = x1;
            if (y1 < 0.0f) {
                xEdge -= s01 * y1;
                x1 -= s12 * y1;
                zAt -= dzdy * y1;
                y1 = 0.0f;
            }
            if (y0 < 0.0f) {
                x0 -= s20 * y0;
                y0 = 0.0f;
            }
            // The edge towards vertex 0 (s01) is left of the long edge when its slope is smaller.
            if (s01 < s12) {
                float rowStart = (int)(y1 + 0.5f);
                float rowMid = (int)(y0 + 0.5f);
                float lowerRows = (int)(y2 + 0.5f) - rowMid;
                float upperRows = rowMid - rowStart;
                float bufIndex = rowOffsets[(int)rowStart];
                while ((upperRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x1, zAt, dzdx);
                    xEdge += s01;
                    x1 += s12;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                while ((lowerRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)x0, (int)x1, zAt, dzdx);
                    x0 += s20;
                    x1 += s12;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                return;
            }
            float rowStart = (int)(y1 + 0.5f);
            float rowMid = (int)(y0 + 0.5f);
            float lowerRows = (int)(y2 + 0.5f) - rowMid;
            float upperRows = rowMid - rowStart;
            float bufIndex = rowOffsets[(int)rowStart];
            while ((upperRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)x1, (int)xEdge, zAt, dzdx);
                xEdge += s01;
                x1 += s12;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            while ((lowerRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)x1, (int)x0, zAt, dzdx);
                x0 += s20;
                x1 += s12;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            return;
        }
        // Vertex 2 is on top here, with long edge 2 to 0 along s20 and short edges 2 to 1 along
        // s12, then 1 to 0 along s01.
        if (y2 >= clipLimit) {
            return;
        }
        if (y0 > clipLimit) {
            y0 = clipLimit;
        }
        if (y1 > clipLimit) {
            y1 = clipLimit;
        }
        float zAt = z2 - dzdx * x2 + dzdx;
        if (y0 < y1) {
            float xEdge = x2;
            if (y2 < 0.0f) {
                xEdge -= s12 * y2;
                x2 -= s20 * y2;
                zAt -= dzdy * y2;
                y2 = 0.0f;
            }
            if (y0 < 0.0f) {
                x0 -= s01 * y0;
                y0 = 0.0f;
            }
            // The edge along s12 is the left one when its slope is smaller than the long edge's
            // s20.
            if (s12 < s20) {
                float rowStart = (int)(y2 + 0.5f);
                float rowMid = (int)(y0 + 0.5f);
                float lowerRows = (int)(y1 + 0.5f) - rowMid;
                float upperRows = rowMid - rowStart;
                float bufIndex = rowOffsets[(int)rowStart];
                while ((upperRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x2, zAt, dzdx);
                    xEdge += s12;
                    x2 += s20;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                while ((lowerRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x0, zAt, dzdx);
                    xEdge += s12;
                    x0 += s01;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                return;
            }
            float rowStart = (int)(y2 + 0.5f);
            float rowMid = (int)(y0 + 0.5f);
            float lowerRows = (int)(y1 + 0.5f) - rowMid;
            float upperRows = rowMid - rowStart;
            float bufIndex = rowOffsets[(int)rowStart];
            while ((upperRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)x2, (int)xEdge, zAt, dzdx);
                xEdge += s12;
                x2 += s20;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            while ((lowerRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)x0, (int)xEdge, zAt, dzdx);
                xEdge += s12;
                x0 += s01;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            return;
        }
        float xEdge = x2;
        if (y2 < 0.0f) {
            xEdge -= s12 * y2;
            x2 -= s20 * y2;
            zAt -= dzdy * y2;
            y2 = 0.0f;
        }
        if (y1 < 0.0f) {
            x1 -= s01 * y1;
            y1 = 0.0f;
        }
        if (s12 < s20) {
            float rowStart = (int)(y2 + 0.5f);
            float rowMid = (int)(y1 + 0.5f);
            float lowerRows = (int)(y0 + 0.5f) - rowMid;
            float upperRows = rowMid - rowStart;
            float bufIndex = rowOffsets[(int)rowStart];
            while ((upperRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x2, zAt, dzdx);
                xEdge += s12;
                x2 += s20;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            while ((lowerRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)x1, (int)x2, zAt, dzdx);
                x1 += s01;
                x2 += s20;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            return;
        }
        float rowStart = (int)(y2 + 0.5f);
        float rowMid = (int)(y1 + 0.5f);
        float lowerRows = (int)(y0 + 0.5f) - rowMid;
        float upperRows = rowMid - rowStart;
        float bufIndex = rowOffsets[(int)rowStart];
        while ((upperRows -= 1.0f) >= 0.0f) {
            drawSpan2(pixels, (int)bufIndex, color, 0, (int)x2, (int)xEdge, zAt, dzdx);
            xEdge += s12;
            x2 += s20;
            zAt += dzdy;
            bufIndex += (float)rowStride;
        }
        while ((lowerRows -= 1.0f) >= 0.0f) {
            drawSpan2(pixels, (int)bufIndex, color, 0, (int)x2, (int)x1, zAt, dzdx);
            x1 += s01;
            x2 += s20;
            zAt += dzdy;
            bufIndex += (float)rowStride;
        }
    }
}
