/*
 * Generates three-dimensional gradient noise. seedPermutation fills a holder's 512-entry
 * permutation table from a seeded Random, and fillNoise then samples one z slice of a width by
 * height grid. Each sample hashes its eight surrounding lattice corners through that table, dots
 * one of eight diagonal gradients with the sample's fractional offsets, and blends the results
 * with a quintic fade before scaling by amplitude. The permutation field is the only shared state,
 * so seedPermutation must run on a holder before fillNoise uses it.
 */
package unnamed;

import java.util.Random;

final class NoiseTable {
   /**
    * One direction per sign combination; hash values masked with & 7 select one.
    */
   private static float[][] gradients = new float[][]{{-0.333333F, -0.333333F, -0.333333F}, {0.333333F, -0.333333F, -0.333333F}, {-0.333333F, 0.333333F, -0.333333F}, {0.333333F, 0.333333F, -0.333333F}, {-0.333333F, -0.333333F, 0.333333F}, {0.333333F, -0.333333F, 0.333333F}, {-0.333333F, 0.333333F, 0.333333F}, {0.333333F, 0.333333F, 0.333333F}};

   static int randomInt(Random random) {
      return random.nextInt();
   }

   /**
    * index must be 0 to 7, which the & 7 masks in fillNoise guarantee.
    */
   private static final float dotGradient(int index, float x, float y, float z) {
      float[] gradient = gradients[index];
      return gradient[0] * x + gradient[1] * y + gradient[2] * z;
   }

   static final Object seedPermutation(Object holder, int seed) {
      allocatePermutation(holder);
      Random random = new Random((long)seed);
      int i;
      if(holder != null && holder.getClass() == Attribute.class) {
         seedPermutation((Object)null, -3);
      }

      // Identity first: entries i and i + 256 both hold i.
      for(i = 0; i < 256; ++i) {
         ((int[])((ComponentHolder)holder).permutation)[i + 256] = i;
         ((int[])((ComponentHolder)holder).permutation)[i] = i;
      }

      // Shuffle the table; the upper half mirrors the lower half
      for(i = 0; i < 256; ++i) {
         // Swaps entry i with a random entry in both halves at once, so table[k + 256] equals
         // table[k] for every k; the same seed always gives the same table.
         int swapIndex = randomInt(random) & 255;
         int swapped = ((int[])((ComponentHolder)holder).permutation)[swapIndex];
         ((int[])((ComponentHolder)holder).permutation)[swapIndex + 256] = ((int[])((ComponentHolder)holder).permutation)[i];
         ((int[])((ComponentHolder)holder).permutation)[swapIndex] = ((int[])((ComponentHolder)holder).permutation)[i];
         ((int[])((ComponentHolder)holder).permutation)[i + 256] = swapped;
         ((int[])((ComponentHolder)holder).permutation)[i] = swapped;
      }

      return holder;
   }

   private static final float fade(float t) {
      // Evaluates 6t^5 - 15t^4 + 10t^3: 0 at t = 0, 1 at t = 1, and fade(0.5) = 0.125 * (10 - 6) =
      // 0.5.
      return t * t * t * (10.0F + (t * 6.0F - 15.0F) * t);
   }

   private static final float lerp(float from, float to, float t) {
      // t = 0 returns from, and t = 1 returns to.
      return from + (to - from) * t;
   }

   private static final void allocatePermutation(Object holder) {
      ((ComponentHolder)holder).permutation = new int[512];
   }

