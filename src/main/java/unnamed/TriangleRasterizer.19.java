package unnamed;

final class TriangleRasterizer {
    private Object source;
    private int[] pixels;
    /**
     * Start index of each row in pixels, indexed by row. fillTriangle reads only the entry for the
     * first row it draws.
     */
    int[] rowOffsets;
    private int[] texels;
    private int rowStride;
    /**
     * Exclusive column limit for drawSpan when clipEnabled is set.
     */
    int clipWidth;
    private int textureWidth;
    private int textureMask;
    /**
     * Row limit for fillTriangle; rows from clipLimit onward are not drawn.
     */
    int clipLimit;
    boolean clipEnabled;
    private boolean flatFlag;
    private float[] depthBuffer;
    private boolean wireframe;
    float bias;
    float depthOffset = 0.0F;
    private int blendMode;
    private int alphaMode;
    private int fogColor;

    // Draws one depth-tested, perspective-correct textured span with fog, alpha and per-channel colour.
    private void drawSpan(int[] target, int[] texture, int base, int startX, int endX, float startZ, float endZ, float startW, float endW, float startU, float endU, float startV, float endV, float startFog, float endFog, float startAlpha, float endAlpha, float startR, float endR, float startG, float endG, float startB, float endB) {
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

                // With flatFlag the coordinate wraps through the mask, so with a mask of 63 a
                // value of -1 becomes 63. Otherwise it is clamped to 0..textureMask.
                if (this.flatFlag) {
                    texU &= this.textureMask;
                } else if (texU < 0) {
                    texU = 0;
                } else if (texU > this.textureMask) {
                    texU = this.textureMask;
                }

                int texV = (int) (startV * invW * this.textureWidth);

                if (this.flatFlag) {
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

                // blendMode 2 takes alpha from the texel's top byte. Mode 1 treats a texel of
                // exactly 0 as transparent and anything else as opaque. Other modes use the
                // interpolated startAlpha.
                if (this.blendMode == 2) {
                    alpha = pixel >> 24 & 0xff;
                } else if (this.blendMode == 1) {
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
                            // Adds fogColor weighted by (int) startFog in the same way, so
                            // startFog runs from 0 (no fog) to 255. At 64, a channel ends near
                            // (c*191 + fog*64) / 256. The masks drop the top byte, and the alpha
                            // OR below puts it back.
                            color2 += ((this.fogColor & 0xff00ff) * (int) startFog & ~0xff00ff | (this.fogColor & 0xff00) * (int) startFog & 0xff0000) >>> 8;
                        }

                        target[index] = alpha << 24 | color2;
                        this.depthBuffer[index] = invZ;
                    } else {
                        int color2 = 0xff000000 | (int) (startR * (pixel >> 16 & 0xff)) << 8 & 0xff0000
                                | (int) (startG * (pixel >> 8 & 0xff)) & 0xff00 | (int) (startB * (pixel & 0xff)) >> 8;

                        if (startFog != 0.0F) {
                            int inverseFog = (int) (255.0F - startFog);
                            color2 = ((color2 & 0xff00ff) * inverseFog & ~0xff00ff | (color2 & 0xff00) * inverseFog & 0xff0000) >>> 8;
                            color2 += ((this.fogColor & 0xff00ff) * (int) startFog & ~0xff00ff | (this.fogColor & 0xff00) * (int) startFog & 0xff0000) >>> 8;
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
    final void fillTriangle(float localW, float screenW, float segW, float localUw, float screenUw, float segUw, float localZ, float screenZ, float segZ, int color) {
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
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) startLeft, (int) localUw, startZ, slopeZ1);
                            startLeft += slopeUw3;
                            localUw += slopeUw1;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) startLeft, (int) screenUw, startZ, slopeZ1);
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
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) localUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw3;
                            localUw += slopeUw1;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) screenUw, (int) startLeft, startZ, slopeZ1);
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
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) startLeft, (int) localUw, startZ, slopeZ1);
                            startLeft += slopeUw3;
                            localUw += slopeUw1;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) segUw, (int) localUw, startZ, slopeZ1);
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
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) localUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw3;
                            localUw += slopeUw1;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) localUw, (int) segUw, startZ, slopeZ1);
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
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) startLeft, (int) screenUw, startZ, slopeZ1);
                            startLeft += slopeUw1;
                            screenUw += slopeUw2;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) startLeft, (int) segUw, startZ, slopeZ1);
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
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) screenUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw1;
                            screenUw += slopeUw2;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) segUw, (int) startLeft, startZ, slopeZ1);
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
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) startLeft, (int) screenUw, startZ, slopeZ1);
                            startLeft += slopeUw1;
                            screenUw += slopeUw2;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) localUw, (int) screenUw, startZ, slopeZ1);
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
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) screenUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw1;
                            screenUw += slopeUw2;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) screenUw, (int) localUw, startZ, slopeZ1);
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
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) startLeft, (int) segUw, startZ, slopeZ1);
                            startLeft += slopeUw2;
                            segUw += slopeUw3;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) startLeft, (int) localUw, startZ, slopeZ1);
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
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) segUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw2;
                            segUw += slopeUw3;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) localUw, (int) startLeft, startZ, slopeZ1);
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
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) startLeft, (int) segUw, startZ, slopeZ1);
                            startLeft += slopeUw2;
                            segUw += slopeUw3;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) screenUw, (int) segUw, startZ, slopeZ1);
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
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) segUw, (int) startLeft, startZ, slopeZ1);
                            startLeft += slopeUw2;
                            segUw += slopeUw3;
                            startZ += slopeZ2;
                            offset += this.rowStride;
                        }

                        while ((lowerRows -= 1.0F) >= 0.0F) {
                            this.fillSpan(this.pixels, (int) offset, color, 0, (int) segUw, (int) screenUw, startZ, slopeZ1);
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
        this.drawUntexturedTriangle(localW, screenW, segW, localUw, screenUw, segUw, localZ, screenZ, segZ, 0);
    }

    final void drawOffsetTriangle(float localW, float screenW, float segW, float localUw, float screenUw, float segUw, float localZ, float screenZ, float segZ, float depthOffsetSigned, float depthOffsetPos, float depthOffsetNeg) {
        this.drawPlainTriangle(localW, screenW, segW, localUw, screenUw, segUw, localZ, screenZ, segZ, 0);
    }
}
