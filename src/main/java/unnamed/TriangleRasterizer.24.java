package unnamed;

// Software rasteriser that fills perspective-textured, colour-interpolated triangles one
// scanline at a time.
final class TriangleRasterizer {
   private int[] pixels;
   private int[] texels;

   private int alphaMode;
   private int textureWidth;
   private int textureMask;
   boolean dirty;
   private int cachedKey;
   private Object source;
   private boolean wrapTexture;
   private int blendMode;
   int alpha;
   /**
    * No row at or past this index is drawn.
    */
   int clipLimit;
   /**
    * This is the index in pixels where each row starts.
    */
   int[] rowOffsets;
   /**
    * Adding this to a row's pixel index reaches the same column on the next row.
    */
   private int rowStride;

   /**
    * Draws one triangle with vertices b, a and c given in any order. The y values are rows, and
    * the z values are the x ends handed to drawSpan. The x and s values are carried as
    * reciprocals, and h goes to ColorBlender in the untextured case.
    */
   final void drawTriangle2(float yb, float ya, float yc, float zb, float za, float zc, float xb, float xa, float xc, float sb, float sa, float sc, float ub, float ua, float uc, float vb, float va, float vc, int cb, int ca, int cc, int textureId, float hb, float ha, float hc, int xOffset) {
      // Texture state is reloaded only when xOffset differs from cachedKey. Otherwise the texels,
      // width, mask, alpha mode and wrap flag from an earlier call are reused.
      if (xOffset != this.cachedKey) {
         this.texels = TextureLookup.getTexels(this.source, xOffset);
         if (this.texels == null) {
            // no texels available: fall back to an untextured triangle
            this.alpha = 255 - (cb >> 24 & 255);
            int texel = Palette.colours[IndexCodec.toPaletteIndex((byte) -96, TextureLookup.getAverageColour(this.source, xOffset)) & '\uffff'];
            // Each channel of the average colour is scaled by cb's channel and divided by 256, so
            // red 255 and 128 give (255 * 128) >> 8 = 127. The result is always opaque, and all
            // three vertices share cb's colour, differing only through their h values.
            texel = 0xFF000000 | (cb >> 16 & 0xFF) * (texel >> 16 & 0xFF) << 8 & 0xFF0000 | (cb >> 8 & 0xFF) * (texel >> 8 & 0xFF) & 0xFF00 | (cb & 0xFF) * (texel & 0xFF) >> 8;
            this.drawShadedTriangle(yb, ya, yc, zb, za, zc, xb, xa, xc, ColorBlender.blend(255, texel, hb, textureId), ColorBlender.blend(255, texel, ha, textureId), ColorBlender.blend(255, texel, hc, textureId));
            return;
         }

         this.textureWidth = TextureLookup.isSmallTexture(this.source, xOffset) ? 64 : ((RenderConfig) ((ResourceRef) this.source).config).textureSize * -2117811171;
         // The mask assumes a power-of-two width: 64 gives 63, so x & textureMask wraps within a
         // row.
         this.textureMask = this.textureWidth - 1;
         this.alphaMode = TextureLookup.getAlphaMode(this.source, xOffset);
         this.wrapTexture = TextureLookup.isWrapping(this.source, xOffset);
      }

      // This is set on every call, even when the cached texture is reused.
      this.blendMode = textureId;
      // order the vertices so that b is the top-most one
      if (!(yb <= ya) || !(yb <= yc)) {
         float tmp;
         int tmpColour;
         if (ya <= yc) {
            tmp = zb;
            zb = za;
            za = tmp;
            tmp = yb;
            yb = ya;
            ya = tmp;
            tmp = xb;
            xb = xa;
            xa = tmp;
            tmp = ub;
            ub = ua;
            ua = tmp;
            tmp = vb;
            vb = va;
            va = tmp;
            tmp = sb;
            sb = sa;
            sa = tmp;
            tmp = hb;
            hb = ha;
            ha = tmp;
            tmpColour = cb;
            cb = ca;
            ca = tmpColour;
         } else {
            tmp = zb;
            zb = zc;
            zc = tmp;
            tmp = yb;
            yb = yc;
            yc = tmp;
            tmp = xb;
            xb = xc;
            xc = tmp;
            tmp = ub;
            ub = uc;
            uc = tmp;
            tmp = vb;
            vb = vc;
            vc = tmp;
            tmp = sb;
            sb = sc;
            sc = tmp;
            tmp = hb;
            hb = hc;
            hc = tmp;
            tmpColour = cb;
            cb = cc;
            cc = tmpColour;
         }
      }

      // Texture coordinates are carried as u/s and v/s together with 1/s, since these change
      // linearly from row to row under perspective while u and v do not. A zero s or x gives
      // Infinity rather than an exception.
      float uwB = ub / sb;
      float uwA = ua / sa;
      float uwC = uc / sc;
      float vwB = vb / sb;
      float vwA = va / sa;
      float vwC = vc / sc;
      float invXb = 1.0F / xb;
      float invXa = 1.0F / xa;
      float invXc = 1.0F / xc;
      float invSb = 1.0F / sb;
      float invSa = 1.0F / sa;
      float invSc = 1.0F / sc;
      // The channels are unpacked to floats so they can be stepped by fractional amounts per row.
      // Alpha is the top byte.
      float alphaB = cb >> 24 & 255;
      float alphaA = ca >> 24 & 255;
      float alphaC = cc >> 24 & 255;
      float redB = cb >> 16 & 255;
      float redA = ca >> 16 & 255;
      float redC = cc >> 16 & 255;
      float greenB = cb >> 8 & 255;
      float greenA = ca >> 8 & 255;
      float greenC = cc >> 8 & 255;
      float blueB = cb & 255;
      float blueA = ca & 255;
      float blueC = cc & 255;
      // per-row steps along edge b-a
      float av = 0.0F;
      float actualSourceH = 0.0F;
      float av1 = 0.0F;
      float av2 = 0.0F;
      float av3 = 0.0F;
      float av4 = 0.0F;
      float av5 = 0.0F;
      float av6 = 0.0F;
      float av7 = 0.0F;
      float av8 = 0.0F;
      // A flat edge gets zero steps instead of dividing by a zero height, which would give
      // Infinity or NaN.
      if (ya != yb) {
         float heightBA = ya - yb;
         av = (za - zb) / heightBA;
         actualSourceH = (invXa - invXb) / heightBA;
         av1 = (invSa - invSb) / heightBA;
         av2 = (uwA - uwB) / heightBA;
         av3 = (vwA - vwB) / heightBA;
         av4 = (ha - hb) / heightBA;
         av5 = (alphaA - alphaB) / heightBA;
         av6 = (redA - redB) / heightBA;
         av7 = (greenA - greenB) / heightBA;
         av8 = (blueA - blueB) / heightBA;
      }

      // per-row steps along edge a-c
      float aw = 0.0F;
      float actualSourceW = 0.0F;
      float aw1 = 0.0F;
      float aw2 = 0.0F;
      float aw3 = 0.0F;
      float aw4 = 0.0F;
      float aw5 = 0.0F;
      float aw6 = 0.0F;
      float aw7 = 0.0F;
      float aw8 = 0.0F;
      if (yc != ya) {
         float heightAC = yc - ya;
         aw = (zc - za) / heightAC;
         actualSourceW = (invXc - invXa) / heightAC;
         aw1 = (invSc - invSa) / heightAC;
         aw2 = (uwC - uwA) / heightAC;
         aw3 = (vwC - vwA) / heightAC;
         aw4 = (hc - ha) / heightAC;
         aw5 = (alphaC - alphaA) / heightAC;
         aw6 = (redC - redA) / heightAC;
         aw7 = (greenC - greenA) / heightAC;
         aw8 = (blueC - blueA) / heightAC;
      }

      // per-row steps along edge c-b
      float ah = 0.0F;
      float ahActual = 0.0F;
      float ah1 = 0.0F;
      float ah2 = 0.0F;
      float ah3 = 0.0F;
      float ah4 = 0.0F;
      float ah5 = 0.0F;
      float ah6 = 0.0F;
      float ah7 = 0.0F;
      float ah8 = 0.0F;
      if (yb != yc) {
         float heightCB = yb - yc;
         ah = (zb - zc) / heightCB;
         ahActual = (invXb - invXc) / heightCB;
         ah1 = (invSb - invSc) / heightCB;
         ah2 = (uwB - uwC) / heightCB;
         ah3 = (vwB - vwC) / heightCB;
         ah4 = (hb - hc) / heightCB;
         ah5 = (alphaB - alphaC) / heightCB;
         ah6 = (redB - redC) / heightCB;
         ah7 = (greenB - greenC) / heightCB;
         ah8 = (blueB - blueC) / heightCB;
      }

      // When the top vertex is at or below the limit, no row of the triangle is visible.
      if (yb >= this.clipLimit) {
         return;
      }

      // Only the row extents are clamped. The steps were already taken from the unclamped heights,
      // so the edges keep their slopes.
      if (ya > this.clipLimit) {
         ya = this.clipLimit;
      }

      if (yc > this.clipLimit) {
         yc = this.clipLimit;
      }

      // Here a is the middle vertex, so b-c is the long edge and b-a then a-c are the short ones.
      // In the else branch c is the middle vertex and b-a is the long edge.
      if (ya < yc) {
         // values running along edge b-c
         float zCB = zb;
         float invXCB = invXb;
         float invSCB = invSb;
         float uwCB = uwB;
         float vwCB = vwB;
         float hCB = hb;
         float alphaCB = alphaB;
         float redCB = redB;
         float greenCB = greenB;
         float blueCB = blueB;
         // skip the rows above the top of the target
         if (yb < 0.0F) {
            zb -= av * yb;
            zCB -= ah * yb;
            invXb -= actualSourceH * yb;
            invXCB -= ahActual * yb;
            invSb -= av1 * yb;
            invSCB -= ah1 * yb;
            uwB -= av2 * yb;
            uwCB -= ah2 * yb;
            vwB -= av3 * yb;
            vwCB -= ah3 * yb;
            hb -= av4 * yb;
            hCB -= ah4 * yb;
            alphaB -= av5 * yb;
            alphaCB -= ah5 * yb;
            redB -= av6 * yb;
            redCB -= ah6 * yb;
            greenB -= av7 * yb;
            greenCB -= ah7 * yb;
            blueB -= av8 * yb;
            blueCB -= ah8 * yb;
            yb = 0.0F;
         }

         // If the middle vertex is above row 0, the upper part is wholly off the target. Its row
         // count comes to zero, and the a-c edge starts -ya rows below a.
         if (ya < 0.0F) {
            za -= aw * ya;
            invXa -= actualSourceW * ya;
            invSa -= aw1 * ya;
            uwA -= aw2 * ya;
            vwA -= aw3 * ya;
            ha -= aw4 * ya;
            alphaA -= aw5 * ya;
            redA -= aw6 * ya;
            greenA -= aw7 * ya;
            blueA -= aw8 * ya;
            ya = 0.0F;
         }

         // Both edges leave b at the top, so the edge with the smaller per-row step (ah against
         // av) lies on the left, and drawSpan always takes the left end first. With a flat top (yb
         // == ya) the b-c and a-c edges converge instead, so b-c is on the left when its step is
         // larger.
         if (yb != ya && ah < av || yb == ya && ah > aw) {
            // Rounding to the nearest row holds because top clipping has made every y
            // non-negative. For example, yb = 0.4, ya = 2.6 and yc = 5.5 give start 0 and mid 3,
            // with three upper and three lower rows.
            float startRow = (int) (yb + 0.5F);
            float midRow = (int) (ya + 0.5F);
            float lowerRows = (int) (yc + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            // rowOffsets must hold an entry for the start row; each later row is reached by adding
            // rowStride.
            float offset = this.rowOffsets[(int) startRow];

            // This loop runs exactly upperRows times, and a count of zero skips the upper half.
            while ((upperRows -= 1.0F) >= 0.0F) {
               this.drawSpan(this.pixels, this.texels, (int) offset, (int) zCB, (int) zb, invXCB, invXb, invSCB, invSb, uwCB, uwB, vwCB, vwB, hCB, hb, alphaCB, alphaB, redCB, redB, greenCB, greenB, blueCB, blueB);
               zb += av;
               zCB += ah;
               invXb += actualSourceH;
               invXCB += ahActual;
               invSb += av1;
               invSCB += ah1;
               uwB += av2;
               uwCB += ah2;
               vwB += av3;
               vwCB += ah3;
               hb += av4;
               hCB += ah4;
               alphaB += av5;
               alphaCB += ah5;
               redB += av6;
               redCB += ah6;
               greenB += av7;
               greenCB += ah7;
               blueB += av8;
               blueCB += ah8;
               // offset is a float, so adding rowStride stays exact only while the index is below
               // 2^24.
               offset += (float) this.rowStride;
            }

            // The lower half keeps stepping along b-c in zCB and swaps the finished b-a edge for
            // a-c.
            while ((lowerRows -= 1.0F) >= 0.0F) {
               this.drawSpan(this.pixels, this.texels, (int) offset, (int) zCB, (int) za, invXCB, invXa, invSCB, invSa, uwCB, uwA, vwCB, vwA, hCB, ha, alphaCB, alphaA, redCB, redA, greenCB, greenA, blueCB, blueA);
               za += aw;
               zCB += ah;
               invXa += actualSourceW;
               invXCB += ahActual;
               invSa += aw1;
               invSCB += ah1;
               uwA += aw2;
               uwCB += ah2;
               vwA += aw3;
               vwCB += ah3;
               ha += aw4;
               hCB += ah4;
               alphaA += aw5;
               alphaCB += ah5;
               redA += aw6;
               redCB += ah6;
               greenA += aw7;
               greenCB += ah7;
               blueA += aw8;
               blueCB += ah8;
               offset += (float) this.rowStride;
            }
         } else {
            float startRow = (int) (yb + 0.5F);
            float midRow = (int) (ya + 0.5F);
            float lowerRows = (int) (yc + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float offset = this.rowOffsets[(int) startRow];

            while ((upperRows -= 1.0F) >= 0.0F) {
               this.drawSpan(this.pixels, this.texels, (int) offset, (int) zb, (int) zCB, invXb, invXCB, invSb, invSCB, uwB, uwCB, vwB, vwCB, hb, hCB, alphaB, alphaCB, redB, redCB, greenB, greenCB, blueB, blueCB);
               zb += av;
               zCB += ah;
               invXb += actualSourceH;
               invXCB += ahActual;
               invSb += av1;
               invSCB += ah1;
               uwB += av2;
               uwCB += ah2;
               vwB += av3;
               vwCB += ah3;
               hb += av4;
               hCB += ah4;
               alphaB += av5;
               alphaCB += ah5;
               redB += av6;
               redCB += ah6;
               greenB += av7;
               greenCB += ah7;
               blueB += av8;
               blueCB += ah8;
               offset += (float) this.rowStride;
            }

            while ((lowerRows -= 1.0F) >= 0.0F) {
               this.drawSpan(this.pixels, this.texels, (int) offset, (int) za, (int) zCB, invXa, invXCB, invSa, invSCB, uwA, uwCB, vwA, vwCB, ha, hCB, alphaA, alphaCB, redA, redCB, greenA, greenCB, blueA, blueCB);
               za += aw;
               zCB += ah;
               invXa += actualSourceW;
               invXCB += ahActual;
               invSa += aw1;
               invSCB += ah1;
               uwA += aw2;
               uwCB += ah2;
               vwA += aw3;
               vwCB += ah3;
               ha += aw4;
               hCB += ah4;
               alphaA += aw5;
               alphaCB += ah5;
               redA += aw6;
               redCB += ah6;
               greenA += aw7;
               greenCB += ah7;
               blueA += aw8;
               blueCB += ah8;
               offset += (float) this.rowStride;
            }
         }
      } else {
         // values running along edge b-c
         float zCB = zb;
         float invXCB = invXb;
         float invSCB = invSb;
         float uwCB = uwB;
         float vwCB = vwB;
         float hCB = hb;
         float alphaCB = alphaB;
         float redCB = redB;
         float greenCB = greenB;
         float blueCB = blueB;
         // skip the rows above the top of the target
         if (yb < 0.0F) {
            zb -= av * yb;
            zCB -= ah * yb;
            invXb -= actualSourceH * yb;
            invXCB -= ahActual * yb;
            invSb -= av1 * yb;
            invSCB -= ah1 * yb;
            uwB -= av2 * yb;
            uwCB -= ah2 * yb;
            vwB -= av3 * yb;
            vwCB -= ah3 * yb;
            hb -= av4 * yb;
            hCB -= ah4 * yb;
            alphaB -= av5 * yb;
            alphaCB -= ah5 * yb;
            redB -= av6 * yb;
            redCB -= ah6 * yb;
            greenB -= av7 * yb;
            greenCB -= ah7 * yb;
            blueB -= av8 * yb;
            blueCB -= ah8 * yb;
            yb = 0.0F;
         }

         // If c is above row 0, the upper part has no rows, and the c-a edge starts -yc rows below
         // c.
         if (yc < 0.0F) {
            zc -= aw * yc;
            invXc -= actualSourceW * yc;
            invSc -= aw1 * yc;
            uwC -= aw2 * yc;
            vwC -= aw3 * yc;
            hc -= aw4 * yc;
            alphaC -= aw5 * yc;
            redC -= aw6 * yc;
            greenC -= aw7 * yc;
            blueC -= aw8 * yc;
            yc = 0.0F;
         }

         // This is the same left/right test with c as the middle vertex. The b-c edge is on the
         // left if it steps less than b-a. With a flat top, the c-a edge is on the left if it
         // steps more than b-a.
         if (yb != yc && ah < av || yb == yc && aw > av) {
            float startRow = (int) (yb + 0.5F);
            float midRow = (int) (yc + 0.5F);
            float lowerRows = (int) (ya + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float offset = this.rowOffsets[(int) startRow];

            while ((upperRows -= 1.0F) >= 0.0F) {
               this.drawSpan(this.pixels, this.texels, (int) offset, (int) zCB, (int) zb, invXCB, invXb, invSCB, invSb, uwCB, uwB, vwCB, vwB, hCB, hb, alphaCB, alphaB, redCB, redB, greenCB, greenB, blueCB, blueB);
               zb += av;
               zCB += ah;
               invXb += actualSourceH;
               invXCB += ahActual;
               invSb += av1;
               invSCB += ah1;
               uwB += av2;
               uwCB += ah2;
               vwB += av3;
               vwCB += ah3;
               hb += av4;
               hCB += ah4;
               alphaB += av5;
               alphaCB += ah5;
               redB += av6;
               redCB += ah6;
               greenB += av7;
               greenCB += ah7;
               blueB += av8;
               blueCB += ah8;
               offset += (float) this.rowStride;
            }

            // The long edge b-a continues in zb, and the c-a edge replaces b-c, so zCB is no
            // longer stepped.
            while ((lowerRows -= 1.0F) >= 0.0F) {
               this.drawSpan(this.pixels, this.texels, (int) offset, (int) zc, (int) zb, invXc, invXb, invSc, invSb, uwC, uwB, vwC, vwB, hc, hb, alphaC, alphaB, redC, redB, greenC, greenB, blueC, blueB);
               zc += aw;
               zb += av;
               invXc += actualSourceW;
               invXb += actualSourceH;
               invSc += aw1;
               invSb += av1;
               uwC += aw2;
               uwB += av2;
               vwC += aw3;
               vwB += av3;
               hc += aw4;
               hb += av4;
               alphaC += aw5;
               alphaB += av5;
               redC += aw6;
               redB += av6;
               greenC += aw7;
               greenB += av7;
               blueC += aw8;
               blueB += av8;
               offset += (float) this.rowStride;
            }
         } else {
            float startRow = (int) (yb + 0.5F);
            float midRow = (int) (yc + 0.5F);
            float lowerRows = (int) (ya + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float offset = this.rowOffsets[(int) startRow];

            while ((upperRows -= 1.0F) >= 0.0F) {
               this.drawSpan(this.pixels, this.texels, (int) offset, (int) zb, (int) zCB, invXb, invXCB, invSb, invSCB, uwB, uwCB, vwB, vwCB, hb, hCB, alphaB, alphaCB, redB, redCB, greenB, greenCB, blueB, blueCB);
               zCB += ah;
               zb += av;
               invXCB += ahActual;
               invXb += actualSourceH;
               invSCB += ah1;
               invSb += av1;
               uwCB += ah2;
               uwB += av2;
               vwCB += ah3;
               vwB += av3;
               hCB += ah4;
               hb += av4;
               alphaCB += ah5;
               alphaB += av5;
               redCB += ah6;
               redB += av6;
               greenCB += ah7;
               greenB += av7;
               blueCB += ah8;
               blueB += av8;
               offset += (float) this.rowStride;
            }

            while ((lowerRows -= 1.0F) >= 0.0F) {
               this.drawSpan(this.pixels, this.texels, (int) offset, (int) zb, (int) zc, invXb, invXc, invSb, invSc, uwB, uwC, vwB, vwC, hb, hc, alphaB, alphaC, redB, redC, greenB, greenC, blueB, blueC);
               zb += av;
               zc += aw;
               invXb += actualSourceH;
               invXc += actualSourceW;
               invSb += av1;
               invSc += aw1;
               uwB += av2;
               uwC += aw2;
               vwB += av3;
               vwC += aw3;
               hb += av4;
               hc += aw4;
               alphaB += av5;
               alphaC += aw5;
               redB += av6;
               redC += aw6;
               greenB += av7;
               greenC += aw7;
               blueB += av8;
               blueC += aw8;
               offset += (float) this.rowStride;
            }
         }
      }
   }
}
