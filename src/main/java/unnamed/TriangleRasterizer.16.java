package unnamed;

/**
 * Span rasterizer writing ARGB ints into a caller's row array against a float depth buffer where
 * smaller is nearer. When clipEnabled is set, spans are clamped to 0..clipWidth.
 */
final class TriangleRasterizer {
    private Object context;

    private int[] texels;

    private int[] detailPixels;

    private int mask1 = 0;

    private float[] depthBuffer;

    private float baseDepth;

    int clipWidth;

    private int cacheIndex;

    private int blendMode;

    int alpha;

    private int detailWidth;

    private float gradientScale;

    private int level;

    private float lightLevel;

    private int clipLeftX;

    boolean clipEnabled;

    private int[] depthBuffer2;

    private int textureWidth;

    boolean dirty;

    private int textureMask;

    private int[] pixels;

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
}
