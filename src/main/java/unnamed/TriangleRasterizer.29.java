package unnamed;

final class TriangleRasterizer {
    private float[] depthBuffer;
    private Object source;
    private Object context;
    private int pixels[];
    private int texels[];
    boolean clipEnabled;
    /**
     * This is the row bound for triangles. A triangle whose top vertex is at or below it is not
     * drawn, and lower vertices are clamped to it.
     */
    int clipLimit;
    int alpha;
    private int cacheIndex;
    private boolean wireframe;
    /**
     * These are the start indices of each row. Only a triangle's first row is read from here;
     * later rows step by rowStride.
     */
    int rowOffsets[];
    private int rowStride;
    int clipWidth;

    private void drawSpan(int[] texture, int rowOffset, int fogColor, int fogAmount, int left, int right, float depth, float depthStep) {
        // With clipping on, the span is narrowed to columns 0 to clipWidth-1. Without it, left and
        // right must already lie inside the row.
        if (clipEnabled) {
            if (right > clipWidth) {
                right = clipWidth;
            }
            if (left < 0) {
                left = 0;
            }
        }
        // Empty or inverted spans, including spans clipped away entirely, touch nothing.
        if (left >= right) {
            return;
        }
        // span starts one before left because every access pre-increments it. For left=3 and
        // right=10 the touched entries are rowOffset+3 through rowOffset+9, so right is exclusive.
        int span = (left - 1) + rowOffset;
        // Pixels are handled four per iteration, with the leftover done afterwards. A 7-pixel span
        // gives blocks=1 and remainder=3.
        int blocks = (right - left) >> 2;
        // depth is the value at column 0 of the row and changes by depthStep per column, so this
        // is the depth at the first drawn pixel.
        float d = depth + depthStep * (float) left;
        // Nothing is compared or written unless the depth buffer is enabled in the settings.
        if (((RenderSettings) ((CacheFactory) context).options).depthBufferEnabled) {
            if (alpha == 0) {
                while (--blocks >= 0) {
                    // A smaller depth counts as nearer. A stored depth is replaced only by a
                    // strictly smaller value.
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                }
                int remainder = (right - left) & 3;
                while (--remainder >= 0) {
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                }
            } else if (alpha == 254) {
                // In this mode a span that touches column 0 or reaches the last clip column is
                // skipped whole rather than trimmed.
                if (left == 0 || right > clipWidth - 1) {
                    return;
                }
                // depth is only compared here, never written
                while (--blocks >= 0) {
                    if (d < depthBuffer[++span]) {
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                    }
                    d += depthStep;
                }
                int remainder = (right - left) & 3;
                while (--remainder >= 0) {
                    if (d < depthBuffer[++span]) {
                    }
                    d += depthStep;
                }
            } else {
                // Any alpha other than 0 and 254 updates depth exactly as alpha 0 does.
                while (--blocks >= 0) {
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                }
                int remainder = (right - left) & 3;
                while (--remainder >= 0) {
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                }
            }
        }
    }

