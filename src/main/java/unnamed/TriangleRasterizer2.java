package unnamed;

/**
 * Tests a triangle against the depth grid of an OcclusionCuller, or writes it into that grid.
 * rasterizeTriangle rejects coordinates beyond ±2013 and zero-area input. It widens the triangle
 * by one row at top and bottom and computes fixed-point edge slopes and a depth plane. It then
 * walks rows from the top vertex down, handing each row's span to clipSpanRow. mode 1 keeps the
 * smaller depth per cell, any other value tests, and mode 2 also tests the vertices first. In a
 * test, false means some cell lies in front; rejected input also gives false.
 */
final class TriangleRasterizer2 {
	/**
	 * Supplies gridWidth, gridHeight and the row-major depthBuffer that every span reads or
	 * writes. It is set once by the constructor.
	 */
	private OcclusionCuller raster;
	/**
	 * Grows only in mode 1, by one per full group of four columns in a span; the 0 to 3 leftover
	 * columns are not added.
	 */
	int pixelsWritten = 0;
	/**
	 * Read on every call, so it may change between triangles. 1 writes spans, 2 checks vertices
	 * and then spans, and any other value checks spans only.
	 */
	int mode;

	// In mode 1 the span is written into the row (keeping the smaller value);
	// otherwise it is tested and false is returned as soon as one pixel lies in front.
	private final boolean clipSpanRow(int[] row, int rowOffset, int xOffset, int xStart, int xEnd, int depth, int step,
			int width) {
		int index;
		int blocks;
		int value;
		// Clamping to columns [0, width) keeps a span that hangs off either side of the grid
		// inside its own row.
		if (xEnd > width) {
			xEnd = width;
		}

		if (xStart < 0) {
			xStart = 0;
		}

		// Nothing is left after clamping, so the row counts as passed and the caller moves to the
		// next row.
		if (xStart >= xEnd) {
			return true;
		}

		// Starts one cell early because every step pre-increments index. For example, rowOffset
		// 640 and xStart 3 give 642, and the first cell touched is 643.
		index = rowOffset + (xStart - 1);
		// Counts full groups of four columns, handled by the unrolled loops. The remainder, xEnd -
		// xStart & 3 (the subtraction binds first), is done one column at a time. For 10 columns
		// this gives 2 groups and 2 single columns.
		blocks = xEnd - xStart >> 2;
		// depth is the plane value at column 0 of this row. One multiply reaches xStart, then each
		// column adds step.
		value = depth + step * xStart;

		label0:
		{
			// Test path: subtracts the same 39424 bias that mode 2 applies to vertex depths, then
			// leaves the write block for the compare loops below.
			if (mode != 1) {
				value -= 39424;
				break label0;
			}

			// Added before the loop, since the loop counts blocks down to -1.
			pixelsWritten += blocks;

			while (--blocks >= 0) {
				index++;
				// A smaller value wins the cell, so each cell keeps the minimum of its old value
				// and the span's.
				if (value < row[index]) {
					row[index] = value;
				}

				value += step;
				index++;
				if (value < row[index]) {
					row[index] = value;
				}

				value += step;
				index++;
				if (value < row[index]) {
					row[index] = value;
				}

				value += step;
				index++;
				if (value < row[index]) {
					row[index] = value;
				}

				value += step;
			}

			blocks = xEnd - xStart & 3;

			while (--blocks >= 0) {
				index++;
				if (value < row[index]) {
					row[index] = value;
				}

				value += step;
			}

			return true;
		}

		// A stored value larger than the biased span value means the span is in front there. The
		// first such cell ends the test with false.
		while (--blocks >= 0) {
			index++;
			if (value < row[index]) {
				return false;
			}

			value += step;
			index++;
			if (value < row[index]) {
				return false;
			}

			value += step;
			index++;
			if (value < row[index]) {
				return false;
			}

			value += step;
			index++;
			if (value < row[index]) {
				return false;
			}

			value += step;
		}

		blocks = xEnd - xStart & 3;

		while (--blocks >= 0) {
			index++;
			if (value < row[index]) {
				return false;
			}

			value += step;
		}

		// Every covered cell held a value no larger than the span's, so the row is hidden.
		return true;
	}

