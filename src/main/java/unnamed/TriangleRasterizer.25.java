package unnamed;

/**
 * Scan-line rasteriser for textured, Gouraud-shaded triangles. Each row is located through
 * rowOffsets and then stepped by rowStride.
 */
final class TriangleRasterizer
{
   private int rowStride;
   /**
    * Indexed by row number to get that row's first pixel offset. The row index must lie in 0 up to
    * clipLimit - 1.
    */
   int[] rowOffsets;
   private boolean wrapTexture;
   private int[] texels;
   private Object source;
   private int alphaMode;
   int clipLimit;
   private int spanAlpha;
   int alpha;
   float bias;
   private int[] depthBuffer2;
   private int textureWidth;
   boolean dirty;
   private int textureMask;
   private int cachedKey;
   private int[] pixels;

   final void drawGouraudTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2,
           float w0, float w1, float w2, float u0, float u1, float u2, float v0, float v1, float v2, int color0, int color1,
           int color2, int alphaIn, float shade0, float shade1, float shade2, int textureId)
   {
       // Texture state is reloaded only when the id differs from cachedKey. Otherwise the texels,
       // width, mask and mode from an earlier call are reused.
       if (textureId != cachedKey) {
           texels = TextureLookup.getPixels(source, textureId);
           if (texels == null) {
               // No texture pixels: fall back to a flat-coloured triangle tinted by the texture's colour
               alpha = 255 - (color0 >> 24 & 0xff);
               int pixel = IndexCodec.toColorIndex((byte) -88, TextureLookup.getAverageColor(source, textureId));
               int texel = ColorTables.rgbTable[pixel & 65535];
               // Each channel of color0 is scaled by the texel channel over 256. For example, red
               // 255 times texel red 128 is 32640, which shifted down by 8 gives 127. The red
               // product is shifted up 8 and the blue product down 8, so each lands in its own
               // byte. The green product is masked in place, and alpha is forced to 255.
               int mixed = 
                   (255 << 24) |
                   ((((color0 >> 16) & 255) * ((texel >> 16) & 255)) << 8 & 0xFF0000) |
                   (((((color0 >> 8) & 255) * ((texel >> 8) & 255)) & 0xFF00)) |
                   (((color0 & 255) * (texel & 255)) >> 8);
               drawTriangle4(
                   y0, y1, y2, x0, x1, x2, z0, z1, z2,
                   ColorBlender.blend(255, mixed, shade0, alphaIn),
                   ColorBlender.blend(255, mixed, shade1, alphaIn),
                   ColorBlender.blend(255, mixed, shade2, alphaIn)
               );
               return;
           }

           if (TextureLookup.usesDefaultSize(source, textureId)) {
               textureWidth = 64;
           } else {
               textureWidth = ((SurfaceState)((RenderSurface)source).state).encodedSize * -2117811171;
           }
           // Works as a wrap mask only when the width is a power of two. The default width of 64
           // gives 63.
           textureMask = textureWidth - 1;
           alphaMode = TextureLookup.getAlphaMode(source, textureId);
           wrapTexture = TextureLookup.isRepeating(source, textureId);
       }

       // Stored only on the textured path. The flat fallback above returns before this line.
       spanAlpha = alphaIn;
       // Move the topmost vertex into slot 0
       if (!(y0 <= y1) || !(y0 <= y2)) {
           // Vertex 0 is swapped with the lower of vertices 1 and 2, and a tie picks vertex 1.
           // Every attribute moves with its y, so each vertex keeps its own x, z, u, v, w, shade
           // and colour. Vertices 1 and 2 stay unordered, and the y1 < y2 test below handles both
           // orders.
           if (y1 <= y2) {
               float tmpX = x0;
               x0 = x1;
               x1 = tmpX;
               float tmpY = y0;
               y0 = y1;
               y1 = tmpY;
               float tmpZ = z0;
               z0 = z1;
               z1 = tmpZ;
               float tmpU = u0;
               u0 = u1;
               u1 = tmpU;
               float tmpV = v0;
               v0 = v1;
               v1 = tmpV;
               float tmpW = w0;
               w0 = w1;
               w1 = tmpW;
               float tmpShade = shade0;
               shade0 = shade1;
               shade1 = tmpShade;
               int tmpColor = color0;
               color0 = color1;
               color1 = tmpColor;
           } else {
               float tmpX = x0;
               x0 = x2;
               x2 = tmpX;
               float tmpY = y0;
               y0 = y2;
               y2 = tmpY;
               float tmpZ = z0;
               z0 = z2;
               z2 = tmpZ;
               float tmpU = u0;
               u0 = u2;
               u2 = tmpU;
               float tmpV = v0;
               v0 = v2;
               v2 = tmpV;
               float tmpW = w0;
               w0 = w2;
               w2 = tmpW;
               float tmpShade = shade0;
               shade0 = shade2;
               shade2 = tmpShade;
               int tmpColor = color0;
               color0 = color2;
               color2 = tmpColor;
           }
       }

       // Perspective-correct attributes
       float uw0 = u0 / w0;
       // Java float division by a zero w or z gives infinity or NaN, not an exception, so such
       // input spreads into the spans.
       float uw1 = u1 / w1;
       float uw2 = u2 / w2;
       float vw0 = v0 / w0;
       float vw1 = v1 / w1;
       float vw2 = v2 / w2;
       float iz0 = 1.0F / z0;
       float iz1 = 1.0F / z1;
       float iz2 = 1.0F / z2;
       float iw0 = 1.0F / w0;
       float iw1 = 1.0F / w1;
       float iw2 = 1.0F / w2;

       // Channels become 0 to 255 floats so they can be stepped per row along with the other
       // attributes.
       float alpha0 = color0 >> 24 & 0xff;
       float alpha1 = color1 >> 24 & 0xff;
       float alpha2 = color2 >> 24 & 0xff;
       float red0 = color0 >> 16 & 0xff;
       float red1 = color1 >> 16 & 0xff;
       float red2 = color2 >> 16 & 0xff;
       float green0 = color0 >> 8 & 0xff;
       float green1 = color1 >> 8 & 0xff;
       float green2 = color2 >> 8 & 0xff;
       float blue0 = color0 & 0xff;
       float blue1 = color1 & 0xff;
       float blue2 = color2 & 0xff;

       // Per-row slopes along edge 0-1
       float dx01 = 0.0F;
       float diz01 = 0.0F;
       float diw01 = 0.0F;
       float duw01 = 0.0F;
       float dvw01 = 0.0F;
       float dshade01 = 0.0F;
       float dalpha01 = 0.0F;
       float dred01 = 0.0F;
       float dgreen01 = 0.0F;
       float dblue01 = 0.0F;
       // A zero-height edge keeps all its slopes at 0, which avoids dividing by zero. Nothing
       // steps along such an edge.
       if (y1 != y0) {
           float dy = y1 - y0;
           dx01 = (x1 - x0) / dy;
           diz01 = (iz1 - iz0) / dy;
           diw01 = (iw1 - iw0) / dy;
           duw01 = (uw1 - uw0) / dy;
           dvw01 = (vw1 - vw0) / dy;
           dshade01 = (shade1 - shade0) / dy;
           dalpha01 = (alpha1 - alpha0) / dy;
           dred01 = (red1 - red0) / dy;
           dgreen01 = (green1 - green0) / dy;
           dblue01 = (blue1 - blue0) / dy;
       }

       // Per-row slopes along edge 1-2
       float dx12 = 0.0F;
       float diz12 = 0.0F;
       float diw12 = 0.0F;
       float duw12 = 0.0F;
       float dvw12 = 0.0F;
       float dshade12 = 0.0F;
       float dalpha12 = 0.0F;
       float dred12 = 0.0F;
       float dgreen12 = 0.0F;
       float dblue12 = 0.0F;
       if (y2 != y1) {
           float dy = y2 - y1;
           dx12 = (x2 - x1) / dy;
           diz12 = (iz2 - iz1) / dy;
           diw12 = (iw2 - iw1) / dy;
           duw12 = (uw2 - uw1) / dy;
           dvw12 = (vw2 - vw1) / dy;
           dshade12 = (shade2 - shade1) / dy;
           dalpha12 = (alpha2 - alpha1) / dy;
           dred12 = (red2 - red1) / dy;
           dgreen12 = (green2 - green1) / dy;
           dblue12 = (blue2 - blue1) / dy;
       }

       // Per-row slopes along edge 2-0
       float dx20 = 0.0F;
       float diz20 = 0.0F;
       float diw20 = 0.0F;
       float duw20 = 0.0F;
       float dvw20 = 0.0F;
       float dshade20 = 0.0F;
       float dalpha20 = 0.0F;
       float dred20 = 0.0F;
       float dgreen20 = 0.0F;
       float dblue20 = 0.0F;
       // (x0 - x2) / (y0 - y2) equals (x2 - x0) / (y2 - y0), so this is still the change per row
       // going downward, like the other two slopes.
       if (y0 != y2) {
           float dy = y0 - y2;
           dx20 = (x0 - x2) / dy;
           diz20 = (iz0 - iz2) / dy;
           diw20 = (iw0 - iw2) / dy;
           duw20 = (uw0 - uw2) / dy;
           dvw20 = (vw0 - vw2) / dy;
           dshade20 = (shade0 - shade2) / dy;
           dalpha20 = (alpha0 - alpha2) / dy;
           dred20 = (red0 - red2) / dy;
           dgreen20 = (green0 - green2) / dy;
           dblue20 = (blue0 - blue2) / dy;
       }

       // Slopes are computed before the clamps below, so clamping only shortens the row counts and
       // never bends an edge.
       if (y0 >= clipLimit) {
           return;
       }

       if (y1 > clipLimit) {
           y1 = clipLimit;
       }
       if (y2 > clipLimit) {
           y2 = clipLimit;
       }

       if (y1 < y2) {
           // Long edge runs from vertex 0 to vertex 2
           float xB = x0;
           float izB = iz0;
           float iwB = iw0;
           float uwB = uw0;
           float vwB = vw0;
           float shadeB = shade0;
           float alphaB = alpha0;
           float redB = red0;
           float greenB = green0;
           float blueB = blue0;
           // Moves both edges from y0 down to row 0 by stepping -y0 rows. For example, y0 = -3
           // with dx01 = 2 adds 6 to x0.
           if (y0 < 0.0F) {
               x0 -= dx01 * y0;
               xB -= dx20 * y0;
               iz0 -= diz01 * y0;
               izB -= diz20 * y0;
               iw0 -= diw01 * y0;
               iwB -= diw20 * y0;
               uw0 -= duw01 * y0;
               uwB -= duw20 * y0;
               vw0 -= dvw01 * y0;
               vwB -= dvw20 * y0;
               shade0 -= dshade01 * y0;
               shadeB -= dshade20 * y0;
               alpha0 -= dalpha01 * y0;
               alphaB -= dalpha20 * y0;
               red0 -= dred01 * y0;
               redB -= dred20 * y0;
               green0 -= dgreen01 * y0;
               greenB -= dgreen20 * y0;
               blue0 -= dblue01 * y0;
               blueB -= dblue20 * y0;
               y0 = 0.0F;
           }
           // Vertex 1 starts the lower part, so it is moved along edge 1-2 to row 0.
           if (y1 < 0.0F) {
               x1 -= dx12 * y1;
               iz1 -= diz12 * y1;
               iw1 -= diw12 * y1;
               uw1 -= duw12 * y1;
               vw1 -= dvw12 * y1;
               shade1 -= dshade12 * y1;
               alpha1 -= dalpha12 * y1;
               red1 -= dred12 * y1;
               green1 -= dgreen12 * y1;
               blue1 -= dblue12 * y1;
               y1 = 0.0F;
           }
           // The first x passed to the span is the left edge. With distinct tops, a smaller
           // long-edge slope puts the long edge on the left. With a flat top, both edges meet at
           // vertex 2, so the steeper-to-the-right long edge starts on the left.
           if (y0 != y1 && dx20 < dx01 || y0 == y1 && dx20 > dx12) {
               // Rows are rounded to the nearest pixel row. For y0 = 2.3 and y1 = 5.6, rows 2 to 5
               // are drawn, so upperRows is 4.
               float yStart = (int) (y0 + 0.5F);
               float yMid = (int) (y1 + 0.5F);
               float lowerRows = (int) (y2 + 0.5F) - yMid;
               float upperRows = yMid - yStart;
               // yStart is at least 0 after the top clip and below clipLimit after the early
               // return, so it indexes rowOffsets within that range.
               float rowOffset = rowOffsets[(int) yStart];
               // Subtracting before the test runs the body exactly upperRows times. Zero or
               // negative counts draw nothing.
               while ((upperRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) xB, (int) x0, izB, iz0, iwB, iw0, uwB, uw0, vwB, vw0,
                           shadeB, shade0, alphaB, alpha0, redB, red0, greenB, green0, blueB, blue0);
                   x0 += dx01;
                   xB += dx20;
                   iz0 += diz01;
                   izB += diz20;
                   iw0 += diw01;
                   iwB += diw20;
                   uw0 += duw01;
                   uwB += duw20;
                   vw0 += dvw01;
                   vwB += dvw20;
                   shade0 += dshade01;
                   shadeB += dshade20;
                   alpha0 += dalpha01;
                   alphaB += dalpha20;
                   red0 += dred01;
                   redB += dred20;
                   green0 += dgreen01;
                   greenB += dgreen20;
                   blue0 += dblue01;
                   blueB += dblue20;
                   // Kept as a float. Offsets stay exact only while they are below 2^24.
                   rowOffset += (float) rowStride;
               }
               // The long-edge attributes continue from where the upper loop left them. Vertex 1's
               // values start the short lower edge.
               while ((lowerRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) xB, (int) x1, izB, iz1, iwB, iw1, uwB, uw1, vwB, vw1,
                           shadeB, shade1, alphaB, alpha1, redB, red1, greenB, green1, blueB, blue1);
                   x1 += dx12;
                   xB += dx20;
                   iz1 += diz12;
                   izB += diz20;
                   iw1 += diw12;
                   iwB += diw20;
                   uw1 += duw12;
                   uwB += duw20;
                   vw1 += dvw12;
                   vwB += dvw20;
                   shade1 += dshade12;
                   shadeB += dshade20;
                   alpha1 += dalpha12;
                   alphaB += dalpha20;
                   red1 += dred12;
                   redB += dred20;
                   green1 += dgreen12;
                   greenB += dgreen20;
                   blue1 += dblue12;
                   blueB += dblue20;
                   rowOffset += (float) rowStride;
               }
           } else {
               float yStart = (int) (y0 + 0.5F);
               float yMid = (int) (y1 + 0.5F);
               float lowerRows = (int) (y2 + 0.5F) - yMid;
               float upperRows = yMid - yStart;
               float rowOffset = rowOffsets[(int) yStart];
               while ((upperRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) x0, (int) xB, iz0, izB, iw0, iwB, uw0, uwB, vw0, vwB,
                           shade0, shadeB, alpha0, alphaB, red0, redB, green0, greenB, blue0, blueB);
                   x0 += dx01;
                   xB += dx20;
                   iz0 += diz01;
                   izB += diz20;
                   iw0 += diw01;
                   iwB += diw20;
                   uw0 += duw01;
                   uwB += duw20;
                   vw0 += dvw01;
                   vwB += dvw20;
                   shade0 += dshade01;
                   shadeB += dshade20;
                   alpha0 += dalpha01;
                   alphaB += dalpha20;
                   red0 += dred01;
                   redB += dred20;
                   green0 += dgreen01;
                   greenB += dgreen20;
                   blue0 += dblue01;
                   blueB += dblue20;
                   rowOffset += (float) rowStride;
               }
               while ((lowerRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) x1, (int) xB, iz1, izB, iw1, iwB, uw1, uwB, vw1, vwB,
                           shade1, shadeB, alpha1, alphaB, red1, redB, green1, greenB, blue1, blueB);
                   x1 += dx12;
                   xB += dx20;
                   iz1 += diz12;
                   izB += diz20;
                   iw1 += diw12;
                   iwB += diw20;
                   uw1 += duw12;
                   uwB += duw20;
                   vw1 += dvw12;
                   vwB += dvw20;
                   shade1 += dshade12;
                   shadeB += dshade20;
                   alpha1 += dalpha12;
                   alphaB += dalpha20;
                   red1 += dred12;
                   redB += dred20;
                   green1 += dgreen12;
                   greenB += dgreen20;
                   blue1 += dblue12;
                   blueB += dblue20;
                   rowOffset += (float) rowStride;
               }
           }
       } else {
           // Long edge runs from vertex 0 to vertex 1
           float xB = x0;
           float izB = iz0;
           float iwB = iw0;
           float uwB = uw0;
           float vwB = vw0;
           float shadeB = shade0;
           float alphaB = alpha0;
           float redB = red0;
           float greenB = green0;
           float blueB = blue0;
           // Here vertex 2 is the middle vertex. xB follows edge 2-0 above it, and x0 follows the
           // long edge 0-1 all the way down.
           if (y0 < 0.0F) {
               x0 -= dx01 * y0;
               xB -= dx20 * y0;
               iz0 -= diz01 * y0;
               izB -= diz20 * y0;
               iw0 -= diw01 * y0;
               iwB -= diw20 * y0;
               uw0 -= duw01 * y0;
               uwB -= duw20 * y0;
               vw0 -= dvw01 * y0;
               vwB -= dvw20 * y0;
               shade0 -= dshade01 * y0;
               shadeB -= dshade20 * y0;
               alpha0 -= dalpha01 * y0;
               alphaB -= dalpha20 * y0;
               red0 -= dred01 * y0;
               redB -= dred20 * y0;
               green0 -= dgreen01 * y0;
               greenB -= dgreen20 * y0;
               blue0 -= dblue01 * y0;
               blueB -= dblue20 * y0;
               y0 = 0.0F;
           }
           // Vertex 2 starts the lower part, so it is moved along edge 1-2 to row 0.
           if (y2 < 0.0F) {
               x2 -= dx12 * y2;
               iz2 -= diz12 * y2;
               iw2 -= diw12 * y2;
               uw2 -= duw12 * y2;
               vw2 -= dvw12 * y2;
               shade2 -= dshade12 * y2;
               alpha2 -= dalpha12 * y2;
               red2 -= dred12 * y2;
               green2 -= dgreen12 * y2;
               blue2 -= dblue12 * y2;
               y2 = 0.0F;
           }
           // With a flat top, edges 1-2 and 0-1 meet at vertex 1, so the edge with the larger
           // slope starts on the left.
           if (y0 != y2 && dx20 < dx01 || y0 == y2 && dx12 > dx01) {
               float yStart = (int) (y0 + 0.5F);
               float yMid = (int) (y2 + 0.5F);
               float lowerRows = (int) (y1 + 0.5F) - yMid;
               float upperRows = yMid - yStart;
               float rowOffset = rowOffsets[(int) yStart];
               while ((upperRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) xB, (int) x0, izB, iz0, iwB, iw0, uwB, uw0, vwB, vw0,
                           shadeB, shade0, alphaB, alpha0, redB, red0, greenB, green0, blueB, blue0);
                   x0 += dx01;
                   xB += dx20;
                   iz0 += diz01;
                   izB += diz20;
                   iw0 += diw01;
                   iwB += diw20;
                   uw0 += duw01;
                   uwB += duw20;
                   vw0 += dvw01;
                   vwB += dvw20;
                   shade0 += dshade01;
                   shadeB += dshade20;
                   alpha0 += dalpha01;
                   alphaB += dalpha20;
                   red0 += dred01;
                   redB += dred20;
                   green0 += dgreen01;
                   greenB += dgreen20;
                   blue0 += dblue01;
                   blueB += dblue20;
                   rowOffset += (float) rowStride;
               }
               // The lower part starts from vertex 2's own values rather than xB. Both edges here
               // advance toward vertex 1.
               while ((lowerRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) x2, (int) x0, iz2, iz0, iw2, iw0, uw2, uw0, vw2, vw0,
                           shade2, shade0, alpha2, alpha0, red2, red0, green2, green0, blue2, blue0);
                   x2 += dx12;
                   x0 += dx01;
                   iz2 += diz12;
                   iz0 += diz01;
                   iw2 += diw12;
                   iw0 += diw01;
                   uw2 += duw12;
                   uw0 += duw01;
                   vw2 += dvw12;
                   vw0 += dvw01;
                   shade2 += dshade12;
                   shade0 += dshade01;
                   alpha2 += dalpha12;
                   alpha0 += dalpha01;
                   red2 += dred12;
                   red0 += dred01;
                   green2 += dgreen12;
                   green0 += dgreen01;
                   blue2 += dblue12;
                   blue0 += dblue01;
                   rowOffset += (float) rowStride;
               }
           } else {
               float yStart = (int) (y0 + 0.5F);
               float yMid = (int) (y2 + 0.5F);
               float lowerRows = (int) (y1 + 0.5F) - yMid;
               float upperRows = yMid - yStart;
               float rowOffset = rowOffsets[(int) yStart];
               while ((upperRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) x0, (int) xB, iz0, izB, iw0, iwB, uw0, uwB, vw0, vwB,
                           shade0, shadeB, alpha0, alphaB, red0, redB, green0, greenB, blue0, blueB);
                   xB += dx20;
                   x0 += dx01;
                   izB += diz20;
                   iz0 += diz01;
                   iwB += diw20;
                   iw0 += diw01;
                   uwB += duw20;
                   uw0 += duw01;
                   vwB += dvw20;
                   vw0 += dvw01;
                   shadeB += dshade20;
                   shade0 += dshade01;
                   alphaB += dalpha20;
                   alpha0 += dalpha01;
                   redB += dred20;
                   red0 += dred01;
                   greenB += dgreen20;
                   green0 += dgreen01;
                   blueB += dblue20;
                   blue0 += dblue01;
                   rowOffset += (float) rowStride;
               }
               // The long edge is on the left here, so x0 comes first and the short edge from
               // vertex 2 is on the right.
               while ((lowerRows -= 1.0F) >= 0.0F) {
                   drawPerspectiveSpan(pixels, texels, (int) rowOffset, (int) x0, (int) x2, iz0, iz2, iw0, iw2, uw0, uw2, vw0, vw2,
                           shade0, shade2, alpha0, alpha2, red0, red2, green0, green2, blue0, blue2);
                   x0 += dx01;
                   x2 += dx12;
                   iz0 += diz01;
                   iz2 += diz12;
                   iw0 += diw01;
                   iw2 += diw12;
                   uw0 += duw01;
                   uw2 += duw12;
                   vw0 += dvw01;
                   vw2 += dvw12;
                   shade0 += dshade01;
                   shade2 += dshade12;
                   alpha0 += dalpha01;
                   alpha2 += dalpha12;
                   red0 += dred01;
                   red2 += dred12;
                   green0 += dgreen01;
                   green2 += dgreen12;
                   blue0 += dblue01;
                   blue2 += dblue12;
                   rowOffset += (float) rowStride;
               }
           }
       }
    }

    /**
     * The w and z parameters are not forwarded, and the last argument is always 0.
     */
    final void drawTriangle4(float y0, float y1, float y2, float s0, float s1, float s2, float w0, float w1, float w2, float z0, float z1, float z2) {
        drawTriangle2(y0, y1, y2, s0, s1, s2, w0, w1, w2, 0);
    }
}
