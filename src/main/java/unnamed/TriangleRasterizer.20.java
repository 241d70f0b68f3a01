package unnamed;

final class TriangleRasterizer {

	int alpha;
	private boolean wireframe;
	float depthOffset = 0.0f;
	boolean clipEnabled;
	int clipLimit;
	private int[] pixels;
	int clipWidth;
	private int rowStride;
	int[] rowOffsets;
	private Object source;
	private Object context;
	boolean active;

	// Flat-colour triangle, scanned row by row from its topmost vertex
	final void drawTriangle4(float y0, float y1, float y2, float x0, float x1,
			float x2, float z0, float z1, float z2, int color) {
		// In wireframe mode only the three edges are drawn and no fill or depth work is done.
		if (wireframe) {
			((Camera) ((RenderSource) source).camera).drawLine((int) x0, (int) y1,
					color, -20, (int) y0, (int) x1);
			((Camera) ((RenderSource) source).camera).drawLine((int) x1, (int) y2,
					color, 127, (int) y1, (int) x2);
			((Camera) ((RenderSource) source).camera).drawLine((int) x2, (int) y0,
					color, 124, (int) y2, (int) x0);
			return;
		}
		float dx1 = x1 - x0;
		float dy1 = y1 - y0;
		float dx2 = x2 - x0;
		float dy2 = y2 - y0;
		float dz1 = z1 - z0;
		float dz2 = z2 - z0;
		float slopeA = 0.0F;
		if (y1 != y0)
			slopeA = (x1 - x0) / (y1 - y0);
		float slopeB = 0.0F;
		if (y2 != y1)
			slopeB = (x2 - x1) / (y2 - y1);
		float slopeC = 0.0F;
		if (y2 != y0)
			slopeC = (x0 - x2) / (y0 - y2);
		// denom is twice the signed area of the triangle; zero means all three points are
		// collinear, and returning here keeps the two divisions below from dividing by zero.
		float denom = dx1 * dy2 - dx2 * dy1;
		if (denom == 0.0F)
			return;
		// gz is the depth change per pixel along x and gzx the depth change per row; both come
		// from solving the plane through the three vertices.
		float gz = (dz1 * dy2 - dz2 * dy1) / denom;
		float gzx = (dz2 * dx1 - dz1 * dx2) / denom;
		// There are three top-vertex cases, decided by which y is smallest; each one scans two
		// edges down from that vertex.
		if (y0 <= y1 && y0 <= y2) {
			// A top vertex at or below clipLimit means no row is visible, so nothing is drawn.
			if (y0 >= clipLimit) {
				return;
			}
			// The lower vertices are clamped to clipLimit so the row counts below stop at the last
			// visible row.
			if (y1 > clipLimit)
				y1 = clipLimit;
			if (y2 > clipLimit)
				y2 = clipLimit;
			// z is depth on the top vertex's row extrapolated to x = 1 (z0 - gz*x0 gives x = 0,
			// and + gz moves one column); it is passed with gz to each span.
			float z = z0 - gz * x0 + gz;
			// y1 < y2 means vertex 1 is the middle vertex, so the short edges switch from A to B
			// at row y1 while edge C runs the full height.
			if (y1 < y2) {
				float xEdge = x0;
				// A top vertex above row 0 is advanced to row 0 along both of its edges, and depth
				// moves by the same number of rows. For example, y0 = -3 with slopeA = 2 adds 6 to
				// x0.
				if (y0 < 0.0F) {
					xEdge -= slopeC * y0;
					x0 -= slopeA * y0;
					z -= gzx * y0;
					y0 = 0.0F;
				}
				// A middle vertex above row 0 is moved down its lower edge to row 0, so the second
				// loop starts at the right x.
				if (y1 < 0.0F) {
					x1 -= slopeB * y1;
					y1 = 0.0F;
				}
				// The edge with the smaller slope is the left one. When the top is flat (y0 ==
				// y1), slope A is meaningless, so slopeB is compared instead.
				if (
						y0 != y1 && slopeC < slopeA
						|| y0 == y1 && slopeC > slopeB
				) {
					// Rows are rounded to nearest, then turned into counts for the upper and lower
					// parts. For example, y0 2.4, y1 5.6 and y2 9.5 round to 2, 6 and 10, giving 4
					// upper rows and 4 lower rows.
					y0 = (int) (y0 + 0.5F);
					y1 = (int) (y1 + 0.5F);
					y2 = (int) (y2 + 0.5F) - y1;
					y1 -= y0;
					// y0 is now in [0, clipLimit), so rowOffsets must hold an entry for every row
					// below clipLimit.
					float row = rowOffsets[(int) y0];
					// The pre-decrement runs the body exactly y1 times and none when y1 is 0.
					while ((y1 -= 1.0F) >= 0.0F) {
						drawSpan3(pixels, (int) row, color, 0, (int) xEdge,
								(int) x0, z, gz);
						xEdge += slopeC;
						x0 += slopeA;
						z += gzx;
						row += rowStride;
					}
					while ((y2 -= 1.0F) >= 0.0F) {
						drawSpan3(pixels, (int) row, color, 0, (int) xEdge,
								(int) x1, z, gz);
						xEdge += slopeC;
						x1 += slopeB;
						z += gzx;
						row += rowStride;
					}
					return;
				}
				y0 = (int) (y0 + 0.5F);
				y1 = (int) (y1 + 0.5F);
				y2 = (int) (y2 + 0.5F) - y1;
				y1 -= y0;
				float row = rowOffsets[(int) y0];
				while ((y1 -= 1.0F) >= 0.0F) {
					drawSpan3(pixels, (int) row, color, 0, (int) x0,
							(int) xEdge, z, gz);
					xEdge += slopeC;
					x0 += slopeA;
					z += gzx;
					row += rowStride;
				}
				while ((y2 -= 1.0F) >= 0.0F) {
					drawSpan3(pixels, (int) row, color, 0, (int) x1,
							(int) xEdge, z, gz);
					xEdge += slopeC;
					x1 += slopeB;
					z += gzx;
					row += rowStride;
				}
				return;
			}
			float xEdge = x0;
			if (y0 < 0.0F) {
				xEdge -= slopeC * y0;
				x0 -= slopeA * y0;
				z -= gzx * y0;
				y0 = 0.0F;
			}
			if (y2 < 0.0F) {
				x2 -= slopeB * y2;
				y2 = 0.0F;
			}
			if (
					y0 != y2 && slopeC < slopeA || y0 == y2
							&& slopeB > slopeA
			) {
				y0 = (int) (y0 + 0.5F);
				y2 = (int) (y2 + 0.5F);
				y1 = (int) (y1 + 0.5F) - y2;
				y2 -= y0;
				float row = rowOffsets[(int) y0];
				while ((y2 -= 1.0F) >= 0.0F) {
					drawSpan3(pixels, (int) row, color, 0, (int) xEdge,
							(int) x0, z, gz);
					xEdge += slopeC;
					x0 += slopeA;
					z += gzx;
					row += rowStride;
				}
				while ((y1 -= 1.0F) >= 0.0F) {
					drawSpan3(pixels, (int) row, color, 0, (int) x2,
							(int) x0, z, gz);
					x2 += slopeB;
					x0 += slopeA;
					z += gzx;
					row += rowStride;
				}
				return;
			}
			y0 = (int) (y0 + 0.5F);
			y2 = (int) (y2 + 0.5F);
			y1 = (int) (y1 + 0.5F) - y2;
			y2 -= y0;
			float row = rowOffsets[(int) y0];
			while ((y2 -= 1.0F) >= 0.0F) {
				drawSpan3(pixels, (int) row, color, 0, (int) x0,
						(int) xEdge, z, gz);
				xEdge += slopeC;
				x0 += slopeA;
				z += gzx;
				row += rowStride;
			}
			while ((y1 -= 1.0F) >= 0.0F) {
				drawSpan3(pixels, (int) row, color, 0, (int) x0,
						(int) x2, z, gz);
				x2 += slopeB;
				x0 += slopeA;
				z += gzx;
				row += rowStride;
			}
			return;
		}
		// Vertex 1 is the top vertex here: the same scheme with edge roles rotated.
		if (y1 <= y2) {
			if (y1 >= clipLimit) {
				return;
			}
			if (y2 > clipLimit)
				y2 = clipLimit;
			if (y0 > clipLimit)
				y0 = clipLimit;
			float z = z1 - gz * x1 + gz;
			if (y2 < y0) {
				float xEdge = x1;
				if (y1 < 0.0F) {
					xEdge -= slopeA * y1;
					x1 -= slopeB * y1;
					z -= gzx * y1;
					y1 = 0.0F;
				}
				if (y2 < 0.0F) {
					x2 -= slopeC * y2;
					y2 = 0.0F;
				}
				if (
						y1 != y2 && slopeA < slopeB
						|| y1 == y2 && slopeA > slopeC
				) {
					y1 = (int) (y1 + 0.5F);
					y2 = (int) (y2 + 0.5F);
					y0 = (int) (y0 + 0.5F) - y2;
					y2 -= y1;
					float row = rowOffsets[(int) y1];
					while ((y2 -= 1.0F) >= 0.0F) {
						drawSpan3(pixels, (int) row, color, 0, (int) xEdge,
								(int) x1, z, gz);
						xEdge += slopeA;
						x1 += slopeB;
						z += gzx;
						row += rowStride;
					}
					while ((y0 -= 1.0F) >= 0.0F) {
						drawSpan3(pixels, (int) row, color, 0, (int) xEdge,
								(int) x2, z, gz);
						xEdge += slopeA;
						x2 += slopeC;
						z += gzx;
						row += rowStride;
					}
					return;
				}
				y1 = (int) (y1 + 0.5F);
				y2 = (int) (y2 + 0.5F);
				y0 = (int) (y0 + 0.5F) - y2;
				y2 -= y1;
				float row = rowOffsets[(int) y1];
				while ((y2 -= 1.0F) >= 0.0F) {
					drawSpan3(pixels, (int) row, color, 0, (int) x1,
							(int) xEdge, z, gz);
					xEdge += slopeA;
					x1 += slopeB;
					z += gzx;
					row += rowStride;
				}
				while ((y0 -= 1.0F) >= 0.0F) {
					drawSpan3(pixels, (int) row, color, 0, (int) x2,
							(int) xEdge, z, gz);
					xEdge += slopeA;
					x2 += slopeC;
					z += gzx;
					row += rowStride;
				}
				return;
			}
			float xEdge = x1;
			if (y1 < 0.0F) {
				xEdge -= slopeA * y1;
				x1 -= slopeB * y1;
				z -= gzx * y1;
				y1 = 0.0F;
			}
			if (y0 < 0.0F) {
				x0 -= slopeC * y0;
				y0 = 0.0F;
			}
			if (slopeA < slopeB) {
				y1 = (int) (y1 + 0.5F);
				y0 = (int) (y0 + 0.5F);
				y2 = (int) (y2 + 0.5F) - y0;
				y0 -= y1;
				float row = rowOffsets[(int) y1];
				while ((y0 -= 1.0F) >= 0.0F) {
					drawSpan3(pixels, (int) row, color, 0, (int) xEdge,
							(int) x1, z, gz);
					xEdge += slopeA;
					x1 += slopeB;
					z += gzx;
					row += rowStride;
				}
				while ((y2 -= 1.0F) >= 0.0F) {
					drawSpan3(pixels, (int) row, color, 0, (int) x0,
							(int) x1, z, gz);
					x0 += slopeC;
					x1 += slopeB;
					z += gzx;
					row += rowStride;
				}
				return;
			}
			y1 = (int) (y1 + 0.5F);
			y0 = (int) (y0 + 0.5F);
			y2 = (int) (y2 + 0.5F) - y0;
			y0 -= y1;
			float row = rowOffsets[(int) y1];
			while ((y0 -= 1.0F) >= 0.0F) {
				drawSpan3(pixels, (int) row, color, 0, (int) x1,
						(int) xEdge, z, gz);
				xEdge += slopeA;
				x1 += slopeB;
				z += gzx;
				row += rowStride;
			}
			while ((y2 -= 1.0F) >= 0.0F) {
				drawSpan3(pixels, (int) row, color, 0, (int) x1,
						(int) x0, z, gz);
				x0 += slopeC;
				x1 += slopeB;
				z += gzx;
				row += rowStride;
			}
			return;
		}
		// Vertex 2 is the top vertex here: the same scheme with edge roles rotated.
		if (y2 >= clipLimit) {
			return;
		}
		if (y0 > clipLimit)
			y0 = clipLimit;
		if (y1 > clipLimit)
			y1 = clipLimit;
		float z = z2 - gz * x2 + gz;
		if (y0 < y1) {
			float xEdge = x2;
			if (y2 < 0.0F) {
				xEdge -= slopeB * y2;
				x2 -= slopeC * y2;
				z -= gzx * y2;
				y2 = 0.0F;
			}
			if (y0 < 0.0F) {
				x0 -= slopeA * y0;
				y0 = 0.0F;
			}
			if (slopeB < slopeC) {
				y2 = (int) (y2 + 0.5F);
				y0 = (int) (y0 + 0.5F);
				y1 = (int) (y1 + 0.5F) - y0;
				y0 -= y2;
				float row = rowOffsets[(int) y2];
				while ((y0 -= 1.0F) >= 0.0F) {
					drawSpan3(pixels, (int) row, color, 0, (int) xEdge,
							(int) x2, z, gz);
					xEdge += slopeB;
					x2 += slopeC;
					z += gzx;
					row += rowStride;
				}
				while ((y1 -= 1.0F) >= 0.0F) {
					drawSpan3(pixels, (int) row, color, 0, (int) xEdge,
							(int) x0, z, gz);
					xEdge += slopeB;
					x0 += slopeA;
					z += gzx;
					row += rowStride;
				}
				return;
			}
			y2 = (int) (y2 + 0.5F);
			y0 = (int) (y0 + 0.5F);
			y1 = (int) (y1 + 0.5F) - y0;
			y0 -= y2;
			float row = rowOffsets[(int) y2];
			while ((y0 -= 1.0F) >= 0.0F) {
				drawSpan3(pixels, (int) row, color, 0, (int) x2,
						(int) xEdge, z, gz);
				xEdge += slopeB;
				x2 += slopeC;
				z += gzx;
				row += rowStride;
			}
			while ((y1 -= 1.0F) >= 0.0F) {
				drawSpan3(pixels, (int) row, color, 0, (int) x0,
						(int) xEdge, z, gz);
				xEdge += slopeB;
				x0 += slopeA;
				z += gzx;
				row += rowStride;
			}
			return;
		}
		float xEdge = x2;
		if (y2 < 0.0F) {
			xEdge -= slopeB * y2;
			x2 -= slopeC * y2;
			z -= gzx * y2;
			y2 = 0.0F;
		}
		if (y1 < 0.0F) {
			x1 -= slopeA * y1;
			y1 = 0.0F;
		}
		if (slopeB < slopeC) {
			y2 = (int) (y2 + 0.5F);
			y1 = (int) (y1 + 0.5F);
			y0 = (int) (y0 + 0.5F) - y1;
			y1 -= y2;
			float row = rowOffsets[(int) y2];
			while ((y1 -= 1.0F) >= 0.0F) {
				drawSpan3(pixels, (int) row, color, 0, (int) xEdge,
						(int) x2, z, gz);
				xEdge += slopeB;
				x2 += slopeC;
				z += gzx;
				row += rowStride;
			}
			while ((y0 -= 1.0F) >= 0.0F) {
				drawSpan3(pixels, (int) row, color, 0, (int) x1,
						(int) x2, z, gz);
				x1 += slopeA;
				x2 += slopeC;
				z += gzx;
				row += rowStride;
			}
			return;
		}
		y2 = (int) (y2 + 0.5F);
		y1 = (int) (y1 + 0.5F);
		y0 = (int) (y0 + 0.5F) - y1;
		y1 -= y2;
		float row = rowOffsets[(int) y2];
		while ((y1 -= 1.0F) >= 0.0F) {
			drawSpan3(pixels, (int) row, color, 0, (int) x2,
					(int) xEdge, z, gz);
			xEdge += slopeB;
			x2 += slopeC;
			z += gzx;
			row += rowStride;
		}
		while ((y0 -= 1.0F) >= 0.0F) {
			drawSpan3(pixels, (int) row, color, 0, (int) x2,
					(int) x1, z, gz);
			x1 += slopeA;
			x2 += slopeC;
			z += gzx;
			row += rowStride;
		}
	}
	private final void drawSpan2(int x[], int where, int src, int start, int width, int endX, float z, float zStep)
	{
		// With clipping on, the span is cut to [0, clipWidth) before any write.
		if(clipEnabled)
		{
			if(endX > clipWidth)
				endX = clipWidth;
			if(width < 0)
				width = 0;
		}
		// An empty or reversed span writes nothing.
		if(width >= endX)
			return;
		where += width - 1;
		// (endX - width) >> 2 counts the unrolled groups of four, and the & 3 loops finish the
		// rest. For example, 10 pixels take 2 groups plus 2 single writes.
		int i = endX - width >> 2;
		if(((RenderConfig) ((RenderContext) context).config).enabled)
			if(alpha == 0)
			{
				while(--i >= 0) 
				{
					x[++where] = src;
					x[++where] = src;
					x[++where] = src;
					x[++where] = src;
				}
				for(i = endX - width & 3; --i >= 0;)
					x[++where] = src;
	
			} else
			if(alpha == 254)
			{
				// shifts the span one pixel to the left
				if(width == 0 || endX > clipWidth - 1)
					return;
				// Java evaluates the left index before ++where, so each assignment copies a pixel
				// from its right neighbour. The writes land on [width-1, endX-2], which is why
				// width 0 is rejected above.
				while(--i >= 0) 
				{
					x[where] = x[++where];
					x[where] = x[++where];
					x[where] = x[++where];
					x[where] = x[++where];
				}
				for(i = endX - width & 3; --i >= 0;)
					x[where] = x[++where];
	
			} else
			{
				// k weights the existing pixel and j weights the span colour; l holds the span
				// colour already scaled by j.
				int k = alpha;
				int j = 256 - alpha;
				// Red and blue are masked as 0xff00ff so one multiply scales both. An 8-bit
				// channel times a weight up to 256 fits in the 8 spare bits between them.
				int l = (src & 0xff00ff) * j >> 8 & 0xff00ff;
				l += (src & 0xff00) * j >> 8 & 0xff00;
				while(--i >= 0) 
				{
					src = x[++where];
					// The top byte is j OR'ed with the existing pixel's top byte.
					x[where] = l + ((src & 0xff00ff) * k >> 8 & 0xff00ff) + ((src & 0xff00) * k >> 8 & 0xff00) | (j | src >> 24) << 24;
					src = x[++where];
					x[where] = l + ((src & 0xff00ff) * k >> 8 & 0xff00ff) + ((src & 0xff00) * k >> 8 & 0xff00) | (j | src >> 24) << 24;
					src = x[++where];
					x[where] = l + ((src & 0xff00ff) * k >> 8 & 0xff00ff) + ((src & 0xff00) * k >> 8 & 0xff00) | (j | src >> 24) << 24;
					src = x[++where];
					x[where] = l + ((src & 0xff00ff) * k >> 8 & 0xff00ff) + ((src & 0xff00) * k >> 8 & 0xff00) | (j | src >> 24) << 24;
				}
	
				for(i = endX - width & 3; --i >= 0;)
				{
					src = x[++where];
					x[where] = l + ((src & 0xff00ff) * k >> 8 & 0xff00ff) + ((src & 0xff00) * k >> 8 & 0xff00) | (j | src >> 24) << 24;
				}
	
			}
		else
		if(alpha == 0)
		{
			while(--i >= 0) 
			{
				x[++where] = src;
				x[++where] = src;
				x[++where] = src;
				x[++where] = src;
			}
			for(i = endX - width & 3; --i >= 0;)
				x[++where] = src;
	
		} else
		if(alpha == 254)
		{
			// shifts the span one pixel to the left
			if(width == 0 || endX > clipWidth - 1)
				return;
			while(--i >= 0) 
			{
				x[where] = x[++where];
				x[where] = x[++where];
				x[where] = x[++where];
				x[where] = x[++where];
			}
			for(i = endX - width & 3; --i >= 0;)
				x[where] = x[++where];
	
		} else
		{
			int l = alpha;
			int k = 256 - alpha;
			int j = (src & 0xff00ff) * k >> 8 & 0xff00ff;
			j += (src & 0xff00) * k >> 8 & 0xff00;
			while(--i >= 0) 
			{
				src = x[++where];
				x[where] = j + ((src & 0xff00ff) * l >> 8 & 0xff00ff) + ((src & 0xff00) * l >> 8 & 0xff00) | (k | src >> 24) << 24;
				src = x[++where];
				x[where] = j + ((src & 0xff00ff) * l >> 8 & 0xff00ff) + ((src & 0xff00) * l >> 8 & 0xff00) | (k | src >> 24) << 24;
				src = x[++where];
				x[where] = j + ((src & 0xff00ff) * l >> 8 & 0xff00ff) + ((src & 0xff00) * l >> 8 & 0xff00) | (k | src >> 24) << 24;
				src = x[++where];
				x[where] = j + ((src & 0xff00ff) * l >> 8 & 0xff00ff) + ((src & 0xff00) * l >> 8 & 0xff00) | (k | src >> 24) << 24;
			}
	
			for(i = endX - width & 3; --i >= 0;)
			{
				src = x[++where];
				x[where] = j + ((src & 0xff00ff) * l >> 8 & 0xff00ff) + ((src & 0xff00) * l >> 8 & 0xff00) | (k | src >> 24) << 24;
			}
	
		}
	}
}
