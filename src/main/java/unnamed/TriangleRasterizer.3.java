package unnamed;

/**
 * Rasterizes horizontal spans into a packed-int pixel array, with an optional float depth buffer
 * in which the smaller value wins.
 */
final class TriangleRasterizer {

    private Object context;
    float depthOffset = 0.0F;
    int[] rowOffsets;
    private int[] texels;
    /**
     * The depth buffer is indexed with the same offsets as the pixel array; smaller values count
     * as nearer.
     */
    private float[] depthBuffer;
    /**
     * This is the exclusive right bound for span ends when clipEnabled is set. It is also the
     * right limit of the alpha 254 shift, whether clipping is on or off.
     */
    int clipWidth;
    /**
     * 0 writes the texel unchanged, and 254 shifts existing pixels left instead of drawing. Any
     * other value is the weight of the existing pixel out of 256.
     */
    int alpha;
    private boolean wireframe;
    boolean clipEnabled;
    private int[] spanStartX;
    private int[] spanEndX;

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
        if (((RenderSettings) ((RenderContext) this.context).settings).depthWriteEnabled) {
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
        if (((RenderSettings) ((RenderContext) this.context).settings).depthWriteEnabled) {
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
        drawTriangleWithDepth(f, f2, f3, f4, f5, f6, f7, f8, f9, 0);
    }

    final void drawSpan(float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, float f9, float f10, float f11, float f12) {
        drawTriangleWithoutDepth(f, f2, f3, f4, f5, f6, f7, f8, f9, 0);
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
        if (((RenderSettings) ((RenderContext) this.context).settings).depthWriteEnabled) {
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
}
