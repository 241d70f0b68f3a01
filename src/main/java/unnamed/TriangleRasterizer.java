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
    private int clipLimit;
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
        drawTriangleAlt(x1, y1, z1, x2, y2, z2, x3, y3, z3, 0);
    }

}
