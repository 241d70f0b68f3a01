/*
 * Keeps a coverage mask of one byte per pixel: clear zeroes it, and fillTriangle writes 1 over a
 * triangle one row span at a time through fillSpan. fillTriangle reads its x arguments as rows and
 * its y arguments as columns, and it uses deltaX from setViewport as the row stride, so
 * setViewport must run before any fill. hasCapacity lets a caller check whether the existing
 * buffer fits a new size.
 */
package unnamed;

final class SoftwareRaster extends RasterBase {

	int deltaX;
	int originX;
	int deltaY;
	int originY;
	byte[] pixels;

	SoftwareRaster(Window window, int width, int height) {
		pixels = new byte[width * height];
	}

	final void setViewport(int originX, int originY, int right, int bottom) {
		this.originX = originX;
		this.originY = originY;
		deltaX = right - originX;
		deltaY = bottom - originY;
	}

	final boolean hasCapacity(int width, int height) {
		// Only the product is compared, so a 20 by 5 request fits a mask made as 10 by 10.
		if (pixels.length >= width * height) return true;
		else return false;
	}

	final void clear() {
		// The index starts at -1 because every write pre-increments. The first loop clears eight
		// bytes per pass while eight remain, and the second loop clears the tail. For a length of
		// 10, last is 2: one pass clears 0 to 7, then the tail clears 8 and 9.
		int index = -1;
		int last = pixels.length - 8;
		while (index < last) {
			pixels[++index] = 0;
			pixels[++index] = 0;
			pixels[++index] = 0;
			pixels[++index] = 0;
			pixels[++index] = 0;
			pixels[++index] = 0;
			pixels[++index] = 0;
			pixels[++index] = 0;
		}
		while (index < pixels.length - 1) {
			pixels[++index] = 0;
		}
	}

	/**
	 * Fills from offset+from up to offset+to, with the end excluded, and writes nothing when from
	 * is at or past to. A span from 3 to 10 gives one block of four and three single writes.
	 */
	private static final void fillSpan(byte[] pixels, int offset, int unused, int from, int to) {
		if (from >= to) return;
		int index = offset + from;
		int blocks = (to - from) >> 2;
		while (--blocks >= 0) {
			pixels[index++] = 1;
			pixels[index++] = 1;
			pixels[index++] = 1;
			pixels[index++] = 1;
		}
		int rest = (to - from) & 3;
		while (--rest >= 0) {
			pixels[index++] = 1;
		}
	}

