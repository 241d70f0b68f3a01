package unnamed;

/**
 * Writes one horizontal span of linearly shaded colour into a packed RGB int buffer. The span is
 * written opaque, alpha-blended against the existing pixels, or added with per-channel saturation.
 */
final class TriangleRasterizer {
    private Object context;
    /**
     * Read only when alpha is non-zero. With alpha 0 the span is written opaque whatever this flag
     * holds.
     */
    boolean additive;       // additive blend flag
    /**
     * Exclusive right bound on `to`, applied only while clipEnabled is set.
     */
    int clipWidth;
    /**
     * Zero means overwrite. Otherwise the existing pixel keeps alpha/256 of its colour and the
     * span colour gets (256 - alpha)/256, so the blend expects 0..256.
     */
    int alpha;
    boolean clipEnabled;
    /**
     * When set, colour is sampled once per group of four pixels instead of every pixel.
     */
    boolean dirty;
    private int[] pixels;
    /**
     * Picks the pre- or post-increment loops. Both write buffer[offset + from] through
     * buffer[offset + to - 1].
     */
    private boolean ascending;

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
