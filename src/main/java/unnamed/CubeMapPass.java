package unnamed;

import jaggl.OpenGL;

final class CubeMapPass extends RenderStateBase {

    private boolean lowQuality;
    private NodeFactory[] cubeMaps;
    private boolean active = false;
    private DisplayList stage;

    @Override
    final void setSize(int level, int count) {
        if (this.active) {
            this.owner.selectStage(1);
            this.owner.bindFactory(this.cubeMaps[level - 1]);
            this.owner.selectStage(0);
        }

    }

    @Override
    final void setEnabled(boolean enabled) {
        if (this.stage != null && enabled) {
            if (!this.lowQuality) {
                this.owner.selectStage(2);
                this.owner.bindFactory(this.owner.defaultFactory);
                this.owner.selectStage(0);
            }

            this.stage.callList('\u0000');
            this.active = true;
        } else {
            this.owner.setCombine(0, 34168, 770);
        }
    }

    private final void initCubeMaps() {
        this.stage = new DisplayList(this.owner, 2);
        this.stage.beginList(0);
        this.owner.selectStage(1);
        OpenGL.glTexGeni(8192, 9472, 34065);
        OpenGL.glTexGeni(8193, 9472, 34065);
        OpenGL.glTexGeni(8194, 9472, 34065);
        OpenGL.glEnable(3168);
        OpenGL.glEnable(3169);
        OpenGL.glEnable(3170);
        OpenGL.glMatrixMode(5890);
        OpenGL.glLoadIdentity();
        OpenGL.glRotatef(22.5F, 1.0F, 0.0F, 0.0F);
        OpenGL.glMatrixMode(5888);
        if (!this.lowQuality) {
            this.owner.setCombineFunc(7681, 8448);
            this.owner.setSource(0, 34168, 768);
            this.owner.selectStage(2);
            this.owner.setCombineFunc(260, 7681);
            this.owner.setSource(0, 34168, 768);
            this.owner.setSource(1, 34168, 770);
            this.owner.setCombine(0, 34167, 770);
        } else {
            this.owner.setCombineFunc(260, 7681);
            this.owner.setSource(0, 5890, 770);
            this.owner.setCombine(0, 34167, 770);
        }

        this.owner.selectStage(0);
        this.stage.endList();
        this.stage.beginList(1);
        this.owner.selectStage(1);
        OpenGL.glDisable(3168);
        OpenGL.glDisable(3169);
        OpenGL.glDisable(3170);
        OpenGL.glMatrixMode(5890);
        OpenGL.glLoadIdentity();
        OpenGL.glMatrixMode(5888);
        if (!this.lowQuality) {
            this.owner.setCombineFunc(8448, 8448);
            this.owner.setSource(0, 5890, 768);
            this.owner.selectStage(2);
            this.owner.setCombineFunc(8448, 8448);
            this.owner.setSource(0, 5890, 768);
            this.owner.setSource(1, 34168, 768);
            this.owner.setCombine(0, 5890, 770);
        } else {
            this.owner.setCombineFunc(8448, 8448);
            this.owner.setSource(0, 5890, 768);
            this.owner.setCombine(0, 5890, 770);
        }

        this.owner.selectStage(0);
        this.stage.endList();
    }

    @Override
    final void reset() {
        if (this.active) {
            if (!this.lowQuality) {
                this.owner.selectStage(2);
                this.owner.bindState((RenderState2) null);
            }

            this.owner.selectStage(1);
            this.owner.bindState((RenderState2) null);
            this.owner.selectStage(0);
            this.stage.callList('\u0001');
            this.active = false;
        } else {
            this.owner.setCombine(0, 5890, 770);
        }

        this.owner.setCombineFunc(8448, 8448);
    }

    @Override
    final boolean isReady() {
        return true;
    }

    @Override
    final void setLocked(boolean locked) {
        this.owner.setCombineFunc(8448, 7681);
    }

    @Override
    final void bindSource(RenderState2 state, int unit) {
        this.owner.bindState(state);
        this.owner.setUnit(unit);
    }

    CubeMapPass(RenderContext context) {
        super(context);
        if (context.cubeMapSupported) {
            this.lowQuality = context.maxTextures < 3;
            int intensity = this.lowQuality?48:127;
            byte[][] soft = new byte[6][4096];
            byte[][] sharpest = new byte[6][4096];
            byte[][] sharp = new byte[6][4096];
            int texel = 0;

            // Fills each 64x64 cube face with specular falloff at three exponents.
            for (int row = 0; row < 64; row++) {
                for (int column = 0; column < 64; column++) {
                    float x = 2.0F * (float)column / 64.0F - 1.0F;
                    float y = 2.0F * (float)row / 64.0F - 1.0F;
                    float invLength = (float)(1.0D / Math.sqrt((double)(x * x + 1.0F + y * y)));
                    x *= invLength;
                    y *= invLength;

                    for (int face = 0; face < 6; face++) {
                        float dot;
                        if (face == 0) {
                            dot = -x;
                        } else if (face == 1) {
                            dot = x;
                        } else if (face == 2) {
                            dot = y;
                        } else if (face == 3) {
                            dot = -y;
                        } else if (face == 4) {
                            dot = -invLength;
                        } else {
                            dot = invLength;
                        }

                        int sharpestValue;
                        int sharpValue;
                        int softValue;
                        if (dot > 0.0F) {
                            sharpestValue = (int)(Math.pow((double)dot, 96.0D) * (double)intensity);
                            sharpValue = (int)(Math.pow((double)dot, 36.0D) * (double)intensity);
                            softValue = (int)(Math.pow((double)dot, 12.0D) * (double)intensity);
                        } else {
                            softValue = 0;
                            sharpValue = 0;
                            sharpestValue = 0;
                        }

                        sharpest[face][texel] = (byte)sharpestValue;
                        sharp[face][texel] = (byte)sharpValue;
                        soft[face][texel] = (byte)softValue;
                    }

                    texel++;
                }
            }

            this.cubeMaps = new NodeFactory[3];
            this.cubeMaps[0] = new NodeFactory(this.owner, ImageFormat.LUMINANCE, UsageFlags.DEFAULT_USAGE, 64, false, sharpest, ImageFormat.LUMINANCE);
            this.cubeMaps[1] = new NodeFactory(this.owner, ImageFormat.LUMINANCE, UsageFlags.DEFAULT_USAGE, 64, false, sharp, ImageFormat.LUMINANCE);
            this.cubeMaps[2] = new NodeFactory(this.owner, ImageFormat.LUMINANCE, UsageFlags.DEFAULT_USAGE, 64, false, soft, ImageFormat.LUMINANCE);
            this.initCubeMaps();
        }

    }
}
