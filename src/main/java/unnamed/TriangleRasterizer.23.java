package unnamed;

// Draws a single-colored triangle whose vertices carry depth, walking its edges row by row and
// writing each span, plus an overload that forwards to another triangle drawing method.
final class TriangleRasterizer {
    /** distance between the starts of two rows in the pixel buffer */
    private int pixels_x;
    /** start offset of each row in the pixel buffer */
    int[] rowOffsets;
    private int[] texels;
    /** holds the line drawer used for wireframes */
    private Object source;
    private int cacheIndex;
    /** used for clipping */
    int clipLimit;
    /** to draw wireframes */
    private boolean wireframe;
    /** pixel buffer the spans are written into */
    private int[] pixels;

    /**
     * Fills the triangle in one color, row by row from the topmost vertex down. Vertices may come
     * in any order. Each span gets a start depth z and the per-column step dzdx. Rows above 0 are
     * skipped, rows at or past clipLimit are cut off, and a degenerate triangle draws nothing.
     */
    final void drawTriangle2(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2,
            int color) {
        // The calls take the two vertices of edges 0-1, 1-2 and 2-0 in turn. The return below
        // keeps the filled body from also being drawn.
        if (wireframe) { // draw the wireframe by drawing 3 lines only
            ((LineRasterizer) (source == null ? null : ((Flags) source).lineRasterizer)).drawLine((int) x0, (int) y1, color, 126, (int) y0, (int) x1);
            ((LineRasterizer) (source == null ? null : ((Flags) source).lineRasterizer)).drawLine((int) x1, (int) y2, color, -31, (int) y1, (int) x2);
            ((LineRasterizer) (source == null ? null : ((Flags) source).lineRasterizer)).drawLine((int) x2, (int) y0, color, 125, (int) y2, (int) x0);
            return;
        }
        float dx1 = x1 - x0;
        float dy1 = y1 - y0;
        float dx2 = x2 - x0;
        float dy2 = y2 - y0;
        float dz1 = z1 - z0;
        float dz2 = z2 - z0;
        // A horizontal edge keeps slope 0 instead of dividing by zero. It covers no rows, so that
        // 0 is never stepped along.
        float slope01 = 0.0F;
        if (y1 != y0) {
            slope01 = (x1 - x0) / (y1 - y0);
        }
        float slope12 = 0.0F;
        if (y2 != y1) {
            slope12 = (x2 - x1) / (y2 - y1);
        }
        // This is the same value as (x2 - x0) / (y2 - y0), so it serves for walking from vertex 0
        // down to 2 as well as from 2 down to 0.
        float slope20 = 0.0F;
        if (y2 != y0) {
            slope20 = (x0 - x2) / (y0 - y2);
        }
        // det is twice the signed area. Zero means collinear or coinciding vertices: there is
        // nothing to fill, and the gradients below would divide by zero.
        float det = dx1 * dy2 - dx2 * dy1;
        if (det == 0.0F) {
            return;
        }
        // Depth gradients of the plane through the three vertices, by Cramer's rule. Vertices
        // (0,0) z 0, (10,0) z 10 and (0,10) z 5 give det 100, dzdx (100 - 0) / 100 = 1 and dzdy
        // (50 - 0) / 100 = 0.5.
        float dzdx = (dz1 * dy2 - dz2 * dy1) / det;
        float dzdy = (dz2 * dx1 - dz1 * dx2) / det;
        // Ties go to the lower-numbered vertex, so exactly one of the three branches runs. All
        // three have the same shape with the vertex roles rotated.
        if (y0 <= y1 && y0 <= y2) { // vertex 0 is the topmost
            // The whole triangle lies at or below clipLimit, so nothing is visible. Otherwise the
            // lower vertices are clamped so the row loops stop at clipLimit.
            if (y0 >= clipLimit) {
                return;
            }
            if (y1 > clipLimit) {
                y1 = clipLimit;
            }
            if (y2 > clipLimit) {
                y2 = clipLimit;
            }
            // Depth at column 1 of the top vertex's row: the plane value at x0, moved back by x0
            // columns and then forward one. With z0 3, x0 10 and dzdx 1 this gives 3 - 10 + 1 =
            // -6. z only ever steps by dzdy, so on every row it stays the plane's depth at that
            // same column, not at the span's start, and dzdx is passed along with it.
            float z = z0 - (dzdx * x0) + dzdx;
            // The middle vertex is the lower-y one of the other two, here vertex 1. The long edge
            // 0-2 spans the whole height, while the other side bends at vertex 1.
            if (y1 < y2) {
                // xe walks the long edge 0-2. x0 walks edge 0-1, then x1 takes over along edge
                // 1-2.
                float xe = x0;
                float ys = y0;
                float ye = y1;
                // The top lies above row 0, so both edge x positions and z are advanced by -ys
                // rows and walking starts on row 0. With ys -4 and slope01 0.5, x0 moves right by
                // 2.
                if (ys < 0) {
                    xe -= slope20 * ys;
                    x0 -= slope01 * ys;
                    z -= dzdy * ys;
                    ys = 0;
                }
                // The middle vertex is above row 0 too, so x1 is moved down its edge 1-2 to row 0.
                // The lower half then starts in the right place, with ys and ye both 0.
                if (ye < 0) {
                    x1 -= slope12 * ye;
                    ye = 0;
                }
                // Decides which edge is the left end of each span. When both halves have rows, the
                // long edge is on the left if its slope is smaller than the first short edge's.
                // With no upper half (a flat top, or both ends clamped to row 0), both edges start
                // on one row and meet below, so the one with the larger slope is on the left.
                if ((ys != ye && slope20 < slope01) || (ys == ye && slope20 > slope12)) {
                    // Rows are rounded to nearest, which adding 0.5 before truncating does only
                    // because ys and ye are not negative here. ys 2.3 and ye 5.7 give rows 2 and
                    // 6, so the upper half fills rows 2 to 5 (i1 = 4).
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y2 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    // Offset of the first row. yss is at least 0 after the clamping above, and
                    // rowOffsets must reach every row that is drawn.
                    float p = rowOffsets[(int) yss];
                    // The pre-decrement runs the loop i1 times. A count of zero or less, for
                    // example when the end vertex lies above row 0, draws nothing.
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x0, z, dzdx);
                        xe += slope20;
                        x0 += slope01;
                        z += dzdy;
                        p += pixels_x;
                    }
                    // The lower half carries on from where the upper half left xe, z and p,
                    // swapping only the short side to edge 1-2.
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x1, z, dzdx);
                        xe += slope20;
                        x1 += slope12;
                        z += dzdy;
                        p += pixels_x;
                    }
                } else {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y2 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x0, (int) xe, z, dzdx);
                        xe += slope20;
                        x0 += slope01;
                        z += dzdy;
                        p += pixels_x;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x1, (int) xe, z, dzdx);
                        xe += slope20;
                        x1 += slope12;
                        z += dzdy;
                        p += pixels_x;
                    }
                }
            } else {
                // Here vertex 2 is the middle one, so edge 0-1 (x0) is the long side and x2
                // replaces xe after the bend.
                float xe = x0;
                float ys = y0;
                float ye = y2;
                if (ys < 0) {
                    xe -= slope20 * ys;
                    x0 -= slope01 * ys;
                    z -= dzdy * ys;
                    ys = 0;
                }
                if (ye < 0) {
                    x2 -= slope12 * ye;
                    ye = 0;
                }
                // Same rule as above. In the flat-top case edge 2-1 is compared against the long
                // edge 0-1.
                if ((ys != ye && slope20 < slope01) || (ys == ye && slope12 > slope01)) {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y1 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x0, z, dzdx);
                        xe += slope20;
                        x0 += slope01;
                        z += dzdy;
                        p += pixels_x;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x2, (int) x0, z, dzdx);
                        x2 += slope12;
                        x0 += slope01;
                        z += dzdy;
                        p += pixels_x;
                    }
                } else {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y1 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x0, (int) xe, z, dzdx);
                        xe += slope20;
                        x0 += slope01;
                        z += dzdy;
                        p += pixels_x;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x0, (int) x2, z, dzdx);
                        x2 += slope12;
                        x0 += slope01;
                        z += dzdy;
                        p += pixels_x;
                    }
                }
            }
        } else if (y1 <= y2) { // vertex 1 is the topmost
            // Vertex 1 is the topmost: the same steps as the vertex 0 branch, with vertex 0 or 2
            // as the middle one.
            if (y1 >= clipLimit) {
                return;
            }
            if (y2 > clipLimit) {
                y2 = clipLimit;
            }
            if (y0 > clipLimit) {
                y0 = clipLimit;
            }
            float z = z1 - dzdx * x1 + dzdx;
            if (y2 < y0) {
                float xe = x1;
                float ys = y1;
                float ye = y2;
                if (ys < 0) {
                    xe -= slope01 * ys;
                    x1 -= slope12 * ys;
                    z -= dzdy * ys;
                    ys = 0;
                }
                if (ye < 0) {
                    x2 -= slope20 * ye;
                    ye = 0;
                }
                if ((ys != ye && slope01 < slope12) || (ys == ye && slope01 > slope20)) {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y0 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x1, z, dzdx);
                        xe += slope01;
                        x1 += slope12;
                        z += dzdy;
                        p += pixels_x;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x2, z, dzdx);
                        xe += slope01;
                        x2 += slope20;
                        z += dzdy;
                        p += pixels_x;
                    }
                } else {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y0 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x1, (int) xe, z, dzdx);
                        xe += slope01;
                        x1 += slope12;
                        z += dzdy;
                        p += pixels_x;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x2, (int) xe, z, dzdx);
                        xe += slope01;
                        x2 += slope20;
                        z += dzdy;
                        p += pixels_x;
                    }
                }
            } else {
                float xe = x1;
                float ys = y1;
                float ye = y0;
                if (ys < 0) {
                    xe -= slope01 * ys;
                    x1 -= slope12 * ys;
                    z -= dzdy * ys;
                    ys = 0;
                }
                if (ye < 0) {
                    x0 -= slope20 * ye;
                    ye = 0;
                }
                if (slope01 < slope12) {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y2 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x1, z, dzdx);
                        xe += slope01;
                        x1 += slope12;
                        z += dzdy;
                        p += pixels_x;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x0, (int) x1, z, dzdx);
                        x0 += slope20;
                        x1 += slope12;
                        z += dzdy;
                        p += pixels_x;
                    }
                } else {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y2 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x1, (int) xe, z, dzdx);
                        xe += slope01;
                        x1 += slope12;
                        z += dzdy;
                        p += pixels_x;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x1, (int) x0, z, dzdx);
                        x0 += slope20;
                        x1 += slope12;
                        z += dzdy;
                        p += pixels_x;
                    }
                }
            }
        } else { // vertex 2 is the topmost
            if (y2 >= clipLimit) {
                return;
            }
            if (y0 > clipLimit) {
                y0 = clipLimit;
            }
            if (y1 > clipLimit) {
                y1 = clipLimit;
            }
            float z = z2 - dzdx * x2 + dzdx;
            if (y0 < y1) {
                float xe = x2;
                float ys = y2;
                float ye = y0;
                if (ys < 0) {
                    xe -= slope12 * ys;
                    x2 -= slope20 * ys;
                    z -= dzdy * ys;
                    ys = 0;
                }
                if (ye < 0) {
                    x0 -= slope01 * ye;
                    ye = 0;
                }
                if (slope12 < slope20) {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y1 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x2, z, dzdx);
                        xe += slope12;
                        x2 += slope20;
                        z += dzdy;
                        p += pixels_x;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x0, z, dzdx);
                        xe += slope12;
                        x0 += slope01;
                        z += dzdy;
                        p += pixels_x;
                    }
                } else {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y1 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x2, (int) xe, z, dzdx);
                        xe += slope12;
                        x2 += slope20;
                        z += dzdy;
                        p += pixels_x;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x0, (int) xe, z, dzdx);
                        xe += slope12;
                        x0 += slope01;
                        z += dzdy;
                        p += pixels_x;
                    }
                }
            } else {
                float xe = x2;
                float ys = y2;
                float ye = y1;
                if (ys < 0) {
                    xe -= slope12 * ys;
                    x2 -= slope20 * ys;
                    z -= dzdy * ys;
                    ys = 0;
                }
                if (ye < 0) {
                    x1 -= slope01 * ye;
                    ye = 0;
                }
                if (slope12 < slope20) {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y0 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x2, z, dzdx);
                        xe += slope12;
                        x2 += slope20;
                        z += dzdy;
                        p += pixels_x;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x1, (int) x2, z, dzdx);
                        x1 += slope01;
                        x2 += slope20;
                        z += dzdy;
                        p += pixels_x;
                    }
                } else {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y0 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x2, (int) xe, z, dzdx);
                        xe += slope12;
                        x2 += slope20;
                        z += dzdy;
                        p += pixels_x;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x2, (int) x1, z, dzdx);
                        x1 += slope01;
                        x2 += slope20;
                        z += dzdy;
                        p += pixels_x;
                    }
                }
            }
        }
    }

    final void drawGouraudTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1,
            float z2, int color2, int color1, int color0) {
        this.drawTriangle7(y0, y1, y2, x0, x1, x2, z0, z1, z2, 0);
    }
}