    // Scans the triangle row by row from its topmost vertex, interpolating colour and z along each span.
    final void drawTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2,
                            float color0, float color1, float color2) {
        // Wireframe mode draws the three edges in a single colour looked up from the low 16 bits
        // of color0. It skips filling and z entirely.
        if (wireframe) {
            ((RasterTarget) (source == null ? null : ((TextureCache) source).raster))
                    .drawLine((int) x0, (int) y1, Palette.rgbTable[(int) color0 & 0xffff], 126, (int) y0, (int) x1);
            ((RasterTarget) (source == null ? null : ((TextureCache) source).raster))
                    .drawLine((int) x1, (int) y2, Palette.rgbTable[(int) color0 & 0xffff], 127, (int) y1, (int) x2);
            ((RasterTarget) (source == null ? null : ((TextureCache) source).raster))
                    .drawLine((int) x2, (int) y0, Palette.rgbTable[(int) color0 & 0xffff], -119, (int) y2, (int) x0);
            return;
        }
        float dx01 = x1 - x0;
        float dy01 = y1 - y0;
        float dx02 = x2 - x0;
        float dy02 = y2 - y0;
        float dColor01 = color1 - color0;
        float dColor02 = color2 - color0;
        float dz01 = z1 - z0;
        float dz02 = z2 - z0;
        // A slope is the change in x per row along an edge. A horizontal edge keeps 0, so its zero
        // height is never divided by.
        float slope12 = 0.0F;
        float slope01 = 0.0F;
        float slope02 = 0.0F;
        if (y2 != y1) {
            slope12 = (x2 - x1) / (y2 - y1);
        }
        if (y1 != y0) {
            slope01 = dx01 / dy01;
        }
        if (y2 != y0) {
            slope02 = dx02 / dy02;
        }
        // This is twice the signed area. Zero means the vertices are collinear, so nothing is
        // drawn, and the gradient divisions below would divide by zero.
        float determinant = dx01 * dy02 - dx02 * dy01;
        if (determinant == 0.0F) {
            return;
        }
        // These are the plane gradients of colour and z, per pixel in x and per row in y. Vertices
        // (0,0), (2,0), (0,2) with colours 0, 4, 8 give determinant 4, colorStepX 2 and colorStepY
        // 4.
        float colorStepX = (dColor01 * dy02 - dColor02 * dy01) / determinant;
        float colorStepY = (dColor02 * dx01 - dColor01 * dx02) / determinant;
        float zStepX = (dz01 * dy02 - dz02 * dy01) / determinant;
        float zStepY = (dz02 * dx01 - dz01 * dx02) / determinant;
        // There are three cases by topmost vertex: y0 here, then y1, then y2. In each case the
        // middle vertex splits the triangle into an upper and a lower part.
        if (y0 <= y1 && y0 <= y2) {
            // A top at or below clipLimit leaves nothing to draw. Lower vertices are clamped only
            // in y, which just shortens the row counts.
            if (y0 >= clipLimit) {
                return;
            }
            if (y1 > clipLimit) {
                y1 = clipLimit;
            }
            if (y2 > clipLimit) {
                y2 = clipLimit;
            }
            // Colour extended along the top vertex's row to column 1, i.e. color0 + colorStepX *
            // (1 - x0). z is derived the same way.
            float color = color0 - colorStepX * x0 + colorStepX;
            float z = z0 - zStepX * x0 + zStepX;
            if (y1 < y2) {
                float edgeX = x0;
                // The top is above row 0, so both edges, colour and z are moved on by the -y0
                // skipped rows and row 0 starts where the triangle crosses it. y0 is zeroed only
                // after every use of its old value.
                if (y0 < 0.0F) {
                    edgeX -= slope02 * y0;
                    x0 -= slope01 * y0;
                    color -= colorStepY * y0;
                    z -= zStepY * y0;
                    y0 = 0.0F;
                }
                // When the middle vertex is also above row 0, its edge is moved to row 0. The
                // upper part then has no rows and drawing starts in the lower part.
                if (y1 < 0.0F) {
                    x1 -= slope12 * y1;
                    y1 = 0.0F;
                }
                // Picks which edge is the left end of each span. With a real upper part, the long
                // edge 0-2 is on the left when its slope is smaller than edge 0-1's. With a flat
                // top (y0 == y1) the upper part is empty, and both edges meet at vertex 2, so the
                // long edge is on the left when it runs rightward faster than edge 1-2.
                if ((y0 != y1 && slope02 < slope01) || (y0 == y1 && slope02 > slope12)) {
                    // Rows are rounded by adding 0.5 and truncating, which is valid because y is
                    // non-negative here. For y0=0.3, y1=2.6 and y2=5.4 this gives startRow 0,
                    // midRow 3, three upper rows and two lower rows.
                    float startRow = (int) (y0 + 0.5F);
                    float midRow = (int) (y1 + 0.5F);
                    float lowerRows = (int) (y2 + 0.5F) - midRow;
                    float upperRows = midRow - startRow;
                    // Only the first row is looked up. Later rows add rowStride, so rowStride must
                    // match the spacing of rowOffsets.
                    float rowOffset = rowOffsets[(int) startRow];
                    // Decrement-then-test runs the loop exactly upperRows times, and not at all
                    // when that is zero or negative.
                    while ((upperRows -= 1.0F) >= 0.0F) {
                        drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, color, colorStepX, z, zStepX);
                        edgeX += slope02;
                        x0 += slope01;
                        color += colorStepY;
                        z += zStepY;
                        rowOffset += (float) rowStride;
                    }
                    // The lower part keeps the long edge and switches the short side to edge 1-2,
                    // starting from x1 as clipped above.
                    while ((lowerRows -= 1.0F) >= 0.0F) {
                        drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, color, colorStepX, z, zStepX);
                        edgeX += slope02;
                        x1 += slope12;
                        color += colorStepY;
                        z += zStepY;
                        rowOffset += (float) rowStride;
                    }
                    return;
                }
                // This mirrors the case above with the long edge on the right.
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, color, colorStepX, z, zStepX);
                    edgeX += slope02;
                    x0 += slope01;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, color, colorStepX, z, zStepX);
                    edgeX += slope02;
                    x1 += slope12;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            // Here y2 is the middle vertex (y2 <= y1). x0 follows the long edge 0-1 through both
            // parts, while the short side is edge 0-2 and then edge 2-1. y1 == y2 leaves no lower
            // rows.
            float edgeX = x0;
            if (y0 < 0.0F) {
                edgeX -= slope02 * y0;
                x0 -= slope01 * y0;
                color -= colorStepY * y0;
                z -= zStepY * y0;
                y0 = 0.0F;
            }
            if (y2 < 0.0F) {
                x2 -= slope12 * y2;
                y2 = 0.0F;
            }
            // With a flat top (y0 == y2), x2 starts on the left when edge 2-1 runs rightward
            // faster than edge 0-1, since both end at vertex 1.
            if ((y0 != y2 && slope02 < slope01) || (y0 == y2 && slope12 > slope01)) {
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, color, colorStepX, z, zStepX);
                    edgeX += slope02;
                    x0 += slope01;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) x0, color, colorStepX, z, zStepX);
                    x2 += slope12;
                    x0 += slope01;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float startRow = (int) (y0 + 0.5F);
            float midRow = (int) (y2 + 0.5F);
            float lowerRows = (int) (y1 + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, color, colorStepX, z, zStepX);
                edgeX += slope02;
                x0 += slope01;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) x2, color, colorStepX, z, zStepX);
                x2 += slope12;
                x0 += slope01;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            return;
        }
        // y1 is topmost here. In the sub-case with y0 as the middle vertex, y0 > y1 always holds,
        // so that sub-case has no flat-top test.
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
            float color = color1 - colorStepX * x1 + colorStepX;
            float z = z1 - zStepX * x1 + zStepX;
            if (y2 < y0) {
                float edgeX = x1;
                if (y1 < 0.0F) {
                    edgeX -= slope01 * y1;
                    x1 -= slope12 * y1;
                    color -= colorStepY * y1;
                    z -= zStepY * y1;
                    y1 = 0.0F;
                }
                if (y2 < 0.0F) {
                    x2 -= slope02 * y2;
                    y2 = 0.0F;
                }
                if ((y1 != y2 && slope01 < slope12) || (y1 == y2 && slope01 > slope02)) {
                    float startRow = (int) (y1 + 0.5F);
                    float midRow = (int) (y2 + 0.5F);
                    float lowerRows = (int) (y0 + 0.5F) - midRow;
                    float upperRows = midRow - startRow;
                    float rowOffset = rowOffsets[(int) startRow];
                    while ((upperRows -= 1.0F) >= 0.0F) {
                        drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, color, colorStepX, z, zStepX);
                        edgeX += slope01;
                        x1 += slope12;
                        color += colorStepY;
                        z += zStepY;
                        rowOffset += (float) rowStride;
                    }
                    while ((lowerRows -= 1.0F) >= 0.0F) {
                        drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, color, colorStepX, z, zStepX);
                        edgeX += slope01;
                        x2 += slope02;
                        color += colorStepY;
                        z += zStepY;
                        rowOffset += (float) rowStride;
                    }
                    return;
                }
                float startRow = (int) (y1 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y0 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, color, colorStepX, z, zStepX);
                    edgeX += slope01;
                    x1 += slope12;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, color, colorStepX, z, zStepX);
                    edgeX += slope01;
                    x2 += slope02;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float edgeX = x1;
            if (y1 < 0.0F) {
                edgeX -= slope01 * y1;
                x1 -= slope12 * y1;
                color -= colorStepY * y1;
                z -= zStepY * y1;
                y1 = 0.0F;
            }
            if (y0 < 0.0F) {
                x0 -= slope02 * y0;
                y0 = 0.0F;
            }
            if (slope01 < slope12) {
                float startRow = (int) (y1 + 0.5F);
                float midRow = (int) (y0 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, color, colorStepX, z, zStepX);
                    edgeX += slope01;
                    x1 += slope12;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) x1, color, colorStepX, z, zStepX);
                    x0 += slope02;
                    x1 += slope12;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float startRow = (int) (y1 + 0.5F);
            float midRow = (int) (y0 + 0.5F);
            float lowerRows = (int) (y2 + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, color, colorStepX, z, zStepX);
                edgeX += slope01;
                x1 += slope12;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) x0, color, colorStepX, z, zStepX);
                x0 += slope02;
                x1 += slope12;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            return;
        }
        // y2 is strictly above both other vertices in this last case, so neither sub-case needs a
        // flat-top test.
        if (y2 >= clipLimit) {
            return;
        }
        if (y0 > clipLimit) {
            y0 = clipLimit;
        }
        if (y1 > clipLimit) {
            y1 = clipLimit;
        }
        float color = color2 - colorStepX * x2 + colorStepX;
        float z = z2 - zStepX * x2 + zStepX;
        if (y0 < y1) {
            float edgeX = x2;
            if (y2 < 0.0F) {
                edgeX -= slope12 * y2;
                x2 -= slope02 * y2;
                color -= colorStepY * y2;
                z -= zStepY * y2;
                y2 = 0.0F;
            }
            if (y0 < 0.0F) {
                x0 -= slope01 * y0;
                y0 = 0.0F;
            }
            if (slope12 < slope02) {
                float startRow = (int) (y2 + 0.5F);
                float midRow = (int) (y0 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, color, colorStepX, z, zStepX);
                    edgeX += slope12;
                    x2 += slope02;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, color, colorStepX, z, zStepX);
                    edgeX += slope12;
                    x0 += slope01;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float startRow = (int) (y2 + 0.5F);
            float midRow = (int) (y0 + 0.5F);
            float lowerRows = (int) (y1 + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, color, colorStepX, z, zStepX);
                edgeX += slope12;
                x2 += slope02;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, color, colorStepX, z, zStepX);
                edgeX += slope12;
                x0 += slope01;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            return;
        }
        float edgeX = x2;
        if (y2 < 0.0F) {
            edgeX -= slope12 * y2;
            x2 -= slope02 * y2;
            color -= colorStepY * y2;
            z -= zStepY * y2;
            y2 = 0.0F;
        }
        if (y1 < 0.0F) {
            x1 -= slope01 * y1;
            y1 = 0.0F;
        }
        if (slope12 < slope02) {
            float startRow = (int) (y2 + 0.5F);
            float midRow = (int) (y1 + 0.5F);
            float lowerRows = (int) (y0 + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, color, colorStepX, z, zStepX);
                edgeX += slope12;
                x2 += slope02;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) x2, color, colorStepX, z, zStepX);
                x1 += slope01;
                x2 += slope02;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            return;
        }
        float startRow = (int) (y2 + 0.5F);
        float midRow = (int) (y1 + 0.5F);
        float lowerRows = (int) (y0 + 0.5F) - midRow;
        float upperRows = midRow - startRow;
        float rowOffset = rowOffsets[(int) startRow];
        while ((upperRows -= 1.0F) >= 0.0F) {
            drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, color, colorStepX, z, zStepX);
            edgeX += slope12;
            x2 += slope02;
            color += colorStepY;
            z += zStepY;
            rowOffset += (float) rowStride;
        }
        while ((lowerRows -= 1.0F) >= 0.0F) {
            drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) x1, color, colorStepX, z, zStepX);
            x1 += slope01;
            x2 += slope02;
            color += colorStepY;
            z += zStepY;
            rowOffset += (float) rowStride;
        }
    }

    final void drawQuad(float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, float v9, float u1, float v10, float u2, float v11, float u3, float v12, float s1, float s2, float s3, int color1, int color2, int color3, int color4, float tmp1, float tmp2, float tmp3, int texId) {
        drawFlatTriangle(v1, v2, v3, v4, v5, v6, v7, v8, v9, 0);
    }
}
