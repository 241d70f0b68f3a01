package unnamed;

/**
 * Fills a triangle into pixels one row at a time, interpolating shade and depth, or outlines it
 * when wireframe is set. Only rows are clipped here; span x ends are passed on as computed.
 */
final class TriangleRasterizer {

    /**
     * Added to the running offset once per row, so it must equal the distance between consecutive
     * rowOffsets entries.
     */
    private int rowStride;

    /**
     * Index of the first pixel of each row. It is read at the rounded top row, which can reach
     * clipLimit when the top vertex lies within half a row above it.
     */
    int[] rowOffsets;

    private int[] texels;

    private Object source;

    /**
     * Exclusive lower row bound: a top vertex at or past it draws nothing, and the other vertices
     * are clamped to it.
     */
    int clipLimit;

    private boolean wireframe;

    boolean dirty;

    private int[] pixels;

    /**
     * Parameters are grouped by coordinate: three y values, then three x, three depths and three
     * shades. Collinear points draw nothing.
     */
    final void fillTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, float c0, float c1, float c2) {
        // All three edges take vertex 0's colour: c0 is cast to int and masked to its low 16 bits
        // to index Palette.colors.
        if (this.wireframe) {
            // Outline only: draw the three edges
            ((Camera)(this.source == null ? null : ((CacheFactory)this.source).camera)).drawLine((int)x0, (int)y1, Palette.colors[(int)c0 & '\uffff'], 124, (int)y0, (int)x1);
            ((Camera)(this.source == null ? null : ((CacheFactory)this.source).camera)).drawLine((int)x1, (int)y2, Palette.colors[(int)c0 & '\uffff'], -127, (int)y1, (int)x2);
            ((Camera)(this.source == null ? null : ((CacheFactory)this.source).camera)).drawLine((int)x2, (int)y0, Palette.colors[(int)c0 & '\uffff'], -43, (int)y2, (int)x0);
            return;
        }
        float dx01 = x1 - x0;
        float dy01 = y1 - y0;
        float dx02 = x2 - x0;
        float dy02 = y2 - y0;
        float dc01 = c1 - c0;
        float dc02 = c2 - c0;
        float dz01 = z1 - z0;
        float dz02 = z2 - z0;
        // Edge slopes (x step per row)
        float slope12;
        // A horizontal edge covers no rows, so 0 stands in for the infinity or NaN the division
        // would give. The flat-top tests below avoid comparing against it.
        if (y2 != y1) {
            slope12 = (x2 - x1) / (y2 - y1);
        } else {
            slope12 = 0.0F;
        }
        float slope01;
        if (y1 != y0) {
            slope01 = dx01 / dy01;
        } else {
            slope01 = 0.0F;
        }
        float slope02;
        if (y2 != y0) {
            slope02 = dx02 / dy02;
        } else {
            slope02 = 0.0F;
        }
        // det is twice the signed area. Zero means the points are collinear or two coincide, and
        // returning here keeps the gradient divisions finite.
        float det = dx01 * dy02 - dx02 * dy01;
        if (det == 0.0F) {
            return;
        }
        // Shade and depth gradients along x and y
        float dcdx = (dc01 * dy02 - dc02 * dy01) / det;
        // These come from the plane through the three vertices. Example: (0,0), (4,0), (0,2) with
        // shades 0, 8, 2 gives det=8, dcdx=(8*2-2*0)/8=2 and dcdy=(2*4-8*0)/8=1.
        float dcdy = (dc02 * dx01 - dc01 * dx02) / det;
        float dzdx = (dz01 * dy02 - dz02 * dy01) / det;
        float dzdy = (dz02 * dx01 - dz01 * dx02) / det;
        if (y0 <= y1 && y0 <= y2) {
            // Vertex 0 is the top
            if (y0 >= clipLimit) {
                return;
            }
            // Only y is clamped. Slopes and gradients were taken from the unclamped vertices, so
            // edges keep their true direction and only the row count is cut.
            if (y1 > clipLimit) {
                y1 = clipLimit;
            }
            if (y2 > clipLimit) {
                y2 = clipLimit;
            }
            // This is the plane value on the top vertex's row at column 1 (column 0 plus one dcdx
            // step). It is tied to the row start, not the span start, and moves by dcdy per row.
            // It must be taken before the top vertex is clipped to row 0.
            float cRow = c0 - dcdx * x0 + dcdx;
            float zRow = z0 - dzdx * x0 + dzdx;
            if (y1 < y2) {
                // edgeX walks edge 0-2 from the top vertex, x0 walks edge 0-1, and x1 takes over
                // edge 1-2 below the middle vertex.
                float edgeX = x0;
                // A top above row 0 advances both edges and the row values by -y0 rows, so drawing
                // starts at row 0. For example, y0=-3 with slope01=0.5 moves x0 right by 1.5.
                if (y0 < 0.0F) {
                    edgeX -= slope02 * y0;
                    x0 -= slope01 * y0;
                    cRow -= dcdy * y0;
                    zRow -= dzdy * y0;
                    y0 = 0.0F;
                }
                // When the middle vertex is also above row 0, x1 is moved along edge 1-2 to row 0,
                // and the upper part has no rows left.
                if (y1 < 0.0F) {
                    x1 -= slope12 * y1;
                    y1 = 0.0F;
                }
                // Picks which edge is the left end of each span. With a flat top (y0 == y1),
                // slope01 is the 0 placeholder, so the long edge is compared with edge 1-2
                // instead: a flat top with x0 < x1 gives slope02 > slope12.
                if (y0 != y1 && slope02 < slope01 || y0 == y1 && slope02 > slope12) {
                    // y is at least 0 here, so adding 0.5 before the cast rounds to the nearest
                    // row. A triangle from y=2.4 to 5.6 covers rows 2 to 5.
                    float topRow = (int) (y0 + 0.5F);
                    float midRow = (int) (y1 + 0.5F);
                    float lowerRows = (int) (y2 + 0.5F) - midRow;
                    float upperRows = midRow - topRow;
                    float rowOffset = rowOffsets[(int) topRow];
                    // The pre-decrement test runs the body exactly upperRows times, and not at all
                    // when the count is 0 or below.
                    while ((upperRows -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, cRow, dcdx, zRow, dzdx);
                        edgeX += slope02;
                        x0 += slope01;
                        cRow += dcdy;
                        zRow += dzdy;
                        // rowOffset is a float, so it stays exact only while offsets remain below
                        // 2^24.
                        rowOffset += (float) rowStride;
                    }
                    while ((lowerRows -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, cRow, dcdx, zRow, dzdx);
                        edgeX += slope02;
                        x1 += slope12;
                        cRow += dcdy;
                        zRow += dzdy;
                        rowOffset += (float) rowStride;
                    }
                    return;
                }
                float topRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, cRow, dcdx, zRow, dzdx);
                    edgeX += slope02;
                    x0 += slope01;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, cRow, dcdx, zRow, dzdx);
                    edgeX += slope02;
                    x1 += slope12;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            // Vertex 1 is the bottom here. edgeX walks edge 0-2 down to the middle vertex 2, x0
            // walks the long edge 0-1, and x2 takes over edge 2-1.
            float edgeX = x0;
            if (y0 < 0.0F) {
                edgeX -= slope02 * y0;
                x0 -= slope01 * y0;
                cRow -= dcdy * y0;
                zRow -= dzdy * y0;
                y0 = 0.0F;
            }
            if (y2 < 0.0F) {
                x2 -= slope12 * y2;
                y2 = 0.0F;
            }
            // A flat top here is y0 == y2, where slope02 is the placeholder, so edge 1-2 is
            // compared with edge 0-1 instead.
            if (y0 != y2 && slope02 < slope01 || y0 == y2 && slope12 > slope01) {
                float topRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, cRow, dcdx, zRow, dzdx);
                    edgeX += slope02;
                    x0 += slope01;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) x0, cRow, dcdx, zRow, dzdx);
                    x2 += slope12;
                    x0 += slope01;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float topRow = (int) (y0 + 0.5F);
            float midRow = (int) (y2 + 0.5F);
            float lowerRows = (int) (y1 + 0.5F) - midRow;
            float upperRows = midRow - topRow;
            float rowOffset = rowOffsets[(int) topRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, cRow, dcdx, zRow, dzdx);
                edgeX += slope02;
                x0 += slope01;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) x2, cRow, dcdx, zRow, dzdx);
                x2 += slope12;
                x0 += slope01;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            return;
        }
        // Vertex 0 lies strictly below vertex 1 here, since a tie would have gone to the vertex-0
        // branch. Edge 0-1 is therefore never flat, and only y2 == y1 needs a flat-top test.
        if (y1 <= y2) {
            // Vertex 1 is the top
            if (y1 >= clipLimit) {
                return;
            }
            if (y2 > clipLimit) {
                y2 = clipLimit;
            }
            if (y0 > clipLimit) {
                y0 = clipLimit;
            }
            float cRow = c1 - dcdx * x1 + dcdx;
            float zRow = z1 - dzdx * x1 + dzdx;
            if (y2 < y0) {
                float edgeX = x1;
                if (y1 < 0.0F) {
                    edgeX -= slope01 * y1;
                    x1 -= slope12 * y1;
                    cRow -= dcdy * y1;
                    zRow -= dzdy * y1;
                    y1 = 0.0F;
                }
                if (y2 < 0.0F) {
                    x2 -= slope02 * y2;
                    y2 = 0.0F;
                }
                if (y1 != y2 && slope01 < slope12 || y1 == y2 && slope01 > slope02) {
                    float topRow = (int) (y1 + 0.5F);
                    float midRow = (int) (y2 + 0.5F);
                    float lowerRows = (int) (y0 + 0.5F) - midRow;
                    float upperRows = midRow - topRow;
                    float rowOffset = rowOffsets[(int) topRow];
                    while ((upperRows -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, cRow, dcdx, zRow, dzdx);
                        edgeX += slope01;
                        x1 += slope12;
                        cRow += dcdy;
                        zRow += dzdy;
                        rowOffset += (float) rowStride;
                    }
                    while ((lowerRows -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, cRow, dcdx, zRow, dzdx);
                        edgeX += slope01;
                        x2 += slope02;
                        cRow += dcdy;
                        zRow += dzdy;
                        rowOffset += (float) rowStride;
                    }
                    return;
                }
                float topRow = (int) (y1 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y0 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, cRow, dcdx, zRow, dzdx);
                    edgeX += slope01;
                    x1 += slope12;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, cRow, dcdx, zRow, dzdx);
                    edgeX += slope01;
                    x2 += slope02;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float edgeX = x1;
            if (y1 < 0.0F) {
                edgeX -= slope01 * y1;
                x1 -= slope12 * y1;
                cRow -= dcdy * y1;
                zRow -= dzdy * y1;
                y1 = 0.0F;
            }
            if (y0 < 0.0F) {
                x0 -= slope02 * y0;
                y0 = 0.0F;
            }
            // With y1 < y0 <= y2 neither top edge is flat, so one slope comparison decides the
            // sides.
            if (slope01 < slope12) {
                float topRow = (int) (y1 + 0.5F);
                float midRow = (int) (y0 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, cRow, dcdx, zRow, dzdx);
                    edgeX += slope01;
                    x1 += slope12;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) x1, cRow, dcdx, zRow, dzdx);
                    x0 += slope02;
                    x1 += slope12;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float topRow = (int) (y1 + 0.5F);
            float midRow = (int) (y0 + 0.5F);
            float lowerRows = (int) (y2 + 0.5F) - midRow;
            float upperRows = midRow - topRow;
            float rowOffset = rowOffsets[(int) topRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, cRow, dcdx, zRow, dzdx);
                edgeX += slope01;
                x1 += slope12;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) x0, cRow, dcdx, zRow, dzdx);
                x0 += slope02;
                x1 += slope12;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            return;
        }
        // Vertex 2 is the top
        if (y2 >= clipLimit) {
            return;
        }
        if (y0 > clipLimit) {
            y0 = clipLimit;
        }
        if (y1 > clipLimit) {
            y1 = clipLimit;
        }
        float cRow = c2 - dcdx * x2 + dcdx;
        float zRow = z2 - dzdx * x2 + dzdx;
        // Vertex 2 is strictly above both others here, so no top edge is flat and a single slope
        // comparison picks the sides in both sub-cases.
        if (y0 < y1) {
            float edgeX = x2;
            if (y2 < 0.0F) {
                edgeX -= slope12 * y2;
                x2 -= slope02 * y2;
                cRow -= dcdy * y2;
                zRow -= dzdy * y2;
                y2 = 0.0F;
            }
            if (y0 < 0.0F) {
                x0 -= slope01 * y0;
                y0 = 0.0F;
            }
            if (slope12 < slope02) {
                float topRow = (int) (y2 + 0.5F);
                float midRow = (int) (y0 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, cRow, dcdx, zRow, dzdx);
                    edgeX += slope12;
                    x2 += slope02;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, cRow, dcdx, zRow, dzdx);
                    edgeX += slope12;
                    x0 += slope01;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float topRow = (int) (y2 + 0.5F);
            float midRow = (int) (y0 + 0.5F);
            float lowerRows = (int) (y1 + 0.5F) - midRow;
            float upperRows = midRow - topRow;
            float rowOffset = rowOffsets[(int) topRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, cRow, dcdx, zRow, dzdx);
                edgeX += slope12;
                x2 += slope02;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, cRow, dcdx, zRow, dzdx);
                edgeX += slope12;
                x0 += slope01;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            return;
        }
        float edgeX = x2;
        if (y2 < 0.0F) {
            edgeX -= slope12 * y2;
            x2 -= slope02 * y2;
            cRow -= dcdy * y2;
            zRow -= dzdy * y2;
            y2 = 0.0F;
        }
        if (y1 < 0.0F) {
            x1 -= slope01 * y1;
            y1 = 0.0F;
        }
        if (slope12 < slope02) {
            float topRow = (int) (y2 + 0.5F);
            float midRow = (int) (y1 + 0.5F);
            float lowerRows = (int) (y0 + 0.5F) - midRow;
            float upperRows = midRow - topRow;
            float rowOffset = rowOffsets[(int) topRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, cRow, dcdx, zRow, dzdx);
                edgeX += slope12;
                x2 += slope02;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) x2, cRow, dcdx, zRow, dzdx);
                x1 += slope01;
                x2 += slope02;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            return;
        }
        float topRow = (int) (y2 + 0.5F);
        float midRow = (int) (y1 + 0.5F);
        float lowerRows = (int) (y0 + 0.5F) - midRow;
        float upperRows = midRow - topRow;
        float rowOffset = rowOffsets[(int) topRow];
        while ((upperRows -= 1.0F) >= 0.0F) {
            drawSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, cRow, dcdx, zRow, dzdx);
            edgeX += slope12;
            x2 += slope02;
            cRow += dcdy;
            zRow += dzdy;
            rowOffset += (float) rowStride;
        }
        while ((lowerRows -= 1.0F) >= 0.0F) {
            drawSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) x1, cRow, dcdx, zRow, dzdx);
            x1 += slope01;
            x2 += slope02;
            cRow += dcdy;
            zRow += dzdy;
            rowOffset += (float) rowStride;
        }
    }
}
