package unnamed;

final class TriangleRasterizer {
   private Object context;
   boolean clipEnabled;
   boolean dirty;
   int alpha;
   int clipWidth;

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
}
