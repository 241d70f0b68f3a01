/*
 * Wraps a 2D OpenGL texture and keeps its width and height, so y coordinates can be flipped
 * between top-down callers and OpenGL's bottom-up rows. The constructors allocate storage empty,
 * from the framebuffer, or from int, byte or float arrays, optionally with mipmaps. The upload and
 * copy methods then replace sub-rectangles. Every GL texture call is preceded by bindTexture on
 * the context, because glTex* calls act on the bound texture. The remaining methods forward to
 * setWrapMode or to the attachment factories under other names.
 */
package unnamed;

import jaggl.OpenGL;

class GpuTexture extends RenderState2 {
    int width;
    int height;

    /**
     * Copies an n3 by n4 block from the framebuffer at top-down (n5, n6) into this texture at
     * top-down (n, n2), flipping both y values; with a 600-high display, n6 = 100 and n4 = 50 read
     * from GL row 450. If there is no display, nothing is copied.
     */
    final void copyFromFramebuffer(int n, int n2, int n3, int n4, int n5, int n6) {
        Display display = this.context.getDisplay(-1244072435);
        if (null != display) {
            int n7 = display.getHeight() - (n6 + n4);
            this.context.bindTexture(this);
            OpenGL.glCopyTexSubImage2D(this.target, 0, n, this.height - (n2 + n4), n5, n7, n3, n4);
            OpenGL.glFlush();
        }
    }

    /**
     * Fills an n4 by n5 texture from the framebuffer region at (n2, n3), with n3 measured from the
     * top; if getDisplay gives null, the texture is only bound and given linear filtering.
     */
    GpuTexture(RenderContext renderContext, int n, int n2, int n3, int n4, int n5) {
        super(renderContext, n, ImageFormat.copyFormat, UsageFlags.defaultUsage, n4 * n5, false);
        this.width = n4;
        this.height = n5;
        this.context.bindTexture(this);
        Display display = this.context.getDisplay(-1244072435);
        if (null != display) {
            int n6 = display.getHeight() - (n3 + n5);
            int n7 = RenderContext.getInternalFormat(this.format, this.dataType);
            OpenGL.glCopyTexImage2D(this.target, 0, n7, n2, n6, n4, n5, 0);
        }
        this.setLinearFiltering(true);
    }

    /**
     * Replaces an n3 by n4 block at top-down (n, n2); n6 is the source row stride in pixels (0
     * means rows are packed) and n5 is the start index in arrn.
     */
    final void uploadPixels(int n, int n2, int n3, int n4, int[] arrn, int n5, int n6, boolean bl) {
        int n7;
        int n8;
        int n9;
        if (0 == n6)
            n6 = n3;
        // With bl set, rows are copied bottom-first into a packed array; for n3 = 4, n4 = 3, n6 =
        // 5 and n5 = 2, output row 0 starts at source index (3-0-1)*5+2 = 12.
        if (bl) {
            int[] arrn2 = new int[n3 * n4];
            n9 = 0;
            while (n9 < n4) {
                n7 = n9 * n3;
                n8 = (n4 - n9 - 1) * n6 + n5;
                for (int i = 0; i < n3; ++i)
                    arrn2[n7++] = arrn[n8++];
                ++n9;
            }
            arrn = arrn2;
        }
        this.context.bindTexture(this);
        // GL_UNPACK_ROW_LENGTH is set only when the stride differs from the width, and it is reset
        // to 0 afterwards so later uploads read packed rows.
        if (n3 != n6)
            OpenGL.glPixelStorei(3314, n6);
        // The y offset is height - n2 - n4, so in a 256-high texture a 20-high block at top-down y
        // 10 lands at GL row 226; the data is GL_BGRA in the context's int pixel type.
        OpenGL.glTexSubImage2Di(this.target, 0, n, this.height - n2 - n4, n3, n4, 32993, this.context.intPixelType, arrn, n5);
        if (n3 != n6)
            OpenGL.glPixelStorei(3314, 0);
    }

    final Triggerable createTriggerable(int n) {
        return new FramebufferAttachment2(this, n);
    }

    /**
     * Chooses GL_REPEAT (true) or GL_CLAMP_TO_EDGE (false) for the s and t axes; only
     * GL_TEXTURE_2D targets are changed.
     */
    final void setWrapMode(boolean bl, boolean bl2) {
        if (this.target == 3553) {
            this.context.bindTexture(this);
            OpenGL.glTexParameteri(this.target, 10242, bl ? 10497 : 33071);
            OpenGL.glTexParameteri(this.target, 10243, bl2 ? 10497 : 33071);
        }
    }

