package unnamed;

/**
 * Scanline rasterizer for depth- and RGB-interpolated triangles over an int pixel buffer. Rows are
 * located through rowOffsets, and rows at or below clipLimit are never filled.
 */
final class TriangleRasterizer {

    private int[] pixels;
    int[] rowOffsets;
    int clipLimit;

    private int rowStride;
    private int cacheIndex;
    private Object source;
    private int[] texels;
    private boolean wireframe;

    // Fills a triangle, interpolating depth and RGB across it; in wireframe mode only the outline is drawn.
    final void drawGouraudTriangle2(float y2, float y0, float y1,
                                     float x0, float x1, float x2,
                                     float z0, float z1, float z2,
                                     int c0, int c1, int c2) {
        // Wireframe is tested before the zero-area check, so degenerate triangles are still
        // outlined. All three edges use c0 with alpha forced to 0xff, with no shading or depth.
        if (wireframe) {
            ((Raster2D) (source == null ? null : ((RenderContext) source).raster)).drawLine((int) x0, (int) y0, 0xff000000 | c0, -65, (int) y2, (int) x1);
            ((Raster2D) (source == null ? null : ((RenderContext) source).raster)).drawLine((int) x1, (int) y1, 0xff000000 | c0, -104, (int) y0, (int) x2);
            ((Raster2D) (source == null ? null : ((RenderContext) source).raster)).drawLine((int) x2, (int) y2, 0xff000000 | c0, -50, (int) y1, (int) x0);
            return;
        }
        // Vertices pair as (x0,y2), (x1,y0) and (x2,y1). The A deltas run from (x0,y2) to (x1,y0),
        // and the B deltas run from (x0,y2) to (x2,y1).
        float dxA = x1 - x0;
        float dyA = y0 - y2;
        float dxB = x2 - x0;
        float dyB = y1 - y2;
        float dz1 = z1 - z0;
        float dz2 = z2 - z0;
        // Channels stay at their bit positions rather than being shifted down. Red 0x80 becomes
        // 0x800000, and every value is below 2^24, so float holds it exactly.
        float dr1 = (c1 & 0xff0000) - (c0 & 0xff0000);
        float dr2 = (c2 & 0xff0000) - (c0 & 0xff0000);
        float dg1 = (c1 & 0xff00) - (c0 & 0xff00);
        float dg2 = (c2 & 0xff00) - (c0 & 0xff00);
        float db1 = (c1 & 0xff) - (c0 & 0xff);
        float db2 = (c2 & 0xff) - (c0 & 0xff);
        // slope1 is for edge (x1,y0)-(x2,y1), slope2 for (x0,y2)-(x1,y0), and slope3 for
        // (x0,y2)-(x2,y1). A horizontal edge gets 0 and spans zero rows, so its slope only feeds
        // the flat-top side test.
        float slope1;
        if (y1 != y0) {
            slope1 = (x2 - x1) / (y1 - y0);
        } else {
            slope1 = 0.0F;
        }
        float slope2;
        if (y0 != y2) {
            slope2 = dxA / dyA;
        } else {
            slope2 = 0.0F;
        }
        float slope3;
        if (y1 != y2) {
            slope3 = dxB / dyB;
        } else {
            slope3 = 0.0F;
        }
        // Twice the signed area. Zero means the vertices are collinear or coincident, and the
        // gradients below would divide by zero.
        float det = dxA * dyB - dxB * dyA;
        if (det == 0.0F) {
            return;
        }
        // Plane gradients from Cramer's rule. For example, take A=(0,0) z0=0, B=(4,0) z1=8 and
        // C=(0,2) z2=2. Then det=8, dzdx=2 and dzdy=1, which reproduces z at B (0+2*4=8) and at C
        // (1*2=2).
        float dzdx = (dz1 * dyB - dz2 * dyA) / det;
        float dzdy = (dz2 * dxA - dz1 * dxB) / det;
        float drdx = (dr1 * dyB - dr2 * dyA) / det;
        float drdy = (dr2 * dxA - dr1 * dxB) / det;
        float dgdx = (dg1 * dyB - dg2 * dyA) / det;
        float dgdy = (dg2 * dxA - dg1 * dxB) / det;
        float dbdx = (db1 * dyB - db2 * dyA) / det;
        float dbdy = (db2 * dxA - db1 * dxB) / det;
        // Top vertex is (x0,y2). The lower ys are clamped to clipLimit, but the slopes already
        // come from the unclamped values, so clamping only shortens the row counts and never bends
        // the edges.
        if (y2 <= y0 && y2 <= y1) {
            if (y2 >= clipLimit) {
                return;
            }
            if (y0 > clipLimit) {
                y0 = clipLimit;
            }
            if (y1 > clipLimit) {
                y1 = clipLimit;
            }
            // Plane value extrapolated to column 0 of the top vertex's row, then stepped one
            // column. With z0=100, x0=10 and dzdx=2, this gives 100-20+2=82.
            float z = z0 - dzdx * x0 + dzdx;
            float r = (c0 & 0xff0000) - drdx * x0 + drdx;
            float g = (c0 & 0xff00) - dgdx * x0 + dgdx;
            float bl = (c0 & 0xff) - dbdx * x0 + dbdx;
            if (y0 < y1) {
                float xCur = x0;
                // Top above row 0: the edges and attributes advance by -y2 rows. This must follow
                // the start values above, which are anchored at the top vertex's row.
                if (y2 < 0.0F) {
                    xCur -= slope3 * y2;
                    x0 -= slope2 * y2;
                    z -= dzdy * y2;
                    r -= drdy * y2;
                    g -= dgdy * y2;
                    bl -= dbdy * y2;
                    y2 = 0.0F;
                }
                // Only the edge that begins at the middle vertex needs advancing. The other edges
                // were already moved by the top clip.
                if (y0 < 0.0F) {
                    x1 -= slope1 * y0;
                    y0 = 0.0F;
                }
                // Picks whether the long edge (slope3) is the left span end. With a flat top,
                // slope2 is 0, so slope3 is compared to the other edge leaving the top row
                // instead.
                if (y2 != y0 && slope3 < slope2 || y2 == y0 && slope3 > slope1) {
                    // Every y is at least 0 here, so adding 0.5 and truncating rounds to the
                    // nearest row. Each half covers the rows from one rounded y up to the next,
                    // exclusive.
                    float rowStartY = (int) (y2 + 0.5F);
                    float rowEndY = (int) (y0 + 0.5F);
                    float countB = (int) (y1 + 0.5F) - rowEndY;
                    float countA = rowEndY - rowStartY;
                    // rowStartY can round up to clipLimit when no row is drawn, so rowOffsets is
                    // still read there. The offset is held as a float and stays exact only below
                    // 2^24.
                    float offset = rowOffsets[(int) rowStartY];
                    // Pre-decrement loop that runs countA times. A zero or negative count draws
                    // nothing.
                    while ((countA -= 1.0F) >= 0.0F) {
                        drawGouraudScanline(pixels, (int) offset, 0, 0, (int) xCur, (int) x0, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                        xCur += slope3;
                        x0 += slope2;
                        z += dzdy;
                        r += drdy;
                        g += dgdy;
                        bl += dbdy;
                        offset += rowStride;
                    }
                    while ((countB -= 1.0F) >= 0.0F) {
                        drawGouraudScanline(pixels, (int) offset, 0, 0, (int) xCur, (int) x1, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                        xCur += slope3;
                        x1 += slope1;
                        z += dzdy;
                        r += drdy;
                        g += dgdy;
                        bl += dbdy;
                        offset += rowStride;
                    }
                    return;
                }
                float rowStartY = (int) (y2 + 0.5F);
                float rowEndY = (int) (y0 + 0.5F);
                float countB = (int) (y1 + 0.5F) - rowEndY;
                float countA = rowEndY - rowStartY;
                float offset = rowOffsets[(int) rowStartY];
                while ((countA -= 1.0F) >= 0.0F) {
                    drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x0, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope3;
                    x0 += slope2;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x1, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope3;
                    x1 += slope1;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                return;
            }
            // Middle vertex here is (x2,y1) and the bottom is (x1,y0). The second half switches
            // from the long edge to edge (x2,y1)-(x1,y0).
            float xCur = x0;
            if (y2 < 0.0F) {
                xCur -= slope3 * y2;
                x0 -= slope2 * y2;
                z -= dzdy * y2;
                r -= drdy * y2;
                g -= dgdy * y2;
                bl -= dbdy * y2;
                y2 = 0.0F;
            }
            // The lower half's edge starts at (x2,y1), so only x2 is advanced to row 0.
            if (y1 < 0.0F) {
                x2 -= slope1 * y1;
                y1 = 0.0F;
            }
            // Same side choice as above, with the middle vertex at (x2,y1). A flat top compares
            // slope1 against slope2.
            if (y2 != y1 && slope3 < slope2 || y2 == y1 && slope1 > slope2) {
                float rowStartY = (int) (y2 + 0.5F);
                float rowEndY = (int) (y1 + 0.5F);
                float countB = (int) (y0 + 0.5F) - rowEndY;
                float countA = rowEndY - rowStartY;
                float offset = rowOffsets[(int) rowStartY];
                while ((countA -= 1.0F) >= 0.0F) {
                    drawGouraudScanline(pixels, (int) offset, 0, 0, (int) xCur, (int) x0, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope3;
                    x0 += slope2;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x2, (int) x0, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    x2 += slope1;
                    x0 += slope2;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                return;
            }
            float rowStartY = (int) (y2 + 0.5F);
            float rowEndY = (int) (y1 + 0.5F);
            float countB = (int) (y0 + 0.5F) - rowEndY;
            float countA = rowEndY - rowStartY;
            float offset = rowOffsets[(int) rowStartY];
            while ((countA -= 1.0F) >= 0.0F) {
                drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x0, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                xCur += slope3;
                x0 += slope2;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x0, (int) x2, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                x2 += slope1;
                x0 += slope2;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            return;
        }
        // Top vertex is (x1,y0). Reaching here means y2 > y0 strictly, because otherwise the first
        // branch would have run. The top edge is never flat, so the later side test has no tie
        // case.
        if (y0 <= y1) {
            if (y0 >= clipLimit) {
                return;
            }
            if (y1 > clipLimit) {
                y1 = clipLimit;
            }
            if (y2 > clipLimit) {
                y2 = clipLimit;
            }
            // Start values are anchored at (x1,y0), using the same column-1 offset as the first
            // branch.
            float z = z1 - dzdx * x1 + dzdx;
            float r = (c1 & 0xff0000) - drdx * x1 + drdx;
            float g = (c1 & 0xff00) - dgdx * x1 + dgdx;
            float bl = (c1 & 0xff) - dbdx * x1 + dbdx;
            // Middle vertex is (x2,y1) when it lies above (x0,y2). Otherwise (x0,y2) is the middle
            // vertex.
            if (y1 < y2) {
                float xCur = x1;
                if (y0 < 0.0F) {
                    xCur -= slope2 * y0;
                    x1 -= slope1 * y0;
                    z -= dzdy * y0;
                    r -= drdy * y0;
                    g -= dgdy * y0;
                    bl -= dbdy * y0;
                    y0 = 0.0F;
                }
                if (y1 < 0.0F) {
                    x2 -= slope3 * y1;
                    y1 = 0.0F;
                }
                // A flat top is only possible with (x2,y1) level with (x1,y0). Then slope1 is 0
                // and slope2 is compared with slope3.
                if (y0 != y1 && slope2 < slope1 || y0 == y1 && slope2 > slope3) {
                    float rowStartY = (int) (y0 + 0.5F);
                    float rowEndY = (int) (y1 + 0.5F);
                    float countB = (int) (y2 + 0.5F) - rowEndY;
                    float countA = rowEndY - rowStartY;
                    float offset = rowOffsets[(int) rowStartY];
                    while ((countA -= 1.0F) >= 0.0F) {
                        drawGouraudScanline(pixels, (int) offset, 0, 0, (int) xCur, (int) x1, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                        xCur += slope2;
                        x1 += slope1;
                        z += dzdy;
                        r += drdy;
                        g += dgdy;
                        bl += dbdy;
                        offset += rowStride;
                    }
                    while ((countB -= 1.0F) >= 0.0F) {
                        drawGouraudScanline(pixels, (int) offset, 0, 0, (int) xCur, (int) x2, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                        xCur += slope2;
                        x2 += slope3;
                        z += dzdy;
                        r += drdy;
                        g += dgdy;
                        bl += dbdy;
                        offset += rowStride;
                    }
                    return;
                }
                float rowStartY = (int) (y0 + 0.5F);
                float rowEndY = (int) (y1 + 0.5F);
                float countB = (int) (y2 + 0.5F) - rowEndY;
                float countA = rowEndY - rowStartY;
                float offset = rowOffsets[(int) rowStartY];
                while ((countA -= 1.0F) >= 0.0F) {
                    drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x1, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope2;
                    x1 += slope1;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x2, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope2;
                    x2 += slope3;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                return;
            }
            float xCur = x1;
            if (y0 < 0.0F) {
                xCur -= slope2 * y0;
                x1 -= slope1 * y0;
                z -= dzdy * y0;
                r -= drdy * y0;
                g -= dgdy * y0;
                bl -= dbdy * y0;
                y0 = 0.0F;
            }
            // (x0,y2) is the middle vertex here, and its lower edge toward (x2,y1) uses slope3.
            if (y2 < 0.0F) {
                x0 -= slope3 * y2;
                y2 = 0.0F;
            }
            // y2 > y0 strictly, so both edges leave the top row at an angle and a plain slope
            // comparison picks the left side.
            if (slope2 < slope1) {
                float rowStartY = (int) (y0 + 0.5F);
                float rowEndY = (int) (y2 + 0.5F);
                float countB = (int) (y1 + 0.5F) - rowEndY;
                float countA = rowEndY - rowStartY;
                float offset = rowOffsets[(int) rowStartY];
                while ((countA -= 1.0F) >= 0.0F) {
                    drawGouraudScanline(pixels, (int) offset, 0, 0, (int) xCur, (int) x1, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope2;
                    x1 += slope1;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x0, (int) x1, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    x0 += slope3;
                    x1 += slope1;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                return;
            }
            float rowStartY = (int) (y0 + 0.5F);
            float rowEndY = (int) (y2 + 0.5F);
            float countB = (int) (y1 + 0.5F) - rowEndY;
            float countA = rowEndY - rowStartY;
            float offset = rowOffsets[(int) rowStartY];
            while ((countA -= 1.0F) >= 0.0F) {
                drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x1, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                xCur += slope2;
                x1 += slope1;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x1, (int) x0, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                x0 += slope3;
                x1 += slope1;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            return;
        }
        // Top vertex is (x2,y1), strictly above both others, since the earlier branches took every
        // case where it was not.
        if (y1 >= clipLimit) {
            return;
        }
        if (y2 > clipLimit) {
            y2 = clipLimit;
        }
        if (y0 > clipLimit) {
            y0 = clipLimit;
        }
        // Start values are anchored at (x2,y1), the top of this branch.
        float z = z2 - dzdx * x2 + dzdx;
        float r = (c2 & 0xff0000) - drdx * x2 + drdx;
        float g = (c2 & 0xff00) - dgdx * x2 + dgdx;
        float bl = (c2 & 0xff) - dbdx * x2 + dbdx;
        // (x1,y0) is the middle vertex when y2 < y0. Otherwise (x0,y2) is the middle vertex.
        if (y2 < y0) {
            float xCur = x2;
            if (y1 < 0.0F) {
                xCur -= slope1 * y1;
                x2 -= slope3 * y1;
                z -= dzdy * y1;
                r -= drdy * y1;
                g -= dgdy * y1;
                bl -= dbdy * y1;
                y1 = 0.0F;
            }
            if (y2 < 0.0F) {
                x0 -= slope2 * y2;
                y2 = 0.0F;
            }
            // The top is strictly above both other vertices, so no flat-top tie check is needed.
            if (slope1 < slope3) {
                float rowStartY = (int) (y1 + 0.5F);
                float rowEndY = (int) (y2 + 0.5F);
                float countB = (int) (y0 + 0.5F) - rowEndY;
                float countA = rowEndY - rowStartY;
                float offset = rowOffsets[(int) rowStartY];
                while ((countA -= 1.0F) >= 0.0F) {
                    drawGouraudScanline(pixels, (int) offset, 0, 0, (int) xCur, (int) x2, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope1;
                    x2 += slope3;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    drawGouraudScanline(pixels, (int) offset, 0, 0, (int) xCur, (int) x0, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope1;
                    x0 += slope2;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                return;
            }
            float rowStartY = (int) (y1 + 0.5F);
            float rowEndY = (int) (y2 + 0.5F);
            float countB = (int) (y0 + 0.5F) - rowEndY;
            float countA = rowEndY - rowStartY;
            float offset = rowOffsets[(int) rowStartY];
            while ((countA -= 1.0F) >= 0.0F) {
                drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x2, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                xCur += slope1;
                x2 += slope3;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x0, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                xCur += slope1;
                x0 += slope2;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            return;
        }
        float xCur = x2;
        if (y1 < 0.0F) {
            xCur -= slope1 * y1;
            x2 -= slope3 * y1;
            z -= dzdy * y1;
            r -= drdy * y1;
            g -= dgdy * y1;
            bl -= dbdy * y1;
            y1 = 0.0F;
        }
        // (x1,y0) is the middle vertex here, and its lower edge is advanced with slope2.
        if (y0 < 0.0F) {
            x1 -= slope2 * y0;
            y0 = 0.0F;
        }
        if (slope1 < slope3) {
            float rowStartY = (int) (y1 + 0.5F);
            float rowEndY = (int) (y0 + 0.5F);
            float countB = (int) (y2 + 0.5F) - rowEndY;
            float countA = rowEndY - rowStartY;
            float offset = rowOffsets[(int) rowStartY];
            while ((countA -= 1.0F) >= 0.0F) {
                drawGouraudScanline(pixels, (int) offset, 0, 0, (int) xCur, (int) x2, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                xCur += slope1;
                x2 += slope3;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x1, (int) x2, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                x1 += slope2;
                x2 += slope3;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            return;
        }
        float rowStartY = (int) (y1 + 0.5F);
        float rowEndY = (int) (y0 + 0.5F);
        float countB = (int) (y2 + 0.5F) - rowEndY;
        float countA = rowEndY - rowStartY;
        float offset = rowOffsets[(int) rowStartY];
        while ((countA -= 1.0F) >= 0.0F) {
            drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x2, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
            xCur += slope1;
            x2 += slope3;
            z += dzdy;
            r += drdy;
            g += dgdy;
            bl += dbdy;
            offset += rowStride;
        }
        while ((countB -= 1.0F) >= 0.0F) {
            drawGouraudScanline(pixels, (int) offset, 0, 0, (int) x2, (int) x1, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
            x1 += slope2;
            x2 += slope3;
            z += dzdy;
            r += drdy;
            g += dgdy;
            bl += dbdy;
            offset += rowStride;
        }
    }
}
