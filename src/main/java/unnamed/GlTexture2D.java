/*
 * Wraps a two-dimensional OpenGL texture and keeps its width and height for coordinate scaling and
 * read-back. The constructors bind the texture through the shared context and then either upload
 * initial int, byte or float pixels or, in the five-argument form, allocate storage with no data.
 * Later calls upload or read sub-regions and set wrap modes. Every method that issues GL calls
 * binds this texture first, because those calls act on whichever texture is currently bound. Any
 * unpack row length or byte alignment changed for an upload is put back afterwards, so the next
 * upload finds the shared GL state as it expects.
 */
package unnamed;

import jaggl.OpenGL;

final class GlTexture2D extends Texture2 implements TextureSource
{
    private int width;
    private int height;
    
    @Override
    public final float scale(final float u) {
        // Turns a texel coordinate into a normalized one by dividing by the width; u = 64 on a
        // 256-wide texture gives 0.25.
        return u / this.width;
    }
    
    GlTexture2D(final GlContext context, final int width, final int height, final boolean mipmapped, final int[] pixels, final int offset, final int rowLength) {
        // The element count passed up is width * height, one per texel of level 0.
        super(context, 3553, ImageFormat.RGBA, UsageFlags.BYTE_DATA, width * height, mipmapped);
        this.width = width;
        this.height = height;
        this.context.bind(this);
        // Only tightly packed data starting at index 0 goes through the mipmapped allocation
        // helper. Any row length or offset takes the single-level upload below, even when
        // mipmapped is true.
        if (mipmapped && rowLength == 0 && offset == 0) {
            allocateInts(this.target, width, height, pixels);
        }
        else {
            // A non-zero row length lets the pixels be a sub-rectangle of a wider source image;
            // setting it back to 0 restores tightly packed rows.
            OpenGL.glPixelStorei(3314, rowLength);
            OpenGL.glTexImage2Di(this.target, 0, 6408, this.width, this.height, 0, 32993, this.context.intPixelType, pixels, offset * 4);
            OpenGL.glPixelStorei(3314, 0);
        }
    }
    
    @Override
    public final int getRate() {
        // Returns the texture width.
        return this.width;
    }
    
    @Override
    public final void start() {
        super.start();
    }
    
    final void uploadFloatSubImage(final int x, final int y, final int regionWidth, final int regionHeight, final float[] pixels, final Object format, final int offset, final int rowLength) {
        this.context.bind(this);
        OpenGL.glPixelStorei(3314, rowLength);
        OpenGL.glTexSubImage2Df(this.target, 0, x, y, regionWidth, regionHeight, GlContext.glFormat(format), 5126, pixels, offset);
        OpenGL.glPixelStorei(3314, 0);
    }
    
    @Override
    public final Triggerable getLayer(final int index) {
        return new FramebufferAttachment(this, index);
    }
    
    @Override
    public final void release() {
        super.release();
    }
    
    @Override
    public final int getChannels() {
        // Returns the texture height.
        return this.height;
    }
    
    @Override
    public final boolean isPlaying() {
        return true;
    }
    
    GlTexture2D(final GlContext context, final Object format, final int width, final int height, final boolean mipmapped, final byte[] pixels, final int offset, final int rowLength) {
        super(context, 3553, format, UsageFlags.BYTE_DATA, width * height, mipmapped);
        this.width = width;
        this.height = height;
        this.context.bind(this);
        // Byte rows need not be a multiple of four bytes long (a 3-texel RGB row is 9 bytes), so
        // unpack alignment drops to 1 here and returns to 4 at the end.
        OpenGL.glPixelStorei(3317, 1);
        if (mipmapped && rowLength == 0 && offset == 0) {
            allocateBytes(this.target, width, height, pixels);
        }
        else {
            OpenGL.glPixelStorei(3314, rowLength);
            // Compressed data is sized from the texture dimensions: 8-byte blocks hold half a byte
            // per texel, so 64x64 needs 64 * 64 / 2 = 2048 bytes.
            if (this.pixelFormat == DataFormat.BLOCK_8) {
                OpenGL.glCompressedTexImage2Dub(this.target, 0, 33777, width, height, 0, width * height / 2, pixels, offset);
            }
            else if (this.pixelFormat == DataFormat.BLOCK_16) {
                // 16-byte blocks hold one byte per texel, so 64x64 needs 4096 bytes.
                OpenGL.glCompressedTexImage2Dub(this.target, 0, 33779, width, height, 0, width * height, pixels, offset);
            }
            else {
                OpenGL.glTexImage2Dub(this.target, 0, GlContext.glInternalFormat(this.pixelFormat, this.componentType), width, height, 0, GlContext.glFormat(this.pixelFormat), 5121, pixels, offset);
            }
            OpenGL.glPixelStorei(3314, 0);
        }
        OpenGL.glPixelStorei(3317, 4);
    }
    
