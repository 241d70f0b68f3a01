package unnamed;

/**
 * Draws triangles into pixels, one horizontal span per row, within clipWidth and clipHeight.
 */
final class TriangleRasterizer {

    /** Pixel buffer that spans are drawn into. */
    private int[] pixels;

    /** Right clipping bound for spans. */
    int clipWidth = 0;
    /** Bottom clipping bound for rows. */
    int clipHeight;
    /** Translucency of the current triangle (255 minus the colour's alpha). */
    int alpha = 0;
    /**
     * Enables the span clamping done in drawSpan3.
     */
    boolean clipEnabled = false;

    /**
     * Loaded from TextureLookup whenever the surface changes.
     */
    private int alphaMode = 0;
    /**
     * Set from the mode of each textured call.
     */
    private int blendMode = 0;
    /** Start offset of each row in the pixel buffer. */
    int rowOffsets[] = null;
    /** Amount added to a pixel offset to move down one row. */
    private int rowStride = 0;
    float depthOffset = 0;

    /** Texels of the current texture. */
    private int[] texels;
    private int textureMask = 0;

    /**
     * Passed to TextureLookup and read as a RenderSurface.
     */
    private Object source;
    private boolean wrapTexture;
    /** Surface whose texture settings are currently loaded. */
    private int cachedKey;
    /**
     * 64 for fixed-size textures, otherwise taken from the surface state.
     */
    private int textureWidth;
    /**
     * Read as a Model in drawSpan3.
     */
    private Object context;

