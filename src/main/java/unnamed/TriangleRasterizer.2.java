package unnamed;

/**
 * Scanline triangle filler. Spans are written into pixels, with rowOffsets and rowStride locating
 * each row; rows at or below clipLimit are never filled.
 */
final class TriangleRasterizer {

	/**
	 * Distance in pixels between consecutive rows; it is added once per scanline, so rows must be
	 * evenly spaced.
	 */
	private int	rowStride;
	/**
	 * Start index of each row in pixels. Only the triangle's first row is looked up, so it needs
	 * an entry for every row index up to and including clipLimit.
	 */
	int[] rowOffsets;
	private Object source;
	/**
	 * Exclusive bottom row: a vertex with y equal to clipLimit rounds to clipLimit, so no row at
	 * or past it is drawn.
	 */
	int clipLimit;
	private boolean	wireframe;
	float bias;
	private int[] pixels;

	// Fills a triangle scanline by scanline, interpolating a per-vertex value
	// and the red, green and blue channels; in wireframe mode only the edges
	// are drawn.
	final void fillTriangle2(float y0, float y1, float y2, float x0,
			float x1, float x2, float value0, float value1, float value2,
			int color0, int color1, int color2) {
		// Only color0 is used, with alpha forced to 0xff; value0..2 and color1..2 are ignored.
		// source must then be a Flags.
		if (this.wireframe) {
			((LineRasterizer) (this.source == null ? null : ((Flags) this.source).lineRasterizer)).drawLine((int) x0, (int) y1, 0xff000000 | color0, -106, (int) y0, (int) x1);
			((LineRasterizer) (this.source == null ? null : ((Flags) this.source).lineRasterizer)).drawLine((int) x1, (int) y2, 0xff000000 | color0, 124, (int) y1, (int) x2);
			((LineRasterizer) (this.source == null ? null : ((Flags) this.source).lineRasterizer)).drawLine((int) x2, (int) y0, 0xff000000 | color0, -71, (int) y2, (int) x0);
		} else {
			float dx01 = x1 - x0;
			float dy01 = y1 - y0;
			float dx02 = x2 - x0;
			float dy02 = y2 - y0;
			float dValue01 = value1 - value0;
			float dValue02 = value2 - value0;
			// Channels stay at their bit positions, so red is 65536 times the channel and green
			// 256 times. All gradients and running sums share that scale.
			float dRed1 = (color1 & 0xff0000) - (color0 & 0xff0000);
			float dRed2 = (color2 & 0xff0000) - (color0 & 0xff0000);
			float dGreen1 = (color1 & 0xff00) - (color0 & 0xff00);
			float dGreen2 = (color2 & 0xff00) - (color0 & 0xff00);
			float dBlue1 = (color1 & 0xff) - (color0 & 0xff);
			float dBlue2 = (color2 & 0xff) - (color0 & 0xff);
			// A horizontal edge gets slope 0 instead of a division by zero. Such an edge spans no
			// rows, so its slope is never stepped.
			float slope12;
			if (y2 != y1)
				slope12 = (x2 - x1) / (y2 - y1);
			else
				slope12 = 0.0F;
			float slope01;
			if (y1 != y0)
				slope01 = dx01 / dy01;
			else
				slope01 = 0.0F;
			float slope02;
			if (y2 != y0)
				slope02 = dx02 / dy02;
			else
				slope02 = 0.0F;

			// Degenerate triangle: nothing to fill.
			float det = dx01 * dy02 - dx02 * dy01;
			// det is twice the signed area. Its sign is not checked, so both windings fill.
			if (det == 0.0F)
				return;

			// Plane gradients by Cramer's rule. For example, vertices (0,0), (10,0), (0,10) with
			// values 0, 10, 0 give det = 100, dValueDx = 100/100 = 1 and dValueDy = 0.
			float dValueDx = (dValue01 * dy02 - dValue02 * dy01) / det;
			float dValueDy = (dValue02 * dx01 - dValue01 * dx02) / det;
			float dRedDx = (dRed1 * dy02 - dRed2 * dy01) / det;
			float dRedDy = (dRed2 * dx01 - dRed1 * dx02) / det;
			float dGreenDx = (dGreen1 * dy02 - dGreen2 * dy01) / det;
			float dGreenDy = (dGreen2 * dx01 - dGreen1 * dx02) / det;
			float dBlueDx = (dBlue1 * dy02 - dBlue2 * dy01) / det;
			float dBlueDy = (dBlue2 * dx01 - dBlue1 * dx02) / det;

			// The vertex with the smallest y starts the scan. Ties go to y0 first, then y1.
			if (y0 <= y1 && y0 <= y2) {
				// The top vertex lies at or below the clip row, so nothing is visible.
				if (y0 >= this.clipLimit)
					return;
				// Clamping only shortens the row counts. Slopes were taken from the unclamped y,
				// so the edges keep their direction.
				if (y1 > this.clipLimit)
					y1 = this.clipLimit;
				if (y2 > this.clipLimit)
					y2 = this.clipLimit;
				// Interpolants are extrapolated to column 0 on the top vertex's row, then advanced
				// by one column step.
				float value = value0 - dValueDx * x0 + dValueDx;
				float red = (color0 & 0xff0000) - dRedDx * x0 + dRedDx;
				float green = (color0 & 0xff00) - dGreenDx * x0 + dGreenDx;
				float blue = (color0 & 0xff) - dBlueDx * x0 + dBlueDx;
				// Vertex 1 is the middle one, so edge 0-2 spans the whole height and edges 0-1
				// then 1-2 form the other side.
				if (y1 < y2) {
					float xEdgeA = x0;
					// The top is above row 0, so every edge and interpolant is stepped down by -y0
					// rows and scanning starts at row 0. After the next check every y is at least
					// 0, so the +0.5 casts below round to nearest.
					if (y0 < 0.0F) {
						xEdgeA -= slope02 * y0;
						x0 -= slope01 * y0;
						value -= dValueDy * y0;
						red -= dRedDy * y0;
						green -= dGreenDy * y0;
						blue -= dBlueDy * y0;
						y0 = 0.0F;
					}
					// The middle vertex is above row 0. It moves along edge 1-2 to row 0, which
					// leaves the first part with no rows.
					if (y1 < 0.0F) {
						x1 -= slope12 * y1;
						y1 = 0.0F;
					}
					// The edge with the smaller slope is on the left, and drawShadedSpan receives
					// the left x first. On a flat top the first part is empty, so the sides are
					// told apart by how they converge: slope02 > slope12 puts x0 left of x1.
					if (y0 != y1 && slope02 < slope01 || y0 == y1
							&& slope02 > slope12) {
						// Rows run from round(top) up to round(bottom), exclusive. For example, y0
						// = 0.4, y1 = 3.6 and y2 = 7.2 give rows 0-3 in the first part and rows
						// 4-6 in the second.
						float rowStart = (int) (y0 + 0.5F);
						float rowSplit = (int) (y1 + 0.5F);
						float secondCount = (int) (y2 + 0.5F) - rowSplit;
						float firstCount = rowSplit - rowStart;
						// rowIndex is a float, so it stays exact only while offsets are below
						// 2^24.
						float rowIndex = this.rowOffsets[(int) rowStart];
						// Runs exactly count times. A zero or negative count draws nothing.
						while ((firstCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) xEdgeA, (int) x0, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope02;
							x0 += slope01;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						// The long edge continues from where the first part left it. The short
						// side switches to edge 1-2, starting at x1.
						while ((secondCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) xEdgeA, (int) x1, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope02;
							x1 += slope12;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						return;
					} else {
						float rowStart = (int) (y0 + 0.5F);
						float rowSplit = (int) (y1 + 0.5F);
						float secondCount = (int) (y2 + 0.5F) - rowSplit;
						float firstCount = rowSplit - rowStart;
						float rowIndex = this.rowOffsets[(int) rowStart];
						while ((firstCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x0, (int) xEdgeA, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope02;
							x0 += slope01;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						while ((secondCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x1, (int) xEdgeA, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope02;
							x1 += slope12;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						return;
					}
				} else {
					// Here y2 <= y1, so vertex 2 is the middle one and edge 0-1 spans the whole
					// height.
					float xEdgeA = x0;
					if (y0 < 0.0F) {
						xEdgeA -= slope02 * y0;
						x0 -= slope01 * y0;
						value -= dValueDy * y0;
						red -= dRedDy * y0;
						green -= dGreenDy * y0;
						blue -= dBlueDy * y0;
						y0 = 0.0F;
					}
					// The middle vertex is above row 0. It moves along edge 1-2 to row 0.
					if (y2 < 0.0F) {
						x2 -= slope12 * y2;
						y2 = 0.0F;
					}
					// When y0 == y2 the top is flat, and the sides are told apart by the
					// converging edges 1-2 and 0-1.
					if (y0 != y2 && slope02 < slope01 || y0 == y2
							&& slope12 > slope01) {
						float rowStart = (int) (y0 + 0.5F);
						float rowSplit = (int) (y2 + 0.5F);
						float secondCount = (int) (y1 + 0.5F) - rowSplit;
						float firstCount = rowSplit - rowStart;
						float rowIndex = this.rowOffsets[(int) rowStart];
						while ((firstCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) xEdgeA, (int) x0, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope02;
							x0 += slope01;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						// The short side switches to edge 2-1 starting at x2, while x0 continues
						// along the long edge.
						while ((secondCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x2, (int) x0, value, dValueDx, red,
									dRedDx, green, dGreenDx, blue, dBlueDx);
							x2 += slope12;
							x0 += slope01;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						return;
					} else {
						float rowStart = (int) (y0 + 0.5F);
						float rowSplit = (int) (y2 + 0.5F);
						float secondCount = (int) (y1 + 0.5F) - rowSplit;
						float firstCount = rowSplit - rowStart;
						float rowIndex = this.rowOffsets[(int) rowStart];
						while ((firstCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x0, (int) xEdgeA, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope02;
							x0 += slope01;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						while ((secondCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x0, (int) x2, value, dValueDx, red,
									dRedDx, green, dGreenDx, blue, dBlueDx);
							x2 += slope12;
							x0 += slope01;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						return;
					}
				}
			} else if (y1 <= y2) {
				if (y1 >= this.clipLimit)
					return;
				if (y2 > this.clipLimit)
					y2 = this.clipLimit;
				if (y0 > this.clipLimit)
					y0 = this.clipLimit;
				float value = value1 - dValueDx * x1 + dValueDx;
				float red = (color1 & 0xff0000) - dRedDx * x1 + dRedDx;
				float green = (color1 & 0xff00) - dGreenDx * x1 + dGreenDx;
				float blue = (color1 & 0xff) - dBlueDx * x1 + dBlueDx;
				// Vertex 2 is the middle one, so edge 1-0 spans the whole height.
				if (y2 < y0) {
					float xEdgeA = x1;
					if (y1 < 0.0F) {
						xEdgeA -= slope01 * y1;
						x1 -= slope12 * y1;
						value -= dValueDy * y1;
						red -= dRedDy * y1;
						green -= dGreenDy * y1;
						blue -= dBlueDy * y1;
						y1 = 0.0F;
					}
					if (y2 < 0.0F) {
						x2 -= slope02 * y2;
						y2 = 0.0F;
					}
					// A flat top is only possible here with y1 == y2.
					if (y1 != y2 && slope01 < slope12 || y1 == y2
							&& slope01 > slope02) {
						float rowStart = (int) (y1 + 0.5F);
						float rowSplit = (int) (y2 + 0.5F);
						float secondCount = (int) (y0 + 0.5F) - rowSplit;
						float firstCount = rowSplit - rowStart;
						float rowIndex = this.rowOffsets[(int) rowStart];
						while ((firstCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) xEdgeA, (int) x1, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope01;
							x1 += slope12;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						while ((secondCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) xEdgeA, (int) x2, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope01;
							x2 += slope02;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						return;
					} else {
						float rowStart = (int) (y1 + 0.5F);
						float rowSplit = (int) (y2 + 0.5F);
						float secondCount = (int) (y0 + 0.5F) - rowSplit;
						float firstCount = rowSplit - rowStart;
						float rowIndex = this.rowOffsets[(int) rowStart];
						while ((firstCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x1, (int) xEdgeA, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope01;
							x1 += slope12;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						while ((secondCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x2, (int) xEdgeA, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope01;
							x2 += slope02;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						return;
					}
				} else {
					// Vertex 0 is the middle one and lies strictly below vertex 1, so the top
					// cannot be flat and a plain slope test is enough.
					float xEdgeA = x1;
					if (y1 < 0.0F) {
						xEdgeA -= slope01 * y1;
						x1 -= slope12 * y1;
						value -= dValueDy * y1;
						red -= dRedDy * y1;
						green -= dGreenDy * y1;
						blue -= dBlueDy * y1;
						y1 = 0.0F;
					}
					// The middle vertex is above row 0. It moves along edge 0-2 to row 0.
					if (y0 < 0.0F) {
						x0 -= slope02 * y0;
						y0 = 0.0F;
					}
					if (slope01 < slope12) {
						float rowStart = (int) (y1 + 0.5F);
						float rowSplit = (int) (y0 + 0.5F);
						float secondCount = (int) (y2 + 0.5F) - rowSplit;
						float firstCount = rowSplit - rowStart;
						float rowIndex = this.rowOffsets[(int) rowStart];
						while ((firstCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) xEdgeA, (int) x1, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope01;
							x1 += slope12;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						while ((secondCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x0, (int) x1, value, dValueDx, red,
									dRedDx, green, dGreenDx, blue, dBlueDx);
							x0 += slope02;
							x1 += slope12;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						return;
					} else {
						float rowStart = (int) (y1 + 0.5F);
						float rowSplit = (int) (y0 + 0.5F);
						float secondCount = (int) (y2 + 0.5F) - rowSplit;
						float firstCount = rowSplit - rowStart;
						float rowIndex = this.rowOffsets[(int) rowStart];
						while ((firstCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x1, (int) xEdgeA, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope01;
							x1 += slope12;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						while ((secondCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x1, (int) x0, value, dValueDx, red,
									dRedDx, green, dGreenDx, blue, dBlueDx);
							x0 += slope02;
							x1 += slope12;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						return;
					}
				}
			} else {
				// Vertex 2 is strictly above both other vertices, so no flat top can occur in this
				// branch.
				if (y2 >= this.clipLimit)
					return;
				if (y0 > this.clipLimit)
					y0 = this.clipLimit;
				if (y1 > this.clipLimit)
					y1 = this.clipLimit;
				float value = value2 - dValueDx * x2 + dValueDx;
				float red = (color2 & 0xff0000) - dRedDx * x2 + dRedDx;
				float green = (color2 & 0xff00) - dGreenDx * x2 + dGreenDx;
				float blue = (color2 & 0xff) - dBlueDx * x2 + dBlueDx;
				// Vertex 0 is the middle one, so edge 2-1 spans the whole height.
				if (y0 < y1) {
					float xEdgeA = x2;
					if (y2 < 0.0F) {
						xEdgeA -= slope12 * y2;
						x2 -= slope02 * y2;
						value -= dValueDy * y2;
						red -= dRedDy * y2;
						green -= dGreenDy * y2;
						blue -= dBlueDy * y2;
						y2 = 0.0F;
					}
					// The middle vertex is above row 0. It moves along edge 0-1 to row 0.
					if (y0 < 0.0F) {
						x0 -= slope01 * y0;
						y0 = 0.0F;
					}
					if (slope12 < slope02) {
						float rowStart = (int) (y2 + 0.5F);
						float rowSplit = (int) (y0 + 0.5F);
						float secondCount = (int) (y1 + 0.5F) - rowSplit;
						float firstCount = rowSplit - rowStart;
						float rowIndex = this.rowOffsets[(int) rowStart];
						while ((firstCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) xEdgeA, (int) x2, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope12;
							x2 += slope02;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						while ((secondCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) xEdgeA, (int) x0, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope12;
							x0 += slope01;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						return;
					} else {
						float rowStart = (int) (y2 + 0.5F);
						float rowSplit = (int) (y0 + 0.5F);
						float secondCount = (int) (y1 + 0.5F) - rowSplit;
						float firstCount = rowSplit - rowStart;
						float rowIndex = this.rowOffsets[(int) rowStart];
						while ((firstCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x2, (int) xEdgeA, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope12;
							x2 += slope02;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						while ((secondCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x0, (int) xEdgeA, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope12;
							x0 += slope01;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						return;
					}
				} else {
					// Vertex 1 is the middle one, so edge 2-0 spans the whole height.
					float xEdgeA = x2;
					if (y2 < 0.0F) {
						xEdgeA -= slope12 * y2;
						x2 -= slope02 * y2;
						value -= dValueDy * y2;
						red -= dRedDy * y2;
						green -= dGreenDy * y2;
						blue -= dBlueDy * y2;
						y2 = 0.0F;
					}
					// The middle vertex is above row 0. It moves along edge 1-0 to row 0.
					if (y1 < 0.0F) {
						x1 -= slope01 * y1;
						y1 = 0.0F;
					}
					if (slope12 < slope02) {
						float rowStart = (int) (y2 + 0.5F);
						float rowSplit = (int) (y1 + 0.5F);
						float secondCount = (int) (y0 + 0.5F) - rowSplit;
						float firstCount = rowSplit - rowStart;
						float rowIndex = this.rowOffsets[(int) rowStart];
						while ((firstCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) xEdgeA, (int) x2, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope12;
							x2 += slope02;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						while ((secondCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x1, (int) x2, value, dValueDx, red,
									dRedDx, green, dGreenDx, blue, dBlueDx);
							x1 += slope01;
							x2 += slope02;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						return;
					} else {
						float rowStart = (int) (y2 + 0.5F);
						float rowSplit = (int) (y1 + 0.5F);
						float secondCount = (int) (y0 + 0.5F) - rowSplit;
						float firstCount = rowSplit - rowStart;
						float rowIndex = this.rowOffsets[(int) rowStart];
						while ((firstCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x2, (int) xEdgeA, value, dValueDx,
									red, dRedDx, green, dGreenDx, blue,
									dBlueDx);
							xEdgeA += slope12;
							x2 += slope02;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						while ((secondCount -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) rowIndex, 0, 0,
									(int) x2, (int) x1, value, dValueDx, red,
									dRedDx, green, dGreenDx, blue, dBlueDx);
							x1 += slope01;
							x2 += slope02;
							value += dValueDy;
							red += dRedDy;
							green += dGreenDy;
							blue += dBlueDy;
							rowIndex += this.rowStride;
						}
						return;
					}
				}
			}
		}
	}
}