   // Fills one depth slice of gradient noise, row by row, into output starting at offset
   static final void fillNoise(Object holder, int slice, int width, int height, int depth, float scaleX, float scaleY, float scaleZ, float amplitude, float[] output, int offset) {
      // Each mask is the cell count on that axis minus one, cut to 0..255; e.g. width 64 at scale
      // 0.0625 gives (int)(4 - 1) = 3, so for power-of-two counts lattice coordinates wrap and the
      // noise tiles.
      int maskX = (int)((float)width * scaleX - 1.0F) & 255;
      int maskY = (int)((float)height * scaleY - 1.0F) & 255;
      int maskZ = (int)((float)depth * scaleZ - 1.0F) & 255;
      // The z corners depend only on the slice, so their hashes are looked up once per call.
      float z = (float)slice * scaleZ;
      int z0 = (int)z;
      int z1 = z0 + 1;
      float fracZ = z - (float)z0;
      float invZ = 1.0F - fracZ;
      float fadeZ = fade(fracZ);
      int cellZ0 = z0 & maskZ;
      int cellZ1 = z1 & maskZ;
      int hashZ0 = ((int[])((ComponentHolder)holder).permutation)[cellZ0];
      int hashZ1 = ((int[])((ComponentHolder)holder).permutation)[cellZ1];

      for(int row = 0; row < height; ++row) {
         float y = (float)row * scaleY;
         int y0 = (int)y;
         int y1 = y0 + 1;
         float fracY = y - (float)y0;
         float invY = 1.0F - fracY;
         float fadeY = fade(fracY);
         int cellY0 = y0 & maskY;
         int cellY1 = y1 & maskY;
         // A cell (at most 255) plus a table value (at most 255) stays below 512, which is why the
         // table is doubled.
         int hash00 = ((int[])((ComponentHolder)holder).permutation)[cellY0 + hashZ0];
         int hash10 = ((int[])((ComponentHolder)holder).permutation)[cellY1 + hashZ0];
         int hash01 = ((int[])((ComponentHolder)holder).permutation)[cellY0 + hashZ1];
         int hash11 = ((int[])((ComponentHolder)holder).permutation)[cellY1 + hashZ1];

         // Writes width * height values starting at offset, row-major, so output needs that much
         // room.
         for(int column = 0; column < width; ++column) {
            float x = (float)column * scaleX;
            int x0 = (int)x;
            int x1 = x0 + 1;
            float fracX = x - (float)x0;
            float invX = 1.0F - fracX;
            float fadeX = fade(fracX);
            int cellX0 = x0 & maskX;
            int cellX1 = x1 & maskX;
            // Each corner pairs its gradient with invX or fracX, invY or fracY, and invZ or fracZ,
            // and the corner values are blended by fadeX, then fadeY, then fadeZ.
            output[offset++] = amplitude * lerp(
               lerp(
                  lerp(dotGradient(((int[])((ComponentHolder)holder).permutation)[cellX0 + hash00] & 7, invX, invY, invZ),
                     dotGradient(((int[])((ComponentHolder)holder).permutation)[cellX1 + hash00] & 7, fracX, invY, invZ), fadeX),
                  lerp(dotGradient(((int[])((ComponentHolder)holder).permutation)[cellX0 + hash10] & 7, invX, fracY, invZ),
                     dotGradient(((int[])((ComponentHolder)holder).permutation)[cellX1 + hash10] & 7, fracX, fracY, invZ), fadeX), fadeY),
               lerp(
                  lerp(dotGradient(((int[])((ComponentHolder)holder).permutation)[cellX0 + hash01] & 7, invX, invY, fracZ),
                     dotGradient(((int[])((ComponentHolder)holder).permutation)[cellX1 + hash01] & 7, fracX, invY, fracZ), fadeX),
                  lerp(dotGradient(((int[])((ComponentHolder)holder).permutation)[cellX0 + hash11] & 7, invX, fracY, fracZ),
                     dotGradient(((int[])((ComponentHolder)holder).permutation)[cellX1 + hash11] & 7, fracX, fracY, fracZ), fadeX), fadeY),
               fadeZ);
         }

         // For a SpanRenderer holder whose nodeList equals 1, filling stops after the current row.
         if(holder != null && holder.getClass() == SpanRenderer.class && ((ByteBuffer2)holder).nodeList.equals(1)) {
            return;
         }
      }

   }
}
