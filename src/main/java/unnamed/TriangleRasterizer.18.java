package unnamed;

/**
 * Software triangle rasterizer writing packed RGB ints, with rows located through rowOffsets and
 * stepped by rowStride.
 */
final class TriangleRasterizer {
	private int rowStride;
	int[] rowOffsets;
	private boolean wrapTexture;
	private int[] texels;
	private Object source;
	private float[] depthBuffer;
	private int alphaMode;
	int clipWidth;
	private int cacheIndex;
	int clipLimit;
	private int blendColor;
	private boolean wireframe;
	boolean clipEnabled;
	private int[] depthBuffer2;
	private int textureWidth;
	private int textureMask;
	private int[] pixels;

	// Depth-tested, perspective-correct textured span; every attribute is interpolated linearly from start to end.
	private final void drawSpan(int[] dest, int[] auxPixels, int destBase, int start, int end, float depth0, float depth1, float w0, float w1, float u0, float u1, float v0, float v1, float fog0, float fog1, float alpha0, float alpha1, float r0, float r1, float g0, float g1, float b0, float b1) {
		// The steps come from the full, unclipped length before start and end are clamped, so
		// clipping moves where the span begins but keeps every gradient.
		float invLength = 1.0F / (end - start);
		float depthStep = (depth1 - depth0) * invLength;
		float wStep = (w1 - w0) * invLength;
		float uStep = (u1 - u0) * invLength;
		float vStep = (v1 - v0) * invLength;
		float fogStep = (fog1 - fog0) * invLength;
		float alphaStep = (alpha1 - alpha0) * invLength;
		float rStep = (r1 - r0) * invLength;
		float gStep = (g1 - g0) * invLength;
		float bStep = (b1 - b0) * invLength;
		if (clipEnabled) {
			if (end > clipWidth) {
				end = clipWidth;
			}
			if (start < 0) {
				// Moves each attribute forward by -start pixels so the first drawn pixel gets the
				// value it would have had: start = -3 with depthStep 0.5 adds 1.5.
				depth0 -= depthStep * start;
				w0 -= wStep * start;
				u0 -= uStep * start;
				v0 -= vStep * start;
				fog0 -= fogStep * start;
				alpha0 -= alphaStep * start;
				r0 -= rStep * start;
				g0 -= gStep * start;
				b0 -= bStep * start;
				start = 0;
			}
		}
		// Empty or fully clipped spans draw nothing. This return also runs before the steps are
		// ever used when end equals start.
		if (start >= end) {
			return;
		}
		int remaining = end - start;
		int offset = destBase + start;
		while (remaining-- > 0) {
			float invDepth = 1.0F / depth0;
			float invW = 1.0F / w0;
			// A smaller stored value is nearer, so a pixel passes only when 1/depth0 is below the
			// buffer entry.
			if (invDepth < depthBuffer[offset]) {
				int texU = (int) (u0 * invW * textureWidth);
				if (wrapTexture) {
					// Masking wraps correctly only when textureWidth is a power of two and
					// textureMask is textureWidth - 1. Otherwise the coordinate is clamped to
					// 0..textureMask.
					texU &= textureMask;
				} else if (texU < 0) {
					texU = 0;
				} else if (texU > textureMask) {
					texU = textureMask;
				}
				int texV = (int) (v0 * invW * textureWidth);
				if (wrapTexture) {
					texV &= textureMask;
				} else if (texV < 0) {
					texV = 0;
				} else if (texV > textureMask) {
					texV = textureMask;
				}
				// Rows are textureWidth long for both axes, so texels needs at least (textureMask
				// + 1) * textureWidth entries.
				int texel = texels[texV * textureWidth + texU];
				int alpha;
				// Mode 2 takes the texel's top byte, mode 1 treats texel 0 as transparent and
				// anything else as opaque, and any other mode uses the interpolated alpha0.
				if (alphaMode == 2) {
					alpha = texel >> 24 & 0xff;
				} else if (alphaMode == 1) {
					alpha = texel == 0 ? 0 : 255;
				} else {
					alpha = (int) alpha0;
				}
				// A fully transparent pixel writes neither colour nor depth, so it never hides
				// later geometry. Translucent pixels do write depth.
				if (alpha != 0) {
					if (alpha == 255) {
						// Each of r0, g0, b0 scales its channel in 1/256 steps, so 256 keeps the
						// texel and 128 halves it (red 200 * 128 = 25600, shifted into the red
						// byte gives 100). A product of 65536 or more loses its high bits to the
						// masks.
						int colour = 0xff000000 | (int) (r0 * (texel >> 16 & 0xff)) << 8 & 0xff0000
								| (int) (g0 * (texel >> 8 & 0xff)) & 0xff00 | (int) (b0 * (texel & 0xff)) >> 8;
						if (fog0 != 0.0F) {
							int fogKeep = (int) (255.0F - fog0);
							// Mixes toward blendColor by fog0 out of 256, keeping 255 - fog0. Red
							// and blue are scaled together in the 0xff00ff lanes and green on its
							// own, so no channel spills into its neighbour.
							colour = (((colour & 0xff00ff) * fogKeep & ~0xff00ff | (colour & 0xff00) * fogKeep & 0xff0000) >>> 8) + (((blendColor
									& 0xff00ff) * (int) fog0 & ~0xff00ff | (blendColor & 0xff00) * (int) fog0 & 0xff0000) >>> 8);
						}
						dest[offset] = colour;
						depthBuffer[offset] = invDepth;
					} else {
						int colour = 0xff000000 | (int) (r0 * (texel >> 16 & 0xff)) << 8 & 0xff0000
								| (int) (g0 * (texel >> 8 & 0xff)) & 0xff00 | (int) (b0 * (texel & 0xff)) >> 8;
						if (fog0 != 0.0F) {
							int fogKeep = (int) (255.0F - fog0);
							colour = (((colour & 0xff00ff) * fogKeep & ~0xff00ff | (colour & 0xff00) * fogKeep & 0xff0000) >>> 8) + (((blendColor
									& 0xff00ff) * (int) fog0 & ~0xff00ff | (blendColor & 0xff00) * (int) fog0 & 0xff0000) >>> 8);
						}
						int background = dest[offset];
						int inverseAlpha = 255 - alpha;
						// Blends alpha/256 of the new colour over (255 - alpha)/256 of the current
						// pixel. The shift applies to the whole sum, because + binds tighter than
						// >>.
						dest[offset] = ((background & 0xff00ff) * inverseAlpha + (colour & 0xff00ff) * alpha & ~0xff00ff)
								+ ((background & 0xff00) * inverseAlpha + (colour & 0xff00) * alpha & 0xff0000) >> 8;
						depthBuffer[offset] = invDepth;
					}
				}
			}
			offset++;
			depth0 += depthStep;
			w0 += wStep;
			u0 += uStep;
			v0 += vStep;
			fog0 += fogStep;
			alpha0 += alphaStep;
			r0 += rStep;
			g0 += gStep;
			b0 += bStep;
		}
	}

