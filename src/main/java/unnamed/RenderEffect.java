package unnamed;

import jaggl.OpenGL;

final class RenderEffect extends RenderStateBase {
    private GlProgram program;
    private float[] noiseTable;
    private AnimatedTerrain settings;
    private static float[] scratchParams;
    private float timeOffset;
    private int lastGeneration;
    private DisplayList target;
    private static final String programName;

    @Override
    final boolean isReady() {
        return true;
    }

    @Override
    final void setLocked(boolean param) {

    }

    @Override
    final void reset() {
        if (target == null)
            return;
        target.callList('\u0001');
        owner.selectTextureUnit(1);
        owner.setTexture((RenderState2) null);
        owner.selectTextureUnit(0);
    }

    @Override
    final void setEnabled(boolean param) {
        if (target == null)
            return;
        target.callList('\0');
        owner.selectTextureUnit(1);
        // 5890 = GL_TEXTURE, 5888 = GL_MODELVIEW
        OpenGL.glMatrixMode(5890);
        OpenGL.glLoadMatrixf(owner.textureMatrix.values, 0);
        OpenGL.glMatrixMode(5888);
        owner.selectTextureUnit(0);
        if (lastGeneration != owner.clock) {
            int i = (owner.clock % 5000) * 128 / 5000;
            // 34336 = GL_VERTEX_PROGRAM_ARB; upload 64 local parameters from the noise table
            for (int slot = 0; slot < 64; slot++) {
                OpenGL.glProgramLocalParameter4fvARB(34336, slot, noiseTable, i);
                i += 2;
            }
            if (settings.vboMode)
                timeOffset = (float) (owner.clock % 4000) / 4000.0F;
            else
                OpenGL.glProgramLocalParameter4fARB(34336, 65, 0.0F, 0.0F, 0.0F, 1.0F);
            lastGeneration = owner.clock;
        }
    }

    // Decodes an XOR-scrambled string constant.
    private static String decryptChars(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        for (int index = 0; length > index; index++) {
            char[] array = buffer;
            int position = index;
            char current = array[position];
            char key;
            switch (index % 5) {
            case 0:
                key = 'c';
                break;
            case 1:
                key = '}';
                break;
            case 2:
                key = 'W';
                break;
            case 3:
                key = 'y';
                break;
            default:
                key = '5';
            }
            array[position] = (char) (current = (char) (current ^ key));
        }
        return new String(buffer).intern();
    }

    RenderEffect(RenderContext context, AnimatedTerrain settings) {
        super(context);
        this.settings = settings;
        if (owner.vertexProgramsSupported && owner.maxTextures >= 2) {
            program = GlProgram.create(owner, 34336, programName);
            if (program == null)
                return;
            int[][] firstNoise = ArchiveLoader.generateNoise(0, 4, (byte) 116, 64, 256, 0.4F, false, 4, 3);
            int[][] secondNoise = ArchiveLoader.generateNoise(8, 4, (byte) 117, 64, 256, 0.4F, false, 4, 3);
            int i = 0;
            noiseTable = new float[32768];
            for (int row = 0; row < 256; row++) {
                int[] firstRow = firstNoise[row];
                int[] secondRow = secondNoise[row];
                for (int column = 0; column < 64; column++) {
                    noiseTable[i++] = (float) firstRow[column] / 4096.0F;
                    noiseTable[i++] = (float) secondRow[column] / 4096.0F;
                }
            }
            initProgram();
        }
    }

    @Override
    final void setSize(int flags, int mode) {
        if (target == null)
            return;
        owner.selectTextureUnit(1);
        if ((flags & 0x80) == 0) {
            if ((mode & 0x1) == 1) {
                if (!settings.vboMode) {
                    int i = (owner.clock % 4000) * 16 / 4000;
                    owner.setTexture(settings.frames[i]);
                    OpenGL.glProgramLocalParameter4fARB(34336, 65, 0.0F, 0.0F, 0.0F, 1.0F);
                } else {
                    owner.setTexture(settings.primaryLayer);
                    OpenGL.glProgramLocalParameter4fARB(34336, 65, timeOffset, 0.0F, 0.0F, 1.0F);
                }
            } else {
                if (settings.vboMode)
                    owner.setTexture(settings.primaryLayer);
                else
                    owner.setTexture(settings.frames[0]);
                OpenGL.glProgramLocalParameter4fARB(34336, 65, 0.0F, 0.0F, 0.0F, 1.0F);
            }
        } else
            owner.setTexture((RenderState2) null);
        owner.selectTextureUnit(0);
        if ((flags & 0x40) == 0) {
            scratchParams[0] = owner.lightIntensity * owner.lightRed;
            scratchParams[1] = owner.lightIntensity * owner.lightGreen;
            scratchParams[2] = owner.lightIntensity * owner.lightBlue;
            OpenGL.glProgramLocalParameter4fvARB(34336, 66, scratchParams, 0);
        } else
            OpenGL.glProgramLocalParameter4fARB(34336, 66, 1.0F, 1.0F, 1.0F, 1.0F);
        int i = flags & 0x3;
        if (i == 2)
            OpenGL.glProgramLocalParameter4fARB(34336, 64, 0.05F, 1.0F, 1.0F, 1.0F);
        else if (i == 3)
            OpenGL.glProgramLocalParameter4fARB(34336, 64, 0.1F, 1.0F, 1.0F, 1.0F);
        else
            OpenGL.glProgramLocalParameter4fARB(34336, 64, 0.025F, 1.0F, 1.0F, 1.0F);
    }

    // Records display list 0 (enable program) and 1 (restore state and disable program).
    private final void initProgram() {
        target = new DisplayList(owner, 2);
        target.beginList(0);
        owner.selectTextureUnit(1);
        owner.setTextureEnvColor(-16777216);
        owner.setTextureCombine(260, 7681);
        owner.setCombineSource(0, 34166, 770);
        owner.selectTextureUnit(0);
        OpenGL.glBindProgramARB(34336, program.programId);
        OpenGL.glEnable(34336);
        target.endList();
        target.beginList(1);
        owner.selectTextureUnit(1);
        OpenGL.glMatrixMode(5890);
        OpenGL.glLoadIdentity();
        OpenGL.glMatrixMode(5888);
        owner.setTextureFunction(0);
        owner.setCombineSource(0, 5890, 770);
        owner.selectTextureUnit(0);
        OpenGL.glBindProgramARB(34336, 0);
        OpenGL.glDisable(34336);
        // 34820 = GL_FRAGMENT_PROGRAM_ARB
        OpenGL.glDisable(34820);
        target.endList();
    }

    @Override
    final void bindSource(RenderState2 source, int function) {
        owner.setTexture(source);
        owner.setTextureFunction(function);
    }

    private static char[] toCharArray(String string) {
        char[] cs = string.toCharArray();
        if (cs.length == 1)
            cs[0] = (char) (cs[0] ^ 0x35);
        return cs;
    }

    static {
        programName = decryptChars(toCharArray(""));
        scratchParams = new float[4];
    }
}
