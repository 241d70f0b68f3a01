/*
 * Attaches one mip level of a 2D GL texture at a framebuffer attachment point, and reports the
 * attachment's size from that texture.
 */
package unnamed;

import jaggl.OpenGL;

final class FramebufferAttachment implements Attachment {

    /**
     * This is the mip level that setValue passes to glFramebufferTexture2DEXT.
     */
    private int level;
    private GlTexture2D texture;

    @Override
    final public int height() {
        return texture.getChannels();
    }

    @Override
    final public int width() {
        return this.texture.getRate();
    }

    @Override
    final public void trigger() {
    }

    FramebufferAttachment(GlTexture2D texture, int level) {
        this.level = level;
        this.texture = texture;
    }

    /**
     * The texture's own target and id are used, so the attachment point is the only input that
     * varies between calls.
     */
    @Override
    final public void setValue(int attachmentPoint) {
        // 36160 = GL_FRAMEBUFFER_EXT
        OpenGL.glFramebufferTexture2DEXT(
                36160, attachmentPoint, this.texture.target,
                this.texture.id, this.level
        );
    }

}
