package unnamed;

final class TriangleRasterizer {
    private Object context;
    boolean additive;
    int clipWidth;
    private int clipHeight;
    int alpha;
    boolean clipEnabled;
    boolean dirty;
    private boolean ascending;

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
            // context must be a RenderContext whose options field is a RenderOptions, or this cast
            // throws. The check is made once per span, not per pixel.
            if (((RenderOptions) ((RenderContext) context).options).enabled) {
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
}