    /**
     * Scanline rasterizer for a textured, shaded triangle. It sorts the top vertex first, steps
     * each edge's values per row, then draws the upper and lower halves around the middle vertex
     * as horizontal spans.
     */
    final void drawTriangle3(float y0, float y1, float y2, float x0,
                                 float x1, float x2, float z0, float z1,
                                 float z2, float w0, float w1, float w2,
                                 float u0, float u1, float u2,
                                 float v0, float v1, float v2, int color0,
                                 int color1, int color2, int mode, float shade0,
                                 float shade1, float shade2, int surfaceKey) {
        // Texture settings are reloaded only when surfaceKey differs from cachedKey. A null texel
        // array selects the untextured path.
        if (surfaceKey != cachedKey) {
            texels = TextureLookup.getTexels(source, surfaceKey);
            if (texels == null) {
                // No texture: draw a plain triangle tinted with the surface's palette colour.
                alpha = 255 - (color0 >> 24 & 0xff);
                // The palette index is masked to 16 bits.
                int rgb = (ColorTables.pal[IndexCodec.decode((byte) -112, TextureLookup.getRenderMode(source, surfaceKey)) & 0xffff]);

                // Each channel becomes (tint * palette) >> 8, and the result is forced opaque.
                // Example: 255 * 255 = 65025, which gives 254. Red takes the product's high byte
                // shifted into bits 16-23, and green keeps its high byte in place.
                rgb = (0xff000000 | ((color0 >> 16 & 0xff) * (rgb >> 16 & 0xff)) << 8 & 0xff0000 |
                         ((color0 >> 8 & 0xff) * (rgb >> 8 & 0xff)) & 0xff00 |
                         ((color0 & 0xff) * (rgb & 0xff)) >> 8);

                this.drawTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2,
                        ColorBlender.blend(255, rgb, shade0, mode),
                        ColorBlender.blend(255, rgb, shade1, mode),
                        ColorBlender.blend(255, rgb, shade2, mode));
                // This path returns before blendMode is set, so blendMode keeps its previous
                // value.
                return;
            }

            textureWidth = (TextureLookup.hasFixedSize(source, surfaceKey)) ? 64
                    : ((SurfaceState) ((RenderSurface) source).state).textureSize * -2117811171;
            // textureMask works as a wrap mask only when textureWidth is a power of two, e.g. 64
            // -> 63.
            textureMask = textureWidth - 1;
            alphaMode = TextureLookup.getAlphaMode(source, surfaceKey);
            wrapTexture = TextureLookup.wrapsTexture(source, surfaceKey);
        }
        this.blendMode = mode;
        // Bring the topmost vertex into slot 0.
        if (!(y0 <= y1) || !(y0 <= y2)) {
            if (y1 <= y2) {
                float tmpX = x0;
                x0 = x1;
                x1 = tmpX;
                float tmpY = y0;
                y0 = y1;
                y1 = tmpY;
                float tmpZ = z0;
                z0 = z1;
                z1 = tmpZ;
                float tmpU = u0;
                u0 = u1;
                u1 = tmpU;
                float tmpV = v0;
                v0 = v1;
                v1 = tmpV;
                float tmpW = w0;
                w0 = w1;
                w1 = tmpW;
                float tmpShade = shade0;
                shade0 = shade1;
                shade1 = tmpShade;
                int tmpColor = color0;
                color0 = color1;
                color1 = tmpColor;
            } else {
                float tmpX = x0;
                x0 = x2;
                x2 = tmpX;
                float tmpY = y0;
                y0 = y2;
                y2 = tmpY;
                float tmpZ = z0;
                z0 = z2;
                z2 = tmpZ;
                float tmpU = u0;
                u0 = u2;
                u2 = tmpU;
                float tmpV = v0;
                v0 = v2;
                v2 = tmpV;
                float tmpW = w0;
                w0 = w2;
                w2 = tmpW;
                float tmpShade = shade0;
                shade0 = shade2;
                shade2 = tmpShade;
                int tmpColor = color0;
                color0 = color2;
                color2 = tmpColor;
            }
        }
        // Perspective correction: u/w, v/w and 1/w change linearly across the screen, while u and
        // v do not. Each w must be non-zero.
        float uw0 = u0 / w0;
        float uw1 = u1 / w1;
        float uw2 = u2 / w2;
        float vw0 = v0 / w0;
        float vw1 = v1 / w1;
        float vw2 = v2 / w2;
        float invZ0 = 1.0F / z0;
        float invZ1 = 1.0F / z1;
        float invZ2 = 1.0F / z2;
        float invW0 = 1.0F / w0;
        float invW1 = 1.0F / w1;
        float invW2 = 1.0F / w2;
        // Channels are unpacked to floats so they can be stepped by fractional amounts per row.
        float a0 = color0 >> 24 & 0xff;
        float a1 = color1 >> 24 & 0xff;
        float a2 = color2 >> 24 & 0xff;
        float r0 = color0 >> 16 & 0xff;
        float r1 = color1 >> 16 & 0xff;
        float r2 = color2 >> 16 & 0xff;
        float g0 = color0 >> 8 & 0xff;
        float g1 = color1 >> 8 & 0xff;
        float g2 = color2 >> 8 & 0xff;
        float b0 = color0 & 0xff;
        float b1 = color1 & 0xff;
        float b2 = color2 & 0xff;
        // Per-row steps along edge 0-1.
        float dx01 = 0.0F;
        float dInvZ01 = 0.0F;
        float dInvW01 = 0.0F;
        float dUw01 = 0.0F;
        float dVw01 = 0.0F;
        float dShade01 = 0.0F;
        float dA01 = 0.0F;
        float dR01 = 0.0F;
        float dG01 = 0.0F;
        float dB01 = 0.0F;
        // A flat edge keeps all its steps at 0, which avoids dividing by a zero height.
        if (y1 != y0) {
            float height01 = y1 - y0;
            dx01 = (x1 - x0) / height01;
            dInvZ01 = (invZ1 - invZ0) / height01;
            dInvW01 = (invW1 - invW0) / height01;
            dUw01 = (uw1 - uw0) / height01;
            dVw01 = (vw1 - vw0) / height01;
            dShade01 = (shade1 - shade0) / height01;
            dA01 = (a1 - a0) / height01;
            dR01 = (r1 - r0) / height01;
            dG01 = (g1 - g0) / height01;
            dB01 = (b1 - b0) / height01;
        }
        // Per-row steps along edge 1-2.
        float dx12 = 0.0F;
        float dInvZ12 = 0.0F;
        float dInvW12 = 0.0F;
        float dUw12 = 0.0F;
        float dVw12 = 0.0F;
        float dShade12 = 0.0F;
        float dA12 = 0.0F;
        float dR12 = 0.0F;
        float dG12 = 0.0F;
        float dB12 = 0.0F;
        if (y2 != y1) {
            float height12 = y2 - y1;
            dx12 = (x2 - x1) / height12;
            dInvZ12 = (invZ2 - invZ1) / height12;
            dInvW12 = (invW2 - invW1) / height12;
            dUw12 = (uw2 - uw1) / height12;
            dVw12 = (vw2 - vw1) / height12;
            dShade12 = (shade2 - shade1) / height12;
            dA12 = (a2 - a1) / height12;
            dR12 = (r2 - r1) / height12;
            dG12 = (g2 - g1) / height12;
            dB12 = (b2 - b1) / height12;
        }
        // Per-row steps along edge 0-2.
        float dx02 = 0.0F;
        float dInvZ02 = 0.0F;
        float dInvW02 = 0.0F;
        float dUw02 = 0.0F;
        float dVw02 = 0.0F;
        float dShade02 = 0.0F;
        float dA02 = 0.0F;
        float dR02 = 0.0F;
        float dG02 = 0.0F;
        float dB02 = 0.0F;
        if (y0 != y2) {
            // Both numerator and height are reversed, so the sign matches (x2 - x0) / (y2 - y0).
            // Example: x0 = 0, x2 = 10, y0 = 0, y2 = 5 gives (0 - 10) / (0 - 5) = 2 per row.
            float height02 = y0 - y2;
            dx02 = (x0 - x2) / height02;
            dInvZ02 = (invZ0 - invZ2) / height02;
            dInvW02 = (invW0 - invW2) / height02;
            dUw02 = (uw0 - uw2) / height02;
            dVw02 = (vw0 - vw2) / height02;
            dShade02 = (shade0 - shade2) / height02;
            dA02 = (a0 - a2) / height02;
            dR02 = (r0 - r2) / height02;
            dG02 = (g0 - g2) / height02;
            dB02 = (b0 - b2) / height02;
        }
        // A triangle whose top row is at or below clipHeight draws nothing. Clamping y1 and y2
        // stops the row counts at the bottom bound.
        if (y0 >= clipHeight)
            return;
        if (y1 > clipHeight)
            y1 = clipHeight;
        if (y2 > clipHeight)
            y2 = clipHeight;
        // When y1 < y2, vertex 1 is the middle vertex: edge 0-2 spans both halves, edge 0-1 bounds
        // the upper half and edge 1-2 the lower. Otherwise vertex 2 is the middle, and edge 0-1 is
        // the one spanning both halves.
        if (y1 < y2) {
            // Values along the long edge 0-2.
            float xLong = x0;
            float invZLong = invZ0;
            float invWLong = invW0;
            float uwLong = uw0;
            float vwLong = vw0;
            float shadeLong = shade0;
            float aLong = a0;
            float rLong = r0;
            float gLong = g0;
            float bLong = b0;
            // Top clipping: values are advanced by -y0 rows so they match row 0. Example: y0 = -3
            // moves x0 on by 3 * dx01 and xLong by 3 * dx02.
            if (y0 < 0.0F) {
                x0 -= dx01 * y0;
                xLong -= dx02 * y0;
                invZ0 -= dInvZ01 * y0;
                invZLong -= dInvZ02 * y0;
                invW0 -= dInvW01 * y0;
                invWLong -= dInvW02 * y0;
                uw0 -= dUw01 * y0;
                uwLong -= dUw02 * y0;
                vw0 -= dVw01 * y0;
                vwLong -= dVw02 * y0;
                shade0 -= dShade01 * y0;
                shadeLong -= dShade02 * y0;
                a0 -= dA01 * y0;
                aLong -= dA02 * y0;
                r0 -= dR01 * y0;
                rLong -= dR02 * y0;
                g0 -= dG01 * y0;
                gLong -= dG02 * y0;
                b0 -= dB01 * y0;
                bLong -= dB02 * y0;
                y0 = 0.0F;
            }
            // Vertex 1 slides down edge 1-2 to row 0, so the lower half starts on screen even when
            // the upper half is skipped entirely.
            if (y1 < 0.0F) {
                x1 -= dx12 * y1;
                invZ1 -= dInvZ12 * y1;
                invW1 -= dInvW12 * y1;
                uw1 -= dUw12 * y1;
                vw1 -= dVw12 * y1;
                shade1 -= dShade12 * y1;
                a1 -= dA12 * y1;
                r1 -= dR12 * y1;
                g1 -= dG12 * y1;
                b1 -= dB12 * y1;
                y1 = 0.0F;
            }
            // Picks which edge is on the left in the upper half. Below vertex 0, a long edge with
            // the smaller slope (dx02 < dx01) lies left of edge 0-1. With a flat top (y0 == y1)
            // the two edges meet at vertex 2, so dx02 > dx12 means x0 starts left of x1. In this
            // branch the long edge's values are passed first.
            if (y0 != y1 && dx02 < dx01 || y0 == y1 && dx02 > dx12) {
                // Adding 0.5 and truncating rounds non-negative rows to the nearest row, e.g. 2.4
                // -> 2 and 2.5 -> 3. startRow indexes rowOffsets, so after clipping it must lie
                // within 0 and clipHeight.
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                // Runs exactly upperRows times, e.g. 3 draws three rows. A zero or negative count
                // draws nothing.
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) xLong, (int) x0,
                            invZLong, invZ0, invWLong, invW0, uwLong, uw0, vwLong,
                            vw0, shadeLong, shade0, aLong, a0, rLong, r0,
                            gLong, g0, bLong, b0);
                    x0 += dx01;
                    xLong += dx02;
                    invZ0 += dInvZ01;
                    invZLong += dInvZ02;
                    invW0 += dInvW01;
                    invWLong += dInvW02;
                    uw0 += dUw01;
                    uwLong += dUw02;
                    vw0 += dVw01;
                    vwLong += dVw02;
                    shade0 += dShade01;
                    shadeLong += dShade02;
                    a0 += dA01;
                    aLong += dA02;
                    r0 += dR01;
                    rLong += dR02;
                    g0 += dG01;
                    gLong += dG02;
                    b0 += dB01;
                    bLong += dB02;
                    // rowOffset is accumulated as a float, so offsets stay exact only while they
                    // are below 2^24.
                    rowOffset += (float) rowStride;
                }
                // Continues from the xLong and rowOffset left by the upper loop, so the upper loop
                // must run first.
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) xLong, (int) x1,
                            invZLong, invZ1, invWLong, invW1, uwLong, uw1, vwLong,
                            vw1, shadeLong, shade1, aLong, a1, rLong, r1,
                            gLong, g1, bLong, b1);
                    x1 += dx12;
                    xLong += dx02;
                    invZ1 += dInvZ12;
                    invZLong += dInvZ02;
                    invW1 += dInvW12;
                    invWLong += dInvW02;
                    uw1 += dUw12;
                    uwLong += dUw02;
                    vw1 += dVw12;
                    vwLong += dVw02;
                    shade1 += dShade12;
                    shadeLong += dShade02;
                    a1 += dA12;
                    aLong += dA02;
                    r1 += dR12;
                    rLong += dR02;
                    g1 += dG12;
                    gLong += dG02;
                    b1 += dB12;
                    bLong += dB02;
                    rowOffset += (float) rowStride;
                }
            } else {
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) x0, (int) xLong,
                            invZ0, invZLong, invW0, invWLong, uw0, uwLong, vw0,
                            vwLong, shade0, shadeLong, a0, aLong, r0, rLong,
                            g0, gLong, b0, bLong);
                    x0 += dx01;
                    xLong += dx02;
                    invZ0 += dInvZ01;
                    invZLong += dInvZ02;
                    invW0 += dInvW01;
                    invWLong += dInvW02;
                    uw0 += dUw01;
                    uwLong += dUw02;
                    vw0 += dVw01;
                    vwLong += dVw02;
                    shade0 += dShade01;
                    shadeLong += dShade02;
                    a0 += dA01;
                    aLong += dA02;
                    r0 += dR01;
                    rLong += dR02;
                    g0 += dG01;
                    gLong += dG02;
                    b0 += dB01;
                    bLong += dB02;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) x1, (int) xLong,
                            invZ1, invZLong, invW1, invWLong, uw1, uwLong, vw1,
                            vwLong, shade1, shadeLong, a1, aLong, r1, rLong,
                            g1, gLong, b1, bLong);
                    x1 += dx12;
                    xLong += dx02;
                    invZ1 += dInvZ12;
                    invZLong += dInvZ02;
                    invW1 += dInvW12;
                    invWLong += dInvW02;
                    uw1 += dUw12;
                    uwLong += dUw02;
                    vw1 += dVw12;
                    vwLong += dVw02;
                    shade1 += dShade12;
                    shadeLong += dShade02;
                    a1 += dA12;
                    aLong += dA02;
                    r1 += dR12;
                    rLong += dR02;
                    g1 += dG12;
                    gLong += dG02;
                    b1 += dB12;
                    bLong += dB02;
                    rowOffset += (float) rowStride;
                }
            }
        } else {
            // Values along the edge 0-2.
            float xLong = x0;
            float invZLong = invZ0;
            float invWLong = invW0;
            float uwLong = uw0;
            float vwLong = vw0;
            float shadeLong = shade0;
            float aLong = a0;
            float rLong = r0;
            float gLong = g0;
            float bLong = b0;
            if (y0 < 0.0F) {
                x0 -= dx01 * y0;
                xLong -= dx02 * y0;
                invZ0 -= dInvZ01 * y0;
                invZLong -= dInvZ02 * y0;
                invW0 -= dInvW01 * y0;
                invWLong -= dInvW02 * y0;
                uw0 -= dUw01 * y0;
                uwLong -= dUw02 * y0;
                vw0 -= dVw01 * y0;
                vwLong -= dVw02 * y0;
                shade0 -= dShade01 * y0;
                shadeLong -= dShade02 * y0;
                a0 -= dA01 * y0;
                aLong -= dA02 * y0;
                r0 -= dR01 * y0;
                rLong -= dR02 * y0;
                g0 -= dG01 * y0;
                gLong -= dG02 * y0;
                b0 -= dB01 * y0;
                bLong -= dB02 * y0;
                y0 = 0.0F;
            }
            if (y2 < 0.0F) {
                x2 -= dx12 * y2;
                invZ2 -= dInvZ12 * y2;
                invW2 -= dInvW12 * y2;
                uw2 -= dUw12 * y2;
                vw2 -= dVw12 * y2;
                shade2 -= dShade12 * y2;
                a2 -= dA12 * y2;
                r2 -= dR12 * y2;
                g2 -= dG12 * y2;
                b2 -= dB12 * y2;
                y2 = 0.0F;
            }
            // Same left/right choice with vertex 2 as the middle vertex. With a flat top (y0 ==
            // y2) the upper loop draws nothing, and edges 2-1 and 0-1 meet at vertex 1, so dx12 >
            // dx01 means x2 starts left of x0.
            if (y0 != y2 && dx02 < dx01 || y0 == y2 && dx12 > dx01) {
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) xLong, (int) x0,
                            invZLong, invZ0, invWLong, invW0, uwLong, uw0, vwLong,
                            vw0, shadeLong, shade0, aLong, a0, rLong, r0,
                            gLong, g0, bLong, b0);
                    x0 += dx01;
                    xLong += dx02;
                    invZ0 += dInvZ01;
                    invZLong += dInvZ02;
                    invW0 += dInvW01;
                    invWLong += dInvW02;
                    uw0 += dUw01;
                    uwLong += dUw02;
                    vw0 += dVw01;
                    vwLong += dVw02;
                    shade0 += dShade01;
                    shadeLong += dShade02;
                    a0 += dA01;
                    aLong += dA02;
                    r0 += dR01;
                    rLong += dR02;
                    g0 += dG01;
                    gLong += dG02;
                    b0 += dB01;
                    bLong += dB02;
                    rowOffset += (float) rowStride;
                }
                // Edge 0-2 ends at vertex 2, so from here the span runs between edge 2-1 (x2,
                // dx12) and the continuing edge 0-1 (x0). xLong is no longer used.
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) x2, (int) x0,
                            invZ2, invZ0, invW2, invW0, uw2, uw0, vw2,
                            vw0, shade2, shade0, a2, a0, r2, r0,
                            g2, g0, b2, b0);
                    x2 += dx12;
                    x0 += dx01;
                    invZ2 += dInvZ12;
                    invZ0 += dInvZ01;
                    invW2 += dInvW12;
                    invW0 += dInvW01;
                    uw2 += dUw12;
                    uw0 += dUw01;
                    vw2 += dVw12;
                    vw0 += dVw01;
                    shade2 += dShade12;
                    shade0 += dShade01;
                    a2 += dA12;
                    a0 += dA01;
                    r2 += dR12;
                    r0 += dR01;
                    g2 += dG12;
                    g0 += dG01;
                    b2 += dB12;
                    b0 += dB01;
                    rowOffset += (float) rowStride;
                }
            } else {
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) x0, (int) xLong,
                            invZ0, invZLong, invW0, invWLong, uw0, uwLong, vw0,
                            vwLong, shade0, shadeLong, a0, aLong, r0, rLong,
                            g0, gLong, b0, bLong);
                    xLong += dx02;
                    x0 += dx01;
                    invZLong += dInvZ02;
                    invZ0 += dInvZ01;
                    invWLong += dInvW02;
                    invW0 += dInvW01;
                    uwLong += dUw02;
                    uw0 += dUw01;
                    vwLong += dVw02;
                    vw0 += dVw01;
                    shadeLong += dShade02;
                    shade0 += dShade01;
                    aLong += dA02;
                    a0 += dA01;
                    rLong += dR02;
                    r0 += dR01;
                    gLong += dG02;
                    g0 += dG01;
                    bLong += dB02;
                    b0 += dB01;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) x0, (int) x2,
                            invZ0, invZ2, invW0, invW2, uw0, uw2, vw0,
                            vw2, shade0, shade2, a0, a2, r0, r2,
                            g0, g2, b0, b2);
                    x0 += dx01;
                    x2 += dx12;
                    invZ0 += dInvZ01;
                    invZ2 += dInvZ12;
                    invW0 += dInvW01;
                    invW2 += dInvW12;
                    uw0 += dUw01;
                    uw2 += dUw12;
                    vw0 += dVw01;
                    vw2 += dVw12;
                    shade0 += dShade01;
                    shade2 += dShade12;
                    a0 += dA01;
                    a2 += dA12;
                    r0 += dR01;
                    r2 += dR12;
                    g0 += dG01;
                    g2 += dG12;
                    b0 += dB01;
                    b2 += dB12;
                    rowOffset += (float) rowStride;
                }
            }
        }
    }

    /**
     * Nothing is drawn unless texelY0 is below withZ after clipping.
     */
    private final void drawSpan3(int[] pixelBuffer, int pixelXY, int color,
                                 int pixelStride, int texelY0, int withZ,
                                 float depthZ, float texelY1) {
        // When clipping is on, withZ is clamped to clipWidth and texelY0 to 0.
        if (clipEnabled) {
            if (withZ > clipWidth)
                withZ = clipWidth;
            if (texelY0 < 0)
                texelY0 = 0;
        }
        if (texelY0 >= withZ)
            return;
        // Pixels are walked in blocks of four, then the remainder.
        int delta = withZ - texelY0 >> 2;
        // Spans are processed only when the options of the Model held in context are enabled.
        if (((RenderOptions) ((Model) context).options).enabled) {
            if (this.alpha == 0) {
                do {
                    if (--delta < 0)
                        break;
                } while (true);
                for (delta = withZ - texelY0 & 3; --delta >= 0;) {

                }
            } else if (alpha == 254) {
                // Spans touching either horizontal edge are skipped.
                if (texelY0 == 0 || withZ > clipWidth - 1)
                    return;
                do {
                    if (--delta < 0)
                        break;
                } while (true);
                for (delta = withZ - texelY0 & 3; --delta >= 0;) {

                }
            } else {
                do {
                    if (--delta < 0)
                        break;
                } while (true);
                for (delta = withZ - texelY0 & 3; --delta >= 0;) {

                }
            }
        }
    }
}
