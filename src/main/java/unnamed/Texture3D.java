/*
 * Creates a 3D texture (OpenGL target 32879) whose volume is either allocated empty or filled from
 * a byte array. A region of the current read buffer can later be copied into one of its layers.
 * Each constructor binds the texture before uploading and enables filtering last.
 */
package unnamed;

import jaggl.OpenGL;

final class Texture3D extends RenderState2 {

   int width;
   int height;
   int depth;

   Texture3D(RenderContext ctx, Object internalFmt, Object sourceFmt, int width, int height, int depth) {
      // The pixel count passed up is width*height*depth, e.g. 16x16x16 gives 4096.
      super(ctx, 32879, internalFmt, sourceFmt, width * height * depth, false);
      this.width = width;
      this.height = height;
      this.depth = depth;

      this.context.bindTexture(this);
      OpenGL.glTexImage3Dub(this.target, 0,
            RenderContext.format(this.format, this.dataType),
            this.width, this.height, this.depth, 0,
            RenderContext.getPixelFormat(this.format), 5121, null, 0);

      this.setFiltering(true);
   }

   final void copySubImage(int xOffset, int yOffset, int zOffset, int copyWidth, int copyHeight, int x, int y) {
      this.context.bindTexture(this);
      // Copies copyWidth by copyHeight pixels from (x, y) of the read buffer into layer zOffset at
      // (xOffset, yOffset); glFlush then sends the queued commands without waiting for them to
      // finish.
      OpenGL.glCopyTexSubImage3D(this.target, 0, xOffset, yOffset, zOffset, x, y, copyWidth, copyHeight);
      OpenGL.glFlush();
   }

   /**
    * The dataType parameter names the source layout of data and hides the field this.dataType,
    * which still chooses the internal format below.
    */
   Texture3D(RenderContext ctx, Object internalFmt, Object sourceFmt, int width, int height, int depth,
         byte[] data, Object dataType) {
      super(ctx, 32879, internalFmt, sourceFmt, width * height * depth, false);
      this.width = width;
      this.height = height;
      this.depth = depth;

      this.context.bindTexture(this);
      // Unpack alignment 1 (3317) lets rows of any byte length be read without padding; the later
      // call restores the GL default of 4 for other uploads.
      OpenGL.glPixelStorei(3317, 1);
      OpenGL.glTexImage3Dub(this.target, 0,
            RenderContext.format(this.format, this.dataType),
            this.width, this.height, this.depth, 0,
            RenderContext.getPixelFormat(dataType), 5121, data, 0);

      OpenGL.glPixelStorei(3317, 4);
      this.setFiltering(true);
   }
}
