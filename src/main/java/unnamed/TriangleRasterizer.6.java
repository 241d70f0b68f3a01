package unnamed;

// Fills the horizontal spans of Gouraud-shaded triangles into an ARGB pixel buffer.
final class TriangleRasterizer {
  /**
   * Read only when ascending is false; that path casts it to RenderContext and its state to
   * RasterState, so any other type throws ClassCastException there.
   */
  private Object context;
  int[] rowOffsets;
  /**
   * Consulted only when alpha is non-zero, because every mode checks alpha == 0 first; an opaque
   * span is never added.
   */
  boolean additive;
  /**
   * Indexed exactly like pixels, so it must be at least as long as every index the spans reach. A
   * smaller stored value counts as nearer.
   */
  private float[] depthBuffer;
  /**
   * Exclusive limit for endX, applied only while clipEnabled is true.
   */
  int clipWidth;
  /**
   * Weight out of 256 that the existing pixel keeps; the new colour gets 256 - alpha. Zero skips
   * blending and overwrites the pixel outright.
   */
  int alpha;
  boolean clipEnabled;
  /**
   * When true, the colour is computed once per group of four pixels instead of once per pixel.
   */
  boolean dirty;
  /**
   * When true, spans ignore depth completely and never read context or depthBuffer.
   */
  private boolean ascending;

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
      if (((RasterState) ((RenderContext) context).state).depthWrite) {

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

}
