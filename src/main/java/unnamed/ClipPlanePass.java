/*
 * Feeds a plane equation taken from the camera matrix to an ARB vertex program and sets up texture
 * unit 1 for that pass. The constructor loads four programs and a 2x1 luminance texture, and the
 * pass reports ready only when all four programs exist. setEnabled configures unit 1 and calls
 * applyPlane, which binds one program, uploads the plane as local parameter 1 and then calls
 * updateParams for parameter 0 and the unit-1 constant colour. reset restores unit-1 state and
 * unbinds the program, and the stateApplied flag shared with bindSource keeps unit-0 source
 * switching from being repeated.
 */
package unnamed;

import jaggl.OpenGL;

final class ClipPlanePass extends RenderStateBase {

    /**
     * True from applyPlane until reset; it gates both updateParams and the unbinding in reset.
     */
    private boolean programBound;
    private boolean highDetail;
    private boolean supported;
    private GpuTexture texture;

    private GlProgram lowProgramA;
    private GlProgram highProgramA;
    private GlProgram lowProgramB;
    private GlProgram highProgramB;

    /**
     * Set while unit 0 samples the default texture with colour and alpha from the previous stage,
     * so bindSource and reset switch back to texture sources only once.
     */
    private boolean stateApplied = false;

    /**
     * Shared by every instance and overwritten by each applyPlane call, holding the plane's a, b,
     * c and d.
     */
    private static float[] planeEquation = new float[]{0.0f, -1.0f, 0.0f, 0.0f};
    /**
     * Each name passes through xorDecodeString, then toCharsFixed, then xorDecodeChars; the
     * constructor uses indices 0 to 3 for the four programs.
     */
    private static final String[] encodedNames = {
        xorDecodeChars(toCharsFixed(xorDecodeString(""))),
        xorDecodeChars(toCharsFixed(xorDecodeString(""))),
        xorDecodeChars(toCharsFixed(xorDecodeString(""))),
        xorDecodeChars(toCharsFixed(xorDecodeString("")))
    };

    @Override
    final void bindSource(RenderState2 owner, int family) {
        // A null source binds the default texture instead; the parameter shadows the owner field,
        // so this.owner is the context.
        if (owner == null) {
            if (!this.stateApplied) {
                this.owner.bindTexture(this.owner.defaultTexture);
                this.owner.setTextureMode(1);
                this.owner.setColorSource(0, 34168, 768);
                this.owner.setAlphaSource(0, 34168, 770);
                this.stateApplied = true;
            }
        } else {
            if (this.stateApplied) {
                this.owner.setColorSource(0, 5890, 768);
                this.owner.setAlphaSource(0, 5890, 770);
                this.stateApplied = false;
            }
            this.owner.bindTexture(owner);
            this.owner.setTextureMode(family);
        }
    }

    ClipPlanePass(RenderContext owner) {
        super(owner);
        if (this.owner.vertexProgramsSupported) {
            lowProgramA = GlProgram.create(this.owner, 34336, encodedNames[3]);
            highProgramA = GlProgram.create(this.owner, 34336, encodedNames[1]);
            lowProgramB = GlProgram.create(this.owner, 34336, encodedNames[0]);
            highProgramB = GlProgram.create(this.owner, 34336, encodedNames[2]);
            // The non-short-circuit & still evaluates all four; any null leaves the pass
            // unsupported and skips creating the texture.
            if ((lowProgramA != null) & (highProgramA != null) & (lowProgramB != null) & (highProgramB != null)) {
                // Two texels in one row, with byte values 0 and -1 (255 unsigned).
                texture = new GpuTexture(owner, 3553, ImageFormat.LUMINANCE, UsageFlags.INTEGER, 2, 1, false, new byte[]{0, -1}, ImageFormat.LUMINANCE, false);
                texture.setFilterModes(false, false);
                this.supported = true;
            } else {
                this.supported = false;
            }
        } else {
            this.supported = false;
        }
    }

    @Override
    final void setSize(int width, int height) {
    }

    @Override
    final void reset() {
        // Program state is only disabled when applyPlane bound one, so repeated resets make no
        // program GL calls.
        if (programBound) {
            OpenGL.glBindProgramARB(34336, 0);
            OpenGL.glDisable(34820);
            OpenGL.glDisable(34336);
            programBound = false;
        }
        owner.selectTextureUnit(1);
        owner.bindTexture((RenderState2) null);
        owner.setCombineFunctions(8448, 8448);
        owner.setColorSource(0, 5890, 768);
        owner.setColorSource(2, 34166, 770);
        owner.setAlphaSource(0, 5890, 770);
        owner.selectTextureUnit(0);
        if (stateApplied) {
            owner.setColorSource(0, 5890, 768);
            owner.setAlphaSource(0, 5890, 770);
            stateApplied = false;
        }
    }