	/**
	 * Fills a single-colour triangle with plane-interpolated depth. Vertices may come in any order
	 * and either winding, and note the y coordinates come first in the parameter list.
	 */
	final void drawFlatTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int colour) {
		if (wireframe) {
			((LineRasterizer) (source == null ? null : ((CacheFactory) source).lineRasterizer)).drawLine((int) x0, (int) y1, colour, 125, (int) y0, (int) x1);
			((LineRasterizer) (source == null ? null : ((CacheFactory) source).lineRasterizer)).drawLine((int) x1, (int) y2, colour, -41, (int) y1, (int) x2);
			((LineRasterizer) (source == null ? null : ((CacheFactory) source).lineRasterizer)).drawLine((int) x2, (int) y0, colour, -108, (int) y2, (int) x0);
		} else {
			float dx01 = x1 - x0;
			float dy01 = y1 - y0;
			float dx02 = x2 - x0;
			float dy02 = y2 - y0;
			float dz01 = z1 - z0;
			float dz02 = z2 - z0;
			float slope01 = 0.0F;
			// A horizontal edge keeps slope 0 instead of dividing by zero. Its rows are never
			// stepped.
			if (y1 != y0) {
				slope01 = (x1 - x0) / (y1 - y0);
			}
			float slope12 = 0.0F;
			if (y2 != y1) {
				slope12 = (x2 - x1) / (y2 - y1);
			}
			float slope20 = 0.0F;
			if (y2 != y0) {
				slope20 = (x0 - x2) / (y0 - y2);
			}
			// Twice the signed area. Collinear vertices give 0 and are dropped, which also keeps
			// the depth gradients from dividing by zero. Both windings are drawn.
			float area = dx01 * dy02 - dx02 * dy01;
			if (area == 0.0F) {
				return;
			}
			float dzdx = (dz01 * dy02 - dz02 * dy01) / area;
			float dzdy = (dz02 * dx01 - dz01 * dx02) / area;
			if (y0 <= y1 && y0 <= y2) {
				if (y0 >= clipLimit) {
					return;
				}
				// Lowering bottom vertices to clipLimit only shortens the row counts. Edges are
				// stepped from the top vertex, so no x needs adjusting.
				if (y1 > clipLimit) {
					y1 = clipLimit;
				}
				if (y2 > clipLimit) {
					y2 = clipLimit;
				}
				// Depth at column 1 of the top vertex's row, from z(x) = z0 + dzdx * (x - x0). For
				// example z0 = 10, dzdx = 2 and x0 = 5 give 2.
				float z = z0 - dzdx * x0 + dzdx;
				if (y1 < y2) {
					float edgeX = x0;
					// Skips the -y0 rows above the screen on every edge and on z: y0 = -4 with
					// slope01 = 0.5 moves x0 right by 2.
					if (y0 < 0.0F) {
						edgeX -= slope20 * y0;
						x0 -= slope01 * y0;
						z -= dzdy * y0;
						y0 = 0.0F;
					}
					if (y1 < 0.0F) {
						x1 -= slope12 * y1;
						y1 = 0.0F;
					}
					// Rows are rounded to the nearest whole row. Because the top vertex is clipped
					// to 0 and checked against clipLimit, startRow lies in 0..clipLimit, and
					// rowOffsets must cover that range.
					float startRow = (int) (y0 + 0.5F);
					float midRow = (int) (y1 + 0.5F);
					float lowerRows = (int) (y2 + 0.5F) - midRow;
					float upperRows = midRow - startRow;
					float rowOffset = rowOffsets[(int) startRow];
					// Picks whether the long edge is the left or the right bound, because
					// drawFlatSpan takes the left x before the right. With a flat top, slope01 is
					// 0, so the long edge is compared with edge 1-2 instead.
					if ((y0 != y1 && slope20 < slope01) || (y0 == y1 && slope20 > slope12)) {
						// Runs upperRows times, and not at all when the count is zero or negative.
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x0, z, dzdx);
							edgeX += slope20;
							x0 += slope01;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x1, z, dzdx);
							edgeX += slope20;
							x1 += slope12;
							z += dzdy;
							rowOffset += rowStride;
						}
					} else {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x0, (int) edgeX, z, dzdx);
							edgeX += slope20;
							x0 += slope01;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x1, (int) edgeX, z, dzdx);
							edgeX += slope20;
							x1 += slope12;
							z += dzdy;
							rowOffset += rowStride;
						}
					}
				} else {
					float edgeX = x0;
					if (y0 < 0.0F) {
						edgeX -= slope20 * y0;
						x0 -= slope01 * y0;
						z -= dzdy * y0;
						y0 = 0.0F;
					}
					if (y2 < 0.0F) {
						x2 -= slope12 * y2;
						y2 = 0.0F;
					}
					float startRow = (int) (y0 + 0.5F);
					float midRow = (int) (y2 + 0.5F);
					float lowerRows = (int) (y1 + 0.5F) - midRow;
					float upperRows = midRow - startRow;
					float rowOffset = rowOffsets[(int) startRow];
					if ((y0 != y2 && slope20 < slope01) || (y0 == y2 && slope12 > slope01)) {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x0, z, dzdx);
							edgeX += slope20;
							x0 += slope01;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x2, (int) x0, z, dzdx);
							x2 += slope12;
							x0 += slope01;
							z += dzdy;
							rowOffset += rowStride;
						}
					} else {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x0, (int) edgeX, z, dzdx);
							edgeX += slope20;
							x0 += slope01;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x0, (int) x2, z, dzdx);
							x2 += slope12;
							x0 += slope01;
							z += dzdy;
							rowOffset += rowStride;
						}
					}
				}
			} else if (y1 <= y2) {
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
					float edgeX = x1;
					if (y1 < 0.0F) {
						edgeX -= slope01 * y1;
						x1 -= slope12 * y1;
						z -= dzdy * y1;
						y1 = 0.0F;
					}
					if (y2 < 0.0F) {
						x2 -= slope20 * y2;
						y2 = 0.0F;
					}
					float startRow = (int) (y1 + 0.5F);
					float midRow = (int) (y2 + 0.5F);
					float lowerRows = (int) (y0 + 0.5F) - midRow;
					float upperRows = midRow - startRow;
					float rowOffset = rowOffsets[(int) startRow];
					if ((y1 != y2 && slope01 < slope12) || (y1 == y2 && slope01 > slope20)) {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x1, z, dzdx);
							edgeX += slope01;
							x1 += slope12;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x2, z, dzdx);
							edgeX += slope01;
							x2 += slope20;
							z += dzdy;
							rowOffset += rowStride;
						}
					} else {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x1, (int) edgeX, z, dzdx);
							edgeX += slope01;
							x1 += slope12;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x2, (int) edgeX, z, dzdx);
							edgeX += slope01;
							x2 += slope20;
							z += dzdy;
							rowOffset += rowStride;
						}
					}
				} else {
					float edgeX = x1;
					if (y1 < 0.0F) {
						edgeX -= slope01 * y1;
						x1 -= slope12 * y1;
						z -= dzdy * y1;
						y1 = 0.0F;
					}
					if (y0 < 0.0F) {
						x0 -= slope20 * y0;
						y0 = 0.0F;
					}
					float startRow = (int) (y1 + 0.5F);
					float midRow = (int) (y0 + 0.5F);
					float lowerRows = (int) (y2 + 0.5F) - midRow;
					float upperRows = midRow - startRow;
					float rowOffset = rowOffsets[(int) startRow];
					if (slope01 < slope12) {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x1, z, dzdx);
							edgeX += slope01;
							x1 += slope12;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x0, (int) x1, z, dzdx);
							x0 += slope20;
							x1 += slope12;
							z += dzdy;
							rowOffset += rowStride;
						}
					} else {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x1, (int) edgeX, z, dzdx);
							edgeX += slope01;
							x1 += slope12;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x1, (int) x0, z, dzdx);
							x0 += slope20;
							x1 += slope12;
							z += dzdy;
							rowOffset += rowStride;
						}
					}
				}
			} else {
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
					float edgeX = x2;
					if (y2 < 0.0F) {
						edgeX -= slope12 * y2;
						x2 -= slope20 * y2;
						z -= dzdy * y2;
						y2 = 0.0F;
					}
					if (y0 < 0.0F) {
						x0 -= slope01 * y0;
						y0 = 0.0F;
					}
					float startRow = (int) (y2 + 0.5F);
					float midRow = (int) (y0 + 0.5F);
					float lowerRows = (int) (y1 + 0.5F) - midRow;
					float upperRows = midRow - startRow;
					float rowOffset = rowOffsets[(int) startRow];
					if (slope12 < slope20) {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x2, z, dzdx);
							edgeX += slope12;
							x2 += slope20;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x0, z, dzdx);
							edgeX += slope12;
							x0 += slope01;
							z += dzdy;
							rowOffset += rowStride;
						}
					} else {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x2, (int) edgeX, z, dzdx);
							edgeX += slope12;
							x2 += slope20;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x0, (int) edgeX, z, dzdx);
							edgeX += slope12;
							x0 += slope01;
							z += dzdy;
							rowOffset += rowStride;
						}
					}
				} else {
					float edgeX = x2;
					if (y2 < 0.0F) {
						edgeX -= slope12 * y2;
						x2 -= slope20 * y2;
						z -= dzdy * y2;
						y2 = 0.0F;
					}
					if (y1 < 0.0F) {
						x1 -= slope01 * y1;
						y1 = 0.0F;
					}
					float startRow = (int) (y2 + 0.5F);
					float midRow = (int) (y1 + 0.5F);
					float lowerRows = (int) (y0 + 0.5F) - midRow;
					float upperRows = midRow - startRow;
					float rowOffset = rowOffsets[(int) startRow];
					if (slope12 < slope20) {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x2, z, dzdx);
							edgeX += slope12;
							x2 += slope20;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x1, (int) x2, z, dzdx);
							x1 += slope01;
							x2 += slope20;
							z += dzdy;
							rowOffset += rowStride;
						}
					} else {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x2, (int) edgeX, z, dzdx);
							edgeX += slope12;
							x2 += slope20;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawFlatSpan(pixels, (int) rowOffset, colour, 0, (int) x2, (int) x1, z, dzdx);
							x1 += slope01;
							x2 += slope20;
							z += dzdy;
							rowOffset += rowStride;
						}
					}
				}
			}
		}
	}
}
