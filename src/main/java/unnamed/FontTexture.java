/*
 * Packs 256 glyph frames into one texture atlas laid out as a 16 by 16 grid of equal cells. It
 * also records one display list per glyph, each drawing a textured quad at the glyph's offset.
 * With useAlpha the atlas holds only alpha, either coverage or copied frame alpha; otherwise
 * palette colors are expanded into ARGB texels. draw binds the atlas, sets color and translation
 * and calls the list for a char. drawUnused also applies a mask texture on unit 1 through
 * generated coordinates.
 */
package unnamed;

import jaggl.OpenGL;

final class FontTexture extends AtlasBase {

   private Texture atlasTexture;
   private DisplayList glyphList;
   /**
    * Together with blend, this selects the combine setup in draw and drawUnused, and whether the
    * combine source is reset afterwards.
    */
   private boolean alphaOnly;
   private RenderContext context;


   FontTexture(RenderContext context, Object source, SpriteFrame[] frames, boolean useAlpha) {
      super(context, source);
      this.context = context;
      // The cell size is the largest width or height across all 256 frames, so frames needs at
      // least 256 entries. A widest frame of 12 and a tallest of 14 give cellSize 14 and a 224 by
      // 224 atlas.
      int cellSize = 0;

      for(int index = 0; index < 256; ++index) {
         SpriteFrame frame = frames[index];
         if(frame.height > cellSize) {
            cellSize = frame.height;
         }

         if(frame.width > cellSize) {
            cellSize = frame.width;
         }
      }

      // the 256 glyphs are packed into a 16 x 16 grid of cells
      int atlasSize = cellSize * 16;
      if(useAlpha) {
         byte[] data = new byte[atlasSize * atlasSize];

         for(int index = 0; index < 256; ++index) {
            SpriteFrame frame = frames[index];
            int height = frame.height;
            int width = frame.width;
            int column = index % 16 * cellSize;
            // Glyph 37, with cellSize 14 and atlas 224, sits in column 5 and row 2, so it starts
            // at 2*14*224 + 5*14 = 6342.
            int offset = index / 16 * cellSize * atlasSize + column;
            int pixel = 0;
            if(frame.alpha == null) {
               byte[] pixels = frame.pixels;

               for(int row = 0; row < height; ++row) {
                  for(int col = 0; col < width; ++col) {
                     // Without per-pixel alpha, any nonzero palette index becomes full coverage
                     // (0xFF), and index 0 stays empty.
                     data[offset++] = (byte)(pixels[pixel++] == 0 ? 0 : -1);
                  }

                  // Skips the rest of this atlas row, so the glyph's next row lands directly
                  // below.
                  offset += atlasSize - width;
               }
            } else {
               byte[] alpha = frame.alpha;

               for(int row = 0; row < height; ++row) {
                  for(int col = 0; col < width; ++col) {
                     data[offset++] = alpha[pixel++];
                  }

                  offset += atlasSize - width;
               }
            }
         }

         this.atlasTexture = Texture.createTextureFromBytes(context, ImageFormat.ALPHA, UsageFlags.byteType, atlasSize, atlasSize, false, data, ImageFormat.ALPHA);
         this.alphaOnly = true;
      } else {
         int[] data = new int[atlasSize * atlasSize];

         for(int index = 0; index < 256; ++index) {
            SpriteFrame frame = frames[index];
            int[] palette = frame.palette;
            byte[] alpha = frame.alpha;
            byte[] pixels = frame.pixels;
            int height = frame.height;
            int width = frame.width;
            int column = index % 16 * cellSize;
            int offset = index / 16 * cellSize * atlasSize + column;
            int pixel = 0;
            if(alpha != null) {
               for(int row = 0; row < height; ++row) {
                  for(int col = 0; col < width; ++col) {
                     // Alpha fills the top byte, because the shift pushes out the byte's sign
                     // bits. The palette entry supplies the color bits below it.
                     data[offset++] = alpha[pixel] << 24 | palette[pixels[pixel] & 255];
                     ++pixel;
                  }

                  offset += atlasSize - width;
               }
            } else {
               for(int row = 0; row < height; ++row) {
                  for(int col = 0; col < width; ++col) {
                     byte colorIndex;
                     if((colorIndex = pixels[pixel++]) != 0) {
                        // -16777216 is 0xFF000000, so each nonzero index becomes opaque, while
                        // index 0 leaves the texel at 0, fully transparent.
                        data[offset++] = -16777216 | palette[colorIndex & 255];
                     } else {
                        ++offset;
                     }
                  }

                  offset += atlasSize - width;
               }
            }
         }

         this.atlasTexture = Texture.createTextureFromInts(context, atlasSize, atlasSize, false, data, 0, 0);
         this.alphaOnly = false;
      }

      this.atlasTexture.setFiltering(false);
      this.glyphList = new DisplayList(context, 256);
      // The texture-coordinate step per texel is scaleY over width horizontally and scaleX over
      // height vertically. v is then measured down from scaleX, which flips the atlas rows.
      float xScale = this.atlasTexture.scaleY / this.atlasTexture.width;
      float yScale = this.atlasTexture.scaleX / this.atlasTexture.height;

      for(int index = 0; index < 256; ++index) {
         SpriteFrame frame = frames[index];
         int height = frame.height;
         int width = frame.width;
         int top = frame.offsetY;
         int left = frame.offsetX;
         float cellX = index % 16 * cellSize;
         float cellY = index / 16 * cellSize;
         float u0 = cellX * xScale;
         float v0 = cellY * yScale;
         float u1 = (cellX + width) * xScale;
         float v1 = (cellY + height) * yScale;
         this.glyphList.beginList(index);
         // 7 is the OpenGL quads primitive. The corners run top-left, bottom-left, bottom-right,
         // top-right, all shifted by the frame's offsets.
         OpenGL.glBegin(7);
         OpenGL.glTexCoord2f(u0, this.atlasTexture.scaleX - v0);
         OpenGL.glVertex2i(left, top);
         OpenGL.glTexCoord2f(u0, this.atlasTexture.scaleX - v1);
         OpenGL.glVertex2i(left, top + height);
         OpenGL.glTexCoord2f(u1, this.atlasTexture.scaleX - v1);
         OpenGL.glVertex2i(left + width, top + height);
         OpenGL.glTexCoord2f(u1, this.atlasTexture.scaleX - v0);
         OpenGL.glVertex2i(left + width, top);
         OpenGL.glEnd();
         this.glyphList.endList();
      }

   }

