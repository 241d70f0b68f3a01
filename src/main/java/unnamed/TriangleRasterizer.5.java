package unnamed;

final class TriangleRasterizer {

	private int rowStride;

	/**
	 * The pixel index where each row starts, indexed by row number.
	 */
	int[] rowOffsets;

	private Object source;

	/**
	 * The exclusive bottom row for filling.
	 */
	int clipLimit;

	private boolean wireframe;

	boolean dirty;

	private int[] pixels;

	/**
	 * Fills a triangle whose depth and colour vary linearly across it. Arguments come as all y's,
	 * then all x's, then all z's. argbColor, color1 and color2 belong to vertices 0, 1 and 2. Rows
	 * grow downward and only rows from 0 up to clipLimit are drawn. The coordinate parameters are
	 * reused as edge cursors, so they change as the method runs.
	 */
	final void fillTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int argbColor, int color1, int color2) {
		// Line colours get a forced 0xff alpha byte. The fill path reads only the low 24 bits of
		// each colour.
		if (this.wireframe) {
			// Outline only: three edges drawn as lines
			((Camera) (this.source == null ? null : ((CacheFactory) this.source).camera)).drawLine((int) x0, (int) y1, 0xff000000 | argbColor, 124, (int) y0, (int) x1);
			((Camera) (this.source == null ? null : ((CacheFactory) this.source).camera)).drawLine((int) x1, (int) y2, 0xff000000 | argbColor, -42, (int) y1, (int) x2);
			((Camera) (this.source == null ? null : ((CacheFactory) this.source).camera)).drawLine((int) x2, (int) y0, 0xff000000 | argbColor, -14, (int) y2, (int) x0);
		} else {

			float x1_x0 = x1 - x0;
			float y1_y0 = y1 - y0;
			float x2_x0 = x2 - x0;
			float y2_y0 = y2 - y0;
			float z1_z0 = z1 - z0;
			float z2_z0 = z2 - z0;

			// Channels are kept at their bit positions rather than shifted down, so every colour
			// gradient and accumulator is scaled to match. A red difference of 1 is 65536 here,
			// and green is scaled by 256.
			float r1_r0 = (color1 & 0xff0000) - (argbColor & 0xff0000);
			float r2_r0 = (color2 & 0xff0000) - (argbColor & 0xff0000);
			float g1_g0 = (color1 & 0xff00) - (argbColor & 0xff00);
			float g2_g0 = (color2 & 0xff00) - (argbColor & 0xff00);
			float b1_b0 = (color1 & 0xff) - (argbColor & 0xff);
			float b2_b0 = (color2 & 0xff) - (argbColor & 0xff);

			float x1to2Df;
			// Each edge's x step per row. A horizontal edge gets 0 instead of a division by zero;
			// such an edge spans no rows, so its step is never used in a loop.
			if (y2 != y1) {
				x1to2Df = (x2 - x1) / (y2 - y1);
			} else {
				x1to2Df = 0.0F;
			}

			float x0to1Df;
			if (y1 != y0) {
				x0to1Df = x1_x0 / y1_y0;
			} else {
				x0to1Df = 0.0F;
			}

			float x0to2Df;
			if (y2 != y0) {
				x0to2Df = x2_x0 / y2_y0;
			} else {
				x0to2Df = 0.0F;
			}

			// Twice the signed area of the triangle. Zero means the vertices are collinear, and
			// the gradient divisions below would divide by zero. For (0,0), (4,0), (0,2) it is 8.
			// With z = 0, 8, 0, dzdx is (8 * 2 - 0) / 8 = 2, matching a rise of 8 over 4 pixels.
			float delta = x1_x0 * y2_y0 - x2_x0 * y1_y0;

			if (delta == 0.0F) {
				return;
			}
			// Per-pixel (x) and per-row (y) gradients of depth and colour channels
			float dzdx = (z1_z0 * y2_y0 - z2_z0 * y1_y0) / delta;
			float dzdy = (z2_z0 * x1_x0 - z1_z0 * x2_x0) / delta;
			float drdx = (r1_r0 * y2_y0 - r2_r0 * y1_y0) / delta;
			float drdy = (r2_r0 * x1_x0 - r1_r0 * x2_x0) / delta;
			float dgdx = (g1_g0 * y2_y0 - g2_g0 * y1_y0) / delta;
			float dgdy = (g2_g0 * x1_x0 - g1_g0 * x2_x0) / delta;
			float dbdx = (b1_b0 * y2_y0 - b2_b0 * y1_y0) / delta;
			float dbdy = (b2_b0 * x1_x0 - b1_b0 * x2_x0) / delta;
			if (y0 <= y1 && y0 <= y2) {
				// Vertex 0 is the top one
				if (y0 >= clipLimit) {
					return;
				}

				if (y1 > clipLimit) {
					y1 = this.clipLimit;
				}

				if (y2 > clipLimit) {
					y2 = this.clipLimit;
				}

				// This is the plane value at column 1 on the top vertex's row, z0 + dzdx * (1 -
				// x0). For example, z0 = 10, x0 = 4 and dzdx = 2 give 4. The three colour rows use
				// the same form, and each is handed to drawSpan3 with its per-pixel step.
				float zRow = z0 - dzdx * x0 + dzdx;
				float redRow = (argbColor & 0xff0000) - drdx * x0 + drdx;
				float greenRow = (argbColor & 0xff00) - dgdx * x0 + dgdx;
				float blueRow = (argbColor & 0xff) - dbdx * x0 + dbdx;
				if (y1 < y2) {
					float edgeX = x0;
					// When the top vertex is above row 0, every row accumulator is advanced by -y0
					// rows so that it holds its row-0 value. For y0 = -3, edgeX moves 3 * x0to2Df
					// along the long edge.
					if (y0 < 0.0F) {
						edgeX -= x0to2Df * y0;
						x0 -= x0to1Df * y0;
						zRow -= dzdy * y0;
						redRow -= drdy * y0;
						greenRow -= dgdy * y0;
						blueRow -= dbdy * y0;
						y0 = 0.0F;
					}

					// If the middle vertex is also above row 0, its cursor slides along the 1-2
					// edge to row 0. The upper loop then has zero rows and drawing starts with the
					// lower edge.
					if (y1 < 0.0F) {
						x1 -= x1to2Df * y1;
						y1 = 0.0F;
					}

					// This picks which edge lies on the left so the smaller x is passed first.
					// Below a shared vertex, the edge with the smaller dx/dy is the left one. For
					// a flat top (y0 == y1) the 0-1 slope is 0, so the long edge is compared with
					// the 1-2 edge instead.
					if (y0 != y1 && x0to2Df < x0to1Df || y0 == y1 && x0to2Df > x1to2Df) {
						// Adding 0.5 before truncating rounds to the nearest row, which works
						// because every y here is already non-negative. For y = 2.4, 5.6 and 9.5
						// the rows are 2, 6 and 10, giving 4 upper rows (2 to 5) and 4 lower rows
						// (6 to 9).
						float startRow = (int) (y0 + 0.5F);
						float midRow = (int) (y1 + 0.5F);
						float lowerRows = (int) (y2 + 0.5F) - midRow;
						float upperRows = midRow - startRow;
						// Only the first row is looked up in rowOffsets. Each later row adds
						// rowStride to it.
						float rowOffset = rowOffsets[(int) startRow];

						// The counter is decremented before the test, so the body runs exactly
						// upperRows times and a count of zero draws nothing.
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x0to2Df;
							x0 += x0to1Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}

						// The long-edge cursor and the accumulators carry on from where the upper
						// loop stopped. Only the short side switches to the edge starting at the
						// middle vertex.
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x0to2Df;
							x1 += x1to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}
					} else {

						float startRow = (int) (y0 + 0.5F);
						float midRow = (int) (y1 + 0.5F);
						float lowerRows = (int) (y2 + 0.5F) - midRow;
						float upperRows = midRow - startRow;
						float rowOffset = rowOffsets[(int) startRow];

						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x0to2Df;
							x0 += x0to1Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}

						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x0to2Df;
							x1 += x1to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}
					}
				} else {

					// Here vertex 2 is the middle one. The 0-1 edge is the long edge followed by
					// x0, edgeX follows 0-2, and x2 then follows 2-1.
					float edgeX = x0;
					if (y0 < 0.0F) {
						edgeX -= x0to2Df * y0;
						x0 -= x0to1Df * y0;
						zRow -= dzdy * y0;
						redRow -= drdy * y0;
						greenRow -= dgdy * y0;
						blueRow -= dbdy * y0;
						y0 = 0.0F;
					}

					if (y2 < 0.0F) {
						// x1to2Df serves for edge 2-1 as well, because the slope is the same in
						// either direction.
						x2 -= x1to2Df * y2;
						y2 = 0.0F;
					}

					// For a flat top (y0 == y2) the side is decided by comparing the 2-1 edge with
					// the long 0-1 edge.
					if (y0 != y2 && x0to2Df < x0to1Df || y0 == y2 && x1to2Df > x0to1Df) {
						float startRow = (int) (y0 + 0.5F);
						float midRow = (int) (y2 + 0.5F);
						float lowerRows = (int) (y1 + 0.5F) - midRow;
						float upperRows = midRow - startRow;
						float rowOffset = rowOffsets[(int) startRow];

						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x0to2Df;
							x0 += x0to1Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}

						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x2, (int) x0, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							x2 += x1to2Df;
							x0 += x0to1Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}
					} else {

						float startRow = (int) (y0 + 0.5F);
						float midRow = (int) (y2 + 0.5F);
						float lowerRows = (int) (y1 + 0.5F) - midRow;
						float upperRows = midRow - startRow;
						float rowOffset = rowOffsets[(int) startRow];

						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x0to2Df;
							x0 += x0to1Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}

						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x0, (int) x2, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							x2 += x1to2Df;
							x0 += x0to1Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}
					}
				}
			} else if (y1 <= y2) {
				// Vertex 1 is the top one
				if (y1 >= clipLimit) {
					return;
				}

				if (y2 > clipLimit) {
					y2 = this.clipLimit;
				}

				if (y0 > clipLimit) {
					y0 = this.clipLimit;
				}

				// This is the same column-1 start value, taken from vertex 1 and its colour.
				float zRow = z1 - dzdx * x1 + dzdx;
				float redRow = (color1 & 0xff0000) - drdx * x1 + drdx;
				float greenRow = (color1 & 0xff00) - dgdx * x1 + dgdx;
				float blueRow = (color1 & 0xff) - dbdx * x1 + dbdx;
				if (y2 < y0) {

					float edgeX = x1;
					if (y1 < 0.0F) {
						edgeX -= x0to1Df * y1;
						x1 -= x1to2Df * y1;
						zRow -= dzdy * y1;
						redRow -= drdy * y1;
						greenRow -= dgdy * y1;
						blueRow -= dbdy * y1;
						y1 = 0.0F;
					}

					if (y2 < 0.0F) {
						x2 -= x0to2Df * y2;
						y2 = 0.0F;
					}

					if (y1 != y2 && x0to1Df < x1to2Df || y1 == y2 && x0to1Df > x0to2Df) {
						float startRow = (int) (y1 + 0.5F);
						float midRow = (int) (y2 + 0.5F);
						float lowerRows = (int) (y0 + 0.5F) - midRow;
						float upperRows = midRow - startRow;
						float rowOffset = rowOffsets[(int) startRow];

						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x0to1Df;
							x1 += x1to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}

						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x0to1Df;
							x2 += x0to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}
					} else {

						float startRow = (int) (y1 + 0.5F);
						float midRow = (int) (y2 + 0.5F);
						float lowerRows = (int) (y0 + 0.5F) - midRow;
						float upperRows = midRow - startRow;
						float rowOffset = rowOffsets[(int) startRow];

						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x0to1Df;
							x1 += x1to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}

						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x0to1Df;
							x2 += x0to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}
					}
				} else {

					float edgeX = x1;
					if (y1 < 0.0F) {
						edgeX -= x0to1Df * y1;
						x1 -= x1to2Df * y1;
						zRow -= dzdy * y1;
						redRow -= drdy * y1;
						greenRow -= dgdy * y1;
						blueRow -= dbdy * y1;
						y1 = 0.0F;
					}

					if (y0 < 0.0F) {
						x0 -= x0to2Df * y0;
						y0 = 0.0F;
					}

					if (x0to1Df < x1to2Df) {
						float startRow = (int) (y1 + 0.5F);
						float midRow = (int) (y0 + 0.5F);
						float lowerRows = (int) (y2 + 0.5F) - midRow;
						float upperRows = midRow - startRow;
						float rowOffset = rowOffsets[(int) startRow];

						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x0to1Df;
							x1 += x1to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}

						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x0, (int) x1, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							x0 += x0to2Df;
							x1 += x1to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}
					} else {

						float startRow = (int) (y1 + 0.5F);
						float midRow = (int) (y0 + 0.5F);
						float lowerRows = (int) (y2 + 0.5F) - midRow;
						float upperRows = midRow - startRow;
						float rowOffset = rowOffsets[(int) startRow];

						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x0to1Df;
							x1 += x1to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}

						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x1, (int) x0, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							x0 += x0to2Df;
							x1 += x1to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}
					}
				}
			} else {
				// Vertex 2 is the top one
				if (y2 >= clipLimit) {
					return;
				}

				if (y0 > clipLimit) {
					y0 = this.clipLimit;
				}

				if (y1 > clipLimit) {
					y1 = this.clipLimit;
				}

				// This is the same column-1 start value, taken from vertex 2 and its colour.
				float zRow = z2 - dzdx * x2 + dzdx;
				float redRow = (color2 & 0xff0000) - drdx * x2 + drdx;
				float greenRow = (color2 & 0xff00) - dgdx * x2 + dgdx;
				float blueRow = (color2 & 0xff) - dbdx * x2 + dbdx;
				if (y0 < y1) {

					float edgeX = x2;
					if (y2 < 0.0F) {
						edgeX -= x1to2Df * y2;
						x2 -= x0to2Df * y2;
						zRow -= dzdy * y2;
						redRow -= drdy * y2;
						greenRow -= dgdy * y2;
						blueRow -= dbdy * y2;
						y2 = 0.0F;
					}

					if (y0 < 0.0F) {
						x0 -= x0to1Df * y0;
						y0 = 0.0F;
					}

					if (x1to2Df < x0to2Df) {
						float startRow = (int) (y2 + 0.5F);
						float midRow = (int) (y0 + 0.5F);
						float lowerRows = (int) (y1 + 0.5F) - midRow;
						float upperRows = midRow - startRow;
						float rowOffset = rowOffsets[(int) startRow];

						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x1to2Df;
							x2 += x0to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}

						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x1to2Df;
							x0 += x0to1Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}
					} else {

						float startRow = (int) (y2 + 0.5F);
						float midRow = (int) (y0 + 0.5F);
						float lowerRows = (int) (y1 + 0.5F) - midRow;
						float upperRows = midRow - startRow;
						float rowOffset = rowOffsets[(int) startRow];

						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x1to2Df;
							x2 += x0to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}

						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x1to2Df;
							x0 += x0to1Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}
					}
				} else {

					float edgeX = x2;
					if (y2 < 0.0F) {
						edgeX -= x1to2Df * y2;
						x2 -= x0to2Df * y2;
						zRow -= dzdy * y2;
						redRow -= drdy * y2;
						greenRow -= dgdy * y2;
						blueRow -= dbdy * y2;
						y2 = 0.0F;
					}

					if (y1 < 0.0F) {
						x1 -= x0to1Df * y1;
						y1 = 0.0F;
					}

					if (x1to2Df < x0to2Df) {
						float startRow = (int) (y2 + 0.5F);
						float midRow = (int) (y1 + 0.5F);
						float lowerRows = (int) (y0 + 0.5F) - midRow;
						float upperRows = midRow - startRow;
						float rowOffset = rowOffsets[(int) startRow];

						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x1to2Df;
							x2 += x0to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}

						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x1, (int) x2, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							x1 += x0to1Df;
							x2 += x0to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}
					} else {

						float startRow = (int) (y2 + 0.5F);
						float midRow = (int) (y1 + 0.5F);
						float lowerRows = (int) (y0 + 0.5F) - midRow;
						float upperRows = midRow - startRow;
						float rowOffset = rowOffsets[(int) startRow];

						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							edgeX += x1to2Df;
							x2 += x0to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}

						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan3(pixels, (int) rowOffset, 0, 0, (int) x2, (int) x1, zRow, dzdx, redRow, drdx, greenRow, dgdx, blueRow, dbdx);
							x1 += x0to1Df;
							x2 += x0to2Df;
							zRow += dzdy;
							redRow += drdy;
							greenRow += dgdy;
							blueRow += dbdy;
							rowOffset += rowStride;
						}
					}
				}
			}
		}
	}
}