    /**
     * Byte form of uploadPixels, where n5 counts bytes; with bl set, the flip copies
     * channelCount(object) * n3 bytes per row from a source stride of channels * n6.
     */
    final void uploadBytes(int n, int n2, int n3, int n4, byte[] arrby, Object object, int n5, int n6, boolean bl) {
        int n7;
        int n8;
        int n9;
        int n10;
        if (0 == n6)
            n6 = n3;
        if (bl) {
            n7 = RenderContext.channelCount(object);
            n9 = n7 * n3;
            n10 = n7 * n6;
            byte[] arrby2 = new byte[n9 * n4];
            n8 = 0;
            while (n8 < n4) {
                int n11 = n8 * n9;
                int n12 = (n4 - n8 - 1) * n10 + n5;
                for (int i = 0; i < n9; ++i)
                    arrby2[n11++] = arrby[n12++];
                ++n8;
            }
            arrby = arrby2;
        }
        this.context.bindTexture(this);
        // Unpack alignment 1 lets rows whose byte length isn't a multiple of 4 be read without
        // padding; the GL default of 4 is restored at the end.
        OpenGL.glPixelStorei(3317, 1);
        if (n3 != n6)
            OpenGL.glPixelStorei(3314, n6);
        OpenGL.glTexSubImage2Dub(this.target, 0, n, this.height - n2 - n4, n3, n4, RenderContext.getPixelFormat(object), 5121, arrby, n5);
        if (n3 != n6)
            OpenGL.glPixelStorei(3314, 0);
        OpenGL.glPixelStorei(3317, 4);
    }

    /**
     * Allocates uninitialised n2 by n3 storage (null data) for later uploads or copies.
     */
    GpuTexture(RenderContext renderContext, int n, Object object, Object object2, int n2, int n3) {
        super(renderContext, n, object, object2, n2 * n3, false);
        this.width = n2;
        this.height = n3;
        this.context.bindTexture(this);
        OpenGL.glTexImage2Dub(this.target, 0, RenderContext.getInternalFormat(this.format, this.dataType), n2, n3, 0, RenderContext.getPixelFormat(this.format), 5121, null, 0);
        this.setLinearFiltering(true);
    }

    /**
     * Int-pixel texture of n2 by n3: bl asks for mipmaps and bl2 reverses the rows, each n2 pixels
     * long.
     */
    GpuTexture(RenderContext renderContext, int n, int n2, int n3, boolean bl, int[] arrn, int n4, int n5, boolean bl2) {
        super(renderContext, n, ImageFormat.intPixels, UsageFlags.defaultUsage, n2 * n3, bl);
        int[] arrn2;
        int n6;
        int n7;
        this.width = n2;
        this.height = n3;
        if (bl2) {
            arrn2 = new int[arrn.length];
            n6 = 0;
            while (n6 < n3) {
                n7 = n6 * n2;
                int n8 = (n3 - n6 - 1) * n2;
                for (int i = 0; i < n2; ++i)
                    arrn2[n7++] = arrn[n8++];
                ++n6;
            }
            arrn = arrn2;
        }
        this.context.bindTexture(this);
        // Mipmaps are built only for targets other than GL_TEXTURE_RECTANGLE (34037), which has no
        // mip levels, and only with row length n4 and offset n5 both zero, since uploadMipmapsInt
        // is given neither; otherwise a single level is uploaded.
        if (this.target != 34037 && bl && 0 == n4 && 0 == n5) {
            uploadMipmapsInt(this.target, RenderContext.getInternalFormat(this.format, this.dataType), this.width, this.height, 32993, this.context.intPixelType, arrn);
            this.setMipmapped(true);
        } else {
            OpenGL.glPixelStorei(3314, n4);
            OpenGL.glTexImage2Di(this.target, 0, RenderContext.getInternalFormat(this.format, this.dataType), this.width, this.height, 0, 32993, this.context.intPixelType, arrn, n5 * 4);
            OpenGL.glPixelStorei(3314, 0);
            this.setMipmapped(false);
        }
        this.setLinearFiltering(true);
    }

