/*
 * Rasterizes filled triangles into a byte mask with one byte per cell, writing 1 inside the
 * triangle and leaving other bytes untouched. The mask is sized at construction; canHold tells
 * whether it fits a given size, setViewport sets the row stride, and clear zeros it.
 * drawGouraudTriangle sorts the corners by their x values, which select rows, walks two edges at a
 * time from the top corner in 16.16 fixed point, and passes each row's column range to fillSpan.
 */
package unnamed;

final class TileData extends Tile
{
	
	int originY;
	byte[] pixels;
	int stride;
	int originX;
	int height;
	
	final void drawGouraudTriangle(int x0, int x1, int x2, int v0, int v1, int v2)
	{
		int slope01 = 0;
		
		if (x1 != x0)
		{
			// Slopes are the column change per row in 16.16 fixed point: v0=0, v1=10, x0=0, x1=5
			// gives (10<<16)/5 = 131072, two columns per row. Equal rows leave the slope at 0, so
			// there is no division by zero.
			slope01 = (v1 - v0 << 16) / (x1 - x0);
		}
		
		int slope12 = 0;
		
		if (x2 != x1)
		{
			slope12 = (v2 - v1 << 16) / (x2 - x1);
		}
		
		int slope20 = 0;
		
		if (x2 != x0)
		{
			slope20 = (v0 - v2 << 16) / (x0 - x2);
		}
		
		int edgeA;
		int edgeB;
		int edgeC;
		int count1;
		int count2;
		int offset;
		// Branch on the top corner: x0 here, x1 in the next branch (where x1 < x0), x2 in the last
		// two; inside each, the middle corner decides where the second half starts.
		if (x0 <= x1 && x0 <= x2)
		{
			if (x1 >= x2)
			{
				// edgeA follows the long edge to the bottom corner x1 and edgeB the short edge to
				// the middle corner x2, both starting at the top column shifted to 16.16.
				edgeB = edgeA = v0 << 16;
				
				// When the top row is above the mask, each edge is advanced by -x0 rows of its
				// slope and the row is set to 0; x0 = -3 with slope01 = 131072 adds 393216, six
				// columns.
				if (x0 < 0)
				{
					edgeB -= slope20 * x0;
					edgeA -= slope01 * x0;
					x0 = 0;
				}
				
				edgeC = v2 << 16;
				
				// The middle corner may also lie above row 0; edgeC, which starts there, is moved
				// along the third edge in the same way.
				if (x2 < 0)
				{
					edgeC -= slope12 * x2;
					x2 = 0;
				}
				
				// The edge with the smaller slope lies on the left, so it supplies the span start;
				// fillSpan draws nothing when from >= to, so the wrong order would leave the
				// triangle blank. With a flat top (x0 == x2) the upper half has no rows, and the
				// two lower edges are compared instead.
				if (x0 != x2 && slope20 < slope01 || x0 == x2 && slope12 > slope01)
				{
					// Counts are taken after clipping, so rows above 0 are skipped; count1 covers
					// top to middle and count2 middle to bottom.
					count2 = x1 - x2;
					count1 = x2 - x0;
					offset = x0 * this.stride;
					
					while (--count1 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeA >> 16);
						edgeB += slope20;
						edgeA += slope01;
						offset += this.stride;
					}
					
					// In the lower half the short edge gives way to edgeC, running from the middle
					// corner to the bottom along slope12, while edgeA keeps going.
					while (--count2 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeC >> 16, edgeA >> 16);
						edgeC += slope12;
						edgeA += slope01;
						offset += this.stride;
					}
					
				}
				else
				{
					// Mirror of the branch above, with the long edge on the left.
					count2 = x1 - x2;
					count1 = x2 - x0;
					offset = x0 * this.stride;
					
					while (--count1 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeB >> 16);
						edgeB += slope20;
						edgeA += slope01;
						offset += this.stride;
					}
					
					while (--count2 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeC >> 16);
						edgeC += slope12;
						edgeA += slope01;
						offset += this.stride;
					}
					
				}
			}
			else
			{
				// The same walk with x1 as the middle corner and x2 at the bottom: edgeC starts at
				// v1, and the long edge is edgeB along slope20.
				edgeB = edgeA = v0 << 16;
				
				if (x0 < 0)
				{
					edgeB -= slope20 * x0;
					edgeA -= slope01 * x0;
					x0 = 0;
				}
				
				edgeC = v1 << 16;
				
				if (x1 < 0)
				{
					edgeC -= slope12 * x1;
					x1 = 0;
				}
				
				// A flat top here means x0 == x1; the short edge then has no rows, and slope20 is
				// compared with slope12.
				if (x0 != x1 && slope20 < slope01 || x0 == x1 && slope20 > slope12)
				{
					count2 = x2 - x1;
					count1 = x1 - x0;
					offset = x0 * this.stride;
					
					while (--count1 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeA >> 16);
						edgeB += slope20;
						edgeA += slope01;
						offset += this.stride;
					}
					
					while (--count2 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeC >> 16);
						edgeB += slope20;
						edgeC += slope12;
						offset += this.stride;
					}
					
				}
				else
				{
					count2 = x2 - x1;
					count1 = x1 - x0;
					offset = x0 * this.stride;
					
					while (--count1 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeB >> 16);
						edgeB += slope20;
						edgeA += slope01;
						offset += this.stride;
					}
					
					while (--count2 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeC >> 16, edgeB >> 16);
						edgeB += slope20;
						edgeC += slope12;
						offset += this.stride;
					}
					
				}
			}
		}
		else if (x1 <= x2)
		{
			if (x2 >= x0)
			{
				// x1 is strictly above x0 here, and with x2 >= x0 the middle corner is x0; the
				// long edge runs from x1 to x2 along slope12.
				edgeB = edgeA = v1 << 16;
				
				if (x1 < 0)
				{
					edgeB -= slope01 * x1;
					edgeA -= slope12 * x1;
					x1 = 0;
				}
				
				edgeC = v0 << 16;
				
				if (x0 < 0)
				{
					edgeC -= slope20 * x0;
					x0 = 0;
				}
				
				// The first half cannot be flat because x1 < x0, so slope01 against slope12 alone
				// decides the sides.
				if (slope01 < slope12)
				{
					count2 = x2 - x0;
					count1 = x0 - x1;
					offset = x1 * this.stride;
					
					while (--count1 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeA >> 16);
						edgeB += slope01;
						edgeA += slope12;
						offset += this.stride;
					}
					
					while (--count2 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeC >> 16, edgeA >> 16);
						edgeC += slope20;
						edgeA += slope12;
						offset += this.stride;
					}
					
				}
				else
				{
					count2 = x2 - x0;
					count1 = x0 - x1;
					offset = x1 * this.stride;
					
					while (--count1 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeB >> 16);
						edgeB += slope01;
						edgeA += slope12;
						offset += this.stride;
					}
					
					while (--count2 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeC >> 16);
						edgeC += slope20;
						edgeA += slope12;
						offset += this.stride;
					}
					
				}
			}
			else
			{
				// Middle corner x2, bottom x0: the long edge is edgeB from x1 to x0 along slope01,
				// and edgeC starts at v2.
				edgeB = edgeA = v1 << 16;
				
				if (x1 < 0)
				{
					edgeB -= slope01 * x1;
					edgeA -= slope12 * x1;
					x1 = 0;
				}
				
				edgeC = v2 << 16;
				
				if (x2 < 0)
				{
					edgeC -= slope20 * x2;
					x2 = 0;
				}
				
				if (x1 != x2 && slope01 < slope12 || x1 == x2 && slope01 > slope20)
				{
					count2 = x0 - x2;
					count1 = x2 - x1;
					offset = x1 * this.stride;
					
					while (--count1 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeA >> 16);
						edgeB += slope01;
						edgeA += slope12;
						offset += this.stride;
					}
					
					while (--count2 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeC >> 16);
						edgeB += slope01;
						edgeC += slope20;
						offset += this.stride;
					}
					
				}
				else
				{
					count2 = x0 - x2;
					count1 = x2 - x1;
					offset = x1 * this.stride;
					
					while (--count1 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeB >> 16);
						edgeB += slope01;
						edgeA += slope12;
						offset += this.stride;
					}
					
					while (--count2 >= 0)
					{
						fillSpan(this.pixels, offset, 0, edgeC >> 16, edgeB >> 16);
						edgeB += slope01;
						edgeC += slope20;
						offset += this.stride;
					}
					
				}
			}
		}
		else if (x0 >= x1)
		{
			// Top corner x2 with x1 in the middle: edgeA runs the long edge to x0 along slope20,
			// and edgeB the short edge along slope12.
			edgeB = edgeA = v2 << 16;
			
			if (x2 < 0)
			{
				edgeB -= slope12 * x2;
				edgeA -= slope20 * x2;
				x2 = 0;
			}
			
			edgeC = v1 << 16;
			
			if (x1 < 0)
			{
				edgeC -= slope01 * x1;
				x1 = 0;
			}
			
			if (slope12 < slope20)
			{
				count2 = x0 - x1;
				count1 = x1 - x2;
				offset = x2 * this.stride;
				
				while (--count1 >= 0)
				{
					fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeA >> 16);
					edgeB += slope12;
					edgeA += slope20;
					offset += this.stride;
				}
				
				while (--count2 >= 0)
				{
					fillSpan(this.pixels, offset, 0, edgeC >> 16, edgeA >> 16);
					edgeC += slope01;
					edgeA += slope20;
					offset += this.stride;
				}
				
			}
			else
			{
				count2 = x0 - x1;
				count1 = x1 - x2;
				offset = x2 * this.stride;
				
				while (--count1 >= 0)
				{
					fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeB >> 16);
					edgeB += slope12;
					edgeA += slope20;
					offset += this.stride;
				}
				
				while (--count2 >= 0)
				{
					fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeC >> 16);
					edgeC += slope01;
					edgeA += slope20;
					offset += this.stride;
				}
				
			}
		}
		else
		{
			// Top corner x2 with x0 in the middle, since here x1 > x0 > x2; the long edge is edgeB
			// along slope12 to x1, and edgeC takes over from x0 along slope01.
			edgeB = edgeA = v2 << 16;
			
			if (x2 < 0)
			{
				edgeB -= slope12 * x2;
				edgeA -= slope20 * x2;
				x2 = 0;
			}
			
			edgeC = v0 << 16;
			
			if (x0 < 0)
			{
				edgeC -= slope01 * x0;
				x0 = 0;
			}
			
			if (slope12 < slope20)
			{
				count2 = x1 - x0;
				count1 = x0 - x2;
				offset = x2 * this.stride;
				
				while (--count1 >= 0)
				{
					fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeA >> 16);
					edgeB += slope12;
					edgeA += slope20;
					offset += this.stride;
				}
				
				while (--count2 >= 0)
				{
					fillSpan(this.pixels, offset, 0, edgeB >> 16, edgeC >> 16);
					edgeB += slope12;
					edgeC += slope01;
					offset += this.stride;
				}
				
			}
			else
			{
				count2 = x1 - x0;
				count1 = x0 - x2;
				offset = x2 * this.stride;
				
				while (--count1 >= 0)
				{
					fillSpan(this.pixels, offset, 0, edgeA >> 16, edgeB >> 16);
					edgeB += slope12;
					edgeA += slope20;
					offset += this.stride;
				}
				
				while (--count2 >= 0)
				{
					fillSpan(this.pixels, offset, 0, edgeC >> 16, edgeB >> 16);
					edgeB += slope12;
					edgeC += slope01;
					offset += this.stride;
				}
				
			}
		}
	}
	
	TileData(RenderContext renderContext, int width, int height)
	{
		// The mask holds width*height bytes, one per cell.
		pixels = new byte[width * height];
	}
	
	final void clear()
	{
		int index = -1;
		
		// Zeros eight bytes per pass while at least eight remain after index, then the rest one at
		// a time: length 20 runs the loop twice (bytes 0 to 15) and the tail writes 16 to 19;
		// lengths under 8 go straight to the tail.
		int last = pixels.length - 8;
		while (index < last)
		{
			pixels[++index] = 0;
			pixels[++index] = 0;
			pixels[++index] = 0;
			pixels[++index] = 0;
			pixels[++index] = 0;
			pixels[++index] = 0;
			pixels[++index] = 0;
			pixels[++index] = 0;
		}
		
		while (index < pixels.length - 1)
		{
			pixels[++index] = 0;
		}
		
	}
	
	final void setViewport(int originX, int originY, int right, int bottom)
	{
		this.originX = originX;
		this.originY = originY;
		// stride becomes the row step that drawGouraudTriangle multiplies corner rows by.
		stride = right - originX;
		height = bottom - originY;
	}
	
	final boolean canHold(int width, int height)
	{
		// Compares the area with the existing array, so a mask allocated larger can be reused for
		// a smaller size.
		return pixels.length >= width * height;
	}
	
	private static final void fillSpan(byte[] pixels, int rowOffset, int value, int from, int to)
	{
		// Writes 1 into columns from to to-1 of the row at rowOffset; an empty or reversed range
		// draws nothing. from=3, to=10 writes 7 bytes: one unrolled group of 4 (7>>2) and 3 more
		// (7&3).
		if (from >= to)
		{
			return;
		}
		else
		{
			int start = rowOffset + from;
			
			// Fill four bytes at a time, then the remainder
			int count4 = to - from >> 2;
			while (--count4 >= 0)
			{
				pixels[start++] = (byte) 1;
				pixels[start++] = (byte) 1;
				pixels[start++] = (byte) 1;
				pixels[start++] = (byte) 1;
			}
			
			count4 = to - from & 3;
			
			while (--count4 >= 0)
			{
				pixels[start++] = (byte) 1;
			}
			
		}
	}
	
}
