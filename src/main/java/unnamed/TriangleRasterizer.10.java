package unnamed;

/**
 * Fills flat-coloured triangles into pixels and interpolates one value linearly along each row
 * span. Drawing is clipped to rows 0 up to clipLimit.
 */
final class TriangleRasterizer {
    private Object source;
    private boolean wireframe;
    private int rowStride;
    int[] rowOffsets;
    boolean dirty;
    int clipLimit;
    private int[] pixels;
    float scale;

    // y0..y2 are row coordinates, x0..x2 column coordinates and z0..z2 the values interpolated across the triangle
    final void fillTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int color) {
        // In wireframe mode only the three edges are drawn, through the line rasterizer held by
        // source. Nothing is interpolated.
        if (wireframe) {
            ((LineRasterizer) (source == null ? null
                    : ((Flags) source).lineRasterizer)).drawLine((int) x0, (int) y1, color,
                    -66, (int) y0, (int) x1);
            ((LineRasterizer) (source == null ? null
                    : ((Flags) source).lineRasterizer)).drawLine((int) x1, (int) y2, color,
                    -53, (int) y1, (int) x2);
            ((LineRasterizer) (source == null ? null
                    : ((Flags) source).lineRasterizer)).drawLine((int) x2, (int) y0, color, 123,
                    (int) y2, (int) x0);
        } else {
            float dx01 = x1 - x0;
            float dy01 = y1 - y0;
            float dx02 = x2 - x0;
            float dy02 = y2 - y0;
            float dz01 = z1 - z0;
            float dz02 = z2 - z0;
            // Per-edge slopes are in columns per row. A horizontal edge gets 0 rather than a
            // division by zero; such an edge covers no rows, so its 0 is never stepped.
            float slope01 = 0.0F;
            if (y1 != y0) {
                slope01 = (x1 - x0) / (y1 - y0);
            }
            float slope12 = 0.0F;
            if (y2 != y1) {
                slope12 = (x2 - x1) / (y2 - y1);
            }
            float slope20 = 0.0F;
            if (y2 != y0) {
                slope20 = (x0 - x2) / (y0 - y2);
            }
            // det is twice the signed area. Zero means the vertices are collinear, so nothing is
            // drawn, and the divisions below never see a zero divisor.
            float det = dx01 * dy02 - dx02 * dy01;
            if (det == 0.0F)
                return;
            // Cramer's rule solves dz01 = dzdx*dx01 + dzdy*dy01 and dz02 = dzdx*dx02 + dzdy*dy02
            // for the plane's column and row gradients.
            float dzdx = (dz01 * dy02 - dz02 * dy01) / det;
            float dzdy = (dz02 * dx01 - dz01 * dx02) / det;
            // There are three cases, one per topmost vertex (smallest y). Each clamps the other
            // two y values to clipLimit and clips the top to row 0. It then draws an upper section
            // down to the middle vertex and a lower one down to the bottom vertex.
            if (y0 <= y1 && y0 <= y2) {
                // A top at or past clipLimit puts the whole triangle outside the drawn rows.
                if (y0 >= clipLimit)
                    return;
                if (y1 > clipLimit)
                    y1 = clipLimit;
                if (y2 > clipLimit)
                    y2 = clipLimit;
                // This is the plane value on the top row at column 0, plus one column step.
                // Example: z0=10, x0=4, dzdx=0.5 gives 10-2+0.5=8.5, the value at column 1.
                float z = z0 - dzdx * x0 + dzdx;
                // Vertex 1 is the middle vertex. edgeX follows the long edge 0-2 and x0 the short
                // edge 0-1.
                if (y1 < y2) {
                    float edgeX = x0;
                    // When the top is above row 0, both edges and z advance by -y0 rows to their
                    // row-0 values. Example: y0=-3, slope01=2 moves x0 right by 6 and adds 3*dzdy
                    // to z.
                    if (y0 < 0.0F) {
                        edgeX -= slope20 * y0;
                        x0 -= slope01 * y0;
                        z -= dzdy * y0;
                        y0 = 0.0F;
                    }
                    // When the middle vertex is also above row 0, it slides along edge 1-2 to row
                    // 0, where the lower section starts.
                    if (y1 < 0.0F) {
                        x1 -= slope12 * y1;
                        y1 = 0.0F;
                    }
                    // This picks the left edge. A flat top also arises when top and middle were
                    // both clipped to 0. With a flat top the two edges start apart, so their
                    // slopes toward the shared bottom vertex decide: the larger slope starts
                    // further left.
                    if ((y0 != y1 && slope20 < slope01)
                            || (y0 == y1 && slope20 > slope12)) {
                        // Rows are rounded by adding 0.5 and truncating, which rounds correctly
                        // because y is at least 0 here. Example: y = 0.4, 2.6, 5.5 gives rows 0, 3
                        // and 6, so three upper and three lower rows. A negative count draws
                        // nothing, as when the whole triangle lies above row 0.
                        float startRow = (int) (y0 + 0.5F);
                        float midRow = (int) (y1 + 0.5F);
                        float lowerRows = (int) (y2 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        // rowOffsets needs an entry for startRow, which reaches clipLimit when the
                        // top lies within half a row of it. Offsets are held as float, which holds
                        // integers exactly only up to 16,777,216.
                        float rowOffset = rowOffsets[(int) startRow];
                        // --n >= 0 runs exactly n times and none for n <= 0.
                        while (--upperRows >= 0.0F) {
                            // The left edge is passed first. Edge x values are truncated, not
                            // rounded.
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x0, z,
                                    dzdx);
                            edgeX += slope20;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        // In the lower section the long edge continues, and the edge leaving the
                        // middle vertex replaces the finished short edge.
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x1, z,
                                    dzdx);
                            edgeX += slope20;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    } else {
                        float startRow = (int) (y0 + 0.5F);
                        float midRow = (int) (y1 + 0.5F);
                        float lowerRows = (int) (y2 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x0, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope20;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x1, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope20;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    }
                } else {
                    // Vertex 2 is the middle vertex or level with vertex 1. edgeX follows the
                    // short edge 0-2 and x0 the long edge 0-1.
                    float edgeX = x0;
                    if (y0 < 0.0F) {
                        edgeX -= slope20 * y0;
                        x0 -= slope01 * y0;
                        z -= dzdy * y0;
                        y0 = 0.0F;
                    }
                    // The middle vertex slides along edge 2-1 to row 0.
                    if (y2 < 0.0F) {
                        x2 -= slope12 * y2;
                        y2 = 0.0F;
                    }
                    if ((y0 != y2 && slope20 < slope01)
                            || (y0 == y2 && slope12 > slope01)) {
                        float startRow = (int) (y0 + 0.5F);
                        float midRow = (int) (y2 + 0.5F);
                        float lowerRows = (int) (y1 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x0, z,
                                    dzdx);
                            edgeX += slope20;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        // The lower section drops edgeX and steps x2 along edge 2-1 in its place.
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x2, (int) x0, z,
                                    dzdx);
                            x2 += slope12;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    } else {
                        float startRow = (int) (y0 + 0.5F);
                        float midRow = (int) (y2 + 0.5F);
                        float lowerRows = (int) (y1 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x0, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope20;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x0, (int) x2, z,
                                    dzdx);
                            x2 += slope12;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    }
                }
            } else if (y1 <= y2) {
                // Vertex 1 is topmost and strictly above vertex 0; the same steps run with
                // vertices relabelled.
                if (y1 >= clipLimit)
                    return;
                if (y2 > clipLimit)
                    y2 = clipLimit;
                if (y0 > clipLimit)
                    y0 = clipLimit;
                float z = z1 - dzdx * x1 + dzdx;
                // Vertex 2 is the middle vertex. edgeX follows the long edge 1-0 and x1 the short
                // edge 1-2. Vertex 2 may be level with vertex 1, hence the flat-top test.
                if (y2 < y0) {
                    float edgeX = x1;
                    if (y1 < 0.0F) {
                        edgeX -= slope01 * y1;
                        x1 -= slope12 * y1;
                        z -= dzdy * y1;
                        y1 = 0.0F;
                    }
                    if (y2 < 0.0F) {
                        x2 -= slope20 * y2;
                        y2 = 0.0F;
                    }
                    if ((y1 != y2 && slope01 < slope12)
                            || (y1 == y2 && slope01 > slope20)) {
                        float startRow = (int) (y1 + 0.5F);
                        float midRow = (int) (y2 + 0.5F);
                        float lowerRows = (int) (y0 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x1, z,
                                    dzdx);
                            edgeX += slope01;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x2, z,
                                    dzdx);
                            edgeX += slope01;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    } else {
                        float startRow = (int) (y1 + 0.5F);
                        float midRow = (int) (y2 + 0.5F);
                        float lowerRows = (int) (y0 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x1, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope01;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x2, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope01;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    }
                } else {
                    // Vertex 0 is the middle vertex. It is strictly below vertex 1, because a
                    // level pair would have taken the first case, so no flat-top test is needed.
                    float edgeX = x1;
                    if (y1 < 0.0F) {
                        edgeX -= slope01 * y1;
                        x1 -= slope12 * y1;
                        z -= dzdy * y1;
                        y1 = 0.0F;
                    }
                    if (y0 < 0.0F) {
                        x0 -= slope20 * y0;
                        y0 = 0.0F;
                    }
                    if (slope01 < slope12) {
                        float startRow = (int) (y1 + 0.5F);
                        float midRow = (int) (y0 + 0.5F);
                        float lowerRows = (int) (y2 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x1, z,
                                    dzdx);
                            edgeX += slope01;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x0, (int) x1, z,
                                    dzdx);
                            x0 += slope20;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    } else {
                        float startRow = (int) (y1 + 0.5F);
                        float midRow = (int) (y0 + 0.5F);
                        float lowerRows = (int) (y2 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x1, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope01;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x1, (int) x0, z,
                                    dzdx);
                            x0 += slope20;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    }
                }
            } else if (y2 < clipLimit) {
                // Vertex 2 lies strictly above both others, so neither sub-case can have a flat
                // top. If it is at or past clipLimit, no case matches and nothing is drawn.
                if (y0 > clipLimit)
                    y0 = clipLimit;
                if (y1 > clipLimit)
                    y1 = clipLimit;
                float z = z2 - dzdx * x2 + dzdx;
                if (y0 < y1) {
                    // edgeX follows edge 2-1 and x2 follows edge 2-0.
                    float edgeX = x2;
                    if (y2 < 0.0F) {
                        edgeX -= slope12 * y2;
                        x2 -= slope20 * y2;
                        z -= dzdy * y2;
                        y2 = 0.0F;
                    }
                    if (y0 < 0.0F) {
                        x0 -= slope01 * y0;
                        y0 = 0.0F;
                    }
                    if (slope12 < slope20) {
                        float startRow = (int) (y2 + 0.5F);
                        float midRow = (int) (y0 + 0.5F);
                        float lowerRows = (int) (y1 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x2, z,
                                    dzdx);
                            edgeX += slope12;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x0, z,
                                    dzdx);
                            edgeX += slope12;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    } else {
                        float startRow = (int) (y2 + 0.5F);
                        float midRow = (int) (y0 + 0.5F);
                        float lowerRows = (int) (y1 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x2, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope12;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x0, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope12;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    }
                } else {
                    // Vertex 1 is the middle vertex here, or level with vertex 0. The lower
                    // section steps x1 along edge 1-0 in place of edgeX.
                    float edgeX = x2;
                    if (y2 < 0.0F) {
                        edgeX -= slope12 * y2;
                        x2 -= slope20 * y2;
                        z -= dzdy * y2;
                        y2 = 0.0F;
                    }
                    if (y1 < 0.0F) {
                        x1 -= slope01 * y1;
                        y1 = 0.0F;
                    }
                    if (slope12 < slope20) {
                        float startRow = (int) (y2 + 0.5F);
                        float midRow = (int) (y1 + 0.5F);
                        float lowerRows = (int) (y0 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x2, z,
                                    dzdx);
                            edgeX += slope12;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x1, (int) x2, z,
                                    dzdx);
                            x1 += slope01;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    } else {
                        float startRow = (int) (y2 + 0.5F);
                        float midRow = (int) (y1 + 0.5F);
                        float lowerRows = (int) (y0 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x2, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope12;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x2, (int) x1, z,
                                    dzdx);
                            x1 += slope01;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    }
                }
            }
        }
    }
}