	// Marks the triangle's area with 1s, stepping the edges in 16.16 fixed point.
	final void fillTriangle(int x0, int x1, int x2, int y0, int y1, int y2) {
		// Each inverse slope is the column change per row in 16.16 fixed point, and it is 0 for an
		// edge that stays within one row. For example, y going from 0 to 4 over rows 0 to 2 gives
		// (4 << 16) / 2 = 131072, which is two columns per row.
		int invSlope01 = 0;
		if (x1 != x0) {
			invSlope01 = ((y1 - y0) << 16) / (x1 - x0);
		}
		int invSlope12 = 0;
		if (x2 != x1) {
			invSlope12 = ((y2 - y1) << 16) / (x2 - x1);
		}
		int invSlope20 = 0;
		if (x2 != x0) {
			invSlope20 = ((y0 - y2) << 16) / (x0 - x2);
		}
		// The outer branches pick the top vertex, the one with the smallest row: vertex 0 here,
		// vertex 1 in the x1 <= x2 branch, and vertex 2 in the last two branches.
		if (x0 <= x1 && x0 <= x2) {
			// The order is 0, 1, 2: the long edge is 2-0 (cursorB), and the short edges are 0-1
			// (cursorA) and then 1-2 (cursorC).
			if (x1 < x2) {
				int cursorA;
				int cursorB = cursorA = y0 << 16;
				// Clipping at row 0 advances each cursor by the skipped rows times its slope. With
				// x0 = -2 and a slope of 65536, a cursor gains 131072, which is two columns.
				if (x0 < 0) {
					cursorB -= invSlope20 * x0;
					cursorA -= invSlope01 * x0;
					x0 = 0;
				}
				int cursorC = y1 << 16;
				// If the middle vertex is also above row 0, both rows become 0. The first phase is
				// then empty, and cursorC already sits at row 0.
				if (x1 < 0) {
					cursorC -= invSlope12 * x1;
					x1 = 0;
				}
				// The long edge is on the left when its slope is smaller. With a flat top the
				// first phase is empty, so the second-phase edges decide: they meet at the bottom
				// vertex, so the one with the larger slope starts further left. Vertices (0,0),
				// (2,4) and (4,0), given as (row, column), have a slope of 0 for edge 2-0 and
				// 131072 for edge 0-1, so the long edge is on the left.
				if ((x0 != x1 && invSlope20 < invSlope01) || (x0 == x1 && invSlope20 > invSlope12)) {
					int rows2 = x2 - x1;
					int rows1 = x1 - x0;
					int rowIndex = x0 * this.deltaX;
					// In that example, row 0 spans 0 to 0 and writes nothing, and row 1 fills
					// columns 0 and 1. Rows 2 and 3 then fill columns 0 to 3 and 0 to 1. The
					// bottom vertex's own row is never filled.
					while (--rows1 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorB >> 16, cursorA >> 16);
						cursorB += invSlope20;
						cursorA += invSlope01;
						rowIndex += this.deltaX;
					}
					while (--rows2 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorB >> 16, cursorC >> 16);
						cursorB += invSlope20;
						cursorC += invSlope12;
						rowIndex += this.deltaX;
					}
				} else {
					int rows2 = x2 - x1;
					int rows1 = x1 - x0;
					int rowIndex = x0 * this.deltaX;
					while (--rows1 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorA >> 16, cursorB >> 16);
						cursorB += invSlope20;
						cursorA += invSlope01;
						rowIndex += this.deltaX;
					}
					while (--rows2 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorC >> 16, cursorB >> 16);
						cursorB += invSlope20;
						cursorC += invSlope12;
						rowIndex += this.deltaX;
					}
				}
			} else {
				// The order is 0, 2, 1: the long edge is 0-1 (cursorA), and the short edges are
				// 0-2 (cursorB) and then 2-1 (cursorC).
				int cursorA;
				int cursorB = cursorA = y0 << 16;
				if (x0 < 0) {
					cursorA -= invSlope01 * x0;
					cursorB -= invSlope20 * x0;
					x0 = 0;
				}
				int cursorC = y2 << 16;
				if (x2 < 0) {
					cursorC -= invSlope12 * x2;
					x2 = 0;
				}
				if ((x0 != x2 && invSlope20 < invSlope01) || (x0 == x2 && invSlope12 > invSlope01)) {
					int rows2 = x1 - x2;
					int rows1 = x2 - x0;
					int rowIndex = x0 * this.deltaX;
					while (--rows1 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorB >> 16, cursorA >> 16);
						cursorB += invSlope20;
						cursorA += invSlope01;
						rowIndex += this.deltaX;
					}
					while (--rows2 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorC >> 16, cursorA >> 16);
						cursorC += invSlope12;
						cursorA += invSlope01;
						rowIndex += this.deltaX;
					}
				} else {
					int rows2 = x1 - x2;
					int rows1 = x2 - x0;
					int rowIndex = x0 * this.deltaX;
					while (--rows1 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorA >> 16, cursorB >> 16);
						cursorB += invSlope20;
						cursorA += invSlope01;
						rowIndex += this.deltaX;
					}
					while (--rows2 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorA >> 16, cursorC >> 16);
						cursorC += invSlope12;
						cursorA += invSlope01;
						rowIndex += this.deltaX;
					}
				}
			}
		} else if (x1 <= x2) {
			// Vertex 1 is on top and the order is 1, 2, 0: the long edge is 1-0 (cursorB), and the
			// short edges are 1-2 (cursorA) and then 2-0 (cursorC).
			if (x2 < x0) {
				int cursorA;
				int cursorB = cursorA = y1 << 16;
				if (x1 < 0) {
					cursorA -= invSlope12 * x1;
					cursorB -= invSlope01 * x1;
					x1 = 0;
				}
				int cursorC = y2 << 16;
				if (x2 < 0) {
					cursorC -= invSlope20 * x2;
					x2 = 0;
				}
				if ((x1 != x2 && invSlope01 >= invSlope12) || (x1 == x2 && invSlope01 <= invSlope20)) {
					int rows2 = x0 - x2;
					int rows1 = x2 - x1;
					int rowIndex = x1 * this.deltaX;
					while (--rows1 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorA >> 16, cursorB >> 16);
						cursorB += invSlope01;
						cursorA += invSlope12;
						rowIndex += this.deltaX;
					}
					while (--rows2 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorC >> 16, cursorB >> 16);
						cursorB += invSlope01;
						cursorC += invSlope20;
						rowIndex += this.deltaX;
					}
				} else {
					int rows2 = x0 - x2;
					int rows1 = x2 - x1;
					int rowIndex = x1 * this.deltaX;
					while (--rows1 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorB >> 16, cursorA >> 16);
						cursorB += invSlope01;
						cursorA += invSlope12;
						rowIndex += this.deltaX;
					}
					while (--rows2 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorB >> 16, cursorC >> 16);
						cursorB += invSlope01;
						cursorC += invSlope20;
						rowIndex += this.deltaX;
					}
				}
			} else {
				// The order is 1, 0, 2: the long edge is 1-2 (cursorA), and the short edges are
				// 1-0 and then 0-2.
				int cursorA;
				int cursorB = cursorA = y1 << 16;
				if (x1 < 0) {
					cursorA -= invSlope12 * x1;
					cursorB -= invSlope01 * x1;
					x1 = 0;
				}
				int cursorC = y0 << 16;
				if (x0 < 0) {
					cursorC -= invSlope20 * x0;
					x0 = 0;
				}
				// No flat-top test is needed here, because an x0 equal to x1 would have taken the
				// first outer branch.
				if (invSlope01 >= invSlope12) {
					int rows2 = x2 - x0;
					int rows1 = x0 - x1;
					int rowIndex = x1 * this.deltaX;
					while (--rows1 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorA >> 16, cursorB >> 16);
						cursorB += invSlope01;
						cursorA += invSlope12;
						rowIndex += this.deltaX;
					}
					while (--rows2 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorA >> 16, cursorC >> 16);
						cursorC += invSlope20;
						cursorA += invSlope12;
						rowIndex += this.deltaX;
					}
				} else {
					int rows2 = x2 - x0;
					int rows1 = x0 - x1;
					int rowIndex = x1 * this.deltaX;
					while (--rows1 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorB >> 16, cursorA >> 16);
						cursorB += invSlope01;
						cursorA += invSlope12;
						rowIndex += this.deltaX;
					}
					while (--rows2 >= 0) {
						fillSpan(pixels, rowIndex, 0, cursorC >> 16, cursorA >> 16);
						cursorC += invSlope20;
						cursorA += invSlope12;
						rowIndex += this.deltaX;
					}
				}
			}
		} else if (x0 < x1) {
			// Vertex 2 is on top and vertex 0 is the middle one: the long edge is 2-1 (cursorB),
			// and the short edges are 2-0 and then 0-1. Any tie with x2 goes to an earlier branch,
			// so the top is never flat here.
			int cursorA;
			int cursorB = cursorA = y2 << 16;
			if (x2 < 0) {
				cursorA -= invSlope20 * x2;
				cursorB -= invSlope12 * x2;
				x2 = 0;
			}
			int cursorC = y0 << 16;
			if (x0 < 0) {
				cursorC -= invSlope01 * x0;
				x0 = 0;
			}
			if (invSlope12 >= invSlope20) {
				int rows2 = x1 - x0;
				int rows1 = x0 - x2;
				int rowIndex = x2 * this.deltaX;
				while (--rows1 >= 0) {
					fillSpan(pixels, rowIndex, 0, cursorA >> 16, cursorB >> 16);
					cursorB += invSlope12;
					cursorA += invSlope20;
					rowIndex += this.deltaX;
				}
				while (--rows2 >= 0) {
					fillSpan(pixels, rowIndex, 0, cursorC >> 16, cursorB >> 16);
					cursorB += invSlope12;
					cursorC += invSlope01;
					rowIndex += this.deltaX;
				}
			} else {
				int rows2 = x1 - x0;
				int rows1 = x0 - x2;
				int rowIndex = x2 * this.deltaX;
				while (--rows1 >= 0) {
					fillSpan(pixels, rowIndex, 0, cursorB >> 16, cursorA >> 16);
					cursorB += invSlope12;
					cursorA += invSlope20;
					rowIndex += this.deltaX;
				}
				while (--rows2 >= 0) {
					fillSpan(pixels, rowIndex, 0, cursorB >> 16, cursorC >> 16);
					cursorB += invSlope12;
					cursorC += invSlope01;
					rowIndex += this.deltaX;
				}
			}
		} else {
			// The order is 2, 1, 0 and the long edge is 2-0 (cursorA). When x0 equals x1 the
			// bottom is flat, and rows2 is 0.
			int cursorA;
			int cursorB = cursorA = y2 << 16;
			if (x2 < 0) {
				cursorA -= invSlope20 * x2;
				cursorB -= invSlope12 * x2;
				x2 = 0;
			}
			int cursorC = y1 << 16;
			if (x1 < 0) {
				cursorC -= invSlope01 * x1;
				x1 = 0;
			}
			if (invSlope12 < invSlope20) {
				int rows2 = x0 - x1;
				int rows1 = x1 - x2;
				int rowIndex = x2 * this.deltaX;
				while (--rows1 >= 0) {
					fillSpan(pixels, rowIndex, 0, cursorB >> 16, cursorA >> 16);
					cursorB += invSlope12;
					cursorA += invSlope20;
					rowIndex += this.deltaX;
				}
				while (--rows2 >= 0) {
					fillSpan(pixels, rowIndex, 0, cursorC >> 16, cursorA >> 16);
					cursorC += invSlope01;
					cursorA += invSlope20;
					rowIndex += this.deltaX;
				}
			} else {
				int rows2 = x0 - x1;
				int rows1 = x1 - x2;
				int rowIndex = x2 * this.deltaX;
				while (--rows1 >= 0) {
					fillSpan(pixels, rowIndex, 0, cursorA >> 16, cursorB >> 16);
					cursorB += invSlope12;
					cursorA += invSlope20;
					rowIndex += this.deltaX;
				}
				while (--rows2 >= 0) {
					fillSpan(pixels, rowIndex, 0, cursorA >> 16, cursorC >> 16);
					cursorC += invSlope01;
					cursorA += invSlope20;
					rowIndex += this.deltaX;
				}
			}
		}
	}

}
