package unnamed;

final class TriangleRasterizer {
    private Object context;
    int[] rowOffsets;
    int clipWidth;
    /**
     * Zero writes palette colours directly; any other value blends with the pixels already
     * present.
     */
    int alpha;
    boolean clipEnabled;
    /**
     * When set, spans sample the palette once per four pixels instead of once per pixel.
     */
    boolean dirty;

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
}
