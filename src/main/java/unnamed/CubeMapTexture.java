/*
 * Creates a cube-map texture from six square faces of int pixels. The base class gets size * size
 * * 6 as the pixel count, and then the texture is bound. Each face goes to target 34069 + face,
 * through allocateInts when mipmapped or as a single level-0 glTexImage2Di upload otherwise. The
 * lifecycle overrides only defer to the base class.
 */
package unnamed;

import jaggl.OpenGL;

final class CubeMapTexture extends Texture2 implements NodeSource
{
    CubeMapTexture(GlContext gl, int size, boolean mipmapped, int[][] faces)
    {
        super(gl, 34067, ImageFormat.rgba, UsageFlags.standard, size * size * 6,
                mipmapped);
        // Binding first makes the face uploads below apply to this texture.
        this.context.bind(this);
        if (mipmapped)
        {
            for (int face = 0; face < 6; face++)
            {
                allocateInts(34069 + face, size, size, faces[face]);
            }
        }
        else
        {
            for (int face = 0; face < 6; face++)
            {
                OpenGL.glTexImage2Di(34069 + face, 0, GlContext
                        .internalFormat(format, dataType), size, size, 0,
                        GlContext.format(format),
                        this.context.intPixelType, faces[face], 0);
            }
        }
    }
    
    @Override
    public final void start()
    {
        super.start();
    }
    
    @Override
    public final void onUpdate(StateBlock gl)
    {
        super.onUpdate(gl);
    }
    
    @Override
    public final void release()
    {
        super.release();
    }
}
