package unnamed;

/**
 * Software triangle rasteriser: Gouraud shading with perspective-correct texture coordinates,
 * drawn one horizontal span per screen row.
 */
final class TriangleRasterizer {
    /** Amount added to a row offset to step to the next screen row. */
    private int dimension;
    /** Screen-row to pixel-buffer offset table. */
    int[] rowOffsets;
    private boolean cachedTextureMode;
    /** Texels of the current texture, or null when the texture is not available. */
    private int[] cachedTexels;
    private Object gpuContext;
    private int cachedTextureParameter;
    private int renderState;
    /** Rows at or below this value are not drawn. */
    int clipHeight;
    private int lastPixelType;
    /**
     * Within drawTriangle this is written only on the path without texels.
     */
    int transparency;
    private int cachedTextureSize;
    private int cachedTextureMask;
    /** Id of the texture whose data is cached in the fields above. */
    private int cachedKey;
    private int[] pixels;

    /**
     * Draws one triangle clipped to rows 0 up to clipHeight. Each vertex has screen y and x, depth
     * z, w, texture u and v, an ARGB colour and an alpha value, and all attributes of a vertex are
     * permuted together. w and z must be nonzero because they are divided into; in float
     * arithmetic a zero gives an infinite or NaN value rather than an exception.
     */
    final void drawTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2,
            float w0, float w1, float w2, float u0, float u1, float u2, float v0, float v1, float v2, int c0, int c1,
            int c2, int pixelType, float alpha0, float alpha1, float alpha2, int textureId) {
        // Refresh the cached texture state only when the texture changes.
        if (textureId != cachedKey) {
            cachedTexels = TextureAccess.getTexels(gpuContext, textureId);
            if (cachedTexels == null) {
                // No texels: fall back to a flat-textured Gouraud fill tinted by the texture's colour.
                transparency = 255 - (c0 >> 24 & 255);
                // The & 65535 keeps the table index in 0 to 65535 whatever the sign of the
                // converted value.
                int paletteRgb = ColorTables.rgb[ColorConverter.toTableIndex((byte) -92,
                        TextureAccess.getColor(gpuContext, textureId)) & 65535];
                int overlay = 255;
                int overlayedRgb = -16777216;
                // Each channel is c0's channel times the palette channel, divided by 256. Red
                // shifts the 16-bit product left 8 and keeps bits 16 to 23, green keeps bits 8 to
                // 15 as they are, and blue shifts right 8. For example 128 * 255 = 32640 gives
                // 127, and 255 * 255 gives 254. Alpha stays 255 from the initial value.
                overlayedRgb |= (c0 >> 16 & 255) * (paletteRgb >> 16 & 255) << 8 & 16711680;
                overlayedRgb |= (c0 >> 8 & 255) * (paletteRgb >> 8 & 255) & 65280;
                overlayedRgb |= (c0 & 255) * (paletteRgb & 255) >> 8;
                // The vertices share the tinted colour but each keeps its own alpha value.
                c0 = ColorShader.shade(overlay, overlayedRgb, alpha0, pixelType);
                c1 = ColorShader.shade(overlay, overlayedRgb, alpha1, pixelType);
                c2 = ColorShader.shade(overlay, overlayedRgb, alpha2, pixelType);
                fillTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2);
                return;
            }
            // Fixed-size textures use 64, giving a mask of 63. Otherwise gpuContext must be a
            // RenderContext whose settings is a RenderSettings, or the casts throw
            // ClassCastException.
            cachedTextureSize = TextureAccess.hasFixedSize(gpuContext, textureId) ? 64
                    : ((RenderSettings) ((RenderContext) gpuContext).settings).textureSize * -2117811171;
            // Size minus one works as a wrap mask only when the size is a power of two.
            cachedTextureMask = cachedTextureSize - 1;
            cachedTextureParameter = TextureAccess.getParameter(gpuContext, textureId);
            cachedTextureMode = TextureAccess.getFlag(gpuContext, textureId);
        }
        lastPixelType = pixelType;
        // Make vertex 0 the topmost one.
        if (!(y0 <= y1) || !(y0 <= y2)) {
            // If vertex 0 is not topmost, it is swapped with the higher of 1 and 2; on a tie,
            // vertex 1 is taken. Vertices 1 and 2 stay unsorted, and the y1 < y2 test below
            // handles either order.
            if (y1 <= y2) {
                float swap = x0;
                x0 = x1;
                x1 = swap;
                swap = y0;
                y0 = y1;
                y1 = swap;
                swap = z0;
                z0 = z1;
                z1 = swap;
                swap = u0;
                u0 = u1;
                u1 = swap;
                swap = v0;
                v0 = v1;
                v1 = swap;
                swap = w0;
                w0 = w1;
                w1 = swap;
                swap = alpha0;
                alpha0 = alpha1;
                alpha1 = swap;
                int swapColor = c0;
                c0 = c1;
                c1 = swapColor;
            } else {
                float swap = x0;
                x0 = x2;
                x2 = swap;
                swap = y0;
                y0 = y2;
                y2 = swap;
                swap = z0;
                z0 = z2;
                z2 = swap;
                swap = u0;
                u0 = u2;
                u2 = swap;
                swap = v0;
                v0 = v2;
                v2 = swap;
                swap = w0;
                w0 = w2;
                w2 = swap;
                swap = alpha0;
                alpha0 = alpha2;
                alpha2 = swap;
                int swapColor = c0;
                c0 = c2;
                c2 = swapColor;
            }
        }
        // Perspective-corrected texture coordinates and reciprocals for each vertex.
        float uw0 = u0 / w0;
        float uw1 = u1 / w1;
        float uw2 = u2 / w2;
        float vw0 = v0 / w0;
        float vw1 = v1 / w1;
        float vw2 = v2 / w2;
        // These reciprocals and the u/w and v/w ratios are the values stepped linearly over rows;
        // u and v themselves are not.
        float iz0 = 1.0F / z0;
        float iz1 = 1.0F / z1;
        float iz2 = 1.0F / z2;
        float iw0 = 1.0F / w0;
        float iw1 = 1.0F / w1;
        float iw2 = 1.0F / w2;
        // Channels are unpacked to floats so that fractional per-row slopes can accumulate. The
        // mask after the signed shift keeps each value in 0 to 255, so an alpha byte of 0x80 gives
        // 128, not -128.
        float ca0 = c0 >> 24 & 255;
        float ca1 = c1 >> 24 & 255;
        float ca2 = c2 >> 24 & 255;
        float cr0 = c0 >> 16 & 255;
        float cr1 = c1 >> 16 & 255;
        float cr2 = c2 >> 16 & 255;
        float cg0 = c0 >> 8 & 255;
        float cg1 = c1 >> 8 & 255;
        float cg2 = c2 >> 8 & 255;
        float cb0 = c0 & 255;
        float cb1 = c1 & 255;
        float cb2 = c2 & 255;
        // Per-row slopes along edge 0-1.
        float dx01 = 0.0F;
        float diz01 = 0.0F;
        float diw01 = 0.0F;
        float duw01 = 0.0F;
        float dvw01 = 0.0F;
        float dalpha01 = 0.0F;
        float dca01 = 0.0F;
        float dcr01 = 0.0F;
        float dcg01 = 0.0F;
        float dcb01 = 0.0F;
        // A zero-height edge keeps zero slopes, so nothing is divided by zero, and such an edge
        // spans no rows.
        if (y1 != y0) {
            float height01 = y1 - y0;
            dx01 = (x1 - x0) / height01;
            diz01 = (iz1 - iz0) / height01;
            diw01 = (iw1 - iw0) / height01;
            duw01 = (uw1 - uw0) / height01;
            dvw01 = (vw1 - vw0) / height01;
            dalpha01 = (alpha1 - alpha0) / height01;
            dca01 = (ca1 - ca0) / height01;
            dcr01 = (cr1 - cr0) / height01;
            dcg01 = (cg1 - cg0) / height01;
            dcb01 = (cb1 - cb0) / height01;
        }
        // Per-row slopes along edge 1-2.
        float dx12 = 0.0F;
        float diz12 = 0.0F;
        float diw12 = 0.0F;
        float duw12 = 0.0F;
        float dvw12 = 0.0F;
        float dalpha12 = 0.0F;
        float dca12 = 0.0F;
        float dcr12 = 0.0F;
        float dcg12 = 0.0F;
        float dcb12 = 0.0F;
        if (y2 != y1) {
            float height12 = y2 - y1;
            dx12 = (x2 - x1) / height12;
            diz12 = (iz2 - iz1) / height12;
            diw12 = (iw2 - iw1) / height12;
            duw12 = (uw2 - uw1) / height12;
            dvw12 = (vw2 - vw1) / height12;
            dalpha12 = (alpha2 - alpha1) / height12;
            dca12 = (ca2 - ca1) / height12;
            dcr12 = (cr2 - cr1) / height12;
            dcg12 = (cg2 - cg1) / height12;
            dcb12 = (cb2 - cb1) / height12;
        }
        // Per-row slopes along edge 2-0.
        float dx20 = 0.0F;
        float diz20 = 0.0F;
        float diw20 = 0.0F;
        float duw20 = 0.0F;
        float dvw20 = 0.0F;
        float dalpha20 = 0.0F;
        float dca20 = 0.0F;
        float dcr20 = 0.0F;
        float dcg20 = 0.0F;
        float dcb20 = 0.0F;
        // Numerator and height both run from vertex 2 to vertex 0, so the signs cancel and each
        // value is the step per row going down from vertex 0 toward vertex 2.
        if (y0 != y2) {
            float height20 = y0 - y2;
            dx20 = (x0 - x2) / height20;
            diz20 = (iz0 - iz2) / height20;
            diw20 = (iw0 - iw2) / height20;
            duw20 = (uw0 - uw2) / height20;
            dvw20 = (vw0 - vw2) / height20;
            dalpha20 = (alpha0 - alpha2) / height20;
            dca20 = (ca0 - ca2) / height20;
            dcr20 = (cr0 - cr2) / height20;
            dcg20 = (cg0 - cg2) / height20;
            dcb20 = (cb0 - cb2) / height20;
        }
        // Vertex 0 is topmost, so if it lies at or below clipHeight no row is drawn.
        if (y0 >= clipHeight) {
            return;
        }
        // Only y is clamped, so fewer rows are counted while each vertex's start values stay as
        // they are, and drawing stops at clipHeight. Two vertices that are both past the clip
        // compare equal afterwards and take the y1 >= y2 path.
        if (y1 > clipHeight) {
            y1 = clipHeight;
        }
        if (y2 > clipHeight) {
            y2 = clipHeight;
        }
        if (y1 < y2) {
            // Values walked along the long edge 0-2.
            float xLong = x0;
            float izLong = iz0;
            float iwLong = iw0;
            float uwLong = uw0;
            float vwLong = vw0;
            float alphaLong = alpha0;
            float caLong = ca0;
            float crLong = cr0;
            float cgLong = cg0;
            float cbLong = cb0;
            // Vertex 0 is above the screen, so every value walked from vertex 0 on both edges is
            // advanced by -y0 rows to hold its row-0 value. With y0 = -3 and dx01 = 2, x0 grows by
            // 6.
            if (y0 < 0.0F) {
                x0 -= dx01 * y0;
                xLong -= dx20 * y0;
                iz0 -= diz01 * y0;
                izLong -= diz20 * y0;
                iw0 -= diw01 * y0;
                iwLong -= diw20 * y0;
                uw0 -= duw01 * y0;
                uwLong -= duw20 * y0;
                vw0 -= dvw01 * y0;
                vwLong -= dvw20 * y0;
                alpha0 -= dalpha01 * y0;
                alphaLong -= dalpha20 * y0;
                ca0 -= dca01 * y0;
                caLong -= dca20 * y0;
                cr0 -= dcr01 * y0;
                crLong -= dcr20 * y0;
                cg0 -= dcg01 * y0;
                cgLong -= dcg20 * y0;
                cb0 -= dcb01 * y0;
                cbLong -= dcb20 * y0;
                y0 = 0.0F;
            }
            // Vertex 1 is above the screen too, so edge 1-2 is advanced to row 0 the same way. y0
            // is already 0 here, so the upper half gets zero rows and drawing starts at row 0 on
            // the lower half.
            if (y1 < 0.0F) {
                x1 -= dx12 * y1;
                iz1 -= diz12 * y1;
                iw1 -= diw12 * y1;
                uw1 -= duw12 * y1;
                vw1 -= dvw12 * y1;
                alpha1 -= dalpha12 * y1;
                ca1 -= dca12 * y1;
                cr1 -= dcr12 * y1;
                cg1 -= dcg12 * y1;
                cb1 -= dcb12 * y1;
                y1 = 0.0F;
            }
            // Picks the side of the long edge 0-2, since the left edge's values are passed to
            // drawSpan first. With a real upper half, a smaller dx20 than dx01 puts it on the
            // left. With a flat top, edges 0-2 and 1-2 meet at vertex 2 below, so the one with the
            // larger slope starts further left.
            if (y0 != y1 && dx20 < dx01 || y0 == y1 && dx20 > dx12) {
                // Rows are rounded to the nearest value, which holds because y is not negative
                // after clipping. y0 = 2.4 gives row 2 and y1 = 7.6 gives row 8, so the upper half
                // draws 6 rows. A count of zero or less draws nothing, because the counter is
                // decremented before the test.
                float topRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                // Only the top row is looked up; each later row adds dimension to the offset.
                float offset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, cachedTexels, (int) offset, (int) xLong, (int) x0, izLong, iz0, iwLong, iw0,
                            uwLong, uw0, vwLong, vw0, alphaLong, alpha0, caLong, ca0, crLong, cr0, cgLong, cg0,
                            cbLong, cb0);
                    x0 += dx01;
                    xLong += dx20;
                    iz0 += diz01;
                    izLong += diz20;
                    iw0 += diw01;
                    iwLong += diw20;
                    uw0 += duw01;
                    uwLong += duw20;
                    vw0 += dvw01;
                    vwLong += dvw20;
                    alpha0 += dalpha01;
                    alphaLong += dalpha20;
                    ca0 += dca01;
                    caLong += dca20;
                    cr0 += dcr01;
                    crLong += dcr20;
                    cg0 += dcg01;
                    cgLong += dcg20;
                    cb0 += dcb01;
                    cbLong += dcb20;
                    offset += (float) dimension;
                }
                // The long edge and offset continue from where the upper loop stopped; the short
                // side restarts at vertex 1 along edge 1-2.
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, cachedTexels, (int) offset, (int) xLong, (int) x1, izLong, iz1, iwLong, iw1,
                            uwLong, uw1, vwLong, vw1, alphaLong, alpha1, caLong, ca1, crLong, cr1, cgLong, cg1,
                            cbLong, cb1);
                    x1 += dx12;
                    xLong += dx20;
                    iz1 += diz12;
                    izLong += diz20;
                    iw1 += diw12;
                    iwLong += diw20;
                    uw1 += duw12;
                    uwLong += duw20;
                    vw1 += dvw12;
                    vwLong += dvw20;
                    alpha1 += dalpha12;
                    alphaLong += dalpha20;
                    ca1 += dca12;
                    caLong += dca20;
                    cr1 += dcr12;
                    crLong += dcr20;
                    cg1 += dcg12;
                    cgLong += dcg20;
                    cb1 += dcb12;
                    cbLong += dcb20;
                    offset += (float) dimension;
                }
            } else {
                float topRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float offset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, cachedTexels, (int) offset, (int) x0, (int) xLong, iz0, izLong, iw0, iwLong,
                            uw0, uwLong, vw0, vwLong, alpha0, alphaLong, ca0, caLong, cr0, crLong, cg0, cgLong,
                            cb0, cbLong);
                    x0 += dx01;
                    xLong += dx20;
                    iz0 += diz01;
                    izLong += diz20;
                    iw0 += diw01;
                    iwLong += diw20;
                    uw0 += duw01;
                    uwLong += duw20;
                    vw0 += dvw01;
                    vwLong += dvw20;
                    alpha0 += dalpha01;
                    alphaLong += dalpha20;
                    ca0 += dca01;
                    caLong += dca20;
                    cr0 += dcr01;
                    crLong += dcr20;
                    cg0 += dcg01;
                    cgLong += dcg20;
                    cb0 += dcb01;
                    cbLong += dcb20;
                    offset += (float) dimension;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, cachedTexels, (int) offset, (int) x1, (int) xLong, iz1, izLong, iw1, iwLong,
                            uw1, uwLong, vw1, vwLong, alpha1, alphaLong, ca1, caLong, cr1, crLong, cg1, cgLong,
                            cb1, cbLong);
                    x1 += dx12;
                    xLong += dx20;
                    iz1 += diz12;
                    izLong += diz20;
                    iw1 += diw12;
                    iwLong += diw20;
                    uw1 += duw12;
                    uwLong += duw20;
                    vw1 += dvw12;
                    vwLong += dvw20;
                    alpha1 += dalpha12;
                    alphaLong += dalpha20;
                    ca1 += dca12;
                    caLong += dca20;
                    cr1 += dcr12;
                    crLong += dcr20;
                    cg1 += dcg12;
                    cgLong += dcg20;
                    cb1 += dcb12;
                    cbLong += dcb20;
                    offset += (float) dimension;
                }
            }
        } else {
            // Values walked along edge 0-2 down to vertex 2.
            float xLong = x0;
            float izLong = iz0;
            float iwLong = iw0;
            float uwLong = uw0;
            float vwLong = vw0;
            float alphaLong = alpha0;
            float caLong = ca0;
            float crLong = cr0;
            float cgLong = cg0;
            float cbLong = cb0;
            if (y0 < 0.0F) {
                x0 -= dx01 * y0;
                xLong -= dx20 * y0;
                iz0 -= diz01 * y0;
                izLong -= diz20 * y0;
                iw0 -= diw01 * y0;
                iwLong -= diw20 * y0;
                uw0 -= duw01 * y0;
                uwLong -= duw20 * y0;
                vw0 -= dvw01 * y0;
                vwLong -= dvw20 * y0;
                alpha0 -= dalpha01 * y0;
                alphaLong -= dalpha20 * y0;
                ca0 -= dca01 * y0;
                caLong -= dca20 * y0;
                cr0 -= dcr01 * y0;
                crLong -= dcr20 * y0;
                cg0 -= dcg01 * y0;
                cgLong -= dcg20 * y0;
                cb0 -= dcb01 * y0;
                cbLong -= dcb20 * y0;
                y0 = 0.0F;
            }
            if (y2 < 0.0F) {
                x2 -= dx12 * y2;
                iz2 -= diz12 * y2;
                iw2 -= diw12 * y2;
                uw2 -= duw12 * y2;
                vw2 -= dvw12 * y2;
                alpha2 -= dalpha12 * y2;
                ca2 -= dca12 * y2;
                cr2 -= dcr12 * y2;
                cg2 -= dcg12 * y2;
                cb2 -= dcb12 * y2;
                y2 = 0.0F;
            }
            // Here vertex 2 is the middle one and edge 0-1 is the long edge, followed by x0 over
            // both halves. Edge 0-2 is on the left when its slope is smaller. With a flat top,
            // edge 2-1 starts on the left when dx12 exceeds dx01, since both end at vertex 1.
            if (y0 != y2 && dx20 < dx01 || y0 == y2 && dx12 > dx01) {
                float topRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float offset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, cachedTexels, (int) offset, (int) xLong, (int) x0, izLong, iz0, iwLong, iw0,
                            uwLong, uw0, vwLong, vw0, alphaLong, alpha0, caLong, ca0, crLong, cr0, cgLong, cg0,
                            cbLong, cb0);
                    x0 += dx01;
                    xLong += dx20;
                    iz0 += diz01;
                    izLong += diz20;
                    iw0 += diw01;
                    iwLong += diw20;
                    uw0 += duw01;
                    uwLong += duw20;
                    vw0 += dvw01;
                    vwLong += dvw20;
                    alpha0 += dalpha01;
                    alphaLong += dalpha20;
                    ca0 += dca01;
                    caLong += dca20;
                    cr0 += dcr01;
                    crLong += dcr20;
                    cg0 += dcg01;
                    cgLong += dcg20;
                    cb0 += dcb01;
                    cbLong += dcb20;
                    offset += (float) dimension;
                }
                // x0 keeps stepping along the long edge with dx01, and the short side switches to
                // vertex 2 along edge 2-1. xLong is no longer used.
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, cachedTexels, (int) offset, (int) x2, (int) x0, iz2, iz0, iw2, iw0, uw2, uw0,
                            vw2, vw0, alpha2, alpha0, ca2, ca0, cr2, cr0, cg2, cg0, cb2, cb0);
                    x2 += dx12;
                    x0 += dx01;
                    iz2 += diz12;
                    iz0 += diz01;
                    iw2 += diw12;
                    iw0 += diw01;
                    uw2 += duw12;
                    uw0 += duw01;
                    vw2 += dvw12;
                    vw0 += dvw01;
                    alpha2 += dalpha12;
                    alpha0 += dalpha01;
                    ca2 += dca12;
                    ca0 += dca01;
                    cr2 += dcr12;
                    cr0 += dcr01;
                    cg2 += dcg12;
                    cg0 += dcg01;
                    cb2 += dcb12;
                    cb0 += dcb01;
                    offset += (float) dimension;
                }
            } else {
                float topRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float offset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, cachedTexels, (int) offset, (int) x0, (int) xLong, iz0, izLong, iw0, iwLong,
                            uw0, uwLong, vw0, vwLong, alpha0, alphaLong, ca0, caLong, cr0, crLong, cg0, cgLong,
                            cb0, cbLong);
                    xLong += dx20;
                    x0 += dx01;
                    izLong += diz20;
                    iz0 += diz01;
                    iwLong += diw20;
                    iw0 += diw01;
                    uwLong += duw20;
                    uw0 += duw01;
                    vwLong += dvw20;
                    vw0 += dvw01;
                    alphaLong += dalpha20;
                    alpha0 += dalpha01;
                    caLong += dca20;
                    ca0 += dca01;
                    crLong += dcr20;
                    cr0 += dcr01;
                    cgLong += dcg20;
                    cg0 += dcg01;
                    cbLong += dcb20;
                    cb0 += dcb01;
                    offset += (float) dimension;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, cachedTexels, (int) offset, (int) x0, (int) x2, iz0, iz2, iw0, iw2, uw0, uw2,
                            vw0, vw2, alpha0, alpha2, ca0, ca2, cr0, cr2, cg0, cg2, cb0, cb2);
                    x0 += dx01;
                    x2 += dx12;
                    iz0 += diz01;
                    iz2 += diz12;
                    iw0 += diw01;
                    iw2 += diw12;
                    uw0 += duw01;
                    uw2 += duw12;
                    vw0 += dvw01;
                    vw2 += dvw12;
                    alpha0 += dalpha01;
                    alpha2 += dalpha12;
                    ca0 += dca01;
                    ca2 += dca12;
                    cr0 += dcr01;
                    cr2 += dcr12;
                    cg0 += dcg01;
                    cg2 += dcg12;
                    cb0 += dcb01;
                    cb2 += dcb12;
                    offset += (float) dimension;
                }
            }
        }
    }
}