	/**
	 * Arguments come as all y, then all x, then all z. In mode 1 clipSpanRow always returns true,
	 * so the result is true unless the triangle is rejected.
	 */
	final boolean rasterizeTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int z0, int z1, int z2) {
		// Any coordinate past ±2013 rejects the triangle before any work. The bound keeps
		// differences shifted by 12 inside int range: 4028 << 12 is about 16.5 million.
		if (y0 <= 2013 && y1 <= 2013 && y2 <= 2013 && x0 <= 2013 && x1 <= 2013 && x2 <= 2013) {
			if (y0 >= -2013 && y1 >= -2013 && y2 >= -2013 && x0 >= -2013 && x1 >= -2013 && x2 >= -2013) {
				// Vertex cells whose flat index falls outside depthBuffer are skipped. Only
				// on-grid vertices can end the call here.
				if (mode == 2) {
					// a vertex in front of the stored depth makes the triangle visible
					int index0 = x0 + y0 * raster.gridWidth;
					if (index0 >= 0 && index0 < raster.depthBuffer.length
							&& (z0 << 8) - 39424 < raster.depthBuffer[index0]) {
						return false;
					}

					int index1 = x1 + y1 * raster.gridWidth;
					if (index1 >= 0 && index1 < raster.depthBuffer.length
							&& (z1 << 8) - 39424 < raster.depthBuffer[index1]) {
						return false;
					}

					int index2 = x2 + y2 * raster.gridWidth;
					if (index2 >= 0 && index2 < raster.depthBuffer.length
							&& (z2 << 8) - 39424 < raster.depthBuffer[index2]) {
						return false;
					}
				}

				// Edge vectors are taken before the rows are widened below, so the depth plane
				// comes from the true vertices.
				int dx01 = x1 - x0;
				int dy01 = y1 - y0;
				int dx02 = x2 - x0;
				int dy02 = y2 - y0;
				int dz01 = z1 - z0;
				int dz02 = z2 - z0;
				// grow the triangle by one row at its top and bottom
				if (y0 < y1 && y0 < y2) {
					y0--;
					// The lower of the other two vertices moves down, with ties going to vertex 2.
					// For example, y = (5, 9, 7) becomes (4, 10, 7).
					if (y1 > y2) {
						y1++;
					} else {
						y2++;
					}
				} else if (y1 < y2) {
					y1--;
					if (y0 > y2) {
						y0++;
					} else {
						y2++;
					}
				} else {
					y2--;
					if (y0 > y1) {
						y0++;
					} else {
						y1++;
					}
				}

				// Slopes are x change per row in 12-bit fixed point, where 4096 means one column
				// per row. For example, x from 0 to 10 over 5 rows gives (10 << 12) / 5 = 8192.
				int slope01 = 0;
				if (y1 != y0) {
					slope01 = (x1 - x0 << 12) / (y1 - y0);
				}

				int slope12 = 0;
				if (y2 != y1) {
					slope12 = (x2 - x1 << 12) / (y2 - y1);
				}

				int slope20 = 0;
				if (y2 != y0) {
					// Written from vertex 2 to 0, but it equals the 0-to-2 slope, so it steps
					// downward from either end.
					slope20 = (x0 - x2 << 12) / (y0 - y2);
				}

				// Twice the signed area of the original vertices. Zero means the points are
				// collinear, and the triangle is rejected.
				int det = dx01 * dy02 - dx02 * dy01;
				if (det == 0) {
					return false;
				}

				// Plane gradients by Cramer's rule, in the same 8-bit fixed point as z << 8.
				// depthStepX is the change per column and depthStepY the change per row. For
				// example, z rising by 1 per column gives 256.
				int depthStepX = (dz01 * dy02 - dz02 * dy01 << 8) / det;
				int depthStepY = (dz02 * dx01 - dz01 * dx02 << 8) / det;
				int depth;
				int edgeA;
				int edgeB;
				int edgeC;
				int topRows;
				int bottomRows;
				int rowOffset;
				// Vertex 0 is the top. A top at or below the grid's last row covers no row, so it
				// returns true.
				if (y0 <= y1 && y0 <= y2) {
					if (y0 >= raster.gridHeight) {
						return true;
					}

					// Lower rows are clamped so the row counts stop at the grid's end. If both are
					// clamped, they become equal.
					if (y1 > raster.gridHeight) {
						y1 = raster.gridHeight;
					}

					if (y2 > raster.gridHeight) {
						y2 = raster.gridHeight;
					}

					// Plane depth extrapolated from vertex 0 to column 0, plus one column step.
					// clipSpanRow adds step * xStart to reach each span start.
					depth = (z0 << 8) - depthStepX * x0 + depthStepX;
					// Here vertex 1 is the middle and vertex 2 the bottom. edgeA follows the long
					// edge 0 to 2, edgeB the upper edge 0 to 1, and edgeC the lower edge from
					// vertex 1.
					if (y1 < y2) {
						edgeA = edgeB = x0 << 12;
						// Rows above the grid are skipped in one step by advancing both edges and
						// the depth by -y0 rows. For example, y0 = -3 adds three slopes.
						if (y0 < 0) {
							edgeA -= slope20 * y0;
							edgeB -= slope01 * y0;
							depth -= depthStepY * y0;
							y0 = 0;
						}

						// edgeC needs its own catch-up only when the middle vertex is above the
						// grid too.
						edgeC = x1 << 12;
						if (y1 < 0) {
							edgeC -= slope12 * y1;
							y1 = 0;
						}

						// The long edge is on the left when it moves right more slowly. If
						// clamping put both top vertices on row 0, the upper part is empty; the
						// two edges start apart and meet at vertex 2, so the one moving right
						// faster is on the left.
						if (y0 != y1 && slope20 < slope01 || y0 == y1 && slope20 > slope12) {
							// Row counts use the clamped rows; either may be 0, in which case its
							// loop body never runs.
							bottomRows = y2 - y1;
							topRows = y1 - y0;
							rowOffset = y0 * raster.gridWidth;

							while (--topRows >= 0) {
								// Each span is widened by one column on each side of the truncated
								// edge positions.
								if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeA >> 12) - 1,
										(edgeB >> 12) + 1, depth, depthStepX, raster.gridWidth)) {
									// In test modes, the first row with a cell in front ends the
									// whole triangle.
									return false;
								}

								// On each row, both edges step by their slopes and the depth only
								// by depthStepY, since it stays anchored at column 0. rowOffset
								// moves down one grid row.
								edgeA += slope20;
								edgeB += slope01;
								depth += depthStepY;
								rowOffset += raster.gridWidth;
							}

							// Below the middle vertex, edgeC replaces the upper edge; edgeA
							// carries on.
							while (--bottomRows >= 0) {
								if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeA >> 12) - 1,
										(edgeC >> 12) + 1, depth, depthStepX, raster.gridWidth)) {
									return false;
								}

								edgeA += slope20;
								edgeC += slope12;
								depth += depthStepY;
								rowOffset += raster.gridWidth;
							}

							return true;
						} else {
							// Mirror of the branch above, with the long edge edgeA as the right
							// side.
							bottomRows = y2 - y1;
							topRows = y1 - y0;
							rowOffset = y0 * raster.gridWidth;

							while (--topRows >= 0) {
								if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeB >> 12) - 1,
										(edgeA >> 12) + 1, depth, depthStepX, raster.gridWidth)) {
									return false;
								}

								edgeA += slope20;
								edgeB += slope01;
								depth += depthStepY;
								rowOffset += raster.gridWidth;
							}

							while (--bottomRows >= 0) {
								if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeC >> 12) - 1,
										(edgeA >> 12) + 1, depth, depthStepX, raster.gridWidth)) {
									return false;
								}

								edgeA += slope20;
								edgeC += slope12;
								depth += depthStepY;
								rowOffset += raster.gridWidth;
							}

							return true;
						}
					}

					// Middle is vertex 2 and bottom is vertex 1. Now edgeB (0 to 1) is the long
					// edge, and edgeC starts at vertex 2 along slope12.
					edgeA = edgeB = x0 << 12;
					if (y0 < 0) {
						edgeA -= slope20 * y0;
						edgeB -= slope01 * y0;
						depth -= depthStepY * y0;
						y0 = 0;
					}

					edgeC = x2 << 12;
					if (y2 < 0) {
						edgeC -= slope12 * y2;
						y2 = 0;
					}

					// edgeA is left when it moves right more slowly than the long edge. On a
					// clamped flat top, edgeC (starting at x2) is left if its slope exceeds
					// slope01.
					if (y0 != y2 && slope20 < slope01 || y0 == y2 && slope12 > slope01) {
						bottomRows = y1 - y2;
						topRows = y2 - y0;
						rowOffset = y0 * raster.gridWidth;

						while (--topRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeA >> 12) - 1, (edgeB >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeA += slope20;
							edgeB += slope01;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						// The lower part pairs edgeC on the left with the long edgeB.
						while (--bottomRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeC >> 12) - 1, (edgeB >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeC += slope12;
							edgeB += slope01;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						return true;
					} else {
						// Mirror of the branch above: edgeB is the left side in both parts.
						bottomRows = y1 - y2;
						topRows = y2 - y0;
						rowOffset = y0 * raster.gridWidth;

						while (--topRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeB >> 12) - 1, (edgeA >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeA += slope20;
							edgeB += slope01;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						while (--bottomRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeB >> 12) - 1, (edgeC >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeC += slope12;
							edgeB += slope01;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						return true;
					}
				}

				// Vertex 0 is not the top; vertex 1 is when y1 <= y2.
				if (y1 <= y2) {
					if (y1 >= raster.gridHeight) {
						return true;
					}

					if (y2 > raster.gridHeight) {
						y2 = raster.gridHeight;
					}

					if (y0 > raster.gridHeight) {
						y0 = raster.gridHeight;
					}

					// The same column-0 depth anchor, taken from vertex 1.
					depth = (z1 << 8) - depthStepX * x1 + depthStepX;
					// Vertex 2 is the middle and vertex 0 the bottom. edgeA runs 1 to 0 (long),
					// edgeB runs 1 to 2, and edgeC runs from vertex 2 along slope20.
					if (y2 < y0) {
						edgeA = edgeB = x1 << 12;
						if (y1 < 0) {
							edgeA -= slope01 * y1;
							edgeB -= slope12 * y1;
							depth -= depthStepY * y1;
							y1 = 0;
						}

						edgeC = x2 << 12;
						if (y2 < 0) {
							edgeC -= slope20 * y2;
							y2 = 0;
						}

						// edgeA is left when slower than edgeB. On a clamped flat top, compare it
						// with edgeC's slope20 instead.
						if (y1 != y2 && slope01 < slope12 || y1 == y2 && slope01 > slope20) {
							bottomRows = y0 - y2;
							topRows = y2 - y1;
							rowOffset = y1 * raster.gridWidth;

							while (--topRows >= 0) {
								if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeA >> 12) - 1,
										(edgeB >> 12) + 1, depth, depthStepX, raster.gridWidth)) {
									return false;
								}

								edgeA += slope01;
								edgeB += slope12;
								depth += depthStepY;
								rowOffset += raster.gridWidth;
							}

							// The lower part keeps the long edgeA on the left and replaces edgeB
							// with edgeC.
							while (--bottomRows >= 0) {
								if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeA >> 12) - 1,
										(edgeC >> 12) + 1, depth, depthStepX, raster.gridWidth)) {
									return false;
								}

								edgeA += slope01;
								edgeC += slope20;
								depth += depthStepY;
								rowOffset += raster.gridWidth;
							}

							return true;
						} else {
							bottomRows = y0 - y2;
							topRows = y2 - y1;
							rowOffset = y1 * raster.gridWidth;

							while (--topRows >= 0) {
								if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeB >> 12) - 1,
										(edgeA >> 12) + 1, depth, depthStepX, raster.gridWidth)) {
									return false;
								}

								edgeA += slope01;
								edgeB += slope12;
								depth += depthStepY;
								rowOffset += raster.gridWidth;
							}

							while (--bottomRows >= 0) {
								if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeC >> 12) - 1,
										(edgeA >> 12) + 1, depth, depthStepX, raster.gridWidth)) {
									return false;
								}

								edgeA += slope01;
								edgeC += slope20;
								depth += depthStepY;
								rowOffset += raster.gridWidth;
							}

							return true;
						}
					}

					// Vertex 0 is the middle and vertex 2 the bottom. edgeB runs 1 to 2 (long),
					// edgeA runs 1 to 0, and edgeC runs from vertex 0 along slope20.
					edgeA = edgeB = x1 << 12;
					if (y1 < 0) {
						edgeA -= slope01 * y1;
						edgeB -= slope12 * y1;
						depth -= depthStepY * y1;
						y1 = 0;
					}

					edgeC = x0 << 12;
					if (y0 < 0) {
						edgeC -= slope20 * y0;
						y0 = 0;
					}

					// Sides are chosen by slope alone: edgeA is left when slope01 < slope12.
					if (slope01 < slope12) {
						bottomRows = y2 - y0;
						topRows = y0 - y1;
						rowOffset = y1 * raster.gridWidth;

						while (--topRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeA >> 12) - 1, (edgeB >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeA += slope01;
							edgeB += slope12;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						// After the middle row, edgeC takes over the left side from edgeA.
						while (--bottomRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeC >> 12) - 1, (edgeB >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeC += slope20;
							edgeB += slope12;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						return true;
					} else {
						bottomRows = y2 - y0;
						topRows = y0 - y1;
						rowOffset = y1 * raster.gridWidth;

						while (--topRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeB >> 12) - 1, (edgeA >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeA += slope01;
							edgeB += slope12;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						while (--bottomRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeB >> 12) - 1, (edgeC >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeC += slope20;
							edgeB += slope12;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						return true;
					}
				}

				// Remaining case: vertex 2 is the top, and returns true if it lies at or below the
				// grid's last row.
				if (y2 >= raster.gridHeight) {
					return true;
				}

				if (y0 > raster.gridHeight) {
					y0 = raster.gridHeight;
				}

				if (y1 > raster.gridHeight) {
					y1 = raster.gridHeight;
				}

				// The same column-0 depth anchor, taken from vertex 2.
				depth = (z2 << 8) - depthStepX * x2 + depthStepX;
				// Vertex 0 is the middle and vertex 1 the bottom. edgeA runs 2 to 1 (long), edgeB
				// runs 2 to 0, and edgeC runs from vertex 0 along slope01.
				if (y0 < y1) {
					edgeA = edgeB = x2 << 12;
					if (y2 < 0) {
						edgeA -= slope12 * y2;
						edgeB -= slope20 * y2;
						depth -= depthStepY * y2;
						y2 = 0;
					}

					edgeC = x0 << 12;
					if (y0 < 0) {
						edgeC -= slope01 * y0;
						y0 = 0;
					}

					if (slope12 < slope20) {
						bottomRows = y1 - y0;
						topRows = y0 - y2;
						rowOffset = y2 * raster.gridWidth;

						while (--topRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeA >> 12) - 1, (edgeB >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeA += slope12;
							edgeB += slope20;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						// The lower part replaces edgeB with edgeC on the right.
						while (--bottomRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeA >> 12) - 1, (edgeC >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeA += slope12;
							edgeC += slope01;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						return true;
					} else {
						bottomRows = y1 - y0;
						topRows = y0 - y2;
						rowOffset = y2 * raster.gridWidth;

						while (--topRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeB >> 12) - 1, (edgeA >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeA += slope12;
							edgeB += slope20;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						while (--bottomRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeC >> 12) - 1, (edgeA >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeA += slope12;
							edgeC += slope01;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						return true;
					}
				} else {
					// Vertex 1 is the middle and vertex 0 the bottom. edgeB runs 2 to 0 (long),
					// edgeA runs 2 to 1, and edgeC runs from vertex 1 along slope01.
					edgeA = edgeB = x2 << 12;
					if (y2 < 0) {
						edgeA -= slope12 * y2;
						edgeB -= slope20 * y2;
						depth -= depthStepY * y2;
						y2 = 0;
					}

					edgeC = x1 << 12;
					if (y1 < 0) {
						edgeC -= slope01 * y1;
						y1 = 0;
					}

					if (slope12 < slope20) {
						bottomRows = y0 - y1;
						topRows = y1 - y2;
						rowOffset = y2 * raster.gridWidth;

						while (--topRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeA >> 12) - 1, (edgeB >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeA += slope12;
							edgeB += slope20;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						// The lower part replaces edgeA with edgeC on the left.
						while (--bottomRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeC >> 12) - 1, (edgeB >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeC += slope01;
							edgeB += slope20;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						return true;
					} else {
						bottomRows = y0 - y1;
						topRows = y1 - y2;
						rowOffset = y2 * raster.gridWidth;

						while (--topRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeB >> 12) - 1, (edgeA >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeA += slope12;
							edgeB += slope20;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						while (--bottomRows >= 0) {
							if (!clipSpanRow(raster.depthBuffer, rowOffset, 0, (edgeB >> 12) - 1, (edgeC >> 12) + 1,
									depth, depthStepX, raster.gridWidth)) {
								return false;
							}

							edgeC += slope01;
							edgeB += slope20;
							depth += depthStepY;
							rowOffset += raster.gridWidth;
						}

						return true;
					}
				}
			} else {
				// Some coordinate is below -2013.
				return false;
			}
		} else {
			// Some coordinate is above 2013.
			return false;
		}
	}

	TriangleRasterizer2(OcclusionCuller cullingData) {
		// The culler is held by reference; its grid size and depthBuffer are read on every call.
		raster = cullingData;
	}
}