   /**
    * Draws like draw, but unit 1 also samples maskTexture at coordinates generated from vertex
    * position, starting at (maskX, maskY), and combines it with the glyph.
    */
   @Override
   final void drawUnused(char glyph, int x, int y, int color, boolean blend, RenderContext2 mask, int maskX, int maskY) {
      Texture maskTexture = ((MaskTexture)mask).texture;
      this.context.prepareState();
      this.context.bindTexture(this.atlasTexture);
      // 7681 and 8448 are the OpenGL REPLACE and MODULATE values. An RGBA atlas drawn without
      // blend uses its texels as they are, while alpha-only atlases or blended draws also take in
      // the primary color (34168).
      if(!this.alphaOnly && !blend) {
         this.context.setCombineModes(7681, 7681);
      } else {
         this.context.setCombineModes(7681, 8448);
         this.context.setCombineSource(0, 34168, 768);
      }

      this.context.setActiveTexture(1);
      this.context.bindTexture(maskTexture);
      this.context.setCombineModes(7681, 8448);
      this.context.setCombineSource(0, 34168, 768);
      OpenGL.glTexGeni(8192, 9472, 9216);
      OpenGL.glTexGeni(8193, 9472, 9216);
      float xScale = maskTexture.scaleY / maskTexture.width;
      float yScale = maskTexture.scaleX / maskTexture.height;
      // The planes map position to (x - maskX) * xScale and (y - maskY) * yScale, so with maskX
      // 10, a fragment at x 10 samples the mask's left edge.
      OpenGL.glTexGenfv(8192, 9474, new float[]{xScale, 0.0F, 0.0F, -maskX * xScale}, 0);
      OpenGL.glTexGenfv(8193, 9474, new float[]{0.0F, yScale, 0.0F, -maskY * yScale}, 0);
      OpenGL.glEnable(3168);
      OpenGL.glEnable(3169);
      // color is ARGB: 0x80FF0000 gives red 255, green 0, blue 0 and alpha 128.
      OpenGL.glColor4ub((byte)(color >> 16), (byte)(color >> 8), (byte)color, (byte)(color >> 24));
      OpenGL.glTranslatef(x, y, 0.0F);
      this.glyphList.callList(glyph);
      // Resets the modelview matrix so this translation does not carry into the next draw.
      OpenGL.glLoadIdentity();
      OpenGL.glDisable(3168);
      OpenGL.glDisable(3169);
      // Unit 1 is set back to texture source with modulate and unbound before unit 0 is made
      // active again, and unit 0 gets its source reset only if it was changed.
      this.context.setCombineSource(0, 5890, 768);
      this.context.setCombineModes(8448, 8448);
      this.context.bindTexture((RenderState2)null);
      this.context.setActiveTexture(0);
      if(this.alphaOnly || blend) {
         this.context.setCombineSource(0, 5890, 768);
      }

   }

   /**
    * Draws one glyph from the atlas at (x, y) in the given ARGB color, then resets the combine
    * source to texture if the alpha-only or blend setup changed it.
    */
   @Override
   final void draw(char glyph, int x, int y, int color, boolean blend) {
      this.context.prepareState();
      this.context.bindTexture(this.atlasTexture);
      if(!this.alphaOnly && !blend) {
         this.context.setCombineModes(7681, 7681);
      } else {
         this.context.setCombineModes(7681, 8448);
         this.context.setCombineSource(0, 34168, 768);
      }

      OpenGL.glColor4ub((byte)(color >> 16), (byte)(color >> 8), (byte)color, (byte)(color >> 24));
      OpenGL.glTranslatef(x, y, 0.0F);
      this.glyphList.callList(glyph);
      OpenGL.glLoadIdentity();
      if(this.alphaOnly || blend) {
         this.context.setCombineSource(0, 5890, 768);
      }

   }
}