    final void updateParams() {
        if (programBound) {
            float farClip = owner.farClip;
            float nearClip = owner.nearClip;
            // x and y lie a quarter and an eighth of the near-far span before farClip: near 50 and
            // far 850 give 650 and 750. z and w come from the environment component's scale and
            // opacity, with opacity divided by 255.
            OpenGL.glProgramLocalParameter4fARB(34336, 0, farClip - (farClip - nearClip) * 0.25F, farClip - (farClip - nearClip) * 0.125F, 256.0F / (((ScaledComponent) ((ComponentHolder) owner.environment).component).scale * -1444020363), ((OpacityComponent) ((ComponentHolder) owner.environment).component).opacity * -964826149 / 255.0F);
            owner.selectTextureUnit(1);
            owner.setConstantColor(((ColoredComponent) ((ComponentHolder) owner.environment).component).color * -158175387);
            owner.selectTextureUnit(0);
        }
    }

    @Override
    final void setEnabled(boolean enabled) {
        // This flag picks the high or low program pair in applyPlane.
        this.highDetail = enabled;
        owner.selectTextureUnit(1);
        owner.bindTexture(texture);
        // Unit 1 gets the 2x1 texture and combine modes that reset later returns to 8448 for both.
        owner.setCombineFunctions(34165, 7681);
        owner.setColorSource(0, 34166, 768);
        owner.setColorSource(2, 5890, 770);
        owner.setAlphaSource(0, 34168, 770);
        owner.selectTextureUnit(0);
        applyPlane();
    }

    @Override
    final boolean isReady() {
        return this.supported;
    }

    @Override
    final void setLocked(boolean locked) {
    }

    final void applyPlane() {
        Matrix matrix = owner.cameraMatrix;
        if (this.highDetail) {
            // A planeHeight equal to Integer.MAX_VALUE selects the A programs, and any other
            // height selects the B programs.
            OpenGL.glBindProgramARB(34336, owner.planeHeight == Integer.MAX_VALUE ? highProgramA.programId : highProgramB.programId);
        } else {
            OpenGL.glBindProgramARB(34336, owner.planeHeight == Integer.MAX_VALUE ? lowProgramA.programId : lowProgramB.programId);
        }
        // Plane through the point at planeHeight along the matrix's second axis, normal pointing the other way
        float height = owner.planeHeight;
        float pointX = matrix.values[4] * height + matrix.values[12];
        float pointY = matrix.values[5] * height + matrix.values[13];
        float pointZ = matrix.values[6] * height + matrix.values[14];
        planeEquation[0] = -matrix.values[4];
        planeEquation[1] = -matrix.values[5];
        planeEquation[2] = -matrix.values[6];
        // d puts the point on the plane: with values[4..6] = (0,1,0), zero translation and height
        // 10, the point is (0,10,0) and the plane is (0,-1,0,10).
        planeEquation[3] = -(planeEquation[0] * pointX + planeEquation[1] * pointY + planeEquation[2] * pointZ);
        OpenGL.glProgramLocalParameter4fARB(34336, 1, planeEquation[0], planeEquation[1], planeEquation[2], planeEquation[3]);
        OpenGL.glEnable(34336);
        programBound = true;
        // Relies on programBound being set just above, or updateParams would upload nothing.
        updateParams();
    }

    private static char[] toCharsFixed(String text) {
        char[] chars = text.toCharArray();
        // Only a one-character array gets this extra XOR; longer arrays pass through unchanged.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 39);
        }

        return chars;
    }

    private static String xorDecodeChars(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;

        for (int index = 0; (length = length) > index; ++index) {
            char[] target = buffer;
            int position = index;
            char current = buffer[index];
            byte key;
            // The key byte repeats every five characters, chosen by position.
            switch (index % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 39;
            }

            target[position] = (char) (current ^ key);
        }

        // Interned so equal decoded names share one instance.
        return (new String(buffer)).intern();
    }

    static String xorDecodeString(String obf) {
        String key = "";
        char[] result;
        int last = (result = new char[obf.length()]).length - 1;

        for (int index = last; index >= 0; --index) {
            // Only the low six bits of each key character are applied, and the key cycles by
            // index.
            int mask = key.charAt(index % key.length()) & 63;
            result[index] = (char) (obf.charAt(index) ^ mask);
        }

        return new String(result);
    }
}
