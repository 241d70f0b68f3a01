package unnamed;

/**
 * Scanline triangle filler over pixels. Only the first row is looked up in rowOffsets and later
 * rows add rowStride, so rowOffsets[r] must equal rowOffsets[0] + r * rowStride for every row
 * below clipLimit.
 */
final class TriangleRasterizer {
	private int rowStride;
	int[] rowOffsets;
	
	private boolean wireframe;
	private Object source;
	private int[] pixels;
	int clipLimit;
	private int[] depthBuffer2;
	
	

	/**
	 * Arguments are grouped by coordinate, not by vertex: all y, then all x, then s, then t. Rows
	 * are clipped here to 0 inclusive through clipLimit exclusive.
	 */
	final void drawTriangle3(float y0, float y1, float y2, float x0, float x1, float x2, float s0, float s1, float s2, float t0, float t1, float t2) {
		if (wireframe) {
			// Outline only: one line per edge, coloured from the palette by the first vertex's value
			((Camera) (this.source == null ? null : ((CacheFactory) this.source).camera)).drawLine((int) x0, (int) y1, ColorTables.palette[(int) t0 & 65535], 124, (int) y0, (int) x1);
			((Camera) (this.source == null ? null : ((CacheFactory) this.source).camera)).drawLine((int) x1, (int) y2, ColorTables.palette[(int) t0 & 65535], 126, (int) y1, (int) x2);
			((Camera) (this.source == null ? null : ((CacheFactory) this.source).camera)).drawLine((int) x2, (int) y0, ColorTables.palette[(int) t0 & 65535], 123, (int) y2, (int) x0);
		} else {
			float dx01 = x1 - x0;
			float dy01 = y1 - y0;
			float dx02 = x2 - x0;
			float dy02 = y2 - y0;
			float dt21 = t1 - t0;
			float dt31 = t2 - t0;
			float ds21 = s1 - s0;
			float ds31 = s2 - s0;
			
			// Slopes are dx per row and come from the unclipped vertices, so clamping a vertex
			// later does not bend an edge. A horizontal edge gets 0 instead of a division by zero,
			// since it covers no rows.
			float slope12;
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
			
			// Twice the signed area. Zero means the vertices are collinear, so nothing is drawn
			// and the gradient divisions below never divide by zero.
			float det = dx01 * dy02 - dx02 * dy01;
			if (det == 0.0F) {
				return;
			}
			
			// Per-pixel (x) and per-row (y) gradients of the two interpolated attributes
			float dtdx = (dt21 * dy02 - dt31 * dy01) / det;
			float dtdy = (dt31 * dx01 - dt21 * dx02) / det;
			float dsdx = (ds21 * dy02 - ds31 * dy01) / det;
			float dsdy = (ds31 * dx01 - ds21 * dx02) / det;
			
			// The topmost vertex decides the branch; each branch clips to the visible rows,
			// then fills the upper and lower halves of the triangle span by span.
			if (y0 <= y1 && y0 <= y2) {
				// The top vertex is at or past the last visible row, so no row can be drawn.
				if (y0 >= clipLimit) {
					return;
				}
				
				// Clamping only shortens the row counts; x values stay on their original edges.
				if (y1 > clipLimit) {
					y1 = clipLimit;
				}
				
				if (y2 > clipLimit) {
					y2 = clipLimit;
				}
				
				// Attributes are referred to column 0 of the top row plus one dtdx step, so each
				// new row only adds dtdy, wherever its span starts. Example: t0 = 10, x0 = 4, dtdx
				// = 2 gives 10 - 8 + 2 = 4.
				float t = t0 - dtdx * x0 + dtdx;
				float s = s0 - dsdx * x0 + dsdx;
				if (y1 < y2) {
					// Copied before x0 moves, so both edges leave the top vertex from the same x.
					float rowStart = x0;
					// Advance both edges and the attributes by the -y0 rows above the screen so
					// drawing starts at row 0. Example: y0 = -3 with slope01 = 2 moves x0 by 6.
					if (y0 < 0.0F) {
						rowStart -= slope02 * y0;
						x0 -= slope01 * y0;
						t -= dtdy * y0;
						s -= dsdy * y0;
						y0 = 0.0F;
					}
					
					// Move the second short edge to where it crosses row 0.
					if (y1 < 0.0F) {
						x1 -= slope12 * y1;
						y1 = 0.0F;
					}
					
					// Decides which edge is on the left, because the left x is passed to
					// drawTexturedSpan2 before the right one. With a flat top (y0 == y1) edge 0-1
					// covers no rows, so edge 1-2 is compared instead.
					if (y0 != y1 && slope02 < slope01 || y0 == y1 && slope02 > slope12) {
						// Rows round to nearest by adding 0.5 and truncating; every y is at least
						// 0 here. Example: y0 = 2.3, y1 = 5.6, y2 = 9.4 gives rows 2, 6 and 9,
						// which is 4 upper rows and 3 lower.
						float firstRow = (int) (y0 + 0.5F);
						float midRow = (int) (y1 + 0.5F);
						float lowerRows = (int) (y2 + 0.5F) - midRow;
						float upperRows = midRow - firstRow;
						float rowIndex = this.rowOffsets[(int) firstRow];
						// The count is decremented before the test, so the loop runs exactly
						// upperRows times and not at all when it is 0 or less.
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) rowStart, (int) x0, t, dtdx, s, dsdx);
							rowStart += slope02;
							x0 += slope01;
							t += dtdy;
							s += dsdy;
							rowIndex += this.rowStride;
						}
						
						// Continues from the row and long-edge position where the upper half
						// stopped; only the short edge switches to start at vertex 1.
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) rowStart, (int) x1, t, dtdx, s, dsdx);
							rowStart += slope02;
							x1 += slope12;
							t += dtdy;
							s += dsdy;
							rowIndex += this.rowStride;
						}
						return;
					}
					
					float firstRow = (int) (y0 + 0.5F);
					float midRow = (int) (y1 + 0.5F);
					float lowerRows = (int) (y2 + 0.5F) - midRow;
					float upperRows = midRow - firstRow;
					float rowIndex = this.rowOffsets[(int) firstRow];
					while ((upperRows -= 1.0F) >= 0.0F) {
						drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x0, (int) rowStart, t, dtdx, s, dsdx);
						rowStart += slope02;
						x0 += slope01;
						t += dtdy;
						s += dsdy;
						rowIndex += this.rowStride;
					}
					
					while ((lowerRows -= 1.0F) >= 0.0F) {
						drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x1, (int) rowStart, t, dtdx, s, dsdx);
						rowStart += slope02;
						x1 += slope12;
						t += dtdy;
						s += dsdy;
						rowIndex += this.rowStride;
					}
					return;
				}
				
				// Here vertex 2 is the middle one, so edge 0-1 is the long edge and the short side
				// runs 0-2, then 2-1.
				float rowStart = x0;
				if (y0 < 0.0F) {
					rowStart -= slope02 * y0;
					x0 -= slope01 * y0;
					t -= dtdy * y0;
					s -= dsdy * y0;
					y0 = 0.0F;
				}
				
				if (y2 < 0.0F) {
					x2 -= slope12 * y2;
					y2 = 0.0F;
				}
				
				if (y0 != y2 && slope02 < slope01 || y0 == y2 && slope12 > slope01) {
					float firstRow = (int) (y0 + 0.5F);
					float midRow = (int) (y2 + 0.5F);
					float lowerRows = (int) (y1 + 0.5F) - midRow;
					float upperRows = midRow - firstRow;
					float rowIndex = this.rowOffsets[(int) firstRow];
					while ((upperRows -= 1.0F) >= 0.0F) {
						drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) rowStart, (int) x0, t, dtdx, s, dsdx);
						rowStart += slope02;
						x0 += slope01;
						t += dtdy;
						s += dsdy;
						rowIndex += this.rowStride;
					}
					
					while ((lowerRows -= 1.0F) >= 0.0F) {
						drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x2, (int) x0, t, dtdx, s, dsdx);
						x2 += slope12;
						x0 += slope01;
						t += dtdy;
						s += dsdy;
						rowIndex += this.rowStride;
					}
					return;
				}
				
				float firstRow = (int) (y0 + 0.5F);
				float midRow = (int) (y2 + 0.5F);
				float lowerRows = (int) (y1 + 0.5F) - midRow;
				float upperRows = midRow - firstRow;
				float rowIndex = this.rowOffsets[(int) firstRow];
				while ((upperRows -= 1.0F) >= 0.0F) {
					drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x0, (int) rowStart, t, dtdx, s, dsdx);
					rowStart += slope02;
					x0 += slope01;
					t += dtdy;
					s += dsdy;
					rowIndex += this.rowStride;
				}
				
				while ((lowerRows -= 1.0F) >= 0.0F) {
					drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x0, (int) x2, t, dtdx, s, dsdx);
					x2 += slope12;
					x0 += slope01;
					t += dtdy;
					s += dsdy;
					rowIndex += this.rowStride;
				}
				return;
			}
			
			// Vertex 1 is topmost; the same scheme applies with the vertices rotated.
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
				
				float t = t1 - dtdx * x1 + dtdx;
				float s = s1 - dsdx * x1 + dsdx;
				if (y2 < y0) {
					float rowStart = x1;
					if (y1 < 0.0F) {
						rowStart -= slope01 * y1;
						x1 -= slope12 * y1;
						t -= dtdy * y1;
						s -= dsdy * y1;
						y1 = 0.0F;
					}
					
					if (y2 < 0.0F) {
						x2 -= slope02 * y2;
						y2 = 0.0F;
					}
					
					if (y1 != y2 && slope01 < slope12 || y1 == y2 && slope01 > slope02) {
						float firstRow = (int) (y1 + 0.5F);
						float midRow = (int) (y2 + 0.5F);
						float lowerRows = (int) (y0 + 0.5F) - midRow;
						float upperRows = midRow - firstRow;
						float rowIndex = this.rowOffsets[(int) firstRow];
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) rowStart, (int) x1, t, dtdx, s, dsdx);
							rowStart += slope01;
							x1 += slope12;
							t += dtdy;
							s += dsdy;
							rowIndex += this.rowStride;
						}
						
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) rowStart, (int) x2, t, dtdx, s, dsdx);
							rowStart += slope01;
							x2 += slope02;
							t += dtdy;
							s += dsdy;
							rowIndex += this.rowStride;
						}
						return;
					}
					
					float firstRow = (int) (y1 + 0.5F);
					float midRow = (int) (y2 + 0.5F);
					float lowerRows = (int) (y0 + 0.5F) - midRow;
					float upperRows = midRow - firstRow;
					float rowIndex = this.rowOffsets[(int) firstRow];
					while ((upperRows -= 1.0F) >= 0.0F) {
						drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x1, (int) rowStart, t, dtdx, s, dsdx);
						rowStart += slope01;
						x1 += slope12;
						t += dtdy;
						s += dsdy;
						rowIndex += this.rowStride;
					}
					
					while ((lowerRows -= 1.0F) >= 0.0F) {
						drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x2, (int) rowStart, t, dtdx, s, dsdx);
						rowStart += slope01;
						x2 += slope02;
						t += dtdy;
						s += dsdy;
						rowIndex += this.rowStride;
					}
					return;
				}
				
				float rowStart = x1;
				if (y1 < 0.0F) {
					rowStart -= slope01 * y1;
					x1 -= slope12 * y1;
					t -= dtdy * y1;
					s -= dsdy * y1;
					y1 = 0.0F;
				}
				
				if (y0 < 0.0F) {
					x0 -= slope02 * y0;
					y0 = 0.0F;
				}
				
				// y1 < y0 on entry here, so edge 1-0 spans rows and no flat-top tie-break is
				// needed.
				if (slope01 < slope12) {
					float firstRow = (int) (y1 + 0.5F);
					float midRow = (int) (y0 + 0.5F);
					float lowerRows = (int) (y2 + 0.5F) - midRow;
					float upperRows = midRow - firstRow;
					float rowIndex = this.rowOffsets[(int) firstRow];
					while ((upperRows -= 1.0F) >= 0.0F) {
						drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) rowStart, (int) x1, t, dtdx, s, dsdx);
						rowStart += slope01;
						x1 += slope12;
						t += dtdy;
						s += dsdy;
						rowIndex += this.rowStride;
					}
					
					while ((lowerRows -= 1.0F) >= 0.0F) {
						drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x0, (int) x1, t, dtdx, s, dsdx);
						x0 += slope02;
						x1 += slope12;
						t += dtdy;
						s += dsdy;
						rowIndex += this.rowStride;
					}
					return;
				}
				
				float firstRow = (int) (y1 + 0.5F);
				float midRow = (int) (y0 + 0.5F);
				float lowerRows = (int) (y2 + 0.5F) - midRow;
				float upperRows = midRow - firstRow;
				float rowIndex = this.rowOffsets[(int) firstRow];
				while ((upperRows -= 1.0F) >= 0.0F) {
					drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x1, (int) rowStart, t, dtdx, s, dsdx);
					rowStart += slope01;
					x1 += slope12;
					t += dtdy;
					s += dsdy;
					rowIndex += this.rowStride;
				}
				
				while ((lowerRows -= 1.0F) >= 0.0F) {
					drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x1, (int) x0, t, dtdx, s, dsdx);
					x0 += slope02;
					x1 += slope12;
					t += dtdy;
					s += dsdy;
					rowIndex += this.rowStride;
				}
				return;
			}
			
			// Vertex 2 is strictly above both others here, so neither of its branches needs a
			// flat-top tie-break.
			if (y2 >= clipLimit) {
				return;
			}
			
			if (y0 > clipLimit) {
				y0 = clipLimit;
			}
			
			if (y1 > clipLimit) {
				y1 = clipLimit;
			}
			
			float t = t2 - dtdx * x2 + dtdx;
			float s = s2 - dsdx * x2 + dsdx;
			if (y0 < y1) {
				float rowStart = x2;
				if (y2 < 0.0F) {
					rowStart -= slope12 * y2;
					x2 -= slope02 * y2;
					t -= dtdy * y2;
					s -= dsdy * y2;
					y2 = 0.0F;
				}
				
				if (y0 < 0.0F) {
					x0 -= slope01 * y0;
					y0 = 0.0F;
				}
				
				if (slope12 < slope02) {
					float firstRow = (int) (y2 + 0.5F);
					float midRow = (int) (y0 + 0.5F);
					float lowerRows = (int) (y1 + 0.5F) - midRow;
					float upperRows = midRow - firstRow;
					float rowIndex = this.rowOffsets[(int) firstRow];
					while ((upperRows -= 1.0F) >= 0.0F) {
						drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) rowStart, (int) x2, t, dtdx, s, dsdx);
						rowStart += slope12;
						x2 += slope02;
						t += dtdy;
						s += dsdy;
						rowIndex += this.rowStride;
					}
					
					while ((lowerRows -= 1.0F) >= 0.0F) {
						drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) rowStart, (int) x0, t, dtdx, s, dsdx);
						rowStart += slope12;
						x0 += slope01;
						t += dtdy;
						s += dsdy;
						rowIndex += this.rowStride;
					}
					return;
				}
				
				float firstRow = (int) (y2 + 0.5F);
				float midRow = (int) (y0 + 0.5F);
				float lowerRows = (int) (y1 + 0.5F) - midRow;
				float upperRows = midRow - firstRow;
				float rowIndex = this.rowOffsets[(int) firstRow];
				while ((upperRows -= 1.0F) >= 0.0F) {
					drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x2, (int) rowStart, t, dtdx, s, dsdx);
					rowStart += slope12;
					x2 += slope02;
					t += dtdy;
					s += dsdy;
					rowIndex += this.rowStride;
				}
				
				while ((lowerRows -= 1.0F) >= 0.0F) {
					drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x0, (int) rowStart, t, dtdx, s, dsdx);
					rowStart += slope12;
					x0 += slope01;
					t += dtdy;
					s += dsdy;
					rowIndex += this.rowStride;
				}
				return;
			}
			
			float rowStart = x2;
			if (y2 < 0.0F) {
				rowStart -= slope12 * y2;
				x2 -= slope02 * y2;
				t -= dtdy * y2;
				s -= dsdy * y2;
				y2 = 0.0F;
			}
			
			if (y1 < 0.0F) {
				x1 -= slope01 * y1;
				y1 = 0.0F;
			}
			
			if (slope12 < slope02) {
				float firstRow = (int) (y2 + 0.5F);
				float midRow = (int) (y1 + 0.5F);
				float lowerRows = (int) (y0 + 0.5F) - midRow;
				float upperRows = midRow - firstRow;
				float rowIndex = this.rowOffsets[(int) firstRow];
				while ((upperRows -= 1.0F) >= 0.0F) {
					drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) rowStart, (int) x2, t, dtdx, s, dsdx);
					rowStart += slope12;
					x2 += slope02;
					t += dtdy;
					s += dsdy;
					rowIndex += this.rowStride;
				}
				
				while ((lowerRows -= 1.0F) >= 0.0F) {
					drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x1, (int) x2, t, dtdx, s, dsdx);
					x1 += slope01;
					x2 += slope02;
					t += dtdy;
					s += dsdy;
					rowIndex += this.rowStride;
				}
				return;
			}
			
			float firstRow = (int) (y2 + 0.5F);
			float midRow = (int) (y1 + 0.5F);
			float lowerRows = (int) (y0 + 0.5F) - midRow;
			float upperRows = midRow - firstRow;
			float rowIndex = this.rowOffsets[(int) firstRow];
			while ((upperRows -= 1.0F) >= 0.0F) {
				drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x2, (int) rowStart, t, dtdx, s, dsdx);
				rowStart += slope12;
				x2 += slope02;
				t += dtdy;
				s += dsdy;
				rowIndex += this.rowStride;
			}
			
			while ((lowerRows -= 1.0F) >= 0.0F) {
				drawTexturedSpan2(this.pixels, (int) rowIndex, 0, 0, (int) x2, (int) x1, t, dtdx, s, dsdx);
				x1 += slope01;
				x2 += slope02;
				t += dtdy;
				s += dsdy;
				rowIndex += this.rowStride;
			}
		}
	}
}
