package unnamed;

/**
 * Scanline rasterizer that writes horizontal spans into pixels. rowOffsets maps a row number to
 * the index where that row starts, and rowStride moves the index down one row. Rows at or below
 * clipLimit are never drawn.
 */
final class TriangleRasterizer {


	private int rowStride;
	float depthOffset = 0;
	int[] rowOffsets;
	private Object source;
	private int cacheIndex;
	int clipLimit;
	private boolean wireframe;
	boolean dirty;
	private int[] pixels;



	/**
	 * Passes only the three positions and depths to drawTriangle4, with 0 as the last argument.
	 * The other parameters have no effect here.
	 */
	final void fillTriangle(float x0, float y0, float x1, float y1, float x2, float y2, float z0,
			float z1, float z2, float wA, float wB, float wC, float vA, float vB, float vC, float uA,
			float uB, float uC, int l, int k, int j, int i, float fA, float fB, float fC, int P) {
		this.drawTriangle4(x0, y0, x1, y1, x2, y2, z0, z1, z2, 0);
	}

	/**
	 * Draws a Gouraud-shaded triangle. w is the row, v the column and u the depth of each vertex,
	 * and the colours are packed 0xRRGGBB. Every span and all interpolants are handed to drawSpan.
	 */
	final void fillShadedTriangle(float wA, float wB, float wC, float vA, float vB, float vC,
			float uA, float uB, float uC,
			int triangleColorA, int triangleColorB, int triangleColorC) {
		// In wireframe mode the outline goes to the context's painter and nothing is written to
		// pixels.
		if (wireframe) {
			// outline only, drawn in the first vertex's colour
			((LinePainter) (source == null ? null : ((RenderContext) source).painter)).drawLine((int) vA, (int) wB, 0xff000000 | triangleColorA, -73, (int) wA, (int) vB);
			((LinePainter) (source == null ? null : ((RenderContext) source).painter)).drawLine((int) vB, (int) wC, 0xff000000 | triangleColorA, 126, (int) wB, (int) vC);
			((LinePainter) (source == null ? null : ((RenderContext) source).painter)).drawLine((int) vC, (int) wA, 0xff000000 | triangleColorA, -119, (int) wC, (int) vA);
			return;
		}
		float scanUStep1 = vB - vA;
		float RStep1 = wB - wA;
		float BStep1 = vC - vA;
		float GStep1 = wC - wA;
		float IStep1 = uB - uA;
		float ZStep2 = uC - uA;
		// Channels are masked but not shifted, so red deltas and gradients are scaled by 65536.
		// For example, red 0x10 to 0x20 gives 0x100000. drawSpan receives them in that scaled
		// form.
		float ThirdBronzeStep1 = (triangleColorB & 0xff0000) - (triangleColorA & 0xff0000);
		float RStep2 = (triangleColorC & 0xff0000) - (triangleColorA & 0xff0000);
		float tempSteps = (triangleColorB & 0xff00) - (triangleColorA & 0xff00);
		float CopySteps2 = (triangleColorC & 0xff00) - (triangleColorA & 0xff00);
		float SilversStep2 = (triangleColorB & 0xff) - (triangleColorA & 0xff);
		float silverSteps1 = (triangleColorC & 0xff) - (triangleColorA & 0xff);
		// Inverse slopes, in columns per row, of edges B→C, A→B and A→C. A horizontal edge gets 0
		// instead of a division by zero. Such an edge is then either never walked or only used in
		// a tie-break.
		float scanUStep2;
		if (wC != wB)
			scanUStep2 = (vC - vB) / (wC - wB);
		else
			scanUStep2 = 0;
		float ZStep1;
		if (wB != wA)
			ZStep1 = scanUStep1 / (wB - wA);
		else
			ZStep1 = 0;
		float scanRStep1;
		if (wC != wA)
			scanRStep1 = BStep1 / (wC - wA);
		else
			scanRStep1 = 0;
		// Twice the signed area of the triangle. Zero means the vertices are collinear or
		// coincide, so the gradient divisions below would be undefined and nothing is drawn.
		float YStep = scanUStep1 * GStep1 - BStep1 * RStep1;
		if (YStep == 0)
			return;
		// gradients of depth and each colour channel along a span and from row to row
		float scanOneZStep = (IStep1 * GStep1 - ZStep2 * RStep1) / YStep;
		float scanTwoZStep = (ZStep2 * scanUStep1 - IStep1 * BStep1) / YStep;
		float scanOneRStep = (ThirdBronzeStep1 * GStep1 - RStep2 * RStep1) / YStep;
		float scanTwoRStep = (RStep2 * scanUStep1 - ThirdBronzeStep1 * BStep1) / YStep;
		float scanOneGStep = (tempSteps * GStep1 - CopySteps2 * RStep1) / YStep;
		float scanTwoGStep = (CopySteps2 * scanUStep1 - tempSteps * BStep1) / YStep;
		float scanOneBStep = (SilversStep2 * GStep1 - silverSteps1 * RStep1) / YStep;
		float scanTwoBStep = (silverSteps1 * scanUStep1 - SilversStep2 * BStep1) / YStep;
		// The three branches pick the topmost vertex: A, then B, then C. Each branch walks down
		// from that vertex, first to the middle vertex and then to the bottom one.
		if (wA <= wB && wA <= wC) {
			// A triangle starting at or below clipLimit is invisible. Clamping the lower vertices
			// only shortens the row counts. The slopes were already computed from the unclamped
			// rows, so the edges keep their true direction.
			if (wA >= clipLimit)
				return;
			if (wB > clipLimit)
				wB = clipLimit;
			if (wC > clipLimit)
				wC = clipLimit;
			// The row-start value is extrapolated to column 0 of the top vertex's row, then
			// advanced one column step. For example, uA=10, step 2 and vA=3 give 10-6+2=6.
			float startScanOneZ = uA - scanOneZStep * vA + scanOneZStep;
			float startScanOneR = (triangleColorA & 0xff0000) - scanOneRStep * vA + scanOneRStep;
			float startScanOneG = (triangleColorA & 0xff00) - scanOneGStep * vA + scanOneGStep;
			float startScanOneB = (triangleColorA & 0xff) - scanOneBStep * vA + scanOneBStep;
			if (wB < wC) {
				// scanBStep follows the long edge A→C, while vA follows the short edge A→B and
				// later vB follows B→C.
				float scanBStep = vA;
				// A top vertex above row 0 is moved down to row 0. Each edge and the row-start
				// values are advanced by -wA rows so they stay on the true triangle. This keeps
				// rowOffsets from being indexed with a negative row.
				if (wA < 0) {
					scanBStep -= scanRStep1 * wA;
					vA -= ZStep1 * wA;
					startScanOneZ -= scanTwoZStep * wA;
					startScanOneR -= scanTwoRStep * wA;
					startScanOneG -= scanTwoGStep * wA;
					startScanOneB -= scanTwoBStep * wA;
					wA = 0;
				}
				// A middle vertex above row 0 is moved along its lower edge B→C, since the A→B
				// part lies entirely off screen.
				if (wB < 0) {
					vB -= scanUStep2 * wB;
					wB = 0;
				}
				// Picks which edge is on the left. When A and B share a row, the A→B slope is 0,
				// so the two edges leaving the flat top, A→C and B→C, are compared instead.
				if ((wA != wB && scanRStep1 < ZStep1)
						|| (wA == wB && scanRStep1 > scanUStep2)) {
					// Rows are rounded to nearest with +0.5. The upper half covers rows from
					// round(top) to round(middle), and the lower half runs on to round(bottom). A
					// negative count skips its loop.
					float amount1 = (int) (wA + 0.5F);
					float amount2 = (int) (wB + 0.5F) - amount1;
					float amount1B = (int) (wC + 0.5F) - (int) (wB + 0.5F);
					// The first row is below clipLimit and at least 0, so rowOffsets needs at
					// least clipLimit entries.
					float rowOffset = rowOffsets[(int) amount1];
					// The pre-decrement makes each loop run exactly the rounded row count. Every
					// edge and interpolant advances by one row's step after each span.
					while (--amount2 >= 0) {
						drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) scanBStep,
								(int) vA, startScanOneZ, scanOneZStep, startScanOneR,
								scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
						scanBStep += scanRStep1;
						vA += ZStep1;
						startScanOneZ += scanTwoZStep;
						startScanOneR += scanTwoRStep;
						startScanOneG += scanTwoGStep;
						startScanOneB += scanTwoBStep;
						rowOffset += this.rowStride;
					}
					while (--amount1B >= 0) {
						drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) scanBStep,
								(int) vB, startScanOneZ, scanOneZStep, startScanOneR,
								scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
						scanBStep += scanRStep1;
						vB += scanUStep2;
						startScanOneZ += scanTwoZStep;
						startScanOneR += scanTwoRStep;
						startScanOneG += scanTwoGStep;
						startScanOneB += scanTwoBStep;
						rowOffset += this.rowStride;
					}
					return;
				}
				float begin = (int) (wA + 0.5F);
				float middle = (int) (wB + 0.5F) - begin;
				float end = (int) (wC + 0.5F) - (int) (wB + 0.5F);
				float rowOffset = rowOffsets[(int) begin];
				while (--middle >= 0) {
					drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vA,
							(int) scanBStep, startScanOneZ, scanOneZStep, startScanOneR,
							scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
					scanBStep += scanRStep1;
					vA += ZStep1;
					startScanOneZ += scanTwoZStep;
					startScanOneR += scanTwoRStep;
					startScanOneG += scanTwoGStep;
					startScanOneB += scanTwoBStep;
					rowOffset += this.rowStride;
				}
				while (--end >= 0) {
					drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vB,
							(int) scanBStep, startScanOneZ, scanOneZStep, startScanOneR,
							scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
					scanBStep += scanRStep1;
					vB += scanUStep2;
					startScanOneZ += scanTwoZStep;
					startScanOneR += scanTwoRStep;
					startScanOneG += scanTwoGStep;
					startScanOneB += scanTwoBStep;
					rowOffset += this.rowStride;
				}
				return;
			}
			float scanAStep = vA;
			if (wA < 0) {
				scanAStep -= scanRStep1 * wA;
				vA -= ZStep1 * wA;
				startScanOneZ -= scanTwoZStep * wA;
				startScanOneR -= scanTwoRStep * wA;
				startScanOneG -= scanTwoGStep * wA;
				startScanOneB -= scanTwoBStep * wA;
				wA = 0;
			}
			if (wC < 0) {
				vC -= scanUStep2 * wC;
				wC = 0;
			}
			// Here C is the middle vertex, so the long edge is A→B. When A and C share a row, the
			// slopes of the two edges leaving the flat top, A→B and C→B, are compared.
			if ((wA != wC && scanRStep1 < ZStep1)
					|| (wA == wC && ZStep1 < scanUStep2)) {
				float amount1 = (int) (wA + 0.5F);
				float amount2 = (int) (wC + 0.5F) - amount1;
				float amount1B = (int) (wB + 0.5F) - (int) (wC + 0.5F);
				float rowOffset = rowOffsets[(int) amount1];
				while (--amount2 >= 0) {
					drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) scanAStep,
							(int) vA, startScanOneZ, scanOneZStep, startScanOneR,
							scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
					scanAStep += scanRStep1;
					vA += ZStep1;
					startScanOneZ += scanTwoZStep;
					startScanOneR += scanTwoRStep;
					startScanOneG += scanTwoGStep;
					startScanOneB += scanTwoBStep;
					rowOffset += this.rowStride;
				}
				while (--amount1B >= 0) {
					drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vC,
							(int) vA, startScanOneZ, scanOneZStep, startScanOneR,
							scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
					vC += scanUStep2;
					vA += ZStep1;
					startScanOneZ += scanTwoZStep;
					startScanOneR += scanTwoRStep;
					startScanOneG += scanTwoGStep;
					startScanOneB += scanTwoBStep;
					rowOffset += this.rowStride;
				}
				return;
			}
			float begin = (int) (wA + 0.5F);
			float middle = (int) (wC + 0.5F) - begin;
			float end = (int) (wB + 0.5F) - (int) (wC + 0.5F);
			float rowOffset = rowOffsets[(int) begin];
			while (--middle >= 0) {
				drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vA,
						(int) scanAStep, startScanOneZ, scanOneZStep, startScanOneR,
						scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
				scanAStep += scanRStep1;
				vA += ZStep1;
				startScanOneZ += scanTwoZStep;
				startScanOneR += scanTwoRStep;
				startScanOneG += scanTwoGStep;
				startScanOneB += scanTwoBStep;
				rowOffset += this.rowStride;
			}
			while (--end >= 0) {
				drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vA,
						(int) vC, startScanOneZ, scanOneZStep, startScanOneR,
						scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
				vC += scanUStep2;
				vA += ZStep1;
				startScanOneZ += scanTwoZStep;
				startScanOneR += scanTwoRStep;
				startScanOneG += scanTwoGStep;
				startScanOneB += scanTwoBStep;
				rowOffset += this.rowStride;
			}
			return;
		}
		// B is topmost only when A lies strictly below it. No flat top between A and B can occur
		// here, which is why the later test at the A-middle sub-branch needs no tie case.
		if (wB <= wC) {
			if (wB >= clipLimit)
				return;
			if (wC > clipLimit)
				wC = clipLimit;
			if (wA > clipLimit)
				wA = clipLimit;
			float startScanOneZ = uB - scanOneZStep * vB + scanOneZStep;
			float startScanOneR = (triangleColorB & 0xff0000) - scanOneRStep * vB + scanOneRStep;
			float startScanOneG = (triangleColorB & 0xff00) - scanOneGStep * vB + scanOneGStep;
			float startScanOneB = (triangleColorB & 0xff) - scanOneBStep * vB + scanOneBStep;
			if (wC < wA) {
				float scanBStep = vB;
				if (wB < 0) {
					scanBStep -= ZStep1 * wB;
					vB -= scanUStep2 * wB;
					startScanOneZ -= scanTwoZStep * wB;
					startScanOneR -= scanTwoRStep * wB;
					startScanOneG -= scanTwoGStep * wB;
					startScanOneB -= scanTwoBStep * wB;
					wB = 0;
				}
				if (wC < 0) {
					vC -= scanRStep1 * wC;
					wC = 0;
				}
				if ((wB != wC && ZStep1 < scanUStep2)
						|| (wB == wC && ZStep1 > scanRStep1)) {
					float amount1 = (int) (wB + 0.5F);
					float amount2 = (int) (wC + 0.5F) - amount1;
					float amount1B = (int) (wA + 0.5F) - (int) (wC + 0.5F);
					float rowOffset = rowOffsets[(int) amount1];
					while (--amount2 >= 0) {
						drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) scanBStep,
								(int) vB, startScanOneZ, scanOneZStep, startScanOneR,
								scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
						scanBStep += ZStep1;
						vB += scanUStep2;
						startScanOneZ += scanTwoZStep;
						startScanOneR += scanTwoRStep;
						startScanOneG += scanTwoGStep;
						startScanOneB += scanTwoBStep;
						rowOffset += this.rowStride;
					}
					while (--amount1B >= 0) {
						drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) scanBStep,
								(int) vC, startScanOneZ, scanOneZStep, startScanOneR,
								scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
						scanBStep += ZStep1;
						vC += scanRStep1;
						startScanOneZ += scanTwoZStep;
						startScanOneR += scanTwoRStep;
						startScanOneG += scanTwoGStep;
						startScanOneB += scanTwoBStep;
						rowOffset += this.rowStride;
					}
					return;
				}
				float begin = (int) (wB + 0.5F);
				float middle = (int) (wC + 0.5F) - begin;
				float end = (int) (wA + 0.5F) - (int) (wC + 0.5F);
				float rowOffset = rowOffsets[(int) begin];
				while (--middle >= 0) {
					drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vB,
							(int) scanBStep, startScanOneZ, scanOneZStep, startScanOneR,
							scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
					scanBStep += ZStep1;
					vB += scanUStep2;
					startScanOneZ += scanTwoZStep;
					startScanOneR += scanTwoRStep;
					startScanOneG += scanTwoGStep;
					startScanOneB += scanTwoBStep;
					rowOffset += this.rowStride;
				}
				while (--end >= 0) {
					drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vC,
							(int) scanBStep, startScanOneZ, scanOneZStep, startScanOneR,
							scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
					scanBStep += ZStep1;
					vC += scanRStep1;
					startScanOneZ += scanTwoZStep;
					startScanOneR += scanTwoRStep;
					startScanOneG += scanTwoGStep;
					startScanOneB += scanTwoBStep;
					rowOffset += this.rowStride;
				}
				return;
			}
			float scanAStep = vB;
			if (wB < 0) {
				scanAStep -= ZStep1 * wB;
				vB -= scanUStep2 * wB;
				startScanOneZ -= scanTwoZStep * wB;
				startScanOneR -= scanTwoRStep * wB;
				startScanOneG -= scanTwoGStep * wB;
				startScanOneB -= scanTwoBStep * wB;
				wB = 0;
			}
			if (wA < 0) {
				vA -= scanRStep1 * wA;
				wA = 0;
			}
			// B is strictly above A in this sub-branch, so the B→A slope alone decides which edge
			// is on the left.
			if (ZStep1 < scanUStep2) {
				float amount1 = (int) (wB + 0.5F);
				float amount2 = (int) (wA + 0.5F) - amount1;
				float amount1B = (int) (wC + 0.5F) - (int) (wA + 0.5F);
				float rowOffset = rowOffsets[(int) amount1];
				while (--amount2 >= 0) {
					drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) scanAStep,
							(int) vB, startScanOneZ, scanOneZStep, startScanOneR,
							scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
					scanAStep += ZStep1;
					vB += scanUStep2;
					startScanOneZ += scanTwoZStep;
					startScanOneR += scanTwoRStep;
					startScanOneG += scanTwoGStep;
					startScanOneB += scanTwoBStep;
					rowOffset += this.rowStride;
				}
				while (--amount1B >= 0) {
					drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vA,
							(int) vB, startScanOneZ, scanOneZStep, startScanOneR,
							scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
					vA += scanRStep1;
					vB += scanUStep2;
					startScanOneZ += scanTwoZStep;
					startScanOneR += scanTwoRStep;
					startScanOneG += scanTwoGStep;
					startScanOneB += scanTwoBStep;
					rowOffset += this.rowStride;
				}
				return;
			}
			float begin = (int) (wB + 0.5F);
			float middle = (int) (wA + 0.5F) - begin;
			float end = (int) (wC + 0.5F) - (int) (wA + 0.5F);
			float rowOffset = rowOffsets[(int) begin];
			while (--middle >= 0) {
				drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vB,
						(int) scanAStep, startScanOneZ, scanOneZStep, startScanOneR,
						scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
				scanAStep += ZStep1;
				vB += scanUStep2;
				startScanOneZ += scanTwoZStep;
				startScanOneR += scanTwoRStep;
				startScanOneG += scanTwoGStep;
				startScanOneB += scanTwoBStep;
				rowOffset += this.rowStride;
			}
			while (--end >= 0) {
				drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vB,
						(int) vA, startScanOneZ, scanOneZStep, startScanOneR,
						scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
				vA += scanRStep1;
				vB += scanUStep2;
				startScanOneZ += scanTwoZStep;
				startScanOneR += scanTwoRStep;
				startScanOneG += scanTwoGStep;
				startScanOneB += scanTwoBStep;
				rowOffset += this.rowStride;
			}
			return;
		}
		// C reaches this point strictly above both A and B, so neither of its sub-branches can
		// have a flat top.
		if (wC >= clipLimit)
			return;
		if (wA > clipLimit)
			wA = clipLimit;
		if (wB > clipLimit)
			wB = clipLimit;
		float startScanOneZ = uC - scanOneZStep * vC + scanOneZStep;
		float startScanOneR = (triangleColorC & 0xff0000) - scanOneRStep * vC + scanOneRStep;
		float startScanOneG = (triangleColorC & 0xff00) - scanOneGStep * vC + scanOneGStep;
		float startScanOneB = (triangleColorC & 0xff) - scanOneBStep * vC + scanOneBStep;
		// The long edge from C is C→B when A is the middle vertex, and C→A otherwise. Only the
		// short edge is restarted at the middle vertex.
		if (wA < wB) {
			float scanBStep = vC;
			if (wC < 0) {
				scanBStep -= scanUStep2 * wC;
				vC -= scanRStep1 * wC;
				startScanOneZ -= scanTwoZStep * wC;
				startScanOneR -= scanTwoRStep * wC;
				startScanOneG -= scanTwoGStep * wC;
				startScanOneB -= scanTwoBStep * wC;
				wC = 0;
			}
			if (wA < 0) {
				vA -= ZStep1 * wA;
				wA = 0;
			}
			if (scanUStep2 < scanRStep1) {
				float amount1 = (int) (wC + 0.5F);
				float amount2 = (int) (wA + 0.5F) - amount1;
				float amount1B = (int) (wB + 0.5F) - (int) (wA + 0.5F);
				float rowOffset = rowOffsets[(int) amount1];
				while (--amount2 >= 0) {
					drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) scanBStep,
							(int) vC, startScanOneZ, scanOneZStep, startScanOneR,
							scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
					scanBStep += scanUStep2;
					vC += scanRStep1;
					startScanOneZ += scanTwoZStep;
					startScanOneR += scanTwoRStep;
					startScanOneG += scanTwoGStep;
					startScanOneB += scanTwoBStep;
					rowOffset += this.rowStride;
				}
				while (--amount1B >= 0) {
					drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) scanBStep,
							(int) vA, startScanOneZ, scanOneZStep, startScanOneR,
							scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
					scanBStep += scanUStep2;
					vA += ZStep1;
					startScanOneZ += scanTwoZStep;
					startScanOneR += scanTwoRStep;
					startScanOneG += scanTwoGStep;
					startScanOneB += scanTwoBStep;
					rowOffset += this.rowStride;
				}
				return;
			}
			float begin = (int) (wC + 0.5F);
			float middle = (int) (wA + 0.5F) - begin;
			float end = (int) (wB + 0.5F) - (int) (wA + 0.5F);
			float rowOffset = rowOffsets[(int) begin];
			while (--middle >= 0) {
				drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vC,
						(int) scanBStep, startScanOneZ, scanOneZStep, startScanOneR,
						scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
				scanBStep += scanUStep2;
				vC += scanRStep1;
				startScanOneZ += scanTwoZStep;
				startScanOneR += scanTwoRStep;
				startScanOneG += scanTwoGStep;
				startScanOneB += scanTwoBStep;
				rowOffset += this.rowStride;
			}
			while (--end >= 0) {
				drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vA,
						(int) scanBStep, startScanOneZ, scanOneZStep, startScanOneR,
						scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
				scanBStep += scanUStep2;
				vA += ZStep1;
				startScanOneZ += scanTwoZStep;
				startScanOneR += scanTwoRStep;
				startScanOneG += scanTwoGStep;
				startScanOneB += scanTwoBStep;
				rowOffset += this.rowStride;
			}
			return;
		}
		float scanAStep = vC;
		if (wC < 0) {
			scanAStep -= scanUStep2 * wC;
			vC -= scanRStep1 * wC;
			startScanOneZ -= scanTwoZStep * wC;
			startScanOneR -= scanTwoRStep * wC;
			startScanOneG -= scanTwoGStep * wC;
			startScanOneB -= scanTwoBStep * wC;
			wC = 0;
		}
		if (wB < 0) {
			vB -= ZStep1 * wB;
			wB = 0;
		}
		if (scanUStep2 < scanRStep1) {
			float amount1 = (int) (wC + 0.5F);
			float amount2 = (int) (wB + 0.5F) - amount1;
			float amount1B = (int) (wA + 0.5F) - (int) (wB + 0.5F);
			float rowOffset = rowOffsets[(int) amount1];
			while (--amount2 >= 0) {
				drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) scanAStep,
						(int) vC, startScanOneZ, scanOneZStep, startScanOneR,
						scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
				scanAStep += scanUStep2;
				vC += scanRStep1;
				startScanOneZ += scanTwoZStep;
				startScanOneR += scanTwoRStep;
				startScanOneG += scanTwoGStep;
				startScanOneB += scanTwoBStep;
				rowOffset += this.rowStride;
			}
			while (--amount1B >= 0) {
				drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vB,
						(int) vC, startScanOneZ, scanOneZStep, startScanOneR,
						scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
				vB += ZStep1;
				vC += scanRStep1;
				startScanOneZ += scanTwoZStep;
				startScanOneR += scanTwoRStep;
				startScanOneG += scanTwoGStep;
				startScanOneB += scanTwoBStep;
				rowOffset += this.rowStride;
			}
			return;
		}
		float begin = (int) (wC + 0.5F);
		float middle = (int) (wB + 0.5F) - begin;
		float end = (int) (wA + 0.5F) - (int) (wB + 0.5F);
		float rowOffset = rowOffsets[(int) begin];
		while (--middle >= 0) {
			drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vC,
					(int) scanAStep, startScanOneZ, scanOneZStep, startScanOneR,
					scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
			scanAStep += scanUStep2;
			vC += scanRStep1;
			startScanOneZ += scanTwoZStep;
			startScanOneR += scanTwoRStep;
			startScanOneG += scanTwoGStep;
			startScanOneB += scanTwoBStep;
			rowOffset += this.rowStride;
		}
		while (--end >= 0) {
			drawSpan(this.pixels, (int) rowOffset, 0, 0, (int) vC,
					(int) vB, startScanOneZ, scanOneZStep, startScanOneR,
					scanOneRStep, startScanOneG, scanOneGStep, startScanOneB, scanOneBStep);
			vB += ZStep1;
			vC += scanRStep1;
			startScanOneZ += scanTwoZStep;
			startScanOneR += scanTwoRStep;
			startScanOneG += scanTwoGStep;
			startScanOneB += scanTwoBStep;
			rowOffset += this.rowStride;
		}
	}

}
