package unnamed;

final class TriangleRasterizer {

    boolean dirty;
    boolean additive;
    int alpha;

    private int mask1 = 0;
    private int blendMode;

    private int lastTexture;
    private int cachedKey;

    private int alphaMode;
    private int level;

    private int[] pixels;
    private int[] detailPixels;
    private int[] texels;
    private int textureMask;

    private boolean wireframe;
    private int detailWidth;
    private boolean wrapTexture;
    private boolean ascending;

    private int textureWidth;
    private int cacheIndex;

    int clipWidth;
    int clipLeftX;
    int clipLimit;
    boolean clipEnabled;

    private Object source;

    private float lightLevel;
    private float shadeBias;
    private float gradientScale;

    private int[] depthBuffer2;
    private float[] depthBuffer;
    private Object context;

    float depthOffset = 0.0F;
    int[] rowOffsets;
    float scale;
    float depthStart;
    float bias;
    float ambientLevel;
    float depthStep;

    private int rowStride;
    private int[] spanStartX;
    private int[] spanEndX;
    /** Bottom clipping bound for rows. */
    int clipHeight;
    private float baseDepth;
    private int renderState;
	boolean active;

    /**
     * The span arguments spanLeft, spanWidth and absY are not used here; the triangle is drawn
     * with a fixed 0 as the last argument.
     */
    final void renderSpan(
            float x1, float y1, float z1,
            float x2, float y2, float z2,
            float x3, float y3, float z3,
            int spanLeft, int spanWidth, int absY
    ) {
        drawTriangle2(x1, y1, z1, x2, y2, z2, x3, y3, z3, 0);
    }

    private final void drawSpan(
            int[] dst, int[] auxBuffer, int offset, int startX, int endX,
            float screenX0, float screenX1,
            float w0, float w1, float u0, float u1, float v0, float v1,
            float fog0, float fog1, float alpha0, float alpha1,
            float red0, float red1, float green0, float green1, float blue0, float blue1) {
        // Steps are taken over the unclipped width, so clipping below moves the start values
        // without changing the per-pixel rate. If startX equals endX the steps are infinite or
        // NaN, but the early return keeps them unused.
        float invWidth = 1.0F / (endX - startX);
        float wStep = (w1 - w0) * invWidth;
        float uStep = (u1 - u0) * invWidth;
        float vStep = (v1 - v0) * invWidth;
        float fogStep = (fog1 - fog0) * invWidth;
        float alphaStep = (alpha1 - alpha0) * invWidth;
        float redStep = (red1 - red0) * invWidth;
        float greenStep = (green1 - green0) * invWidth;
        float blueStep = (blue1 - blue0) * invWidth;

        if (clipEnabled) {
            if (endX > clipWidth) {
                endX = clipWidth;
            }
            // startX is negative here, so subtracting step*startX moves every attribute forward to
            // column 0. For example, startX = -3 adds 3*wStep to w0.
            if (startX < 0) {
                w0 -= wStep * startX;
                u0 -= uStep * startX;
                v0 -= vStep * startX;
                fog0 -= fogStep * startX;
                alpha0 -= alphaStep * startX;
                red0 -= redStep * startX;
                green0 -= greenStep * startX;
                blue0 -= blueStep * startX;
                startX = 0;
            }
        }

        if (startX >= endX) {
            return;
        }
        int remaining = endX - startX;
        int index = offset + startX;
        while (remaining-- > 0) {
            // perspective-correct texture coordinates
            float invW = 1.0F / w0;
            int texU = (int) (u0 * invW * textureWidth);
            // Masking wraps coordinates only when textureMask is one less than a power of two.
            // Otherwise coordinates are clamped to 0..textureMask.
            if (wrapTexture) {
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

            int texel = texels[texV * textureWidth + texU];
            int srcAlpha = 255;

            // Mode 2 takes alpha from the texel's top byte. Mode 1 treats a zero texel as fully
            // transparent. Any other mode uses the interpolated alpha0.
            if (alphaMode == 2) {
                srcAlpha = texel >> 24 & 0xff;
            } else if (alphaMode == 1) {
                srcAlpha = texel == 0 ? 0 : 255;
            } else {
                srcAlpha = (int) alpha0;
            }
            // Fully transparent pixels leave dst untouched, but the index and attributes still
            // advance below.
            if (srcAlpha != 0) {
                if (srcAlpha != 255) {
                    // The colour factors are 8.8 fixed point, where 256 keeps a channel unchanged.
                    // For example, red0 = 256 and red 200 gives 51200, which shifted left by 8 and
                    // masked yields red byte 200.
                    int colour = 0xff000000 | (int) (red0 * (texel >> 16 & 0xff)) << 8 & 0xff0000
                            | (int) (green0 * (texel >> 8 & 0xff)) & 0xff00 | (int) (blue0 * (texel & 0xff)) >> 8;
                    // Fog mixes the colour toward blendMode, with weight fog0/255. Red and blue
                    // are scaled together in one multiply.
                    if (fog0 != 0.0F) {
                        int fogInverse = (int) (255.0F - fog0);
                        colour = (((colour & 0xff00ff) * fogInverse & ~0xff00ff | (colour & 0xff00) * fogInverse & 0xff0000) >>> 8)
                                + (((blendMode & 0xff00ff) * (int) fog0 & ~0xff00ff | (blendMode & 0xff00) * (int) fog0 & 0xff0000) >>> 8);
                    }
                    int dstPixel = dst[index];
                    int dstWeight = 255 - srcAlpha;
                    // The stored alpha byte ORs srcAlpha with the alpha already in dst.
                    dst[index] = (srcAlpha | dst[index] >> 24) << 24 | ((dstPixel & 0xff00ff) * dstWeight + (colour & 0xff00ff) * srcAlpha & ~0xff00ff)
                            + ((dstPixel & 0xff00) * dstWeight + (colour & 0xff00) * srcAlpha & 0xff0000) >> 8;
                } else {
                    int colour = 0xff000000 | (int) (red0 * (texel >> 16 & 0xff)) << 8 & 0xff0000
                            | (int) (green0 * (texel >> 8 & 0xff)) & 0xff00 | (int) (blue0 * (texel & 0xff)) >> 8;
                    if (fog0 != 0.0F) {
                        int fogInverse = (int) (255.0F - fog0);
                        colour = (((colour & 0xff00ff) * fogInverse & ~0xff00ff | (colour & 0xff00) * fogInverse & 0xff0000) >>> 8)
                                + (((blendMode & 0xff00ff) * (int) fog0 & ~0xff00ff | (blendMode & 0xff00) * (int) fog0 & 0xff0000) >>> 8);
                    }
                    dst[index] = srcAlpha << 24 | colour;
                }
            }
            index++;
            w0 += wStep;
            u0 += uStep;
            v0 += vStep;
            fog0 += fogStep;
            alpha0 += alphaStep;
            red0 += redStep;
            green0 += greenStep;
            blue0 += blueStep;
        }
    }

    final int getBufferIndex() {
        // A rowStride of zero throws ArithmeticException.
        return rowOffsets[0] % rowStride;
    }

    final void renderSpanAlt(float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             float x3, float y3, float z3,
                             int spanLeft, int spanWidth, int absY) {
        drawTriangle(x1, y1, z1, x2, y2, z2, x3, y3, z3, 0);
    }

    private final void fillRowRange(int[] dst, int offset, int count, int dstStride, int start, int end, float u, float v) {
        if (clipEnabled) {
            if (end > clipWidth) {
                end = clipWidth;
            }
            if (start < 0) {
                start = 0;
            }
        }
        if (start >= end) {
            return;
        }
        // The span is counted in groups of four, and the remainder is counted next. For example,
        // 10 pixels gives 2 groups and 2 leftover pixels.
        int remaining = end - start >> 2;
        // context must be a Model whose settings is a RenderSettings, or the casts throw.
        if (((RenderSettings) ((Model) context).settings).enabled) {
            // the loops below only count down; their bodies are empty
            if (alpha == 0) {
                while (--remaining >= 0) {
                }
                remaining = end - start & 3;
                while (--remaining >= 0) {
                }
                return;
            }
            if (alpha == 254) {
                // With alpha 254, a span touching column 0 or reaching clipWidth - 1 is skipped
                // entirely.
                if (start == 0 || end > clipWidth - 1) {
                    return;
                }
                while (--remaining >= 0) {
                }
                remaining = end - start & 3;
                while (--remaining >= 0) {
                }
                return;
            }
            while (--remaining >= 0) {
            }
            remaining = end - start & 3;
            while (--remaining >= 0) {
            }
        }
    }

    final void renderSpanSimple(float x1, float y1, float z1, float x2, float y2, float z2,
                                float x3, float y3, float z3, int spanLeft, int spanWidth, int absY) {
        drawDepthTriangle(x1, y1, z1, x2, y2, z2, x3, y3, z3, 0);
    }


/*
 * Scanline triangle filler. Spans are written into pixels, with rowOffsets and rowStride locating
 * each row; rows at or below clipLimit are never filled.
 */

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

/*
 * Rasterizes horizontal spans into a packed-int pixel array, with an optional float depth buffer
 * in which the smaller value wins.
 */

    // Fills a span with a flat color, testing against the depth buffer; the depth
    // buffer is only written when depth writes are enabled.
    private final void blendSpanWithDepth(int[] pixels, int index, int texel, int unused2, int startX, int endX, float depth, float depthStep) {
        // Clamping happens only when clipEnabled is set. Otherwise the caller must keep startX >=
        // 0 and endX within the row, or writes land in other rows or fall outside the arrays.
        if (this.clipEnabled) {
            if (endX > this.clipWidth) {
                endX = this.clipWidth;
            }
            if (startX < 0) {
                startX = 0;
            }
        }
        // Empty and inverted spans draw nothing, including spans that clamping has emptied.
        if (startX >= endX) {
            return;
        }
        // Starts one slot before the first pixel because every write pre-increments index2. The
        // first pixel touched is index + startX, so index must point at the start of the row.
        int index2 = index + (startX - 1);
        // This is the number of four-pixel groups; the low two bits of the width go to the tail
        // loop. A 10-pixel span gives 2 groups and 2 leftover pixels.
        int pixelCount = endX - startX >> 2;
        // Depth is linear from x = 0 of the row, so a clamped startX still gets its true depth.
        // For example, depth 1.0, step 0.5 and startX 4 start the span at 3.0.
        float depth2 = depth + depthStep * startX;
        if (((RenderSettings) ((Model) this.context).settings).depthWriteEnabled) {
            if (this.alpha == 0) {
                // unrolled by four, remainder handled afterwards
                while (--pixelCount >= 0) {
                    index2++;
                    // The test is strict less-than, so a pixel at equal depth keeps its current
                    // color.
                    if (depth2 < this.depthBuffer[index2]) {
                        pixels[index2] = texel;
                        this.depthBuffer[index2] = depth2;
                    }
                    float depth3 = depth2 + depthStep;
                    index2++;
                    if (depth3 < this.depthBuffer[index2]) {
                        pixels[index2] = texel;
                        this.depthBuffer[index2] = depth3;
                    }
                    float depth4 = depth3 + depthStep;
                    index2++;
                    if (depth4 < this.depthBuffer[index2]) {
                        pixels[index2] = texel;
                        this.depthBuffer[index2] = depth4;
                    }
                    float depth5 = depth4 + depthStep;
                    index2++;
                    if (depth5 < this.depthBuffer[index2]) {
                        pixels[index2] = texel;
                        this.depthBuffer[index2] = depth5;
                    }
                    depth2 = depth5 + depthStep;
                }
                int remaining = endX - startX & 3;
                while (--remaining >= 0) {
                    index2++;
                    if (depth2 < this.depthBuffer[index2]) {
                        pixels[index2] = texel;
                        this.depthBuffer[index2] = depth2;
                    }
                    depth2 += depthStep;
                }
            } else if (this.alpha == 254) {
                // shifts existing pixels one step to the left
                if (startX == 0 || endX > this.clipWidth - 1) {
                    // Each step writes one slot to the left of the pixel it reads, so startX 0
                    // would write before the row start. The shift also stops one short of
                    // clipWidth. This check uses clipWidth whether or not clipping is enabled.
                    return;
                }
                // The depth test gates each copy, but this mode never writes the depth buffer.
                while (--pixelCount >= 0) {
                    index2++;
                    if (depth2 < this.depthBuffer[index2]) {
                        pixels[index2 - 1] = pixels[index2];
                    }
                    float depth3 = depth2 + depthStep;
                    index2++;
                    if (depth3 < this.depthBuffer[index2]) {
                        pixels[index2 - 1] = pixels[index2];
                    }
                    float depth4 = depth3 + depthStep;
                    index2++;
                    if (depth4 < this.depthBuffer[index2]) {
                        pixels[index2 - 1] = pixels[index2];
                    }
                    float depth5 = depth4 + depthStep;
                    index2++;
                    if (depth5 < this.depthBuffer[index2]) {
                        pixels[index2 - 1] = pixels[index2];
                    }
                    depth2 = depth5 + depthStep;
                }
                int remaining = endX - startX & 3;
                while (--remaining >= 0) {
                    index2++;
                    if (depth2 < this.depthBuffer[index2]) {
                        pixels[index2 - 1] = pixels[index2];
                    }
                    depth2 += depthStep;
                }
            } else {
                // alpha blend: texel weighted by (256 - alpha), existing pixel by alpha
                int alpha = this.alpha;
                int inverseAlpha = 256 - this.alpha;
                // Red and blue share one multiply through the 0xff00ff mask, and green gets its
                // own. Masking after the shift drops bits that spilled from the neighbouring
                // channel. This is computed once because texel and alpha are fixed for the whole
                // span. With alpha 64, a texel channel of 200 contributes 200 * 192 >> 8 = 150.
                int blendedTexel = ((texel & 0xff00ff) * inverseAlpha >> 8 & 0xff00ff) + ((texel & 0xff00) * inverseAlpha >> 8 & 0xff00);
                while (--pixelCount >= 0) {
                    index2++;
                    if (depth2 < this.depthBuffer[index2]) {
                        int existing = pixels[index2];
                        // Each channel term is truncated, so the texel part plus the existing part
                        // never exceeds 255 and no carry reaches the next channel. The top byte
                        // becomes inverseAlpha ORed with the existing top byte; only the low eight
                        // bits of that OR survive the shift by 24.
                        pixels[index2] = (inverseAlpha | existing >> 24) << 24
                                | blendedTexel + ((existing & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing & 0xff00) * alpha >> 8 & 0xff00);
                        this.depthBuffer[index2] = depth2;
                    }
                    float depth3 = depth2 + depthStep;
                    index2++;
                    if (depth3 < this.depthBuffer[index2]) {
                        int existing = pixels[index2];
                        pixels[index2] = (inverseAlpha | existing >> 24) << 24
                                | blendedTexel + ((existing & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing & 0xff00) * alpha >> 8 & 0xff00);
                        this.depthBuffer[index2] = depth3;
                    }
                    float depth4 = depth3 + depthStep;
                    index2++;
                    if (depth4 < this.depthBuffer[index2]) {
                        int existing = pixels[index2];
                        pixels[index2] = (inverseAlpha | existing >> 24) << 24
                                | blendedTexel + ((existing & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing & 0xff00) * alpha >> 8 & 0xff00);
                        this.depthBuffer[index2] = depth4;
                    }
                    float depth5 = depth4 + depthStep;
                    index2++;
                    if (depth5 < this.depthBuffer[index2]) {
                        int existing = pixels[index2];
                        pixels[index2] = (inverseAlpha | existing >> 24) << 24
                                | blendedTexel + ((existing & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing & 0xff00) * alpha >> 8 & 0xff00);
                        this.depthBuffer[index2] = depth5;
                    }
                    depth2 = depth5 + depthStep;
                }
                int remaining = endX - startX & 3;
                while (--remaining >= 0) {
                    index2++;
                    if (depth2 < this.depthBuffer[index2]) {
                        int existing = pixels[index2];
                        pixels[index2] = (inverseAlpha | existing >> 24) << 24
                                | blendedTexel + ((existing & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing & 0xff00) * alpha >> 8 & 0xff00);
                        this.depthBuffer[index2] = depth2;
                    }
                    depth2 += depthStep;
                }
            }
        } else if (this.alpha == 0) {
            // These are the same tests as the depth-writing branch, but the depth buffer is left
            // unchanged, so later spans still test against the old depth.
            while (--pixelCount >= 0) {
                index2++;
                if (depth2 < this.depthBuffer[index2]) {
                    pixels[index2] = texel;
                }
                float depth3 = depth2 + depthStep;
                index2++;
                if (depth3 < this.depthBuffer[index2]) {
                    pixels[index2] = texel;
                }
                float depth4 = depth3 + depthStep;
                index2++;
                if (depth4 < this.depthBuffer[index2]) {
                    pixels[index2] = texel;
                }
                float depth5 = depth4 + depthStep;
                index2++;
                if (depth5 < this.depthBuffer[index2]) {
                    pixels[index2] = texel;
                }
                depth2 = depth5 + depthStep;
            }
            int remaining = endX - startX & 3;
            while (--remaining >= 0) {
                index2++;
                if (depth2 < this.depthBuffer[index2]) {
                    pixels[index2] = texel;
                }
                depth2 += depthStep;
            }
        } else if (this.alpha == 254) {
            // This uses the same left-shift bounds as the depth-writing branch.
            if (startX == 0 || endX > this.clipWidth - 1) {
                return;
            }
            while (--pixelCount >= 0) {
                index2++;
                if (depth2 < this.depthBuffer[index2]) {
                    pixels[index2 - 1] = pixels[index2];
                }
                float depth3 = depth2 + depthStep;
                index2++;
                if (depth3 < this.depthBuffer[index2]) {
                    pixels[index2 - 1] = pixels[index2];
                }
                float depth4 = depth3 + depthStep;
                index2++;
                if (depth4 < this.depthBuffer[index2]) {
                    pixels[index2 - 1] = pixels[index2];
                }
                float depth5 = depth4 + depthStep;
                index2++;
                if (depth5 < this.depthBuffer[index2]) {
                    pixels[index2 - 1] = pixels[index2];
                }
                depth2 = depth5 + depthStep;
            }
            int remaining = endX - startX & 3;
            while (--remaining >= 0) {
                index2++;
                if (depth2 < this.depthBuffer[index2]) {
                    pixels[index2 - 1] = pixels[index2];
                }
                depth2 += depthStep;
            }
        } else {
            int alpha = this.alpha;
            int inverseAlpha = 256 - this.alpha;
            int blendedTexel = ((texel & 0xff00ff) * inverseAlpha >> 8 & 0xff00ff) + ((texel & 0xff00) * inverseAlpha >> 8 & 0xff00);
            while (--pixelCount >= 0) {
                index2++;
                if (depth2 < this.depthBuffer[index2]) {
                    int existing = pixels[index2];
                    pixels[index2] = (inverseAlpha | existing >> 24) << 24
                            | blendedTexel + ((existing & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing & 0xff00) * alpha >> 8 & 0xff00);
                }
                float depth3 = depth2 + depthStep;
                index2++;
                if (depth3 < this.depthBuffer[index2]) {
                    int existing = pixels[index2];
                    pixels[index2] = (inverseAlpha | existing >> 24) << 24
                            | blendedTexel + ((existing & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing & 0xff00) * alpha >> 8 & 0xff00);
                }
                float depth4 = depth3 + depthStep;
                index2++;
                if (depth4 < this.depthBuffer[index2]) {
                    int existing = pixels[index2];
                    pixels[index2] = (inverseAlpha | existing >> 24) << 24
                            | blendedTexel + ((existing & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing & 0xff00) * alpha >> 8 & 0xff00);
                }
                float depth5 = depth4 + depthStep;
                index2++;
                if (depth5 < this.depthBuffer[index2]) {
                    int existing = pixels[index2];
                    pixels[index2] = (inverseAlpha | existing >> 24) << 24
                            | blendedTexel + ((existing & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing & 0xff00) * alpha >> 8 & 0xff00);
                }
                depth2 = depth5 + depthStep;
            }
            int remaining = endX - startX & 3;
            while (--remaining >= 0) {
                index2++;
                if (depth2 < this.depthBuffer[index2]) {
                    int existing = pixels[index2];
                    pixels[index2] = (inverseAlpha | existing >> 24) << 24
                            | blendedTexel + ((existing & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing & 0xff00) * alpha >> 8 & 0xff00);
                }
                depth2 += depthStep;
            }
        }
    }

    final void setEnabled(boolean wireframe) {
        this.wireframe = wireframe;
    }

    // Fills a span with a flat color, ignoring the depth buffer.
    private final void fillSpanNoDepth(int[] pixels, int index, int texel, int unused2, int startX, int endX, float depth, float depthStep) {
        if (this.clipEnabled) {
            if (endX > this.clipWidth) {
                endX = this.clipWidth;
            }
            if (startX < 0) {
                startX = 0;
            }
        }
        if (startX >= endX) {
            return;
        }
        // depth and depthStep are never read here, so every pixel in the span is written
        // regardless of the depth buffer.
        int index2 = index + (startX - 1);
        int pixelCount = endX - startX >> 2;
        // Both branches of this check do the same work, so the depth-write setting does not change
        // what this method draws.
        if (((RenderSettings) ((Model) this.context).settings).depthWriteEnabled) {
            if (this.alpha == 0) {
                while (--pixelCount >= 0) {
                    index2++;
                    pixels[index2] = texel;
                    index2++;
                    pixels[index2] = texel;
                    index2++;
                    pixels[index2] = texel;
                    index2++;
                    pixels[index2] = texel;
                }
                int remaining = endX - startX & 3;
                while (--remaining >= 0) {
                    index2++;
                    pixels[index2] = texel;
                }
            } else if (this.alpha == 254) {
                if (startX == 0 || endX > this.clipWidth - 1) {
                    return;
                }
                while (--pixelCount >= 0) {
                    index2++;
                    pixels[index2 - 1] = pixels[index2];
                    index2++;
                    pixels[index2 - 1] = pixels[index2];
                    index2++;
                    pixels[index2 - 1] = pixels[index2];
                    index2++;
                    pixels[index2 - 1] = pixels[index2];
                }
                int remaining = endX - startX & 3;
                while (--remaining >= 0) {
                    index2++;
                    pixels[index2 - 1] = pixels[index2];
                }
            } else {
                int alpha = this.alpha;
                int inverseAlpha = 256 - this.alpha;
                int blendedTexel = ((texel & 0xff00ff) * inverseAlpha >> 8 & 0xff00ff) + ((texel & 0xff00) * inverseAlpha >> 8 & 0xff00);
                while (--pixelCount >= 0) {
                    index2++;
                    int existing = pixels[index2];
                    // This blend leaves the top byte at 0, since both masks exclude it. This
                    // differs from the depth-tested blend, which sets the top byte.
                    pixels[index2] = blendedTexel + ((existing & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing & 0xff00) * alpha >> 8 & 0xff00);
                    index2++;
                    int existing2 = pixels[index2];
                    pixels[index2] = blendedTexel + ((existing2 & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing2 & 0xff00) * alpha >> 8 & 0xff00);
                    index2++;
                    int existing3 = pixels[index2];
                    pixels[index2] = blendedTexel + ((existing3 & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing3 & 0xff00) * alpha >> 8 & 0xff00);
                    index2++;
                    int existing4 = pixels[index2];
                    pixels[index2] = blendedTexel + ((existing4 & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing4 & 0xff00) * alpha >> 8 & 0xff00);
                }
                int remaining = endX - startX & 3;
                while (--remaining >= 0) {
                    index2++;
                    int existing = pixels[index2];
                    pixels[index2] = blendedTexel + ((existing & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing & 0xff00) * alpha >> 8 & 0xff00);
                }
            }
        } else if (this.alpha == 0) {
            while (--pixelCount >= 0) {
                index2++;
                pixels[index2] = texel;
                index2++;
                pixels[index2] = texel;
                index2++;
                pixels[index2] = texel;
                index2++;
                pixels[index2] = texel;
            }
            int remaining = endX - startX & 3;
            while (--remaining >= 0) {
                index2++;
                pixels[index2] = texel;
            }
        } else if (this.alpha == 254) {
            if (startX == 0 || endX > this.clipWidth - 1) {
                return;
            }
            while (--pixelCount >= 0) {
                index2++;
                pixels[index2 - 1] = pixels[index2];
                index2++;
                pixels[index2 - 1] = pixels[index2];
                index2++;
                pixels[index2 - 1] = pixels[index2];
                index2++;
                pixels[index2 - 1] = pixels[index2];
            }
            int remaining = endX - startX & 3;
            while (--remaining >= 0) {
                index2++;
                pixels[index2 - 1] = pixels[index2];
            }
        } else {
            int alpha = this.alpha;
            int inverseAlpha = 256 - this.alpha;
            int blendedTexel = ((texel & 0xff00ff) * inverseAlpha >> 8 & 0xff00ff) + ((texel & 0xff00) * inverseAlpha >> 8 & 0xff00);
            while (--pixelCount >= 0) {
                index2++;
                int existing = pixels[index2];
                pixels[index2] = blendedTexel + ((existing & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing & 0xff00) * alpha >> 8 & 0xff00);
                index2++;
                int existing2 = pixels[index2];
                pixels[index2] = blendedTexel + ((existing2 & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing2 & 0xff00) * alpha >> 8 & 0xff00);
                index2++;
                int existing3 = pixels[index2];
                pixels[index2] = blendedTexel + ((existing3 & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing3 & 0xff00) * alpha >> 8 & 0xff00);
                index2++;
                int existing4 = pixels[index2];
                pixels[index2] = blendedTexel + ((existing4 & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing4 & 0xff00) * alpha >> 8 & 0xff00);
            }
            int remaining = endX - startX & 3;
            while (--remaining >= 0) {
                index2++;
                int existing = pixels[index2];
                pixels[index2] = blendedTexel + ((existing & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((existing & 0xff00) * alpha >> 8 & 0xff00);
            }
        }
    }

    final void drawBlendedSpan(float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, float f9, float f10, float f11, float f12) {
        fillDepthTriangle(f, f2, f3, f4, f5, f6, f7, f8, f9, 0);
    }

    final void drawSpan(float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, float f9, float f10, float f11, float f12) {
        drawTriangle6(f, f2, f3, f4, f5, f6, f7, f8, f9, 0);
    }

    // Writes only the depth buffer for a span; does nothing unless depth writes are enabled.
    private final void writeDepthSpan(int[] pixels, int index, int texel, int unused2, int startX, int endX, float depth, float depthStep) {
        if (this.clipEnabled) {
            if (endX > this.clipWidth) {
                endX = this.clipWidth;
            }
            if (startX < 0) {
                startX = 0;
            }
        }
        if (startX >= endX) {
            return;
        }
        int index2 = index + (startX - 1);
        int pixelCount = endX - startX >> 2;
        // Depth is interpolated from x = 0 of the row, the same way as in the color-writing spans.
        float depth2 = depth + depthStep * startX;
        if (((RenderSettings) ((Model) this.context).settings).depthWriteEnabled) {
            if (this.alpha == 0) {
                while (--pixelCount >= 0) {
                    index2++;
                    if (depth2 < this.depthBuffer[index2]) {
                        this.depthBuffer[index2] = depth2;
                    }
                    float depth3 = depth2 + depthStep;
                    index2++;
                    if (depth3 < this.depthBuffer[index2]) {
                        this.depthBuffer[index2] = depth3;
                    }
                    float depth4 = depth3 + depthStep;
                    index2++;
                    if (depth4 < this.depthBuffer[index2]) {
                        this.depthBuffer[index2] = depth4;
                    }
                    float depth5 = depth4 + depthStep;
                    index2++;
                    if (depth5 < this.depthBuffer[index2]) {
                        this.depthBuffer[index2] = depth5;
                    }
                    depth2 = depth5 + depthStep;
                }
                int remaining = endX - startX & 3;
                while (--remaining >= 0) {
                    index2++;
                    if (depth2 < this.depthBuffer[index2]) {
                        this.depthBuffer[index2] = depth2;
                    }
                    depth2 += depthStep;
                }
            } else if (this.alpha == 254) {
                // The left-shift mode keeps the same early return, but this branch writes no
                // depth.
                if (startX == 0 || endX > this.clipWidth - 1) {
                    return;
                }
                while (--pixelCount >= 0) {
                    index2++;
                    if (depth2 < this.depthBuffer[index2]) {}
                    float depth3 = depth2 + depthStep;
                    index2++;
                    if (depth3 < this.depthBuffer[index2]) {}
                    float depth4 = depth3 + depthStep;
                    index2++;
                    if (depth4 < this.depthBuffer[index2]) {}
                    float depth5 = depth4 + depthStep;
                    index2++;
                    if (depth5 < this.depthBuffer[index2]) {}
                    depth2 = depth5 + depthStep;
                }
                int remaining = endX - startX & 3;
                while (--remaining >= 0) {
                    index2++;
                    if (depth2 < this.depthBuffer[index2]) {}
                    depth2 += depthStep;
                }
            } else {
                // Blended spans write depth exactly the way opaque spans do in this method.
                while (--pixelCount >= 0) {
                    index2++;
                    if (depth2 < this.depthBuffer[index2]) {
                        this.depthBuffer[index2] = depth2;
                    }
                    float depth3 = depth2 + depthStep;
                    index2++;
                    if (depth3 < this.depthBuffer[index2]) {
                        this.depthBuffer[index2] = depth3;
                    }
                    float depth4 = depth3 + depthStep;
                    index2++;
                    if (depth4 < this.depthBuffer[index2]) {
                        this.depthBuffer[index2] = depth4;
                    }
                    float depth5 = depth4 + depthStep;
                    index2++;
                    if (depth5 < this.depthBuffer[index2]) {
                        this.depthBuffer[index2] = depth5;
                    }
                    depth2 = depth5 + depthStep;
                }
                int remaining = endX - startX & 3;
                while (--remaining >= 0) {
                    index2++;
                    if (depth2 < this.depthBuffer[index2]) {
                        this.depthBuffer[index2] = depth2;
                    }
                    depth2 += depthStep;
                }
            }
        }
    }

/*
 * Draws triangles into pixels, one horizontal span per row, within clipWidth and clipHeight.
 */

    /**
     * Scanline rasterizer for a textured, shaded triangle. It sorts the top vertex first, steps
     * each edge's values per row, then draws the upper and lower halves around the middle vertex
     * as horizontal spans.
     */
    final void drawTriangle3(float y0, float y1, float y2, float x0,
                                 float x1, float x2, float z0, float z1,
                                 float z2, float w0, float w1, float w2,
                                 float u0, float u1, float u2,
                                 float v0, float v1, float v2, int color0,
                                 int color1, int color2, int mode, float shade0,
                                 float shade1, float shade2, int surfaceKey) {
        // Texture settings are reloaded only when surfaceKey differs from cachedKey. A null texel
        // array selects the untextured path.
        if (surfaceKey != cachedKey) {
            texels = TextureLookup.getTexels(source, surfaceKey);
            if (texels == null) {
                // No texture: draw a plain triangle tinted with the surface's palette colour.
                alpha = 255 - (color0 >> 24 & 0xff);
                // The palette index is masked to 16 bits.
                int rgb = (ColorTables.pal[IndexCodec.decode((byte) -112, TextureLookup.getRenderMode(source, surfaceKey)) & 0xffff]);

                // Each channel becomes (tint * palette) >> 8, and the result is forced opaque.
                // Example: 255 * 255 = 65025, which gives 254. Red takes the product's high byte
                // shifted into bits 16-23, and green keeps its high byte in place.
                rgb = (0xff000000 | ((color0 >> 16 & 0xff) * (rgb >> 16 & 0xff)) << 8 & 0xff0000 |
                         ((color0 >> 8 & 0xff) * (rgb >> 8 & 0xff)) & 0xff00 |
                         ((color0 & 0xff) * (rgb & 0xff)) >> 8);

                this.drawTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2,
                        ColorBlender.blend(255, rgb, shade0, mode),
                        ColorBlender.blend(255, rgb, shade1, mode),
                        ColorBlender.blend(255, rgb, shade2, mode));
                // This path returns before blendMode is set, so blendMode keeps its previous
                // value.
                return;
            }

            textureWidth = (TextureLookup.hasFixedSize(source, surfaceKey)) ? 64
                    : ((SurfaceState) ((RenderSurface) source).state).textureSize * -2117811171;
            // textureMask works as a wrap mask only when textureWidth is a power of two, e.g. 64
            // -> 63.
            textureMask = textureWidth - 1;
            alphaMode = TextureLookup.getAlphaMode(source, surfaceKey);
            wrapTexture = TextureLookup.wrapsTexture(source, surfaceKey);
        }
        this.blendMode = mode;
        // Bring the topmost vertex into slot 0.
        if (!(y0 <= y1) || !(y0 <= y2)) {
            if (y1 <= y2) {
                float tmpX = x0;
                x0 = x1;
                x1 = tmpX;
                float tmpY = y0;
                y0 = y1;
                y1 = tmpY;
                float tmpZ = z0;
                z0 = z1;
                z1 = tmpZ;
                float tmpU = u0;
                u0 = u1;
                u1 = tmpU;
                float tmpV = v0;
                v0 = v1;
                v1 = tmpV;
                float tmpW = w0;
                w0 = w1;
                w1 = tmpW;
                float tmpShade = shade0;
                shade0 = shade1;
                shade1 = tmpShade;
                int tmpColor = color0;
                color0 = color1;
                color1 = tmpColor;
            } else {
                float tmpX = x0;
                x0 = x2;
                x2 = tmpX;
                float tmpY = y0;
                y0 = y2;
                y2 = tmpY;
                float tmpZ = z0;
                z0 = z2;
                z2 = tmpZ;
                float tmpU = u0;
                u0 = u2;
                u2 = tmpU;
                float tmpV = v0;
                v0 = v2;
                v2 = tmpV;
                float tmpW = w0;
                w0 = w2;
                w2 = tmpW;
                float tmpShade = shade0;
                shade0 = shade2;
                shade2 = tmpShade;
                int tmpColor = color0;
                color0 = color2;
                color2 = tmpColor;
            }
        }
        // Perspective correction: u/w, v/w and 1/w change linearly across the screen, while u and
        // v do not. Each w must be non-zero.
        float uw0 = u0 / w0;
        float uw1 = u1 / w1;
        float uw2 = u2 / w2;
        float vw0 = v0 / w0;
        float vw1 = v1 / w1;
        float vw2 = v2 / w2;
        float invZ0 = 1.0F / z0;
        float invZ1 = 1.0F / z1;
        float invZ2 = 1.0F / z2;
        float invW0 = 1.0F / w0;
        float invW1 = 1.0F / w1;
        float invW2 = 1.0F / w2;
        // Channels are unpacked to floats so they can be stepped by fractional amounts per row.
        float a0 = color0 >> 24 & 0xff;
        float a1 = color1 >> 24 & 0xff;
        float a2 = color2 >> 24 & 0xff;
        float r0 = color0 >> 16 & 0xff;
        float r1 = color1 >> 16 & 0xff;
        float r2 = color2 >> 16 & 0xff;
        float g0 = color0 >> 8 & 0xff;
        float g1 = color1 >> 8 & 0xff;
        float g2 = color2 >> 8 & 0xff;
        float b0 = color0 & 0xff;
        float b1 = color1 & 0xff;
        float b2 = color2 & 0xff;
        // Per-row steps along edge 0-1.
        float dx01 = 0.0F;
        float dInvZ01 = 0.0F;
        float dInvW01 = 0.0F;
        float dUw01 = 0.0F;
        float dVw01 = 0.0F;
        float dShade01 = 0.0F;
        float dA01 = 0.0F;
        float dR01 = 0.0F;
        float dG01 = 0.0F;
        float dB01 = 0.0F;
        // A flat edge keeps all its steps at 0, which avoids dividing by a zero height.
        if (y1 != y0) {
            float height01 = y1 - y0;
            dx01 = (x1 - x0) / height01;
            dInvZ01 = (invZ1 - invZ0) / height01;
            dInvW01 = (invW1 - invW0) / height01;
            dUw01 = (uw1 - uw0) / height01;
            dVw01 = (vw1 - vw0) / height01;
            dShade01 = (shade1 - shade0) / height01;
            dA01 = (a1 - a0) / height01;
            dR01 = (r1 - r0) / height01;
            dG01 = (g1 - g0) / height01;
            dB01 = (b1 - b0) / height01;
        }
        // Per-row steps along edge 1-2.
        float dx12 = 0.0F;
        float dInvZ12 = 0.0F;
        float dInvW12 = 0.0F;
        float dUw12 = 0.0F;
        float dVw12 = 0.0F;
        float dShade12 = 0.0F;
        float dA12 = 0.0F;
        float dR12 = 0.0F;
        float dG12 = 0.0F;
        float dB12 = 0.0F;
        if (y2 != y1) {
            float height12 = y2 - y1;
            dx12 = (x2 - x1) / height12;
            dInvZ12 = (invZ2 - invZ1) / height12;
            dInvW12 = (invW2 - invW1) / height12;
            dUw12 = (uw2 - uw1) / height12;
            dVw12 = (vw2 - vw1) / height12;
            dShade12 = (shade2 - shade1) / height12;
            dA12 = (a2 - a1) / height12;
            dR12 = (r2 - r1) / height12;
            dG12 = (g2 - g1) / height12;
            dB12 = (b2 - b1) / height12;
        }
        // Per-row steps along edge 0-2.
        float dx02 = 0.0F;
        float dInvZ02 = 0.0F;
        float dInvW02 = 0.0F;
        float dUw02 = 0.0F;
        float dVw02 = 0.0F;
        float dShade02 = 0.0F;
        float dA02 = 0.0F;
        float dR02 = 0.0F;
        float dG02 = 0.0F;
        float dB02 = 0.0F;
        if (y0 != y2) {
            // Both numerator and height are reversed, so the sign matches (x2 - x0) / (y2 - y0).
            // Example: x0 = 0, x2 = 10, y0 = 0, y2 = 5 gives (0 - 10) / (0 - 5) = 2 per row.
            float height02 = y0 - y2;
            dx02 = (x0 - x2) / height02;
            dInvZ02 = (invZ0 - invZ2) / height02;
            dInvW02 = (invW0 - invW2) / height02;
            dUw02 = (uw0 - uw2) / height02;
            dVw02 = (vw0 - vw2) / height02;
            dShade02 = (shade0 - shade2) / height02;
            dA02 = (a0 - a2) / height02;
            dR02 = (r0 - r2) / height02;
            dG02 = (g0 - g2) / height02;
            dB02 = (b0 - b2) / height02;
        }
        // A triangle whose top row is at or below clipHeight draws nothing. Clamping y1 and y2
        // stops the row counts at the bottom bound.
        if (y0 >= clipHeight)
            return;
        if (y1 > clipHeight)
            y1 = clipHeight;
        if (y2 > clipHeight)
            y2 = clipHeight;
        // When y1 < y2, vertex 1 is the middle vertex: edge 0-2 spans both halves, edge 0-1 bounds
        // the upper half and edge 1-2 the lower. Otherwise vertex 2 is the middle, and edge 0-1 is
        // the one spanning both halves.
        if (y1 < y2) {
            // Values along the long edge 0-2.
            float xLong = x0;
            float invZLong = invZ0;
            float invWLong = invW0;
            float uwLong = uw0;
            float vwLong = vw0;
            float shadeLong = shade0;
            float aLong = a0;
            float rLong = r0;
            float gLong = g0;
            float bLong = b0;
            // Top clipping: values are advanced by -y0 rows so they match row 0. Example: y0 = -3
            // moves x0 on by 3 * dx01 and xLong by 3 * dx02.
            if (y0 < 0.0F) {
                x0 -= dx01 * y0;
                xLong -= dx02 * y0;
                invZ0 -= dInvZ01 * y0;
                invZLong -= dInvZ02 * y0;
                invW0 -= dInvW01 * y0;
                invWLong -= dInvW02 * y0;
                uw0 -= dUw01 * y0;
                uwLong -= dUw02 * y0;
                vw0 -= dVw01 * y0;
                vwLong -= dVw02 * y0;
                shade0 -= dShade01 * y0;
                shadeLong -= dShade02 * y0;
                a0 -= dA01 * y0;
                aLong -= dA02 * y0;
                r0 -= dR01 * y0;
                rLong -= dR02 * y0;
                g0 -= dG01 * y0;
                gLong -= dG02 * y0;
                b0 -= dB01 * y0;
                bLong -= dB02 * y0;
                y0 = 0.0F;
            }
            // Vertex 1 slides down edge 1-2 to row 0, so the lower half starts on screen even when
            // the upper half is skipped entirely.
            if (y1 < 0.0F) {
                x1 -= dx12 * y1;
                invZ1 -= dInvZ12 * y1;
                invW1 -= dInvW12 * y1;
                uw1 -= dUw12 * y1;
                vw1 -= dVw12 * y1;
                shade1 -= dShade12 * y1;
                a1 -= dA12 * y1;
                r1 -= dR12 * y1;
                g1 -= dG12 * y1;
                b1 -= dB12 * y1;
                y1 = 0.0F;
            }
            // Picks which edge is on the left in the upper half. Below vertex 0, a long edge with
            // the smaller slope (dx02 < dx01) lies left of edge 0-1. With a flat top (y0 == y1)
            // the two edges meet at vertex 2, so dx02 > dx12 means x0 starts left of x1. In this
            // branch the long edge's values are passed first.
            if (y0 != y1 && dx02 < dx01 || y0 == y1 && dx02 > dx12) {
                // Adding 0.5 and truncating rounds non-negative rows to the nearest row, e.g. 2.4
                // -> 2 and 2.5 -> 3. startRow indexes rowOffsets, so after clipping it must lie
                // within 0 and clipHeight.
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                // Runs exactly upperRows times, e.g. 3 draws three rows. A zero or negative count
                // draws nothing.
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) xLong, (int) x0,
                            invZLong, invZ0, invWLong, invW0, uwLong, uw0, vwLong,
                            vw0, shadeLong, shade0, aLong, a0, rLong, r0,
                            gLong, g0, bLong, b0);
                    x0 += dx01;
                    xLong += dx02;
                    invZ0 += dInvZ01;
                    invZLong += dInvZ02;
                    invW0 += dInvW01;
                    invWLong += dInvW02;
                    uw0 += dUw01;
                    uwLong += dUw02;
                    vw0 += dVw01;
                    vwLong += dVw02;
                    shade0 += dShade01;
                    shadeLong += dShade02;
                    a0 += dA01;
                    aLong += dA02;
                    r0 += dR01;
                    rLong += dR02;
                    g0 += dG01;
                    gLong += dG02;
                    b0 += dB01;
                    bLong += dB02;
                    // rowOffset is accumulated as a float, so offsets stay exact only while they
                    // are below 2^24.
                    rowOffset += (float) rowStride;
                }
                // Continues from the xLong and rowOffset left by the upper loop, so the upper loop
                // must run first.
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) xLong, (int) x1,
                            invZLong, invZ1, invWLong, invW1, uwLong, uw1, vwLong,
                            vw1, shadeLong, shade1, aLong, a1, rLong, r1,
                            gLong, g1, bLong, b1);
                    x1 += dx12;
                    xLong += dx02;
                    invZ1 += dInvZ12;
                    invZLong += dInvZ02;
                    invW1 += dInvW12;
                    invWLong += dInvW02;
                    uw1 += dUw12;
                    uwLong += dUw02;
                    vw1 += dVw12;
                    vwLong += dVw02;
                    shade1 += dShade12;
                    shadeLong += dShade02;
                    a1 += dA12;
                    aLong += dA02;
                    r1 += dR12;
                    rLong += dR02;
                    g1 += dG12;
                    gLong += dG02;
                    b1 += dB12;
                    bLong += dB02;
                    rowOffset += (float) rowStride;
                }
            } else {
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) x0, (int) xLong,
                            invZ0, invZLong, invW0, invWLong, uw0, uwLong, vw0,
                            vwLong, shade0, shadeLong, a0, aLong, r0, rLong,
                            g0, gLong, b0, bLong);
                    x0 += dx01;
                    xLong += dx02;
                    invZ0 += dInvZ01;
                    invZLong += dInvZ02;
                    invW0 += dInvW01;
                    invWLong += dInvW02;
                    uw0 += dUw01;
                    uwLong += dUw02;
                    vw0 += dVw01;
                    vwLong += dVw02;
                    shade0 += dShade01;
                    shadeLong += dShade02;
                    a0 += dA01;
                    aLong += dA02;
                    r0 += dR01;
                    rLong += dR02;
                    g0 += dG01;
                    gLong += dG02;
                    b0 += dB01;
                    bLong += dB02;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) x1, (int) xLong,
                            invZ1, invZLong, invW1, invWLong, uw1, uwLong, vw1,
                            vwLong, shade1, shadeLong, a1, aLong, r1, rLong,
                            g1, gLong, b1, bLong);
                    x1 += dx12;
                    xLong += dx02;
                    invZ1 += dInvZ12;
                    invZLong += dInvZ02;
                    invW1 += dInvW12;
                    invWLong += dInvW02;
                    uw1 += dUw12;
                    uwLong += dUw02;
                    vw1 += dVw12;
                    vwLong += dVw02;
                    shade1 += dShade12;
                    shadeLong += dShade02;
                    a1 += dA12;
                    aLong += dA02;
                    r1 += dR12;
                    rLong += dR02;
                    g1 += dG12;
                    gLong += dG02;
                    b1 += dB12;
                    bLong += dB02;
                    rowOffset += (float) rowStride;
                }
            }
        } else {
            // Values along the edge 0-2.
            float xLong = x0;
            float invZLong = invZ0;
            float invWLong = invW0;
            float uwLong = uw0;
            float vwLong = vw0;
            float shadeLong = shade0;
            float aLong = a0;
            float rLong = r0;
            float gLong = g0;
            float bLong = b0;
            if (y0 < 0.0F) {
                x0 -= dx01 * y0;
                xLong -= dx02 * y0;
                invZ0 -= dInvZ01 * y0;
                invZLong -= dInvZ02 * y0;
                invW0 -= dInvW01 * y0;
                invWLong -= dInvW02 * y0;
                uw0 -= dUw01 * y0;
                uwLong -= dUw02 * y0;
                vw0 -= dVw01 * y0;
                vwLong -= dVw02 * y0;
                shade0 -= dShade01 * y0;
                shadeLong -= dShade02 * y0;
                a0 -= dA01 * y0;
                aLong -= dA02 * y0;
                r0 -= dR01 * y0;
                rLong -= dR02 * y0;
                g0 -= dG01 * y0;
                gLong -= dG02 * y0;
                b0 -= dB01 * y0;
                bLong -= dB02 * y0;
                y0 = 0.0F;
            }
            if (y2 < 0.0F) {
                x2 -= dx12 * y2;
                invZ2 -= dInvZ12 * y2;
                invW2 -= dInvW12 * y2;
                uw2 -= dUw12 * y2;
                vw2 -= dVw12 * y2;
                shade2 -= dShade12 * y2;
                a2 -= dA12 * y2;
                r2 -= dR12 * y2;
                g2 -= dG12 * y2;
                b2 -= dB12 * y2;
                y2 = 0.0F;
            }
            // Same left/right choice with vertex 2 as the middle vertex. With a flat top (y0 ==
            // y2) the upper loop draws nothing, and edges 2-1 and 0-1 meet at vertex 1, so dx12 >
            // dx01 means x2 starts left of x0.
            if (y0 != y2 && dx02 < dx01 || y0 == y2 && dx12 > dx01) {
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) xLong, (int) x0,
                            invZLong, invZ0, invWLong, invW0, uwLong, uw0, vwLong,
                            vw0, shadeLong, shade0, aLong, a0, rLong, r0,
                            gLong, g0, bLong, b0);
                    x0 += dx01;
                    xLong += dx02;
                    invZ0 += dInvZ01;
                    invZLong += dInvZ02;
                    invW0 += dInvW01;
                    invWLong += dInvW02;
                    uw0 += dUw01;
                    uwLong += dUw02;
                    vw0 += dVw01;
                    vwLong += dVw02;
                    shade0 += dShade01;
                    shadeLong += dShade02;
                    a0 += dA01;
                    aLong += dA02;
                    r0 += dR01;
                    rLong += dR02;
                    g0 += dG01;
                    gLong += dG02;
                    b0 += dB01;
                    bLong += dB02;
                    rowOffset += (float) rowStride;
                }
                // Edge 0-2 ends at vertex 2, so from here the span runs between edge 2-1 (x2,
                // dx12) and the continuing edge 0-1 (x0). xLong is no longer used.
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) x2, (int) x0,
                            invZ2, invZ0, invW2, invW0, uw2, uw0, vw2,
                            vw0, shade2, shade0, a2, a0, r2, r0,
                            g2, g0, b2, b0);
                    x2 += dx12;
                    x0 += dx01;
                    invZ2 += dInvZ12;
                    invZ0 += dInvZ01;
                    invW2 += dInvW12;
                    invW0 += dInvW01;
                    uw2 += dUw12;
                    uw0 += dUw01;
                    vw2 += dVw12;
                    vw0 += dVw01;
                    shade2 += dShade12;
                    shade0 += dShade01;
                    a2 += dA12;
                    a0 += dA01;
                    r2 += dR12;
                    r0 += dR01;
                    g2 += dG12;
                    g0 += dG01;
                    b2 += dB12;
                    b0 += dB01;
                    rowOffset += (float) rowStride;
                }
            } else {
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) x0, (int) xLong,
                            invZ0, invZLong, invW0, invWLong, uw0, uwLong, vw0,
                            vwLong, shade0, shadeLong, a0, aLong, r0, rLong,
                            g0, gLong, b0, bLong);
                    xLong += dx02;
                    x0 += dx01;
                    invZLong += dInvZ02;
                    invZ0 += dInvZ01;
                    invWLong += dInvW02;
                    invW0 += dInvW01;
                    uwLong += dUw02;
                    uw0 += dUw01;
                    vwLong += dVw02;
                    vw0 += dVw01;
                    shadeLong += dShade02;
                    shade0 += dShade01;
                    aLong += dA02;
                    a0 += dA01;
                    rLong += dR02;
                    r0 += dR01;
                    gLong += dG02;
                    g0 += dG01;
                    bLong += dB02;
                    b0 += dB01;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, texels, (int) rowOffset, (int) x0, (int) x2,
                            invZ0, invZ2, invW0, invW2, uw0, uw2, vw0,
                            vw2, shade0, shade2, a0, a2, r0, r2,
                            g0, g2, b0, b2);
                    x0 += dx01;
                    x2 += dx12;
                    invZ0 += dInvZ01;
                    invZ2 += dInvZ12;
                    invW0 += dInvW01;
                    invW2 += dInvW12;
                    uw0 += dUw01;
                    uw2 += dUw12;
                    vw0 += dVw01;
                    vw2 += dVw12;
                    shade0 += dShade01;
                    shade2 += dShade12;
                    a0 += dA01;
                    a2 += dA12;
                    r0 += dR01;
                    r2 += dR12;
                    g0 += dG01;
                    g2 += dG12;
                    b0 += dB01;
                    b2 += dB12;
                    rowOffset += (float) rowStride;
                }
            }
        }
    }

    /**
     * Nothing is drawn unless texelY0 is below withZ after clipping.
     */
    private final void drawSpan3(int[] pixelBuffer, int pixelXY, int color,
                                 int pixelStride, int texelY0, int withZ,
                                 float depthZ, float texelY1) {
        // When clipping is on, withZ is clamped to clipWidth and texelY0 to 0.
        if (clipEnabled) {
            if (withZ > clipWidth)
                withZ = clipWidth;
            if (texelY0 < 0)
                texelY0 = 0;
        }
        if (texelY0 >= withZ)
            return;
        // Pixels are walked in blocks of four, then the remainder.
        int delta = withZ - texelY0 >> 2;
        // Spans are processed only when the options of the Model held in context are enabled.
        if (((RenderOptions) ((Model) context).options).enabled) {
            if (this.alpha == 0) {
                do {
                    if (--delta < 0)
                        break;
                } while (true);
                for (delta = withZ - texelY0 & 3; --delta >= 0;) {

                }
            } else if (alpha == 254) {
                // Spans touching either horizontal edge are skipped.
                if (texelY0 == 0 || withZ > clipWidth - 1)
                    return;
                do {
                    if (--delta < 0)
                        break;
                } while (true);
                for (delta = withZ - texelY0 & 3; --delta >= 0;) {

                }
            } else {
                do {
                    if (--delta < 0)
                        break;
                } while (true);
                for (delta = withZ - texelY0 & 3; --delta >= 0;) {

                }
            }
        }
    }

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

// Fills the horizontal spans of Gouraud-shaded triangles into an ARGB pixel buffer.

  // Draws one span with interpolated colour; optionally depth-tested, alpha-blended or additive.
  private final void drawSpan(final int[] pixels,
      int rowStart,
      int mipLevelPower,
      int flatColor,
      int startX,
      int endX,
      float startDepth,
      float depthStep,
      float startRed,
      float redStep,
      float startGreen,
      float greenStep,
      float startBlue,
      float blueStep) {
    // The colour and depth ramps are anchored at x = 0 of the row (value = start + x * step), so
    // clamping startX needs no change to the start values. Without clipping, the caller must keep
    // the span inside the pixel and depth buffers.
    if (clipEnabled) {
      if (endX > clipWidth) {
        endX = clipWidth;
      }
      if (startX < 0) {
        startX = 0;
      }
    }

    // Every loop below is a do-while that runs at least once, so an empty or inverted span must
    // leave here. This also keeps count positive in the per-pixel modes.
    if (startX >= endX) {
      return;
    }

    // Screen-order path with no depth test or depth write. rowStart moves to the first pixel and
    // is post-incremented.
    if (ascending) {
      rowStart += startX;

      // Channel values are floats already shifted into place: red lives in bits 16-23, green in
      // bits 8-15 and blue in bits 0-7. Masking wraps rather than clamps, so the ramps must stay
      // within 0..0xffffff, 0..0xffff and 0..0xff.
      float red = startRed + (float) startX * redStep;
      float green = startGreen + (float) startX * greenStep;
      float blue = startBlue + (float) startX * blueStep;

      int count;
      float quadRed;
      float quadGreen;
      float quadBlue;
      int color;
      if (dirty) {

        // Groups of four pixels share the colour at the group's first pixel, so the ramps step by
        // four times the per-pixel delta. For a 10-pixel span, two groups start at 0 and 4, and
        // the tail colour is the one at pixel 8.
        count = (endX - startX) >> 2;
        quadRed = redStep * 4.0F;
        quadGreen = greenStep * 4.0F;
        quadBlue = blueStep * 4.0F;

        int targetColor;
        if (alpha == 0) {

          if (count > 0) {

            do {
              color = 0xff000000 | (int) red & 16711680 | (int) green & '\uff00' | (int) blue & 255;
              red += quadRed;
              green += quadGreen;
              blue += quadBlue;
              pixels[rowStart++] = color;
              pixels[rowStart++] = color;
              pixels[rowStart++] = color;
              pixels[rowStart++] = color;
              --count;
            } while (count > 0);
          }

          // The 0-3 leftover pixels all take a single colour, sampled where the groups stopped.
          count = (endX - startX) & 3;
          if (count > 0) {
            color = 0xff000000 | (int) red & 16711680 | (int) green & '\uff00' | (int) blue & 255;
            do {
              pixels[rowStart++] = color;
              --count;
            } while (count > 0);
          }
        } else if (!additive) {

          color = alpha;
          // The new colour's weight. It is never 256 here because alpha == 0 took the opaque
          // branch.
          int colorAlpha = 256 - alpha;

          if (count > 0) {

            do {
              targetColor = 0xff000000 | (int) red & 16711680 | (int) green & '\uff00' | (int) blue & 255;
              red += quadRed;
              green += quadGreen;
              blue += quadBlue;
              // Red and blue are scaled with one multiply: with weights up to 256, each 8-bit
              // product fits in the 8 free bits above its channel, so the masked shift cannot
              // spill into green. Example: new channel 0xff at weight 192 gives 0xff * 192 >> 8 =
              // 0xbf.
              int blended = ((targetColor & 16711935) * colorAlpha >> 8 & 16711935)
                  + ((targetColor & '\uff00') * colorAlpha >> 8 & '\uff00');
              int existing = pixels[rowStart];
              // The top byte is (256 - alpha) ORed with the existing top byte after an arithmetic
              // shift. An opaque destination (top bit set) therefore shifts to -1 and stays 0xff.
              // The weights sum to 256, so the channel sums cannot carry into each other.
              pixels[rowStart++] =
                  (colorAlpha | existing >> 24) << 24
                      | blended + ((existing & 16711935) * color >> 8 & 16711935)
                      + ((existing & '\uff00') * color >> 8 & '\uff00');
              // Each group shares one blended source term, so only the destination is re-read per
              // pixel.
              existing = pixels[rowStart];
              pixels[rowStart++] =
                  (colorAlpha | existing >> 24) << 24
                      | blended + ((existing & 16711935) * color >> 8 & 16711935)
                      + ((existing & '\uff00') * color >> 8 & '\uff00');
              existing = pixels[rowStart];
              pixels[rowStart++] =
                  (colorAlpha | existing >> 24) << 24
                      | blended + ((existing & 16711935) * color >> 8 & 16711935)
                      + ((existing & '\uff00') * color >> 8 & '\uff00');
              existing = pixels[rowStart];
              pixels[rowStart++] =
                  (colorAlpha | existing >> 24) << 24
                      | blended + ((existing & 16711935) * color >> 8 & 16711935)
                      + ((existing & '\uff00') * color >> 8 & '\uff00');
              --count;
            } while (count > 0);
          }

          count = (endX - startX) & 3;
          if (count > 0) {
            targetColor = 0xff000000 | (int) red & 16711680 | (int) green & '\uff00' | (int) blue & 255;
            int blended = ((targetColor & 16711935) * colorAlpha >> 8 & 16711935)
                + ((targetColor & '\uff00') * colorAlpha >> 8 & '\uff00');

            do {
              int existing = pixels[rowStart];
              pixels[rowStart++] =
                  (colorAlpha | existing >> 24) << 24
                      | blended + ((existing & 16711935) * color >> 8 & 16711935)
                      + ((existing & '\uff00') * color >> 8 & '\uff00');
              --count;
            } while (count > 0);
          }
        } else {

          if (count > 0) {
            do {
              // The addend carries no alpha byte. The result's top byte is forced to 0xff anyway,
              // and the red carry that lands in bit 24 is removed below.
              targetColor = (int) red & 16711680 | (int) green & '\uff00' | (int) blue & 255;
              red += quadRed;
              green += quadGreen;
              blue += quadBlue;
              int res = pixels[rowStart];
              int sum = targetColor + res;
              // Collects the carry out of each channel: bit 8 from blue and bit 24 from red via
              // the paired sum, and bit 16 from green via the full sum minus the red/blue parts.
              int carry =
                  ((targetColor & 16711935) + (res & 16711935) & 16777472)
                      + (sum - (targetColor & 16711935) - (res & 16711935) & 65536);
              // Saturating add. sum - carry drops the overflow bits, and carry - (carry >>> 8)
              // turns each carry into 0xff in that channel. Example: blue 0xf0 + 0x20 = 0x110
              // gives carry 0x100, so blue becomes 0x10 | 0xff = 0xff.
              pixels[rowStart++] = 0xff000000 | sum - carry | carry - (carry >>> 8);
              res = pixels[rowStart];
              sum = targetColor + res;
              carry =
                  ((targetColor & 16711935) + (res & 16711935) & 16777472)
                      + (sum - (targetColor & 16711935) - (res & 16711935) & 65536);
              pixels[rowStart++] = 0xff000000 | sum - carry | carry - (carry >>> 8);
              res = pixels[rowStart];
              sum = targetColor + res;
              carry =
                  ((targetColor & 16711935) + (res & 16711935) & 16777472)
                      + (sum - (targetColor & 16711935) - (res & 16711935) & 65536);
              pixels[rowStart++] = 0xff000000 | sum - carry | carry - (carry >>> 8);
              res = pixels[rowStart];
              sum = targetColor + res;
              carry =
                  ((targetColor & 16711935) + (res & 16711935) & 16777472)
                      + (sum - (targetColor & 16711935) - (res & 16711935) & 65536);
              pixels[rowStart++] = 0xff000000 | sum - carry | carry - (carry >>> 8);
              --count;
            } while (count > 0);
          }

          count = (endX - startX) & 3;
          if (count > 0) {
            targetColor = (int) red & 16711680 | (int) green & '\uff00' | (int) blue & 255;
            do {
              int res = pixels[rowStart];
              int sum = targetColor + res;
              int carry =
                  ((targetColor & 16711935) + (res & 16711935) & 16777472)
                      + (sum - (targetColor & 16711935) - (res & 16711935) & 65536);
              pixels[rowStart++] = 0xff000000 | sum - carry | carry - (carry >>> 8);
              --count;
            } while (count > 0);
          }
        }
      } else {
        // One colour per pixel. count is at least 1 because of the early return.
        count = endX - startX;
        if (alpha == 0) {
          do {
            pixels[rowStart++] = 0xff000000 | (int) red & 16711680 | (int) green & '\uff00' | (int) blue & 255;
            red += redStep;
            green += greenStep;
            blue += blueStep;
            --count;
          } while (count > 0);
        } else if (!additive) {
          // The ramp is advanced on copies, leaving red/green/blue at their span-start values.
          quadRed = red;
          quadGreen = green;
          quadBlue = blue;
          color = alpha;
          int inverseAlpha = 256 - alpha;

          do {
            int shaded = 0xff000000 | (int) quadRed & 16711680 | (int) quadGreen & '\uff00' | (int) quadBlue & 255;
            quadRed += redStep;
            quadGreen += greenStep;
            quadBlue += blueStep;
            int blended = ((shaded & 16711935) * inverseAlpha >> 8 & 16711935)
                + ((shaded & '\uff00') * inverseAlpha >> 8 & '\uff00');
            int existing = pixels[rowStart];
            pixels[rowStart++] =
                (inverseAlpha | existing >> 24) << 24
                    | blended + ((existing & 16711935) * color >> 8 & 16711935)
                    + ((existing & '\uff00') * color >> 8 & '\uff00');
            --count;
          } while (count > 0);
        } else {
          do {
            int targetColor = (int) red & 16711680 | (int) green & '\uff00' | (int) blue & 255;
            int res = pixels[rowStart];
            int sum = targetColor + res;
            int carry =
                ((targetColor & 16711935) + (res & 16711935) & 16777472)
                    + (sum - (targetColor & 16711935) - (res & 16711935) & 65536);
            pixels[rowStart++] = 0xff000000 | sum - carry | carry - (carry >>> 8);
            red += redStep;
            green += greenStep;
            blue += blueStep;
            --count;
          } while (count > 0);
        }
      }

    } else {
      // Starts one before the first pixel because every access below pre-increments rowStart.
      rowStart += startX - 1;

      // The start values are moved to startX here, since these paths step the parameters
      // themselves rather than copies.
      startDepth += depthStep * (float) startX;
      startRed += redStep * (float) startX;
      startGreen += greenStep * (float) startX;
      startBlue += blueStep * (float) startX;

      int count;
      float quadRed;
      float quadGreen;
      float quadBlue;
      int targetPixel;
      int blended;
      float depth;
      int color;
      // With depthWrite set, a pixel that passes the test also stores its depth. Otherwise
      // depthBuffer is only compared, never written.
      if (((RasterState) ((Model) context).state).depthWrite) {

        if (dirty) {

          count = (endX - startX) >> 2;
          quadRed = redStep * 4.0F;
          quadGreen = greenStep * 4.0F;
          quadBlue = blueStep * 4.0F;

          if (alpha == 0) {
            if (count > 0) {
              do {
                color = 0xff000000 | (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;
                startRed += quadRed;
                startGreen += quadGreen;
                startBlue += quadBlue;
                ++rowStart;
                // Strict less-than: a pixel at exactly the stored depth keeps its existing colour.
                if (startDepth < depthBuffer[rowStart]) {
                  pixels[rowStart] = color;
                  depthBuffer[rowStart] = startDepth;
                }

                // Depth still advances per pixel even though colour advances only per group of
                // four.
                startDepth += depthStep;
                ++rowStart;
                if (startDepth < depthBuffer[rowStart]) {
                  pixels[rowStart] = color;
                  depthBuffer[rowStart] = startDepth;
                }

                startDepth += depthStep;
                ++rowStart;
                if (startDepth < depthBuffer[rowStart]) {
                  pixels[rowStart] = color;
                  depthBuffer[rowStart] = startDepth;
                }

                startDepth += depthStep;
                ++rowStart;
                if (startDepth < depthBuffer[rowStart]) {
                  pixels[rowStart] = color;
                  depthBuffer[rowStart] = startDepth;
                }

                startDepth += depthStep;
                --count;
              } while (count > 0);
            }

            // These tail pixels share one colour but keep their own depths.
            count = (endX - startX) & 3;
            if (count > 0) {
              color = 0xff000000 | (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;

              do {
                ++rowStart;
                if (startDepth < depthBuffer[rowStart]) {
                  pixels[rowStart] = color;
                  depthBuffer[rowStart] = startDepth;
                }

                startDepth += depthStep;
                --count;
              } while (count > 0);
            }
          } else if (!additive) {
            // The weights are set inside this guard, so the tail block sets its own copy of 256 -
            // alpha.
            if (count > 0) {
              color = alpha;
              targetPixel = 256 - alpha;

              do {
                blended = 0xff000000 | (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;
                startRed += quadRed;
                startGreen += quadGreen;
                startBlue += quadBlue;
                // The source term is scaled once per group and reused for all four depth-tested
                // pixels.
                blended = ((blended & 16711935) * targetPixel >> 8 & 16711935)
                    + ((blended & '\uff00') * targetPixel >> 8 & '\uff00');
                ++rowStart;
                if (startDepth < depthBuffer[rowStart]) {
                  // Reads the destination pixel fresh and writes the blend only where the depth
                  // test passed.
                  pixels[rowStart] =
                      (targetPixel | pixels[rowStart] >> 24) << 24
                          | blended + ((pixels[rowStart] & 16711935) * color >> 8 & 16711935)
                          + ((pixels[rowStart] & '\uff00') * color >> 8 & '\uff00');
                  depthBuffer[rowStart] = startDepth;
                }

                startDepth += depthStep;
                ++rowStart;
                if (startDepth < depthBuffer[rowStart]) {
                  pixels[rowStart] =
                      (targetPixel | pixels[rowStart] >> 24) << 24
                          | blended + ((pixels[rowStart] & 16711935) * color >> 8 & 16711935)
                          + ((pixels[rowStart] & '\uff00') * color >> 8 & '\uff00');
                  depthBuffer[rowStart] = startDepth;
                }

                startDepth += depthStep;
                ++rowStart;
                if (startDepth < depthBuffer[rowStart]) {
                  pixels[rowStart] =
                      (targetPixel | pixels[rowStart] >> 24) << 24
                          | blended + ((pixels[rowStart] & 16711935) * color >> 8 & 16711935)
                          + ((pixels[rowStart] & '\uff00') * color >> 8 & '\uff00');
                  depthBuffer[rowStart] = startDepth;
                }

                startDepth += depthStep;
                ++rowStart;
                if (startDepth < depthBuffer[rowStart]) {
                  pixels[rowStart] =
                      (targetPixel | pixels[rowStart] >> 24) << 24
                          | blended + ((pixels[rowStart] & 16711935) * color >> 8 & 16711935)
                          + ((pixels[rowStart] & '\uff00') * color >> 8 & '\uff00');
                  depthBuffer[rowStart] = startDepth;
                }

                startDepth += depthStep;
                --count;
              } while (count > 0);
            }

            count = (endX - startX) & 3;
            if (count > 0) {
              color = 0xff000000 | (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;
              targetPixel = 256 - alpha;
              blended = ((color & 16711935) * targetPixel >> 8 & 16711935)
                  + ((color & '\uff00') * targetPixel >> 8 & '\uff00');

              do {
                ++rowStart;
                if (startDepth < depthBuffer[rowStart]) {
                  // Uses alpha directly; it holds the same value that color held in the group
                  // loop.
                  pixels[rowStart] =
                      (targetPixel | pixels[rowStart] >> 24) << 24
                          | blended + ((pixels[rowStart] & 16711935) * alpha >> 8 & 16711935)
                          + ((pixels[rowStart] & '\uff00') * alpha >> 8 & '\uff00');
                  depthBuffer[rowStart] = startDepth;
                }

                startDepth += depthStep;
                --count;
              } while (count > 0);
            }
          } else {

            if (count > 0) {

              do {
                // The additive source has no alpha byte, matching the non-depth additive path.
                color = (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;
                startRed += quadRed;
                startGreen += quadGreen;
                startBlue += quadBlue;
                ++rowStart;
                if (startDepth < depthBuffer[rowStart]) {
                  targetPixel = pixels[rowStart];
                  blended = color + targetPixel;
                  int carry =
                      ((color & 16711935) + (targetPixel & 16711935) & 16777472)
                          + (blended - (color & 16711935) - (targetPixel & 16711935) & 65536);
                  pixels[rowStart] = 0xff000000 | blended - carry | carry - (carry >>> 8);
                  depthBuffer[rowStart] = startDepth;
                }

                startDepth += depthStep;
                ++rowStart;
                if (startDepth < depthBuffer[rowStart]) {
                  targetPixel = pixels[rowStart];
                  blended = color + targetPixel;
                  int carry =
                      ((color & 16711935) + (targetPixel & 16711935) & 16777472)
                          + (blended - (color & 16711935) - (targetPixel & 16711935) & 65536);
                  pixels[rowStart] = 0xff000000 | blended - carry | carry - (carry >>> 8);
                  depthBuffer[rowStart] = startDepth;
                }

                startDepth += depthStep;
                ++rowStart;
                if (startDepth < depthBuffer[rowStart]) {
                  targetPixel = pixels[rowStart];
                  blended = color + targetPixel;
                  int carry =
                      ((color & 16711935) + (targetPixel & 16711935) & 16777472)
                          + (blended - (color & 16711935) - (targetPixel & 16711935) & 65536);
                  pixels[rowStart] = 0xff000000 | blended - carry | carry - (carry >>> 8);
                  depthBuffer[rowStart] = startDepth;
                }

                startDepth += depthStep;
                ++rowStart;
                if (startDepth < depthBuffer[rowStart]) {
                  targetPixel = pixels[rowStart];
                  blended = color + targetPixel;
                  int carry =
                      ((color & 16711935) + (targetPixel & 16711935) & 16777472)
                          + (blended - (color & 16711935) - (targetPixel & 16711935) & 65536);
                  pixels[rowStart] = 0xff000000 | blended - carry | carry - (carry >>> 8);
                  depthBuffer[rowStart] = startDepth;
                }

                startDepth += depthStep;
                --count;
              } while (count > 0);
            }

            count = (endX - startX) & 3;
            if (count > 0) {
              color = (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;

              do {
                ++rowStart;
                if (startDepth < depthBuffer[rowStart]) {
                  targetPixel = pixels[rowStart];
                  blended = color + targetPixel;
                  int carry =
                      ((color & 16711935) + (targetPixel & 16711935) & 16777472)
                          + (blended - (color & 16711935) - (targetPixel & 16711935) & 65536);
                  pixels[rowStart] = 0xff000000 | blended - carry | carry - (carry >>> 8);
                  depthBuffer[rowStart] = startDepth;
                }

                startDepth += depthStep;
                --count;
              } while (count > 0);
            }
          }
        } else {
          count = endX - startX;
          if (alpha == 0) {
            do {
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                // The colour is built only for pixels that pass the test, but the ramps advance
                // for every pixel.
                pixels[rowStart] = 0xff000000 | (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;
                depthBuffer[rowStart] = startDepth;
              }

              startDepth += depthStep;
              startRed += redStep;
              startGreen += greenStep;
              startBlue += blueStep;
              --count;
            } while (count > 0);
          } else if (!additive) {
            // Copies are stepped here, so the start values stay unchanged after the loop.
            quadRed = startRed;
            quadGreen = startGreen;
            quadBlue = startBlue;
            depth = startDepth;
            color = alpha;
            targetPixel = 256 - alpha;

            do {
              ++rowStart;
              if (depth < depthBuffer[rowStart]) {
                blended = 0xff000000 | (int) quadRed & 16711680 | (int) quadGreen & '\uff00' | (int) quadBlue & 255;
                blended = ((blended & 16711935) * targetPixel >> 8 & 16711935)
                    + ((blended & '\uff00') * targetPixel >> 8 & '\uff00');
                pixels[rowStart] =
                    (targetPixel | pixels[rowStart] >> 24) << 24
                        | blended + ((pixels[rowStart] & 16711935) * color >> 8 & 16711935)
                        + ((pixels[rowStart] & '\uff00') * color >> 8 & '\uff00');
                depthBuffer[rowStart] = depth;
              }

              depth += depthStep;
              quadRed += redStep;
              quadGreen += greenStep;
              quadBlue += blueStep;
              --count;
            } while (count > 0);
          } else {

            do {
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                targetPixel = (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;
                blended = pixels[rowStart];
                int sum = targetPixel + blended;
                int carry =
                    ((targetPixel & 16711935) + (blended & 16711935) & 16777472)
                        + (sum - (targetPixel & 16711935) - (blended & 16711935) & 65536);
                pixels[rowStart] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                depthBuffer[rowStart] = startDepth;
              }

              startDepth += depthStep;
              startRed += redStep;
              startGreen += greenStep;
              startBlue += blueStep;
              --count;
            } while (count > 0);
          }
        }

      } else if (dirty) {
        // Without depthWrite, later spans still compare against the depths stored before this one.
        count = (endX - startX) >> 2;
        quadRed = redStep * 4.0F;
        quadGreen = greenStep * 4.0F;
        quadBlue = blueStep * 4.0F;

        if (alpha == 0) {

          if (count > 0) {

            do {
              color = 0xff000000 | (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;
              startRed += quadRed;
              startGreen += quadGreen;
              startBlue += quadBlue;
              ++rowStart;
              // Test only: overlapping pixels of this same span are not depth-ordered against each
              // other.
              if (startDepth < depthBuffer[rowStart]) {
                pixels[rowStart] = color;
              }

              startDepth += depthStep;
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                pixels[rowStart] = color;
              }

              startDepth += depthStep;
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                pixels[rowStart] = color;
              }

              startDepth += depthStep;
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                pixels[rowStart] = color;
              }

              startDepth += depthStep;
              --count;
            } while (count > 0);
          }

          count = (endX - startX) & 3;
          if (count > 0) {
            color = 0xff000000 | (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;

            do {
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                pixels[rowStart] = color;
              }

              startDepth += depthStep;
              --count;
            } while (count > 0);
          }
        } else if (!additive) {
          // The group loop and the tail each set up their own weights, so an early return after
          // the groups would skip the tail.
          if (count > 0) {
            color = alpha;

            int colorAlpha = 256 - alpha;
            do {
              int shaded = 0xff000000 | (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;
              startRed += quadRed;
              startGreen += quadGreen;
              startBlue += quadBlue;
              blended = ((shaded & 16711935) * colorAlpha >> 8 & 16711935)
                  + ((shaded & '\uff00') * colorAlpha >> 8 & '\uff00');
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                pixels[rowStart] =
                    (colorAlpha | pixels[rowStart] >> 24) << 24
                        | blended + ((pixels[rowStart] & 16711935) * color >> 8 & 16711935)
                        + ((pixels[rowStart] & '\uff00') * color >> 8 & '\uff00');
              }

              startDepth += depthStep;
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                pixels[rowStart] =
                    (colorAlpha | pixels[rowStart] >> 24) << 24
                        | blended + ((pixels[rowStart] & 16711935) * color >> 8 & 16711935)
                        + ((pixels[rowStart] & '\uff00') * color >> 8 & '\uff00');
              }

              startDepth += depthStep;
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                pixels[rowStart] =
                    (colorAlpha | pixels[rowStart] >> 24) << 24
                        | blended + ((pixels[rowStart] & 16711935) * color >> 8 & 16711935)
                        + ((pixels[rowStart] & '\uff00') * color >> 8 & '\uff00');
              }

              startDepth += depthStep;
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                pixels[rowStart] =
                    (colorAlpha | pixels[rowStart] >> 24) << 24
                        | blended + ((pixels[rowStart] & 16711935) * color >> 8 & 16711935)
                        + ((pixels[rowStart] & '\uff00') * color >> 8 & '\uff00');
              }

              startDepth += depthStep;
              --count;
            } while (count > 0);
          }

          count = (endX - startX) & 3;
          if (count > 0) {
            color = 0xff000000 | (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;
            targetPixel = 256 - alpha;
            blended = ((color & 16711935) * targetPixel >> 8 & 16711935)
                + ((color & '\uff00') * targetPixel >> 8 & '\uff00');

            do {
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                pixels[rowStart] =
                    (targetPixel | pixels[rowStart] >> 24) << 24
                        | blended + ((pixels[rowStart] & 16711935) * alpha >> 8 & 16711935)
                        + ((pixels[rowStart] & '\uff00') * alpha >> 8 & '\uff00');
              }

              startDepth += depthStep;
              --count;
            } while (count > 0);
          }
        } else {

          if (count > 0) {
            do {
              color = (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;
              startRed += quadRed;
              startGreen += quadGreen;
              startBlue += quadBlue;
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                targetPixel = pixels[rowStart];
                blended = color + targetPixel;
                int carry =
                    ((color & 16711935) + (targetPixel & 16711935) & 16777472)
                        + (blended - (color & 16711935) - (targetPixel & 16711935) & 65536);
                pixels[rowStart] = 0xff000000 | blended - carry | carry - (carry >>> 8);
              }

              startDepth += depthStep;
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                targetPixel = pixels[rowStart];
                blended = color + targetPixel;
                int carry =
                    ((color & 16711935) + (targetPixel & 16711935) & 16777472)
                        + (blended - (color & 16711935) - (targetPixel & 16711935) & 65536);
                pixels[rowStart] = 0xff000000 | blended - carry | carry - (carry >>> 8);
              }

              startDepth += depthStep;
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                targetPixel = pixels[rowStart];
                blended = color + targetPixel;
                int carry =
                    ((color & 16711935) + (targetPixel & 16711935) & 16777472)
                        + (blended - (color & 16711935) - (targetPixel & 16711935) & 65536);
                pixels[rowStart] = 0xff000000 | blended - carry | carry - (carry >>> 8);
              }

              startDepth += depthStep;
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                targetPixel = pixels[rowStart];
                blended = color + targetPixel;
                int carry =
                    ((color & 16711935) + (targetPixel & 16711935) & 16777472)
                        + (blended - (color & 16711935) - (targetPixel & 16711935) & 65536);
                pixels[rowStart] = 0xff000000 | blended - carry | carry - (carry >>> 8);
              }

              startDepth += depthStep;
              --count;
            } while (count > 0);
          }

          count = (endX - startX) & 3;
          if (count > 0) {
            color = (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;

            do {
              ++rowStart;
              if (startDepth < depthBuffer[rowStart]) {
                targetPixel = pixels[rowStart];
                blended = color + targetPixel;
                int carry =
                    ((color & 16711935) + (targetPixel & 16711935) & 16777472)
                        + (blended - (color & 16711935) - (targetPixel & 16711935) & 65536);
                pixels[rowStart] = 0xff000000 | blended - carry | carry - (carry >>> 8);
              }

              startDepth += depthStep;
              --count;
            } while (count > 0);
          }
        }
      } else {
        count = endX - startX;
        if (alpha == 0) {
          do {
            ++rowStart;
            if (startDepth < depthBuffer[rowStart]) {
              pixels[rowStart] = 0xff000000 | (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;
            }

            startDepth += depthStep;
            startRed += redStep;
            startGreen += greenStep;
            startBlue += blueStep;
            --count;
          } while (count > 0);
        } else if (!additive) {
          quadRed = startRed;
          quadGreen = startGreen;
          quadBlue = startBlue;
          depth = startDepth;
          int colorAlpha = alpha;

          targetPixel = 256 - alpha;
          do {
            ++rowStart;
            if (depth < depthBuffer[rowStart]) {
              // The source is scaled per pixel here, unlike the dirty path, which scales it once
              // per group.
              blended = 0xff000000 | (int) quadRed & 16711680 | (int) quadGreen & '\uff00' | (int) quadBlue & 255;
              blended = ((blended & 16711935) * targetPixel >> 8 & 16711935)
                  + ((blended & '\uff00') * targetPixel >> 8 & '\uff00');
              pixels[rowStart] =
                  (targetPixel | pixels[rowStart] >> 24) << 24
                      | blended + ((pixels[rowStart] & 16711935) * colorAlpha >> 8 & 16711935)
                      + ((pixels[rowStart] & '\uff00') * colorAlpha >> 8 & '\uff00');
            }

            depth += depthStep;
            quadRed += redStep;
            quadGreen += greenStep;
            quadBlue += blueStep;
            --count;
          } while (count > 0);
        } else {
          do {
            ++rowStart;
            if (startDepth < depthBuffer[rowStart]) {
              targetPixel = (int) startRed & 16711680 | (int) startGreen & '\uff00' | (int) startBlue & 255;
              blended = pixels[rowStart];
              int sum = targetPixel + blended;
              int carry =
                  ((targetPixel & 16711935) + (blended & 16711935) & 16777472)
                      + (sum - (targetPixel & 16711935) - (blended & 16711935) & 65536);
              pixels[rowStart] = 0xff000000 | sum - carry | carry - (carry >>> 8);
            }

            startDepth += depthStep;
            startRed += redStep;
            startGreen += greenStep;
            startBlue += blueStep;
            --count;
          } while (count > 0);
        }
      }

    }
  }

/*
 * Scanline rasterizer that writes horizontal spans into pixels. rowOffsets maps a row number to
 * the index where that row starts, and rowStride moves the index down one row. Rows at or below
 * clipLimit are never drawn.
 */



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
			((LinePainter) (source == null ? null : ((RenderSource) source).painter)).drawLine((int) vA, (int) wB, 0xff000000 | triangleColorA, -73, (int) wA, (int) vB);
			((LinePainter) (source == null ? null : ((RenderSource) source).painter)).drawLine((int) vB, (int) wC, 0xff000000 | triangleColorA, 126, (int) wB, (int) vC);
			((LinePainter) (source == null ? null : ((RenderSource) source).painter)).drawLine((int) vC, (int) wA, 0xff000000 | triangleColorA, -119, (int) wC, (int) vA);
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

    // Fills one flat-coloured span, unrolled by four; alpha 254 shifts covered pixels one step left instead.
    private final void drawSpan4(int[] dst, int base, int color, int extra, int start, int end, float startDepth, float depthStep) {
        // Without clipEnabled the caller must keep start and end inside the row, because nothing
        // here stops writes into the neighbouring row or past the end of the buffer.
        if (clipEnabled) {
            if (end > clipWidth) {
                end = clipWidth;
            }
            if (start < 0) {
                start = 0;
            }
        }
        // An empty or inverted span, including one that clipping has emptied, draws nothing and
        // touches no depth.
        if (start >= end) {
            return;
        }
        // idx starts one before start because every write below pre-increments it.
        int idx = base + (start - 1);
        // Four-pixel groups, with the remainder done singly below; for a 10-pixel span count is 2
        // and rem is 2.
        int count = (end - start) >> 2;
        // Depth is computed at the possibly clipped start, so a span cut on the left keeps the
        // same depth ramp as the unclipped one.
        float depth = startDepth + depthStep * (float)start;
        RenderSettings settings = (RenderSettings) ((Model)context).settings;
        // With depthWrite, each written pixel also stores its depth. Without it, pixels are still
        // tested but the buffer keeps its old values, so later spans test against those.
        if (settings.depthWrite) {
            // A smaller depth wins. An equal depth fails the test, so a second span at the same
            // depth does not overdraw the first.
            if (alpha == 0) {
                while (--count >= 0) {
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx] = color;
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx] = color;
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx] = color;
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx] = color;
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                }
                int rem = (end - start) & 3;
                while (--rem >= 0) {
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx] = color;
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                }
            } else if (alpha == 254) {
                // The shift reads idx and writes idx - 1, so spans touching column 0 or reaching
                // the last column are skipped whole.
                if (start == 0 || end > clipWidth - 1) {
                    return;
                }
                while (--count >= 0) {
                    // This path never writes depthBuffer, even with depthWrite set.
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx - 1] = dst[idx];
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx - 1] = dst[idx];
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx - 1] = dst[idx];
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx - 1] = dst[idx];
                    }
                    depth += depthStep;
                }
                int rem = (end - start) & 3;
                while (--rem >= 0) {
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        dst[idx - 1] = dst[idx];
                    }
                    depth += depthStep;
                }
            } else {
                // alpha weights the pixel already there and 256 - alpha weights the new colour.
                // Red and blue are scaled together under 0xFF00FF and green under 0xFF00, which
                // leaves 8 spare bits so a product cannot spill into the next channel. The top
                // byte is dropped.
                int alphaVal = alpha;
                int inv = 256 - alpha;
                // The colour's share is constant over the span, so it is computed once. With alpha
                // 64, colour 0xFF0000 over pixel 0x0000FF gives 0xBF0000 + 0x00003F = 0xBF003F.
                int blend = (((color & 16711935) * inv >> 8) & 16711935)
                          + (((color & 65280) * inv >> 8) & 65280);
                while (--count >= 0) {
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        int px = dst[idx];
                        dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                         + (((px & 65280) * alphaVal >> 8) & 65280);
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        int px = dst[idx];
                        dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                         + (((px & 65280) * alphaVal >> 8) & 65280);
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        int px = dst[idx];
                        dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                         + (((px & 65280) * alphaVal >> 8) & 65280);
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        int px = dst[idx];
                        dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                         + (((px & 65280) * alphaVal >> 8) & 65280);
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                }
                int rem2 = (end - start) & 3;
                while (--rem2 >= 0) {
                    ++idx;
                    if (depth < depthBuffer[idx]) {
                        int px2 = dst[idx];
                        dst[idx] = blend + (((px2 & 16711935) * alphaVal >> 8) & 16711935)
                                         + (((px2 & 65280) * alphaVal >> 8) & 65280);
                        depthBuffer[idx] = depth;
                    }
                    depth += depthStep;
                }
            }
        } else if (alpha == 0) {
            // These are the same three modes as above, but depthBuffer is only read, never
            // written.
            while (--count >= 0) {
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx] = color;
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx] = color;
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx] = color;
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx] = color;
                }
                depth += depthStep;
            }
            int rem = (end - start) & 3;
            while (--rem >= 0) {
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx] = color;
                }
                depth += depthStep;
            }
        } else if (alpha == 254) {
            if (start == 0 || end > clipWidth - 1) {
                return;
            }
            while (--count >= 0) {
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx - 1] = dst[idx];
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx - 1] = dst[idx];
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx - 1] = dst[idx];
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx - 1] = dst[idx];
                }
                depth += depthStep;
            }
            int rem = (end - start) & 3;
            while (--rem >= 0) {
                ++idx;
                if (depth < depthBuffer[idx]) {
                    dst[idx - 1] = dst[idx];
                }
                depth += depthStep;
            }
        } else {
            // Same blend as the depth-writing path: 256 - alpha for the colour and alpha for the
            // existing pixel.
            int alphaVal = alpha;
            int inv = 256 - alpha;
            int blend = (((color & 16711935) * inv >> 8) & 16711935)
                      + (((color & 65280) * inv >> 8) & 65280);
            while (--count >= 0) {
                ++idx;
                if (depth < depthBuffer[idx]) {
                    int px = dst[idx];
                    dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                     + (((px & 65280) * alphaVal >> 8) & 65280);
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    int px = dst[idx];
                    dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                     + (((px & 65280) * alphaVal >> 8) & 65280);
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    int px = dst[idx];
                    dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                     + (((px & 65280) * alphaVal >> 8) & 65280);
                }
                depth += depthStep;
                ++idx;
                if (depth < depthBuffer[idx]) {
                    int px = dst[idx];
                    dst[idx] = blend + (((px & 16711935) * alphaVal >> 8) & 16711935)
                                     + (((px & 65280) * alphaVal >> 8) & 65280);
                }
                depth += depthStep;
            }
            int rem2 = (end - start) & 3;
            while (--rem2 >= 0) {
                ++idx;
                if (depth < depthBuffer[idx]) {
                    int px2 = dst[idx];
                    dst[idx] = blend + (((px2 & 16711935) * alphaVal >> 8) & 16711935)
                                     + (((px2 & 65280) * alphaVal >> 8) & 65280);
                }
                depth += depthStep;
            }
        }
    }

    /**
     * Binds to source's pixel and depth arrays, and to context for the per-span settings lookup.
     */
    TriangleRasterizer(Object sourceObj, Object contextObj) {
        this.wrapTexture = true;
        this.baseDepth = 0.0f;
        this.additive = false;
        this.alphaMode = 0;
        this.alpha = 0;
        this.detailWidth = 0;
        this.lastTexture = -1;
        this.level = 0;
        this.wireframe = false;
        this.clipEnabled = false;
        this.depthBuffer2 = null;
        this.texels = null;
        this.textureMask = 0;
        this.dirty = true;
        this.gradientScale = 0.0f;
        this.clipLeftX = 0;
        this.textureWidth = 0;
        this.cachedKey = -1;
        this.lightLevel = 0.0f;
        this.detailPixels = null;
        // Row starts are looked up here, so the first row of a triangle must be below 4096.
        this.rowOffsets = new int[4096];
        this.cacheIndex = -1;
        this.scale = 1.0f;
        this.ascending = false;
        this.source = sourceObj;
        this.context = contextObj;
        this.rowStride = ((RunCounter)((RenderSurface)this.source).dimensions).width * -1225288771;
        // These hold the source's arrays by reference, so spans write straight into them. If
        // source later swaps in new arrays, this rasterizer still draws into the old ones.
        this.pixels = (int[]) ((InputSource)this.source).pixelData;
        this.depthBuffer = (float[]) ((SpanRenderer)this.source).depthData;
    }

    // Scan-converts a flat-coloured, depth-tested triangle; in wireframe mode only its edges are drawn.
    final void drawTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int color) {
        // Wireframe mode draws the three edges as lines and fills nothing.
        if (this.wireframe) {
            ((LineRasterizer)(source == null ? null : ((Flags)this.source).lineRasterizer)).drawLine((int)x0, (int)y1, color, -103, (int)y0, (int)x1);
            ((LineRasterizer)(source == null ? null : ((Flags)this.source).lineRasterizer)).drawLine((int)x1, (int)y2, color, -98, (int)y1, (int)x2);
            ((LineRasterizer)(source == null ? null : ((Flags)this.source).lineRasterizer)).drawLine((int)x2, (int)y0, color, -12, (int)y2, (int)x0);
            return;
        }
        float dx1 = x1 - x0;
        float dy1 = y1 - y0;
        float dx2 = x2 - x0;
        float dy2 = y2 - y0;
        float dz1 = z1 - z0;
        float dz2 = z2 - z0;
        float s01 = 0.0f;
        // Edge slopes are dx per unit y. A horizontal edge gets 0 instead of a division by zero.
        if (y1 != y0) {
            s01 = (x1 - x0) / (y1 - y0);
        }
        float s12 = 0.0f;
        if (y2 != y1) {
            s12 = (x2 - x1) / (y2 - y1);
        }
        float s20 = 0.0f;
        if (y2 != y0) {
            s20 = (x0 - x2) / (y0 - y2);
        }
        // det is twice the signed area. A degenerate triangle with collinear or coincident points
        // returns here, before the gradients divide by it.
        float det = dx1 * dy2 - dx2 * dy1;
        if (det == 0.0f) {
            return;
        }
        // Depth-plane gradients. For (0,0,0), (10,0,10), (0,10,5): det = 100, dzdx = 1 and dzdy =
        // 0.5.
        float dzdx = (dz1 * dy2 - dz2 * dy1) / det;
        float dzdy = (dz2 * dx1 - dz1 * dx2) / det;
        // Each branch starts at the topmost vertex: y0 here, y1 when y1 <= y2, otherwise y2. Each
        // draws the rows down to the middle vertex, then on to the bottom vertex.
        if (y0 <= y1 && y0 <= y2) {
            // A triangle whose top is at or below clipLimit is dropped. Lower vertices are clamped
            // so rows stop at clipLimit, while the x values and slopes stay unchanged.
            if (y0 >= clipLimit) {
                return;
            }
            if (y1 > clipLimit) {
                y1 = clipLimit;
            }
            if (y2 > clipLimit) {
                y2 = clipLimit;
            }
            // This is the plane's depth at x = 1 on the top vertex's row: z0 + dzdx * (1 - x0).
            // With z0 = 0, x0 = 0 and dzdx = 1 it is 1.
            float zAt = z0 - dzdx * x0 + dzdx;
            if (y1 < y2) {
                float xEdge = x0;
                // A top above row 0 slides both edges and the depth down to y = 0. This has to
                // happen before rowOffsets is indexed, which also makes the +0.5 rounding below
                // valid.
                if (y0 < 0.0f) {
                    xEdge -= s20 * y0;
                    x0 -= s01 * y0;
                    zAt -= dzdy * y0;
                    y0 = 0.0f;
                }
                // A middle vertex above row 0 moves along its lower edge to y = 0, so the second
                // loop starts from the right x.
                if (y1 < 0.0f) {
                    x1 -= s12 * y1;
                    y1 = 0.0f;
                }
                // The edge with the smaller slope out of the top vertex is the left one. When the
                // top is flat, the slope out of the top is not usable, so the lower edges are
                // compared instead.
                if (y0 != y1 && s20 < s01 || y0 == y1 && s20 > s12) {
                    // Rows are rounded, and the bottom row itself is excluded. With y = 0.3, 4.6
                    // and 9.2 this gives rows 0 to 4 on the upper edges and rows 5 to 8 on the
                    // lower ones.
                    float rowStart = (int)(y0 + 0.5f);
                    float rowMid = (int)(y1 + 0.5f);
                    float lowerRows = (int)(y2 + 0.5f) - rowMid;
                    float upperRows = rowMid - rowStart;
                    // bufIndex is a float, so it stays exact only while buffer indices are below
                    // 2^24.
                    float bufIndex = rowOffsets[(int)rowStart];
                    // Runs exactly upperRows times; zero or negative runs none.
                    while ((upperRows -= 1.0f) >= 0.0f) {
                        drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x0, zAt, dzdx);
                        xEdge += s20;
                        x0 += s01;
                        zAt += dzdy;
                        bufIndex += (float)rowStride;
                    }
                    // The long edge keeps going while the short side switches to the
                    // middle-to-bottom edge at the middle row.
                    while ((lowerRows -= 1.0f) >= 0.0f) {
                        drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x1, zAt, dzdx);
                        xEdge += s20;
                        x1 += s12;
                        zAt += dzdy;
                        bufIndex += (float)rowStride;
                    }
                    return;
                }
                float rowStart = (int)(y0 + 0.5f);
                float rowMid = (int)(y1 + 0.5f);
                float lowerRows = (int)(y2 + 0.5f) - rowMid;
                float upperRows = rowMid - rowStart;
                float bufIndex = rowOffsets[(int)rowStart];
                while ((upperRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)x0, (int)xEdge, zAt, dzdx);
                    xEdge += s20;
                    x0 += s01;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                while ((lowerRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)x1, (int)xEdge, zAt, dzdx);
                    xEdge += s20;
                    x1 += s12;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                return;
            }
            // Here y2 <= y1, so vertex 2 is the middle one and its edge along s12 takes over for
            // the lower part.
            float xEdge = x0;
            if (y0 < 0.0f) {
                xEdge -= s20 * y0;
                x0 -= s01 * y0;
                zAt -= dzdy * y0;
                y0 = 0.0f;
            }
            if (y2 < 0.0f) {
                x2 -= s12 * y2;
                y2 = 0.0f;
            }
            if (y0 != y2 && s20 < s01 || y0 == y2 && s12 > s01) {
                float rowStart = (int)(y0 + 0.5f);
                float rowMid = (int)(y2 + 0.5f);
                float lowerRows = (int)(y1 + 0.5f) - rowMid;
                float upperRows = rowMid - rowStart;
                float bufIndex = rowOffsets[(int)rowStart];
                while ((upperRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x0, zAt, dzdx);
                    xEdge += s20;
                    x0 += s01;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                while ((lowerRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)x2, (int)x0, zAt, dzdx);
                    x2 += s12;
                    x0 += s01;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                return;
            }
            float rowStart = (int)(y0 + 0.5f);
            float rowMid = (int)(y2 + 0.5f);
            float lowerRows = (int)(y1 + 0.5f) - rowMid;
            float upperRows = rowMid - rowStart;
            float bufIndex = rowOffsets[(int)rowStart];
            while ((upperRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)x0, (int)xEdge, zAt, dzdx);
                xEdge += s20;
                x0 += s01;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            while ((lowerRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)x0, (int)x2, zAt, dzdx);
                x2 += s12;
                x0 += s01;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            return;
        }
        // Vertex 1 is on top here, with long edge 1 to 2 along s12 and short edges 1 to 0 along
        // s01, then 0 to 2 along s20.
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
            float zAt = z1 - dzdx * x1 + dzdx;
            if (y2 < y0) {
                float xEdge = x1;
                if (y1 < 0.0f) {
                    xEdge -= s01 * y1;
                    x1 -= s12 * y1;
                    zAt -= dzdy * y1;
                    y1 = 0.0f;
                }
                if (y2 < 0.0f) {
                    x2 -= s20 * y2;
                    y2 = 0.0f;
                }
                if (y1 != y2 && s01 < s12 || y1 == y2 && s01 > s20) {
                    float rowStart = (int)(y1 + 0.5f);
                    float rowMid = (int)(y2 + 0.5f);
                    float lowerRows = (int)(y0 + 0.5f) - rowMid;
                    float upperRows = rowMid - rowStart;
                    float bufIndex = rowOffsets[(int)rowStart];
                    while ((upperRows -= 1.0f) >= 0.0f) {
                        drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x1, zAt, dzdx);
                        xEdge += s01;
                        x1 += s12;
                        zAt += dzdy;
                        bufIndex += (float)rowStride;
                    }
                    while ((lowerRows -= 1.0f) >= 0.0f) {
                        drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x2, zAt, dzdx);
                        xEdge += s01;
                        x2 += s20;
                        zAt += dzdy;
                        bufIndex += (float)rowStride;
                    }
                    return;
                }
                float rowStart = (int)(y1 + 0.5f);
                float rowMid = (int)(y2 + 0.5f);
                float lowerRows = (int)(y0 + 0.5f) - rowMid;
                float upperRows = rowMid - rowStart;
                float bufIndex = rowOffsets[(int)rowStart];
                while ((upperRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)x1, (int)xEdge, zAt, dzdx);
                    xEdge += s01;
                    x1 += s12;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                while ((lowerRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)x2, (int)xEdge, zAt, dzdx);
                    xEdge += s01;
                    x2 += s20;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                return;
            }
            float xEdge = x1;
            if (y1 < 0.0f) {
                xEdge -= s01 * y1;
                x1 -= s12 * y1;
                zAt -= dzdy * y1;
                y1 = 0.0f;
            }
            if (y0 < 0.0f) {
                x0 -= s20 * y0;
                y0 = 0.0f;
            }
            // The edge towards vertex 0 (s01) is left of the long edge when its slope is smaller.
            if (s01 < s12) {
                float rowStart = (int)(y1 + 0.5f);
                float rowMid = (int)(y0 + 0.5f);
                float lowerRows = (int)(y2 + 0.5f) - rowMid;
                float upperRows = rowMid - rowStart;
                float bufIndex = rowOffsets[(int)rowStart];
                while ((upperRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x1, zAt, dzdx);
                    xEdge += s01;
                    x1 += s12;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                while ((lowerRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)x0, (int)x1, zAt, dzdx);
                    x0 += s20;
                    x1 += s12;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                return;
            }
            float rowStart = (int)(y1 + 0.5f);
            float rowMid = (int)(y0 + 0.5f);
            float lowerRows = (int)(y2 + 0.5f) - rowMid;
            float upperRows = rowMid - rowStart;
            float bufIndex = rowOffsets[(int)rowStart];
            while ((upperRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)x1, (int)xEdge, zAt, dzdx);
                xEdge += s01;
                x1 += s12;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            while ((lowerRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)x1, (int)x0, zAt, dzdx);
                x0 += s20;
                x1 += s12;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            return;
        }
        // Vertex 2 is on top here, with long edge 2 to 0 along s20 and short edges 2 to 1 along
        // s12, then 1 to 0 along s01.
        if (y2 >= clipLimit) {
            return;
        }
        if (y0 > clipLimit) {
            y0 = clipLimit;
        }
        if (y1 > clipLimit) {
            y1 = clipLimit;
        }
        float zAt = z2 - dzdx * x2 + dzdx;
        if (y0 < y1) {
            float xEdge = x2;
            if (y2 < 0.0f) {
                xEdge -= s12 * y2;
                x2 -= s20 * y2;
                zAt -= dzdy * y2;
                y2 = 0.0f;
            }
            if (y0 < 0.0f) {
                x0 -= s01 * y0;
                y0 = 0.0f;
            }
            // The edge along s12 is the left one when its slope is smaller than the long edge's
            // s20.
            if (s12 < s20) {
                float rowStart = (int)(y2 + 0.5f);
                float rowMid = (int)(y0 + 0.5f);
                float lowerRows = (int)(y1 + 0.5f) - rowMid;
                float upperRows = rowMid - rowStart;
                float bufIndex = rowOffsets[(int)rowStart];
                while ((upperRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x2, zAt, dzdx);
                    xEdge += s12;
                    x2 += s20;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                while ((lowerRows -= 1.0f) >= 0.0f) {
                    drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x0, zAt, dzdx);
                    xEdge += s12;
                    x0 += s01;
                    zAt += dzdy;
                    bufIndex += (float)rowStride;
                }
                return;
            }
            float rowStart = (int)(y2 + 0.5f);
            float rowMid = (int)(y0 + 0.5f);
            float lowerRows = (int)(y1 + 0.5f) - rowMid;
            float upperRows = rowMid - rowStart;
            float bufIndex = rowOffsets[(int)rowStart];
            while ((upperRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)x2, (int)xEdge, zAt, dzdx);
                xEdge += s12;
                x2 += s20;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            while ((lowerRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)x0, (int)xEdge, zAt, dzdx);
                xEdge += s12;
                x0 += s01;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            return;
        }
        float xEdge = x2;
        if (y2 < 0.0f) {
            xEdge -= s12 * y2;
            x2 -= s20 * y2;
            zAt -= dzdy * y2;
            y2 = 0.0f;
        }
        if (y1 < 0.0f) {
            x1 -= s01 * y1;
            y1 = 0.0f;
        }
        if (s12 < s20) {
            float rowStart = (int)(y2 + 0.5f);
            float rowMid = (int)(y1 + 0.5f);
            float lowerRows = (int)(y0 + 0.5f) - rowMid;
            float upperRows = rowMid - rowStart;
            float bufIndex = rowOffsets[(int)rowStart];
            while ((upperRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)xEdge, (int)x2, zAt, dzdx);
                xEdge += s12;
                x2 += s20;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            while ((lowerRows -= 1.0f) >= 0.0f) {
                drawSpan2(pixels, (int)bufIndex, color, 0, (int)x1, (int)x2, zAt, dzdx);
                x1 += s01;
                x2 += s20;
                zAt += dzdy;
                bufIndex += (float)rowStride;
            }
            return;
        }
        float rowStart = (int)(y2 + 0.5f);
        float rowMid = (int)(y1 + 0.5f);
        float lowerRows = (int)(y0 + 0.5f) - rowMid;
        float upperRows = rowMid - rowStart;
        float bufIndex = rowOffsets[(int)rowStart];
        while ((upperRows -= 1.0f) >= 0.0f) {
            drawSpan2(pixels, (int)bufIndex, color, 0, (int)x2, (int)xEdge, zAt, dzdx);
            xEdge += s12;
            x2 += s20;
            zAt += dzdy;
            bufIndex += (float)rowStride;
        }
        while ((lowerRows -= 1.0f) >= 0.0f) {
            drawSpan2(pixels, (int)bufIndex, color, 0, (int)x2, (int)x1, zAt, dzdx);
            x1 += s01;
            x2 += s20;
            zAt += dzdy;
            bufIndex += (float)rowStride;
        }
    }

/*
 * Scanline rasterizer for depth- and RGB-interpolated triangles over an int pixel buffer. Rows are
 * located through rowOffsets, and rows at or below clipLimit are never filled.
 */

    // Fills a triangle, interpolating depth and RGB across it; in wireframe mode only the outline is drawn.
    final void drawGouraudTriangle2(float y2, float y0, float y1,
                                     float x0, float x1, float x2,
                                     float z0, float z1, float z2,
                                     int c0, int c1, int c2) {
        // Wireframe is tested before the zero-area check, so degenerate triangles are still
        // outlined. All three edges use c0 with alpha forced to 0xff, with no shading or depth.
        if (wireframe) {
            ((Raster2D) (source == null ? null : ((RenderSource) source).raster)).drawLine((int) x0, (int) y0, 0xff000000 | c0, -65, (int) y2, (int) x1);
            ((Raster2D) (source == null ? null : ((RenderSource) source).raster)).drawLine((int) x1, (int) y1, 0xff000000 | c0, -104, (int) y0, (int) x2);
            ((Raster2D) (source == null ? null : ((RenderSource) source).raster)).drawLine((int) x2, (int) y2, 0xff000000 | c0, -50, (int) y1, (int) x0);
            return;
        }
        // Vertices pair as (x0,y2), (x1,y0) and (x2,y1). The A deltas run from (x0,y2) to (x1,y0),
        // and the B deltas run from (x0,y2) to (x2,y1).
        float dxA = x1 - x0;
        float dyA = y0 - y2;
        float dxB = x2 - x0;
        float dyB = y1 - y2;
        float dz1 = z1 - z0;
        float dz2 = z2 - z0;
        // Channels stay at their bit positions rather than being shifted down. Red 0x80 becomes
        // 0x800000, and every value is below 2^24, so float holds it exactly.
        float dr1 = (c1 & 0xff0000) - (c0 & 0xff0000);
        float dr2 = (c2 & 0xff0000) - (c0 & 0xff0000);
        float dg1 = (c1 & 0xff00) - (c0 & 0xff00);
        float dg2 = (c2 & 0xff00) - (c0 & 0xff00);
        float db1 = (c1 & 0xff) - (c0 & 0xff);
        float db2 = (c2 & 0xff) - (c0 & 0xff);
        // slope1 is for edge (x1,y0)-(x2,y1), slope2 for (x0,y2)-(x1,y0), and slope3 for
        // (x0,y2)-(x2,y1). A horizontal edge gets 0 and spans zero rows, so its slope only feeds
        // the flat-top side test.
        float slope1;
        if (y1 != y0) {
            slope1 = (x2 - x1) / (y1 - y0);
        } else {
            slope1 = 0.0F;
        }
        float slope2;
        if (y0 != y2) {
            slope2 = dxA / dyA;
        } else {
            slope2 = 0.0F;
        }
        float slope3;
        if (y1 != y2) {
            slope3 = dxB / dyB;
        } else {
            slope3 = 0.0F;
        }
        // Twice the signed area. Zero means the vertices are collinear or coincident, and the
        // gradients below would divide by zero.
        float det = dxA * dyB - dxB * dyA;
        if (det == 0.0F) {
            return;
        }
        // Plane gradients from Cramer's rule. For example, take A=(0,0) z0=0, B=(4,0) z1=8 and
        // C=(0,2) z2=2. Then det=8, dzdx=2 and dzdy=1, which reproduces z at B (0+2*4=8) and at C
        // (1*2=2).
        float dzdx = (dz1 * dyB - dz2 * dyA) / det;
        float dzdy = (dz2 * dxA - dz1 * dxB) / det;
        float drdx = (dr1 * dyB - dr2 * dyA) / det;
        float drdy = (dr2 * dxA - dr1 * dxB) / det;
        float dgdx = (dg1 * dyB - dg2 * dyA) / det;
        float dgdy = (dg2 * dxA - dg1 * dxB) / det;
        float dbdx = (db1 * dyB - db2 * dyA) / det;
        float dbdy = (db2 * dxA - db1 * dxB) / det;
        // Top vertex is (x0,y2). The lower ys are clamped to clipLimit, but the slopes already
        // come from the unclamped values, so clamping only shortens the row counts and never bends
        // the edges.
        if (y2 <= y0 && y2 <= y1) {
            if (y2 >= clipLimit) {
                return;
            }
            if (y0 > clipLimit) {
                y0 = clipLimit;
            }
            if (y1 > clipLimit) {
                y1 = clipLimit;
            }
            // Plane value extrapolated to column 0 of the top vertex's row, then stepped one
            // column. With z0=100, x0=10 and dzdx=2, this gives 100-20+2=82.
            float z = z0 - dzdx * x0 + dzdx;
            float r = (c0 & 0xff0000) - drdx * x0 + drdx;
            float g = (c0 & 0xff00) - dgdx * x0 + dgdx;
            float bl = (c0 & 0xff) - dbdx * x0 + dbdx;
            if (y0 < y1) {
                float xCur = x0;
                // Top above row 0: the edges and attributes advance by -y2 rows. This must follow
                // the start values above, which are anchored at the top vertex's row.
                if (y2 < 0.0F) {
                    xCur -= slope3 * y2;
                    x0 -= slope2 * y2;
                    z -= dzdy * y2;
                    r -= drdy * y2;
                    g -= dgdy * y2;
                    bl -= dbdy * y2;
                    y2 = 0.0F;
                }
                // Only the edge that begins at the middle vertex needs advancing. The other edges
                // were already moved by the top clip.
                if (y0 < 0.0F) {
                    x1 -= slope1 * y0;
                    y0 = 0.0F;
                }
                // Picks whether the long edge (slope3) is the left span end. With a flat top,
                // slope2 is 0, so slope3 is compared to the other edge leaving the top row
                // instead.
                if (y2 != y0 && slope3 < slope2 || y2 == y0 && slope3 > slope1) {
                    // Every y is at least 0 here, so adding 0.5 and truncating rounds to the
                    // nearest row. Each half covers the rows from one rounded y up to the next,
                    // exclusive.
                    float rowStartY = (int) (y2 + 0.5F);
                    float rowEndY = (int) (y0 + 0.5F);
                    float countB = (int) (y1 + 0.5F) - rowEndY;
                    float countA = rowEndY - rowStartY;
                    // rowStartY can round up to clipLimit when no row is drawn, so rowOffsets is
                    // still read there. The offset is held as a float and stays exact only below
                    // 2^24.
                    float offset = rowOffsets[(int) rowStartY];
                    // Pre-decrement loop that runs countA times. A zero or negative count draws
                    // nothing.
                    while ((countA -= 1.0F) >= 0.0F) {
                        drawSpan2(pixels, (int) offset, 0, 0, (int) xCur, (int) x0, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                        xCur += slope3;
                        x0 += slope2;
                        z += dzdy;
                        r += drdy;
                        g += dgdy;
                        bl += dbdy;
                        offset += rowStride;
                    }
                    while ((countB -= 1.0F) >= 0.0F) {
                        drawSpan2(pixels, (int) offset, 0, 0, (int) xCur, (int) x1, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                        xCur += slope3;
                        x1 += slope1;
                        z += dzdy;
                        r += drdy;
                        g += dgdy;
                        bl += dbdy;
                        offset += rowStride;
                    }
                    return;
                }
                float rowStartY = (int) (y2 + 0.5F);
                float rowEndY = (int) (y0 + 0.5F);
                float countB = (int) (y1 + 0.5F) - rowEndY;
                float countA = rowEndY - rowStartY;
                float offset = rowOffsets[(int) rowStartY];
                while ((countA -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) offset, 0, 0, (int) x0, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope3;
                    x0 += slope2;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) offset, 0, 0, (int) x1, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope3;
                    x1 += slope1;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                return;
            }
            // Middle vertex here is (x2,y1) and the bottom is (x1,y0). The second half switches
            // from the long edge to edge (x2,y1)-(x1,y0).
            float xCur = x0;
            if (y2 < 0.0F) {
                xCur -= slope3 * y2;
                x0 -= slope2 * y2;
                z -= dzdy * y2;
                r -= drdy * y2;
                g -= dgdy * y2;
                bl -= dbdy * y2;
                y2 = 0.0F;
            }
            // The lower half's edge starts at (x2,y1), so only x2 is advanced to row 0.
            if (y1 < 0.0F) {
                x2 -= slope1 * y1;
                y1 = 0.0F;
            }
            // Same side choice as above, with the middle vertex at (x2,y1). A flat top compares
            // slope1 against slope2.
            if (y2 != y1 && slope3 < slope2 || y2 == y1 && slope1 > slope2) {
                float rowStartY = (int) (y2 + 0.5F);
                float rowEndY = (int) (y1 + 0.5F);
                float countB = (int) (y0 + 0.5F) - rowEndY;
                float countA = rowEndY - rowStartY;
                float offset = rowOffsets[(int) rowStartY];
                while ((countA -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) offset, 0, 0, (int) xCur, (int) x0, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope3;
                    x0 += slope2;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) offset, 0, 0, (int) x2, (int) x0, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    x2 += slope1;
                    x0 += slope2;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                return;
            }
            float rowStartY = (int) (y2 + 0.5F);
            float rowEndY = (int) (y1 + 0.5F);
            float countB = (int) (y0 + 0.5F) - rowEndY;
            float countA = rowEndY - rowStartY;
            float offset = rowOffsets[(int) rowStartY];
            while ((countA -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) offset, 0, 0, (int) x0, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                xCur += slope3;
                x0 += slope2;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) offset, 0, 0, (int) x0, (int) x2, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                x2 += slope1;
                x0 += slope2;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            return;
        }
        // Top vertex is (x1,y0). Reaching here means y2 > y0 strictly, because otherwise the first
        // branch would have run. The top edge is never flat, so the later side test has no tie
        // case.
        if (y0 <= y1) {
            if (y0 >= clipLimit) {
                return;
            }
            if (y1 > clipLimit) {
                y1 = clipLimit;
            }
            if (y2 > clipLimit) {
                y2 = clipLimit;
            }
            // Start values are anchored at (x1,y0), using the same column-1 offset as the first
            // branch.
            float z = z1 - dzdx * x1 + dzdx;
            float r = (c1 & 0xff0000) - drdx * x1 + drdx;
            float g = (c1 & 0xff00) - dgdx * x1 + dgdx;
            float bl = (c1 & 0xff) - dbdx * x1 + dbdx;
            // Middle vertex is (x2,y1) when it lies above (x0,y2). Otherwise (x0,y2) is the middle
            // vertex.
            if (y1 < y2) {
                float xCur = x1;
                if (y0 < 0.0F) {
                    xCur -= slope2 * y0;
                    x1 -= slope1 * y0;
                    z -= dzdy * y0;
                    r -= drdy * y0;
                    g -= dgdy * y0;
                    bl -= dbdy * y0;
                    y0 = 0.0F;
                }
                if (y1 < 0.0F) {
                    x2 -= slope3 * y1;
                    y1 = 0.0F;
                }
                // A flat top is only possible with (x2,y1) level with (x1,y0). Then slope1 is 0
                // and slope2 is compared with slope3.
                if (y0 != y1 && slope2 < slope1 || y0 == y1 && slope2 > slope3) {
                    float rowStartY = (int) (y0 + 0.5F);
                    float rowEndY = (int) (y1 + 0.5F);
                    float countB = (int) (y2 + 0.5F) - rowEndY;
                    float countA = rowEndY - rowStartY;
                    float offset = rowOffsets[(int) rowStartY];
                    while ((countA -= 1.0F) >= 0.0F) {
                        drawSpan2(pixels, (int) offset, 0, 0, (int) xCur, (int) x1, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                        xCur += slope2;
                        x1 += slope1;
                        z += dzdy;
                        r += drdy;
                        g += dgdy;
                        bl += dbdy;
                        offset += rowStride;
                    }
                    while ((countB -= 1.0F) >= 0.0F) {
                        drawSpan2(pixels, (int) offset, 0, 0, (int) xCur, (int) x2, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                        xCur += slope2;
                        x2 += slope3;
                        z += dzdy;
                        r += drdy;
                        g += dgdy;
                        bl += dbdy;
                        offset += rowStride;
                    }
                    return;
                }
                float rowStartY = (int) (y0 + 0.5F);
                float rowEndY = (int) (y1 + 0.5F);
                float countB = (int) (y2 + 0.5F) - rowEndY;
                float countA = rowEndY - rowStartY;
                float offset = rowOffsets[(int) rowStartY];
                while ((countA -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) offset, 0, 0, (int) x1, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope2;
                    x1 += slope1;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) offset, 0, 0, (int) x2, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope2;
                    x2 += slope3;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                return;
            }
            float xCur = x1;
            if (y0 < 0.0F) {
                xCur -= slope2 * y0;
                x1 -= slope1 * y0;
                z -= dzdy * y0;
                r -= drdy * y0;
                g -= dgdy * y0;
                bl -= dbdy * y0;
                y0 = 0.0F;
            }
            // (x0,y2) is the middle vertex here, and its lower edge toward (x2,y1) uses slope3.
            if (y2 < 0.0F) {
                x0 -= slope3 * y2;
                y2 = 0.0F;
            }
            // y2 > y0 strictly, so both edges leave the top row at an angle and a plain slope
            // comparison picks the left side.
            if (slope2 < slope1) {
                float rowStartY = (int) (y0 + 0.5F);
                float rowEndY = (int) (y2 + 0.5F);
                float countB = (int) (y1 + 0.5F) - rowEndY;
                float countA = rowEndY - rowStartY;
                float offset = rowOffsets[(int) rowStartY];
                while ((countA -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) offset, 0, 0, (int) xCur, (int) x1, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope2;
                    x1 += slope1;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) offset, 0, 0, (int) x0, (int) x1, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    x0 += slope3;
                    x1 += slope1;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                return;
            }
            float rowStartY = (int) (y0 + 0.5F);
            float rowEndY = (int) (y2 + 0.5F);
            float countB = (int) (y1 + 0.5F) - rowEndY;
            float countA = rowEndY - rowStartY;
            float offset = rowOffsets[(int) rowStartY];
            while ((countA -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) offset, 0, 0, (int) x1, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                xCur += slope2;
                x1 += slope1;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) offset, 0, 0, (int) x1, (int) x0, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                x0 += slope3;
                x1 += slope1;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            return;
        }
        // Top vertex is (x2,y1), strictly above both others, since the earlier branches took every
        // case where it was not.
        if (y1 >= clipLimit) {
            return;
        }
        if (y2 > clipLimit) {
            y2 = clipLimit;
        }
        if (y0 > clipLimit) {
            y0 = clipLimit;
        }
        // Start values are anchored at (x2,y1), the top of this branch.
        float z = z2 - dzdx * x2 + dzdx;
        float r = (c2 & 0xff0000) - drdx * x2 + drdx;
        float g = (c2 & 0xff00) - dgdx * x2 + dgdx;
        float bl = (c2 & 0xff) - dbdx * x2 + dbdx;
        // (x1,y0) is the middle vertex when y2 < y0. Otherwise (x0,y2) is the middle vertex.
        if (y2 < y0) {
            float xCur = x2;
            if (y1 < 0.0F) {
                xCur -= slope1 * y1;
                x2 -= slope3 * y1;
                z -= dzdy * y1;
                r -= drdy * y1;
                g -= dgdy * y1;
                bl -= dbdy * y1;
                y1 = 0.0F;
            }
            if (y2 < 0.0F) {
                x0 -= slope2 * y2;
                y2 = 0.0F;
            }
            // The top is strictly above both other vertices, so no flat-top tie check is needed.
            if (slope1 < slope3) {
                float rowStartY = (int) (y1 + 0.5F);
                float rowEndY = (int) (y2 + 0.5F);
                float countB = (int) (y0 + 0.5F) - rowEndY;
                float countA = rowEndY - rowStartY;
                float offset = rowOffsets[(int) rowStartY];
                while ((countA -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) offset, 0, 0, (int) xCur, (int) x2, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope1;
                    x2 += slope3;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) offset, 0, 0, (int) xCur, (int) x0, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                    xCur += slope1;
                    x0 += slope2;
                    z += dzdy;
                    r += drdy;
                    g += dgdy;
                    bl += dbdy;
                    offset += rowStride;
                }
                return;
            }
            float rowStartY = (int) (y1 + 0.5F);
            float rowEndY = (int) (y2 + 0.5F);
            float countB = (int) (y0 + 0.5F) - rowEndY;
            float countA = rowEndY - rowStartY;
            float offset = rowOffsets[(int) rowStartY];
            while ((countA -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) offset, 0, 0, (int) x2, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                xCur += slope1;
                x2 += slope3;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) offset, 0, 0, (int) x0, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                xCur += slope1;
                x0 += slope2;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            return;
        }
        float xCur = x2;
        if (y1 < 0.0F) {
            xCur -= slope1 * y1;
            x2 -= slope3 * y1;
            z -= dzdy * y1;
            r -= drdy * y1;
            g -= dgdy * y1;
            bl -= dbdy * y1;
            y1 = 0.0F;
        }
        // (x1,y0) is the middle vertex here, and its lower edge is advanced with slope2.
        if (y0 < 0.0F) {
            x1 -= slope2 * y0;
            y0 = 0.0F;
        }
        if (slope1 < slope3) {
            float rowStartY = (int) (y1 + 0.5F);
            float rowEndY = (int) (y0 + 0.5F);
            float countB = (int) (y2 + 0.5F) - rowEndY;
            float countA = rowEndY - rowStartY;
            float offset = rowOffsets[(int) rowStartY];
            while ((countA -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) offset, 0, 0, (int) xCur, (int) x2, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                xCur += slope1;
                x2 += slope3;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) offset, 0, 0, (int) x1, (int) x2, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
                x1 += slope2;
                x2 += slope3;
                z += dzdy;
                r += drdy;
                g += dgdy;
                bl += dbdy;
                offset += rowStride;
            }
            return;
        }
        float rowStartY = (int) (y1 + 0.5F);
        float rowEndY = (int) (y0 + 0.5F);
        float countB = (int) (y2 + 0.5F) - rowEndY;
        float countA = rowEndY - rowStartY;
        float offset = rowOffsets[(int) rowStartY];
        while ((countA -= 1.0F) >= 0.0F) {
            drawSpan2(pixels, (int) offset, 0, 0, (int) x2, (int) xCur, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
            xCur += slope1;
            x2 += slope3;
            z += dzdy;
            r += drdy;
            g += dgdy;
            bl += dbdy;
            offset += rowStride;
        }
        while ((countB -= 1.0F) >= 0.0F) {
            drawSpan2(pixels, (int) offset, 0, 0, (int) x2, (int) x1, z, dzdx, r, drdx, g, dgdx, bl, dbdx);
            x1 += slope2;
            x2 += slope3;
            z += dzdy;
            r += drdy;
            g += dgdy;
            bl += dbdy;
            offset += rowStride;
        }
    }

/*
 * Fills flat-coloured triangles into pixels and interpolates one value linearly along each row
 * span. Drawing is clipped to rows 0 up to clipLimit.
 */

    // y0..y2 are row coordinates, x0..x2 column coordinates and z0..z2 the values interpolated across the triangle
    final void fillTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int color) {
        // In wireframe mode only the three edges are drawn, through the line rasterizer held by
        // source. Nothing is interpolated.
        if (wireframe) {
            ((LineRasterizer) (source == null ? null
                    : ((Flags) source).lineRasterizer)).drawLine((int) x0, (int) y1, color,
                    -66, (int) y0, (int) x1);
            ((LineRasterizer) (source == null ? null
                    : ((Flags) source).lineRasterizer)).drawLine((int) x1, (int) y2, color,
                    -53, (int) y1, (int) x2);
            ((LineRasterizer) (source == null ? null
                    : ((Flags) source).lineRasterizer)).drawLine((int) x2, (int) y0, color, 123,
                    (int) y2, (int) x0);
        } else {
            float dx01 = x1 - x0;
            float dy01 = y1 - y0;
            float dx02 = x2 - x0;
            float dy02 = y2 - y0;
            float dz01 = z1 - z0;
            float dz02 = z2 - z0;
            // Per-edge slopes are in columns per row. A horizontal edge gets 0 rather than a
            // division by zero; such an edge covers no rows, so its 0 is never stepped.
            float slope01 = 0.0F;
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
            // det is twice the signed area. Zero means the vertices are collinear, so nothing is
            // drawn, and the divisions below never see a zero divisor.
            float det = dx01 * dy02 - dx02 * dy01;
            if (det == 0.0F)
                return;
            // Cramer's rule solves dz01 = dzdx*dx01 + dzdy*dy01 and dz02 = dzdx*dx02 + dzdy*dy02
            // for the plane's column and row gradients.
            float dzdx = (dz01 * dy02 - dz02 * dy01) / det;
            float dzdy = (dz02 * dx01 - dz01 * dx02) / det;
            // There are three cases, one per topmost vertex (smallest y). Each clamps the other
            // two y values to clipLimit and clips the top to row 0. It then draws an upper section
            // down to the middle vertex and a lower one down to the bottom vertex.
            if (y0 <= y1 && y0 <= y2) {
                // A top at or past clipLimit puts the whole triangle outside the drawn rows.
                if (y0 >= clipLimit)
                    return;
                if (y1 > clipLimit)
                    y1 = clipLimit;
                if (y2 > clipLimit)
                    y2 = clipLimit;
                // This is the plane value on the top row at column 0, plus one column step.
                // Example: z0=10, x0=4, dzdx=0.5 gives 10-2+0.5=8.5, the value at column 1.
                float z = z0 - dzdx * x0 + dzdx;
                // Vertex 1 is the middle vertex. edgeX follows the long edge 0-2 and x0 the short
                // edge 0-1.
                if (y1 < y2) {
                    float edgeX = x0;
                    // When the top is above row 0, both edges and z advance by -y0 rows to their
                    // row-0 values. Example: y0=-3, slope01=2 moves x0 right by 6 and adds 3*dzdy
                    // to z.
                    if (y0 < 0.0F) {
                        edgeX -= slope20 * y0;
                        x0 -= slope01 * y0;
                        z -= dzdy * y0;
                        y0 = 0.0F;
                    }
                    // When the middle vertex is also above row 0, it slides along edge 1-2 to row
                    // 0, where the lower section starts.
                    if (y1 < 0.0F) {
                        x1 -= slope12 * y1;
                        y1 = 0.0F;
                    }
                    // This picks the left edge. A flat top also arises when top and middle were
                    // both clipped to 0. With a flat top the two edges start apart, so their
                    // slopes toward the shared bottom vertex decide: the larger slope starts
                    // further left.
                    if ((y0 != y1 && slope20 < slope01)
                            || (y0 == y1 && slope20 > slope12)) {
                        // Rows are rounded by adding 0.5 and truncating, which rounds correctly
                        // because y is at least 0 here. Example: y = 0.4, 2.6, 5.5 gives rows 0, 3
                        // and 6, so three upper and three lower rows. A negative count draws
                        // nothing, as when the whole triangle lies above row 0.
                        float startRow = (int) (y0 + 0.5F);
                        float midRow = (int) (y1 + 0.5F);
                        float lowerRows = (int) (y2 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        // rowOffsets needs an entry for startRow, which reaches clipLimit when the
                        // top lies within half a row of it. Offsets are held as float, which holds
                        // integers exactly only up to 16,777,216.
                        float rowOffset = rowOffsets[(int) startRow];
                        // --n >= 0 runs exactly n times and none for n <= 0.
                        while (--upperRows >= 0.0F) {
                            // The left edge is passed first. Edge x values are truncated, not
                            // rounded.
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x0, z,
                                    dzdx);
                            edgeX += slope20;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        // In the lower section the long edge continues, and the edge leaving the
                        // middle vertex replaces the finished short edge.
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x1, z,
                                    dzdx);
                            edgeX += slope20;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    } else {
                        float startRow = (int) (y0 + 0.5F);
                        float midRow = (int) (y1 + 0.5F);
                        float lowerRows = (int) (y2 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x0, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope20;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x1, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope20;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    }
                } else {
                    // Vertex 2 is the middle vertex or level with vertex 1. edgeX follows the
                    // short edge 0-2 and x0 the long edge 0-1.
                    float edgeX = x0;
                    if (y0 < 0.0F) {
                        edgeX -= slope20 * y0;
                        x0 -= slope01 * y0;
                        z -= dzdy * y0;
                        y0 = 0.0F;
                    }
                    // The middle vertex slides along edge 2-1 to row 0.
                    if (y2 < 0.0F) {
                        x2 -= slope12 * y2;
                        y2 = 0.0F;
                    }
                    if ((y0 != y2 && slope20 < slope01)
                            || (y0 == y2 && slope12 > slope01)) {
                        float startRow = (int) (y0 + 0.5F);
                        float midRow = (int) (y2 + 0.5F);
                        float lowerRows = (int) (y1 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x0, z,
                                    dzdx);
                            edgeX += slope20;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        // The lower section drops edgeX and steps x2 along edge 2-1 in its place.
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x2, (int) x0, z,
                                    dzdx);
                            x2 += slope12;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    } else {
                        float startRow = (int) (y0 + 0.5F);
                        float midRow = (int) (y2 + 0.5F);
                        float lowerRows = (int) (y1 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x0, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope20;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x0, (int) x2, z,
                                    dzdx);
                            x2 += slope12;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    }
                }
            } else if (y1 <= y2) {
                // Vertex 1 is topmost and strictly above vertex 0; the same steps run with
                // vertices relabelled.
                if (y1 >= clipLimit)
                    return;
                if (y2 > clipLimit)
                    y2 = clipLimit;
                if (y0 > clipLimit)
                    y0 = clipLimit;
                float z = z1 - dzdx * x1 + dzdx;
                // Vertex 2 is the middle vertex. edgeX follows the long edge 1-0 and x1 the short
                // edge 1-2. Vertex 2 may be level with vertex 1, hence the flat-top test.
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
                    if ((y1 != y2 && slope01 < slope12)
                            || (y1 == y2 && slope01 > slope20)) {
                        float startRow = (int) (y1 + 0.5F);
                        float midRow = (int) (y2 + 0.5F);
                        float lowerRows = (int) (y0 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x1, z,
                                    dzdx);
                            edgeX += slope01;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x2, z,
                                    dzdx);
                            edgeX += slope01;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    } else {
                        float startRow = (int) (y1 + 0.5F);
                        float midRow = (int) (y2 + 0.5F);
                        float lowerRows = (int) (y0 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x1, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope01;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x2, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope01;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    }
                } else {
                    // Vertex 0 is the middle vertex. It is strictly below vertex 1, because a
                    // level pair would have taken the first case, so no flat-top test is needed.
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
                    if (slope01 < slope12) {
                        float startRow = (int) (y1 + 0.5F);
                        float midRow = (int) (y0 + 0.5F);
                        float lowerRows = (int) (y2 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x1, z,
                                    dzdx);
                            edgeX += slope01;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x0, (int) x1, z,
                                    dzdx);
                            x0 += slope20;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    } else {
                        float startRow = (int) (y1 + 0.5F);
                        float midRow = (int) (y0 + 0.5F);
                        float lowerRows = (int) (y2 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x1, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope01;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x1, (int) x0, z,
                                    dzdx);
                            x0 += slope20;
                            x1 += slope12;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    }
                }
            } else if (y2 < clipLimit) {
                // Vertex 2 lies strictly above both others, so neither sub-case can have a flat
                // top. If it is at or past clipLimit, no case matches and nothing is drawn.
                if (y0 > clipLimit)
                    y0 = clipLimit;
                if (y1 > clipLimit)
                    y1 = clipLimit;
                float z = z2 - dzdx * x2 + dzdx;
                if (y0 < y1) {
                    // edgeX follows edge 2-1 and x2 follows edge 2-0.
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
                    if (slope12 < slope20) {
                        float startRow = (int) (y2 + 0.5F);
                        float midRow = (int) (y0 + 0.5F);
                        float lowerRows = (int) (y1 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x2, z,
                                    dzdx);
                            edgeX += slope12;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x0, z,
                                    dzdx);
                            edgeX += slope12;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    } else {
                        float startRow = (int) (y2 + 0.5F);
                        float midRow = (int) (y0 + 0.5F);
                        float lowerRows = (int) (y1 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x2, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope12;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x0, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope12;
                            x0 += slope01;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    }
                } else {
                    // Vertex 1 is the middle vertex here, or level with vertex 0. The lower
                    // section steps x1 along edge 1-0 in place of edgeX.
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
                    if (slope12 < slope20) {
                        float startRow = (int) (y2 + 0.5F);
                        float midRow = (int) (y1 + 0.5F);
                        float lowerRows = (int) (y0 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) edgeX, (int) x2, z,
                                    dzdx);
                            edgeX += slope12;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x1, (int) x2, z,
                                    dzdx);
                            x1 += slope01;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    } else {
                        float startRow = (int) (y2 + 0.5F);
                        float midRow = (int) (y1 + 0.5F);
                        float lowerRows = (int) (y0 + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float rowOffset = rowOffsets[(int) startRow];
                        while (--upperRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x2, (int) edgeX, z,
                                    dzdx);
                            edgeX += slope12;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                        while (--lowerRows >= 0.0F) {
                            drawSpan4(pixels, (int) rowOffset, color, 0,
                                    (int) x2, (int) x1, z,
                                    dzdx);
                            x1 += slope01;
                            x2 += slope20;
                            z += dzdy;
                            rowOffset += (float) rowStride;
                        }
                    }
                }
            }
        }
    }

/*
 * Software triangle rasteriser: Gouraud shading with perspective-correct texture coordinates,
 * drawn one horizontal span per screen row.
 */

    /**
     * Draws one triangle clipped to rows 0 up to clipHeight. Each vertex has screen y and x, depth
     * z, w, texture u and v, an ARGB colour and an alpha value, and all attributes of a vertex are
     * permuted together. w and z must be nonzero because they are divided into; in float
     * arithmetic a zero gives an infinite or NaN value rather than an exception.
     */
    final void drawTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2,
            float w0, float w1, float w2, float u0, float u1, float u2, float v0, float v1, float v2, int c0, int c1,
            int c2, int pixelType, float alpha0, float alpha1, float alpha2, int textureId) {
        // Refresh the cached texture state only when the texture changes.
        if (textureId != cachedKey) {
            texels = TextureAccess.getTexels(context, textureId);
            if (texels == null) {
                // No texels: fall back to a flat-textured Gouraud fill tinted by the texture's colour.
                alpha = 255 - (c0 >> 24 & 255);
                // The & 65535 keeps the table index in 0 to 65535 whatever the sign of the
                // converted value.
                int paletteRgb = ColorTables.rgb[ColorConverter.toTableIndex((byte) -92,
                        TextureAccess.getColor(context, textureId)) & 65535];
                int overlay = 255;
                int overlayedRgb = -16777216;
                // Each channel is c0's channel times the palette channel, divided by 256. Red
                // shifts the 16-bit product left 8 and keeps bits 16 to 23, green keeps bits 8 to
                // 15 as they are, and blue shifts right 8. For example 128 * 255 = 32640 gives
                // 127, and 255 * 255 gives 254. Alpha stays 255 from the initial value.
                overlayedRgb |= (c0 >> 16 & 255) * (paletteRgb >> 16 & 255) << 8 & 16711680;
                overlayedRgb |= (c0 >> 8 & 255) * (paletteRgb >> 8 & 255) & 65280;
                overlayedRgb |= (c0 & 255) * (paletteRgb & 255) >> 8;
                // The vertices share the tinted colour but each keeps its own alpha value.
                c0 = ColorShader.shade(overlay, overlayedRgb, alpha0, pixelType);
                c1 = ColorShader.shade(overlay, overlayedRgb, alpha1, pixelType);
                c2 = ColorShader.shade(overlay, overlayedRgb, alpha2, pixelType);
                fillTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2);
                return;
            }
            // Fixed-size textures use 64, giving a mask of 63. Otherwise context must be a
            // Model whose settings is a RenderSettings, or the casts throw
            // ClassCastException.
            textureWidth = TextureAccess.hasFixedSize(context, textureId) ? 64
                    : ((RenderSettings) ((Model) context).settings).textureSize * -2117811171;
            // Size minus one works as a wrap mask only when the size is a power of two.
            textureMask = textureWidth - 1;
            alphaMode = TextureAccess.getParameter(context, textureId);
            wrapTexture = TextureAccess.getFlag(context, textureId);
        }
        blendMode = pixelType;
        // Make vertex 0 the topmost one.
        if (!(y0 <= y1) || !(y0 <= y2)) {
            // If vertex 0 is not topmost, it is swapped with the higher of 1 and 2; on a tie,
            // vertex 1 is taken. Vertices 1 and 2 stay unsorted, and the y1 < y2 test below
            // handles either order.
            if (y1 <= y2) {
                float swap = x0;
                x0 = x1;
                x1 = swap;
                swap = y0;
                y0 = y1;
                y1 = swap;
                swap = z0;
                z0 = z1;
                z1 = swap;
                swap = u0;
                u0 = u1;
                u1 = swap;
                swap = v0;
                v0 = v1;
                v1 = swap;
                swap = w0;
                w0 = w1;
                w1 = swap;
                swap = alpha0;
                alpha0 = alpha1;
                alpha1 = swap;
                int swapColor = c0;
                c0 = c1;
                c1 = swapColor;
            } else {
                float swap = x0;
                x0 = x2;
                x2 = swap;
                swap = y0;
                y0 = y2;
                y2 = swap;
                swap = z0;
                z0 = z2;
                z2 = swap;
                swap = u0;
                u0 = u2;
                u2 = swap;
                swap = v0;
                v0 = v2;
                v2 = swap;
                swap = w0;
                w0 = w2;
                w2 = swap;
                swap = alpha0;
                alpha0 = alpha2;
                alpha2 = swap;
                int swapColor = c0;
                c0 = c2;
                c2 = swapColor;
            }
        }
        // Perspective-corrected texture coordinates and reciprocals for each vertex.
        float uw0 = u0 / w0;
        float uw1 = u1 / w1;
        float uw2 = u2 / w2;
        float vw0 = v0 / w0;
        float vw1 = v1 / w1;
        float vw2 = v2 / w2;
        // These reciprocals and the u/w and v/w ratios are the values stepped linearly over rows;
        // u and v themselves are not.
        float iz0 = 1.0F / z0;
        float iz1 = 1.0F / z1;
        float iz2 = 1.0F / z2;
        float iw0 = 1.0F / w0;
        float iw1 = 1.0F / w1;
        float iw2 = 1.0F / w2;
        // Channels are unpacked to floats so that fractional per-row slopes can accumulate. The
        // mask after the signed shift keeps each value in 0 to 255, so an alpha byte of 0x80 gives
        // 128, not -128.
        float ca0 = c0 >> 24 & 255;
        float ca1 = c1 >> 24 & 255;
        float ca2 = c2 >> 24 & 255;
        float cr0 = c0 >> 16 & 255;
        float cr1 = c1 >> 16 & 255;
        float cr2 = c2 >> 16 & 255;
        float cg0 = c0 >> 8 & 255;
        float cg1 = c1 >> 8 & 255;
        float cg2 = c2 >> 8 & 255;
        float cb0 = c0 & 255;
        float cb1 = c1 & 255;
        float cb2 = c2 & 255;
        // Per-row slopes along edge 0-1.
        float dx01 = 0.0F;
        float diz01 = 0.0F;
        float diw01 = 0.0F;
        float duw01 = 0.0F;
        float dvw01 = 0.0F;
        float dalpha01 = 0.0F;
        float dca01 = 0.0F;
        float dcr01 = 0.0F;
        float dcg01 = 0.0F;
        float dcb01 = 0.0F;
        // A zero-height edge keeps zero slopes, so nothing is divided by zero, and such an edge
        // spans no rows.
        if (y1 != y0) {
            float height01 = y1 - y0;
            dx01 = (x1 - x0) / height01;
            diz01 = (iz1 - iz0) / height01;
            diw01 = (iw1 - iw0) / height01;
            duw01 = (uw1 - uw0) / height01;
            dvw01 = (vw1 - vw0) / height01;
            dalpha01 = (alpha1 - alpha0) / height01;
            dca01 = (ca1 - ca0) / height01;
            dcr01 = (cr1 - cr0) / height01;
            dcg01 = (cg1 - cg0) / height01;
            dcb01 = (cb1 - cb0) / height01;
        }
        // Per-row slopes along edge 1-2.
        float dx12 = 0.0F;
        float diz12 = 0.0F;
        float diw12 = 0.0F;
        float duw12 = 0.0F;
        float dvw12 = 0.0F;
        float dalpha12 = 0.0F;
        float dca12 = 0.0F;
        float dcr12 = 0.0F;
        float dcg12 = 0.0F;
        float dcb12 = 0.0F;
        if (y2 != y1) {
            float height12 = y2 - y1;
            dx12 = (x2 - x1) / height12;
            diz12 = (iz2 - iz1) / height12;
            diw12 = (iw2 - iw1) / height12;
            duw12 = (uw2 - uw1) / height12;
            dvw12 = (vw2 - vw1) / height12;
            dalpha12 = (alpha2 - alpha1) / height12;
            dca12 = (ca2 - ca1) / height12;
            dcr12 = (cr2 - cr1) / height12;
            dcg12 = (cg2 - cg1) / height12;
            dcb12 = (cb2 - cb1) / height12;
        }
        // Per-row slopes along edge 2-0.
        float dx20 = 0.0F;
        float diz20 = 0.0F;
        float diw20 = 0.0F;
        float duw20 = 0.0F;
        float dvw20 = 0.0F;
        float dalpha20 = 0.0F;
        float dca20 = 0.0F;
        float dcr20 = 0.0F;
        float dcg20 = 0.0F;
        float dcb20 = 0.0F;
        // Numerator and height both run from vertex 2 to vertex 0, so the signs cancel and each
        // value is the step per row going down from vertex 0 toward vertex 2.
        if (y0 != y2) {
            float height20 = y0 - y2;
            dx20 = (x0 - x2) / height20;
            diz20 = (iz0 - iz2) / height20;
            diw20 = (iw0 - iw2) / height20;
            duw20 = (uw0 - uw2) / height20;
            dvw20 = (vw0 - vw2) / height20;
            dalpha20 = (alpha0 - alpha2) / height20;
            dca20 = (ca0 - ca2) / height20;
            dcr20 = (cr0 - cr2) / height20;
            dcg20 = (cg0 - cg2) / height20;
            dcb20 = (cb0 - cb2) / height20;
        }
        // Vertex 0 is topmost, so if it lies at or below clipHeight no row is drawn.
        if (y0 >= clipHeight) {
            return;
        }
        // Only y is clamped, so fewer rows are counted while each vertex's start values stay as
        // they are, and drawing stops at clipHeight. Two vertices that are both past the clip
        // compare equal afterwards and take the y1 >= y2 path.
        if (y1 > clipHeight) {
            y1 = clipHeight;
        }
        if (y2 > clipHeight) {
            y2 = clipHeight;
        }
        if (y1 < y2) {
            // Values walked along the long edge 0-2.
            float xLong = x0;
            float izLong = iz0;
            float iwLong = iw0;
            float uwLong = uw0;
            float vwLong = vw0;
            float alphaLong = alpha0;
            float caLong = ca0;
            float crLong = cr0;
            float cgLong = cg0;
            float cbLong = cb0;
            // Vertex 0 is above the screen, so every value walked from vertex 0 on both edges is
            // advanced by -y0 rows to hold its row-0 value. With y0 = -3 and dx01 = 2, x0 grows by
            // 6.
            if (y0 < 0.0F) {
                x0 -= dx01 * y0;
                xLong -= dx20 * y0;
                iz0 -= diz01 * y0;
                izLong -= diz20 * y0;
                iw0 -= diw01 * y0;
                iwLong -= diw20 * y0;
                uw0 -= duw01 * y0;
                uwLong -= duw20 * y0;
                vw0 -= dvw01 * y0;
                vwLong -= dvw20 * y0;
                alpha0 -= dalpha01 * y0;
                alphaLong -= dalpha20 * y0;
                ca0 -= dca01 * y0;
                caLong -= dca20 * y0;
                cr0 -= dcr01 * y0;
                crLong -= dcr20 * y0;
                cg0 -= dcg01 * y0;
                cgLong -= dcg20 * y0;
                cb0 -= dcb01 * y0;
                cbLong -= dcb20 * y0;
                y0 = 0.0F;
            }
            // Vertex 1 is above the screen too, so edge 1-2 is advanced to row 0 the same way. y0
            // is already 0 here, so the upper half gets zero rows and drawing starts at row 0 on
            // the lower half.
            if (y1 < 0.0F) {
                x1 -= dx12 * y1;
                iz1 -= diz12 * y1;
                iw1 -= diw12 * y1;
                uw1 -= duw12 * y1;
                vw1 -= dvw12 * y1;
                alpha1 -= dalpha12 * y1;
                ca1 -= dca12 * y1;
                cr1 -= dcr12 * y1;
                cg1 -= dcg12 * y1;
                cb1 -= dcb12 * y1;
                y1 = 0.0F;
            }
            // Picks the side of the long edge 0-2, since the left edge's values are passed to
            // drawSpan first. With a real upper half, a smaller dx20 than dx01 puts it on the
            // left. With a flat top, edges 0-2 and 1-2 meet at vertex 2 below, so the one with the
            // larger slope starts further left.
            if (y0 != y1 && dx20 < dx01 || y0 == y1 && dx20 > dx12) {
                // Rows are rounded to the nearest value, which holds because y is not negative
                // after clipping. y0 = 2.4 gives row 2 and y1 = 7.6 gives row 8, so the upper half
                // draws 6 rows. A count of zero or less draws nothing, because the counter is
                // decremented before the test.
                float topRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                // Only the top row is looked up; each later row adds rowStride to the offset.
                float offset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawDepthSpan(pixels, texels, (int) offset, (int) xLong, (int) x0, izLong, iz0, iwLong, iw0,
                            uwLong, uw0, vwLong, vw0, alphaLong, alpha0, caLong, ca0, crLong, cr0, cgLong, cg0,
                            cbLong, cb0);
                    x0 += dx01;
                    xLong += dx20;
                    iz0 += diz01;
                    izLong += diz20;
                    iw0 += diw01;
                    iwLong += diw20;
                    uw0 += duw01;
                    uwLong += duw20;
                    vw0 += dvw01;
                    vwLong += dvw20;
                    alpha0 += dalpha01;
                    alphaLong += dalpha20;
                    ca0 += dca01;
                    caLong += dca20;
                    cr0 += dcr01;
                    crLong += dcr20;
                    cg0 += dcg01;
                    cgLong += dcg20;
                    cb0 += dcb01;
                    cbLong += dcb20;
                    offset += (float) rowStride;
                }
                // The long edge and offset continue from where the upper loop stopped; the short
                // side restarts at vertex 1 along edge 1-2.
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawDepthSpan(pixels, texels, (int) offset, (int) xLong, (int) x1, izLong, iz1, iwLong, iw1,
                            uwLong, uw1, vwLong, vw1, alphaLong, alpha1, caLong, ca1, crLong, cr1, cgLong, cg1,
                            cbLong, cb1);
                    x1 += dx12;
                    xLong += dx20;
                    iz1 += diz12;
                    izLong += diz20;
                    iw1 += diw12;
                    iwLong += diw20;
                    uw1 += duw12;
                    uwLong += duw20;
                    vw1 += dvw12;
                    vwLong += dvw20;
                    alpha1 += dalpha12;
                    alphaLong += dalpha20;
                    ca1 += dca12;
                    caLong += dca20;
                    cr1 += dcr12;
                    crLong += dcr20;
                    cg1 += dcg12;
                    cgLong += dcg20;
                    cb1 += dcb12;
                    cbLong += dcb20;
                    offset += (float) rowStride;
                }
            } else {
                float topRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float offset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawDepthSpan(pixels, texels, (int) offset, (int) x0, (int) xLong, iz0, izLong, iw0, iwLong,
                            uw0, uwLong, vw0, vwLong, alpha0, alphaLong, ca0, caLong, cr0, crLong, cg0, cgLong,
                            cb0, cbLong);
                    x0 += dx01;
                    xLong += dx20;
                    iz0 += diz01;
                    izLong += diz20;
                    iw0 += diw01;
                    iwLong += diw20;
                    uw0 += duw01;
                    uwLong += duw20;
                    vw0 += dvw01;
                    vwLong += dvw20;
                    alpha0 += dalpha01;
                    alphaLong += dalpha20;
                    ca0 += dca01;
                    caLong += dca20;
                    cr0 += dcr01;
                    crLong += dcr20;
                    cg0 += dcg01;
                    cgLong += dcg20;
                    cb0 += dcb01;
                    cbLong += dcb20;
                    offset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawDepthSpan(pixels, texels, (int) offset, (int) x1, (int) xLong, iz1, izLong, iw1, iwLong,
                            uw1, uwLong, vw1, vwLong, alpha1, alphaLong, ca1, caLong, cr1, crLong, cg1, cgLong,
                            cb1, cbLong);
                    x1 += dx12;
                    xLong += dx20;
                    iz1 += diz12;
                    izLong += diz20;
                    iw1 += diw12;
                    iwLong += diw20;
                    uw1 += duw12;
                    uwLong += duw20;
                    vw1 += dvw12;
                    vwLong += dvw20;
                    alpha1 += dalpha12;
                    alphaLong += dalpha20;
                    ca1 += dca12;
                    caLong += dca20;
                    cr1 += dcr12;
                    crLong += dcr20;
                    cg1 += dcg12;
                    cgLong += dcg20;
                    cb1 += dcb12;
                    cbLong += dcb20;
                    offset += (float) rowStride;
                }
            }
        } else {
            // Values walked along edge 0-2 down to vertex 2.
            float xLong = x0;
            float izLong = iz0;
            float iwLong = iw0;
            float uwLong = uw0;
            float vwLong = vw0;
            float alphaLong = alpha0;
            float caLong = ca0;
            float crLong = cr0;
            float cgLong = cg0;
            float cbLong = cb0;
            if (y0 < 0.0F) {
                x0 -= dx01 * y0;
                xLong -= dx20 * y0;
                iz0 -= diz01 * y0;
                izLong -= diz20 * y0;
                iw0 -= diw01 * y0;
                iwLong -= diw20 * y0;
                uw0 -= duw01 * y0;
                uwLong -= duw20 * y0;
                vw0 -= dvw01 * y0;
                vwLong -= dvw20 * y0;
                alpha0 -= dalpha01 * y0;
                alphaLong -= dalpha20 * y0;
                ca0 -= dca01 * y0;
                caLong -= dca20 * y0;
                cr0 -= dcr01 * y0;
                crLong -= dcr20 * y0;
                cg0 -= dcg01 * y0;
                cgLong -= dcg20 * y0;
                cb0 -= dcb01 * y0;
                cbLong -= dcb20 * y0;
                y0 = 0.0F;
            }
            if (y2 < 0.0F) {
                x2 -= dx12 * y2;
                iz2 -= diz12 * y2;
                iw2 -= diw12 * y2;
                uw2 -= duw12 * y2;
                vw2 -= dvw12 * y2;
                alpha2 -= dalpha12 * y2;
                ca2 -= dca12 * y2;
                cr2 -= dcr12 * y2;
                cg2 -= dcg12 * y2;
                cb2 -= dcb12 * y2;
                y2 = 0.0F;
            }
            // Here vertex 2 is the middle one and edge 0-1 is the long edge, followed by x0 over
            // both halves. Edge 0-2 is on the left when its slope is smaller. With a flat top,
            // edge 2-1 starts on the left when dx12 exceeds dx01, since both end at vertex 1.
            if (y0 != y2 && dx20 < dx01 || y0 == y2 && dx12 > dx01) {
                float topRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float offset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawDepthSpan(pixels, texels, (int) offset, (int) xLong, (int) x0, izLong, iz0, iwLong, iw0,
                            uwLong, uw0, vwLong, vw0, alphaLong, alpha0, caLong, ca0, crLong, cr0, cgLong, cg0,
                            cbLong, cb0);
                    x0 += dx01;
                    xLong += dx20;
                    iz0 += diz01;
                    izLong += diz20;
                    iw0 += diw01;
                    iwLong += diw20;
                    uw0 += duw01;
                    uwLong += duw20;
                    vw0 += dvw01;
                    vwLong += dvw20;
                    alpha0 += dalpha01;
                    alphaLong += dalpha20;
                    ca0 += dca01;
                    caLong += dca20;
                    cr0 += dcr01;
                    crLong += dcr20;
                    cg0 += dcg01;
                    cgLong += dcg20;
                    cb0 += dcb01;
                    cbLong += dcb20;
                    offset += (float) rowStride;
                }
                // x0 keeps stepping along the long edge with dx01, and the short side switches to
                // vertex 2 along edge 2-1. xLong is no longer used.
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawDepthSpan(pixels, texels, (int) offset, (int) x2, (int) x0, iz2, iz0, iw2, iw0, uw2, uw0,
                            vw2, vw0, alpha2, alpha0, ca2, ca0, cr2, cr0, cg2, cg0, cb2, cb0);
                    x2 += dx12;
                    x0 += dx01;
                    iz2 += diz12;
                    iz0 += diz01;
                    iw2 += diw12;
                    iw0 += diw01;
                    uw2 += duw12;
                    uw0 += duw01;
                    vw2 += dvw12;
                    vw0 += dvw01;
                    alpha2 += dalpha12;
                    alpha0 += dalpha01;
                    ca2 += dca12;
                    ca0 += dca01;
                    cr2 += dcr12;
                    cr0 += dcr01;
                    cg2 += dcg12;
                    cg0 += dcg01;
                    cb2 += dcb12;
                    cb0 += dcb01;
                    offset += (float) rowStride;
                }
            } else {
                float topRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float offset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawDepthSpan(pixels, texels, (int) offset, (int) x0, (int) xLong, iz0, izLong, iw0, iwLong,
                            uw0, uwLong, vw0, vwLong, alpha0, alphaLong, ca0, caLong, cr0, crLong, cg0, cgLong,
                            cb0, cbLong);
                    xLong += dx20;
                    x0 += dx01;
                    izLong += diz20;
                    iz0 += diz01;
                    iwLong += diw20;
                    iw0 += diw01;
                    uwLong += duw20;
                    uw0 += duw01;
                    vwLong += dvw20;
                    vw0 += dvw01;
                    alphaLong += dalpha20;
                    alpha0 += dalpha01;
                    caLong += dca20;
                    ca0 += dca01;
                    crLong += dcr20;
                    cr0 += dcr01;
                    cgLong += dcg20;
                    cg0 += dcg01;
                    cbLong += dcb20;
                    cb0 += dcb01;
                    offset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawDepthSpan(pixels, texels, (int) offset, (int) x0, (int) x2, iz0, iz2, iw0, iw2, uw0, uw2,
                            vw0, vw2, alpha0, alpha2, ca0, ca2, cr0, cr2, cg0, cg2, cb0, cb2);
                    x0 += dx01;
                    x2 += dx12;
                    iz0 += diz01;
                    iz2 += diz12;
                    iw0 += diw01;
                    iw2 += diw12;
                    uw0 += duw01;
                    uw2 += duw12;
                    vw0 += dvw01;
                    vw2 += dvw12;
                    alpha0 += dalpha01;
                    alpha2 += dalpha12;
                    ca0 += dca01;
                    ca2 += dca12;
                    cr0 += dcr01;
                    cr2 += dcr12;
                    cg0 += dcg01;
                    cg2 += dcg12;
                    cb0 += dcb01;
                    cb2 += dcb12;
                    offset += (float) rowStride;
                }
            }
        }
    }

/*
 * Fills a triangle into pixels one row at a time, interpolating shade and depth, or outlines it
 * when wireframe is set. Only rows are clipped here; span x ends are passed on as computed.
 */

    /**
     * Parameters are grouped by coordinate: three y values, then three x, three depths and three
     * shades. Collinear points draw nothing.
     */
    final void fillTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, float c0, float c1, float c2) {
        // All three edges take vertex 0's colour: c0 is cast to int and masked to its low 16 bits
        // to index Palette.colors.
        if (this.wireframe) {
            // Outline only: draw the three edges
            ((Camera)(this.source == null ? null : ((CacheFactory)this.source).camera)).drawLine((int)x0, (int)y1, Palette.colors[(int)c0 & '\uffff'], 124, (int)y0, (int)x1);
            ((Camera)(this.source == null ? null : ((CacheFactory)this.source).camera)).drawLine((int)x1, (int)y2, Palette.colors[(int)c0 & '\uffff'], -127, (int)y1, (int)x2);
            ((Camera)(this.source == null ? null : ((CacheFactory)this.source).camera)).drawLine((int)x2, (int)y0, Palette.colors[(int)c0 & '\uffff'], -43, (int)y2, (int)x0);
            return;
        }
        float dx01 = x1 - x0;
        float dy01 = y1 - y0;
        float dx02 = x2 - x0;
        float dy02 = y2 - y0;
        float dc01 = c1 - c0;
        float dc02 = c2 - c0;
        float dz01 = z1 - z0;
        float dz02 = z2 - z0;
        // Edge slopes (x step per row)
        float slope12;
        // A horizontal edge covers no rows, so 0 stands in for the infinity or NaN the division
        // would give. The flat-top tests below avoid comparing against it.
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
        // det is twice the signed area. Zero means the points are collinear or two coincide, and
        // returning here keeps the gradient divisions finite.
        float det = dx01 * dy02 - dx02 * dy01;
        if (det == 0.0F) {
            return;
        }
        // Shade and depth gradients along x and y
        float dcdx = (dc01 * dy02 - dc02 * dy01) / det;
        // These come from the plane through the three vertices. Example: (0,0), (4,0), (0,2) with
        // shades 0, 8, 2 gives det=8, dcdx=(8*2-2*0)/8=2 and dcdy=(2*4-8*0)/8=1.
        float dcdy = (dc02 * dx01 - dc01 * dx02) / det;
        float dzdx = (dz01 * dy02 - dz02 * dy01) / det;
        float dzdy = (dz02 * dx01 - dz01 * dx02) / det;
        if (y0 <= y1 && y0 <= y2) {
            // Vertex 0 is the top
            if (y0 >= clipLimit) {
                return;
            }
            // Only y is clamped. Slopes and gradients were taken from the unclamped vertices, so
            // edges keep their true direction and only the row count is cut.
            if (y1 > clipLimit) {
                y1 = clipLimit;
            }
            if (y2 > clipLimit) {
                y2 = clipLimit;
            }
            // This is the plane value on the top vertex's row at column 1 (column 0 plus one dcdx
            // step). It is tied to the row start, not the span start, and moves by dcdy per row.
            // It must be taken before the top vertex is clipped to row 0.
            float cRow = c0 - dcdx * x0 + dcdx;
            float zRow = z0 - dzdx * x0 + dzdx;
            if (y1 < y2) {
                // edgeX walks edge 0-2 from the top vertex, x0 walks edge 0-1, and x1 takes over
                // edge 1-2 below the middle vertex.
                float edgeX = x0;
                // A top above row 0 advances both edges and the row values by -y0 rows, so drawing
                // starts at row 0. For example, y0=-3 with slope01=0.5 moves x0 right by 1.5.
                if (y0 < 0.0F) {
                    edgeX -= slope02 * y0;
                    x0 -= slope01 * y0;
                    cRow -= dcdy * y0;
                    zRow -= dzdy * y0;
                    y0 = 0.0F;
                }
                // When the middle vertex is also above row 0, x1 is moved along edge 1-2 to row 0,
                // and the upper part has no rows left.
                if (y1 < 0.0F) {
                    x1 -= slope12 * y1;
                    y1 = 0.0F;
                }
                // Picks which edge is the left end of each span. With a flat top (y0 == y1),
                // slope01 is the 0 placeholder, so the long edge is compared with edge 1-2
                // instead: a flat top with x0 < x1 gives slope02 > slope12.
                if (y0 != y1 && slope02 < slope01 || y0 == y1 && slope02 > slope12) {
                    // y is at least 0 here, so adding 0.5 before the cast rounds to the nearest
                    // row. A triangle from y=2.4 to 5.6 covers rows 2 to 5.
                    float topRow = (int) (y0 + 0.5F);
                    float midRow = (int) (y1 + 0.5F);
                    float lowerRows = (int) (y2 + 0.5F) - midRow;
                    float upperRows = midRow - topRow;
                    float rowOffset = rowOffsets[(int) topRow];
                    // The pre-decrement test runs the body exactly upperRows times, and not at all
                    // when the count is 0 or below.
                    while ((upperRows -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, cRow, dcdx, zRow, dzdx);
                        edgeX += slope02;
                        x0 += slope01;
                        cRow += dcdy;
                        zRow += dzdy;
                        // rowOffset is a float, so it stays exact only while offsets remain below
                        // 2^24.
                        rowOffset += (float) rowStride;
                    }
                    while ((lowerRows -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, cRow, dcdx, zRow, dzdx);
                        edgeX += slope02;
                        x1 += slope12;
                        cRow += dcdy;
                        zRow += dzdy;
                        rowOffset += (float) rowStride;
                    }
                    return;
                }
                float topRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, cRow, dcdx, zRow, dzdx);
                    edgeX += slope02;
                    x0 += slope01;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, cRow, dcdx, zRow, dzdx);
                    edgeX += slope02;
                    x1 += slope12;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            // Vertex 1 is the bottom here. edgeX walks edge 0-2 down to the middle vertex 2, x0
            // walks the long edge 0-1, and x2 takes over edge 2-1.
            float edgeX = x0;
            if (y0 < 0.0F) {
                edgeX -= slope02 * y0;
                x0 -= slope01 * y0;
                cRow -= dcdy * y0;
                zRow -= dzdy * y0;
                y0 = 0.0F;
            }
            if (y2 < 0.0F) {
                x2 -= slope12 * y2;
                y2 = 0.0F;
            }
            // A flat top here is y0 == y2, where slope02 is the placeholder, so edge 1-2 is
            // compared with edge 0-1 instead.
            if (y0 != y2 && slope02 < slope01 || y0 == y2 && slope12 > slope01) {
                float topRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, cRow, dcdx, zRow, dzdx);
                    edgeX += slope02;
                    x0 += slope01;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) x0, cRow, dcdx, zRow, dzdx);
                    x2 += slope12;
                    x0 += slope01;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float topRow = (int) (y0 + 0.5F);
            float midRow = (int) (y2 + 0.5F);
            float lowerRows = (int) (y1 + 0.5F) - midRow;
            float upperRows = midRow - topRow;
            float rowOffset = rowOffsets[(int) topRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, cRow, dcdx, zRow, dzdx);
                edgeX += slope02;
                x0 += slope01;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) x2, cRow, dcdx, zRow, dzdx);
                x2 += slope12;
                x0 += slope01;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            return;
        }
        // Vertex 0 lies strictly below vertex 1 here, since a tie would have gone to the vertex-0
        // branch. Edge 0-1 is therefore never flat, and only y2 == y1 needs a flat-top test.
        if (y1 <= y2) {
            // Vertex 1 is the top
            if (y1 >= clipLimit) {
                return;
            }
            if (y2 > clipLimit) {
                y2 = clipLimit;
            }
            if (y0 > clipLimit) {
                y0 = clipLimit;
            }
            float cRow = c1 - dcdx * x1 + dcdx;
            float zRow = z1 - dzdx * x1 + dzdx;
            if (y2 < y0) {
                float edgeX = x1;
                if (y1 < 0.0F) {
                    edgeX -= slope01 * y1;
                    x1 -= slope12 * y1;
                    cRow -= dcdy * y1;
                    zRow -= dzdy * y1;
                    y1 = 0.0F;
                }
                if (y2 < 0.0F) {
                    x2 -= slope02 * y2;
                    y2 = 0.0F;
                }
                if (y1 != y2 && slope01 < slope12 || y1 == y2 && slope01 > slope02) {
                    float topRow = (int) (y1 + 0.5F);
                    float midRow = (int) (y2 + 0.5F);
                    float lowerRows = (int) (y0 + 0.5F) - midRow;
                    float upperRows = midRow - topRow;
                    float rowOffset = rowOffsets[(int) topRow];
                    while ((upperRows -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, cRow, dcdx, zRow, dzdx);
                        edgeX += slope01;
                        x1 += slope12;
                        cRow += dcdy;
                        zRow += dzdy;
                        rowOffset += (float) rowStride;
                    }
                    while ((lowerRows -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, cRow, dcdx, zRow, dzdx);
                        edgeX += slope01;
                        x2 += slope02;
                        cRow += dcdy;
                        zRow += dzdy;
                        rowOffset += (float) rowStride;
                    }
                    return;
                }
                float topRow = (int) (y1 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y0 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, cRow, dcdx, zRow, dzdx);
                    edgeX += slope01;
                    x1 += slope12;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, cRow, dcdx, zRow, dzdx);
                    edgeX += slope01;
                    x2 += slope02;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float edgeX = x1;
            if (y1 < 0.0F) {
                edgeX -= slope01 * y1;
                x1 -= slope12 * y1;
                cRow -= dcdy * y1;
                zRow -= dzdy * y1;
                y1 = 0.0F;
            }
            if (y0 < 0.0F) {
                x0 -= slope02 * y0;
                y0 = 0.0F;
            }
            // With y1 < y0 <= y2 neither top edge is flat, so one slope comparison decides the
            // sides.
            if (slope01 < slope12) {
                float topRow = (int) (y1 + 0.5F);
                float midRow = (int) (y0 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, cRow, dcdx, zRow, dzdx);
                    edgeX += slope01;
                    x1 += slope12;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) x1, cRow, dcdx, zRow, dzdx);
                    x0 += slope02;
                    x1 += slope12;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float topRow = (int) (y1 + 0.5F);
            float midRow = (int) (y0 + 0.5F);
            float lowerRows = (int) (y2 + 0.5F) - midRow;
            float upperRows = midRow - topRow;
            float rowOffset = rowOffsets[(int) topRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, cRow, dcdx, zRow, dzdx);
                edgeX += slope01;
                x1 += slope12;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) x0, cRow, dcdx, zRow, dzdx);
                x0 += slope02;
                x1 += slope12;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            return;
        }
        // Vertex 2 is the top
        if (y2 >= clipLimit) {
            return;
        }
        if (y0 > clipLimit) {
            y0 = clipLimit;
        }
        if (y1 > clipLimit) {
            y1 = clipLimit;
        }
        float cRow = c2 - dcdx * x2 + dcdx;
        float zRow = z2 - dzdx * x2 + dzdx;
        // Vertex 2 is strictly above both others here, so no top edge is flat and a single slope
        // comparison picks the sides in both sub-cases.
        if (y0 < y1) {
            float edgeX = x2;
            if (y2 < 0.0F) {
                edgeX -= slope12 * y2;
                x2 -= slope02 * y2;
                cRow -= dcdy * y2;
                zRow -= dzdy * y2;
                y2 = 0.0F;
            }
            if (y0 < 0.0F) {
                x0 -= slope01 * y0;
                y0 = 0.0F;
            }
            if (slope12 < slope02) {
                float topRow = (int) (y2 + 0.5F);
                float midRow = (int) (y0 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, cRow, dcdx, zRow, dzdx);
                    edgeX += slope12;
                    x2 += slope02;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, cRow, dcdx, zRow, dzdx);
                    edgeX += slope12;
                    x0 += slope01;
                    cRow += dcdy;
                    zRow += dzdy;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float topRow = (int) (y2 + 0.5F);
            float midRow = (int) (y0 + 0.5F);
            float lowerRows = (int) (y1 + 0.5F) - midRow;
            float upperRows = midRow - topRow;
            float rowOffset = rowOffsets[(int) topRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, cRow, dcdx, zRow, dzdx);
                edgeX += slope12;
                x2 += slope02;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, cRow, dcdx, zRow, dzdx);
                edgeX += slope12;
                x0 += slope01;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            return;
        }
        float edgeX = x2;
        if (y2 < 0.0F) {
            edgeX -= slope12 * y2;
            x2 -= slope02 * y2;
            cRow -= dcdy * y2;
            zRow -= dzdy * y2;
            y2 = 0.0F;
        }
        if (y1 < 0.0F) {
            x1 -= slope01 * y1;
            y1 = 0.0F;
        }
        if (slope12 < slope02) {
            float topRow = (int) (y2 + 0.5F);
            float midRow = (int) (y1 + 0.5F);
            float lowerRows = (int) (y0 + 0.5F) - midRow;
            float upperRows = midRow - topRow;
            float rowOffset = rowOffsets[(int) topRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, cRow, dcdx, zRow, dzdx);
                edgeX += slope12;
                x2 += slope02;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) x2, cRow, dcdx, zRow, dzdx);
                x1 += slope01;
                x2 += slope02;
                cRow += dcdy;
                zRow += dzdy;
                rowOffset += (float) rowStride;
            }
            return;
        }
        float topRow = (int) (y2 + 0.5F);
        float midRow = (int) (y1 + 0.5F);
        float lowerRows = (int) (y0 + 0.5F) - midRow;
        float upperRows = midRow - topRow;
        float rowOffset = rowOffsets[(int) topRow];
        while ((upperRows -= 1.0F) >= 0.0F) {
            drawSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, cRow, dcdx, zRow, dzdx);
            edgeX += slope12;
            x2 += slope02;
            cRow += dcdy;
            zRow += dzdy;
            rowOffset += (float) rowStride;
        }
        while ((lowerRows -= 1.0F) >= 0.0F) {
            drawSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) x1, cRow, dcdx, zRow, dzdx);
            x1 += slope01;
            x2 += slope02;
            cRow += dcdy;
            zRow += dzdy;
            rowOffset += (float) rowStride;
        }
    }

    // Fills the span x1..x2 with interpolated RGB: opaque, alpha-blended over the buffer,
    // or added with per-channel saturation. In "dirty" mode four pixels share one colour.
    private final void drawSpan2(int[] buffer, int offset, int pitch, int row, int x1, int x2, float invz,
        float dinvzdx, float z, float dzdx, float u, float dudx, float v, float dvdx) {
        // Only x is clipped here, to the range 0..clipWidth with x2 exclusive. With clipEnabled
        // false the caller must keep offset+x1 .. offset+x2-1 inside the buffer.
        if (clipEnabled) {
            if (x2 > clipWidth) {
                x2 = clipWidth;
            }
            if (x1 < 0) {
                x1 = 0;
            }
        }
        // Every loop below is a do-while that runs at least once, so an empty or inverted span
        // must leave here. Otherwise a count of 0 or less would write past the span.
        if (x1 >= x2) {
            return;
        }
        if (ascending) {
            int pos = offset + x1;
            // Colours are evaluated at the clipped x1 from the unclipped origin, so clipping the
            // left edge does not shift the gradient. For example, x1 = -5 clipped to 0 starts at
            // z, not at z - 5*dzdx.
            float lz = z + dzdx * x1;
            float lv = u + dudx * x1;
            float lw = v + dvdx * x1;
            if (dirty) {
                // Dirty mode takes one colour sample per group of four pixels and steps the
                // gradients four times as far per sample. A 10-pixel span gives r = 2 full groups,
                // sampled at x1 and x1+4, plus m = 2 leftover pixels sampled at x1+8.
                int r = x2 - x1 >> 2;
                float nz = dzdx * 4.0f;
                float nv = dudx * 4.0f;
                float nw = dvdx * 4.0f;
                if (this.alpha == 0) {
                    if (r > 0) {
                        do {
                            // lz, lv and lw carry red, green and blue already scaled into bits
                            // 16-23, 8-15 and 0-7. The masks keep one byte each and drop the
                            // fraction and lower bits. For example, lz = 0x7fc3a0 gives red 0x7f.
                            int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                            lz += nz; lv += nv; lw += nw;
                            buffer[pos++] = argb;
                            buffer[pos++] = argb;
                            buffer[pos++] = argb;
                            buffer[pos++] = argb;
                        } while (--r > 0);
                    }
                    // Leftover pixels after the groups of four share the colour at the next sample
                    // point, which is one step past the last group.
                    int m = x2 - x1 & 3;
                    if (m > 0) {
                        int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        do {
                            buffer[pos++] = argb;
                        } while (--m > 0);
                    }
                } else if (!additive) {
                    int av = alpha;
                    // alpha weights the existing pixel and 256 - alpha weights the new colour, so
                    // a larger alpha keeps more of the buffer. alpha == 0 skips blending and
                    // writes opaque colour.
                    int ai = 256 - alpha;
                    if (r > 0) {
                        do {
                            int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                            lz += nz; lv += nv; lw += nw;
                            // Red and blue are scaled together in one multiply because each 8-bit
                            // by 8-bit product fits in 16 bits and the two cannot overlap. Green
                            // is done separately because it would collide with them. The masks
                            // after >> 8 drop the fractional bits that spill into the next
                            // channel.
                            int bg = (((argb & 0xff00ff) * ai >> 8) & 0xff00ff)
                                + (((argb & 0xff00) * ai >> 8) & 0xff00);
                            int d = buffer[pos];
                            // The new alpha byte is ai OR'd with the old alpha byte. The
                            // arithmetic shift of d may sign-extend, but << 24 keeps only the low
                            // byte, so an opaque destination (0xff) stays 0xff.
                            buffer[pos++] = (ai | (d >> 24)) << 24
                                | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                    + (((d & 0xff00) * av >> 8) & 0xff00));
                            d = buffer[pos];
                            buffer[pos++] = (ai | (d >> 24)) << 24
                                | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                    + (((d & 0xff00) * av >> 8) & 0xff00));
                            d = buffer[pos];
                            buffer[pos++] = (ai | (d >> 24)) << 24
                                | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                    + (((d & 0xff00) * av >> 8) & 0xff00));
                            d = buffer[pos];
                            buffer[pos++] = (ai | (d >> 24)) << 24
                                | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                    + (((d & 0xff00) * av >> 8) & 0xff00));
                        } while (--r > 0);
                    }
                    int m = x2 - x1 & 3;
                    if (m > 0) {
                        int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        int bg = (((argb & 0xff00ff) * ai >> 8) & 0xff00ff)
                            + (((argb & 0xff00) * ai >> 8) & 0xff00);
                        do {
                            int d = buffer[pos];
                            buffer[pos++] = (ai | (d >> 24)) << 24
                                | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                    + (((d & 0xff00) * av >> 8) & 0xff00));
                        } while (--m > 0);
                    }
                } else {
                    int n;
                    if (r > 0) {
                        do {
                            // The additive colour has no alpha byte, so the top byte of the sum
                            // holds only the buffer alpha plus any red carry. That carry is
                            // removed with c2 and the alpha is then forced to 0xff.
                            int a = (int) lz & 0xff0000 | ((int) lv & 0xff00) | ((int) lw & 0xff);
                            lz += nz; lv += nv; lw += nw;
                            int c = a + buffer[pos];
                            int c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                            // c1 sums red and blue alone, so bit 24 is red's carry and bit 8 is
                            // blue's carry. c - c1 is the green sum plus the untouched alpha, and
                            // bit 16 of it is green's carry. c2 gathers the three carry bits.
                            int c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                            // c - c2 removes the carries. c2 - (c2 >>> 8) turns each carry into
                            // 0xff in the channel below it, so an overflowing channel saturates.
                            // For example, blue 0xf0 + 0x20 = 0x110 sets bit 8, and 0x100 - 0x1 =
                            // 0xff.
                            buffer[pos++] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                            c = a + buffer[pos];
                            c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                            c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                            buffer[pos++] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                            c = a + buffer[pos];
                            c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                            c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                            buffer[pos++] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                            c = a + buffer[pos];
                            c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                            c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                            buffer[pos++] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                        } while (--r > 0);
                    }
                    n = x2 - x1 & 3;
                    if (n > 0) {
                        int a = (int) lz & 0xff0000 | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        do {
                            int c = a + buffer[pos];
                            int c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                            int c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                            buffer[pos++] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                        } while (--n > 0);
                    }
                }
            } else {
                // Without dirty, every pixel gets its own sample and the gradients advance by one
                // pixel's step.
                int count = x2 - x1;
                if (this.alpha == 0) {
                    do {
                        buffer[pos++] = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        lz += dzdx;
                        lv += dudx;
                        lw += dvdx;
                    } while (--count > 0);
                } else if (!additive) {
                    int av = alpha;
                    int ai = 256 - alpha;
                    do {
                        int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        lz += dzdx; lv += dudx; lw += dvdx;
                        int bg = (((argb & 0xff00ff) * ai >> 8) & 0xff00ff)
                            + (((argb & 0xff00) * ai >> 8) & 0xff00);
                        int d = buffer[pos];
                        buffer[pos++] = (ai | (d >> 24)) << 24
                            | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                + (((d & 0xff00) * av >> 8) & 0xff00));
                    } while (--count > 0);
                } else {
                    do {
                        // As in the grouped additive path, there is no alpha byte here. The
                        // result's alpha is always 0xff.
                        int argb = ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        int c = argb + buffer[pos];
                        int c1 = (argb & 0xff00ff) + (buffer[pos] & 0xff00ff);
                        int c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                        buffer[pos++] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                        lz += dzdx; lv += dudx; lw += dvdx;
                    } while (--count > 0);
                }
            }
        } else {
            // This direction starts one before x1 and pre-increments before each write. It
            // therefore covers the same pixels, offset+x1 .. offset+x2-1, as the ascending path.
            int pos = offset + (x1 - 1);
            float lz = z + dzdx * x1;
            float lv = u + dudx * x1;
            float lw = v + dvdx * x1;
            // context must be a Model whose options field is a RenderOptions, or this cast
            // throws. The check is made once per span, not per pixel.
            if (((RenderOptions) ((Model) context).options).enabled) {
                if (dirty) {
                    int r = x2 - x1 >> 2;
                    float nz = dzdx * 4.0f;
                    float nv = dudx * 4.0f;
                    float nw = dvdx * 4.0f;
                    if (this.alpha == 0) {
                        if (r > 0) {
                            do {
                                int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                                lz += nz; lv += nv; lw += nw;
                                buffer[++pos] = argb;
                                buffer[++pos] = argb;
                                buffer[++pos] = argb;
                                buffer[++pos] = argb;
                            } while (--r > 0);
                        }
                        int m = x2 - x1 & 3;
                        if (m > 0) {
                            int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                            do {
                                buffer[++pos] = argb;
                            } while (--m > 0);
                        }
                    } else if (!additive) {
                        int av = alpha;
                        int ai = 256 - alpha;
                        if (r > 0) {
                            do {
                                int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                                lz += nz; lv += nv; lw += nw;
                                int bg = (((argb & 0xff00ff) * ai >> 8) & 0xff00ff)
                                    + (((argb & 0xff00) * ai >> 8) & 0xff00);
                                int d = buffer[++pos];
                                buffer[pos] = (ai | (d >> 24)) << 24
                                    | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                        + (((d & 0xff00) * av >> 8) & 0xff00));
                                d = buffer[++pos];
                                buffer[pos] = (ai | (d >> 24)) << 24
                                    | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                        + (((d & 0xff00) * av >> 8) & 0xff00));
                                d = buffer[++pos];
                                buffer[pos] = (ai | (d >> 24)) << 24
                                    | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                        + (((d & 0xff00) * av >> 8) & 0xff00));
                                d = buffer[++pos];
                                buffer[pos] = (ai | (d >> 24)) << 24
                                    | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                        + (((d & 0xff00) * av >> 8) & 0xff00));
                            } while (--r > 0);
                        }
                        int m = x2 - x1 & 3;
                        if (m > 0) {
                            int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                            int bg = (((argb & 0xff00ff) * ai >> 8) & 0xff00ff)
                                + (((argb & 0xff00) * ai >> 8) & 0xff00);
                            do {
                                int d = buffer[++pos];
                                buffer[pos] = (ai | (d >> 24)) << 24
                                    | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                        + (((d & 0xff00) * av >> 8) & 0xff00));
                            } while (--m > 0);
                        }
                    } else {
                        int n;
                        if (r > 0) {
                            do {
                                int a = (int) lz & 0xff0000 | ((int) lv & 0xff00) | ((int) lw & 0xff);
                                lz += nz; lv += nv; lw += nw;
                                ++pos;
                                int c = a + buffer[pos];
                                int c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                                int c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                                buffer[pos] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                                ++pos;
                                c = a + buffer[pos];
                                c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                                c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                                buffer[pos] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                                ++pos;
                                c = a + buffer[pos];
                                c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                                c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                                buffer[pos] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                                ++pos;
                                c = a + buffer[pos];
                                c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                                c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                                buffer[pos] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                            } while (--r > 0);
                        }
                        n = x2 - x1 & 3;
                        if (n > 0) {
                            int a = (int) lz & 0xff0000 | ((int) lv & 0xff00) | ((int) lw & 0xff);
                            do {
                                ++pos;
                                int c = a + buffer[pos];
                                int c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                                int c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                                buffer[pos] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                            } while (--n > 0);
                        }
                    }
                    // The dirty modes have filled the whole span, so the per-pixel code after this
                    // must not run as well.
                    return;
                }
                // Reached only when dirty is false. The count is positive because of the early
                // return on x1 >= x2.
                int count = x2 - x1;
                if (this.alpha == 0) {
                    do {
                        buffer[++pos] = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        lz += dzdx;
                        lv += dudx;
                        lw += dvdx;
                    } while (--count > 0);
                } else if (!additive) {
                    int av = alpha;
                    int ai = 256 - alpha;
                    do {
                        ++pos;
                        int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        int bg = (((argb & 0xff00ff) * ai >> 8) & 0xff00ff)
                            + (((argb & 0xff00) * ai >> 8) & 0xff00);
                        int d = buffer[pos];
                        buffer[pos] = (ai | (d >> 24)) << 24
                            | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                + (((d & 0xff00) * av >> 8) & 0xff00));
                        lz += dzdx; lv += dudx; lw += dvdx;
                    } while (--count > 0);
                } else {
                    do {
                        ++pos;
                        int argb = ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        int c = argb + buffer[pos];
                        int c1 = (argb & 0xff00ff) + (buffer[pos] & 0xff00ff);
                        int c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                        buffer[pos] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                        lz += dzdx; lv += dudx; lw += dvdx;
                    } while (--count > 0);
                }
            } else if (dirty) {
                // Same grouping as above: one sample per four pixels, then the remainder shares
                // one sample.
                int r = x2 - x1 >> 2;
                float nz = dzdx * 4.0f;
                float nv = dudx * 4.0f;
                float nw = dvdx * 4.0f;
                if (this.alpha == 0) {
                    if (r > 0) {
                        do {
                            int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                            lz += nz; lv += nv; lw += nw;
                            buffer[++pos] = argb;
                            buffer[++pos] = argb;
                            buffer[++pos] = argb;
                            buffer[++pos] = argb;
                        } while (--r > 0);
                    }
                    int m = x2 - x1 & 3;
                    if (m > 0) {
                        int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        do {
                            buffer[++pos] = argb;
                        } while (--m > 0);
                    }
                } else if (!additive) {
                    int av = alpha;
                    int ai = 256 - alpha;
                    if (r > 0) {
                        do {
                            int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                            lz += nz; lv += nv; lw += nw;
                            int bg = (((argb & 0xff00ff) * ai >> 8) & 0xff00ff)
                                + (((argb & 0xff00) * ai >> 8) & 0xff00);
                            int d = buffer[++pos];
                            buffer[pos] = (ai | (d >> 24)) << 24
                                | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                    + (((d & 0xff00) * av >> 8) & 0xff00));
                            d = buffer[++pos];
                            buffer[pos] = (ai | (d >> 24)) << 24
                                | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                    + (((d & 0xff00) * av >> 8) & 0xff00));
                            d = buffer[++pos];
                            buffer[pos] = (ai | (d >> 24)) << 24
                                | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                    + (((d & 0xff00) * av >> 8) & 0xff00));
                            d = buffer[++pos];
                            buffer[pos] = (ai | (d >> 24)) << 24
                                | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                    + (((d & 0xff00) * av >> 8) & 0xff00));
                        } while (--r > 0);
                    }
                    int m = x2 - x1 & 3;
                    if (m > 0) {
                        int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        int bg = (((argb & 0xff00ff) * ai >> 8) & 0xff00ff)
                            + (((argb & 0xff00) * ai >> 8) & 0xff00);
                        do {
                            int d = buffer[++pos];
                            buffer[pos] = (ai | (d >> 24)) << 24
                                | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                    + (((d & 0xff00) * av >> 8) & 0xff00));
                        } while (--m > 0);
                    }
                } else {
                    int n;
                    if (r > 0) {
                        do {
                            int a = (int) lz & 0xff0000 | ((int) lv & 0xff00) | ((int) lw & 0xff);
                            lz += nz; lv += nv; lw += nw;
                            ++pos;
                            int c = a + buffer[pos];
                            int c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                            int c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                            buffer[pos] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                            ++pos;
                            c = a + buffer[pos];
                            c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                            c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                            buffer[pos] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                            ++pos;
                            c = a + buffer[pos];
                            c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                            c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                            buffer[pos] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                            ++pos;
                            c = a + buffer[pos];
                            c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                            c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                            buffer[pos] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                        } while (--r > 0);
                    }
                    n = x2 - x1 & 3;
                    if (n > 0) {
                        int a = (int) lz & 0xff0000 | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        do {
                            ++pos;
                            int c = a + buffer[pos];
                            int c1 = (a & 0xff00ff) + (buffer[pos] & 0xff00ff);
                            int c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                            buffer[pos] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                        } while (--n > 0);
                    }
                }
            } else {
                // One sample per pixel. The order of incrementing and writing differs between
                // modes, but each pixel still uses the value for its own x.
                int count = x2 - x1;
                if (this.alpha == 0) {
                    do {
                        buffer[++pos] = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        lz += dzdx;
                        lv += dudx;
                        lw += dvdx;
                    } while (--count > 0);
                } else if (!additive) {
                    int av = alpha;
                    int ai = 256 - alpha;
                    do {
                        ++pos;
                        int argb = 0xff000000 | ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        int bg = (((argb & 0xff00ff) * ai >> 8) & 0xff00ff)
                            + (((argb & 0xff00) * ai >> 8) & 0xff00);
                        int d = buffer[pos];
                        buffer[pos] = (ai | (d >> 24)) << 24
                            | (bg + (((d & 0xff00ff) * av >> 8) & 0xff00ff)
                                + (((d & 0xff00) * av >> 8) & 0xff00));
                        lz += dzdx; lv += dudx; lw += dvdx;
                    } while (--count > 0);
                } else {
                    do {
                        ++pos;
                        int argb = ((int) lz & 0xff0000) | ((int) lv & 0xff00) | ((int) lw & 0xff);
                        int c = argb + buffer[pos];
                        int c1 = (argb & 0xff00ff) + (buffer[pos] & 0xff00ff);
                        int c2 = (c1 & 0x1000100) + (c - c1 & 0x10000);
                        buffer[pos] = 0xff000000 | (c - c2) | (c2 - (c2 >>> 8));
                        lz += dzdx; lv += dudx; lw += dvdx;
                    } while (--count > 0);
                }
            }
        }
    }

   // Fills a horizontal span with palette texels, blending with the existing pixels when alpha is set.
   private final void drawSpan(int[] pixels, int base, int dummy, int dummy2, int startX, int endX, float coordStart, float coordStep, float dummy3, float dummy4) {
      // Without clipping, the caller must keep base+startX through base+endX-1 inside pixels.
      if(this.clipEnabled) {
         if(endX > this.clipWidth) {
            endX = this.clipWidth;
         }

         if(startX < 0) {
            startX = 0;
         }
      }

      if(startX < endX) {
         // Starts one before the first pixel because every write pre-increments dst.
         int dst = base + (startX - 1);
         // The coordinate is taken at the clipped startX, so clamping a negative start also moves
         // the texture along.
         float coord = coordStart + coordStep * (float)startX;
         float coordStep4 = coordStep * 4.0F;
         int i;
         int color;
         // context must be a ComponentHolder whose settings is a Config2, otherwise this cast
         // throws ClassCastException.
         if(((Config2)((ComponentHolder)this.context).settings).smooth) {
            if(this.dirty) {
               // Dirty mode takes one sample per four pixels and steps coord four steps at a time.
               // A span of 10 gives two blocks of four, then 2 remainder pixels that share the
               // next sample.
               i = endX - startX >> 2;
               if(this.alpha == 0) {
                  // The quotient is zero for spans under four pixels, so this loop needs a guard
                  // that the per-pixel loops do not.
                  if(i > 0) {
                     do {
                        // Masking with 0xffff keeps the index in 0..65535, so large or negative
                        // coordinates wrap instead of going out of range.
                        color = Palette.entries[(int)coord & '\uffff'];
                        coord += coordStep4;
                        ++dst;
                        pixels[dst] = color;
                        ++dst;
                        pixels[dst] = color;
                        ++dst;
                        pixels[dst] = color;
                        ++dst;
                        pixels[dst] = color;
                     } while(--i > 0);
                  }

                  i = endX - startX & 3;
                  if(i > 0) {
                     color = Palette.entries[(int)coord & '\uffff'];

                     do {
                        ++dst;
                        pixels[dst] = color;
                     } while(--i > 0);
                  }
               } else {
                  int alpha = this.alpha;
                  // alpha weights the existing pixel and alphaInv weights the texel, so alpha 64
                  // keeps 25% of the background and 75% of the texel.
                  int alphaInv = 256 - this.alpha;
                  int j;
                  int k;
                  if(i > 0) {
                     do {
                        color = Palette.entries[(int)coord & '\uffff'];
                        coord += coordStep4;
                        // Red and blue are scaled together under 0x00FF00FF and green under
                        // 0x0000FF00; the zero gaps keep each product from spilling into the next
                        // channel. The >>8 divides by 256, so a channel of 200 at alphaInv 192
                        // becomes 150.
                        k = ((color & 16711935) * alphaInv >> 8 & 16711935) + ((color & '\uff00') * alphaInv >> 8 & '\uff00');
                        ++dst;
                        j = pixels[dst];
                        // The top byte is alphaInv ORed with the existing pixel's top byte.
                        pixels[dst] = (alphaInv | j >> 24) << 24 | k + ((j & 16711935) * alpha >> 8 & 16711935) + ((j & '\uff00') * alpha >> 8 & '\uff00');
                        ++dst;
                        j = pixels[dst];
                        pixels[dst] = (alphaInv | j >> 24) << 24 | k + ((j & 16711935) * alpha >> 8 & 16711935) + ((j & '\uff00') * alpha >> 8 & '\uff00');
                        ++dst;
                        j = pixels[dst];
                        pixels[dst] = (alphaInv | j >> 24) << 24 | k + ((j & 16711935) * alpha >> 8 & 16711935) + ((j & '\uff00') * alpha >> 8 & '\uff00');
                        ++dst;
                        j = pixels[dst];
                        pixels[dst] = (alphaInv | j >> 24) << 24 | k + ((j & 16711935) * alpha >> 8 & 16711935) + ((j & '\uff00') * alpha >> 8 & '\uff00');
                     } while(--i > 0);
                  }

                  i = endX - startX & 3;
                  if(i > 0) {
                     color = Palette.entries[(int)coord & '\uffff'];
                     // The tail uses a single sample for all remaining pixels, so its scaled
                     // colour is computed once outside the loop.
                     j = ((color & 16711935) * alphaInv >> 8 & 16711935) + ((color & '\uff00') * alphaInv >> 8 & '\uff00');

                     do {
                        ++dst;
                        k = pixels[dst];
                        pixels[dst] = (alphaInv | k >> 24) << 24 | j + ((k & 16711935) * alpha >> 8 & 16711935) + ((k & '\uff00') * alpha >> 8 & '\uff00');
                     } while(--i > 0);
                  }
               }
            } else {
               // startX < endX guarantees at least one pixel, so the do-while cannot run on an
               // empty span.
               i = endX - startX;
               if(this.alpha == 0) {
                  do {
                     ++dst;
                     pixels[dst] = Palette.entries[(int)coord & '\uffff'];
                     coord += coordStep;
                  } while(--i > 0);
               } else {
                  int alpha = this.alpha;
                  int alphaInv = 256 - this.alpha;

                  do {
                     ++dst;
                     color = Palette.entries[(int)coord & '\uffff'];
                     int blended = ((color & 16711935) * alphaInv >> 8 & 16711935) + ((color & '\uff00') * alphaInv >> 8 & '\uff00');
                     int existing = pixels[dst];
                     pixels[dst] = (alphaInv | existing >> 24) << 24 | blended + ((existing & 16711935) * alpha >> 8 & 16711935) + ((existing & '\uff00') * alpha >> 8 & '\uff00');
                     coord += coordStep;
                  } while(--i > 0);
               }
            }
         } else if(this.dirty) {
            i = endX - startX >> 2;
            if(this.alpha == 0) {
               if(i > 0) {
                  do {
                     color = Palette.entries[(int)coord & '\uffff'];
                     coord += coordStep4;
                     ++dst;
                     pixels[dst] = color;
                     ++dst;
                     pixels[dst] = color;
                     ++dst;
                     pixels[dst] = color;
                     ++dst;
                     pixels[dst] = color;
                  } while(--i > 0);
               }

               i = endX - startX & 3;
               if(i > 0) {
                  color = Palette.entries[(int)coord & '\uffff'];

                  do {
                     ++dst;
                     pixels[dst] = color;
                  } while(--i > 0);
               }
            } else {
               int alpha = this.alpha;
               int alphaInv = 256 - this.alpha;
               int j;
               int k;
               if(i > 0) {
                  do {
                     color = Palette.entries[(int)coord & '\uffff'];
                     coord += coordStep4;
                     k = ((color & 16711935) * alphaInv >> 8 & 16711935) + ((color & '\uff00') * alphaInv >> 8 & '\uff00');
                     ++dst;
                     j = pixels[dst];
                     pixels[dst] = (alphaInv | j >> 24) << 24 | k + ((j & 16711935) * alpha >> 8 & 16711935) + ((j & '\uff00') * alpha >> 8 & '\uff00');
                     ++dst;
                     j = pixels[dst];
                     pixels[dst] = (alphaInv | j >> 24) << 24 | k + ((j & 16711935) * alpha >> 8 & 16711935) + ((j & '\uff00') * alpha >> 8 & '\uff00');
                     ++dst;
                     j = pixels[dst];
                     pixels[dst] = (alphaInv | j >> 24) << 24 | k + ((j & 16711935) * alpha >> 8 & 16711935) + ((j & '\uff00') * alpha >> 8 & '\uff00');
                     ++dst;
                     j = pixels[dst];
                     pixels[dst] = (alphaInv | j >> 24) << 24 | k + ((j & 16711935) * alpha >> 8 & 16711935) + ((j & '\uff00') * alpha >> 8 & '\uff00');
                  } while(--i > 0);
               }

               i = endX - startX & 3;
               if(i > 0) {
                  color = Palette.entries[(int)coord & '\uffff'];
                  j = ((color & 16711935) * alphaInv >> 8 & 16711935) + ((color & '\uff00') * alphaInv >> 8 & '\uff00');

                  do {
                     ++dst;
                     k = pixels[dst];
                     pixels[dst] = (alphaInv | k >> 24) << 24 | j + ((k & 16711935) * alpha >> 8 & 16711935) + ((k & '\uff00') * alpha >> 8 & '\uff00');
                  } while(--i > 0);
               }
            }
         } else {
            i = endX - startX;
            if(this.alpha == 0) {
               do {
                  ++dst;
                  pixels[dst] = Palette.entries[(int)coord & '\uffff'];
                  coord += coordStep;
               } while(--i > 0);
            } else {
               int alpha = this.alpha;
               int alphaInv = 256 - this.alpha;

               do {
                  ++dst;
                  int texel = Palette.entries[(int)coord & '\uffff'];
                  color = ((texel & 16711935) * alphaInv >> 8 & 16711935) + ((texel & '\uff00') * alphaInv >> 8 & '\uff00');
                  int existing = pixels[dst];
                  pixels[dst] = (alphaInv | existing >> 24) << 24 | color + ((existing & 16711935) * alpha >> 8 & 16711935) + ((existing & '\uff00') * alpha >> 8 & '\uff00');
                  coord += coordStep;
               } while(--i > 0);
            }
         }

      }
   }

/*
 * Rasterises one triangle a row at a time, with three textures (one per vertex) blended across the
 * face. Gradients are computed per row and stepped incrementally. If any of the three textures has
 * no pixels, the whole triangle is drawn flat-shaded instead.
 */

	/**
	 * Takes the vertices in any order. Depths and z values must be non-zero because their
	 * reciprocals are taken. Rows are clipped to 0 at the top and to clipLimit at the bottom.
	 */
	final void drawTriangle(float pos0y, float pos1y, float pos2y, float pos0x, float pos1x, float pos2x, float pos0z, float pos1z, float pos2z, float depth0, float depth1, float depth2, float texCoord0, float texCoord1, float texCoord2, float texCoord3, float texCoord4, float texCoord5, int color, int faceColor, int faceColorA, int flags, float lightA, float lightB, float lightC, int textureId, float brightness, int textureId1, float lightD, int textureId2, float lightE) {
		// Stored before any early return, so it also holds when a flat fallback is drawn.
		blendMode = flags;

		// MOVE THE VERTEX WITH THE SMALLEST Y TO VERTEX 0
		if (!(pos0y <= pos1y) || !(pos0y <= pos2y)) {
			// Vertex 0 is not topmost here, so when 1 is no lower than 2, vertex 1 is the top.
			// Swapping two vertices reverses the winding, which is harmless because span left and
			// right are chosen later from edge slopes.
			if (pos1y <= pos2y) {
				// Every per-vertex value, including the texture id and its paired value, must move
				// together. A new attribute has to be swapped in both branches.
				float tempX = pos0x;
				pos0x = pos1x;
				pos1x = tempX;
				float tempY = pos0y;
				pos0y = pos1y;
				pos1y = tempY;
				float tempZ = pos0z;
				pos0z = pos1z;
				pos1z = tempZ;
				float tempU = texCoord0;
				texCoord0 = texCoord1;
				texCoord1 = tempU;
				float tempV = texCoord3;
				texCoord3 = texCoord4;
				texCoord4 = tempV;
				float tempDepth = depth0;
				depth0 = depth1;
				depth1 = tempDepth;
				float tempLight = lightA;
				lightA = lightB;
				lightB = tempLight;
				float tempScale = brightness;
				brightness = lightD;
				lightD = tempScale;
				int tempColor = color;
				color = faceColor;
				faceColor = tempColor;
				int tempTexture = textureId;
				textureId = textureId1;
				textureId1 = tempTexture;
			} else {
				float tempX = pos0x;
				pos0x = pos2x;
				pos2x = tempX;
				float tempY = pos0y;
				pos0y = pos2y;
				pos2y = tempY;
				float tempZ = pos0z;
				pos0z = pos2z;
				pos2z = tempZ;
				float tempU = texCoord0;
				texCoord0 = texCoord2;
				texCoord2 = tempU;
				float tempV = texCoord3;
				texCoord3 = texCoord5;
				texCoord5 = tempV;
				float tempDepth = depth0;
				depth0 = depth2;
				depth2 = tempDepth;
				float tempLight = lightA;
				lightA = lightC;
				lightC = tempLight;
				float tempScale = brightness;
				brightness = lightE;
				lightE = tempScale;
				int tempColor = color;
				color = faceColorA;
				faceColorA = tempColor;
				int tempTexture = textureId;
				textureId = textureId2;
				textureId2 = tempTexture;
			}
		}

		// LOAD VERTEX A TEXTURE (or fall back to flat shading with its colour)
		if (textureId != cachedKey) {
			texels = TextureLookup.getPixels(source, textureId);
			if (texels == null) {
				// For example, a top byte of 0x40 in vertex 0's colour gives 255 - 64 = 191.
				alpha = 255 - (color >> 24 & 0xff);

				// The tint always uses vertex 0's colour, whichever vertex's texture is missing.
				int paletteIndex = TextureLookup.getColor(source, textureId);
				paletteIndex = IndexCodec.decode((byte) -99, paletteIndex);
				int rgb565Color = Palette.rgbTable[paletteIndex & 0xffff];

				// tint the palette colour with the vertex colour, channel by channel
				rgb565Color = 0xff000000 | (color >> 16 & 0xff) * (rgb565Color >> 16 & 0xff) << 8 & 0xff0000 | (color >> 8 & 0xff) * (rgb565Color >> 8 & 0xff) & 0xff00 | (color & 0xff) * (rgb565Color & 0xff) >> 8;

				// All three corners share the tinted colour and differ only by their light values.
				// Returning here means the remaining textures are not looked up for this triangle.
				fillTriangle(pos0y, pos1y, pos2y, pos0x, pos1x, pos2x, pos0z, pos1z, pos2z, ColorBlender.blend(255, rgb565Color, lightA, flags), ColorBlender.blend(255, rgb565Color, lightB, flags), ColorBlender.blend(255, rgb565Color, lightC, flags));
				return;
			}

			// The size is either 64 or taken from the settings.
			textureWidth = TextureLookup.isLowDetail(source, textureId) ? 64 : ((BitCount) ((ResourceRef) source).settings).textureSize * -2117811171;
			// The size minus one acts as a wrap mask only for power-of-two sizes. For 64 the mask
			// is 63, so coordinate 70 wraps to 6.
			textureMask = textureWidth - 1;
			alphaMode = TextureLookup.getAlphaMode(source, textureId);
		}
		// Set on every call, even when the cached texture is reused.
		this.lightLevel = brightness;

		// LOAD VERTEX B TEXTURE (or fall back to flat shading)
		if (textureId1 != lastTexture) {
			depthBuffer2 = TextureLookup.getPixels(source, textureId1);
			if (depthBuffer2 == null) {
				alpha = 255 - (color >> 24 & 0xff);
				int paletteIndex = TextureLookup.getColor(source, textureId1);
				paletteIndex = IndexCodec.decode((byte) -114, paletteIndex);
				int v1 = Palette.rgbTable[paletteIndex & 0xffff];
				v1 = 0xff000000 | (color >> 16 & 0xff) * (v1 >> 16 & 0xff) << 8 & 0xff0000 | (color >> 8 & 0xff) * (v1 >> 8 & 0xff) & 0xff00 | (color & 0xff) * (v1 & 0xff) >> 8;
				fillTriangle(pos0y, pos1y, pos2y, pos0x, pos1x, pos2x, pos0z, pos1z, pos2z, ColorBlender.blend(255, v1, lightA, flags), ColorBlender.blend(255, v1, lightB, flags), ColorBlender.blend(255, v1, lightC, flags));
				return;
			}
			level = TextureLookup.isLowDetail(source, textureId1) ? 64 : ((BitCount) ((ResourceRef) source).settings).textureSize * -2117811171;
			mask1 = level - 1;
		}
		this.gradientScale = lightD;

		// LOAD VERTEX C TEXTURE (or fall back to flat shading)
		if (textureId2 != cacheIndex) {
			detailPixels = TextureLookup.getPixels(source, textureId2);
			if (detailPixels == null) {
				alpha = 255 - (color >> 24 & 0xff);
				int paletteIndex = TextureLookup.getColor(source, textureId2);
				paletteIndex = IndexCodec.decode((byte) -106, paletteIndex);
				int rawColour = Palette.rgbTable[paletteIndex & 0xffff];
				rawColour = 0xff000000 | (color >> 16 & 0xff) * (rawColour >> 16 & 0xff) << 8 & 0xff0000 | (color >> 8 & 0xff) * (rawColour >> 8 & 0xff) & 0xff00 | (color & 0xff) * (rawColour & 0xff) >> 8;
				fillTriangle((int) pos0y, (int) pos1y, (int) pos2y, (int) pos0x, (int) pos1x, (int) pos2x, (int) pos0z, (int) pos1z, (int) pos2z, ColorBlender.blend(255, rawColour, lightA, flags), ColorBlender.blend(255, rawColour, lightB, flags), ColorBlender.blend(255, rawColour, lightC, flags));
				return;
			}
			detailWidth = TextureLookup.isLowDetail(source, textureId2) ? 64 : ((BitCount) ((ResourceRef) source).settings).textureSize * -2117811171;
			clipLeftX = detailWidth - 1;
		}
		this.baseDepth = lightE;

		// PER-VERTEX COLOUR AND PERSPECTIVE-DIVIDED TEXTURE COORDINATES
		float tex0uw2 = texCoord0 / depth0;
		float tex1uw2 = texCoord1 / depth1;
		float tex2uw2 = texCoord2 / depth2;
		float tex3vw2 = texCoord3 / depth0;
		float tex4vw2 = texCoord4 / depth1;
		float tex5vw2 = texCoord5 / depth2;
		float posxz0 = 1.0F / pos0z;
		float posyz0 = 1.0F / pos1z;
		float poszz0 = 1.0F / pos2z;
		float posxw0 = 1.0F / depth0;
		float posyw0 = 1.0F / depth1;
		float poszw0 = 1.0F / depth2;
		float rgb0a = color >> 24 & 0xff;
		float rgb1a = faceColor >> 24 & 0xff;
		float rgb2a = faceColorA >> 24 & 0xff;
		float red0a = color >> 16 & 0xff;
		float red1a = faceColor >> 16 & 0xff;
		float red2a = faceColorA >> 16 & 0xff;
		float grn0a = color >> 8 & 0xff;
		float grn1a = faceColor >> 8 & 0xff;
		float grn2a = faceColorA >> 8 & 0xff;
		float blu0a = color & 0xff;
		float blu1a = faceColor & 0xff;
		float blu2a = faceColorA & 0xff;
		// These weights are 1,0 at vertex 0, 0,1 at vertex 1 and 0,0 at vertex 2. Interpolated,
		// they give each pixel's share of vertex 0 and vertex 1; vertex 2's share is 1 minus their
		// sum.
		float fog0a = 1.0F;
		float fog1a = 0.0F;
		float fog2a = 0.0F;
		float pad0a = 0.0F;
		float pad1a = 1.0F;
		float pad2a = 0.0F;
		// per-row gradients along edge 0-1 (suffix 1), edge 1-2 (suffix 2) and edge 2-0 (suffix 3)
		float dtx1 = 0.0F;
		float dpx1 = 0.0F;
		float ddx1 = 0.0F;
		float dux1 = 0.0F;
		float dvx1 = 0.0F;
		float dlu1 = 0.0F;
		float dfu1 = 0.0F;
		float dsu1 = 0.0F;
		float ddu1 = 0.0F;
		float duu1 = 0.0F;
		float dqu1 = 0.0F;
		float dro1 = 0.0F;
		// A horizontal edge keeps zero gradients, avoiding a division by zero. Such an edge spans
		// no rows, so it is never walked. For example, x going from 10 to 30 over 10 rows gives a
		// step of 2 per row.
		if (pos1y != pos0y) {
			dtx1 = (pos1x - pos0x) / (pos1y - pos0y);
			dpx1 = (posyz0 - posxz0) / (pos1y - pos0y);
			ddx1 = (posyw0 - posxw0) / (pos1y - pos0y);
			dux1 = (tex1uw2 - tex0uw2) / (pos1y - pos0y);
			dvx1 = (tex4vw2 - tex3vw2) / (pos1y - pos0y);
			dlu1 = (lightB - lightA) / (pos1y - pos0y);
			dfu1 = (rgb1a - rgb0a) / (pos1y - pos0y);
			dsu1 = (red1a - red0a) / (pos1y - pos0y);
			ddu1 = (grn1a - grn0a) / (pos1y - pos0y);
			duu1 = (blu1a - blu0a) / (pos1y - pos0y);
			dqu1 = (fog1a - fog0a) / (pos1y - pos0y);
			dro1 = (pad1a - pad0a) / (pos1y - pos0y);
		}
		float dtx2 = 0.0F;
		float dpx2 = 0.0F;
		float ddx2 = 0.0F;
		float dux2 = 0.0F;
		float dvx2 = 0.0F;
		float dlu2 = 0.0F;
		float dfu2 = 0.0F;
		float dsu2 = 0.0F;
		float ddu2 = 0.0F;
		float duu2 = 0.0F;
		float dqu2 = 0.0F;
		float dro2 = 0.0F;
		if (pos2y != pos1y) {
			dtx2 = (pos2x - pos1x) / (pos2y - pos1y);
			dpx2 = (poszz0 - posyz0) / (pos2y - pos1y);
			ddx2 = (poszw0 - posyw0) / (pos2y - pos1y);
			dux2 = (tex2uw2 - tex1uw2) / (pos2y - pos1y);
			dvx2 = (tex5vw2 - tex4vw2) / (pos2y - pos1y);
			dlu2 = (lightC - lightB) / (pos2y - pos1y);
			dfu2 = (rgb2a - rgb1a) / (pos2y - pos1y);
			dsu2 = (red2a - red1a) / (pos2y - pos1y);
			ddu2 = (grn2a - grn1a) / (pos2y - pos1y);
			duu2 = (blu2a - blu1a) / (pos2y - pos1y);
			dqu2 = (fog2a - fog1a) / (pos2y - pos1y);
			dro2 = (pad2a - pad1a) / (pos2y - pos1y);
		}
		float dtx3 = 0.0F;
		float dpx3 = 0.0F;
		float ddx3 = 0.0F;
		float dux3 = 0.0F;
		float dvx3 = 0.0F;
		float dlu3 = 0.0F;
		float dfu3 = 0.0F;
		float dsu3 = 0.0F;
		float ddu3 = 0.0F;
		float duu3 = 0.0F;
		float dqu3 = 0.0F;
		float dro3 = 0.0F;
		if (pos0y != pos2y) {
			dtx3 = (pos0x - pos2x) / (pos0y - pos2y);
			dpx3 = (posxz0 - poszz0) / (pos0y - pos2y);
			ddx3 = (posxw0 - poszw0) / (pos0y - pos2y);
			dux3 = (tex0uw2 - tex2uw2) / (pos0y - pos2y);
			dvx3 = (tex3vw2 - tex5vw2) / (pos0y - pos2y);
			dlu3 = (lightA - lightC) / (pos0y - pos2y);
			dfu3 = (rgb0a - rgb2a) / (pos0y - pos2y);
			dsu3 = (red0a - red2a) / (pos0y - pos2y);
			ddu3 = (grn0a - grn2a) / (pos0y - pos2y);
			duu3 = (blu0a - blu2a) / (pos0y - pos2y);
			dqu3 = (fog0a - fog2a) / (pos0y - pos2y);
			dro3 = (pad0a - pad2a) / (pos0y - pos2y);
		}
		// Gradients are taken from the unclamped vertices, so clamping the y values here shortens
		// the walk without changing any slope.
		if (pos0y >= clipLimit) return; // the whole triangle lies below the clip limit
		if (pos1y > clipLimit) pos1y = clipLimit;
		if (pos2y > clipLimit) pos2y = clipLimit;

		// RASTERISATION: WALK THE EDGES ROW BY ROW AND FILL EACH SPAN
		if (pos1y < pos2y) {
			// second edge starting at vertex 0
			float tempPos0x;
			float tempPosxz0;
			float tempPosxw0;
			float tempPosux0;
			float tempPosvx0;
			float tempLightA;
			float tempRgb0a;
			float tempRed0a;
			float tempGrn0a;
			float tempBlu0a;
			float tempFog0a;
			float tempPad0a;
			tempPos0x = pos0x;
			tempPosxz0 = posxz0;
			tempPosxw0 = posxw0;
			tempPosux0 = tex0uw2;
			tempPosvx0 = tex3vw2;
			tempLightA = lightA;
			tempRgb0a = rgb0a;
			tempRed0a = red0a;
			tempGrn0a = grn0a;
			tempBlu0a = blu0a;
			tempFog0a = fog0a;
			tempPad0a = pad0a;
			// move edges starting above the top of the buffer down to row 0
			if (pos0y < 0.0F) {
				pos0x -= dtx1 * pos0y;
				tempPos0x -= dtx3 * pos0y;
				posxz0 -= dpx1 * pos0y;
				tempPosxz0 -= dpx3 * pos0y;
				posxw0 -= ddx1 * pos0y;
				tempPosxw0 -= ddx3 * pos0y;
				tex0uw2 -= dux1 * pos0y;
				tempPosux0 -= dux3 * pos0y;
				tex3vw2 -= dvx1 * pos0y;
				tempPosvx0 -= dvx3 * pos0y;
				lightA -= dlu1 * pos0y;
				tempLightA -= dlu3 * pos0y;
				rgb0a -= dfu1 * pos0y;
				tempRgb0a -= dfu3 * pos0y;
				red0a -= dsu1 * pos0y;
				tempRed0a -= dsu3 * pos0y;
				grn0a -= ddu1 * pos0y;
				tempGrn0a -= ddu3 * pos0y;
				blu0a -= duu1 * pos0y;
				tempBlu0a -= duu3 * pos0y;
				fog0a -= dqu1 * pos0y;
				tempFog0a -= dqu3 * pos0y;
				pad0a -= dro1 * pos0y;
				tempPad0a -= dro3 * pos0y;
				pos0y = 0.0F;
			}
			// If vertex 1 is also above row 0, the upper part covers no rows, and edge 1-2 must
			// start already advanced to row 0.
			if (pos1y < 0.0F) {
				pos1x -= dtx2 * pos1y;
				posyz0 -= dpx2 * pos1y;
				posyw0 -= ddx2 * pos1y;
				tex1uw2 -= dux2 * pos1y;
				tex4vw2 -= dvx2 * pos1y;
				lightB -= dlu2 * pos1y;
				rgb1a -= dfu2 * pos1y;
				red1a -= dsu2 * pos1y;
				grn1a -= ddu2 * pos1y;
				blu1a -= duu2 * pos1y;
				fog1a -= dqu2 * pos1y;
				pad1a -= dro2 * pos1y;
				pos1y = 0.0F;
			}
			// edge 2-0 lies to the left of the other edges
			if (pos0y != pos1y && dtx3 < dtx1 || pos0y == pos1y && dtx3 > dtx2) {
				// Rows are rounded to the nearest pixel centre: 2.4 starts at row 2 and 2.6 at row
				// 3. The two parts together cover exactly the rows from the rounded top to the
				// rounded bottom. y is never negative here, so the cast truncation rounds
				// correctly.
				float scanlineTop = (int) (pos0y + 0.5F);
				float middleY = (int) (pos1y + 0.5F);
				float scanlineBottomY = (int) (pos2y + 0.5F) - middleY;
				float scanLeftY = middleY - scanlineTop;
				// The table is read only for the first row; each later row adds rowStride.
				float rowOffset = rowOffsets[(int) scanlineTop];
				// The pre-decrement runs the body exactly as many times as the row count. A count
				// of zero or less draws nothing.
				while ((scanLeftY -= 1.0F) >= 0.0F) {
					drawBlendedSpan(pixels, (int) rowOffset, (int) tempPos0x, (int) pos0x, tempPosxz0, posxz0, tempPosxw0, posxw0, tempPosux0, tex0uw2, tempPosvx0, tex3vw2, tempLightA, lightA, tempRgb0a, rgb0a, tempRed0a, red0a, tempGrn0a, grn0a, tempBlu0a, blu0a, tempFog0a, fog0a, tempPad0a, pad0a);
					tempPos0x += dtx3;
					pos0x += dtx1;
					tempPosxz0 += dpx3;
					posxz0 += dpx1;
					tempPosxw0 += ddx3;
					posxw0 += ddx1;
					tempPosux0 += dux3;
					tex0uw2 += dux1;
					tempPosvx0 += dvx3;
					tex3vw2 += dvx1;
					tempLightA += dlu3;
					lightA += dlu1;
					tempRgb0a += dfu3;
					rgb0a += dfu1;
					tempRed0a += dsu3;
					red0a += dsu1;
					tempGrn0a += ddu3;
					grn0a += ddu1;
					tempBlu0a += duu3;
					blu0a += duu1;
					tempFog0a += dqu3;
					fog0a += dqu1;
					tempPad0a += dro3;
					pad0a += dro1;
					rowOffset += rowStride;
				}
				// The long edge carries on from where the upper part stopped. The other side
				// switches to edge 1-2, starting from vertex 1's values.
				while ((scanlineBottomY -= 1.0F) >= 0.0F) {
					drawBlendedSpan(pixels, (int) rowOffset, (int) tempPos0x, (int) pos1x, tempPosxz0, posyz0, tempPosxw0, posyw0, tempPosux0, tex1uw2, tempPosvx0, tex4vw2, tempLightA, lightB, tempRgb0a, rgb1a, tempRed0a, red1a, tempGrn0a, grn1a, tempBlu0a, blu1a, tempFog0a, fog1a, tempPad0a, pad1a);
					tempPos0x += dtx3;
					pos1x += dtx2;
					tempPosxz0 += dpx3;
					posyz0 += dpx2;
					tempPosxw0 += ddx3;
					posyw0 += ddx2;
					tempPosux0 += dux3;
					tex1uw2 += dux2;
					tempPosvx0 += dvx3;
					tex4vw2 += dvx2;
					tempLightA += dlu3;
					lightB += dlu2;
					tempRgb0a += dfu3;
					rgb1a += dfu2;
					tempRed0a += dsu3;
					red1a += dsu2;
					tempGrn0a += ddu3;
					grn1a += ddu2;
					tempBlu0a += duu3;
					blu1a += duu2;
					tempFog0a += dqu3;
					fog1a += dqu2;
					tempPad0a += dro3;
					pad1a += dro2;
					rowOffset += rowStride;
				}
			} else {
				// Mirror of the branch above: the long edge is the right end of each span.
				float scanlineTop = (int) (pos0y + 0.5F);
				float middleY = (int) (pos1y + 0.5F);
				float scanlineBottomY = (int) (pos2y + 0.5F) - middleY;
				float scanLeftY = middleY - scanlineTop;
				float rowOffset = rowOffsets[(int) scanlineTop];
				while ((scanLeftY -= 1.0F) >= 0.0F) {
					drawBlendedSpan(pixels, (int) rowOffset, (int) pos0x, (int) tempPos0x, posxz0, tempPosxz0, posxw0, tempPosxw0, tex0uw2, tempPosux0, tex3vw2, tempPosvx0, lightA, tempLightA, rgb0a, tempRgb0a, red0a, tempRed0a, grn0a, tempGrn0a, blu0a, tempBlu0a, fog0a, tempFog0a, pad0a, tempPad0a);
					pos0x += dtx1;
					tempPos0x += dtx3;
					posxz0 += dpx1;
					tempPosxz0 += dpx3;
					posxw0 += ddx1;
					tempPosxw0 += ddx3;
					tex0uw2 += dux1;
					tempPosux0 += dux3;
					tex3vw2 += dvx1;
					tempPosvx0 += dvx3;
					lightA += dlu1;
					tempLightA += dlu3;
					rgb0a += dfu1;
					tempRgb0a += dfu3;
					red0a += dsu1;
					tempRed0a += dsu3;
					grn0a += ddu1;
					tempGrn0a += ddu3;
					blu0a += duu1;
					tempBlu0a += duu3;
					fog0a += dqu1;
					tempFog0a += dqu3;
					pad0a += dro1;
					tempPad0a += dro3;
					rowOffset += rowStride;
				}
				while ((scanlineBottomY -= 1.0F) >= 0.0F) {
					drawBlendedSpan(pixels, (int) rowOffset, (int) pos1x, (int) tempPos0x, posyz0, tempPosxz0, posyw0, tempPosxw0, tex1uw2, tempPosux0, tex4vw2, tempPosvx0, lightB, tempLightA, rgb1a, tempRgb0a, red1a, tempRed0a, grn1a, tempGrn0a, blu1a, tempBlu0a, fog1a, tempFog0a, pad1a, tempPad0a);
					pos1x += dtx2;
					tempPos0x += dtx3;
					posyz0 += dpx2;
					tempPosxz0 += dpx3;
					posyw0 += ddx2;
					tempPosxw0 += ddx3;
					tex1uw2 += dux2;
					tempPosux0 += dux3;
					tex4vw2 += dvx2;
					tempPosvx0 += dvx3;
					lightB += dlu2;
					tempLightA += dlu3;
					rgb1a += dfu2;
					tempRgb0a += dfu3;
					red1a += dsu2;
					tempRed0a += dsu3;
					grn1a += ddu2;
					tempGrn0a += ddu3;
					blu1a += duu2;
					tempBlu0a += duu3;
					fog1a += dqu2;
					tempFog0a += dqu3;
					pad1a += dro2;
					tempPad0a += dro3;
					rowOffset += rowStride;
				}
			}
		} else {
			// second edge starting at vertex 0
			float tempPos0x;
			float tempPosxz0;
			float tempPosxw0;
			float tempPosux0;
			float tempPosvx0;
			float tempLightA;
			float tempRgb0a;
			float tempRed0a;
			float tempGrn0a;
			float tempBlu0a;
			float tempFog0a;
			float tempPad0a;
			tempPos0x = pos0x;
			tempPosxz0 = posxz0;
			tempPosxw0 = posxw0;
			tempPosux0 = tex0uw2;
			tempPosvx0 = tex3vw2;
			tempLightA = lightA;
			tempRgb0a = rgb0a;
			tempRed0a = red0a;
			tempGrn0a = grn0a;
			tempBlu0a = blu0a;
			tempFog0a = fog0a;
			tempPad0a = pad0a;
			// move edges starting above the top of the buffer down to row 0
			if (pos0y < 0.0F) {
				pos0x -= dtx1 * pos0y;
				tempPos0x -= dtx3 * pos0y;
				posxz0 -= dpx1 * pos0y;
				tempPosxz0 -= dpx3 * pos0y;
				posxw0 -= ddx1 * pos0y;
				tempPosxw0 -= ddx3 * pos0y;
				tex0uw2 -= dux1 * pos0y;
				tempPosux0 -= dux3 * pos0y;
				tex3vw2 -= dvx1 * pos0y;
				tempPosvx0 -= dvx3 * pos0y;
				lightA -= dlu1 * pos0y;
				tempLightA -= dlu3 * pos0y;
				rgb0a -= dfu1 * pos0y;
				tempRgb0a -= dfu3 * pos0y;
				red0a -= dsu1 * pos0y;
				tempRed0a -= dsu3 * pos0y;
				grn0a -= ddu1 * pos0y;
				tempGrn0a -= ddu3 * pos0y;
				blu0a -= duu1 * pos0y;
				tempBlu0a -= duu3 * pos0y;
				fog0a -= dqu1 * pos0y;
				tempFog0a -= dqu3 * pos0y;
				pad0a -= dro1 * pos0y;
				tempPad0a -= dro3 * pos0y;
				pos0y = 0.0F;
			}
			// If vertex 2 is above row 0, edge 2-1 must start already advanced to row 0.
			if (pos2y < 0.0F) {
				pos2x -= dtx2 * pos2y;
				poszz0 -= dpx2 * pos2y;
				poszw0 -= ddx2 * pos2y;
				tex2uw2 -= dux2 * pos2y;
				tex5vw2 -= dvx2 * pos2y;
				lightC -= dlu2 * pos2y;
				rgb2a -= dfu2 * pos2y;
				red2a -= dsu2 * pos2y;
				grn2a -= ddu2 * pos2y;
				blu2a -= duu2 * pos2y;
				fog2a -= dqu2 * pos2y;
				pad2a -= dro2 * pos2y;
				pos2y = 0.0F;
			}
			// edge 2-0 lies to the left of the other edges
			if (pos0y != pos2y && dtx3 < dtx1 || pos0y == pos2y && dtx2 > dtx1) {
				float scanlineTop = (int) (pos0y + 0.5F);
				float middleY = (int) (pos2y + 0.5F);
				// The lower part runs from the middle row (vertex 2) down to vertex 1.
				float scanlineBottomY = (int) (pos1y + 0.5F) - middleY;
				float scanLeftY = middleY - scanlineTop;
				float rowOffset = rowOffsets[(int) scanlineTop];
				while ((scanLeftY -= 1.0F) >= 0.0F) {
					drawBlendedSpan(pixels, (int) rowOffset, (int) tempPos0x, (int) pos0x, tempPosxz0, posxz0, tempPosxw0, posxw0, tempPosux0, tex0uw2, tempPosvx0, tex3vw2, tempLightA, lightA, tempRgb0a, rgb0a, tempRed0a, red0a, tempGrn0a, grn0a, tempBlu0a, blu0a, tempFog0a, fog0a, tempPad0a, pad0a);
					tempPos0x += dtx3;
					pos0x += dtx1;
					tempPosxz0 += dpx3;
					posxz0 += dpx1;
					tempPosxw0 += ddx3;
					posxw0 += ddx1;
					tempPosux0 += dux3;
					tex0uw2 += dux1;
					tempPosvx0 += dvx3;
					tex3vw2 += dvx1;
					tempLightA += dlu3;
					lightA += dlu1;
					tempRgb0a += dfu3;
					rgb0a += dfu1;
					tempRed0a += dsu3;
					red0a += dsu1;
					tempGrn0a += ddu3;
					grn0a += ddu1;
					tempBlu0a += duu3;
					blu0a += duu1;
					tempFog0a += dqu3;
					fog0a += dqu1;
					tempPad0a += dro3;
					pad0a += dro1;
					rowOffset += rowStride;
				}
				while ((scanlineBottomY -= 1.0F) >= 0.0F) {
					// In the lower part, edge 2-1 is the left end and the long edge 0-1 is the
					// right end. Edge 2-1 uses the same slope dtx2 as edge 1-2.
					drawBlendedSpan(pixels, (int) rowOffset, (int) pos2x, (int) pos0x, poszz0, posxz0, poszw0, posxw0, tex2uw2, tex0uw2, tex5vw2, tex3vw2, lightC, lightA, rgb2a, rgb0a, red2a, red0a, grn2a, grn0a, blu2a, blu0a, fog2a, fog0a, pad2a, pad0a);
					pos2x += dtx2;
					pos0x += dtx1;
					poszz0 += dpx2;
					posxz0 += dpx1;
					poszw0 += ddx2;
					posxw0 += ddx1;
					tex2uw2 += dux2;
					tex0uw2 += dux1;
					tex5vw2 += dvx2;
					tex3vw2 += dvx1;
					lightC += dlu2;
					lightA += dlu1;
					rgb2a += dfu2;
					rgb0a += dfu1;
					red2a += dsu2;
					red0a += dsu1;
					grn2a += ddu2;
					grn0a += ddu1;
					blu2a += duu2;
					blu0a += duu1;
					fog2a += dqu2;
					fog0a += dqu1;
					pad2a += dro2;
					pad0a += dro1;
					rowOffset += rowStride;
				}
			} else {
				float scanlineTop = (int) (pos0y + 0.5F);
				float middleY = (int) (pos2y + 0.5F);
				float scanlineBottomY = (int) (pos1y + 0.5F) - middleY;
				float scanLeftY = middleY - scanlineTop;
				float rowOffset = rowOffsets[(int) scanlineTop];
				while ((scanLeftY -= 1.0F) >= 0.0F) {
					drawBlendedSpan(pixels, (int) rowOffset, (int) pos0x, (int) tempPos0x, posxz0, tempPosxz0, posxw0, tempPosxw0, tex0uw2, tempPosux0, tex3vw2, tempPosvx0, lightA, tempLightA, rgb0a, tempRgb0a, red0a, tempRed0a, grn0a, tempGrn0a, blu0a, tempBlu0a, fog0a, tempFog0a, pad0a, tempPad0a);
					tempPos0x += dtx3;
					pos0x += dtx1;
					tempPosxz0 += dpx3;
					posxz0 += dpx1;
					tempPosxw0 += ddx3;
					posxw0 += ddx1;
					tempPosux0 += dux3;
					tex0uw2 += dux1;
					tempPosvx0 += dvx3;
					tex3vw2 += dvx1;
					tempLightA += dlu3;
					lightA += dlu1;
					tempRgb0a += dfu3;
					rgb0a += dfu1;
					tempRed0a += dsu3;
					red0a += dsu1;
					tempGrn0a += ddu3;
					grn0a += ddu1;
					tempBlu0a += duu3;
					blu0a += duu1;
					tempFog0a += dqu3;
					fog0a += dqu1;
					tempPad0a += dro3;
					pad0a += dro1;
					rowOffset += rowStride;
				}
				while ((scanlineBottomY -= 1.0F) >= 0.0F) {
					// Here edge 0-1 is the left end and edge 2-1 the right end.
					drawBlendedSpan(pixels, (int) rowOffset, (int) pos0x, (int) pos2x, posxz0, poszz0, posxw0, poszw0, tex0uw2, tex2uw2, tex3vw2, tex5vw2, lightA, lightC, rgb0a, rgb2a, red0a, red2a, grn0a, grn2a, blu0a, blu2a, fog0a, fog2a, pad0a, pad2a);
					pos0x += dtx1;
					pos2x += dtx2;
					posxz0 += dpx1;
					poszz0 += dpx2;
					posxw0 += ddx1;
					poszw0 += ddx2;
					tex0uw2 += dux1;
					tex2uw2 += dux2;
					tex3vw2 += dvx1;
					tex5vw2 += dvx2;
					lightA += dlu1;
					lightC += dlu2;
					rgb0a += dfu1;
					rgb2a += dfu2;
					red0a += dsu1;
					red2a += dsu2;
					grn0a += ddu1;
					grn2a += ddu2;
					blu0a += duu1;
					blu2a += duu2;
					fog0a += dqu1;
					fog2a += dqu2;
					pad0a += dro1;
					pad2a += dro2;
					rowOffset += rowStride;
				}
			}
		}
	}

/*
 * Span rasterizer writing ARGB ints into a caller's row array against a float depth buffer where
 * smaller is nearer. When clipEnabled is set, spans are clamped to 0..clipWidth.
 */

    private final void drawBlendedSpan(int[] dst, int base, int from, int to,
                                       float invDepth, float invDepthEnd, float invW, float invWEnd,
                                       float uw, float uwEnd, float vw, float vwEnd,
                                       float alphaStart, float alphaEnd, float spareA, float spareB,
                                       float red, float redEnd, float green, float greenEnd,
                                       float blue, float blueEnd, float texWeight, float texWeightEnd,
                                       float detailWeight, float detailWeightEnd) {
        // When to is not above from, invSpan is infinite or negative and the gradients are
        // meaningless. Every such case still reaches the early return below before any gradient is
        // used. This includes the from < 0 clip path, which leaves to below the new from of 0.
        float invSpan = 1f / (to - from);
        float dInvDepth = (invDepthEnd - invDepth) * invSpan;
        float dInvW = (invWEnd - invW) * invSpan;
        float dUw = (uwEnd - uw) * invSpan;
        float dVw = (vwEnd - vw) * invSpan;
        float dAlpha = (alphaEnd - alphaStart) * invSpan;
        float dRed = (redEnd - red) * invSpan;
        float dGreen = (greenEnd - green) * invSpan;
        float dBlue = (blueEnd - blue) * invSpan;
        float dTexWeight = (texWeightEnd - texWeight) * invSpan;
        float dDetailWeight = (detailWeightEnd - detailWeight) * invSpan;

        if (clipEnabled) {
            if (to > clipWidth)
                to = clipWidth;
            // A span starting left of 0 advances every interpolant by -from steps, so pixel 0 gets
            // the value it would have had. The gradients were taken over the unclipped span, so
            // clamping to does not change them.
            if (from < 0) {
                invDepth -= dInvDepth * from;
                invW -= dInvW * from;
                uw -= dUw * from;
                vw -= dVw * from;
                alphaStart -= dAlpha * from;
                red -= dRed * from;
                green -= dGreen * from;
                blue -= dBlue * from;
                texWeight -= dTexWeight * from;
                detailWeight -= dDetailWeight * from;
                from = 0;
            }
        }

        if (from >= to) {
            return;
        }

        int count = to - from;
        int index = base + from;
        while (count-- > 0) {
            float depth = 1f / invDepth;
            float w = 1f / invW;
            // Depth is recovered per pixel from the linearly stepped reciprocal so it stays
            // perspective correct. A pixel is drawn only when strictly nearer (smaller) than the
            // stored depth, and then both colour and depth are written.
            if (depth < depthBuffer[index]) {
                // uw and vw are stepped as u/w and v/w; multiplying by the per-pixel w restores u
                // and v.
                float su = uw * w;
                float sv = vw * w;

                // The masks wrap coordinates so the textures tile. The index stays inside texels
                // only while textureMask is below textureWidth and the array holds that many rows.
                // The same holds below for mask1 with level and for clipLeftX with detailWidth.
                int tx = (int) (su * textureWidth * lightLevel) & textureMask;
                int ty = (int) (sv * textureWidth * lightLevel) & textureMask;
                int texel = texels[ty * textureWidth + tx];

                int mx = (int) (su * level * gradientScale) & mask1;
                int my = (int) (sv * level * gradientScale) & mask1;
                int maskTexel = depthBuffer2[my * level + mx];

                int lx = (int) (su * detailWidth * baseDepth) & clipLeftX;
                int ly = (int) (sv * detailWidth * baseDepth) & clipLeftX;
                int detailTexel = detailPixels[ly * detailWidth + lx];

                // Weighted sum of the three samples; the remaining weight goes to the third one
                float restWeight = 1f - (texWeight + detailWeight);
                // Each channel sum stays within 255 only while texWeight and detailWeight are each
                // in 0..1 and sum to at most 1; otherwise a channel carries into its neighbour.
                // The 0xFF000000 added three times overflows the top byte, which out never reads.
                // In out, 256 means 1.0: red 128 on a channel of 200 gives 25600 (0x6400), so 100.
                // Factors above 256 wrap red and green, and blue is shifted without a mask, so its
                // excess carries into green.
                int blended = 0xFF000000 | ((int) (texWeight * ((texel >> 16) & 0xFF)) << 16) | ((int) (texWeight * ((texel >> 8) & 0xFF)) << 8) | (int) (texWeight * (texel & 0xFF));
                blended += 0xFF000000 | ((int) (detailWeight * ((maskTexel >> 16) & 0xFF)) << 16) | ((int) (detailWeight * ((maskTexel >> 8) & 0xFF)) << 8) | (int) (detailWeight * (maskTexel & 0xFF));
                blended += 0xFF000000 | ((int) (restWeight * ((detailTexel >> 16) & 0xFF)) << 16) | ((int) (restWeight * ((detailTexel >> 8) & 0xFF)) << 8) | (int) (restWeight * (detailTexel & 0xFF));

                // Per-channel factors are in 8.8 fixed point
                int out = 0xFF000000
                        | (((int) (red * ((blended >> 16) & 0xFF)) << 8) & 0xFF0000)
                        | ((int) (green * ((blended >> 8) & 0xFF)) & 0xFF00)
                        | ((int) (blue * (blended & 0xFF)) >> 8);
                // alphaStart is an amount 0..255 of the blendMode colour, and keep plus alphaStart
                // is 255. At 64 a channel of 200 becomes 200*191>>8 = 149, and a blendMode channel
                // of 100 adds 25, giving 174. Red and blue are scaled together in one int because
                // each product fits in 16 bits without reaching the next channel.
                if (alphaStart != 0f) {
                    // Fade towards the blendMode colour
                    int keep = (int) (255f - alphaStart);
                    out = (((((out & 0xFF00FF) * keep) >> 8) & 0xFF00FF) + ((((out & 0xFF00) * keep) >> 8) & 0xFF00))
                            + (((((blendMode & 0xFF00FF) * (int) alphaStart) >> 8) & 0xFF00FF) + ((((blendMode & 0xFF00) * (int) alphaStart) >> 8) & 0xFF00));
                }

                dst[index] = out;
                depthBuffer[index] = depth;
            }
            // All interpolants step on every pixel, including ones that fail the depth test, so
            // they stay aligned with index.
            index++;
            invDepth += dInvDepth;
            invW += dInvW;
            uw += dUw;
            vw += dVw;
            alphaStart += dAlpha;
            red += dRed;
            green += dGreen;
            blue += dBlue;
            texWeight += dTexWeight;
            detailWeight += dDetailWeight;
        }
    }

    /**
     * Draws one row span from base, with u indexing Palette.colors and v used as depth. With the
     * config's filtering flag set, depth is written as well as tested; otherwise it is only
     * tested. dirty selects paths that sample one colour per four pixels.
     */
    private final void drawTextureSpan(int[] dst, int base, int spareA, int spareB,
                                       int start, int end, float uStart, float uStep,
                                       float vStart, float vStep) {
        if (clipEnabled) {
            if (end > clipWidth)
                end = clipWidth;
            if (start < 0)
                start = 0;
        }

        if (start >= end) {
            return;
        }
        // idx starts one before the first pixel because every write pre-increments it. u and v are
        // computed from the clamped start, so left clipping needs no further adjustment.
        int idx = base + (start - 1);
        float u = uStart + (uStep * start);
        float v = vStart + (vStep * start);

        // context must be a ComponentHolder whose config is a Config2, or the casts throw
        // ClassCastException.
        if (((Config2) ((ComponentHolder) context).config).filtering) {
            if (dirty) {
                // Unrolled by four: one palette colour per group of four pixels
                int count = (end - start) >> 2;
                float uStep4 = uStep * 4;
                if (alpha == 0) {
                    // A do-while runs at least once, hence the count > 0 guard. Spans under four
                    // pixels go straight to the remainder loop.
                    if (count > 0) {
                        do {
                            // The index is wrapped to 0..65535, so the colour table must cover
                            // 65536 entries.
                            int texel = Palette.colors[(int) u & 0xFFFF];
                            u += uStep4;
                            if (v < depthBuffer[++idx]) {
                                dst[idx] = texel;
                                depthBuffer[idx] = v;
                            }
                            v += vStep;
                            if (v < depthBuffer[++idx]) {
                                dst[idx] = texel;
                                depthBuffer[idx] = v;
                            }
                            v += vStep;
                            if (v < depthBuffer[++idx]) {
                                dst[idx] = texel;
                                depthBuffer[idx] = v;
                            }
                            v += vStep;
                            if (v < depthBuffer[++idx]) {
                                dst[idx] = texel;
                                depthBuffer[idx] = v;
                            }
                            v += vStep;
                        } while (--count > 0);
                    }
                    // The 0..3 leftover pixels all share one colour taken at the current u.
                    int rem = (end - start) & 3;
                    if (rem > 0) {
                        int texel = Palette.colors[(int) u & 0xFFFF];
                        do {
                            if (v < depthBuffer[++idx]) {
                                dst[idx] = texel;
                                depthBuffer[idx] = v;
                            }
                            v += vStep;
                        } while (--rem > 0);
                    }
                } else {
                    int alphaLocal = alpha;
                    // alpha is the share of the existing pixel in 256ths and inv the texel's
                    // share; since they sum to 256, each channel stays within 255. At alpha 64 a
                    // texel channel of 200 gives 150 and a destination channel of 100 gives 25,
                    // 175 in all. alpha 0 takes the other branch, so inv here is at most 255.
                    int inv = 256 - alpha;
                    if (count > 0) {
                        do {
                            int texel = Palette.colors[(int) u & 0xFFFF];
                            u += uStep4;
                            // mix is computed once per group because all four pixels share the
                            // texel.
                            int mix = ((((texel & 0xFF00FF) * inv) >> 8) & 0xFF00FF) + ((((texel & 0xFF00) * inv) >> 8) & 0xFF00);
                            if (v < depthBuffer[++idx]) {
                                int dstPixel = dst[idx];
                                // The left shift by 24 drops the sign-extended bits of dstPixel >>
                                // 24, so the new top byte is inv ORed with the old alpha byte.
                                dst[idx] = ((inv | (dstPixel >> 24)) << 24)
                                        | (mix + ((((dstPixel & 0xFF00FF) * alphaLocal) >> 8) & 0xFF00FF)
                                        + ((((dstPixel & 0xFF00) * alphaLocal) >> 8) & 0xFF00));
                                depthBuffer[idx] = v;
                            }
                            v += vStep;
                            if (v < depthBuffer[++idx]) {
                                int dstPixel = dst[idx];
                                dst[idx] = ((inv | (dstPixel >> 24)) << 24)
                                        | (mix + ((((dstPixel & 0xFF00FF) * alphaLocal) >> 8) & 0xFF00FF)
                                        + ((((dstPixel & 0xFF00) * alphaLocal) >> 8) & 0xFF00));
                                depthBuffer[idx] = v;
                            }
                            v += vStep;
                            if (v < depthBuffer[++idx]) {
                                int dstPixel = dst[idx];
                                dst[idx] = ((inv | (dstPixel >> 24)) << 24)
                                        | (mix + ((((dstPixel & 0xFF00FF) * alphaLocal) >> 8) & 0xFF00FF)
                                        + ((((dstPixel & 0xFF00) * alphaLocal) >> 8) & 0xFF00));
                                depthBuffer[idx] = v;
                            }
                            v += vStep;
                            if (v < depthBuffer[++idx]) {
                                int dstPixel = dst[idx];
                                dst[idx] = ((inv | (dstPixel >> 24)) << 24)
                                        | (mix + ((((dstPixel & 0xFF00FF) * alphaLocal) >> 8) & 0xFF00FF)
                                        + ((((dstPixel & 0xFF00) * alphaLocal) >> 8) & 0xFF00));
                                depthBuffer[idx] = v;
                            }
                            v += vStep;
                        } while (--count > 0);
                    }
                    int rem = (end - start) & 3;
                    if (rem > 0) {
                        int texel = Palette.colors[(int) u & 0xFFFF];
                        int mix = ((((texel & 0xFF00FF) * inv) >> 8) & 0xFF00FF) + ((((texel & 0xFF00) * inv) >> 8) & 0xFF00);
                        do {
                            if (v < depthBuffer[++idx]) {
                                int dstPixel = dst[idx];
                                dst[idx] = ((inv | (dstPixel >> 24)) << 24)
                                        | (mix + ((((dstPixel & 0xFF00FF) * alphaLocal) >> 8) & 0xFF00FF)
                                        + ((((dstPixel & 0xFF00) * alphaLocal) >> 8) & 0xFF00));
                                depthBuffer[idx] = v;
                            }
                            v += vStep;
                        } while (--rem > 0);
                    }
                }
            } else {
                // No guard is needed before the do-while: the early return ensures end > start, so
                // count is at least 1.
                int count = end - start;
                if (alpha == 0) {
                    do {
                        if (v < depthBuffer[++idx]) {
                            dst[idx] = Palette.colors[(int) u & 0xFFFF];
                            depthBuffer[idx] = v;
                        }
                        v += vStep;
                        u += uStep;
                    } while (--count > 0);
                } else {
                    int alphaLocal = alpha;
                    int inv = 256 - alpha;
                    do {
                        if (v < depthBuffer[++idx]) {
                            int texel = Palette.colors[(int) u & 0xFFFF];
                            int mix = ((((texel & 0xFF00FF) * inv) >> 8) & 0xFF00FF) + ((((texel & 0xFF00) * inv) >> 8) & 0xFF00);
                            int dstPixel = dst[idx];
                            dst[idx] = ((inv | (dstPixel >> 24)) << 24)
                                    | (mix + ((((dstPixel & 0xFF00FF) * alphaLocal) >> 8) & 0xFF00FF)
                                    + ((((dstPixel & 0xFF00) * alphaLocal) >> 8) & 0xFF00));
                            depthBuffer[idx] = v;
                        }
                        u += uStep;
                        v += vStep;
                    } while (--count > 0);
                }
            }
        } else if (dirty) {
            // Same as the filtering paths, but depth is only tested and never written, so later
            // spans still compare against the older values.
            int count = (end - start) >> 2;
            float uStep4 = uStep * 4;
            if (alpha == 0) {
                if (count > 0) {
                    do {
                        int texel = Palette.colors[(int) u & 0xFFFF];
                        u += uStep4;
                        if (v < depthBuffer[++idx]) {
                            dst[idx] = texel;
                        }
                        v += vStep;
                        if (v < depthBuffer[++idx]) {
                            dst[idx] = texel;
                        }
                        v += vStep;
                        if (v < depthBuffer[++idx]) {
                            dst[idx] = texel;
                        }
                        v += vStep;
                        if (v < depthBuffer[++idx]) {
                            dst[idx] = texel;
                        }
                        v += vStep;
                    } while (--count > 0);
                }
                int rem = (end - start) & 3;
                if (rem > 0) {
                    int texel = Palette.colors[(int) u & 0xFFFF];
                    do {
                        if (v < depthBuffer[++idx]) {
                            dst[idx] = texel;
                        }
                        v += vStep;
                    } while (--rem > 0);
                }
            } else {
                int alphaLocal = alpha;
                int inv = 256 - alpha;
                if (count > 0) {
                    do {
                        int texel = Palette.colors[(int) u & 0xFFFF];
                        u += uStep4;
                        int mix = ((((texel & 0xFF00FF) * inv) >> 8) & 0xFF00FF) + ((((texel & 0xFF00) * inv) >> 8) & 0xFF00);
                        if (v < depthBuffer[++idx]) {
                            int dstPixel = dst[idx];
                            dst[idx] = ((inv | (dstPixel >> 24)) << 24)
                                    | (mix + ((((dstPixel & 0xFF00FF) * alphaLocal) >> 8) & 0xFF00FF)
                                    + ((((dstPixel & 0xFF00) * alphaLocal) >> 8) & 0xFF00));
                        }
                        v += vStep;
                        if (v < depthBuffer[++idx]) {
                            int dstPixel = dst[idx];
                            dst[idx] = ((inv | (dstPixel >> 24)) << 24)
                                    | (mix + ((((dstPixel & 0xFF00FF) * alphaLocal) >> 8) & 0xFF00FF)
                                    + ((((dstPixel & 0xFF00) * alphaLocal) >> 8) & 0xFF00));
                        }
                        v += vStep;
                        if (v < depthBuffer[++idx]) {
                            int dstPixel = dst[idx];
                            dst[idx] = ((inv | (dstPixel >> 24)) << 24)
                                    | (mix + ((((dstPixel & 0xFF00FF) * alphaLocal) >> 8) & 0xFF00FF)
                                    + ((((dstPixel & 0xFF00) * alphaLocal) >> 8) & 0xFF00));
                        }
                        v += vStep;
                        if (v < depthBuffer[++idx]) {
                            int dstPixel = dst[idx];
                            dst[idx] = ((inv | (dstPixel >> 24)) << 24)
                                    | (mix + ((((dstPixel & 0xFF00FF) * alphaLocal) >> 8) & 0xFF00FF)
                                    + ((((dstPixel & 0xFF00) * alphaLocal) >> 8) & 0xFF00));
                        }
                        v += vStep;
                    } while (--count > 0);
                }
                int rem = (end - start) & 3;
                if (rem > 0) {
                    int texel = Palette.colors[(int) u & 0xFFFF];
                    int mix = ((((texel & 0xFF00FF) * inv) >> 8) & 0xFF00FF) + ((((texel & 0xFF00) * inv) >> 8) & 0xFF00);
                    do {
                        if (v < depthBuffer[++idx]) {
                            int dstPixel = dst[idx];
                            dst[idx] = ((inv | (dstPixel >> 24)) << 24)
                                    | (mix + ((((dstPixel & 0xFF00FF) * alphaLocal) >> 8) & 0xFF00FF)
                                    + ((((dstPixel & 0xFF00) * alphaLocal) >> 8) & 0xFF00));
                        }
                        v += vStep;
                    } while (--rem > 0);
                }
            }
        } else {
            int count = end - start;
            if (alpha == 0) {
                do {
                    if (v < depthBuffer[++idx]) {
                        dst[idx] = Palette.colors[(int) u & 0xFFFF];
                    }
                    v += vStep;
                    u += uStep;
                } while (--count > 0);
            } else {
                int alphaLocal = alpha;
                int inv = 256 - alpha;
                do {
                    if (v < depthBuffer[++idx]) {
                        int texel = Palette.colors[(int) u & 0xFFFF];
                        int mix = ((((texel & 0xFF00FF) * inv) >> 8) & 0xFF00FF) + ((((texel & 0xFF00) * inv) >> 8) & 0xFF00);
                        int dstPixel = dst[idx];
                        dst[idx] = ((inv | (dstPixel >> 24)) << 24)
                                | (mix + ((((dstPixel & 0xFF00FF) * alphaLocal) >> 8) & 0xFF00FF)
                                + ((((dstPixel & 0xFF00) * alphaLocal) >> 8) & 0xFF00));
                    }
                    u += uStep;
                    v += vStep;
                } while (--count > 0);
            }
        }
    }

    final void drawPolygon(float x0, float y0, float u0, float v0, float w0,
                           float x1, float y1, float u1, float v1, float w1,
                           float spareA, float spareB, float x2, float y2,
                           float u2, float v2, float w2, float spareC, int p0, int p1, int p2, int p3, float x3, float y3, float u3, int rgba) {
        fillTriangle(x0, y0, u0, v0, w0, x1, y1, u1, v1, 0);
    }

/*
 * Fills horizontal spans of packed 0xAARRGGBB ints into a screen array, optionally tested against
 * a float depth buffer indexed exactly like the screen.
 */

  // Fills one horizontal span with interpolated colour; d/dd are the depth and its step per pixel,
  // R/G/B and dR/dG/dB the colour channels and their steps per pixel.
  private final void drawSpan3( int[] screen, int address, int buffer, int patternBase, int left, int right, float d, float dd, float R, float dR, float G, float dG, float B, float dB )
  {
    // Clamps the span to [0, clipWidth); left is inclusive, right exclusive. Without clipping the
    // caller must keep address + left .. address + right - 1 inside both arrays, since every write
    // indexes them directly.
    if ( clipEnabled )
    {
      if ( right > clipWidth )
        right = clipWidth;
      if ( left < 0 )
        left = 0;
    }
    // Empty or inverted spans leave here. This guard lets the per-pixel do/while loops below run
    // their first pass unconditionally: they always draw at least one pixel.
    if ( left >= right )
      return;

    // simple mode: the depth buffer is not consulted
    if ( ascending )
    {
      int scr = address + left;
      // R, G and B are values at column 0 of the row, so they are advanced to left. Each channel
      // sits at its own bit position: W holds red times 0x10000, P green times 0x100, L blue as
      // is, so (int)W & 0xFF0000 yields the red byte in place. Example: red 0x80 is W = 8388608.
      float W = R + dR * (left),
            P = G + dG * (left),
            L = B + dB * (left);

      // four pixels per colour step
      if ( dirty )
      {
        // number of four-pixel blocks; the short remainder is drawn afterwards
        int range = (right - left) >> 2;

        // opaque
        if ( alpha == 0 )
        {
          // The colour steps four pixels at a time because it is sampled once per block; in the
          // depth-tested paths depth still steps every pixel.
          float dRR = 4f * (dR);
          float dPP = 4f * (dG);
          float dLL = 4f * (dB);

          if ( range > 0 )
          {
            do
            {
              int c = 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
              W += dRR;
              P += dPP;
              L += dLL;

              screen[ scr++ ] = c;
              screen[ scr++ ] = c;
              screen[ scr++ ] = c;
              screen[ scr++ ] = c;
            }
            while ( --range > 0 );
          }

          // The 0 to 3 leftover pixels share one colour, the value W/P/L reached after the last
          // block. Example: a 10-pixel span gives two blocks and a remainder of 2.
          range = (right - left) & 3;
          if ( range > 0 )
          {
            int c = 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);

            do
            {
              screen[ scr++ ] =  c;
            }
            while ( --range > 0 );
          }
        }
        else if ( !additive )
        {
          int pp = alpha;
          // The two weights sum to 256, so a blended channel never exceeds 0xFF and never carries
          // into its neighbour. Example: alpha 64, span red 0x80 over screen red 0x40 gives
          // 0x80*192>>8 + 0x40*64>>8 = 0x60 + 0x10 = 0x70.
          int qq = 256 - alpha;
          // pp weights the screen pixel, qq the span colour

          float dRR = 4f * (dR);
          float dPP = 4f * (dG);
          float dLL = 4f * (dB);

          if ( range > 0 )
          {
            // colour of pixel
            int c;
            do
            {
              c = (0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF));
              W += dRR;
              P += dPP;
              L += dLL;

              // red and blue of the span colour, scaled
              int src = (c & 0xFF00FF)*qq >> 8 & 0xFF00FF,
                // green of the span colour, scaled
                        srcA = (c & 0xFF00)*qq >> 8 & 0xFF00;
              // Masking with 0xFF00FF scales red and blue in one multiply: each product stays
              // within its own 16-bit lane, so after >> 8 and the mask, blue never reaches red.
              screen [ scr ] = (src + ((screen[ scr ] & 0xFF00FF) *pp>> 8 & 0xFF00FF) + (srcA + ((screen[ scr ] & 0xFF00) *pp>> 8 & 0xFF00)));
              ++scr;
              screen [ scr ] = (src + ((screen[ scr ] & 0xFF00FF) *pp>> 8 & 0xFF00FF) + (srcA + ((screen[ scr ] & 0xFF00) *pp>> 8 & 0xFF00)));
              ++scr;
              screen [ scr ] = (src + ((screen[ scr ] & 0xFF00FF) *pp>> 8 & 0xFF00FF) + (srcA + ((screen[ scr ] & 0xFF00) *pp>> 8 & 0xFF00)));
              ++scr;
              screen [ scr ] = (src + ((screen[ scr ] & 0xFF00FF) *pp>> 8 & 0xFF00FF) + (srcA + ((screen[ scr ] & 0xFF00) *pp>> 8 & 0xFF00)));
              ++scr;
            }
            while ( --range > 0 );
          }

          range = (right - left) & 3;

          if ( range > 0 )
          {
            int c = (0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF)),
                // see above
                src = (c & 0xFF00FF)*qq >> 8 & 0xFF00FF,
                srcA = (c & 0xFF00)*qq >> 8 & 0xFF00;

            do
            {
              screen [ scr ] = (src + ((screen[ scr ] & 0xFF00FF) *pp>> 8 & 0xFF00FF) + (srcA + ((screen[ scr ] & 0xFF00) *pp>> 8 & 0xFF00)));
              ++scr;
            }
            while ( --range > 0 );
          }
        }
        else
        {
          // additive blending, each channel saturates at 0xFF
          float dRR = 4f * (dR);
          float dPP = 4f * (dG);
          float dLL = 4f * (dB);

          if ( range > 0 )
          {
            int c;
            do
            {
              // c holds no alpha byte; 0xFF000000 is OR-ed into the result after saturation.
              c = (  ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF));
              W += dRR;
              P += dPP;
              L += dLL;

              int y, z;
              // Saturating add of all three channels in one int. z is the plain sum with carries
              // spilling between bytes; y sums red and blue alone, so y & 0x01000100 holds their
              // carry bits and (z - y) & 0x00010000 the green carry. Java evaluates the left
              // operand of z - (z = ...) first, so the old sum loses its carry bits, and carries -
              // (carries >>> 8) turns each carry into 0xFF across its channel. Example: blue 0xF0
              // + 0x20 = 0x110; the carry 0x100 becomes 0x100 - 0x1 = 0xFF.
              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr++ ] = 0xFF000000| z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);

              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr++ ] = 0xFF000000| z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);

              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr++ ] = 0xFF000000| z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);

              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr++ ] = 0xFF000000| z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
            }
            while ( --range > 0 );
          }
          range = (right - left) & 3;
          if ( range > 0 )
          do
          {
              int c = ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
              int y, z;
              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr++ ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
          }
          while ( --range > 0 );
        }
      }
      else
      {
        // one colour step per pixel
        int range = (right - left);

        // cases are similar to fast mode
        if ( this.alpha == 0 )
        {
          // Runs at least once; the left >= right guard guarantees range >= 1.
          do
          {
            screen[ scr++ ] = (0xFF000000| ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF));
            W +=dR;
            P +=dG;
            L +=dB;
          }
          while ( --range > 0 );
        }
        else if ( !additive )
        {
          int pp = this.alpha;
          int qq = 256 - this.alpha;

          int src;
          do
          {
            src = 0xFF000000| ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
            W +=dR;
            P +=dG;
            L +=dB;

            src = ((src & 0xFF00FF)*qq>>8 & 0xFF00FF) + ((src & 0xFF00)*qq>>8 & 0xFF00);
            screen[ scr ] = src+ ((screen[ scr ] & 0xFF00FF) *pp>> 8 & 0xFF00FF) + ((screen[ scr ] & 0xFF00) *pp>> 8 & 0xFF00);
            ++scr;
          }
          while ( --range > 0 );
        }
        else // additive
        {
          int y, z, c;
          do
          {
            c = (int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF;
            W +=dR;
            P +=dG;
            L +=dB;

            z = (y = screen[ scr ]) + c;
            y = ((c & 0xFF00FF) + (y & 0xFF00FF));
            screen[ scr++ ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
          }
          while ( --range > 0 );
        }
      }
      // Keeps the simple mode from falling into the depth-aware code, which would draw the span a
      // second time.
      return;
    } // ascending - end

    // depth-aware mode; scr is advanced before each pixel
    int scr = address + (left - 1);

    // depth and colour at the left edge
    float d_ = d + dd * left,
          W = R + dR * left,
          P = G + dG * left,
          L = B + dB * left;

    // depth test with depth write
    if ( ((RenderSettings) ((Model) context).settings).depthTest )
    {
      // context must be a Model whose settings is a RenderSettings, or the casts above
      // throw ClassCastException. In this branch a pixel is drawn only where d_ is strictly below
      // the stored depth, which is then overwritten; an equal depth loses.
      if ( dirty )
      {
        int range = (right - left) >> 2;

        if ( alpha == 0 )
        {
          float dRR = 4f * (dR);
          float dPP = 4f * (dG);
          float dLL = 4f * (dB);

          if ( range > 0 )
          {
            int c;
            do
            {
              c= 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
              W +=dRR;
              P +=dPP;
              L +=dLL;

              // ++scr runs before the read; scr starts one left of the span, so the first test
              // hits column left. Screen and depth writes share that index.
              if (d_< depthBuffer[++scr]){ screen[scr] = c; depthBuffer[scr] = d_;}
              d_ += dd;
              if (d_< depthBuffer[++scr]){ screen[scr] = c; depthBuffer[scr] = d_;}
              d_ += dd;
              if (d_< depthBuffer[++scr]){ screen[scr] = c; depthBuffer[scr] = d_;}
              d_ += dd;
              if (d_< depthBuffer[++scr]){ screen[scr] = c; depthBuffer[scr] = d_;}
              d_ += dd;
            }
            while ( --range > 0 );
          }

          range = (right - left) & 3;

          if ( range > 0 )
          {
            int c =  0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
            do
            {
              // d_ still advances every pixel even though the remainder's colour is fixed.
              if (d_ < depthBuffer[++scr]){ screen[ scr ] = c; depthBuffer[ scr ] = d_;}
              d_ += dd;
            }
            while ( --range > 0 );
          }
        }
        else if ( !additive )
        {
          int pp = alpha;
          int qq = 256 - alpha;
          float dRR = 4f * (dR);
          float dPP = 4f * (dG);
          float dLL = 4f * (dB);

          if ( range > 0 )
          {
            int src;
            do
            {
              src = 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
              W +=dRR;
              P +=dPP;
              L +=dLL;

              // src is scaled before any depth test, once for all four pixels of the block.
              src = ((src & 0xFF00FF)*qq>>8 & 0xFF00FF) + ((src & 0xFF00)*qq>>8 & 0xFF00);

              if (d_< depthBuffer[++scr]){ screen[scr] = src + ((screen[scr] & 0xFF00FF)*pp>>8 & 0xFF00FF) + ((screen[scr] & 0xFF00)*pp>>8 & 0xFF00);  depthBuffer[scr] = d_;}
              d_ += dd;
              if (d_< depthBuffer[++scr]){ screen[scr] = src + ((screen[scr] & 0xFF00FF)*pp>>8 & 0xFF00FF) + ((screen[scr] & 0xFF00)*pp>>8 & 0xFF00);  depthBuffer[scr] = d_;}
              d_ += dd;
              if (d_< depthBuffer[++scr]){ screen[scr] = src + ((screen[scr] & 0xFF00FF)*pp>>8 & 0xFF00FF) + ((screen[scr] & 0xFF00)*pp>>8 & 0xFF00);  depthBuffer[scr] = d_;}
              d_ += dd;
              if (d_< depthBuffer[++scr]){ screen[scr] = src + ((screen[scr] & 0xFF00FF)*pp>>8 & 0xFF00FF) + ((screen[scr] & 0xFF00)*pp>>8 & 0xFF00);  depthBuffer[scr] = d_;}
              d_ += dd;
            }
            while ( --range > 0 );
          } // range > 0

          range = (right - left) & 3;

          if ( range > 0 )
          {
            int src = 0xFF000000| ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
            src = ((src & 0xFF00FF)*qq>>8 & 0xFF00FF) + ((src & 0xFF00)*qq>>8 & 0xFF00);

            do
            {
              if (d_ < depthBuffer[++scr]){ screen[scr] = src + ((screen[scr] & 0xFF00FF)*pp>>8 & 0xFF00FF) + ((screen[scr] & 0xFF00)*pp>>8 & 0xFF00);  depthBuffer[scr] = d_;}
              d_ += dd;
            }
            while ( --range > 0 );
          }
        }
        else // additive
        {
            float dRR = 4f * (dR);
            float dPP = 4f * (dG);
            float dLL = 4f * (dB);

            if ( range > 0 )
            {
                do
                {
                    int src = ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
                    W +=dRR;
                    P +=dPP;
                    L +=dLL;

                    if (d_< depthBuffer[++scr])
                    {
                        int dst, z;
                        z = (dst = screen[ scr ]) + src;
                        dst = ((src & 0xFF00FF) + (dst & 0xFF00FF));
                        screen[ scr ] = 0xFF000000 | z - (z = (dst & 0x01000100) + (z - dst & 0x00010000)) | z - (z >>> 8);
                        depthBuffer[ scr ] = d_;
                    }
                    d_ += dd;
                    if (d_< depthBuffer[++scr])
                    {
                        int dst, z;
                        z = (dst = screen[ scr ]) + src;
                        dst = ((src & 0xFF00FF) + (dst & 0xFF00FF));
                        screen[ scr ] = 0xFF000000 | z - (z = (dst & 0x01000100) + (z - dst & 0x00010000)) | z - (z >>> 8);
                        depthBuffer[ scr ] = d_;
                    }
                    d_ += dd;
                    if (d_< depthBuffer[++scr])
                    {
                        int dst, z;
                        z = (dst = screen[ scr ]) + src;
                        dst = ((src & 0xFF00FF) + (dst & 0xFF00FF));
                        screen[ scr ] = 0xFF000000 | z - (z = (dst & 0x01000100) + (z - dst & 0x00010000)) | z - (z >>> 8);
                        depthBuffer[ scr ] = d_;
                    }
                    d_ += dd;
                    if (d_ < depthBuffer[++scr])
                    {
                        int dst, z;
                        z = (dst = screen[ scr ]) + src;
                        dst = ((src & 0xFF00FF) + (dst & 0xFF00FF));
                        screen[ scr ] = 0xFF000000 | z - (z = (dst & 0x01000100) + (z - dst & 0x00010000)) | z - (z >>> 8);
                        depthBuffer[ scr ] = d_;
                    }
                    d_ += dd;
                }
                while ( --range > 0 );
            }

            range = (right - left) & 3;

            if ( range > 0 )
            {
                int src = (int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF;
                do
                {
                    if (d_ < depthBuffer[++scr])
                    {
                        int dst, z;
                        z = (dst = screen[ scr ]) + src;
                        dst = ((src & 0xFF00FF) + (dst & 0xFF00FF));
                        screen[ scr ] = 0xFF000000 | z - (z = (dst & 0x01000100) + (z - dst & 0x00010000)) | z - (z >>> 8);
                        depthBuffer[ scr ] = d_;
                    }
                    d_ += dd;
                }
                while ( --range > 0 );
            }
        }
      }
      else // one colour step per pixel
      {
        int range = (right - left);

        if ( alpha == 0 )
        {
          do
          {
            // d_ and W/P/L advance outside the test, so pixels that fail it still move the
            // interpolation and later pixels keep their correct colour and depth.
            if ( d_ < depthBuffer [ ++scr ]){
              screen[ scr ] = 0xFF000000| ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
              depthBuffer[ scr ] = d_;
            }
            d_ += dd;
            W +=dR;
            P +=dG;
            L +=dB;
          }
          while ( --range > 0 );
        }
        else if ( !additive )
        {
          int pp = alpha;
          int qq = 256 - alpha;

          int src;
          do
          {
            if ( d_ < depthBuffer [ ++scr ] )
            {
              src = 0xFF000000| ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
              src = ((src & 0xFF00FF)*qq>>8 & 0xFF00FF) + ((src & 0xFF00)*qq>>8 & 0xFF00);

              screen[ scr ] = src+((screen[ scr ] & 0xFF00FF)*pp>>8 & 0xFF00FF)
                                 +((screen[ scr ] & 0xFF00)*pp>>8 & 0xFF00);
              depthBuffer[ scr ] = d_;
            }
            d_ += dd;
            W +=dR;
            P +=dG;
            L +=dB;
          }
          while ( --range > 0 );
        }
        else // additive
        {
          int y, z, c;
          do
          {
            if ( d_ < depthBuffer [ ++scr ] )
            {
              c= (int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF;

              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
              depthBuffer[ scr ] = d_;
            }
            d_ += dd;
            W +=dR;
            P +=dG;
            L +=dB;
          }
          while ( --range > 0 );
        }
      }
      return;
    } // depth test without depth write below

    // Without depthTest the buffer is read but never written, so these pixels hide nothing drawn
    // afterwards.
    if ( dirty )
    {
      // four pixels per colour step
      int range = (right - left) >> 2;

      // the depth buffer is tested but not written
      if ( alpha == 0 )
      {
        float dRR = 4f * (dR);
        float dPP = 4f * (dG);
        float dLL = 4f * (dB);

        if ( range > 0 )
        {
          int c;
          do
          {
            c= (0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF));
            W +=dRR;
            P +=dPP;
            L +=dLL;

            if (d_ < depthBuffer[ ++scr ]) screen[ scr ] = c;
            d_ += dd;
            if (d_ < depthBuffer[ ++scr ]) screen[ scr ] = c;
            d_ += dd;
            if (d_ < depthBuffer[ ++scr ]) screen[ scr ] = c;
            d_ += dd;
            if (d_ < depthBuffer[ ++scr ]) screen[ scr ] = c;
            d_ += dd;
          }
          while ( --range > 0 );
        }

        range = (right - left) & 3;
        if ( range > 0 )
        {
          int c = 0xFF000000| ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
          do
          {
            if (d_ < depthBuffer[ ++scr ]) screen[ scr ] = c;
            d_ += dd;
          }
          while ( --range > 0 );
        }
      }
      else if ( !additive )
      {
        int pp = alpha;
        int qq= 256 - alpha;

        float dRR = 4f * (dR);
        float dPP = 4f * (dG);
        float dLL = 4f * (dB);

        if ( range > 0 )
        {
          int src;
          do
          {
            src = 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
            W +=dRR;
            P +=dPP;
            L +=dLL;

            src = ((src & 0xFF00FF)*qq>>8 & 0xFF00FF) + ((src & 0xFF00)*qq>>8 & 0xFF00);

            if (d_ < depthBuffer[ ++scr ])
              screen [ scr ]  = src+((screen[ scr ] & 0xFF00FF)*pp>>8 & 0xFF00FF)
                                   +((screen[ scr ] & 0xFF00)*pp>>8 & 0xFF00);
            d_ += dd;
            if (d_ < depthBuffer[ ++scr ])
              screen [ scr ]  = src+((screen[ scr ] & 0xFF00FF)*pp>>8 & 0xFF00FF)
                                   +((screen[ scr ] & 0xFF00)*pp>>8 & 0xFF00);
            d_ += dd;
            if (d_ < depthBuffer[ ++scr ])
              screen [ scr ]  = src+((screen[ scr ] & 0xFF00FF)*pp>>8 & 0xFF00FF)
                                   +((screen[ scr ] & 0xFF00)*pp>>8 & 0xFF00);
            d_ += dd;
            if (d_ < depthBuffer[ ++scr ])
              screen [ scr ]  = src+((screen[ scr ] & 0xFF00FF)*pp>>8 & 0xFF00FF)
                                   +((screen[ scr ] & 0xFF00)*pp>>8 & 0xFF00);
            d_ += dd;
          }
          while ( --range > 0 );
        }
        range = (right - left) & 3;

        if ( range > 0 )
        {
          int src = 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
          src = ((src & 0xFF00FF)*qq>>8 & 0xFF00FF) + ((src & 0xFF00)*qq>>8 & 0xFF00);
          do
          {
            if (d_ < depthBuffer[ ++scr ])
              screen[ scr ] = src+((screen[ scr ] & 0xFF00FF)*pp>>8 & 0xFF00FF)
                                 + ((screen[ scr ] & 0xFF00)*pp>>8 & 0xFF00);
            d_ += dd;
          }
          while ( --range > 0 );
        }
      }
      else
      {
        float dRR = 4f * (dR);
        float dPP = 4f * (dG);
        float dLL = 4f * (dB);

        if ( range > 0 )
        {
          int c;
          do
          {
            c= ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
            W +=dRR;
            P +=dPP;
            L +=dLL;

            int y, z;
            if (d_ < depthBuffer[ ++scr ])
            {
              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
            }
            d_ += dd;

            if (d_ < depthBuffer[ ++scr ])
            {
              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
            }
            d_ += dd;

            if (d_ < depthBuffer[ ++scr ])
            {
              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
            }
            d_ += dd;

            if (d_ < depthBuffer[ ++scr ])
            {
              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
            }
            d_ += dd;
          }
          while ( --range > 0 );
        }

        range = (right - left) & 3;

        if ( range > 0 )
        {
          do
          {
            int c=((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
            int y, z;
            if (d_ < depthBuffer[ ++scr ])
            {
              z = (y = screen[ scr ]) + c;
              y = ((c & 0xFF00FF) + (y & 0xFF00FF));
              screen[ scr ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
            }
            d_ += dd;
          }
          while ( --range > 0 );
        }
      }
    }
    else // one colour step per pixel
    {
      int range = (right - left);

      if ( alpha == 0 )
      {
        do
        {
          if (d_ < depthBuffer[ ++scr ])
            screen[ scr ] = 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
          d_ += dd;
          W +=dR;
          P +=dG;
          L +=dB;
        }
        while ( --range > 0 );
      }
      else if ( !additive )
      {
        int pp = alpha;
        int qq = 256 - alpha;

        int src;
        do
        {
          if (d_ < depthBuffer[ ++scr ])
          {
            src = 0xFF000000 | ((int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF);
            src = ((src & 0xFF00FF)*qq>>8 & 0xFF00FF) + ((src & 0xFF00)*qq>>8 & 0xFF00);

            screen[ scr ] = src+((screen[ scr ] & 0xFF00FF)*pp>>8 & 0xFF00FF)
                               + ((screen[ scr ] & 0xFF00)*pp>>8 & 0xFF00);
          }
          d_ += dd;
          W +=dR;
          P +=dG;
          L +=dB;
        }
        while ( --range > 0 );
      }
      else
      {
        do
        {
          if (d_ < depthBuffer[ ++scr ])
          {
            int y, z, c;
            c = (int)W & 0xFF0000 | (int)P & 0xFF00 | (int)L & 0xFF;

            z = (y = screen[ scr ]) + c;
            y = ((c & 0xFF00FF) + (y & 0xFF00FF));
            screen[ scr ] = 0xFF000000 | z - (z = (y & 0x01000100) + (z - y & 0x00010000)) | z - (z >>> 8);
          }
          d_ += dd;
          W +=dR;
          P +=dG;
          L +=dB;
        }
        while ( --range > 0 );
      }
    }
  }

/*
 * Software triangle rasterizer writing packed RGB ints, with rows located through rowOffsets and
 * stepped by rowStride.
 */

	// Depth-tested, perspective-correct textured span; every attribute is interpolated linearly from start to end.
	private final void drawDepthSpan(int[] dest, int[] auxPixels, int destBase, int start, int end, float depth0, float depth1, float w0, float w1, float u0, float u1, float v0, float v1, float fog0, float fog1, float alpha0, float alpha1, float r0, float r1, float g0, float g1, float b0, float b1) {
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
							// Mixes toward blendMode by fog0 out of 256, keeping 255 - fog0. Red
							// and blue are scaled together in the 0xff00ff lanes and green on its
							// own, so no channel spills into its neighbour.
							colour = (((colour & 0xff00ff) * fogKeep & ~0xff00ff | (colour & 0xff00) * fogKeep & 0xff0000) >>> 8) + (((blendMode
									& 0xff00ff) * (int) fog0 & ~0xff00ff | (blendMode & 0xff00) * (int) fog0 & 0xff0000) >>> 8);
						}
						dest[offset] = colour;
						depthBuffer[offset] = invDepth;
					} else {
						int colour = 0xff000000 | (int) (r0 * (texel >> 16 & 0xff)) << 8 & 0xff0000
								| (int) (g0 * (texel >> 8 & 0xff)) & 0xff00 | (int) (b0 * (texel & 0xff)) >> 8;
						if (fog0 != 0.0F) {
							int fogKeep = (int) (255.0F - fog0);
							colour = (((colour & 0xff00ff) * fogKeep & ~0xff00ff | (colour & 0xff00) * fogKeep & 0xff0000) >>> 8) + (((blendMode
									& 0xff00ff) * (int) fog0 & ~0xff00ff | (blendMode & 0xff00) * (int) fog0 & 0xff0000) >>> 8);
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
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x0, z, dzdx);
							edgeX += slope20;
							x0 += slope01;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x1, z, dzdx);
							edgeX += slope20;
							x1 += slope12;
							z += dzdy;
							rowOffset += rowStride;
						}
					} else {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x0, (int) edgeX, z, dzdx);
							edgeX += slope20;
							x0 += slope01;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x1, (int) edgeX, z, dzdx);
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
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x0, z, dzdx);
							edgeX += slope20;
							x0 += slope01;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x2, (int) x0, z, dzdx);
							x2 += slope12;
							x0 += slope01;
							z += dzdy;
							rowOffset += rowStride;
						}
					} else {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x0, (int) edgeX, z, dzdx);
							edgeX += slope20;
							x0 += slope01;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x0, (int) x2, z, dzdx);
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
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x1, z, dzdx);
							edgeX += slope01;
							x1 += slope12;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x2, z, dzdx);
							edgeX += slope01;
							x2 += slope20;
							z += dzdy;
							rowOffset += rowStride;
						}
					} else {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x1, (int) edgeX, z, dzdx);
							edgeX += slope01;
							x1 += slope12;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x2, (int) edgeX, z, dzdx);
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
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x1, z, dzdx);
							edgeX += slope01;
							x1 += slope12;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x0, (int) x1, z, dzdx);
							x0 += slope20;
							x1 += slope12;
							z += dzdy;
							rowOffset += rowStride;
						}
					} else {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x1, (int) edgeX, z, dzdx);
							edgeX += slope01;
							x1 += slope12;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x1, (int) x0, z, dzdx);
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
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x2, z, dzdx);
							edgeX += slope12;
							x2 += slope20;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x0, z, dzdx);
							edgeX += slope12;
							x0 += slope01;
							z += dzdy;
							rowOffset += rowStride;
						}
					} else {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x2, (int) edgeX, z, dzdx);
							edgeX += slope12;
							x2 += slope20;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x0, (int) edgeX, z, dzdx);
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
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) edgeX, (int) x2, z, dzdx);
							edgeX += slope12;
							x2 += slope20;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x1, (int) x2, z, dzdx);
							x1 += slope01;
							x2 += slope20;
							z += dzdy;
							rowOffset += rowStride;
						}
					} else {
						while ((upperRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x2, (int) edgeX, z, dzdx);
							edgeX += slope12;
							x2 += slope20;
							z += dzdy;
							rowOffset += rowStride;
						}
						while ((lowerRows -= 1.0F) >= 0.0F) {
							drawSpan4(pixels, (int) rowOffset, colour, 0, (int) x2, (int) x1, z, dzdx);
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

    // Draws one depth-tested, perspective-correct textured span with fog, alpha and per-channel colour.
    private void drawDepthSpan2(int[] target, int[] texture, int base, int startX, int endX, float startZ, float endZ, float startW, float endW, float startU, float endU, float startV, float endV, float startFog, float endFog, float startAlpha, float endAlpha, float startR, float endR, float startG, float endG, float startB, float endB) {
        // Steps come from the unclipped width, so the gradients stay the same when clipping moves
        // the start. A zero-width span gives infinite steps, but the check after clipping returns
        // before they are used.
        float invSpanWidth = 1.0F / (endX - startX);
        float zStep = (endZ - startZ) * invSpanWidth;
        float wStep = (endW - startW) * invSpanWidth;
        float uStep = (endU - startU) * invSpanWidth;
        float vStep = (endV - startV) * invSpanWidth;
        float fogStep = (endFog - startFog) * invSpanWidth;
        float alphaStep = (endAlpha - startAlpha) * invSpanWidth;
        float rStep = (endR - startR) * invSpanWidth;
        float gStep = (endG - startG) * invSpanWidth;
        float bStep = (endB - startB) * invSpanWidth;
        // Clipping to 0..clipWidth happens only when clipEnabled is set. Otherwise the caller must
        // pass a span that lies inside the row.
        if (this.clipEnabled) {
            if (endX > this.clipWidth) endX = this.clipWidth;

            if (startX < 0) {
                // startX is negative here, so subtracting step * startX advances each attribute by
                // -startX pixels. With startX = -3, startZ moves forward by 3 * zStep.
                startZ -= zStep * startX;
                startW -= wStep * startX;
                startU -= uStep * startX;
                startV -= vStep * startX;
                startFog -= fogStep * startX;
                startAlpha -= alphaStep * startX;
                startR -= rStep * startX;
                startG -= gStep * startX;
                startB -= bStep * startX;
                startX = 0;
            }
        }
        // Empty, inverted and fully clipped spans draw nothing.
        if (startX >= endX) return;
        int count = endX - startX;
        // base is the row's start index, and target and depthBuffer share the same indexing.
        for (int index = base + startX; count-- > 0; index++) {
            float invZ = 1.0F / startZ;
            float invW = 1.0F / startW;
            // depthBuffer holds 1 / startZ. A pixel is drawn only when its value is smaller than
            // the stored one, and the new value is stored whenever a non-transparent texel is
            // written.
            if (invZ < this.depthBuffer[index]) {
                // Texture coordinates are multiplied by 1 / startW at every pixel, which gives
                // perspective-correct sampling from linearly stepped values.
                int texU = (int) (startU * invW * this.textureWidth);

                // With wrapTexture the coordinate wraps through the mask, so with a mask of 63 a
                // value of -1 becomes 63. Otherwise it is clamped to 0..textureMask.
                if (this.wrapTexture) {
                    texU &= this.textureMask;
                } else if (texU < 0) {
                    texU = 0;
                } else if (texU > this.textureMask) {
                    texU = this.textureMask;
                }

                int texV = (int) (startV * invW * this.textureWidth);

                if (this.wrapTexture) {
                    texV &= this.textureMask;
                } else if (texV < 0) {
                    texV = 0;
                } else if (texV > this.textureMask) {
                    texV = this.textureMask;
                }

                // Rows are textureWidth texels apart, and both coordinates are scaled by
                // textureWidth, so the texture is addressed as square.
                int pixel = this.texels[texV * this.textureWidth + texU];
                int opaque = 255;
                int alpha;

                // alphaMode 2 takes alpha from the texel's top byte. Mode 1 treats a texel of
                // exactly 0 as transparent and anything else as opaque. Other modes use the
                // interpolated startAlpha.
                if (this.alphaMode == 2) {
                    alpha = pixel >> 24 & 0xff;
                } else if (this.alphaMode == 1) {
                    alpha = pixel == 0 ? 0 : 255;
                } else {
                    alpha = (int) startAlpha;
                }

                // Alpha 0 leaves both colour and depth untouched, so transparent texels hide
                // nothing behind them.
                if (alpha != 0) {
                    // Fully opaque texels skip the background read and the blend.
                    if (alpha == 255) {
                        // Each channel becomes factor * texel / 256, so a factor of 256 keeps the
                        // texel and 128 halves it (red 200 becomes 100). Factors must stay at or
                        // below 256 so each product stays under 65536 and fits its 8-bit channel.
                        int color2 = 0xff000000 | (int) (startR * (pixel >> 16 & 0xff)) << 8 & 0xff0000
                                | (int) (startG * (pixel >> 8 & 0xff)) & 0xff00 | (int) (startB * (pixel & 0xff)) >> 8;

                        if (startFog != 0.0F) {
                            int inverseFog = (int) (255.0F - startFog);
                            // Red and blue share one multiply because 8 zero bits separate them.
                            // Masking with ~0xff00ff keeps the high byte of each product, and >>>
                            // 8 moves those bytes back, so each channel becomes c * inverseFog /
                            // 256. With startFog 64, inverseFog is 191.
                            color2 = ((color2 & 0xff00ff) * inverseFog & ~0xff00ff | (color2 & 0xff00) * inverseFog & 0xff0000) >>> 8;
                            // Adds blendMode weighted by (int) startFog in the same way, so
                            // startFog runs from 0 (no fog) to 255. At 64, a channel ends near
                            // (c*191 + fog*64) / 256. The masks drop the top byte, and the alpha
                            // OR below puts it back.
                            color2 += ((this.blendMode & 0xff00ff) * (int) startFog & ~0xff00ff | (this.blendMode & 0xff00) * (int) startFog & 0xff0000) >>> 8;
                        }

                        target[index] = alpha << 24 | color2;
                        this.depthBuffer[index] = invZ;
                    } else {
                        int color2 = 0xff000000 | (int) (startR * (pixel >> 16 & 0xff)) << 8 & 0xff0000
                                | (int) (startG * (pixel >> 8 & 0xff)) & 0xff00 | (int) (startB * (pixel & 0xff)) >> 8;

                        if (startFog != 0.0F) {
                            int inverseFog = (int) (255.0F - startFog);
                            color2 = ((color2 & 0xff00ff) * inverseFog & ~0xff00ff | (color2 & 0xff00) * inverseFog & 0xff0000) >>> 8;
                            color2 += ((this.blendMode & 0xff00ff) * (int) startFog & ~0xff00ff | (this.blendMode & 0xff00) * (int) startFog & 0xff0000) >>> 8;
                        }

                        int bg = target[index];
                        int inverseAlpha = 255 - alpha;
                        // Channels are weighted by alpha and 255 - alpha, and the sum is divided
                        // by 256. For alpha 128, a colour of 200 over a background of 100 gives
                        // (200*128 + 100*127) >> 8 = 149. Green is weighted alone; red and blue
                        // are weighted together in one multiply.
                        target[index] = (alpha | target[index] >> 24) << 24 | ((color2 & 0xff00) * alpha + (bg & 0xff00) * inverseAlpha & 0xff0000) + ((color2 & 0xff00ff) * alpha + (bg & 0xff00ff) * inverseAlpha & ~0xff00ff) >> 8;
                        // Blended pixels also write depth, so surfaces drawn later behind them are
                        // rejected even though this one is partly see-through.
                        this.depthBuffer[index] = invZ;
                    }
                }
            }
            // Attributes advance for every pixel, including rejected ones, so they stay in step
            // with the column.
            startZ += zStep;
            startW += wStep;
            startU += uStep;
            startV += vStep;
            startFog += fogStep;
            startAlpha += alphaStep;
            startR += rStep;
            startG += gStep;
            startB += bStep;
        }
    }

    // Fills a flat-coloured, depth-tested triangle row by row; in wireframe mode only its edges are drawn.
    final void fillDepthTriangle(float localW, float screenW, float segW, float localUw, float screenUw, float segUw, float localZ, float screenZ, float segZ, int color) {
        // The W arguments act as row coordinates, the Uw arguments as column coordinates, and the
        // Z arguments as depths of the three vertices. In wireframe mode the three edges are drawn
        // through the source's canvas instead. A null source yields a null canvas there, so
        // calling drawLine throws NullPointerException.
        if (!this.wireframe) {
            float dxUw1 = screenUw - localUw;
            float dxW1 = screenW - localW;
            float dxUw2 = segUw - localUw;
            float dxW2 = segW - localW;
            float dxZ1 = screenZ - localZ;
            float dxZ2 = segZ - localZ;
            float slopeUw1 = 0.0F;
            // slopeUw1, 2 and 3 are columns per row along the edges local to screen, screen to
            // seg, and seg to local. A horizontal edge gets 0 instead of dividing by zero.
            if (localW != screenW) slopeUw1 = (screenUw - localUw) / (screenW - localW);

            float slopeUw2 = 0.0F;
            if (screenW != segW) slopeUw2 = (segUw - screenUw) / (segW - screenW);

            float slopeUw3 = 0.0F;
            if (segW != localW) slopeUw3 = (localUw - segUw) / (localW - segW);

            // This is twice the signed area of the triangle. Zero means the vertices are
            // collinear, and nothing is drawn. The sign is not checked, so both windings are
            // filled.
            float denominator = dxUw1 * dxW2 - dxUw2 * dxW1;
            if (denominator == 0.0F) return;

            // Depth is treated as a plane: slopeZ1 is its change per column and slopeZ2 its change
            // per row. Both are solved from the two edge vectors by Cramer's rule.
            float slopeZ1 = (dxZ1 * dxW2 - dxZ2 * dxW1) / denominator;
            float slopeZ2 = (dxZ2 * dxUw1 - dxZ1 * dxUw2) / denominator;
            // Each of the three outer branches handles one vertex being topmost (smallest W). The
            // branches mirror each other with the vertex roles rotated.
            if (localW <= screenW && localW <= segW) {
                // A top vertex at or past clipLimit means the whole triangle lies below the clip,
                // so it is skipped. The other vertices are clamped to clipLimit so the row counts
                // stop there.
                if (localW >= this.clipLimit) return;

                if (screenW > this.clipLimit) screenW = this.clipLimit;
                if (segW > this.clipLimit) segW = this.clipLimit;
                // Depth is extrapolated along the top row to column 0, plus one slopeZ1 step. With
                // localZ 10, slopeZ1 0.5 and localUw 4, it is 8.5. It then moves down by slopeZ2
                // per row.
                float startZ = localZ - slopeZ1 * localUw + slopeZ1;
                float startLeft = localUw;
                // Whichever of the other two vertices lies on a higher row becomes the middle
                // vertex, where the short edges meet.
                if (screenW < segW) {
                    // A top vertex above row 0 is moved down to row 0 along both of its edges, and
                    // depth moves by the same number of rows, so drawing starts at the first
                    // visible row.
                    if (localW < 0.0F) {
                        startLeft -= slopeUw3 * localW;
                        localUw -= slopeUw1 * localW;
                        startZ -= slopeZ2 * localW;
                        localW = 0.0F;
                    }

                    // If the middle vertex is also above row 0, its column is carried along the
                    // lower short edge to row 0, which leaves the upper section zero rows tall.
                    if (screenW < 0.0F) {
                        screenUw -= slopeUw2 * screenW;
                        screenW = 0.0F;
                    }

                    // The long edge is on the left when its slope is smaller than the upper short
                    // edge's slope. With a flat top the upper edge has no rows, so the lower short
                    // edge is compared instead.
                    if (localW != screenW && slopeUw3 < slopeUw1 || localW == screenW && slopeUw3 > slopeUw2) {
                        // Rows are rounded to the nearest integer; after clamping the values are
                        // never negative, so the int cast rounds correctly. upperRows and
                        // lowerRows count the rows above and below the middle vertex.
                        float startRow = (int) (localW + 0.5F);
                        float midRow = (int) (screenW + 0.5F);
                        float lowerRows = (int) (segW + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        // Only the first row's offset is looked up. Later rows add rowStride,
                        // which relies on rowOffsets entries being rowStride apart.
                        float offset = this.rowOffsets[(int) startRow];

                        // Runs exactly upperRows times, and a zero or negative count draws
                        // nothing.
                        while ((upperRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) startLeft, (int) localUw, startZ, slopeZ1);
                            startLeft += slopeUw3;
                            localUw += slopeUw1;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) startLeft, (int) screenUw, startZ, slopeZ1);
                            startLeft += slopeUw3;
                            screenUw += slopeUw2;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }
                    } else {
                        float startRow = (int) (localW + 0.5F);
                        float midRow = (int) (screenW + 0.5F);
                        float lowerRows = (int) (segW + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float offset = this.rowOffsets[(int) startRow];

                        while ((upperRows -= 1.0F) >= 0.0F) {
                            // This branch differs from the one above only in argument order, so
                            // fillSpan always receives the left column before the right.
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) localUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw3;
                            localUw += slopeUw1;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) screenUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw3;
                            screenUw += slopeUw2;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }
                    }
                } else {
                    if (localW < 0.0F) {
                        startLeft -= slopeUw3 * localW;
                        localUw -= slopeUw1 * localW;
                        startZ -= slopeZ2 * localW;
                        localW = 0.0F;
                    }

                    if (segW < 0.0F) {
                        segUw -= slopeUw2 * segW;
                        segW = 0.0F;
                    }

                    if (localW != segW && slopeUw3 < slopeUw1 || localW == segW && slopeUw2 > slopeUw1) {
                        float startRow = (int) (localW + 0.5F);
                        float midRow = (int) (segW + 0.5F);
                        float lowerRows = (int) (screenW + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float offset = this.rowOffsets[(int) startRow];

                        while ((upperRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) startLeft, (int) localUw, startZ, slopeZ1);
                            startLeft += slopeUw3;
                            localUw += slopeUw1;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) segUw, (int) localUw, startZ, slopeZ1);
                            segUw += slopeUw2;
                            localUw += slopeUw1;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }
                    } else {
                        float startRow = (int) (localW + 0.5F);
                        float midRow = (int) (segW + 0.5F);
                        float lowerRows = (int) (screenW + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float offset = this.rowOffsets[(int) startRow];

                        while ((upperRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) localUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw3;
                            localUw += slopeUw1;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) localUw, (int) segUw, startZ, slopeZ1);
                            segUw += slopeUw2;
                            localUw += slopeUw1;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }
                    }
                }
            } else if (screenW <= segW) {
                if (screenW >= this.clipLimit) return;

                if (segW > this.clipLimit) segW = this.clipLimit;
                if (localW > this.clipLimit) localW = this.clipLimit;
                float startZ = screenZ - slopeZ1 * screenUw + slopeZ1;
                float startLeft = screenUw;
                if (segW < localW) {
                    if (screenW < 0.0F) {
                        startLeft -= slopeUw1 * screenW;
                        screenUw -= slopeUw2 * screenW;
                        startZ -= slopeZ2 * screenW;
                        screenW = 0.0F;
                    }

                    if (segW < 0.0F) {
                        segUw -= slopeUw3 * segW;
                        segW = 0.0F;
                    }

                    if (screenW != segW && slopeUw1 < slopeUw2 || screenW == segW && slopeUw1 > slopeUw3) {
                        float startRow = (int) (screenW + 0.5F);
                        float midRow = (int) (segW + 0.5F);
                        float lowerRows = (int) (localW + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float offset = this.rowOffsets[(int) startRow];

                        while ((upperRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) startLeft, (int) screenUw, startZ, slopeZ1);
                            startLeft += slopeUw1;
                            screenUw += slopeUw2;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) startLeft, (int) segUw, startZ, slopeZ1);
                            startLeft += slopeUw1;
                            segUw += slopeUw3;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }
                    } else {
                        float startRow = (int) (screenW + 0.5F);
                        float midRow = (int) (segW + 0.5F);
                        float lowerRows = (int) (localW + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float offset = this.rowOffsets[(int) startRow];

                        while ((upperRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) screenUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw1;
                            screenUw += slopeUw2;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) segUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw1;
                            segUw += slopeUw3;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }
                    }
                } else {
                    if (screenW < 0.0F) {
                        startLeft -= slopeUw1 * screenW;
                        screenUw -= slopeUw2 * screenW;
                        startZ -= slopeZ2 * screenW;
                        screenW = 0.0F;
                    }

                    if (localW < 0.0F) {
                        localUw -= slopeUw3 * localW;
                        localW = 0.0F;
                    }

                    if (slopeUw1 < slopeUw2) {
                        float startRow = (int) (screenW + 0.5F);
                        float midRow = (int) (localW + 0.5F);
                        float lowerRows = (int) (segW + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float offset = this.rowOffsets[(int) startRow];

                        while ((upperRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) startLeft, (int) screenUw, startZ, slopeZ1);
                            startLeft += slopeUw1;
                            screenUw += slopeUw2;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) localUw, (int) screenUw, startZ, slopeZ1);
                            localUw += slopeUw3;
                            screenUw += slopeUw2;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }
                    } else {
                        float startRow = (int) (screenW + 0.5F);
                        float midRow = (int) (localW + 0.5F);
                        float lowerRows = (int) (segW + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float offset = this.rowOffsets[(int) startRow];

                        while ((upperRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) screenUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw1;
                            screenUw += slopeUw2;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) screenUw, (int) localUw, startZ, slopeZ1);
                            localUw += slopeUw3;
                            screenUw += slopeUw2;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }
                    }
                }
            } else {
                if (segW >= this.clipLimit) return;

                if (localW > this.clipLimit) localW = this.clipLimit;
                if (screenW > this.clipLimit) screenW = this.clipLimit;
                float startZ = segZ - slopeZ1 * segUw + slopeZ1;
                float startLeft = segUw;
                if (localW < screenW) {
                    if (segW < 0.0F) {
                        startLeft -= slopeUw2 * segW;
                        segUw -= slopeUw3 * segW;
                        startZ -= slopeZ2 * segW;
                        segW = 0.0F;
                    }

                    if (localW < 0.0F) {
                        localUw -= slopeUw1 * localW;
                        localW = 0.0F;
                    }

                    if (slopeUw2 < slopeUw3) {
                        float startRow = (int) (segW + 0.5F);
                        float midRow = (int) (localW + 0.5F);
                        float lowerRows = (int) (screenW + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float offset = this.rowOffsets[(int) startRow];

                        while ((upperRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) startLeft, (int) segUw, startZ, slopeZ1);
                            startLeft += slopeUw2;
                            segUw += slopeUw3;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) startLeft, (int) localUw, startZ, slopeZ1);
                            startLeft += slopeUw2;
                            localUw += slopeUw1;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }
                    } else {
                        float startRow = (int) (segW + 0.5F);
                        float midRow = (int) (localW + 0.5F);
                        float lowerRows = (int) (screenW + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float offset = this.rowOffsets[(int) startRow];

                        while ((upperRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) segUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw2;
                            segUw += slopeUw3;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) localUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw2;
                            localUw += slopeUw1;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }
                    }
                } else {
                    if (segW < 0.0F) {
                        startLeft -= slopeUw2 * segW;
                        segUw -= slopeUw3 * segW;
                        startZ -= slopeZ2 * segW;
                        segW = 0.0F;
                    }

                    if (screenW < 0.0F) {
                        screenUw -= slopeUw1 * screenW;
                        screenW = 0.0F;
                    }

                    if (slopeUw2 < slopeUw3) {
                        float startRow = (int) (segW + 0.5F);
                        float midRow = (int) (screenW + 0.5F);
                        float lowerRows = (int) (localW + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float offset = this.rowOffsets[(int) startRow];

                        while ((upperRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) startLeft, (int) segUw, startZ, slopeZ1);
                            startLeft += slopeUw2;
                            segUw += slopeUw3;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) screenUw, (int) segUw, startZ, slopeZ1);
                            screenUw += slopeUw1;
                            segUw += slopeUw3;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }
                    } else {
                        float startRow = (int) (segW + 0.5F);
                        float midRow = (int) (screenW + 0.5F);
                        float lowerRows = (int) (localW + 0.5F) - midRow;
                        float upperRows = midRow - startRow;
                        float offset = this.rowOffsets[(int) startRow];

                        while ((upperRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) segUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw2;
                            segUw += slopeUw3;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.blendSpanWithDepth(this.pixels, (int) offset, color, 0, (int) segUw, (int) screenUw, startZ, slopeZ1);
                            screenUw += slopeUw1;
                            segUw += slopeUw3;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }
                    }
                }
            }
        } else {
            ((RasterCanvas) (this.source == null ? null : ((Flags) this.source).canvas)).drawLine((int) localUw, (int) screenW, color, 123, (int) localW, (int) screenUw);
            ((RasterCanvas) (this.source == null ? null : ((Flags) this.source).canvas)).drawLine((int) screenUw, (int) segW, color, -26, (int) screenW, (int) segUw);
            ((RasterCanvas) (this.source == null ? null : ((Flags) this.source).canvas)).drawLine((int) segUw, (int) localW, color, 124, (int) segW, (int) localUw);
        }

    }

    final void drawTexturedTriangle(float localW, float screenW, float segW, float localUw, float screenUw, float segUw, float localZ, float screenZ, float segZ, float localUv, float localU, float screenUv, float screenU, float segUv, float segU, float localVv, float localX, float screenVv, int textureId, int texW, int texH, int texMask, float texStartU, float texStartV, float texU, int mode) {
        this.fillDepthTriangle(localW, screenW, segW, localUw, screenUw, segUw, localZ, screenZ, segZ, 0);
    }

    final void drawOffsetTriangle(float localW, float screenW, float segW, float localUw, float screenUw, float segUw, float localZ, float screenZ, float segZ, float depthOffsetSigned, float depthOffsetPos, float depthOffsetNeg) {
        this.fillDepthTriangle(localW, screenW, segW, localUw, screenUw, segUw, localZ, screenZ, segZ, 0);
    }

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
		if(((RenderConfig) ((Model) context).config).enabled)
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

/*
 * Draws horizontal triangle spans into a packed RGB pixel array, testing each pixel against a
 * float depth buffer where a smaller value is nearer.
 */

	/**
	 * Fills one span from Palette.rgbTable using a linearly interpolated colour index. startColor
	 * and startZ are the values at x = 0, so clipping startX needs no change to them. A pixel is
	 * drawn only where the interpolated depth is strictly below the stored one, so equal depths
	 * keep the old pixel.
	 */
	private final void drawTexturedSpan(int[] pixels, int depthIndex, int colorIndexA, int colorIndexB,
			int startX, int endX, float startColor, float colorDelta, float startZ,
			float zDelta)
	{
		/**
		 * This part clips the drawing to within the drawing boundaries.
		 */
		if (clipEnabled)
		{
			if (endX > clipWidth)
			{
				endX = clipWidth;
			}
			if (startX < 0)
			{
				startX = 0;
			}
		}
		if (startX >= endX)
		{
			return;
		}

		// Starts one before the first pixel because every write increments the index first. The
		// same index addresses both the pixel and the depth arrays.
		int sampleIndex = depthIndex + (startX - 1);
		float textureIndex = startColor + (colorDelta * startX);
		float interpolatedDepth = startZ + (zDelta * startX);

		/**
		 * Write depth values only when the render options ask for it.
		 */
		if (((RenderOptions) ((Model) context).options).writeDepth)
		{
			/**
			 * Look the colour up once per block of four pixels.
			 */
			if (dirty)
			{
				// For a span of 10 pixels this gives 2 blocks of four, and line 109 leaves 2
				// remaining pixels.
				int pixelCount = (endX - startX) >> 2;
				float blockColorDelta = colorDelta * 4.0F;

				if (alpha == 0)
				{
					if (pixelCount > 0)
					{
						do
						{
							/**
							 * Masks the index into the 16-bit colour table.
							 */
							int lookup = ((int) textureIndex) & 0x0000FFFF;
							int textureColor = Palette.rgbTable[lookup];
							// The index jumps four pixels' worth because one lookup covers the
							// whole block.
							textureIndex += blockColorDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = textureColor;
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = textureColor;
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = textureColor;
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = textureColor;
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
						}
						while (--pixelCount > 0);
					}
					// The leftover pixels share one colour, taken where the last block left the
					// index.
					int drawEnabled = (endX - startX) & 3;
					if (drawEnabled > 0)
					{
						int textureLookup = ((int) textureIndex) & 0x0000FFFF;
						int textureColor = Palette.rgbTable[textureLookup];

						do
						{
							sampleIndex += 1;
							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = textureColor;
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
						}
						while (--drawEnabled > 0);
					}
				}
				/**
				 * A non-zero alpha blends the colour with the existing pixel.
				 */
				else
				{
					int bilinearX = alpha;
					int bilinearY = 256 - alpha;

					if (pixelCount > 0)
					{
						do
						{
							int texColor = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
							textureIndex += blockColorDelta;
							// Red and blue are scaled together because each product stays below
							// 0x10000 and cannot spill into the other channel. Green is scaled on
							// its own. With alpha 64 the texture keeps 192/256 of its value and
							// the existing pixel 64/256. The top byte of both colours is dropped.
							int texColorFinal =
									(((texColor & 0x00FF00FF) * bilinearY) >> 8 & 0x00FF00FF)
											+ (((texColor & 0x0000FF00) * bilinearY) >> 8 & 0x0000FF00);
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int pixelColor = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((pixelColor & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((pixelColor & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int pixelColor = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((pixelColor & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((pixelColor & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int pixelColor = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((pixelColor & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((pixelColor & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int pixelColor = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((pixelColor & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((pixelColor & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
						}
						while (--pixelCount > 0);
					}
					int drawEnabled = (endX - startX) & 3;
					if (drawEnabled > 0)
					{
						int texColor = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
						int texColorOverride = (((texColor & 0x00FF00FF) * bilinearY) >> 8 & 0x00FF00FF)
								+ (((texColor & 0x0000FF00) * bilinearY) >> 8 & 0x0000FF00);

						do
						{
							sampleIndex += 1;
							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int pixelColor = pixels[sampleIndex];
								pixels[sampleIndex] = texColorOverride
										+ (((pixelColor & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((pixelColor & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
								depthBuffer[sampleIndex] = interpolatedDepth;
							}
							interpolatedDepth += zDelta;
						}
						while (--drawEnabled > 0);
					}
				}

			}
			/**
			 * Look the colour up for every pixel.
			 */
			else
			{
				// The early return guarantees at least one pixel, which the do-while relies on.
				int totalDrawn = endX - startX;
				if (alpha == 0)
				{
					do
					{
						sampleIndex++;
						if (interpolatedDepth < depthBuffer[sampleIndex])
						{
							pixels[sampleIndex] = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
							depthBuffer[sampleIndex] = interpolatedDepth;
						}
						interpolatedDepth += zDelta;
						textureIndex += colorDelta;
					}
					while (--totalDrawn > 0);
				}
				else
				{
					int bilinearX = alpha;
					int bilinearY = 256 - alpha;

					do
					{
						sampleIndex++;
						if (interpolatedDepth < depthBuffer[sampleIndex])
						{
							int tex = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
							int texColor = (((tex & 0x00FF00FF) * bilinearY) >> 8 & 0x00FF00FF)
									+ (((tex & 0x0000FF00) * bilinearY) >> 8 & 0x0000FF00);
							int pixelColor = pixels[sampleIndex];
							pixels[sampleIndex] = texColor
									+ (((pixelColor & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
									+ (((pixelColor & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
							depthBuffer[sampleIndex] = interpolatedDepth;
						}
						interpolatedDepth += zDelta;
						textureIndex += colorDelta;
					}
					while (--totalDrawn > 0);
				}
			}
		}

		/**
		 * Test against the depth buffer without writing to it.
		 */
		else
		{
			if (dirty)
			{
				int iterationCount = (endX - startX) >> 2;
				float colorDelta4 = colorDelta * 4.0F;

				if (alpha == 0)
				{
					if (iterationCount > 0)
					{
						do
						{
							int texel2 = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
							textureIndex += colorDelta4;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = texel2;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = texel2;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = texel2;
							}
							interpolatedDepth += zDelta;
							sampleIndex += 1;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = texel2;
							}
							interpolatedDepth += zDelta;
						}

						while (--iterationCount > 0);
					}
					int tmpDrawn = (endX - startX) & 3;
					if (tmpDrawn > 0)
					{
						int color = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
						do
						{
							sampleIndex++;
							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								pixels[sampleIndex] = color;
							}
							interpolatedDepth += zDelta;
						}
						while (--tmpDrawn > 0);
					}
				}

				/**
				 * A non-zero alpha blends the colour with the existing pixel.
				 */

				else
				{
					int bilinearX = alpha;
					int bilinearY = 256 - alpha;

					if (iterationCount > 0)
					{
						do
						{
							int texColor = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
							textureIndex += colorDelta4;
							int texColorFinal =
									(((texColor & 0x00FF00FF) * bilinearY) >> 8 & 0x00FF00FF)
											+ (((texColor & 0x0000FF00) * bilinearY) >> 8 & 0x0000FF00);
							sampleIndex++;
							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								// This local shadows the field alpha; the blend weight was already
								// copied into bilinearX.
								int alpha = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((alpha & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((alpha & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
							}
							interpolatedDepth += zDelta;
							sampleIndex++;

							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int alpha = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((alpha & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((alpha & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
							}
							interpolatedDepth += zDelta;
							sampleIndex++;
							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int alpha = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((alpha & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((alpha & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
							}
							interpolatedDepth += zDelta;
							sampleIndex++;
							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int alpha = pixels[sampleIndex];
								pixels[sampleIndex] = texColorFinal
										+ (((alpha & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((alpha & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
							}
							interpolatedDepth += zDelta;
						}

						while (--iterationCount > 0);
					}
					int tmpDrawn = (endX - startX) & 3;
					if (tmpDrawn > 0)
					{
						int color = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
						int texColorOverride =
								(((color & 0x00FF00FF) * bilinearY) >> 8 & 0x00FF00FF)
										+ (((color & 0x0000FF00) * bilinearY) >> 8 & 0x0000FF00);

						do
						{
							sampleIndex++;
							if (interpolatedDepth < depthBuffer[sampleIndex])
							{
								int alpha = pixels[sampleIndex];
								pixels[sampleIndex] = texColorOverride
										+ (((alpha & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
										+ (((alpha & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
							}
							interpolatedDepth += zDelta;
						}
						while (--tmpDrawn > 0);
					}
				}
			}
			/**
			 * Look the colour up for every pixel.
			 */
			else
			{
				int tmpDrawn = endX - startX;
				if (alpha == 0)
				{
					do
					{
						sampleIndex += 1;
						if (interpolatedDepth < depthBuffer[sampleIndex])
						{
							pixels[sampleIndex] = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
						}
						interpolatedDepth += zDelta;
						textureIndex += colorDelta;
					}
					while (--tmpDrawn > 0);
				}
				else
				{
					int bilinearX = alpha;
					int bilinearY = 256 - alpha;

					do
					{
						sampleIndex++;
						if (interpolatedDepth < depthBuffer[sampleIndex])
						{
							int texColor = Palette.rgbTable[((int) textureIndex) & 0x0000FFFF];
							int texColorOverride =
									(((texColor & 0x00FF00FF) * bilinearY) >> 8 & 0x00FF00FF)
											+ (((texColor & 0x0000FF00) * bilinearY) >> 8 & 0x0000FF00);
							int alpha = pixels[sampleIndex];
							pixels[sampleIndex] = texColorOverride
									+ (((alpha & 0x00FF00FF) * bilinearX) >> 8 & 0x00FF00FF)
									+ (((alpha & 0x0000FF00) * bilinearX) >> 8 & 0x0000FF00);
						}
						textureIndex += colorDelta;
						interpolatedDepth += zDelta;
					}
					while (--tmpDrawn > 0);
				}
			}
		}
	}

	/**
	 * Draws one span with perspective-correct texture coordinates, per-pixel alpha, colour scaling
	 * and fog. U, V and Z are interpolated linearly in screen x, and U and V are divided by Z at
	 * each pixel. unusedA and unusedB are not read.
	 */
	private final void drawPerspectiveSpan(int[] pixels, int[] secondaryBuffer, int depthIndex,
			int startX, int endX, float unusedA, float unusedB, float startZ,
			float endZ, float startU, float endU, float startV, float endV, float startFog,
			float endFog, float startAlpha, float endAlpha, float startR, float endR,
			float startG, float endG, float startB, float endB)
	{
		// The steps come from the unclipped length, so clipping only moves the start values. A
		// zero-length span gives non-finite steps here, but the check at line 500 returns before
		// any of them is used.
		float rcpLength = 1.0F / (endX - startX);
		float zDiff = (endZ - startZ) * rcpLength;
		float uDiff = (endU - startU) * rcpLength;
		float vDiff = (endV - startV) * rcpLength;
		float fogDiff = (endFog - startFog) * rcpLength;
		float alphaDiff = (endAlpha - startAlpha) * rcpLength;
		float rDiff = (endR - startR) * rcpLength;
		float gDiff = (endG - startG) * rcpLength;
		float bDiff = (endB - startB) * rcpLength;

		if (clipEnabled)
		{
			if (endX > (clipWidth))
			{
				endX = (clipWidth);
			}

			// The start values are moved forward by -startX steps. For startX = -3, startZ becomes
			// startZ + 3 * zDiff.
			if (startX < 0)
			{
				startZ -= (zDiff * startX);
				startU -= (uDiff * startX);
				startV -= (vDiff * startX);
				startFog -= (fogDiff * startX);
				startAlpha -= (alphaDiff * startX);
				startR -= (rDiff * startX);
				startG -= (gDiff * startX);
				startB -= (bDiff * startX);
				startX = 0;
			}
		}

		if (startX >= endX)
		{
			return;
		}

		int length = endX - startX;
		int sampleIndex = depthIndex + startX;

		while (length-- > 0)
		{
			// Dividing the interpolated U and V by the interpolated Z recovers the
			// perspective-correct coordinate.
			float recipZ = 1.0f / startZ;
			int perspectiveCorrectU = ((int) ((startU * recipZ) * textureWidth));
			// Wrapping with & only repeats the texture evenly when textureMask is one less than a
			// power of two. Without wrapping the coordinate is clamped to 0..textureMask.
			if (wrapTexture)
			{
				perspectiveCorrectU &= textureMask;
			}
			else if (perspectiveCorrectU < 0)
			{
				perspectiveCorrectU = 0;
			}
			else if (perspectiveCorrectU > textureMask)
			{
				perspectiveCorrectU = textureMask;
			}

			// V uses the same width and mask as U, so the texel row never exceeds textureMask.
			int perspectiveCorrectV = ((int) ((startV * recipZ) * textureWidth));
			if (wrapTexture)
			{
				perspectiveCorrectV &= textureMask;
			}
			else if (perspectiveCorrectV < 0)
			{
				perspectiveCorrectV = 0;
			}
			else if (perspectiveCorrectV > textureMask)
			{
				perspectiveCorrectV = textureMask;
			}

			int texel = texels[(perspectiveCorrectV * textureWidth) + perspectiveCorrectU];
			int alpha = 255;
			// Mode 2 takes alpha from the texel's top byte. Mode 1 makes texel value 0 fully
			// transparent and everything else opaque. Any other mode uses the interpolated
			// startAlpha.
			switch (alphaMode)
			{
			case 2:
				alpha = ((texel >> 24) & 0x000000FF);
				break;
			case 1:
				alpha = (texel == 0 ? 0 : 255);
				break;
			default:
				alpha = (int) startAlpha;
				break;
			}

			// A fully transparent pixel is left untouched, but the interpolators below still
			// advance.
			if (alpha != 0)
			{
				if (alpha != 255)
				{
					int pixel1 = 0xFF000000;
					// Each channel is scaled so that 256 means full intensity, and the high byte
					// of the 16-bit product is kept. For startR = 128 and red 200, r8 = 25600 and
					// the stored red is 100.
					int r8 = (int) (startR * ((texel >> 16) & 0x000000FF));
					int g8 = (int) (startG * ((texel >> 8) & 0x000000FF));
					int b8 = (int) (startB * (texel & 0x000000FF));
					pixel1 |= r8 << 8 & 0xFF0000;
					pixel1 |= g8 & 0xFF00;
					pixel1 |= r8 == r8 ? b8 >> 8 : 0;

					// Blend towards the fog colour
					if (startFog != 0.0F)
					{
						// Mixes the colour with blendMode, used as the fog colour. The weights are
						// 255 - startFog and startFog, out of 256.
						int invFog = (int) (255.0F - startFog);
						pixel1 = (((pixel1 & 0xFF00FF) * invFog & 0xFF00FF00
								| (pixel1 & 0x00FF00) * invFog & 0x00FF0000) >>> 8)
								+ (((blendMode & 0xFF00FF) * (int) startFog & 0xFF00FF00
										| (blendMode & 0x00FF00) * (int) startFog & 0x00FF0000) >>> 8);
					}
					int pixel2 = pixels[sampleIndex];
					int invAlpha = 255 - alpha;
					// The + binds tighter than >>, so the shift applies to the sum of the masked
					// channel groups.
					pixels[sampleIndex] = ((pixel2 & 0xFF00FF) * invAlpha + (pixel1 & 0xFF00FF) * alpha & 0xFF00FF00)
							+ ((pixel2 & 0x00FF00) * invAlpha + (pixel1 & 0x00FF00) * alpha & 0x00FF0000) >> 8;
				}
				else
				{
					int pixel1 = 0xFF000000;
					int r8 = (int) (startR * ((texel >> 16) & 0x000000FF));
					int g8 = (int) (startG * ((texel >> 8) & 0x000000FF));
					int b8 = (int) (startB * (texel & 0x000000FF));
					pixel1 |= r8 << 8 & 0xFF0000;
					pixel1 |= g8 & 0xFF00;
					pixel1 |= b8 >> 8;

					// Blend towards the fog colour
					if (startFog != 0.0F)
					{
						int invFog = (int) (255.0F - startFog);
						pixel1 = (((pixel1 & 0xFF00FF) * invFog & 0xFF00FF00
								| (pixel1 & 0x00FF00) * invFog & 0x00FF0000) >>> 8)
								+ (((blendMode & 0xFF00FF) * (int) startFog & 0xFF00FF00
										| (blendMode & 0x00FF00) * (int) startFog & 0x00FF0000) >>> 8);
					}
					pixels[sampleIndex] = pixel1;
				}
			}
			sampleIndex++;
			startZ += zDiff;
			startU += uDiff;
			startV += vDiff;
			startFog += fogDiff;
			startAlpha += alphaDiff;
			startR += rDiff;
			startG += gDiff;
			startB += bDiff;
		}
	}

	final int average()
	{
		// rowStride must be non-zero, or the division throws.
		return rowOffsets[0] / rowStride;
	}

/*
 * Rasterizes flat-coloured triangles into pixels scanline by scanline. Rows are addressed through
 * rowOffsets and rowStride. Rows from clipLimit down are never filled, and parts above row 0 are
 * skipped by advancing the edges.
 */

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

// Draws a single-colored triangle whose vertices carry depth, walking its edges row by row and
// writing each span, plus an overload that forwards to another triangle drawing method.

    /**
     * Fills the triangle in one color, row by row from the topmost vertex down. Vertices may come
     * in any order. Each span gets a start depth z and the per-column step dzdx. Rows above 0 are
     * skipped, rows at or past clipLimit are cut off, and a degenerate triangle draws nothing.
     */
    final void drawTriangle2(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2,
            int color) {
        // The calls take the two vertices of edges 0-1, 1-2 and 2-0 in turn. The return below
        // keeps the filled body from also being drawn.
        if (wireframe) { // draw the wireframe by drawing 3 lines only
            ((LineRasterizer) (source == null ? null : ((Flags) source).lineRasterizer)).drawLine((int) x0, (int) y1, color, 126, (int) y0, (int) x1);
            ((LineRasterizer) (source == null ? null : ((Flags) source).lineRasterizer)).drawLine((int) x1, (int) y2, color, -31, (int) y1, (int) x2);
            ((LineRasterizer) (source == null ? null : ((Flags) source).lineRasterizer)).drawLine((int) x2, (int) y0, color, 125, (int) y2, (int) x0);
            return;
        }
        float dx1 = x1 - x0;
        float dy1 = y1 - y0;
        float dx2 = x2 - x0;
        float dy2 = y2 - y0;
        float dz1 = z1 - z0;
        float dz2 = z2 - z0;
        // A horizontal edge keeps slope 0 instead of dividing by zero. It covers no rows, so that
        // 0 is never stepped along.
        float slope01 = 0.0F;
        if (y1 != y0) {
            slope01 = (x1 - x0) / (y1 - y0);
        }
        float slope12 = 0.0F;
        if (y2 != y1) {
            slope12 = (x2 - x1) / (y2 - y1);
        }
        // This is the same value as (x2 - x0) / (y2 - y0), so it serves for walking from vertex 0
        // down to 2 as well as from 2 down to 0.
        float slope20 = 0.0F;
        if (y2 != y0) {
            slope20 = (x0 - x2) / (y0 - y2);
        }
        // det is twice the signed area. Zero means collinear or coinciding vertices: there is
        // nothing to fill, and the gradients below would divide by zero.
        float det = dx1 * dy2 - dx2 * dy1;
        if (det == 0.0F) {
            return;
        }
        // Depth gradients of the plane through the three vertices, by Cramer's rule. Vertices
        // (0,0) z 0, (10,0) z 10 and (0,10) z 5 give det 100, dzdx (100 - 0) / 100 = 1 and dzdy
        // (50 - 0) / 100 = 0.5.
        float dzdx = (dz1 * dy2 - dz2 * dy1) / det;
        float dzdy = (dz2 * dx1 - dz1 * dx2) / det;
        // Ties go to the lower-numbered vertex, so exactly one of the three branches runs. All
        // three have the same shape with the vertex roles rotated.
        if (y0 <= y1 && y0 <= y2) { // vertex 0 is the topmost
            // The whole triangle lies at or below clipLimit, so nothing is visible. Otherwise the
            // lower vertices are clamped so the row loops stop at clipLimit.
            if (y0 >= clipLimit) {
                return;
            }
            if (y1 > clipLimit) {
                y1 = clipLimit;
            }
            if (y2 > clipLimit) {
                y2 = clipLimit;
            }
            // Depth at column 1 of the top vertex's row: the plane value at x0, moved back by x0
            // columns and then forward one. With z0 3, x0 10 and dzdx 1 this gives 3 - 10 + 1 =
            // -6. z only ever steps by dzdy, so on every row it stays the plane's depth at that
            // same column, not at the span's start, and dzdx is passed along with it.
            float z = z0 - (dzdx * x0) + dzdx;
            // The middle vertex is the lower-y one of the other two, here vertex 1. The long edge
            // 0-2 spans the whole height, while the other side bends at vertex 1.
            if (y1 < y2) {
                // xe walks the long edge 0-2. x0 walks edge 0-1, then x1 takes over along edge
                // 1-2.
                float xe = x0;
                float ys = y0;
                float ye = y1;
                // The top lies above row 0, so both edge x positions and z are advanced by -ys
                // rows and walking starts on row 0. With ys -4 and slope01 0.5, x0 moves right by
                // 2.
                if (ys < 0) {
                    xe -= slope20 * ys;
                    x0 -= slope01 * ys;
                    z -= dzdy * ys;
                    ys = 0;
                }
                // The middle vertex is above row 0 too, so x1 is moved down its edge 1-2 to row 0.
                // The lower half then starts in the right place, with ys and ye both 0.
                if (ye < 0) {
                    x1 -= slope12 * ye;
                    ye = 0;
                }
                // Decides which edge is the left end of each span. When both halves have rows, the
                // long edge is on the left if its slope is smaller than the first short edge's.
                // With no upper half (a flat top, or both ends clamped to row 0), both edges start
                // on one row and meet below, so the one with the larger slope is on the left.
                if ((ys != ye && slope20 < slope01) || (ys == ye && slope20 > slope12)) {
                    // Rows are rounded to nearest, which adding 0.5 before truncating does only
                    // because ys and ye are not negative here. ys 2.3 and ye 5.7 give rows 2 and
                    // 6, so the upper half fills rows 2 to 5 (i1 = 4).
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y2 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    // Offset of the first row. yss is at least 0 after the clamping above, and
                    // rowOffsets must reach every row that is drawn.
                    float p = rowOffsets[(int) yss];
                    // The pre-decrement runs the loop i1 times. A count of zero or less, for
                    // example when the end vertex lies above row 0, draws nothing.
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x0, z, dzdx);
                        xe += slope20;
                        x0 += slope01;
                        z += dzdy;
                        p += rowStride;
                    }
                    // The lower half carries on from where the upper half left xe, z and p,
                    // swapping only the short side to edge 1-2.
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x1, z, dzdx);
                        xe += slope20;
                        x1 += slope12;
                        z += dzdy;
                        p += rowStride;
                    }
                } else {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y2 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x0, (int) xe, z, dzdx);
                        xe += slope20;
                        x0 += slope01;
                        z += dzdy;
                        p += rowStride;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x1, (int) xe, z, dzdx);
                        xe += slope20;
                        x1 += slope12;
                        z += dzdy;
                        p += rowStride;
                    }
                }
            } else {
                // Here vertex 2 is the middle one, so edge 0-1 (x0) is the long side and x2
                // replaces xe after the bend.
                float xe = x0;
                float ys = y0;
                float ye = y2;
                if (ys < 0) {
                    xe -= slope20 * ys;
                    x0 -= slope01 * ys;
                    z -= dzdy * ys;
                    ys = 0;
                }
                if (ye < 0) {
                    x2 -= slope12 * ye;
                    ye = 0;
                }
                // Same rule as above. In the flat-top case edge 2-1 is compared against the long
                // edge 0-1.
                if ((ys != ye && slope20 < slope01) || (ys == ye && slope12 > slope01)) {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y1 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x0, z, dzdx);
                        xe += slope20;
                        x0 += slope01;
                        z += dzdy;
                        p += rowStride;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x2, (int) x0, z, dzdx);
                        x2 += slope12;
                        x0 += slope01;
                        z += dzdy;
                        p += rowStride;
                    }
                } else {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y1 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x0, (int) xe, z, dzdx);
                        xe += slope20;
                        x0 += slope01;
                        z += dzdy;
                        p += rowStride;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x0, (int) x2, z, dzdx);
                        x2 += slope12;
                        x0 += slope01;
                        z += dzdy;
                        p += rowStride;
                    }
                }
            }
        } else if (y1 <= y2) { // vertex 1 is the topmost
            // Vertex 1 is the topmost: the same steps as the vertex 0 branch, with vertex 0 or 2
            // as the middle one.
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
                float xe = x1;
                float ys = y1;
                float ye = y2;
                if (ys < 0) {
                    xe -= slope01 * ys;
                    x1 -= slope12 * ys;
                    z -= dzdy * ys;
                    ys = 0;
                }
                if (ye < 0) {
                    x2 -= slope20 * ye;
                    ye = 0;
                }
                if ((ys != ye && slope01 < slope12) || (ys == ye && slope01 > slope20)) {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y0 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x1, z, dzdx);
                        xe += slope01;
                        x1 += slope12;
                        z += dzdy;
                        p += rowStride;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x2, z, dzdx);
                        xe += slope01;
                        x2 += slope20;
                        z += dzdy;
                        p += rowStride;
                    }
                } else {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y0 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x1, (int) xe, z, dzdx);
                        xe += slope01;
                        x1 += slope12;
                        z += dzdy;
                        p += rowStride;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x2, (int) xe, z, dzdx);
                        xe += slope01;
                        x2 += slope20;
                        z += dzdy;
                        p += rowStride;
                    }
                }
            } else {
                float xe = x1;
                float ys = y1;
                float ye = y0;
                if (ys < 0) {
                    xe -= slope01 * ys;
                    x1 -= slope12 * ys;
                    z -= dzdy * ys;
                    ys = 0;
                }
                if (ye < 0) {
                    x0 -= slope20 * ye;
                    ye = 0;
                }
                if (slope01 < slope12) {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y2 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x1, z, dzdx);
                        xe += slope01;
                        x1 += slope12;
                        z += dzdy;
                        p += rowStride;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x0, (int) x1, z, dzdx);
                        x0 += slope20;
                        x1 += slope12;
                        z += dzdy;
                        p += rowStride;
                    }
                } else {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y2 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x1, (int) xe, z, dzdx);
                        xe += slope01;
                        x1 += slope12;
                        z += dzdy;
                        p += rowStride;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x1, (int) x0, z, dzdx);
                        x0 += slope20;
                        x1 += slope12;
                        z += dzdy;
                        p += rowStride;
                    }
                }
            }
        } else { // vertex 2 is the topmost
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
                float xe = x2;
                float ys = y2;
                float ye = y0;
                if (ys < 0) {
                    xe -= slope12 * ys;
                    x2 -= slope20 * ys;
                    z -= dzdy * ys;
                    ys = 0;
                }
                if (ye < 0) {
                    x0 -= slope01 * ye;
                    ye = 0;
                }
                if (slope12 < slope20) {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y1 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x2, z, dzdx);
                        xe += slope12;
                        x2 += slope20;
                        z += dzdy;
                        p += rowStride;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x0, z, dzdx);
                        xe += slope12;
                        x0 += slope01;
                        z += dzdy;
                        p += rowStride;
                    }
                } else {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y1 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x2, (int) xe, z, dzdx);
                        xe += slope12;
                        x2 += slope20;
                        z += dzdy;
                        p += rowStride;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x0, (int) xe, z, dzdx);
                        xe += slope12;
                        x0 += slope01;
                        z += dzdy;
                        p += rowStride;
                    }
                }
            } else {
                float xe = x2;
                float ys = y2;
                float ye = y1;
                if (ys < 0) {
                    xe -= slope12 * ys;
                    x2 -= slope20 * ys;
                    z -= dzdy * ys;
                    ys = 0;
                }
                if (ye < 0) {
                    x1 -= slope01 * ye;
                    ye = 0;
                }
                if (slope12 < slope20) {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y0 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) xe, (int) x2, z, dzdx);
                        xe += slope12;
                        x2 += slope20;
                        z += dzdy;
                        p += rowStride;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x1, (int) x2, z, dzdx);
                        x1 += slope01;
                        x2 += slope20;
                        z += dzdy;
                        p += rowStride;
                    }
                } else {
                    float yss = (int) (ys + 0.5F);
                    float yse = (int) (ye + 0.5F);
                    float yee = (int) (y0 + 0.5F);
                    float i1 = yse - yss;
                    float i2 = yee - yse;
                    float p = rowOffsets[(int) yss];
                    while (--i1 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x2, (int) xe, z, dzdx);
                        xe += slope12;
                        x2 += slope20;
                        z += dzdy;
                        p += rowStride;
                    }
                    while (--i2 >= 0) {
                        writeDepthSpan(pixels, (int) p, color, 0, (int) x2, (int) x1, z, dzdx);
                        x1 += slope01;
                        x2 += slope20;
                        z += dzdy;
                        p += rowStride;
                    }
                }
            }
        }
    }

    final void drawGouraudTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1,
            float z2, int color2, int color1, int color0) {
        this.fillTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, 0);
    }

// Software rasteriser that fills perspective-textured, colour-interpolated triangles one
// scanline at a time.

   /**
    * Draws one triangle with vertices b, a and c given in any order. The y values are rows, and
    * the z values are the x ends handed to drawSpan. The x and s values are carried as
    * reciprocals, and h goes to ColorBlender in the untextured case.
    */
   final void drawTriangle2(float yb, float ya, float yc, float zb, float za, float zc, float xb, float xa, float xc, float sb, float sa, float sc, float ub, float ua, float uc, float vb, float va, float vc, int cb, int ca, int cc, int textureId, float hb, float ha, float hc, int xOffset) {
      // Texture state is reloaded only when xOffset differs from cachedKey. Otherwise the texels,
      // width, mask, alpha mode and wrap flag from an earlier call are reused.
      if (xOffset != this.cachedKey) {
         this.texels = TextureLookup.getTexels(this.source, xOffset);
         if (this.texels == null) {
            // no texels available: fall back to an untextured triangle
            this.alpha = 255 - (cb >> 24 & 255);
            int texel = Palette.colours[IndexCodec.toPaletteIndex((byte) -96, TextureLookup.getAverageColour(this.source, xOffset)) & '\uffff'];
            // Each channel of the average colour is scaled by cb's channel and divided by 256, so
            // red 255 and 128 give (255 * 128) >> 8 = 127. The result is always opaque, and all
            // three vertices share cb's colour, differing only through their h values.
            texel = 0xFF000000 | (cb >> 16 & 0xFF) * (texel >> 16 & 0xFF) << 8 & 0xFF0000 | (cb >> 8 & 0xFF) * (texel >> 8 & 0xFF) & 0xFF00 | (cb & 0xFF) * (texel & 0xFF) >> 8;
            this.fillShadedTriangle(yb, ya, yc, zb, za, zc, xb, xa, xc, ColorBlender.blend(255, texel, hb, textureId), ColorBlender.blend(255, texel, ha, textureId), ColorBlender.blend(255, texel, hc, textureId));
            return;
         }

         this.textureWidth = TextureLookup.isSmallTexture(this.source, xOffset) ? 64 : ((RenderConfig) ((ResourceRef) this.source).config).textureSize * -2117811171;
         // The mask assumes a power-of-two width: 64 gives 63, so x & textureMask wraps within a
         // row.
         this.textureMask = this.textureWidth - 1;
         this.alphaMode = TextureLookup.getAlphaMode(this.source, xOffset);
         this.wrapTexture = TextureLookup.isWrapping(this.source, xOffset);
      }

      // This is set on every call, even when the cached texture is reused.
      this.blendMode = textureId;
      // order the vertices so that b is the top-most one
      if (!(yb <= ya) || !(yb <= yc)) {
         float tmp;
         int tmpColour;
         if (ya <= yc) {
            tmp = zb;
            zb = za;
            za = tmp;
            tmp = yb;
            yb = ya;
            ya = tmp;
            tmp = xb;
            xb = xa;
            xa = tmp;
            tmp = ub;
            ub = ua;
            ua = tmp;
            tmp = vb;
            vb = va;
            va = tmp;
            tmp = sb;
            sb = sa;
            sa = tmp;
            tmp = hb;
            hb = ha;
            ha = tmp;
            tmpColour = cb;
            cb = ca;
            ca = tmpColour;
         } else {
            tmp = zb;
            zb = zc;
            zc = tmp;
            tmp = yb;
            yb = yc;
            yc = tmp;
            tmp = xb;
            xb = xc;
            xc = tmp;
            tmp = ub;
            ub = uc;
            uc = tmp;
            tmp = vb;
            vb = vc;
            vc = tmp;
            tmp = sb;
            sb = sc;
            sc = tmp;
            tmp = hb;
            hb = hc;
            hc = tmp;
            tmpColour = cb;
            cb = cc;
            cc = tmpColour;
         }
      }

      // Texture coordinates are carried as u/s and v/s together with 1/s, since these change
      // linearly from row to row under perspective while u and v do not. A zero s or x gives
      // Infinity rather than an exception.
      float uwB = ub / sb;
      float uwA = ua / sa;
      float uwC = uc / sc;
      float vwB = vb / sb;
      float vwA = va / sa;
      float vwC = vc / sc;
      float invXb = 1.0F / xb;
      float invXa = 1.0F / xa;
      float invXc = 1.0F / xc;
      float invSb = 1.0F / sb;
      float invSa = 1.0F / sa;
      float invSc = 1.0F / sc;
      // The channels are unpacked to floats so they can be stepped by fractional amounts per row.
      // Alpha is the top byte.
      float alphaB = cb >> 24 & 255;
      float alphaA = ca >> 24 & 255;
      float alphaC = cc >> 24 & 255;
      float redB = cb >> 16 & 255;
      float redA = ca >> 16 & 255;
      float redC = cc >> 16 & 255;
      float greenB = cb >> 8 & 255;
      float greenA = ca >> 8 & 255;
      float greenC = cc >> 8 & 255;
      float blueB = cb & 255;
      float blueA = ca & 255;
      float blueC = cc & 255;
      // per-row steps along edge b-a
      float av = 0.0F;
      float actualSourceH = 0.0F;
      float av1 = 0.0F;
      float av2 = 0.0F;
      float av3 = 0.0F;
      float av4 = 0.0F;
      float av5 = 0.0F;
      float av6 = 0.0F;
      float av7 = 0.0F;
      float av8 = 0.0F;
      // A flat edge gets zero steps instead of dividing by a zero height, which would give
      // Infinity or NaN.
      if (ya != yb) {
         float heightBA = ya - yb;
         av = (za - zb) / heightBA;
         actualSourceH = (invXa - invXb) / heightBA;
         av1 = (invSa - invSb) / heightBA;
         av2 = (uwA - uwB) / heightBA;
         av3 = (vwA - vwB) / heightBA;
         av4 = (ha - hb) / heightBA;
         av5 = (alphaA - alphaB) / heightBA;
         av6 = (redA - redB) / heightBA;
         av7 = (greenA - greenB) / heightBA;
         av8 = (blueA - blueB) / heightBA;
      }

      // per-row steps along edge a-c
      float aw = 0.0F;
      float actualSourceW = 0.0F;
      float aw1 = 0.0F;
      float aw2 = 0.0F;
      float aw3 = 0.0F;
      float aw4 = 0.0F;
      float aw5 = 0.0F;
      float aw6 = 0.0F;
      float aw7 = 0.0F;
      float aw8 = 0.0F;
      if (yc != ya) {
         float heightAC = yc - ya;
         aw = (zc - za) / heightAC;
         actualSourceW = (invXc - invXa) / heightAC;
         aw1 = (invSc - invSa) / heightAC;
         aw2 = (uwC - uwA) / heightAC;
         aw3 = (vwC - vwA) / heightAC;
         aw4 = (hc - ha) / heightAC;
         aw5 = (alphaC - alphaA) / heightAC;
         aw6 = (redC - redA) / heightAC;
         aw7 = (greenC - greenA) / heightAC;
         aw8 = (blueC - blueA) / heightAC;
      }

      // per-row steps along edge c-b
      float ah = 0.0F;
      float ahActual = 0.0F;
      float ah1 = 0.0F;
      float ah2 = 0.0F;
      float ah3 = 0.0F;
      float ah4 = 0.0F;
      float ah5 = 0.0F;
      float ah6 = 0.0F;
      float ah7 = 0.0F;
      float ah8 = 0.0F;
      if (yb != yc) {
         float heightCB = yb - yc;
         ah = (zb - zc) / heightCB;
         ahActual = (invXb - invXc) / heightCB;
         ah1 = (invSb - invSc) / heightCB;
         ah2 = (uwB - uwC) / heightCB;
         ah3 = (vwB - vwC) / heightCB;
         ah4 = (hb - hc) / heightCB;
         ah5 = (alphaB - alphaC) / heightCB;
         ah6 = (redB - redC) / heightCB;
         ah7 = (greenB - greenC) / heightCB;
         ah8 = (blueB - blueC) / heightCB;
      }

      // When the top vertex is at or below the limit, no row of the triangle is visible.
      if (yb >= this.clipLimit) {
         return;
      }

      // Only the row extents are clamped. The steps were already taken from the unclamped heights,
      // so the edges keep their slopes.
      if (ya > this.clipLimit) {
         ya = this.clipLimit;
      }

      if (yc > this.clipLimit) {
         yc = this.clipLimit;
      }

      // Here a is the middle vertex, so b-c is the long edge and b-a then a-c are the short ones.
      // In the else branch c is the middle vertex and b-a is the long edge.
      if (ya < yc) {
         // values running along edge b-c
         float zCB = zb;
         float invXCB = invXb;
         float invSCB = invSb;
         float uwCB = uwB;
         float vwCB = vwB;
         float hCB = hb;
         float alphaCB = alphaB;
         float redCB = redB;
         float greenCB = greenB;
         float blueCB = blueB;
         // skip the rows above the top of the target
         if (yb < 0.0F) {
            zb -= av * yb;
            zCB -= ah * yb;
            invXb -= actualSourceH * yb;
            invXCB -= ahActual * yb;
            invSb -= av1 * yb;
            invSCB -= ah1 * yb;
            uwB -= av2 * yb;
            uwCB -= ah2 * yb;
            vwB -= av3 * yb;
            vwCB -= ah3 * yb;
            hb -= av4 * yb;
            hCB -= ah4 * yb;
            alphaB -= av5 * yb;
            alphaCB -= ah5 * yb;
            redB -= av6 * yb;
            redCB -= ah6 * yb;
            greenB -= av7 * yb;
            greenCB -= ah7 * yb;
            blueB -= av8 * yb;
            blueCB -= ah8 * yb;
            yb = 0.0F;
         }

         // If the middle vertex is above row 0, the upper part is wholly off the target. Its row
         // count comes to zero, and the a-c edge starts -ya rows below a.
         if (ya < 0.0F) {
            za -= aw * ya;
            invXa -= actualSourceW * ya;
            invSa -= aw1 * ya;
            uwA -= aw2 * ya;
            vwA -= aw3 * ya;
            ha -= aw4 * ya;
            alphaA -= aw5 * ya;
            redA -= aw6 * ya;
            greenA -= aw7 * ya;
            blueA -= aw8 * ya;
            ya = 0.0F;
         }

         // Both edges leave b at the top, so the edge with the smaller per-row step (ah against
         // av) lies on the left, and drawSpan always takes the left end first. With a flat top (yb
         // == ya) the b-c and a-c edges converge instead, so b-c is on the left when its step is
         // larger.
         if (yb != ya && ah < av || yb == ya && ah > aw) {
            // Rounding to the nearest row holds because top clipping has made every y
            // non-negative. For example, yb = 0.4, ya = 2.6 and yc = 5.5 give start 0 and mid 3,
            // with three upper and three lower rows.
            float startRow = (int) (yb + 0.5F);
            float midRow = (int) (ya + 0.5F);
            float lowerRows = (int) (yc + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            // rowOffsets must hold an entry for the start row; each later row is reached by adding
            // rowStride.
            float offset = this.rowOffsets[(int) startRow];

            // This loop runs exactly upperRows times, and a count of zero skips the upper half.
            while ((upperRows -= 1.0F) >= 0.0F) {
               this.drawDepthSpan2(this.pixels, this.texels, (int) offset, (int) zCB, (int) zb, invXCB, invXb, invSCB, invSb, uwCB, uwB, vwCB, vwB, hCB, hb, alphaCB, alphaB, redCB, redB, greenCB, greenB, blueCB, blueB);
               zb += av;
               zCB += ah;
               invXb += actualSourceH;
               invXCB += ahActual;
               invSb += av1;
               invSCB += ah1;
               uwB += av2;
               uwCB += ah2;
               vwB += av3;
               vwCB += ah3;
               hb += av4;
               hCB += ah4;
               alphaB += av5;
               alphaCB += ah5;
               redB += av6;
               redCB += ah6;
               greenB += av7;
               greenCB += ah7;
               blueB += av8;
               blueCB += ah8;
               // offset is a float, so adding rowStride stays exact only while the index is below
               // 2^24.
               offset += (float) this.rowStride;
            }

            // The lower half keeps stepping along b-c in zCB and swaps the finished b-a edge for
            // a-c.
            while ((lowerRows -= 1.0F) >= 0.0F) {
               this.drawDepthSpan2(this.pixels, this.texels, (int) offset, (int) zCB, (int) za, invXCB, invXa, invSCB, invSa, uwCB, uwA, vwCB, vwA, hCB, ha, alphaCB, alphaA, redCB, redA, greenCB, greenA, blueCB, blueA);
               za += aw;
               zCB += ah;
               invXa += actualSourceW;
               invXCB += ahActual;
               invSa += aw1;
               invSCB += ah1;
               uwA += aw2;
               uwCB += ah2;
               vwA += aw3;
               vwCB += ah3;
               ha += aw4;
               hCB += ah4;
               alphaA += aw5;
               alphaCB += ah5;
               redA += aw6;
               redCB += ah6;
               greenA += aw7;
               greenCB += ah7;
               blueA += aw8;
               blueCB += ah8;
               offset += (float) this.rowStride;
            }
         } else {
            float startRow = (int) (yb + 0.5F);
            float midRow = (int) (ya + 0.5F);
            float lowerRows = (int) (yc + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float offset = this.rowOffsets[(int) startRow];

            while ((upperRows -= 1.0F) >= 0.0F) {
               this.drawDepthSpan2(this.pixels, this.texels, (int) offset, (int) zb, (int) zCB, invXb, invXCB, invSb, invSCB, uwB, uwCB, vwB, vwCB, hb, hCB, alphaB, alphaCB, redB, redCB, greenB, greenCB, blueB, blueCB);
               zb += av;
               zCB += ah;
               invXb += actualSourceH;
               invXCB += ahActual;
               invSb += av1;
               invSCB += ah1;
               uwB += av2;
               uwCB += ah2;
               vwB += av3;
               vwCB += ah3;
               hb += av4;
               hCB += ah4;
               alphaB += av5;
               alphaCB += ah5;
               redB += av6;
               redCB += ah6;
               greenB += av7;
               greenCB += ah7;
               blueB += av8;
               blueCB += ah8;
               offset += (float) this.rowStride;
            }

            while ((lowerRows -= 1.0F) >= 0.0F) {
               this.drawDepthSpan2(this.pixels, this.texels, (int) offset, (int) za, (int) zCB, invXa, invXCB, invSa, invSCB, uwA, uwCB, vwA, vwCB, ha, hCB, alphaA, alphaCB, redA, redCB, greenA, greenCB, blueA, blueCB);
               za += aw;
               zCB += ah;
               invXa += actualSourceW;
               invXCB += ahActual;
               invSa += aw1;
               invSCB += ah1;
               uwA += aw2;
               uwCB += ah2;
               vwA += aw3;
               vwCB += ah3;
               ha += aw4;
               hCB += ah4;
               alphaA += aw5;
               alphaCB += ah5;
               redA += aw6;
               redCB += ah6;
               greenA += aw7;
               greenCB += ah7;
               blueA += aw8;
               blueCB += ah8;
               offset += (float) this.rowStride;
            }
         }
      } else {
         // values running along edge b-c
         float zCB = zb;
         float invXCB = invXb;
         float invSCB = invSb;
         float uwCB = uwB;
         float vwCB = vwB;
         float hCB = hb;
         float alphaCB = alphaB;
         float redCB = redB;
         float greenCB = greenB;
         float blueCB = blueB;
         // skip the rows above the top of the target
         if (yb < 0.0F) {
            zb -= av * yb;
            zCB -= ah * yb;
            invXb -= actualSourceH * yb;
            invXCB -= ahActual * yb;
            invSb -= av1 * yb;
            invSCB -= ah1 * yb;
            uwB -= av2 * yb;
            uwCB -= ah2 * yb;
            vwB -= av3 * yb;
            vwCB -= ah3 * yb;
            hb -= av4 * yb;
            hCB -= ah4 * yb;
            alphaB -= av5 * yb;
            alphaCB -= ah5 * yb;
            redB -= av6 * yb;
            redCB -= ah6 * yb;
            greenB -= av7 * yb;
            greenCB -= ah7 * yb;
            blueB -= av8 * yb;
            blueCB -= ah8 * yb;
            yb = 0.0F;
         }

         // If c is above row 0, the upper part has no rows, and the c-a edge starts -yc rows below
         // c.
         if (yc < 0.0F) {
            zc -= aw * yc;
            invXc -= actualSourceW * yc;
            invSc -= aw1 * yc;
            uwC -= aw2 * yc;
            vwC -= aw3 * yc;
            hc -= aw4 * yc;
            alphaC -= aw5 * yc;
            redC -= aw6 * yc;
            greenC -= aw7 * yc;
            blueC -= aw8 * yc;
            yc = 0.0F;
         }

         // This is the same left/right test with c as the middle vertex. The b-c edge is on the
         // left if it steps less than b-a. With a flat top, the c-a edge is on the left if it
         // steps more than b-a.
         if (yb != yc && ah < av || yb == yc && aw > av) {
            float startRow = (int) (yb + 0.5F);
            float midRow = (int) (yc + 0.5F);
            float lowerRows = (int) (ya + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float offset = this.rowOffsets[(int) startRow];

            while ((upperRows -= 1.0F) >= 0.0F) {
               this.drawDepthSpan2(this.pixels, this.texels, (int) offset, (int) zCB, (int) zb, invXCB, invXb, invSCB, invSb, uwCB, uwB, vwCB, vwB, hCB, hb, alphaCB, alphaB, redCB, redB, greenCB, greenB, blueCB, blueB);
               zb += av;
               zCB += ah;
               invXb += actualSourceH;
               invXCB += ahActual;
               invSb += av1;
               invSCB += ah1;
               uwB += av2;
               uwCB += ah2;
               vwB += av3;
               vwCB += ah3;
               hb += av4;
               hCB += ah4;
               alphaB += av5;
               alphaCB += ah5;
               redB += av6;
               redCB += ah6;
               greenB += av7;
               greenCB += ah7;
               blueB += av8;
               blueCB += ah8;
               offset += (float) this.rowStride;
            }

            // The long edge b-a continues in zb, and the c-a edge replaces b-c, so zCB is no
            // longer stepped.
            while ((lowerRows -= 1.0F) >= 0.0F) {
               this.drawDepthSpan2(this.pixels, this.texels, (int) offset, (int) zc, (int) zb, invXc, invXb, invSc, invSb, uwC, uwB, vwC, vwB, hc, hb, alphaC, alphaB, redC, redB, greenC, greenB, blueC, blueB);
               zc += aw;
               zb += av;
               invXc += actualSourceW;
               invXb += actualSourceH;
               invSc += aw1;
               invSb += av1;
               uwC += aw2;
               uwB += av2;
               vwC += aw3;
               vwB += av3;
               hc += aw4;
               hb += av4;
               alphaC += aw5;
               alphaB += av5;
               redC += aw6;
               redB += av6;
               greenC += aw7;
               greenB += av7;
               blueC += aw8;
               blueB += av8;
               offset += (float) this.rowStride;
            }
         } else {
            float startRow = (int) (yb + 0.5F);
            float midRow = (int) (yc + 0.5F);
            float lowerRows = (int) (ya + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float offset = this.rowOffsets[(int) startRow];

            while ((upperRows -= 1.0F) >= 0.0F) {
               this.drawDepthSpan2(this.pixels, this.texels, (int) offset, (int) zb, (int) zCB, invXb, invXCB, invSb, invSCB, uwB, uwCB, vwB, vwCB, hb, hCB, alphaB, alphaCB, redB, redCB, greenB, greenCB, blueB, blueCB);
               zCB += ah;
               zb += av;
               invXCB += ahActual;
               invXb += actualSourceH;
               invSCB += ah1;
               invSb += av1;
               uwCB += ah2;
               uwB += av2;
               vwCB += ah3;
               vwB += av3;
               hCB += ah4;
               hb += av4;
               alphaCB += ah5;
               alphaB += av5;
               redCB += ah6;
               redB += av6;
               greenCB += ah7;
               greenB += av7;
               blueCB += ah8;
               blueB += av8;
               offset += (float) this.rowStride;
            }

            while ((lowerRows -= 1.0F) >= 0.0F) {
               this.drawDepthSpan2(this.pixels, this.texels, (int) offset, (int) zb, (int) zc, invXb, invXc, invSb, invSc, uwB, uwC, vwB, vwC, hb, hc, alphaB, alphaC, redB, redC, greenB, greenC, blueB, blueC);
               zb += av;
               zc += aw;
               invXb += actualSourceH;
               invXc += actualSourceW;
               invSb += av1;
               invSc += aw1;
               uwB += av2;
               uwC += aw2;
               vwB += av3;
               vwC += aw3;
               hb += av4;
               hc += aw4;
               alphaB += av5;
               alphaC += aw5;
               redB += av6;
               redC += aw6;
               greenB += av7;
               greenC += aw7;
               blueB += av8;
               blueC += aw8;
               offset += (float) this.rowStride;
            }
         }
      }
   }

/*
 * Scan-line rasteriser for textured, Gouraud-shaded triangles. Each row is located through
 * rowOffsets and then stepped by rowStride.
 */

   final void drawGouraudTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2,
           float w0, float w1, float w2, float u0, float u1, float u2, float v0, float v1, float v2, int color0, int color1,
           int color2, int alphaIn, float shade0, float shade1, float shade2, int textureId)
   {
       // Texture state is reloaded only when the id differs from cachedKey. Otherwise the texels,
       // width, mask and mode from an earlier call are reused.
       if (textureId != cachedKey) {
           texels = TextureLookup.getPixels(source, textureId);
           if (texels == null) {
               // No texture pixels: fall back to a flat-coloured triangle tinted by the texture's colour
               alpha = 255 - (color0 >> 24 & 0xff);
               int pixel = IndexCodec.toColorIndex((byte) -88, TextureLookup.getAverageColor(source, textureId));
               int texel = ColorTables.rgbTable[pixel & 65535];
               // Each channel of color0 is scaled by the texel channel over 256. For example, red
               // 255 times texel red 128 is 32640, which shifted down by 8 gives 127. The red
               // product is shifted up 8 and the blue product down 8, so each lands in its own
               // byte. The green product is masked in place, and alpha is forced to 255.
               int mixed = 
                   (255 << 24) |
                   ((((color0 >> 16) & 255) * ((texel >> 16) & 255)) << 8 & 0xFF0000) |
                   (((((color0 >> 8) & 255) * ((texel >> 8) & 255)) & 0xFF00)) |
                   (((color0 & 255) * (texel & 255)) >> 8);
               drawTriangle4(
                   y0, y1, y2, x0, x1, x2, z0, z1, z2,
                   ColorBlender.blend(255, mixed, shade0, alphaIn),
                   ColorBlender.blend(255, mixed, shade1, alphaIn),
                   ColorBlender.blend(255, mixed, shade2, alphaIn)
               );
               return;
           }

           if (TextureLookup.usesDefaultSize(source, textureId)) {
               textureWidth = 64;
           } else {
               textureWidth = ((SurfaceState)((RenderSurface)source).state).encodedSize * -2117811171;
           }
           // Works as a wrap mask only when the width is a power of two. The default width of 64
           // gives 63.
           textureMask = textureWidth - 1;
           alphaMode = TextureLookup.getAlphaMode(source, textureId);
           wrapTexture = TextureLookup.isRepeating(source, textureId);
       }

       // Stored only on the textured path. The flat fallback above returns before this line.
       blendMode = alphaIn;
       // Move the topmost vertex into slot 0
       if (!(y0 <= y1) || !(y0 <= y2)) {
           // Vertex 0 is swapped with the lower of vertices 1 and 2, and a tie picks vertex 1.
           // Every attribute moves with its y, so each vertex keeps its own x, z, u, v, w, shade
           // and colour. Vertices 1 and 2 stay unordered, and the y1 < y2 test below handles both
           // orders.
           if (y1 <= y2) {
               float tmpX = x0;
               x0 = x1;
               x1 = tmpX;
               float tmpY = y0;
               y0 = y1;
               y1 = tmpY;
               float tmpZ = z0;
               z0 = z1;
               z1 = tmpZ;
               float tmpU = u0;
               u0 = u1;
               u1 = tmpU;
               float tmpV = v0;
               v0 = v1;
               v1 = tmpV;
               float tmpW = w0;
               w0 = w1;
               w1 = tmpW;
               float tmpShade = shade0;
               shade0 = shade1;
               shade1 = tmpShade;
               int tmpColor = color0;
               color0 = color1;
               color1 = tmpColor;
           } else {
               float tmpX = x0;
               x0 = x2;
               x2 = tmpX;
               float tmpY = y0;
               y0 = y2;
               y2 = tmpY;
               float tmpZ = z0;
               z0 = z2;
               z2 = tmpZ;
               float tmpU = u0;
               u0 = u2;
               u2 = tmpU;
               float tmpV = v0;
               v0 = v2;
               v2 = tmpV;
               float tmpW = w0;
               w0 = w2;
               w2 = tmpW;
               float tmpShade = shade0;
               shade0 = shade2;
               shade2 = tmpShade;
               int tmpColor = color0;
               color0 = color2;
               color2 = tmpColor;
           }
       }

       // Perspective-correct attributes
       float uw0 = u0 / w0;
       // Java float division by a zero w or z gives infinity or NaN, not an exception, so such
       // input spreads into the spans.
       float uw1 = u1 / w1;
       float uw2 = u2 / w2;
       float vw0 = v0 / w0;
       float vw1 = v1 / w1;
       float vw2 = v2 / w2;
       float iz0 = 1.0F / z0;
       float iz1 = 1.0F / z1;
       float iz2 = 1.0F / z2;
       float iw0 = 1.0F / w0;
       float iw1 = 1.0F / w1;
       float iw2 = 1.0F / w2;

       // Channels become 0 to 255 floats so they can be stepped per row along with the other
       // attributes.
       float alpha0 = color0 >> 24 & 0xff;
       float alpha1 = color1 >> 24 & 0xff;
       float alpha2 = color2 >> 24 & 0xff;
       float red0 = color0 >> 16 & 0xff;
       float red1 = color1 >> 16 & 0xff;
       float red2 = color2 >> 16 & 0xff;
       float green0 = color0 >> 8 & 0xff;
       float green1 = color1 >> 8 & 0xff;
       float green2 = color2 >> 8 & 0xff;
       float blue0 = color0 & 0xff;
       float blue1 = color1 & 0xff;
       float blue2 = color2 & 0xff;

       // Per-row slopes along edge 0-1
       float dx01 = 0.0F;
       float diz01 = 0.0F;
       float diw01 = 0.0F;
       float duw01 = 0.0F;
       float dvw01 = 0.0F;
       float dshade01 = 0.0F;
       float dalpha01 = 0.0F;
       float dred01 = 0.0F;
       float dgreen01 = 0.0F;
       float dblue01 = 0.0F;
       // A zero-height edge keeps all its slopes at 0, which avoids dividing by zero. Nothing
       // steps along such an edge.
       if (y1 != y0) {
           float dy = y1 - y0;
           dx01 = (x1 - x0) / dy;
           diz01 = (iz1 - iz0) / dy;
           diw01 = (iw1 - iw0) / dy;
           duw01 = (uw1 - uw0) / dy;
           dvw01 = (vw1 - vw0) / dy;
           dshade01 = (shade1 - shade0) / dy;
           dalpha01 = (alpha1 - alpha0) / dy;
           dred01 = (red1 - red0) / dy;
           dgreen01 = (green1 - green0) / dy;
           dblue01 = (blue1 - blue0) / dy;
       }

       // Per-row slopes along edge 1-2
       float dx12 = 0.0F;
       float diz12 = 0.0F;
       float diw12 = 0.0F;
       float duw12 = 0.0F;
       float dvw12 = 0.0F;
       float dshade12 = 0.0F;
       float dalpha12 = 0.0F;
       float dred12 = 0.0F;
       float dgreen12 = 0.0F;
       float dblue12 = 0.0F;
       if (y2 != y1) {
           float dy = y2 - y1;
           dx12 = (x2 - x1) / dy;
           diz12 = (iz2 - iz1) / dy;
           diw12 = (iw2 - iw1) / dy;
           duw12 = (uw2 - uw1) / dy;
           dvw12 = (vw2 - vw1) / dy;
           dshade12 = (shade2 - shade1) / dy;
           dalpha12 = (alpha2 - alpha1) / dy;
           dred12 = (red2 - red1) / dy;
           dgreen12 = (green2 - green1) / dy;
           dblue12 = (blue2 - blue1) / dy;
       }

       // Per-row slopes along edge 2-0
       float dx20 = 0.0F;
       float diz20 = 0.0F;
       float diw20 = 0.0F;
       float duw20 = 0.0F;
       float dvw20 = 0.0F;
       float dshade20 = 0.0F;
       float dalpha20 = 0.0F;
       float dred20 = 0.0F;
       float dgreen20 = 0.0F;
       float dblue20 = 0.0F;
       // (x0 - x2) / (y0 - y2) equals (x2 - x0) / (y2 - y0), so this is still the change per row
       // going downward, like the other two slopes.
       if (y0 != y2) {
           float dy = y0 - y2;
           dx20 = (x0 - x2) / dy;
           diz20 = (iz0 - iz2) / dy;
           diw20 = (iw0 - iw2) / dy;
           duw20 = (uw0 - uw2) / dy;
           dvw20 = (vw0 - vw2) / dy;
           dshade20 = (shade0 - shade2) / dy;
           dalpha20 = (alpha0 - alpha2) / dy;
           dred20 = (red0 - red2) / dy;
           dgreen20 = (green0 - green2) / dy;
           dblue20 = (blue0 - blue2) / dy;
       }

       // Slopes are computed before the clamps below, so clamping only shortens the row counts and
       // never bends an edge.
       if (y0 >= clipLimit) {
           return;
       }

       if (y1 > clipLimit) {
           y1 = clipLimit;
       }
       if (y2 > clipLimit) {
           y2 = clipLimit;
       }

       if (y1 < y2) {
           // Long edge runs from vertex 0 to vertex 2
           float xB = x0;
           float izB = iz0;
           float iwB = iw0;
           float uwB = uw0;
           float vwB = vw0;
           float shadeB = shade0;
           float alphaB = alpha0;
           float redB = red0;
           float greenB = green0;
           float blueB = blue0;
           // Moves both edges from y0 down to row 0 by stepping -y0 rows. For example, y0 = -3
           // with dx01 = 2 adds 6 to x0.
           if (y0 < 0.0F) {
               x0 -= dx01 * y0;
               xB -= dx20 * y0;
               iz0 -= diz01 * y0;
               izB -= diz20 * y0;
               iw0 -= diw01 * y0;
               iwB -= diw20 * y0;
               uw0 -= duw01 * y0;
               uwB -= duw20 * y0;
               vw0 -= dvw01 * y0;
               vwB -= dvw20 * y0;
               shade0 -= dshade01 * y0;
               shadeB -= dshade20 * y0;
               alpha0 -= dalpha01 * y0;
               alphaB -= dalpha20 * y0;
               red0 -= dred01 * y0;
               redB -= dred20 * y0;
               green0 -= dgreen01 * y0;
               greenB -= dgreen20 * y0;
               blue0 -= dblue01 * y0;
               blueB -= dblue20 * y0;
               y0 = 0.0F;
           }
           // Vertex 1 starts the lower part, so it is moved along edge 1-2 to row 0.
           if (y1 < 0.0F) {
               x1 -= dx12 * y1;
               iz1 -= diz12 * y1;
               iw1 -= diw12 * y1;
               uw1 -= duw12 * y1;
               vw1 -= dvw12 * y1;
               shade1 -= dshade12 * y1;
               alpha1 -= dalpha12 * y1;
               red1 -= dred12 * y1;
               green1 -= dgreen12 * y1;
               blue1 -= dblue12 * y1;
               y1 = 0.0F;
           }
           // The first x passed to the span is the left edge. With distinct tops, a smaller
           // long-edge slope puts the long edge on the left. With a flat top, both edges meet at
           // vertex 2, so the steeper-to-the-right long edge starts on the left.
           if (y0 != y1 && dx20 < dx01 || y0 == y1 && dx20 > dx12) {
               // Rows are rounded to the nearest pixel row. For y0 = 2.3 and y1 = 5.6, rows 2 to 5
               // are drawn, so upperRows is 4.
               float yStart = (int) (y0 + 0.5F);
               float yMid = (int) (y1 + 0.5F);
               float lowerRows = (int) (y2 + 0.5F) - yMid;
               float upperRows = yMid - yStart;
               // yStart is at least 0 after the top clip and below clipLimit after the early
               // return, so it indexes rowOffsets within that range.
               float rowOffset = rowOffsets[(int) yStart];
               // Subtracting before the test runs the body exactly upperRows times. Zero or
               // negative counts draw nothing.
               while ((upperRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) xB, (int) x0, izB, iz0, iwB, iw0, uwB, uw0, vwB, vw0,
                           shadeB, shade0, alphaB, alpha0, redB, red0, greenB, green0, blueB, blue0);
                   x0 += dx01;
                   xB += dx20;
                   iz0 += diz01;
                   izB += diz20;
                   iw0 += diw01;
                   iwB += diw20;
                   uw0 += duw01;
                   uwB += duw20;
                   vw0 += dvw01;
                   vwB += dvw20;
                   shade0 += dshade01;
                   shadeB += dshade20;
                   alpha0 += dalpha01;
                   alphaB += dalpha20;
                   red0 += dred01;
                   redB += dred20;
                   green0 += dgreen01;
                   greenB += dgreen20;
                   blue0 += dblue01;
                   blueB += dblue20;
                   // Kept as a float. Offsets stay exact only while they are below 2^24.
                   rowOffset += (float) rowStride;
               }
               // The long-edge attributes continue from where the upper loop left them. Vertex 1's
               // values start the short lower edge.
               while ((lowerRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) xB, (int) x1, izB, iz1, iwB, iw1, uwB, uw1, vwB, vw1,
                           shadeB, shade1, alphaB, alpha1, redB, red1, greenB, green1, blueB, blue1);
                   x1 += dx12;
                   xB += dx20;
                   iz1 += diz12;
                   izB += diz20;
                   iw1 += diw12;
                   iwB += diw20;
                   uw1 += duw12;
                   uwB += duw20;
                   vw1 += dvw12;
                   vwB += dvw20;
                   shade1 += dshade12;
                   shadeB += dshade20;
                   alpha1 += dalpha12;
                   alphaB += dalpha20;
                   red1 += dred12;
                   redB += dred20;
                   green1 += dgreen12;
                   greenB += dgreen20;
                   blue1 += dblue12;
                   blueB += dblue20;
                   rowOffset += (float) rowStride;
               }
           } else {
               float yStart = (int) (y0 + 0.5F);
               float yMid = (int) (y1 + 0.5F);
               float lowerRows = (int) (y2 + 0.5F) - yMid;
               float upperRows = yMid - yStart;
               float rowOffset = rowOffsets[(int) yStart];
               while ((upperRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) x0, (int) xB, iz0, izB, iw0, iwB, uw0, uwB, vw0, vwB,
                           shade0, shadeB, alpha0, alphaB, red0, redB, green0, greenB, blue0, blueB);
                   x0 += dx01;
                   xB += dx20;
                   iz0 += diz01;
                   izB += diz20;
                   iw0 += diw01;
                   iwB += diw20;
                   uw0 += duw01;
                   uwB += duw20;
                   vw0 += dvw01;
                   vwB += dvw20;
                   shade0 += dshade01;
                   shadeB += dshade20;
                   alpha0 += dalpha01;
                   alphaB += dalpha20;
                   red0 += dred01;
                   redB += dred20;
                   green0 += dgreen01;
                   greenB += dgreen20;
                   blue0 += dblue01;
                   blueB += dblue20;
                   rowOffset += (float) rowStride;
               }
               while ((lowerRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) x1, (int) xB, iz1, izB, iw1, iwB, uw1, uwB, vw1, vwB,
                           shade1, shadeB, alpha1, alphaB, red1, redB, green1, greenB, blue1, blueB);
                   x1 += dx12;
                   xB += dx20;
                   iz1 += diz12;
                   izB += diz20;
                   iw1 += diw12;
                   iwB += diw20;
                   uw1 += duw12;
                   uwB += duw20;
                   vw1 += dvw12;
                   vwB += dvw20;
                   shade1 += dshade12;
                   shadeB += dshade20;
                   alpha1 += dalpha12;
                   alphaB += dalpha20;
                   red1 += dred12;
                   redB += dred20;
                   green1 += dgreen12;
                   greenB += dgreen20;
                   blue1 += dblue12;
                   blueB += dblue20;
                   rowOffset += (float) rowStride;
               }
           }
       } else {
           // Long edge runs from vertex 0 to vertex 1
           float xB = x0;
           float izB = iz0;
           float iwB = iw0;
           float uwB = uw0;
           float vwB = vw0;
           float shadeB = shade0;
           float alphaB = alpha0;
           float redB = red0;
           float greenB = green0;
           float blueB = blue0;
           // Here vertex 2 is the middle vertex. xB follows edge 2-0 above it, and x0 follows the
           // long edge 0-1 all the way down.
           if (y0 < 0.0F) {
               x0 -= dx01 * y0;
               xB -= dx20 * y0;
               iz0 -= diz01 * y0;
               izB -= diz20 * y0;
               iw0 -= diw01 * y0;
               iwB -= diw20 * y0;
               uw0 -= duw01 * y0;
               uwB -= duw20 * y0;
               vw0 -= dvw01 * y0;
               vwB -= dvw20 * y0;
               shade0 -= dshade01 * y0;
               shadeB -= dshade20 * y0;
               alpha0 -= dalpha01 * y0;
               alphaB -= dalpha20 * y0;
               red0 -= dred01 * y0;
               redB -= dred20 * y0;
               green0 -= dgreen01 * y0;
               greenB -= dgreen20 * y0;
               blue0 -= dblue01 * y0;
               blueB -= dblue20 * y0;
               y0 = 0.0F;
           }
           // Vertex 2 starts the lower part, so it is moved along edge 1-2 to row 0.
           if (y2 < 0.0F) {
               x2 -= dx12 * y2;
               iz2 -= diz12 * y2;
               iw2 -= diw12 * y2;
               uw2 -= duw12 * y2;
               vw2 -= dvw12 * y2;
               shade2 -= dshade12 * y2;
               alpha2 -= dalpha12 * y2;
               red2 -= dred12 * y2;
               green2 -= dgreen12 * y2;
               blue2 -= dblue12 * y2;
               y2 = 0.0F;
           }
           // With a flat top, edges 1-2 and 0-1 meet at vertex 1, so the edge with the larger
           // slope starts on the left.
           if (y0 != y2 && dx20 < dx01 || y0 == y2 && dx12 > dx01) {
               float yStart = (int) (y0 + 0.5F);
               float yMid = (int) (y2 + 0.5F);
               float lowerRows = (int) (y1 + 0.5F) - yMid;
               float upperRows = yMid - yStart;
               float rowOffset = rowOffsets[(int) yStart];
               while ((upperRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) xB, (int) x0, izB, iz0, iwB, iw0, uwB, uw0, vwB, vw0,
                           shadeB, shade0, alphaB, alpha0, redB, red0, greenB, green0, blueB, blue0);
                   x0 += dx01;
                   xB += dx20;
                   iz0 += diz01;
                   izB += diz20;
                   iw0 += diw01;
                   iwB += diw20;
                   uw0 += duw01;
                   uwB += duw20;
                   vw0 += dvw01;
                   vwB += dvw20;
                   shade0 += dshade01;
                   shadeB += dshade20;
                   alpha0 += dalpha01;
                   alphaB += dalpha20;
                   red0 += dred01;
                   redB += dred20;
                   green0 += dgreen01;
                   greenB += dgreen20;
                   blue0 += dblue01;
                   blueB += dblue20;
                   rowOffset += (float) rowStride;
               }
               // The lower part starts from vertex 2's own values rather than xB. Both edges here
               // advance toward vertex 1.
               while ((lowerRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) x2, (int) x0, iz2, iz0, iw2, iw0, uw2, uw0, vw2, vw0,
                           shade2, shade0, alpha2, alpha0, red2, red0, green2, green0, blue2, blue0);
                   x2 += dx12;
                   x0 += dx01;
                   iz2 += diz12;
                   iz0 += diz01;
                   iw2 += diw12;
                   iw0 += diw01;
                   uw2 += duw12;
                   uw0 += duw01;
                   vw2 += dvw12;
                   vw0 += dvw01;
                   shade2 += dshade12;
                   shade0 += dshade01;
                   alpha2 += dalpha12;
                   alpha0 += dalpha01;
                   red2 += dred12;
                   red0 += dred01;
                   green2 += dgreen12;
                   green0 += dgreen01;
                   blue2 += dblue12;
                   blue0 += dblue01;
                   rowOffset += (float) rowStride;
               }
           } else {
               float yStart = (int) (y0 + 0.5F);
               float yMid = (int) (y2 + 0.5F);
               float lowerRows = (int) (y1 + 0.5F) - yMid;
               float upperRows = yMid - yStart;
               float rowOffset = rowOffsets[(int) yStart];
               while ((upperRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) x0, (int) xB, iz0, izB, iw0, iwB, uw0, uwB, vw0, vwB,
                           shade0, shadeB, alpha0, alphaB, red0, redB, green0, greenB, blue0, blueB);
                   xB += dx20;
                   x0 += dx01;
                   izB += diz20;
                   iz0 += diz01;
                   iwB += diw20;
                   iw0 += diw01;
                   uwB += duw20;
                   uw0 += duw01;
                   vwB += dvw20;
                   vw0 += dvw01;
                   shadeB += dshade20;
                   shade0 += dshade01;
                   alphaB += dalpha20;
                   alpha0 += dalpha01;
                   redB += dred20;
                   red0 += dred01;
                   greenB += dgreen20;
                   green0 += dgreen01;
                   blueB += dblue20;
                   blue0 += dblue01;
                   rowOffset += (float) rowStride;
               }
               // The long edge is on the left here, so x0 comes first and the short edge from
               // vertex 2 is on the right.
               while ((lowerRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) x0, (int) x2, iz0, iz2, iw0, iw2, uw0, uw2, vw0, vw2,
                           shade0, shade2, alpha0, alpha2, red0, red2, green0, green2, blue0, blue2);
                   x0 += dx01;
                   x2 += dx12;
                   iz0 += diz01;
                   iz2 += diz12;
                   iw0 += diw01;
                   iw2 += diw12;
                   uw0 += duw01;
                   uw2 += duw12;
                   vw0 += dvw01;
                   vw2 += dvw12;
                   shade0 += dshade01;
                   shade2 += dshade12;
                   alpha0 += dalpha01;
                   alpha2 += dalpha12;
                   red0 += dred01;
                   red2 += dred12;
                   green0 += dgreen01;
                   green2 += dgreen12;
                   blue0 += dblue01;
                   blue2 += dblue12;
                   rowOffset += (float) rowStride;
               }
           }
       }
    }

    /**
     * The w and z parameters are not forwarded, and the last argument is always 0.
     */
    final void drawTriangle4(float y0, float y1, float y2, float s0, float s1, float s2, float w0, float w1, float w2, float z0, float z1, float z2) {
        drawTriangle2(y0, y1, y2, s0, s1, s2, w0, w1, w2, 0);
    }

/*
 * Scanline triangle filler over pixels. Only the first row is looked up in rowOffsets and later
 * rows add rowStride, so rowOffsets[r] must equal rowOffsets[0] + r * rowStride for every row
 * below clipLimit.
 */
	
	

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

/*
 * Fills one triangle into the pixel buffer row by row, or outlines it when wireframe is set.
 * Texture and brightness are planar: each one changes by a fixed amount per column and per row.
 */

    /**
     * 填充三角形，逐行插值纹理坐标与亮度；
     * 线框模式下只绘制三条边
     */
    final void drawTriangle2(float y1, float y2, float y3, float x1, float x2, float x3,
                       float brightness1, float brightness2, float brightness3, float textureU1, float textureU2, float textureU3) {

        // 判断是否使用线框显示
        if (wireframe) {
            ((Camera) (source == null ? null : ((CacheFactory) source).camera)).drawLine((int) x1, (int) y2,
                    ColorTables.colors[(int) textureU1 & 65535], -36, (int) y1, (int) x2);
            ((Camera) (source == null ? null : ((CacheFactory) source).camera)).drawLine((int) x2, (int) y3,
                    ColorTables.colors[(int) textureU1 & 65535], 127, (int) y2, (int) x3);
            ((Camera) (source == null ? null : ((CacheFactory) source).camera)).drawLine((int) x3, (int) y1,
                    ColorTables.colors[(int) textureU1 & 65535], 126, (int) y3, (int) x1);
            return;
        }

        float deltaX12 = x2 - x1;
        float deltaY12 = y2 - y1;
        float deltaX13 = x3 - x1;
        float deltaY13 = y3 - y1;

        float textureDeltaV12 = textureU2 - textureU1;
        float textureDeltaV13 = textureU3 - textureU1;
        float brightnessDeltaS12 = brightness2 - brightness1;
        float brightnessDeltaS13 = brightness3 - brightness1;

        // Horizontal edges get slope 0 to avoid dividing by zero. No rows are stepped along such
        // an edge, so the value is never used for a span.
        float slope23;
        if (y3 != y2)
            slope23 = (x3 - x2) / (y3 - y2);
        else
            slope23 = 0.0F;
        float slope12;
        if (y2 != y1)
            slope12 = deltaX12 / deltaY12;
        else
            slope12 = 0.0F;
        float slope13;
        if (y3 != y1)
            slope13 = deltaX13 / deltaY13;
        else
            slope13 = 0.0F;

        float determinant = deltaX12 * deltaY13 - deltaX13 * deltaY12;
        // Must come before the gradient divisions below, which divide by the determinant.
        if (determinant == 0.0F) {
            // 共线 没有面积 不渲染
            return;
        }

        // Cramer's rule on the two edges from vertex 1 gives texture change per column (U) and per
        // row (V), and the same for brightness (S, T). For example, edges (2,0) and (0,2) with
        // texture deltas 4 and 6 give U = 2 and V = 3.
        float textureNormalU = (textureDeltaV12 * deltaY13 - textureDeltaV13 * deltaY12) / determinant;
        float textureNormalV = (textureDeltaV13 * deltaX12 - textureDeltaV12 * deltaX13) / determinant;
        float brightnessNormalS = (brightnessDeltaS12 * deltaY13 - brightnessDeltaS13 * deltaY12) / determinant;
        float brightnessNormalT = (brightnessDeltaS13 * deltaX12 - brightnessDeltaS12 * deltaX13) / determinant;

        // 选择绘制路径
        if (y1 <= y2 && y1 <= y3) {
            if (y1 >= this.clipLimit)
                return;
            // Clamping only shortens the row count. The x values are not moved, because rows below
            // clipLimit are never reached.
            if (y2 > this.clipLimit)
                y2 = this.clipLimit;
            if (y3 > this.clipLimit)
                y3 = this.clipLimit;
            // Extrapolates the top vertex's value to column 0 of its row, then adds one column
            // step. For example, value 10, U = 2, x1 = 3 gives 10 - 6 + 2 = 6. It stays per row
            // because it does not depend on which edge is followed.
            float textureRow = textureU1 - textureNormalU * x1 + textureNormalU;
            float brightnessRow = brightness1 - brightnessNormalS * x1 + brightnessNormalS;
            if (y2 < y3) {
                float scanlineX2 = x1;
                // If the top is above row 0, both edges and the row values move down -y1 rows. For
                // example, y1 = -4 and slope12 = 0.5 move x1 right by 2. The rows after that then
                // start at 0.
                if (y1 < 0.0F) {
                    scanlineX2 -= slope13 * y1;
                    x1 -= slope12 * y1;
                    textureRow -= textureNormalV * y1;
                    brightnessRow -= brightnessNormalT * y1;
                    y1 = 0.0F;
                }
                // If the middle vertex is also above row 0, its edge is moved down to row 0 as
                // well. Setting y2 = 0 makes the upper half zero rows, so only the lower half is
                // drawn.
                if (y2 < 0.0F) {
                    x2 -= slope23 * y2;
                    y2 = 0.0F;
                }
                // Chooses which edge is on the left so the smaller x is passed to drawTexturedSpan
                // first. When the top is flat (y1 == y2), edge 1-2 has no rows, so the tie is
                // settled by edges 1-3 and 2-3, which meet at vertex 3.
                if (y1 != y2 && slope13 < slope12 || y1 == y2 && slope13 > slope23) {
                    // Rows are rounded with +0.5 then truncated, which is correct here because y
                    // is already at least 0. For example, y = 2.3, 5.6, 9.4 give start 2, middle
                    // 6, four upper rows and three lower rows.
                    float startRow = (int) (y1 + 0.5F);
                    float middleRow = (int) (y2 + 0.5F);
                    float lowerRows = (int) (y3 + 0.5F) - middleRow;
                    float upperRows = middleRow - startRow;
                    // Cast to int here so the row offset can be stepped by rowStride in float.
                    float rowOffset = rowOffsets[(int) startRow];
                    // Runs exactly upperRows times. A zero or negative count draws nothing, which
                    // covers flat tops and triangles entirely above row 0.
                    while ((upperRows -= 1.0F) >= 0.0F) {
                        drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x1, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                        scanlineX2 += slope13;
                        x1 += slope12;
                        textureRow += textureNormalV;
                        brightnessRow += brightnessNormalT;
                        rowOffset += rowStride;
                    }
                    while ((lowerRows -= 1.0F) >= 0.0F) {
                        drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                        scanlineX2 += slope13;
                        x2 += slope23;
                        textureRow += textureNormalV;
                        brightnessRow += brightnessNormalT;
                        rowOffset += rowStride;
                    }
                    return;
                }
                float startRow = (int) (y1 + 0.5F);
                float middleRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y3 + 0.5F) - middleRow;
                float upperRows = middleRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope13;
                    x1 += slope12;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope13;
                    x2 += slope23;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                return;
            }
            // Here y3 <= y2, so vertex 3 is the middle vertex and edge 2-3 forms the lower half
            // together with edge 1-2.
            float scanlineX2 = x1;
            if (y1 < 0.0F) {
                scanlineX2 -= slope13 * y1;
                x1 -= slope12 * y1;
                textureRow -= textureNormalV * y1;
                brightnessRow -= brightnessNormalT * y1;
                y1 = 0.0F;
            }
            if (y3 < 0.0F) {
                x3 -= slope23 * y3;
                y3 = 0.0F;
            }
            // For a flat top (y1 == y3), edges 1-2 and 2-3 meet at vertex 2. Comparing their
            // slopes decides which edge is on the left.
            if (y1 != y3 && slope13 < slope12 || y1 == y3 && slope23 > slope12) {
                float startRow = (int) (y1 + 0.5F);
                float middleRow = (int) (y3 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - middleRow;
                float upperRows = middleRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x1, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope13;
                    x1 += slope12;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x3, (int) x1, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    x3 += slope23;
                    x1 += slope12;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                return;
            }
            float startRow = (int) (y1 + 0.5F);
            float middleRow = (int) (y3 + 0.5F);
            float lowerRows = (int) (y2 + 0.5F) - middleRow;
            float upperRows = middleRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                scanlineX2 += slope13;
                x1 += slope12;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) x3, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                x3 += slope23;
                x1 += slope12;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            return;
        }
        // Vertex 1 is not on top, so here vertex 2 is strictly above vertex 1 and at or above
        // vertex 3.
        if (y2 <= y3) {
            if (y2 >= this.clipLimit)
                return;
            if (y3 > this.clipLimit)
                y3 = this.clipLimit;
            if (y1 > this.clipLimit)
                y1 = this.clipLimit;
            // Same as the vertex 1 case, but the row values start from vertex 2.
            float textureRow = textureU2 - textureNormalU * x2 + textureNormalU;
            float brightnessRow = brightness2 - brightnessNormalS * x2 + brightnessNormalS;
            if (y3 < y1) {
                float scanlineX2 = x2;
                if (y2 < 0.0F) {
                    scanlineX2 -= slope12 * y2;
                    x2 -= slope23 * y2;
                    textureRow -= textureNormalV * y2;
                    brightnessRow -= brightnessNormalT * y2;
                    y2 = 0.0F;
                }
                if (y3 < 0.0F) {
                    x3 -= slope13 * y3;
                    y3 = 0.0F;
                }
                if (y2 != y3 && slope12 < slope23 || y2 == y3 && slope12 > slope13) {
                    float startRow = (int) (y2 + 0.5F);
                    float middleRow = (int) (y3 + 0.5F);
                    float lowerRows = (int) (y1 + 0.5F) - middleRow;
                    float upperRows = middleRow - startRow;
                    float rowOffset = rowOffsets[(int) startRow];
                    while ((upperRows -= 1.0F) >= 0.0F) {
                        drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                        scanlineX2 += slope12;
                        x2 += slope23;
                        textureRow += textureNormalV;
                        brightnessRow += brightnessNormalT;
                        rowOffset += rowStride;
                    }
                    while ((lowerRows -= 1.0F) >= 0.0F) {
                        drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x3, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                        scanlineX2 += slope12;
                        x3 += slope13;
                        textureRow += textureNormalV;
                        brightnessRow += brightnessNormalT;
                        rowOffset += rowStride;
                    }
                    return;
                }
                float startRow = (int) (y2 + 0.5F);
                float middleRow = (int) (y3 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - middleRow;
                float upperRows = middleRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope12;
                    x2 += slope23;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x3, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope12;
                    x3 += slope13;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                return;
            }
            float scanlineX2 = x2;
            if (y2 < 0.0F) {
                scanlineX2 -= slope12 * y2;
                x2 -= slope23 * y2;
                textureRow -= textureNormalV * y2;
                brightnessRow -= brightnessNormalT * y2;
                y2 = 0.0F;
            }
            if (y1 < 0.0F) {
                x1 -= slope13 * y1;
                y1 = 0.0F;
            }
            // No flat-top test is needed: y2 < y1 strictly in this branch, so edge 1-2 always has
            // rows.
            if (slope12 < slope23) {
                float startRow = (int) (y2 + 0.5F);
                float middleRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y3 + 0.5F) - middleRow;
                float upperRows = middleRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope12;
                    x2 += slope23;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) x2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    x1 += slope13;
                    x2 += slope23;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                return;
            }
            float startRow = (int) (y2 + 0.5F);
            float middleRow = (int) (y1 + 0.5F);
            float lowerRows = (int) (y3 + 0.5F) - middleRow;
            float upperRows = middleRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                scanlineX2 += slope12;
                x2 += slope23;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) x1, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                x1 += slope13;
                x2 += slope23;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            return;
        }
        // Vertex 3 is strictly above both other vertices from here on.
        if (y3 >= this.clipLimit)
            return;
        if (y1 > this.clipLimit)
            y1 = this.clipLimit;
        if (y2 > this.clipLimit)
            y2 = this.clipLimit;
        // Same as the vertex 1 case, but the row values start from vertex 3.
        float textureRow = textureU3 - textureNormalU * x3 + textureNormalU;
        float brightnessRow = brightness3 - brightnessNormalS * x3 + brightnessNormalS;
        if (y1 < y2) {
            float scanlineX2 = x3;
            if (y3 < 0.0F) {
                scanlineX2 -= slope23 * y3;
                x3 -= slope13 * y3;
                textureRow -= textureNormalV * y3;
                brightnessRow -= brightnessNormalT * y3;
                y3 = 0.0F;
            }
            if (y1 < 0.0F) {
                x1 -= slope12 * y1;
                y1 = 0.0F;
            }
            // y3 is strictly above y1 and y2 here, so the two edges from vertex 3 always diverge
            // and one slope comparison is enough.
            if (slope23 < slope13) {
                float startRow = (int) (y3 + 0.5F);
                float middleRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - middleRow;
                float upperRows = middleRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x3, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope23;
                    x3 += slope13;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x1, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                    scanlineX2 += slope23;
                    x1 += slope12;
                    textureRow += textureNormalV;
                    brightnessRow += brightnessNormalT;
                    rowOffset += rowStride;
                }
                return;
            }
            float startRow = (int) (y3 + 0.5F);
            float middleRow = (int) (y1 + 0.5F);
            float lowerRows = (int) (y2 + 0.5F) - middleRow;
            float upperRows = middleRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x3, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                scanlineX2 += slope23;
                x3 += slope13;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                scanlineX2 += slope23;
                x1 += slope12;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            return;
        }
        float scanlineX2 = x3;
        if (y3 < 0.0F) {
            scanlineX2 -= slope23 * y3;
            x3 -= slope13 * y3;
            textureRow -= textureNormalV * y3;
            brightnessRow -= brightnessNormalT * y3;
            y3 = 0.0F;
        }
        if (y2 < 0.0F) {
            x2 -= slope12 * y2;
            y2 = 0.0F;
        }
        if (slope23 < slope13) {
            float startRow = (int) (y3 + 0.5F);
            float middleRow = (int) (y2 + 0.5F);
            float lowerRows = (int) (y1 + 0.5F) - middleRow;
            float upperRows = middleRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) scanlineX2, (int) x3, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                scanlineX2 += slope23;
                x3 += slope13;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) x3, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
                x2 += slope12;
                x3 += slope13;
                textureRow += textureNormalV;
                brightnessRow += brightnessNormalT;
                rowOffset += rowStride;
            }
            return;
        }
        float startRow = (int) (y3 + 0.5F);
        float middleRow = (int) (y2 + 0.5F);
        float lowerRows = (int) (y1 + 0.5F) - middleRow;
        float upperRows = middleRow - startRow;
        float rowOffset = rowOffsets[(int) startRow];
        while ((upperRows -= 1.0F) >= 0.0F) {
            drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x3, (int) scanlineX2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
            scanlineX2 += slope23;
            x3 += slope13;
            textureRow += textureNormalV;
            brightnessRow += brightnessNormalT;
            rowOffset += rowStride;
        }
        while ((lowerRows -= 1.0F) >= 0.0F) {
            drawTexturedSpan(pixels, (int) rowOffset, 0, 0, (int) x3, (int) x2, textureRow, textureNormalU, brightnessRow, brightnessNormalS);
            x2 += slope12;
            x3 += slope13;
            textureRow += textureNormalV;
            brightnessRow += brightnessNormalT;
            rowOffset += rowStride;
        }
    }

/*
 * Scanline filler for flat-coloured triangles. The x coordinates select rows through rowOffsets,
 * and the y coordinates are positions along a row. Each row's span goes to fillSpanNoDepth
 * together with a z value and its per-position step.
 */

    // Fills a flat-coloured triangle with an interpolated z, or draws its three edges in wireframe mode.
    final void drawTriangle6(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
        // Wireframe mode returns before any clipping or degenerate-triangle test. It needs a
        // non-null source: with a null source the cast gives null, and the drawLine call throws
        // NullPointerException.
        if (wireframe) {
            ((LineRasterizer) (source == null ? null : ((CacheFactory) source).rasterizer)).drawLine((int) y0, (int) x1, color, -110, (int) x0, (int) y1);
            ((LineRasterizer) (source == null ? null : ((CacheFactory) source).rasterizer)).drawLine((int) y1, (int) x2, color, 126, (int) x1, (int) y2);
            ((LineRasterizer) (source == null ? null : ((CacheFactory) source).rasterizer)).drawLine((int) y2, (int) x0, color, -110, (int) x2, (int) y0);
            return;
        }
        float dy1 = y1 - y0;
        float dx1 = x1 - x0;
        float dy2 = y2 - y0;
        float dx2 = x2 - x0;
        float dz1 = z1 - z0;
        float dz2 = z2 - z0;

        // Each slope is the change in y per row along one edge. An edge whose ends share a row
        // keeps slope 0, which avoids a division by zero; such an edge covers no rows anyway.
        float slope01 = 0.0F;
        if (x1 != x0) {
            slope01 = (y1 - y0) / (x1 - x0);
        }
        float slope12 = 0.0F;
        if (x2 != x1) {
            slope12 = (y2 - y1) / (x2 - x1);
        }
        float slope20 = 0.0F;
        if (x2 != x0) {
            slope20 = (y0 - y2) / (x0 - x2);
        }
        // det is twice the signed area in (x, y). Zero means the vertices are collinear, so
        // nothing is drawn. This check also guards the two divisions below.
        float det = dy1 * dx2 - dy2 * dx1;
        if (det == 0.0F) {
            return;
        }
        // These values solve the plane through the three z values. dzdx is the z step per unit of
        // y along a row, and dzdy is the z step per row. Example: (x,y,z) = (0,0,0), (0,10,10),
        // (10,0,0) gives det 100, dzdx 1 and dzdy 0.
        float dzdx = (dz1 * dx2 - dz2 * dx1) / det;
        float dzdy = (dz2 * dy1 - dz1 * dy2) / det;
        // There are three outer cases, chosen by which vertex has the smallest x. That vertex is
        // the first row drawn, and its two edges start there.
        if (x0 <= x1 && x0 <= x2) {
            // clipLimit is an exclusive row bound. A triangle starting at or past it draws
            // nothing. Other vertices are clamped to it so that the row counts end there.
            if (x0 >= clipLimit) {
                return;
            }
            if (x1 > clipLimit) {
                x1 = clipLimit;
            }
            if (x2 > clipLimit) {
                x2 = clipLimit;
            }
            // Subtracting dzdx * y0 moves the start z back to y = 0 on the first row.
            float z = z0 - dzdx * y0 + dzdx;
            if (x1 < x2) {
                float xa = y0;
                // Clipping above row 0: both edge positions and z advance by -x0 rows so drawing
                // starts at row 0. Example: x0 = -3 with slope20 = 2 moves xa by 6.
                if (x0 < 0.0F) {
                    xa -= slope20 * x0;
                    y0 -= slope01 * x0;
                    z -= dzdy * x0;
                    x0 = 0.0F;
                }
                // If the middle vertex is also above row 0, the edge leaving it is advanced to row
                // 0 instead.
                if (x1 < 0.0F) {
                    y1 -= slope12 * x1;
                    x1 = 0.0F;
                }
                // This test picks which edge lies at smaller y, so the spans get their bounds in
                // left/right order. When the top two vertices share a row, the top edge is flat.
                // The edges leaving each of those vertices are compared instead.
                if (x0 != x1 && slope20 < slope01 || x0 == x1 && slope20 > slope12) {
                    // Rows are rounded to the nearest integer by adding 0.5 and truncating. This
                    // is valid because x is at least 0 after clipping. Example: x0 = 2.3, x1 =
                    // 5.6, x2 = 9.4 gives start row 2, countA = 4 rows to the middle vertex and
                    // countB = 3 rows after it.
                    float row = (int) (x0 + 0.5F);
                    float rowStart = (int) (x1 + 0.5F);
                    float countB = (int) (x2 + 0.5F) - rowStart;
                    float countA = rowStart - row;
                    // rowOffsets needs an entry for every row drawn. After that first row, the
                    // offset is advanced by rowStride, not looked up again.
                    float offset = rowOffsets[(int) row];
                    // Decrement-then-test runs the loop exactly count times. A count of zero or
                    // less draws no rows.
                    while ((countA -= 1.0F) >= 0.0F) {
                        fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y0, z, dzdx);
                        xa += slope20;
                        y0 += slope01;
                        z += dzdy;
                        offset += (float) rowStride;
                    }
                    // The second segment continues the long edge (xa) from where the first
                    // stopped. It replaces the finished short edge with the edge leaving the
                    // middle vertex.
                    while ((countB -= 1.0F) >= 0.0F) {
                        fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y1, z, dzdx);
                        xa += slope20;
                        y1 += slope12;
                        z += dzdy;
                        offset += (float) rowStride;
                    }
                    return;
                }
                // Mirror of the branch above: the long edge is on the other side, so the span
                // bounds are passed in reverse order.
                float row = (int) (x0 + 0.5F);
                float rowStart = (int) (x1 + 0.5F);
                float countB = (int) (x2 + 0.5F) - rowStart;
                float countA = rowStart - row;
                float offset = rowOffsets[(int) row];
                while ((countA -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y0, (int) xa, z, dzdx);
                    xa += slope20;
                    y0 += slope01;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y1, (int) xa, z, dzdx);
                    xa += slope20;
                    y1 += slope12;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                return;
            }
            // Here vertex 2 is reached before vertex 1. The second segment follows edge 1-2
            // starting from vertex 2.
            float xa = y0;
            if (x0 < 0.0F) {
                xa -= slope20 * x0;
                y0 -= slope01 * x0;
                z -= dzdy * x0;
                x0 = 0.0F;
            }
            // Vertex 2 above row 0 is moved down its edge toward vertex 1 to row 0.
            if (x2 < 0.0F) {
                y2 -= slope12 * x2;
                x2 = 0.0F;
            }
            if (x0 != x2 && slope20 < slope01 || x0 == x2 && slope12 > slope01) {
                float row = (int) (x0 + 0.5F);
                float rowStart = (int) (x2 + 0.5F);
                float countB = (int) (x1 + 0.5F) - rowStart;
                float countA = rowStart - row;
                float offset = rowOffsets[(int) row];
                while ((countA -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y0, z, dzdx);
                    xa += slope20;
                    y0 += slope01;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y2, (int) y0, z, dzdx);
                    y2 += slope12;
                    y0 += slope01;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                return;
            }
            float row = (int) (x0 + 0.5F);
            float rowStart = (int) (x2 + 0.5F);
            float countB = (int) (x1 + 0.5F) - rowStart;
            float countA = rowStart - row;
            float offset = rowOffsets[(int) row];
            while ((countA -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y0, (int) xa, z, dzdx);
                xa += slope20;
                y0 += slope01;
                z += dzdy;
                offset += (float) rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y0, (int) y2, z, dzdx);
                y2 += slope12;
                y0 += slope01;
                z += dzdy;
                offset += (float) rowStride;
            }
            return;
        }
        // Vertex 1 is the top row in this case. The steps below repeat the first case with the
        // vertex roles rotated.
        if (x1 <= x2) {
            if (x1 >= clipLimit) {
                return;
            }
            if (x2 > clipLimit) {
                x2 = clipLimit;
            }
            if (x0 > clipLimit) {
                x0 = clipLimit;
            }
            float z = z1 - dzdx * y1 + dzdx;
            if (x2 < x0) {
                float xa = y1;
                // Same row-0 clip as in the first case, applied from vertex 1.
                if (x1 < 0.0F) {
                    xa -= slope01 * x1;
                    y1 -= slope12 * x1;
                    z -= dzdy * x1;
                    x1 = 0.0F;
                }
                if (x2 < 0.0F) {
                    y2 -= slope20 * x2;
                    x2 = 0.0F;
                }
                if (x1 != x2 && slope01 < slope12 || x1 == x2 && slope01 > slope20) {
                    float row = (int) (x1 + 0.5F);
                    float rowStart = (int) (x2 + 0.5F);
                    float countB = (int) (x0 + 0.5F) - rowStart;
                    float countA = rowStart - row;
                    float offset = rowOffsets[(int) row];
                    while ((countA -= 1.0F) >= 0.0F) {
                        fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y1, z, dzdx);
                        xa += slope01;
                        y1 += slope12;
                        z += dzdy;
                        offset += (float) rowStride;
                    }
                    while ((countB -= 1.0F) >= 0.0F) {
                        fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y2, z, dzdx);
                        xa += slope01;
                        y2 += slope20;
                        z += dzdy;
                        offset += (float) rowStride;
                    }
                    return;
                }
                float row = (int) (x1 + 0.5F);
                float rowStart = (int) (x2 + 0.5F);
                float countB = (int) (x0 + 0.5F) - rowStart;
                float countA = rowStart - row;
                float offset = rowOffsets[(int) row];
                while ((countA -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y1, (int) xa, z, dzdx);
                    xa += slope01;
                    y1 += slope12;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y2, (int) xa, z, dzdx);
                    xa += slope01;
                    y2 += slope20;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                return;
            }
            float xa = y1;
            if (x1 < 0.0F) {
                xa -= slope01 * x1;
                y1 -= slope12 * x1;
                z -= dzdy * x1;
                x1 = 0.0F;
            }
            if (x0 < 0.0F) {
                y0 -= slope20 * x0;
                x0 = 0.0F;
            }
            if (slope01 < slope12) {
                float row = (int) (x1 + 0.5F);
                float rowStart = (int) (x0 + 0.5F);
                float countB = (int) (x2 + 0.5F) - rowStart;
                float countA = rowStart - row;
                float offset = rowOffsets[(int) row];
                while ((countA -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y1, z, dzdx);
                    xa += slope01;
                    y1 += slope12;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y0, (int) y1, z, dzdx);
                    y0 += slope20;
                    y1 += slope12;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                return;
            }
            float row = (int) (x1 + 0.5F);
            float rowStart = (int) (x0 + 0.5F);
            float countB = (int) (x2 + 0.5F) - rowStart;
            float countA = rowStart - row;
            float offset = rowOffsets[(int) row];
            while ((countA -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y1, (int) xa, z, dzdx);
                xa += slope01;
                y1 += slope12;
                z += dzdy;
                offset += (float) rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y1, (int) y0, z, dzdx);
                y0 += slope20;
                y1 += slope12;
                z += dzdy;
                offset += (float) rowStride;
            }
            return;
        }
        // Vertex 2 is the top row in this case, with the same structure rotated again.
        if (x2 >= clipLimit) {
            return;
        }
        if (x0 > clipLimit) {
            x0 = clipLimit;
        }
        if (x1 > clipLimit) {
            x1 = clipLimit;
        }
        float z = z2 - dzdx * y2 + dzdx;
        if (x0 < x1) {
            float xa = y2;
            // Same row-0 clip, applied from vertex 2.
            if (x2 < 0.0F) {
                xa -= slope12 * x2;
                y2 -= slope20 * x2;
                z -= dzdy * x2;
                x2 = 0.0F;
            }
            if (x0 < 0.0F) {
                y0 -= slope01 * x0;
                x0 = 0.0F;
            }
            if (slope12 < slope20) {
                float row = (int) (x2 + 0.5F);
                float rowStart = (int) (x0 + 0.5F);
                float countB = (int) (x1 + 0.5F) - rowStart;
                float countA = rowStart - row;
                float offset = rowOffsets[(int) row];
                while ((countA -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y2, z, dzdx);
                    xa += slope12;
                    y2 += slope20;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                while ((countB -= 1.0F) >= 0.0F) {
                    fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y0, z, dzdx);
                    xa += slope12;
                    y0 += slope01;
                    z += dzdy;
                    offset += (float) rowStride;
                }
                return;
            }
            float row = (int) (x2 + 0.5F);
            float rowStart = (int) (x0 + 0.5F);
            float countB = (int) (x1 + 0.5F) - rowStart;
            float countA = rowStart - row;
            float offset = rowOffsets[(int) row];
            while ((countA -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y2, (int) xa, z, dzdx);
                xa += slope12;
                y2 += slope20;
                z += dzdy;
                offset += (float) rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y0, (int) xa, z, dzdx);
                xa += slope12;
                y0 += slope01;
                z += dzdy;
                offset += (float) rowStride;
            }
            return;
        }
        float xa = y2;
        if (x2 < 0.0F) {
            xa -= slope12 * x2;
            y2 -= slope20 * x2;
            z -= dzdy * x2;
            x2 = 0.0F;
        }
        if (x1 < 0.0F) {
            y1 -= slope01 * x1;
            x1 = 0.0F;
        }
        if (slope12 < slope20) {
            float row = (int) (x2 + 0.5F);
            float rowStart = (int) (x1 + 0.5F);
            float countB = (int) (x0 + 0.5F) - rowStart;
            float countA = rowStart - row;
            float offset = rowOffsets[(int) row];
            while ((countA -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) xa, (int) y2, z, dzdx);
                xa += slope12;
                y2 += slope20;
                z += dzdy;
                offset += (float) rowStride;
            }
            while ((countB -= 1.0F) >= 0.0F) {
                fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y1, (int) y2, z, dzdx);
                y1 += slope01;
                y2 += slope20;
                z += dzdy;
                offset += (float) rowStride;
            }
            return;
        }
        float row = (int) (x2 + 0.5F);
        float rowStart = (int) (x1 + 0.5F);
        float countB = (int) (x0 + 0.5F) - rowStart;
        float countA = rowStart - row;
        float offset = rowOffsets[(int) row];
        while ((countA -= 1.0F) >= 0.0F) {
            fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y2, (int) xa, z, dzdx);
            xa += slope12;
            y2 += slope20;
            z += dzdy;
            offset += (float) rowStride;
        }
        while ((countB -= 1.0F) >= 0.0F) {
            fillSpanNoDepth(pixels, (int) offset, color, 0, (int) y2, (int) y1, z, dzdx);
            y1 += slope01;
            y2 += slope20;
            z += dzdy;
            offset += (float) rowStride;
        }
    }

    private void drawSpan(int[] texture, int rowOffset, int fogColor, int fogAmount, int left, int right, float depth, float depthStep) {
        // With clipping on, the span is narrowed to columns 0 to clipWidth-1. Without it, left and
        // right must already lie inside the row.
        if (clipEnabled) {
            if (right > clipWidth) {
                right = clipWidth;
            }
            if (left < 0) {
                left = 0;
            }
        }
        // Empty or inverted spans, including spans clipped away entirely, touch nothing.
        if (left >= right) {
            return;
        }
        // span starts one before left because every access pre-increments it. For left=3 and
        // right=10 the touched entries are rowOffset+3 through rowOffset+9, so right is exclusive.
        int span = (left - 1) + rowOffset;
        // Pixels are handled four per iteration, with the leftover done afterwards. A 7-pixel span
        // gives blocks=1 and remainder=3.
        int blocks = (right - left) >> 2;
        // depth is the value at column 0 of the row and changes by depthStep per column, so this
        // is the depth at the first drawn pixel.
        float d = depth + depthStep * (float) left;
        // Nothing is compared or written unless the depth buffer is enabled in the settings.
        if (((RenderSettings) ((CacheFactory) context).options).depthBufferEnabled) {
            if (alpha == 0) {
                while (--blocks >= 0) {
                    // A smaller depth counts as nearer. A stored depth is replaced only by a
                    // strictly smaller value.
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                }
                int remainder = (right - left) & 3;
                while (--remainder >= 0) {
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                }
            } else if (alpha == 254) {
                // In this mode a span that touches column 0 or reaches the last clip column is
                // skipped whole rather than trimmed.
                if (left == 0 || right > clipWidth - 1) {
                    return;
                }
                // depth is only compared here, never written
                while (--blocks >= 0) {
                    if (d < depthBuffer[++span]) {
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                    }
                    d += depthStep;
                }
                int remainder = (right - left) & 3;
                while (--remainder >= 0) {
                    if (d < depthBuffer[++span]) {
                    }
                    d += depthStep;
                }
            } else {
                // Any alpha other than 0 and 254 updates depth exactly as alpha 0 does.
                while (--blocks >= 0) {
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                }
                int remainder = (right - left) & 3;
                while (--remainder >= 0) {
                    if (d < depthBuffer[++span]) {
                        depthBuffer[span] = d;
                    }
                    d += depthStep;
                }
            }
        }
    }

    // Scans the triangle row by row from its topmost vertex, interpolating colour and z along each span.
    final void drawTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2,
                            float color0, float color1, float color2) {
        // Wireframe mode draws the three edges in a single colour looked up from the low 16 bits
        // of color0. It skips filling and z entirely.
        if (wireframe) {
            ((RasterTarget) (source == null ? null : ((RenderSource) source).raster))
                    .drawLine((int) x0, (int) y1, Palette.rgbTable[(int) color0 & 0xffff], 126, (int) y0, (int) x1);
            ((RasterTarget) (source == null ? null : ((RenderSource) source).raster))
                    .drawLine((int) x1, (int) y2, Palette.rgbTable[(int) color0 & 0xffff], 127, (int) y1, (int) x2);
            ((RasterTarget) (source == null ? null : ((RenderSource) source).raster))
                    .drawLine((int) x2, (int) y0, Palette.rgbTable[(int) color0 & 0xffff], -119, (int) y2, (int) x0);
            return;
        }
        float dx01 = x1 - x0;
        float dy01 = y1 - y0;
        float dx02 = x2 - x0;
        float dy02 = y2 - y0;
        float dColor01 = color1 - color0;
        float dColor02 = color2 - color0;
        float dz01 = z1 - z0;
        float dz02 = z2 - z0;
        // A slope is the change in x per row along an edge. A horizontal edge keeps 0, so its zero
        // height is never divided by.
        float slope12 = 0.0F;
        float slope01 = 0.0F;
        float slope02 = 0.0F;
        if (y2 != y1) {
            slope12 = (x2 - x1) / (y2 - y1);
        }
        if (y1 != y0) {
            slope01 = dx01 / dy01;
        }
        if (y2 != y0) {
            slope02 = dx02 / dy02;
        }
        // This is twice the signed area. Zero means the vertices are collinear, so nothing is
        // drawn, and the gradient divisions below would divide by zero.
        float determinant = dx01 * dy02 - dx02 * dy01;
        if (determinant == 0.0F) {
            return;
        }
        // These are the plane gradients of colour and z, per pixel in x and per row in y. Vertices
        // (0,0), (2,0), (0,2) with colours 0, 4, 8 give determinant 4, colorStepX 2 and colorStepY
        // 4.
        float colorStepX = (dColor01 * dy02 - dColor02 * dy01) / determinant;
        float colorStepY = (dColor02 * dx01 - dColor01 * dx02) / determinant;
        float zStepX = (dz01 * dy02 - dz02 * dy01) / determinant;
        float zStepY = (dz02 * dx01 - dz01 * dx02) / determinant;
        // There are three cases by topmost vertex: y0 here, then y1, then y2. In each case the
        // middle vertex splits the triangle into an upper and a lower part.
        if (y0 <= y1 && y0 <= y2) {
            // A top at or below clipLimit leaves nothing to draw. Lower vertices are clamped only
            // in y, which just shortens the row counts.
            if (y0 >= clipLimit) {
                return;
            }
            if (y1 > clipLimit) {
                y1 = clipLimit;
            }
            if (y2 > clipLimit) {
                y2 = clipLimit;
            }
            // Colour extended along the top vertex's row to column 1, i.e. color0 + colorStepX *
            // (1 - x0). z is derived the same way.
            float color = color0 - colorStepX * x0 + colorStepX;
            float z = z0 - zStepX * x0 + zStepX;
            if (y1 < y2) {
                float edgeX = x0;
                // The top is above row 0, so both edges, colour and z are moved on by the -y0
                // skipped rows and row 0 starts where the triangle crosses it. y0 is zeroed only
                // after every use of its old value.
                if (y0 < 0.0F) {
                    edgeX -= slope02 * y0;
                    x0 -= slope01 * y0;
                    color -= colorStepY * y0;
                    z -= zStepY * y0;
                    y0 = 0.0F;
                }
                // When the middle vertex is also above row 0, its edge is moved to row 0. The
                // upper part then has no rows and drawing starts in the lower part.
                if (y1 < 0.0F) {
                    x1 -= slope12 * y1;
                    y1 = 0.0F;
                }
                // Picks which edge is the left end of each span. With a real upper part, the long
                // edge 0-2 is on the left when its slope is smaller than edge 0-1's. With a flat
                // top (y0 == y1) the upper part is empty, and both edges meet at vertex 2, so the
                // long edge is on the left when it runs rightward faster than edge 1-2.
                if ((y0 != y1 && slope02 < slope01) || (y0 == y1 && slope02 > slope12)) {
                    // Rows are rounded by adding 0.5 and truncating, which is valid because y is
                    // non-negative here. For y0=0.3, y1=2.6 and y2=5.4 this gives startRow 0,
                    // midRow 3, three upper rows and two lower rows.
                    float startRow = (int) (y0 + 0.5F);
                    float midRow = (int) (y1 + 0.5F);
                    float lowerRows = (int) (y2 + 0.5F) - midRow;
                    float upperRows = midRow - startRow;
                    // Only the first row is looked up. Later rows add rowStride, so rowStride must
                    // match the spacing of rowOffsets.
                    float rowOffset = rowOffsets[(int) startRow];
                    // Decrement-then-test runs the loop exactly upperRows times, and not at all
                    // when that is zero or negative.
                    while ((upperRows -= 1.0F) >= 0.0F) {
                        drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, color, colorStepX, z, zStepX);
                        edgeX += slope02;
                        x0 += slope01;
                        color += colorStepY;
                        z += zStepY;
                        rowOffset += (float) rowStride;
                    }
                    // The lower part keeps the long edge and switches the short side to edge 1-2,
                    // starting from x1 as clipped above.
                    while ((lowerRows -= 1.0F) >= 0.0F) {
                        drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, color, colorStepX, z, zStepX);
                        edgeX += slope02;
                        x1 += slope12;
                        color += colorStepY;
                        z += zStepY;
                        rowOffset += (float) rowStride;
                    }
                    return;
                }
                // This mirrors the case above with the long edge on the right.
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, color, colorStepX, z, zStepX);
                    edgeX += slope02;
                    x0 += slope01;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, color, colorStepX, z, zStepX);
                    edgeX += slope02;
                    x1 += slope12;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            // Here y2 is the middle vertex (y2 <= y1). x0 follows the long edge 0-1 through both
            // parts, while the short side is edge 0-2 and then edge 2-1. y1 == y2 leaves no lower
            // rows.
            float edgeX = x0;
            if (y0 < 0.0F) {
                edgeX -= slope02 * y0;
                x0 -= slope01 * y0;
                color -= colorStepY * y0;
                z -= zStepY * y0;
                y0 = 0.0F;
            }
            if (y2 < 0.0F) {
                x2 -= slope12 * y2;
                y2 = 0.0F;
            }
            // With a flat top (y0 == y2), x2 starts on the left when edge 2-1 runs rightward
            // faster than edge 0-1, since both end at vertex 1.
            if ((y0 != y2 && slope02 < slope01) || (y0 == y2 && slope12 > slope01)) {
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, color, colorStepX, z, zStepX);
                    edgeX += slope02;
                    x0 += slope01;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) x0, color, colorStepX, z, zStepX);
                    x2 += slope12;
                    x0 += slope01;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float startRow = (int) (y0 + 0.5F);
            float midRow = (int) (y2 + 0.5F);
            float lowerRows = (int) (y1 + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, color, colorStepX, z, zStepX);
                edgeX += slope02;
                x0 += slope01;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) x2, color, colorStepX, z, zStepX);
                x2 += slope12;
                x0 += slope01;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            return;
        }
        // y1 is topmost here. In the sub-case with y0 as the middle vertex, y0 > y1 always holds,
        // so that sub-case has no flat-top test.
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
            float color = color1 - colorStepX * x1 + colorStepX;
            float z = z1 - zStepX * x1 + zStepX;
            if (y2 < y0) {
                float edgeX = x1;
                if (y1 < 0.0F) {
                    edgeX -= slope01 * y1;
                    x1 -= slope12 * y1;
                    color -= colorStepY * y1;
                    z -= zStepY * y1;
                    y1 = 0.0F;
                }
                if (y2 < 0.0F) {
                    x2 -= slope02 * y2;
                    y2 = 0.0F;
                }
                if ((y1 != y2 && slope01 < slope12) || (y1 == y2 && slope01 > slope02)) {
                    float startRow = (int) (y1 + 0.5F);
                    float midRow = (int) (y2 + 0.5F);
                    float lowerRows = (int) (y0 + 0.5F) - midRow;
                    float upperRows = midRow - startRow;
                    float rowOffset = rowOffsets[(int) startRow];
                    while ((upperRows -= 1.0F) >= 0.0F) {
                        drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, color, colorStepX, z, zStepX);
                        edgeX += slope01;
                        x1 += slope12;
                        color += colorStepY;
                        z += zStepY;
                        rowOffset += (float) rowStride;
                    }
                    while ((lowerRows -= 1.0F) >= 0.0F) {
                        drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, color, colorStepX, z, zStepX);
                        edgeX += slope01;
                        x2 += slope02;
                        color += colorStepY;
                        z += zStepY;
                        rowOffset += (float) rowStride;
                    }
                    return;
                }
                float startRow = (int) (y1 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y0 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, color, colorStepX, z, zStepX);
                    edgeX += slope01;
                    x1 += slope12;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, color, colorStepX, z, zStepX);
                    edgeX += slope01;
                    x2 += slope02;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float edgeX = x1;
            if (y1 < 0.0F) {
                edgeX -= slope01 * y1;
                x1 -= slope12 * y1;
                color -= colorStepY * y1;
                z -= zStepY * y1;
                y1 = 0.0F;
            }
            if (y0 < 0.0F) {
                x0 -= slope02 * y0;
                y0 = 0.0F;
            }
            if (slope01 < slope12) {
                float startRow = (int) (y1 + 0.5F);
                float midRow = (int) (y0 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x1, color, colorStepX, z, zStepX);
                    edgeX += slope01;
                    x1 += slope12;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) x1, color, colorStepX, z, zStepX);
                    x0 += slope02;
                    x1 += slope12;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float startRow = (int) (y1 + 0.5F);
            float midRow = (int) (y0 + 0.5F);
            float lowerRows = (int) (y2 + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) edgeX, color, colorStepX, z, zStepX);
                edgeX += slope01;
                x1 += slope12;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) x0, color, colorStepX, z, zStepX);
                x0 += slope02;
                x1 += slope12;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            return;
        }
        // y2 is strictly above both other vertices in this last case, so neither sub-case needs a
        // flat-top test.
        if (y2 >= clipLimit) {
            return;
        }
        if (y0 > clipLimit) {
            y0 = clipLimit;
        }
        if (y1 > clipLimit) {
            y1 = clipLimit;
        }
        float color = color2 - colorStepX * x2 + colorStepX;
        float z = z2 - zStepX * x2 + zStepX;
        if (y0 < y1) {
            float edgeX = x2;
            if (y2 < 0.0F) {
                edgeX -= slope12 * y2;
                x2 -= slope02 * y2;
                color -= colorStepY * y2;
                z -= zStepY * y2;
                y2 = 0.0F;
            }
            if (y0 < 0.0F) {
                x0 -= slope01 * y0;
                y0 = 0.0F;
            }
            if (slope12 < slope02) {
                float startRow = (int) (y2 + 0.5F);
                float midRow = (int) (y0 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, color, colorStepX, z, zStepX);
                    edgeX += slope12;
                    x2 += slope02;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x0, color, colorStepX, z, zStepX);
                    edgeX += slope12;
                    x0 += slope01;
                    color += colorStepY;
                    z += zStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float startRow = (int) (y2 + 0.5F);
            float midRow = (int) (y0 + 0.5F);
            float lowerRows = (int) (y1 + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, color, colorStepX, z, zStepX);
                edgeX += slope12;
                x2 += slope02;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x0, (int) edgeX, color, colorStepX, z, zStepX);
                edgeX += slope12;
                x0 += slope01;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            return;
        }
        float edgeX = x2;
        if (y2 < 0.0F) {
            edgeX -= slope12 * y2;
            x2 -= slope02 * y2;
            color -= colorStepY * y2;
            z -= zStepY * y2;
            y2 = 0.0F;
        }
        if (y1 < 0.0F) {
            x1 -= slope01 * y1;
            y1 = 0.0F;
        }
        if (slope12 < slope02) {
            float startRow = (int) (y2 + 0.5F);
            float midRow = (int) (y1 + 0.5F);
            float lowerRows = (int) (y0 + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) edgeX, (int) x2, color, colorStepX, z, zStepX);
                edgeX += slope12;
                x2 += slope02;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x1, (int) x2, color, colorStepX, z, zStepX);
                x1 += slope01;
                x2 += slope02;
                color += colorStepY;
                z += zStepY;
                rowOffset += (float) rowStride;
            }
            return;
        }
        float startRow = (int) (y2 + 0.5F);
        float midRow = (int) (y1 + 0.5F);
        float lowerRows = (int) (y0 + 0.5F) - midRow;
        float upperRows = midRow - startRow;
        float rowOffset = rowOffsets[(int) startRow];
        while ((upperRows -= 1.0F) >= 0.0F) {
            drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) edgeX, color, colorStepX, z, zStepX);
            edgeX += slope12;
            x2 += slope02;
            color += colorStepY;
            z += zStepY;
            rowOffset += (float) rowStride;
        }
        while ((lowerRows -= 1.0F) >= 0.0F) {
            drawTextureSpan(pixels, (int) rowOffset, 0, 0, (int) x2, (int) x1, color, colorStepX, z, zStepX);
            x1 += slope01;
            x2 += slope02;
            color += colorStepY;
            z += zStepY;
            rowOffset += (float) rowStride;
        }
    }

    final void drawQuad(float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, float v9, float u1, float v10, float u2, float v11, float u3, float v12, float s1, float s2, float s3, int color1, int color2, int color3, int color4, float tmp1, float tmp2, float tmp3, int texId) {
        drawFlatTriangle(v1, v2, v3, v4, v5, v6, v7, v8, v9, 0);
    }

    // Fills a horizontal span with palette colours, blending with the existing pixels when alpha is set.
    private final void drawTexturedSpan2(int[] pixels, int rowBase, int unusedA, int unusedB,
            int xStart, int xEnd, float uStart, float uStep, float unusedC, float unusedD) {
        // Without clipping, the caller must keep xStart..xEnd inside the row, since writes go
        // straight to pixels.
        if (this.clipEnabled) {
            if (xEnd > this.clipWidth) {
                xEnd = this.clipWidth;
            }
            if (xStart < 0) {
                xStart = 0;
            }
        }
        // Also guards the do-while loops below, which always write at least one pixel once
        // entered.
        if (xStart >= xEnd) {
            return;
        }
        // Starts one before the first pixel because every write below pre-increments idx.
        int idx = (rowBase + xStart) - 1;
        // Applied after clipping, so a clamped xStart still samples the colour that position would
        // have had.
        uStart += uStep * xStart;
        if (((RenderSettings) ((Model) this.context).renderSettings).enabled) {
            if (this.dirty) {
                // Samples one colour per group of four pixels. A 10-pixel span gives two groups
                // plus two remainder pixels.
                int count = (xEnd - xStart) >> 2;
                float step4 = uStep * 4.0F;
                if (this.alpha == 0) {
                    while (count > 0) {
                        // The & 0xffff mask keeps the index in 0..65535, even for negative
                        // coordinates, so the palette needs at least 65536 entries.
                        int val = ColorTables.palette[((int) uStart) & 0xffff];
                        uStart += step4;
                        pixels[++idx] = val;
                        pixels[++idx] = val;
                        pixels[++idx] = val;
                        pixels[++idx] = val;
                        count--;
                    }
                    // Remainder pixels share a single lookup taken at the coordinate reached after
                    // the last full group.
                    count = (xEnd - xStart) & 3;
                    if (count > 0) {
                        int val = ColorTables.palette[((int) uStart) & 0xffff];
                        while (true) {
                            pixels[++idx] = val;
                            count--;
                            if (count <= 0) {
                                break;
                            }
                        }
                    }
                } else {
                    int srcAlpha = this.alpha;
                    // The palette colour is weighted by 256 - alpha and the existing pixel by
                    // alpha. With alpha 64, the new colour keeps 192/256 and the old pixel 64/256.
                    int dstAlpha = 256 - this.alpha;
                    while (count > 0) {
                        int val = ColorTables.palette[((int) uStart) & 0xffff];
                        uStart += step4;
                        // Red and blue are scaled in one multiply because the 8-bit gap between
                        // them absorbs the product. This holds only while the factor is at most
                        // 256, e.g. 0xff * 256 = 0xff00. The mask drops bits shifted in from the
                        // neighbour, and the top byte is discarded.
                        val = (((val & 0xff00ff) * dstAlpha) >> 8 & 0xff00ff) + (((val & 0xff00) * dstAlpha) >> 8 & 0xff00);
                        // Java evaluates the left side's ++idx before the right side, so
                        // pixels[idx] on the right reads the same pixel being overwritten, not the
                        // previous one.
                        pixels[++idx] = val + ((((pixels[idx] & 0xff00ff) * srcAlpha) >> 8 & 0xff00ff)
                                + (((pixels[idx] & 0xff00) * srcAlpha) >> 8 & 0xff00));
                        pixels[++idx] = val + ((((pixels[idx] & 0xff00ff) * srcAlpha) >> 8 & 0xff00ff)
                                + (((pixels[idx] & 0xff00) * srcAlpha) >> 8 & 0xff00));
                        pixels[++idx] = val + ((((pixels[idx] & 0xff00ff) * srcAlpha) >> 8 & 0xff00ff)
                                + (((pixels[idx] & 0xff00) * srcAlpha) >> 8 & 0xff00));
                        pixels[++idx] = val + ((((pixels[idx] & 0xff00ff) * srcAlpha) >> 8 & 0xff00ff)
                                + (((pixels[idx] & 0xff00) * srcAlpha) >> 8 & 0xff00));
                        count--;
                    }
                    count = (xEnd - xStart) & 3;
                    if (count > 0) {
                        int val = ColorTables.palette[((int) uStart) & 0xffff];
                        val = (((val & 0xff00ff) * dstAlpha) >> 8 & 0xff00ff) + (((val & 0xff00) * dstAlpha) >> 8 & 0xff00);
                        while (true) {
                            pixels[++idx] = val + ((((pixels[idx] & 0xff00ff) * srcAlpha) >> 8 & 0xff00ff)
                                    + (((pixels[idx] & 0xff00) * srcAlpha) >> 8 & 0xff00));
                            count--;
                            if (count <= 0) {
                                break;
                            }
                        }
                    }
                }
            } else {
                int count = xEnd - xStart;
                if (this.alpha == 0) {
                    while (true) {
                        pixels[++idx] = ColorTables.palette[((int) uStart) & 0xffff];
                        uStart += uStep;
                        count--;
                        if (count <= 0) {
                            break;
                        }
                    }
                } else {
                    int srcAlpha = this.alpha;
                    int dstAlpha = 256 - this.alpha;
                    while (true) {
                        int val = ColorTables.palette[((int) uStart) & 0xffff];
                        val = (((val & 0xff00ff) * dstAlpha) >> 8 & 0xff00ff) + (((val & 0xff00) * dstAlpha) >> 8 & 0xff00);
                        // The pre-increment here advances idx once, and the store on the next line
                        // reuses that same index.
                        val += ((((pixels[++idx] & 0xff00ff) * srcAlpha) >> 8 & 0xff00ff)
                                + (((pixels[idx] & 0xff00) * srcAlpha) >> 8 & 0xff00));
                        pixels[idx] = val;
                        uStart += uStep;
                        count--;
                        if (count <= 0) {
                            break;
                        }
                    }
                }
            }
        } else if (this.dirty) {
            int count = (xEnd - xStart) >> 2;
            float step4 = uStep * 4.0F;
            if (this.alpha == 0) {
                while (count > 0) {
                    int val = ColorTables.palette[((int) uStart) & 0xffff];
                    uStart += step4;
                    pixels[++idx] = val;
                    pixels[++idx] = val;
                    pixels[++idx] = val;
                    pixels[++idx] = val;
                    count--;
                }
                count = (xEnd - xStart) & 3;
                if (count > 0) {
                    int val = ColorTables.palette[((int) uStart) & 0xffff];
                    while (true) {
                        pixels[++idx] = val;
                        count--;
                        if (count <= 0) {
                            break;
                        }
                    }
                }
            } else {
                int srcAlpha = this.alpha;
                int dstAlpha = 256 - this.alpha;
                while (count > 0) {
                    int val = ColorTables.palette[((int) uStart) & 0xffff];
                    uStart += step4;
                    val = (((val & 0xff00ff) * dstAlpha) >> 8 & 0xff00ff) + (((val & 0xff00) * dstAlpha) >> 8 & 0xff00);
                    pixels[++idx] = val + ((((pixels[idx] & 0xff00ff) * srcAlpha) >> 8 & 0xff00ff)
                            + (((pixels[idx] & 0xff00) * srcAlpha) >> 8 & 0xff00));
                    pixels[++idx] = val + ((((pixels[idx] & 0xff00ff) * srcAlpha) >> 8 & 0xff00ff)
                            + (((pixels[idx] & 0xff00) * srcAlpha) >> 8 & 0xff00));
                    pixels[++idx] = val + ((((pixels[idx] & 0xff00ff) * srcAlpha) >> 8 & 0xff00ff)
                            + (((pixels[idx] & 0xff00) * srcAlpha) >> 8 & 0xff00));
                    pixels[++idx] = val + ((((pixels[idx] & 0xff00ff) * srcAlpha) >> 8 & 0xff00ff)
                            + (((pixels[idx] & 0xff00) * srcAlpha) >> 8 & 0xff00));
                    count--;
                }
                count = (xEnd - xStart) & 3;
                if (count > 0) {
                    int val = ColorTables.palette[((int) uStart) & 0xffff];
                    val = (((val & 0xff00ff) * dstAlpha) >> 8 & 0xff00ff) + (((val & 0xff00) * dstAlpha) >> 8 & 0xff00);
                    while (true) {
                        pixels[++idx] = val + ((((pixels[idx] & 0xff00ff) * srcAlpha) >> 8 & 0xff00ff)
                                + (((pixels[idx] & 0xff00) * srcAlpha) >> 8 & 0xff00));
                        count--;
                        if (count <= 0) {
                            break;
                        }
                    }
                }
            }
        } else {
            int count = xEnd - xStart;
            if (this.alpha == 0) {
                while (true) {
                    pixels[++idx] = ColorTables.palette[((int) uStart) & 0xffff];
                    uStart += uStep;
                    count--;
                    if (count <= 0) {
                        break;
                    }
                }
            } else {
                int srcAlpha = this.alpha;
                int dstAlpha = 256 - this.alpha;
                while (true) {
                    int val = ColorTables.palette[((int) uStart) & 0xffff];
                    val = (((val & 0xff00ff) * dstAlpha) >> 8 & 0xff00ff) + (((val & 0xff00) * dstAlpha) >> 8 & 0xff00);
                    val += ((((pixels[++idx] & 0xff00ff) * srcAlpha) >> 8 & 0xff00ff)
                            + (((pixels[idx] & 0xff00) * srcAlpha) >> 8 & 0xff00));
                    pixels[idx] = val;
                    uStart += uStep;
                    count--;
                    if (count <= 0) {
                        break;
                    }
                }
            }
        }
    }

/*
 * Writes one horizontal span of linearly shaded colour into a packed RGB int buffer. The span is
 * written opaque, alpha-blended against the existing pixels, or added with per-channel saturation.
 */

    /**
     * r0, g0 and b0 are the channel values at column 0, already placed in their packed lanes: red
     * in bits 16-23, green 8-15, blue 0-7. So red 200 arrives as r0 = 200 * 65536 = 13107200 and
     * green 200 as 51200. The caller must keep offset + to within the buffer, since nothing here
     * checks it.
     */
    private final void drawShadedSpan(int[] buffer, int offset, int unusedA, int unusedB, int from, int to,
            float unusedF, float unusedF1, float r0, float dr,
            float g0, float dg, float b0, float db) {
        // Clipping only narrows the span. With clipEnabled off, `from` and `to` are used as given,
        // negative or not.
        if (clipEnabled) {
            if (to > clipWidth) to = clipWidth;
            if (from < 0) from = 0;
        }
        // Every loop below is a do-while that runs at least once, so empty or reversed spans must
        // stop here. This also catches a `from` that lies past clipWidth.
        if (from >= to) return;

        if (!ascending) {
            // Offset starts one before the span and is pre-incremented
            offset += from - 1;
            // Colour is projected from the column-0 origin, so trimming the left edge does not
            // shift the gradient.
            float r = r0 + dr * from;
            float g = g0 + dg * from;
            float b = b0 + db * from;

            // Only this path reads context. Here it must be a ComponentHolder whose config is a
            // Config2, or the casts throw. Both branches below perform the same writes.
            if (((Config2) ((ComponentHolder) context).config).enabled) {
                if (dirty) {
                    // Colour is stepped once per four pixels
                    int quads = to - from >> 2;
                    float rstep = 4.0f * dr;
                    float gstep = 4.0f * dg;
                    float bstep = 4.0f * db;
                    if (alpha == 0) {
                        if (quads > 0) {
                            do {
                                // The (int) cast truncates, and each mask keeps only that
                                // channel's lane, so a value outside 0..255 per channel wraps
                                // instead of clamping. The top byte is forced to 0xFF.
                                int pixel = -16777216
                                    | ((int) r & 16711680)
                                    | ((int) g & 65280)
                                    | ((int) b & 255);
                                // The colour steps before this group's writes, so the next group
                                // starts four columns on. The tail then uses the colour left after
                                // the last group.
                                r += rstep; g += gstep; b += bstep;
                                buffer[++offset] = pixel;
                                buffer[++offset] = pixel;
                                buffer[++offset] = pixel;
                                buffer[++offset] = pixel;
                            } while (--quads > 0);
                        }
                        // Parsed as (to - from) & 3, the 0 to 3 pixels the groups did not cover.
                        int tail = to - from & 3;
                        if (tail > 0) {
                            int pixel = -16777216
                                | ((int) r & 16711680)
                                | ((int) g & 65280)
                                | ((int) b & 255);
                            do { buffer[++offset] = pixel; } while (--tail > 0);
                        }
                    } else if (!additive) {
                        int src = alpha;
                        // For example, alpha 64 gives src 64 and dst 192: the old pixel keeps a
                        // quarter, the span colour supplies three quarters.
                        int dst = 256 - alpha;
                        if (quads > 0) {
                            do {
                                int pixel = -16777216
                                    | ((int) r & 16711680)
                                    | ((int) g & 65280)
                                    | ((int) b & 255);
                                r += rstep; g += gstep; b += bstep;
                                // Red and blue share one multiply through the 0x00FF00FF mask,
                                // because the zero byte between them holds each 16-bit product.
                                // Green is scaled on its own. The top byte is masked off, so
                                // blended pixels end with 0 there, unlike opaque and additive
                                // writes.
                                int lerped = ((pixel & 16711935) * dst >> 8 & 16711935)
                                           + ((pixel & 65280) * dst >> 8 & 65280);
                                // d1 holds red and blue, s1 green, both read from the slot that is
                                // about to be written.
                                int d1 = buffer[++offset] & 16711935;
                                int s1 = buffer[offset] & 65280;
                                buffer[offset] = lerped
                                    + ((d1 * src >> 8) & 16711935)
                                    + ((s1 * src >> 8) & 65280);
                                int d2 = buffer[++offset] & 16711935;
                                int s2 = buffer[offset] & 65280;
                                buffer[offset] = lerped
                                    + ((d2 * src >> 8) & 16711935)
                                    + ((s2 * src >> 8) & 65280);
                                int d3 = buffer[++offset] & 16711935;
                                int s3 = buffer[offset] & 65280;
                                buffer[offset] = lerped
                                    + ((d3 * src >> 8) & 16711935)
                                    + ((s3 * src >> 8) & 65280);
                                int d4 = buffer[++offset] & 16711935;
                                int s4 = buffer[offset] & 65280;
                                buffer[offset] = lerped
                                    + ((d4 * src >> 8) & 16711935)
                                    + ((s4 * src >> 8) & 65280);
                            } while (--quads > 0);
                        }
                        int tail = to - from & 3;
                        if (tail > 0) {
                            int bg = -16777216
                                | ((int) r & 16711680)
                                | ((int) g & 65280)
                                | ((int) b & 255);
                            // The tail colour is constant, so its weighted share is computed once,
                            // outside the loop.
                            int preA = (bg & 16711935) * dst >> 8 & 16711935;
                            int preG = (bg & 65280) * dst >> 8 & 65280;
                            do {
                                int d = buffer[++offset];
                                buffer[offset] = preA + preG + ((d & 16711935) * src >> 8 & 16711935)
                                        + ((d & 65280) * src >> 8 & 65280);
                            } while (--tail > 0);
                        }
                    } else {
                        // Additive blend, each channel saturated at 255
                        if (quads > 0) {
                            do {
                                // The top byte stays 0 here, so the sum's top byte holds only the
                                // existing pixel's top byte plus any red carry.
                                int pixel = 0 | ((int) r & 16711680)
                                    | ((int) g & 65280)
                                    | ((int) b & 255);
                                r += rstep; g += gstep; b += bstep;
                                // The existing pixel is read before being overwritten, so each
                                // slot is used once as input and once as output.
                                int baseSum = pixel + buffer[++offset];
                                // Red and blue are added under the 0x00FF00FF mask, so their
                                // carries land on bits 24 and 8 (mask 0x01000100). Subtracting
                                // both masked parts from the full sum leaves green plus the old
                                // top byte, and green's carry is bit 16. These long forms give the
                                // same low 32 bits as the int forms in the ascending path.
                                int baseMask = (int)(((pixel & 16711935L) + (buffer[offset] & 16711935L) & 16777472) + (baseSum - (pixel & 16711935L) - (buffer[offset] & 16711935L) & 65536));
                                // Subtracting the mask removes the carries. mask - (mask >>> 8)
                                // turns each carry into 0xFF across that channel, and the OR
                                // saturates it. For example, blue 200 + 100 = 300 = 0x12C: mask
                                // 0x100 leaves 0x2C, and 0x100 - 0x1 = 0xFF ORs blue up to 255.
                                // The top byte is then forced to 0xFF.
                                buffer[offset] = baseSum - baseMask | -16777216 | baseMask - (baseMask >>> 8);

                                int extra = pixel + buffer[++offset];
                                int extraMask = (int)(((pixel & 16711935L) + (buffer[offset] & 16711935L) & 16777472) + (extra - (pixel & 16711935L) - (buffer[offset] & 16711935L) & 65536));
                                buffer[offset] = extra - extraMask | -16777216 | extraMask - (extraMask >>> 8);

                                int extra2 = pixel + buffer[++offset];
                                int extra2Mask = (int)(((pixel & 16711935L) + (buffer[offset] & 16711935L) & 16777472) + (extra2 - (pixel & 16711935L) - (buffer[offset] & 16711935L) & 65536));
                                buffer[offset] = extra2 - extra2Mask | -16777216 | extra2Mask - (extra2Mask >>> 8);

                                int extra3 = pixel + buffer[++offset];
                                int extra3Mask = (int)(((pixel & 16711935L) + (buffer[offset] & 16711935L) & 16777472) + (extra3 - (pixel & 16711935L) - (buffer[offset] & 16711935L) & 65536));
                                buffer[offset] = extra3 - extra3Mask | -16777216 | extra3Mask - (extra3Mask >>> 8);
                            } while (--quads > 0);
                        }
                        int tail = to - from & 3;
                        if (tail > 0) {
                            // The tail reuses one colour, so the pixel is built once before the
                            // loop.
                            int pixel = 0 | ((int) r & 16711680)
                                | ((int) g & 65280)
                                | ((int) b & 255);
                            do {
                                int sum = pixel + buffer[++offset];
                                int sumMask = (int)(((pixel & 16711935L) + (buffer[offset] & 16711935L) & 16777472) + (sum - (pixel & 16711935L) - (buffer[offset] & 16711935L) & 65536));
                                buffer[offset] = sum - sumMask | -16777216 | sumMask - (sumMask >>> 8);
                            } while (--tail > 0);
                        }
                    }
                } else {
                    // Colour is stepped every pixel
                    int span = to - from;
                    if (alpha == 0) {
                        do {
                            buffer[++offset] = -16777216
                                | ((int) r & 16711680)
                                | ((int) g & 65280)
                                | ((int) b & 255);
                            // Stepping after the write means pixel i gets r0 + dr * (from + i)
                            // without drift from a second product.
                            r += dr; g += dg; b += db;
                        } while (--span > 0);
                    } else if (!additive) {
                        int src = alpha;
                        int dst = 256 - alpha;
                        do {
                            int pixel = -16777216
                                | ((int) r & 16711680)
                                | ((int) g & 65280)
                                | ((int) b & 255);
                            r += dr; g += dg; b += db;
                            int lerped = ((pixel & 16711935) * dst >> 8 & 16711935)
                                       + ((pixel & 65280) * dst >> 8 & 65280);
                            int d1 = buffer[++offset] & 16711935;
                            int s1 = buffer[offset] & 65280;
                            buffer[offset] = lerped
                                + ((d1 * src >> 8) & 16711935)
                                + ((s1 * src >> 8) & 65280);
                        } while (--span > 0);
                    } else {
                        do {
                            int pixel = 0 | ((int) r & 16711680)
                                | ((int) g & 65280)
                                | ((int) b & 255);
                            int sum = pixel + buffer[++offset];
                            int sumMask = (int)(((pixel & 16711935L) + (buffer[offset] & 16711935L) & 16777472) + (sum - (pixel & 16711935L) - (buffer[offset] & 16711935L) & 65536));
                            buffer[offset] = sum - sumMask | -16777216 | sumMask - (sumMask >>> 8);
                            // Stepping after the add gives the same colours as the other branches,
                            // which step before blending.
                            r += dr; g += dg; b += db;
                        } while (--span > 0);
                    }
                }
            } else {
                // This branch performs the same writes as the one above.
                if (dirty) {
                    // Colour is stepped once per four pixels
                    int quads = to - from >> 2;
                    float rstep = 4.0f * dr;
                    float gstep = 4.0f * dg;
                    float bstep = 4.0f * db;
                    if (alpha == 0) {
                        if (quads > 0) {
                            do {
                                int pixel = -16777216
                                    | ((int) r & 16711680)
                                    | ((int) g & 65280)
                                    | ((int) b & 255);
                                r += rstep; g += gstep; b += bstep;
                                buffer[++offset] = pixel;
                                buffer[++offset] = pixel;
                                buffer[++offset] = pixel;
                                buffer[++offset] = pixel;
                            } while (--quads > 0);
                        }
                        int tail = to - from & 3;
                        if (tail > 0) {
                            int pixel = -16777216
                                | ((int) r & 16711680)
                                | ((int) g & 65280)
                                | ((int) b & 255);
                            do { buffer[++offset] = pixel; } while (--tail > 0);
                        }
                    } else if (!additive) {
                        int src = alpha;
                        int dst = 256 - alpha;
                        if (quads > 0) {
                            do {
                                int pixel = -16777216
                                    | ((int) r & 16711680)
                                    | ((int) g & 65280)
                                    | ((int) b & 255);
                                r += rstep; g += gstep; b += bstep;
                                int lerped = ((pixel & 16711935) * dst >> 8 & 16711935)
                                           + ((pixel & 65280) * dst >> 8 & 65280);
                                int d1 = buffer[++offset] & 16711935;
                                int s1 = buffer[offset] & 65280;
                                buffer[offset] = lerped
                                    + ((d1 * src >> 8) & 16711935)
                                    + ((s1 * src >> 8) & 65280);
                                int d2 = buffer[++offset] & 16711935;
                                int s2 = buffer[offset] & 65280;
                                buffer[offset] = lerped
                                    + ((d2 * src >> 8) & 16711935)
                                    + ((s2 * src >> 8) & 65280);
                                int d3 = buffer[++offset] & 16711935;
                                int s3 = buffer[offset] & 65280;
                                buffer[offset] = lerped
                                    + ((d3 * src >> 8) & 16711935)
                                    + ((s3 * src >> 8) & 65280);
                                int d4 = buffer[++offset] & 16711935;
                                int s4 = buffer[offset] & 65280;
                                buffer[offset] = lerped
                                    + ((d4 * src >> 8) & 16711935)
                                    + ((s4 * src >> 8) & 65280);
                            } while (--quads > 0);
                        }
                        int tail = to - from & 3;
                        if (tail > 0) {
                            int bg = -16777216
                                | ((int) r & 16711680)
                                | ((int) g & 65280)
                                | ((int) b & 255);
                            int preA = (bg & 16711935) * dst >> 8 & 16711935;
                            int preG = (bg & 65280) * dst >> 8 & 65280;
                            do {
                                int d = buffer[++offset];
                                buffer[offset] = preA + preG + ((d & 16711935) * src >> 8 & 16711935)
                                        + ((d & 65280) * src >> 8 & 65280);
                            } while (--tail > 0);
                        }
                    } else {
                        // Additive blend, each channel saturated at 255
                        if (quads > 0) {
                            do {
                                int pixel = 0 | ((int) r & 16711680)
                                    | ((int) g & 65280)
                                    | ((int) b & 255);
                                r += rstep; g += gstep; b += bstep;
                                int baseSum = pixel + buffer[++offset];
                                int baseMask = (int)(((pixel & 16711935L) + (buffer[offset] & 16711935L) & 16777472) + (baseSum - (pixel & 16711935L) - (buffer[offset] & 16711935L) & 65536));
                                buffer[offset] = baseSum - baseMask | -16777216 | baseMask - (baseMask >>> 8);

                                int extra = pixel + buffer[++offset];
                                int extraMask = (int)(((pixel & 16711935L) + (buffer[offset] & 16711935L) & 16777472) + (extra - (pixel & 16711935L) - (buffer[offset] & 16711935L) & 65536));
                                buffer[offset] = extra - extraMask | -16777216 | extraMask - (extraMask >>> 8);

                                int extra2 = pixel + buffer[++offset];
                                int extra2Mask = (int)(((pixel & 16711935L) + (buffer[offset] & 16711935L) & 16777472) + (extra2 - (pixel & 16711935L) - (buffer[offset] & 16711935L) & 65536));
                                buffer[offset] = extra2 - extra2Mask | -16777216 | extra2Mask - (extra2Mask >>> 8);

                                int extra3 = pixel + buffer[++offset];
                                int extra3Mask = (int)(((pixel & 16711935L) + (buffer[offset] & 16711935L) & 16777472) + (extra3 - (pixel & 16711935L) - (buffer[offset] & 16711935L) & 65536));
                                buffer[offset] = extra3 - extra3Mask | -16777216 | extra3Mask - (extra3Mask >>> 8);
                            } while (--quads > 0);
                        }
                        int tail = to - from & 3;
                        if (tail > 0) {
                            int pixel = 0 | ((int) r & 16711680)
                                | ((int) g & 65280)
                                | ((int) b & 255);
                            do {
                                int sum = pixel + buffer[++offset];
                                int sumMask = (int)(((pixel & 16711935L) + (buffer[offset] & 16711935L) & 16777472) + (sum - (pixel & 16711935L) - (buffer[offset] & 16711935L) & 65536));
                                buffer[offset] = sum - sumMask | -16777216 | sumMask - (sumMask >>> 8);
                            } while (--tail > 0);
                        }
                    }
                } else {
                    // Colour is stepped every pixel
                    int span = to - from;
                    if (alpha == 0) {
                        do {
                            buffer[++offset] = -16777216
                                | ((int) r & 16711680)
                                | ((int) g & 65280)
                                | ((int) b & 255);
                            r += dr; g += dg; b += db;
                        } while (--span > 0);
                    } else if (!additive) {
                        int src = alpha;
                        int dst = 256 - alpha;
                        do {
                            int pixel = -16777216
                                | ((int) r & 16711680)
                                | ((int) g & 65280)
                                | ((int) b & 255);
                            r += dr; g += dg; b += db;
                            int lerped = ((pixel & 16711935) * dst >> 8 & 16711935)
                                       + ((pixel & 65280) * dst >> 8 & 65280);
                            int d1 = buffer[++offset] & 16711935;
                            int s1 = buffer[offset] & 65280;
                            buffer[offset] = lerped
                                + ((d1 * src >> 8) & 16711935)
                                + ((s1 * src >> 8) & 65280);
                        } while (--span > 0);
                    } else {
                        do {
                            int pixel = 0 | ((int) r & 16711680)
                                | ((int) g & 65280)
                                | ((int) b & 255);
                            int sum = pixel + buffer[++offset];
                            int sumMask = (int)(((pixel & 16711935L) + (buffer[offset] & 16711935L) & 16777472) + (sum - (pixel & 16711935L) - (buffer[offset] & 16711935L) & 65536));
                            buffer[offset] = sum - sumMask | -16777216 | sumMask - (sumMask >>> 8);
                            r += dr; g += dg; b += db;
                        } while (--span > 0);
                    }
                }
            }
            return;
        }

        // Offset starts at the span and is post-incremented
        offset += from;
        float r = r0 + dr * from;
        float g = g0 + dg * from;
        float b = b0 + db * from;
        if (dirty) {
            // Colour is stepped once per four pixels
            int quads = to - from >> 2;
            float rstep = 4.0f * dr;
            float gstep = 4.0f * dg;
            float bstep = 4.0f * db;
            if (alpha == 0) {
                if (quads > 0) {
                    do {
                        int pixel = -16777216
                            | ((int) r & 16711680)
                            | ((int) g & 65280)
                            | ((int) b & 255);
                        r += rstep; g += gstep; b += bstep;
                        buffer[offset++] = pixel;
                        buffer[offset++] = pixel;
                        buffer[offset++] = pixel;
                        buffer[offset++] = pixel;
                    } while (--quads > 0);
                }
                int tail = to - from & 3;
                if (tail > 0) {
                    int pixel = -16777216
                        | ((int) r & 16711680)
                        | ((int) g & 65280)
                        | ((int) b & 255);
                    do { buffer[offset++] = pixel; } while (--tail > 0);
                }
            } else if (!additive) {
                int src = alpha;
                int dst = 256 - alpha;
                if (quads > 0) {
                    do {
                        int pixel = -16777216
                            | ((int) r & 16711680)
                            | ((int) g & 65280)
                            | ((int) b & 255);
                        r += rstep; g += gstep; b += bstep;
                        int lerped = ((pixel & 16711935) * dst >> 8 & 16711935)
                                   + ((pixel & 65280) * dst >> 8 & 65280);
                        // The read uses offset before the write's post-increment, so d1, s1 and
                        // the write all refer to one slot.
                        int d1 = buffer[offset] & 16711935;
                        int s1 = buffer[offset] & 65280;
                        buffer[offset++] = lerped
                            + ((d1 * src >> 8) & 16711935)
                            + ((s1 * src >> 8) & 65280);
                        int d2 = buffer[offset] & 16711935;
                        int s2 = buffer[offset] & 65280;
                        buffer[offset++] = lerped
                            + ((d2 * src >> 8) & 16711935)
                            + ((s2 * src >> 8) & 65280);
                        int d3 = buffer[offset] & 16711935;
                        int s3 = buffer[offset] & 65280;
                        buffer[offset++] = lerped
                            + ((d3 * src >> 8) & 16711935)
                            + ((s3 * src >> 8) & 65280);
                        int d4 = buffer[offset] & 16711935;
                        int s4 = buffer[offset] & 65280;
                        buffer[offset++] = lerped
                            + ((d4 * src >> 8) & 16711935)
                            + ((s4 * src >> 8) & 65280);
                    } while (--quads > 0);
                }
                int tail = to - from & 3;
                if (tail > 0) {
                    int bg = -16777216
                        | ((int) r & 16711680)
                        | ((int) g & 65280)
                        | ((int) b & 255);
                    int preA = (bg & 16711935) * dst >> 8 & 16711935;
                    int preG = (bg & 65280) * dst >> 8 & 65280;
                    do {
                        // Read before the post-increment write, so each slot blends with its own
                        // old value.
                        int d = buffer[offset];
                        buffer[offset++] = preA + preG + ((d & 16711935) * src >> 8 & 16711935)
                                + ((d & 65280) * src >> 8 & 65280);
                    } while (--tail > 0);
                }
            } else {
                // Additive blend, each channel saturated at 255
                if (quads > 0) {
                    do {
                        int pixel = 0 | ((int) r & 16711680)
                            | ((int) g & 65280)
                            | ((int) b & 255);
                        r += rstep; g += gstep; b += bstep;
                        // Masks are positive ints, so this int form matches the long form in the
                        // non-ascending path bit for bit.
                        int baseSum = pixel + buffer[offset];
                        // Carries out of red and blue show up at bits 24 and 8.
                        int baseMask = (((pixel & 16711935) + (buffer[offset] & 16711935)) & 16777472)
                                + (baseSum - (pixel & 16711935) - (buffer[offset] & 16711935) & 65536);
                        // Saturates each channel that carried and sets the top byte to 0xFF. For
                        // example, red 0xF0 + 0x20 carries into bit 24, and 0x01000000 -
                        // 0x00010000 ORs in 0x00FF0000.
                        buffer[offset++] = baseSum - baseMask | -16777216 | baseMask - (baseMask >>> 8);

                        int extra = pixel + buffer[offset];
                        int extraMask = (((pixel & 16711935) + (buffer[offset] & 16711935)) & 16777472)
                                + (extra - (pixel & 16711935) - (buffer[offset] & 16711935) & 65536);
                        buffer[offset++] = extra - extraMask | -16777216 | extraMask - (extraMask >>> 8);

                        int extra2 = pixel + buffer[offset];
                        int extra2Mask = (((pixel & 16711935) + (buffer[offset] & 16711935)) & 16777472)
                                + (extra2 - (pixel & 16711935) - (buffer[offset] & 16711935) & 65536);
                        buffer[offset++] = extra2 - extra2Mask | -16777216 | extra2Mask - (extra2Mask >>> 8);

                        int extra3 = pixel + buffer[offset];
                        int extra3Mask = (((pixel & 16711935) + (buffer[offset] & 16711935)) & 16777472)
                                + (extra3 - (pixel & 16711935) - (buffer[offset] & 16711935) & 65536);
                        buffer[offset++] = extra3 - extra3Mask | -16777216 | extra3Mask - (extra3Mask >>> 8);
                    } while (--quads > 0);
                }
                int tail = to - from & 3;
                if (tail > 0) {
                    int pixel = 0 | ((int) r & 16711680)
                        | ((int) g & 65280)
                        | ((int) b & 255);
                    do {
                        int sum = pixel + buffer[offset];
                        int sumMask = (((pixel & 16711935) + (buffer[offset] & 16711935)) & 16777472)
                                + (sum - (pixel & 16711935) - (buffer[offset] & 16711935) & 65536);
                        buffer[offset++] = sum - sumMask | -16777216 | sumMask - (sumMask >>> 8);
                    } while (--tail > 0);
                }
            }
            return;
        }

        // Colour is stepped every pixel
        int span = to - from;
        if (alpha == 0) {
            do {
                buffer[offset++] = -16777216
                    | ((int) r & 16711680)
                    | ((int) g & 65280)
                    | ((int) b & 255);
                r += dr; g += dg; b += db;
            } while (--span > 0);
        } else if (!additive) {
            int src = alpha;
            int dst = 256 - alpha;
            do {
                int pixel = -16777216
                    | ((int) r & 16711680)
                    | ((int) g & 65280)
                    | ((int) b & 255);
                r += dr; g += dg; b += db;
                int lerped = ((pixel & 16711935) * dst >> 8 & 16711935)
                           + ((pixel & 65280) * dst >> 8 & 65280);
                int d1 = buffer[offset] & 16711935;
                int s1 = buffer[offset] & 65280;
                buffer[offset++] = lerped
                    + ((d1 * src >> 8) & 16711935)
                    + ((s1 * src >> 8) & 65280);
            } while (--span > 0);
        } else {
            do {
                int pixel = 0 | ((int) r & 16711680)
                    | ((int) g & 65280)
                    | ((int) b & 255);
                // Added before the colour steps, so this pixel uses the colour at its own column.
                int sum = pixel + buffer[offset];
                int sumMask = (((pixel & 16711935) + (buffer[offset] & 16711935)) & 16777472)
                        + (sum - (pixel & 16711935) - (buffer[offset] & 16711935) & 65536);
                buffer[offset++] = sum - sumMask | -16777216 | sumMask - (sumMask >>> 8);
                r += dr; g += dg; b += db;
            } while (--span > 0);
        }
    }

}
