package unnamed;

/**
 * Rasterizes flat-coloured triangles into pixels scanline by scanline. Rows are addressed through
 * rowOffsets and rowStride. Rows from clipLimit down are never filled, and parts above row 0 are
 * skipped by advancing the edges.
 */
final class TriangleRasterizer {

    private int rowStride;                           // offset added to move one scanline down
    int[] rowOffsets;                                // start offset of each scanline
    private int[] texels;
    private Object source;                           // holder of the line rasterizer used for outlines
    int clipLimit;                                   // scanlines at or past this bound are not drawn
    private boolean wireframe;                       // draw triangle outlines instead of filling
    private int[] pixels;                            // target buffer handed to the span filler

    /**
     * Draws a single flat-coloured triangle, interpolating depth across it.
     *
     * In wireframe mode only the three edges are drawn. Otherwise the vertices are
     * ordered by y, the triangle is split at the middle vertex into an upper and a
     * lower part, and each scanline span between the walked edges is filled.
     */
    final void drawDepthTriangle(float y0, float y1, float y2, float x0, float x1,
                                 float x2, float z0, float z1, float z2, int color) {
        // Outline mode draws edges 0-1, 1-2 and 2-0 through the line rasterizer and returns. No
        // depth is interpolated and clipLimit is not applied here.
        if (this.wireframe) {
            ((LineRasterizer) (this.source == null ? null : ((Flags)
                this.source).lineRasterizer))
                .drawLine((int) x0, (int) y1, color, 126, (int) y0, (int) x1);
            ((LineRasterizer) (this.source == null ? null : ((Flags)
                this.source).lineRasterizer))
                .drawLine((int) x1, (int) y2, color, -69, (int) y1, (int) x2);
            ((LineRasterizer) (this.source == null ? null : ((Flags)
                this.source).lineRasterizer))
                .drawLine((int) x2, (int) y0, color, -73, (int) y2, (int) x0);
            return;
        } else {
            // --- Precompute deltas ---

            float deltaXA = x1 - x0;
            // These deltas are relative to vertex 0 and feed only the depth-plane solve.
            float deltaYA = y1 - y0;
            float deltaXB = x2 - x0;
            float deltaYB = y2 - y0;
            float deltaZA = z1 - z0;
            float deltaZB = z2 - z0;

            // --- Edge slopes (x change per scanline) ---

            float recipA = 0.0F;
            // Each slope is the x change per row along one edge: recipA for edge 0-1, recipB for
            // 1-2 and recipC for 2-0. A horizontal edge keeps 0 instead of dividing by zero. It
            // covers no rows, so that value is only read by the side tests.
            if (y1 != y0) {
                recipA = (x1 - x0) / (y1 - y0);
            }

            float recipB = 0.0F;
            if (y2 != y1) {
                recipB = (x2 - x1) / (y2 - y1);
            }

            float recipC = 0.0F;
            if (y2 != y0) {
                // Writing recipC from vertex 2 back to vertex 0 gives the same value as going the
                // other way. Every branch walks it downward.
                recipC = (x0 - x2) / (y0 - y2);
            }

            // --- Depth gradients (dZ/dX, dZ/dY) ---

            float determinant = deltaXA * deltaYB - deltaXB * deltaYA;
            // The determinant is twice the signed area. Zero means the vertices are collinear and
            // the depth solve would divide by zero, so nothing is filled. Wireframe mode returns
            // before this test, so a degenerate triangle still gets its outline.
            if (determinant == 0.0F)
                return;
            // Cramer's rule on the plane through the three vertices. For (0,0) at depth 0, (10,0)
            // at depth 10 and (0,10) at depth 0 the determinant is 100, depthGradientX is 1 and
            // depthGradientY is 0.
            float depthGradientX = (deltaZA * deltaYB - deltaZB * deltaYA) / determinant;
            float depthGradientY = (deltaZB * deltaXA - deltaZA * deltaXB) / determinant;

            // Ties pick the lower-numbered vertex as top: y0 wins over y1 and y2, then y1 wins
            // over y2.
            if (y0 <= y1 && y0 <= y2) {
                // y0 is minimum

                if (y0 >= this.clipLimit)
                    return;
                // Clamping the lower vertices to clipLimit makes the rounded row counts stop at
                // row clipLimit - 1. A top vertex at or past the limit has already ended the call.
                if (y1 > this.clipLimit)
                    y1 = this.clipLimit;
                if (y2 > this.clipLimit)
                    y2 = this.clipLimit;

                // Start depth is the plane's value at column 1 on the top vertex's row, z0 +
                // depthGradientX * (1 - x0). With z0 = 5, x0 = 3 and depthGradientX = 2 it is 1.
                // Each row down adds depthGradientY, and the span filler is given depthGradientX
                // for the step along the row.
                float depthAccum = z0 - depthGradientX * x0 + depthGradientX;

                if (y1 < y2) {
                    // y order: y0 <= y1 < y2

                    float maxWalkX = x0;
                    // The top vertex lies above row 0. Each walker that starts there moves down
                    // -y0 rows along its edge, and depth moves with it, so drawing begins at row
                    // 0. With y0 = -4 and recipC = 0.5, maxWalkX gains 2.
                    if (y0 < 0.0F) {
                        maxWalkX -= recipC * y0;
                        x0 -= recipA * y0;
                        depthAccum -= depthGradientY * y0;
                        y0 = 0.0F;
                    }

                    // The middle vertex lies above row 0, so the lower short edge is moved down to
                    // row 0 instead. The upper part then spans no rows, because scanTop and
                    // scanMid both round to 0. A bottom vertex above row 0 is not raised, so the
                    // lower count goes negative and nothing is drawn.
                    if (y1 < 0.0F) {
                        x1 -= recipB * y1;
                        y1 = 0.0F;
                    }

                    // Walkers here: maxWalkX follows the long edge 0-2, x0 the upper edge 0-1 and
                    // x1 the lower edge 1-2. With a flat top the upper edge has slope 0, so the
                    // lower edge decides. Both edges meet at vertex 2, and the one with the larger
                    // slope must start further left.
                    if (y0 != y1 && recipC < recipA || y0 == y1 && recipC > recipB) {
                        // ---- Long edge on the left ----

                        float scanTop = (int) (y0 + 0.5F);
                        // A row number is a vertex y rounded to nearest by adding 0.5 and
                        // truncating. Clipping keeps these values at or above 0. For y0 = 2.4, y1
                        // = 5.6 and y2 = 9.5 the upper part fills rows 2 to 5 and the lower part
                        // fills rows 6 to 9, four rows each.
                        float scanMid = (int) (y1 + 0.5F);
                        float scanBottom = (int) (y2 + 0.5F) - scanMid;
                        // The pre-decremented loops run exactly this many times, and not at all
                        // for a count of 0 or less.
                        float halfHeightTop = scanMid - scanTop;
                        // rowOffsets must hold an entry for scanTop. That row can equal clipLimit
                        // when the top vertex lies within half a row of it. The offset is carried
                        // as a float, so it stays exact only below 2^24.
                        float byteOff = (float) this.rowOffsets[(int) scanTop];

                        // -- Upper half (scanTop..scanMid) --
                        while (--halfHeightTop >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) maxWalkX, (int) x0, depthAccum, depthGradientX);
                            maxWalkX += recipC;
                            x0 += recipA;
                            depthAccum += depthGradientY;
                            // Only the first row's offset is looked up, so each following row is
                            // assumed to start rowStride after the previous one.
                            byteOff += rowStride;
                        }

                        // -- Lower half (scanMid..scanBottom) --
                        while (--scanBottom >= 0.0F) {
                            // The long-edge walker carries on from where the upper part left it.
                            // x1, which already sits on the middle vertex, replaces x0 as the
                            // other span end.
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) maxWalkX, (int) x1, depthAccum, depthGradientX);
                            maxWalkX += recipC;
                            x1 += recipB;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        return;
                    } else {
                        // ---- Long edge on the right ----

                        float scanTop = (int) (y0 + 0.5F);
                        float scanMid = (int) (y1 + 0.5F);
                        float scanBottom = (int) (y2 + 0.5F) - scanMid;
                        float halfHeightTop = scanMid - scanTop;
                        float byteOff = (float) this.rowOffsets[(int) scanTop];

                        // -- Upper half (scanTop..scanMid) --
                        while (--halfHeightTop >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x0, (int) maxWalkX, depthAccum, depthGradientX);
                            maxWalkX += recipC;
                            x0 += recipA;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        // -- Lower half (scanMid..scanBottom) --
                        while (--scanBottom >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x1, (int) maxWalkX, depthAccum, depthGradientX);
                            maxWalkX += recipC;
                            x1 += recipB;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        return;
                    }
                } else {
                    // y order: y0 <= y2 <= y1

                    float maxWalkX = x0;
                    if (y0 < 0.0F) {
                        maxWalkX -= recipC * y0;
                        x0 -= recipA * y0;
                        depthAccum -= depthGradientY * y0;
                        y0 = 0.0F;
                    }

                    if (y2 < 0.0F) {
                        x2 -= recipB * y2;
                        y2 = 0.0F;
                    }

                    // Here the long edge is 0-1, walked by x0 with recipA. maxWalkX follows the
                    // upper edge 0-2 and is dropped at the middle row, where x2 takes over along
                    // 2-1.
                    if (y0 != y2 && recipC < recipA || y0 == y2 && recipB > recipA) {
                        // ---- Long edge on the right ----

                        float scanTop = (int) (y0 + 0.5F);
                        float scanMid = (int) (y2 + 0.5F);
                        float scanBottom = (int) (y1 + 0.5F) - scanMid;
                        float halfHeightTop = scanMid - scanTop;
                        float byteOff = (float) this.rowOffsets[(int) scanTop];

                        // -- Upper half (scanTop..scanMid) --
                        while (--halfHeightTop >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) maxWalkX, (int) x0, depthAccum, depthGradientX);
                            maxWalkX += recipC;
                            x0 += recipA;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        // -- Lower half (scanMid..scanBottom) --
                        while (--scanBottom >= 0.0F) {
                            // x0 keeps walking the long edge through both parts. Only the short
                            // side changes walker.
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x2, (int) x0, depthAccum, depthGradientX);
                            x2 += recipB;
                            x0 += recipA;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        return;
                    } else {
                        // ---- Long edge on the left ----

                        float scanTop = (int) (y0 + 0.5F);
                        float scanMid = (int) (y2 + 0.5F);
                        float scanBottom = (int) (y1 + 0.5F) - scanMid;
                        float halfHeightTop = scanMid - scanTop;
                        float byteOff = (float) this.rowOffsets[(int) scanTop];

                        // -- Upper half (scanTop..scanMid) --
                        while (--halfHeightTop >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x0, (int) maxWalkX, depthAccum, depthGradientX);
                            maxWalkX += recipC;
                            x0 += recipA;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        // -- Lower half (scanMid..scanBottom) --
                        while (--scanBottom >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x0, (int) x2, depthAccum, depthGradientX);
                            x2 += recipB;
                            x0 += recipA;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        return;
                    }
                }
            } else if (y1 <= y2) {
                // y1 is minimum

                if (y1 >= this.clipLimit)
                    return;
                if (y2 > this.clipLimit)
                    y2 = this.clipLimit;
                if (y0 > this.clipLimit)
                    y0 = this.clipLimit;

                // Same start depth as in the first branch, taken from vertex 1 as the top.
                float depthAccum = z1 - depthGradientX * x1 + depthGradientX;

                if (y2 < y0) {
                    // y order: y1 <= y2 < y0

                    float maxWalkX = x1;
                    if (y1 < 0.0F) {
                        maxWalkX -= recipA * y1;
                        x1 -= recipB * y1;
                        depthAccum -= depthGradientY * y1;
                        y1 = 0.0F;
                    }

                    if (y2 < 0.0F) {
                        x2 -= recipC * y2;
                        y2 = 0.0F;
                    }

                    // Walkers here: maxWalkX follows the long edge 1-0, x1 the upper edge 1-2 and
                    // x2 the lower edge 2-0.
                    if (y1 != y2 && recipA < recipB || y1 == y2 && recipA > recipC) {
                        // ---- Long edge on the left ----

                        float scanTop = (int) (y1 + 0.5F);
                        float scanMid = (int) (y2 + 0.5F);
                        float scanBottom = (int) (y0 + 0.5F) - scanMid;
                        float halfHeightTop = scanMid - scanTop;
                        float byteOff = (float) this.rowOffsets[(int) scanTop];

                        // -- Upper half (scanTop..scanMid) --
                        while (--halfHeightTop >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) maxWalkX, (int) x1, depthAccum, depthGradientX);
                            maxWalkX += recipA;
                            x1 += recipB;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        // -- Lower half (scanMid..scanBottom) --
                        while (--scanBottom >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) maxWalkX, (int) x2, depthAccum, depthGradientX);
                            maxWalkX += recipA;
                            x2 += recipC;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        return;
                    } else {
                        // ---- Long edge on the right ----

                        float scanTop = (int) (y1 + 0.5F);
                        float scanMid = (int) (y2 + 0.5F);
                        float scanBottom = (int) (y0 + 0.5F) - scanMid;
                        float halfHeightTop = scanMid - scanTop;
                        float byteOff = (float) this.rowOffsets[(int) scanTop];

                        // -- Upper half (scanTop..scanMid) --
                        while (--halfHeightTop >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x1, (int) maxWalkX, depthAccum, depthGradientX);
                            maxWalkX += recipA;
                            x1 += recipB;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        // -- Lower half (scanMid..scanBottom) --
                        while (--scanBottom >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x2, (int) maxWalkX, depthAccum, depthGradientX);
                            maxWalkX += recipA;
                            x2 += recipC;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        return;
                    }
                } else {
                    // y order: y1 <= y0 <= y2

                    float maxWalkX = x1;
                    if (y1 < 0.0F) {
                        maxWalkX -= recipA * y1;
                        x1 -= recipB * y1;
                        depthAccum -= depthGradientY * y1;
                        y1 = 0.0F;
                    }

                    if (y0 < 0.0F) {
                        x0 -= recipC * y0;
                        y0 = 0.0F;
                    }

                    // The long edge is 1-2, walked by x1 with recipB. maxWalkX follows 1-0 down to
                    // the middle row, then x0 walks 0-2.
                    if (recipA < recipB) {
                        // ---- Long edge on the right ----

                        float scanTop = (int) (y1 + 0.5F);
                        float scanMid = (int) (y0 + 0.5F);
                        float scanBottom = (int) (y2 + 0.5F) - scanMid;
                        float halfHeightTop = scanMid - scanTop;
                        float byteOff = (float) this.rowOffsets[(int) scanTop];

                        // -- Upper half (scanTop..scanMid) --
                        while (--halfHeightTop >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) maxWalkX, (int) x1, depthAccum, depthGradientX);
                            maxWalkX += recipA;
                            x1 += recipB;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        // -- Lower half (scanMid..scanBottom) --
                        while (--scanBottom >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x0, (int) x1, depthAccum, depthGradientX);
                            x0 += recipC;
                            x1 += recipB;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        return;
                    } else {
                        // ---- Long edge on the left ----

                        float scanTop = (int) (y1 + 0.5F);
                        float scanMid = (int) (y0 + 0.5F);
                        float scanBottom = (int) (y2 + 0.5F) - scanMid;
                        float halfHeightTop = scanMid - scanTop;
                        float byteOff = (float) this.rowOffsets[(int) scanTop];

                        // -- Upper half (scanTop..scanMid) --
                        while (--halfHeightTop >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x1, (int) maxWalkX, depthAccum, depthGradientX);
                            maxWalkX += recipA;
                            x1 += recipB;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        // -- Lower half (scanMid..scanBottom) --
                        while (--scanBottom >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x1, (int) x0, depthAccum, depthGradientX);
                            x0 += recipC;
                            x1 += recipB;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        return;
                    }
                }
            } else {
                // y2 is minimum

                if (y2 >= this.clipLimit)
                    return;
                if (y0 > this.clipLimit)
                    y0 = this.clipLimit;
                if (y1 > this.clipLimit)
                    y1 = this.clipLimit;

                // Same start depth as in the first branch, taken from vertex 2 as the top.
                float depthAccum = z2 - depthGradientX * x2 + depthGradientX;

                if (y0 < y1) {
                    // y order: y2 <= y0 < y1

                    float maxWalkX = x2;
                    if (y2 < 0.0F) {
                        maxWalkX -= recipB * y2;
                        x2 -= recipC * y2;
                        depthAccum -= depthGradientY * y2;
                        y2 = 0.0F;
                    }

                    if (y0 < 0.0F) {
                        x0 -= recipA * y0;
                        y0 = 0.0F;
                    }

                    // Walkers here: maxWalkX follows the long edge 2-1, x2 the upper edge 2-0 and
                    // x0 the lower edge 0-1.
                    if (recipB < recipC) {
                        // ---- Long edge on the left ----

                        float scanTop = (int) (y2 + 0.5F);
                        float scanMid = (int) (y0 + 0.5F);
                        float scanBottom = (int) (y1 + 0.5F) - scanMid;
                        float halfHeightTop = scanMid - scanTop;
                        float byteOff = (float) this.rowOffsets[(int) scanTop];

                        // -- Upper half (scanTop..scanMid) --
                        while (--halfHeightTop >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) maxWalkX, (int) x2, depthAccum, depthGradientX);
                            maxWalkX += recipB;
                            x2 += recipC;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        // -- Lower half (scanMid..scanBottom) --
                        while (--scanBottom >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) maxWalkX, (int) x0, depthAccum, depthGradientX);
                            maxWalkX += recipB;
                            x0 += recipA;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        return;
                    } else {
                        // ---- Long edge on the right ----

                        float scanTop = (int) (y2 + 0.5F);
                        float scanMid = (int) (y0 + 0.5F);
                        float scanBottom = (int) (y1 + 0.5F) - scanMid;
                        float halfHeightTop = scanMid - scanTop;
                        float byteOff = (float) this.rowOffsets[(int) scanTop];

                        // -- Upper half (scanTop..scanMid) --
                        while (--halfHeightTop >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x2, (int) maxWalkX, depthAccum, depthGradientX);
                            maxWalkX += recipB;
                            x2 += recipC;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        // -- Lower half (scanMid..scanBottom) --
                        while (--scanBottom >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x0, (int) maxWalkX, depthAccum, depthGradientX);
                            maxWalkX += recipB;
                            x0 += recipA;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        return;
                    }
                } else {
                    // y order: y2 <= y1 <= y0

                    float maxWalkX = x2;
                    if (y2 < 0.0F) {
                        maxWalkX -= recipB * y2;
                        x2 -= recipC * y2;
                        depthAccum -= depthGradientY * y2;
                        y2 = 0.0F;
                    }

                    if (y1 < 0.0F) {
                        x1 -= recipA * y1;
                        y1 = 0.0F;
                    }

                    // The long edge is 2-0, walked by x2 with recipC. maxWalkX follows 2-1 down to
                    // the middle row, then x1 walks 1-0.
                    if (recipB < recipC) {
                        // ---- Long edge on the right ----

                        float scanTop = (int) (y2 + 0.5F);
                        float scanMid = (int) (y1 + 0.5F);
                        float scanBottom = (int) (y0 + 0.5F) - scanMid;
                        float halfHeightTop = scanMid - scanTop;
                        float byteOff = (float) this.rowOffsets[(int) scanTop];

                        // -- Upper half (scanTop..scanMid) --
                        while (--halfHeightTop >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) maxWalkX, (int) x2, depthAccum, depthGradientX);
                            maxWalkX += recipB;
                            x2 += recipC;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        // -- Lower half (scanMid..scanBottom) --
                        while (--scanBottom >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x1, (int) x2, depthAccum, depthGradientX);
                            x1 += recipA;
                            x2 += recipC;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        return;
                    } else {
                        // ---- Long edge on the left ----

                        float scanTop = (int) (y2 + 0.5F);
                        float scanMid = (int) (y1 + 0.5F);
                        float scanBottom = (int) (y0 + 0.5F) - scanMid;
                        float halfHeightTop = scanMid - scanTop;
                        float byteOff = (float) this.rowOffsets[(int) scanTop];

                        // -- Upper half (scanTop..scanMid) --
                        while (--halfHeightTop >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x2, (int) maxWalkX, depthAccum, depthGradientX);
                            maxWalkX += recipB;
                            x2 += recipC;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        // -- Lower half (scanMid..scanBottom) --
                        while (--scanBottom >= 0.0F) {
                            fillRowRange(pixels, (int) byteOff, color, 0, (int) x2, (int) x1, depthAccum, depthGradientX);
                            x1 += recipA;
                            x2 += recipC;
                            depthAccum += depthGradientY;
                            byteOff += rowStride;
                        }

                        return;
                    }
                }
            }
        }
    }
}