    @Override
    public final void onUpdate(final StateBlock state) {
        super.onUpdate(state);
    }
    
    GlTexture2D(final GlContext context, final Object format, final int width, final int height, final boolean mipmapped, final float[] pixels, final int offset, final int rowLength) {
        super(context, 3553, format, UsageFlags.FLOAT_DATA, width * height, mipmapped);
        this.width = width;
        this.height = height;
        this.context.bind(this);
        if (mipmapped && rowLength == 0 && offset == 0) {
            allocateFloats(this.target, width, height, pixels);
        }
        else {
            OpenGL.glPixelStorei(3314, rowLength);
            OpenGL.glTexImage2Df(this.target, 0, GlContext.glInternalFormat(this.pixelFormat, this.componentType), width, height, 0, GlContext.glFormat(this.pixelFormat), 5126, pixels, offset * 4);
            OpenGL.glPixelStorei(3314, 0);
        }
    }
    
    @Override
    public final void uploadIntRegion(final int x, final int y, final int regionWidth, final int regionHeight, final int[] pixels, final int offset, final int rowLength) {
        this.context.bind(this);
        OpenGL.glPixelStorei(3314, rowLength);
        OpenGL.glTexSubImage2Di(this.target, 0, x, y, regionWidth, regionHeight, 32993, this.context.intPixelType, pixels, offset);
        OpenGL.glPixelStorei(3314, 0);
    }
    
    @Override
    public final boolean isStereo() {
        return super.isStereo();
    }
    
    @Override
    public final void setFlags(final boolean repeatS, final boolean repeatT) {
        this.context.bind(this);
        // Each axis gets its own mode: true selects repeating, false clamping to the edge texel.
        OpenGL.glTexParameteri(this.target, 10242, repeatS ? 10497 : 33071);
        OpenGL.glTexParameteri(this.target, 10243, repeatT ? 10497 : 33071);
    }
    
    GlTexture2D(final GlContext context, final Object format, final Object dataType, final int width, final int height) {
        // Creates level 0 with no pixel data, so its contents are undefined until something writes
        // them; this form never builds mipmaps.
        super(context, 3553, format, dataType, width * height, false);
        this.width = width;
        this.height = height;
        this.context.bind(this);
        OpenGL.glTexImage2Dub(this.target, 0, GlContext.glInternalFormat(this.pixelFormat, this.componentType), width, height, 0, GlContext.glFormat(this.pixelFormat), GlContext.glType(this.componentType), null, 0);
    }
    
    @Override
    public final void downloadIntRegion(final int x, final int y, final int regionWidth, final int regionHeight, final int[] out, final int offset) {
        // The whole of level 0 is read into a temporary array of width * height ints even when
        // only a small region is wanted, so the cost grows with the texture, not with the region.
        final int[] texels = new int[this.width * this.height];
        this.context.bind(this);
        OpenGL.glGetTexImagei(this.target, 0, 32993, 5121, texels, 0);
        // Copies rows bottom-up, since GL stores the image flipped vertically.
        for (int i = 0; i < regionHeight; ++i) {
            // Output row i takes texture row y + regionHeight - 1 - i; with y = 0 and regionHeight
            // = 2, output row 0 comes from texture row 1 and output row 1 from row 0.
            System.arraycopy(texels, (y + (regionHeight - 1) - i) * this.width + x, out, offset + i * regionWidth, regionWidth);
        }
    }
    
    @Override
    public final void uploadByteRegion(final int x, final int y, final int regionWidth, final int regionHeight, final byte[] pixels, final Object format, final int offset, final int rowLength) {
        this.context.bind(this);
        // Uses the same alignment-of-1 handling as the byte constructor, so byte rows of any
        // length upload correctly.
        OpenGL.glPixelStorei(3317, 1);
        OpenGL.glPixelStorei(3314, rowLength);
        OpenGL.glTexSubImage2Dub(this.target, 0, x, y, regionWidth, regionHeight, GlContext.glFormat(format), 5121, pixels, offset);
        OpenGL.glPixelStorei(3314, 0);
        OpenGL.glPixelStorei(3317, 4);
    }
    
    @Override
    public final float unscale(final float v) {
        // Normalizes a vertical texel coordinate by the height, the counterpart of scale for the
        // other axis.
        return v / this.height;
    }
}
