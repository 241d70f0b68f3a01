package unnamed;

/**
 * Scanline filler for flat-coloured triangles. The x coordinates select rows through rowOffsets,
 * and the y coordinates are positions along a row. Each row's span goes to fillSpanNoDepth
 * together with a z value and its per-position step.
 */
final class TriangleRasterizer {

    private Object source;
    private int[] pixels;
    int[] rowOffsets;
    private boolean wireframe;
    private int rowStride;
    private int[] texels;
    int clipLimit;
    float bias;

    // Fills a flat-coloured triangle with an interpolated z, or draws its three edges in wireframe mode.
    final void drawTriangle6(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
        // Wireframe mode returns before any clipping or degenerate-triangle test. It needs a
        // non-null source: with a null source the cast gives null, and the drawLine call throws
        // NullPointerException.
        if (wireframe) {
            ((LineRasterizer) (source == null ? null : ((CacheFactory) source).rasterizer)).drawLine((int) y0, (int) x1, color, -110, (int) x0, (int) y1);
            ((LineRasterizer) (source == null ? null : ((CacheFactory) source).rasterizer)).drawLine((int) y1, (int) x2, color, 126, (int) x1, (int) y2);
            ((LineRasterizer) (source == null ? null : ((CacheFactory) source).rasterizer)).drawLine((int) y2, (int) x0, color, -110, (int) x2, (int) y0);
            return;
        }
        float dy1 = y1 - y0;
        float dx1 = x1 - x0;
        float dy2 = y2 - y0;
        float dx2 = x2 - x0;
        float dz1 = z1 - z0;
        float dz2 = z2 - z0;

        // Each slope is the change in y per row along one edge. An edge whose ends share a row
        // keeps slope 0, which avoids a division by zero; such an edge covers no rows anyway.
        float slope01 = 0.0F;
        if (x1 != x0) {
            slope01 = (y1 - y0) / (x1 - x0);
        }
        float slope12 = 0.0F;
        if (x2 != x1) {
            slope12 = (y2 - y1) / (x2 - x1);
        }
        float slope20 = 0.0F;
        if (x2 != x0) {
            slope20 = (y0 - y2) / (x0 - x2);
        }
        // det is twice the signed area in (x, y). Zero means the vertices are collinear, so
        // nothing is drawn. This check also guards the two divisions below.
        float det = dy1 * dx2 - dy2 * dx1;
        if (det == 0.0F) {
            return;
        }
        // These values solve the plane through the three z values. dzdx is the z step per unit of
        // y along a row, and dzdy is the z step per row. Example: (x,y,z) = (0,0,0), (0,10,10),
        // (10,0,0) gives det 100, dzdx 1 and dzdy 0.
        float dzdx = (dz1 * dx2 - dz2 * dx1) / det;
        float dzdy = (dz2 * dy1 - dz1 * dy2) / det;
        // There are three outer cases, chosen by which vertex has the smallest x. That vertex is
        // the first row drawn, and its two edges start there.
        if (x0 <= x1 && x0 <= x2) {
            // clipLimit is an exclusive row bound. A triangle starting at or past it draws
            // nothing. Other vertices are clamped to it so that the row counts end there.
            if (x0 >= clipLimit) {
                return;
            }
            if (x1 > clipLimit) {
                x1 = clipLimit;
            }
            if (x2 > clipLimit) {
                x2 = clipLimit;
            }
            // Subtracting dzdx * y0 moves the start z back to y = 0 on the first row.
            float z = z0 - dzdx * y0 + dzdx;
            if (x1 < x2) {
                float xa = y0;
                // Clipping above row 0: both edge positions and z advance by -x0 rows so drawing
                // starts at row 0. Example: x0 = -3 with slope20 = 2 moves xa by 6.
                if (x0 < 0.0F) {
                    xa -= slope20 * x0;
                    y0 -= slope01 * x0;
                    z -= dzdy * x0;
                    x0 = 0.0F;
                }
                // If the middle vertex is also above row 0, the edge leaving it is advanced to row
                // 0 instead.
                if (x1 < 0.0F) {
                    y1 -= slope12 * x1;
                    x1 = 0.0F;
                }
                // This test picks which edge lies at smaller y, so the spans get their bounds in
                // left/right order. When the top two vertices share a row, the top edge is flat.
                // The edges leaving each of those vertices are compared instead.
                if (x0 != x1 && slope20 < slope01 || x0 == x1 && slope20 > slope12) {
                    // Rows are rounded to the nearest integer by adding 0.5 and truncating. This
                    // is valid because x is at least 0 after clipping. Example: x0 = 2.3, x1 =
                    // 5.6, x2 = 9.4 gives start row 2, countA = 4 rows to the middle vertex and
                    // countB = 3 rows after it.
                    float row = (int) (x0 + 0.5F);
                    float rowStart = (int) (x1 + 0.5F);
                    float countB = (int) (x2 + 0.5F) - rowStart;
                    float countA = rowStart - row;
                    // rowOffsets needs an entry for every row drawn. After that first row, the
                    // offset is advanced by rowStride, not looked up again.
                    float offset = rowOffsets[(int) row];
                    // Decrement-then-test runs the loop exactly count times. A count of zero or
                    // less draws no rows.
                    while ((countA -= 1.0F) >= 0.0F) {
                        fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y0, z, dzdx);
                        xa += slope20;
                        y0 += slope01;
                        z += dzdy;
                        offset += (float) rowStride;
                    }
                    // The second segment continues the long edge (xa) from where the first
                    // stopped. It replaces the finished short edge with the edge leaving the
                    // middle vertex.
                    while ((countB -= 1.0F) >= 0.0F) {
                        fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y1, z, dzdx);
                        xa += slope20;
                        y1 += slope12;
                        z += dzdy;
                        offset += (float) rowStride;
                    }
                    return;
                }
                // Mirror of the branch above: the long edge is on the other side, so the span
                // bounds are passed in reverse order.
                float row = (int) (x0 + 0.5F);
                float rowStart = (int) (x1 + 0.5F);
                float countB = (int) (x2 + 0.5F) - rowStart;
                float countA = rowStart - row;
                float offset = rowOffsets[(int) row];
                while ((countA -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y0, (int) xa, z, dzdx);
                    xa += slope20;
                    y0 += slope01;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y1, (int) xa, z, dzdx);
                    xa += slope20;
                    y1 += slope12;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                return;
            }
            // Here vertex 2 is reached before vertex 1. The second segment follows edge 1-2
            // starting from vertex 2.
            float xa = y0;
            if (x0 < 0.0F) {
                xa -= slope20 * x0;
                y0 -= slope01 * x0;
                z -= dzdy * x0;
                x0 = 0.0F;
            }
            // Vertex 2 above row 0 is moved down its edge toward vertex 1 to row 0.
            if (x2 < 0.0F) {
                y2 -= slope12 * x2;
                x2 = 0.0F;
            }
            if (x0 != x2 && slope20 < slope01 || x0 == x2 && slope12 > slope01) {
                float row = (int) (x0 + 0.5F);
                float rowStart = (int) (x2 + 0.5F);
                float countB = (int) (x1 + 0.5F) - rowStart;
                float countA = rowStart - row;
                float offset = rowOffsets[(int) row];
                while ((countA -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y0, z, dzdx);
                    xa += slope20;
                    y0 += slope01;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y2, (int) y0, z, dzdx);
                    y2 += slope12;
                    y0 += slope01;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                return;
            }
            float row = (int) (x0 + 0.5F);
            float rowStart = (int) (x2 + 0.5F);
            float countB = (int) (x1 + 0.5F) - rowStart;
            float countA = rowStart - row;
            float offset = rowOffsets[(int) row];
            while ((countA -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y0, (int) xa, z, dzdx);
                xa += slope20;
                y0 += slope01;
                z += dzdy;
                offset += (float) rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y0, (int) y2, z, dzdx);
                y2 += slope12;
                y0 += slope01;
                z += dzdy;
                offset += (float) rowStride;
            }
            return;
        }
        // Vertex 1 is the top row in this case. The steps below repeat the first case with the
        // vertex roles rotated.
        if (x1 <= x2) {
            if (x1 >= clipLimit) {
                return;
            }
            if (x2 > clipLimit) {
                x2 = clipLimit;
            }
            if (x0 > clipLimit) {
                x0 = clipLimit;
            }
            float z = z1 - dzdx * y1 + dzdx;
            if (x2 < x0) {
                float xa = y1;
                // Same row-0 clip as in the first case, applied from vertex 1.
                if (x1 < 0.0F) {
                    xa -= slope01 * x1;
                    y1 -= slope12 * x1;
                    z -= dzdy * x1;
                    x1 = 0.0F;
                }
                if (x2 < 0.0F) {
                    y2 -= slope20 * x2;
                    x2 = 0.0F;
                }
                if (x1 != x2 && slope01 < slope12 || x1 == x2 && slope01 > slope20) {
                    float row = (int) (x1 + 0.5F);
                    float rowStart = (int) (x2 + 0.5F);
                    float countB = (int) (x0 + 0.5F) - rowStart;
                    float countA = rowStart - row;
                    float offset = rowOffsets[(int) row];
                    while ((countA -= 1.0F) >= 0.0F) {
                        fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y1, z, dzdx);
                        xa += slope01;
                        y1 += slope12;
                        z += dzdy;
                        offset += (float) rowStride;
                    }
                    while ((countB -= 1.0F) >= 0.0F) {
                        fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y2, z, dzdx);
                        xa += slope01;
                        y2 += slope20;
                        z += dzdy;
                        offset += (float) rowStride;
                    }
                    return;
                }
                float row = (int) (x1 + 0.5F);
                float rowStart = (int) (x2 + 0.5F);
                float countB = (int) (x0 + 0.5F) - rowStart;
                float countA = rowStart - row;
                float offset = rowOffsets[(int) row];
                while ((countA -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y1, (int) xa, z, dzdx);
                    xa += slope01;
                    y1 += slope12;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y2, (int) xa, z, dzdx);
                    xa += slope01;
                    y2 += slope20;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                return;
            }
            float xa = y1;
            if (x1 < 0.0F) {
                xa -= slope01 * x1;
                y1 -= slope12 * x1;
                z -= dzdy * x1;
                x1 = 0.0F;
            }
            if (x0 < 0.0F) {
                y0 -= slope20 * x0;
                x0 = 0.0F;
            }
            if (slope01 < slope12) {
                float row = (int) (x1 + 0.5F);
                float rowStart = (int) (x0 + 0.5F);
                float countB = (int) (x2 + 0.5F) - rowStart;
                float countA = rowStart - row;
                float offset = rowOffsets[(int) row];
                while ((countA -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y1, z, dzdx);
                    xa += slope01;
                    y1 += slope12;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y0, (int) y1, z, dzdx);
                    y0 += slope20;
                    y1 += slope12;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                return;
            }
            float row = (int) (x1 + 0.5F);
            float rowStart = (int) (x0 + 0.5F);
            float countB = (int) (x2 + 0.5F) - rowStart;
            float countA = rowStart - row;
            float offset = rowOffsets[(int) row];
            while ((countA -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y1, (int) xa, z, dzdx);
                xa += slope01;
                y1 += slope12;
                z += dzdy;
                offset += (float) rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y1, (int) y0, z, dzdx);
                y0 += slope20;
                y1 += slope12;
                z += dzdy;
                offset += (float) rowStride;
            }
            return;
        }
        // Vertex 2 is the top row in this case, with the same structure rotated again.
        if (x2 >= clipLimit) {
            return;
        }
        if (x0 > clipLimit) {
            x0 = clipLimit;
        }
        if (x1 > clipLimit) {
            x1 = clipLimit;
        }
        float z = z2 - dzdx * y2 + dzdx;
        if (x0 < x1) {
            float xa = y2;
            // Same row-0 clip, applied from vertex 2.
            if (x2 < 0.0F) {
                xa -= slope12 * x2;
                y2 -= slope20 * x2;
                z -= dzdy * x2;
                x2 = 0.0F;
            }
            if (x0 < 0.0F) {
                y0 -= slope01 * x0;
                x0 = 0.0F;
            }
            if (slope12 < slope20) {
                float row = (int) (x2 + 0.5F);
                float rowStart = (int) (x0 + 0.5F);
                float countB = (int) (x1 + 0.5F) - rowStart;
                float countA = rowStart - row;
                float offset = rowOffsets[(int) row];
                while ((countA -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y2, z, dzdx);
                    xa += slope12;
                    y2 += slope20;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y0, z, dzdx);
                    xa += slope12;
                    y0 += slope01;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                return;
            }
            float row = (int) (x2 + 0.5F);
            float rowStart = (int) (x0 + 0.5F);
            float countB = (int) (x1 + 0.5F) - rowStart;
            float countA = rowStart - row;
            float offset = rowOffsets[(int) row];
            while ((countA -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y2, (int) xa, z, dzdx);
                xa += slope12;
                y2 += slope20;
                z += dzdy;
                offset += (float) rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y0, (int) xa, z, dzdx);
                xa += slope12;
                y0 += slope01;
                z += dzdy;
                offset += (float) rowStride;
            }
            return;
        }
        float xa = y2;
        if (x2 < 0.0F) {
            xa -= slope12 * x2;
            y2 -= slope20 * x2;
            z -= dzdy * x2;
            x2 = 0.0F;
        }
        if (x1 < 0.0F) {
            y1 -= slope01 * x1;
            x1 = 0.0F;
        }
        if (slope12 < slope20) {
            float row = (int) (x2 + 0.5F);
            float rowStart = (int) (x1 + 0.5F);
            float countB = (int) (x0 + 0.5F) - rowStart;
            float countA = rowStart - row;
            float offset = rowOffsets[(int) row];
            while ((countA -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y2, z, dzdx);
                xa += slope12;
                y2 += slope20;
                z += dzdy;
                offset += (float) rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y1, (int) y2, z, dzdx);
                y1 += slope01;
                y2 += slope20;
                z += dzdy;
                offset += (float) rowStride;
            }
            return;
        }
        float row = (int) (x2 + 0.5F);
        float rowStart = (int) (x1 + 0.5F);
        float countB = (int) (x0 + 0.5F) - rowStart;
        float countA = rowStart - row;
        float offset = rowOffsets[(int) row];
        while ((countA -= 1.0F) >= 0.0F) {
            fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y2, (int) xa, z, dzdx);
            xa += slope12;
            y2 += slope20;
            z += dzdy;
            offset += (float) rowStride;
        }
        while ((countB -= 1.0F) >= 0.0F) {
            fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y2, (int) y1, z, dzdx);
            y1 += slope01;
            y2 += slope20;
            z += dzdy;
            offset += (float) rowStride;
        }
    }

}