    /**
     * Float pixels are uploaded with mipmaps when bl is set on a non-rectangle target, and
     * otherwise as one GL_FLOAT level in the pixel format of object3.
     */
    GpuTexture(RenderContext renderContext, int n, Object object, Object object2, int n2, int n3, boolean bl, float[] arrf, Object object3) {
        super(renderContext, n, object, object2, n2 * n3, bl);
        this.width = n2;
        this.height = n3;
        this.context.bindTexture(this);
        if (bl && this.target != 34037) {
            uploadMipmapsFloat(n, RenderContext.getInternalFormat(this.format, this.dataType), n2, n3, object3, arrf);
            this.setMipmapped(true);
        } else {
            OpenGL.glTexImage2Df(this.target, 0, RenderContext.getInternalFormat(this.format, this.dataType), this.width, this.height, 0, RenderContext.getPixelFormat(object3), 5126, arrf, 0);
            this.setMipmapped(false);
        }
        this.setLinearFiltering(true);
    }

    /**
     * With bl2 set, rows of channelCount(object3) * n2 bytes are reversed, e.g. 3 channels at
     * width 10 give 30-byte rows; alignment is held at 1 for both upload paths.
     */
    GpuTexture(RenderContext renderContext, int n, Object object, Object object2, int n2, int n3, boolean bl, byte[] arrby, Object object3, boolean bl2) {
        super(renderContext, n, object, object2, n2 * n3, bl);
        byte[] arrby2;
        int n4;
        int n5;
        this.width = n2;
        this.height = n3;
        if (bl2) {
            int n7 = RenderContext.channelCount(object3) * n2;
            arrby2 = new byte[arrby.length];
            n4 = 0;
            while (n4 < n3) {
                n5 = n4 * n7;
                int n6 = (n3 - n4 - 1) * n7;
                for (int i = 0; i < n7; ++i)
                    arrby2[n5++] = arrby[n6++];
                ++n4;
            }
            arrby = arrby2;
        }
        this.context.bindTexture(this);
        OpenGL.glPixelStorei(3317, 1);
        if (bl && this.target != 34037) {
            uploadMipmapsByte(n, RenderContext.getInternalFormat(this.format, this.dataType), n2, n3, object3, arrby);
            this.setMipmapped(true);
        } else {
            OpenGL.glTexImage2Dub(this.target, 0, RenderContext.getInternalFormat(this.format, this.dataType), this.width, this.height, 0, RenderContext.getPixelFormat(object3), 5121, arrby, 0);
            this.setMipmapped(false);
        }
        OpenGL.glPixelStorei(3317, 4);
        this.setLinearFiltering(true);
    }

    final Releasable createReleasable(int n) {
        return new FramebufferAttachment2(this, n);
    }

    // setWrapMode (repeat on s, repeat on t) under the names Texture and BloomPass use.
    final void setWrapping(boolean repeatS, boolean repeatT) {
        setWrapMode(repeatS, repeatT);
    }

    final void setFiltering(boolean repeatS, boolean repeatT) {
        setWrapMode(repeatS, repeatT);
    }

    final void configure(boolean repeatS, boolean repeatT) {
        setWrapMode(repeatS, repeatT);
    }

    final void setFilterModes(boolean repeatS, boolean repeatT) {
        setWrapMode(repeatS, repeatT);
    }

    // The filter (linear, from mipmaps) and the wrap (repeat on both axes) under the names TileChunk uses.
    final void setFilter(boolean linear, boolean mipmapped) {
        setMipmapped(mipmapped);
        setFiltering(linear);
    }

    final void setRepeat(boolean repeat) {
        setWrapMode(repeat, repeat);
    }

    // uploadBytes under the name TileChunk uses.
    final void update(int x, int y, int width, int height, byte[] pixels, Object format, int offset, int rowLength, boolean flip) {
        uploadBytes(x, y, width, height, pixels, format, offset, rowLength, flip);
    }

    // The attachment of a level of this texture as a colour target and as a depth target (createTriggerable under
    // the names TileRenderer uses).
    final Triggerable colorTarget(int level) {
        return createTriggerable(level);
    }

    final Releasable depthTarget(int level) {
        return createReleasable(level);
    }

    // The attachment of a level of this texture (createTriggerable under the name BloomPass uses).
    final Triggerable getSurface(int level) {
        return createTriggerable(level);
    }
}
