package unnamed;

import jaggl.OpenGL;

final class FramebufferAttachment implements Attachment {

    private int level;
    private TextureObject texture;

    @Override
    final public int getHeight() {
        return texture.getHeight();
    }

    @Override
    final public int getWidth() {
        return this.texture.getWidth();
    }

    @Override
    final public void detach() {
    }

    FramebufferAttachment(TextureObject texture, int level) {
        this.level = level;
        this.texture = texture;
    }

    @Override
    final public void attachToFramebuffer(int attachmentPoint) {
        // 36160 = GL_FRAMEBUFFER_EXT
        OpenGL.glFramebufferTexture2DEXT(
                36160, attachmentPoint, this.texture.target,
                this.texture.name, this.level
        );
    }

}
