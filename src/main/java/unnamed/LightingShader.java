/*
 * Drives a GL shader program that lights the terrain's overlay layer. The constructor links it
 * only when the overlay exists and both shader stages are supported; ready records success.
 * setEnabled binds the overlay to unit 0 and the node factory's texture to unit 1, sends the light
 * uniforms and sets bound. While bound, bindSource is skipped and setSize sends per-draw uniforms
 * unpacked from two ints. reset clears both units and the program and clears bound.
 */
package unnamed;

import jaggl.OpenGL;

final class LightingShader extends RenderStateBase {
    private ShaderProgram program;
    private boolean bound = false;
    private AnimatedTerrain terrain;
    private boolean ready = false;
    /**
     * Entries 0–5 name the uniforms setSize writes, 6 and 7 are the vertex and fragment sources,
     * and 8–12 name the uniforms setEnabled writes.
     */
    private static final String[] strings = new String[]{
      xorChars(
        stringToChars(
          xorString("")
        )
      ),
      xorChars(
        stringToChars(
          xorString("")
        )
      ),
      xorChars(
        stringToChars(
          xorString("")
        )
      ),
      xorChars(
        stringToChars(
          xorString("")
        )
      ),
      xorChars(
        stringToChars(
          xorString("")
        )
      ),
      xorChars(
        stringToChars(
          xorString("")
        )
      ),
      xorChars(
        stringToChars(
          xorString("")
        )
      ),
      xorChars(
        stringToChars(
          xorString("")
        )
      ),
      xorChars(
        stringToChars(
          xorString("")
        )
      ),
      xorChars(
        stringToChars(
          xorString("")
        )
      ),
      xorChars(
        stringToChars(
          xorString("")
        )
      ),
      xorChars(
        stringToChars(
          xorString("")
        )
      ),
      xorChars(
        stringToChars(
          xorString("")
        )
      )
    };

    @Override
    final void setEnabled(boolean bl) {
        NodeFactory nodeFactory = this.owner.getNodeFactory();
        if (this.ready && null != nodeFactory) {
            // f runs from 1 for a vertical light (|y| = 1) to 3 for a horizontal one (y = 0); y =
            // -0.5 gives 2.
            float f = 1.0F + (1.0F - Math.abs(this.owner.lightDirection[1])) * 2.0F;
            this.owner.setActiveTextureUnit(1);
            this.owner.bindTexture(nodeFactory);
            this.owner.setActiveTextureUnit(0);
            this.owner.bindTexture(this.terrain.overlayLayer);
            int i = this.program.programId;
            OpenGL.glUseProgram(i);
            OpenGL.glUniform1i(OpenGL.glGetUniformLocation(i, strings[9]), 0);
            OpenGL.glUniform1i(OpenGL.glGetUniformLocation(i, strings[12]), 1);
            OpenGL.glUniform3f(
              OpenGL.glGetUniformLocation(i, strings[10]),
              -this.owner.lightDirection[0],
              -this.owner.lightDirection[1],
              -this.owner.lightDirection[2]
            );
            OpenGL.glUniform4f(
              OpenGL.glGetUniformLocation(i, strings[11]),
              this.owner.lightRed * f,
              this.owner.lightGreen * f,
              this.owner.lightBlue * f,
              1.0F
            );
            // Grows with the light's height, from 64 at y = 0 to 992 at |y| = 1.
            OpenGL.glUniform1f(
              OpenGL.glGetUniformLocation(i, strings[8]),
              64.0F + 928.0F * Math.abs(this.owner.lightDirection[1])
            );
            this.bound = true;
        }
    }

    @Override
    final boolean isReady() {
        return this.ready;
    }

    // XORs each char with a key chosen by its position modulo 5.
    private static String xorChars(char[] arrc) {
        int n = arrc.length;
        // arrc2 is the same array as the input, so the chars are changed in place.
        char[] arrc2 = arrc;
        for (int i = 0; (n = n) > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 52;
                    break;
            }
            arrc2[i] = (char)(arrc2[i] ^ key);
        }
        return new String(arrc2).intern();
    }

    private static char[] stringToChars(String string) {
        char[] arrc = string.toCharArray();
        // Only single-char strings get an extra XOR with 52.
        if (arrc.length == 1)
            arrc[0] = (char)(arrc[0] ^ 52);
        return arrc;
    }

    static String xorString(String string) {
        String string2 = "";
        char[] arrc = new char[string.length()];
        int n = arrc.length - 1;
        while (n >= 0) {
            char c = string.charAt(n);
            int n2 = string2.charAt(n % string2.length()) & 63;
            arrc[n] = (char)(c ^ n2);
            --n;
        }
        return new String(arrc);
    }

    LightingShader(RenderContext renderContext, AnimatedTerrain animatedTerrain) {
        super(renderContext);
        this.terrain = animatedTerrain;
        // Without an overlay layer or either shader stage, program stays null and ready stays
        // false, so setEnabled does nothing; 35633 and 35632 are GL_VERTEX_SHADER and
        // GL_FRAGMENT_SHADER.
        if (null != this.terrain.overlayLayer && this.owner.supportsVertexShaders && this.owner.supportsFragmentShaders) {
            Shader shader = Shader.compile(this.owner, 35633, strings[6]);
            Shader shader2 = Shader.compile(this.owner, 35632, strings[7]);
            this.program = ShaderProgram.linkProgram(this.owner, new Shader[]{shader, shader2});
            this.ready = this.program != null;
        }
    }

    @Override
    final void bindSource(RenderState2 gpuTexture, int n) {
        // While the program is bound, the incoming texture and mode are ignored so the shader's
        // units stay in place.
        if (!this.bound) {
            this.owner.bindTexture(gpuTexture);
            this.owner.setTextureMode(n);
        }
    }

    @Override
    final void setLocked(boolean bl) {
    }

    @Override
    final void setSize(int n, int n2) {
        // In n, bits 0–1 give a clock multiplier (1, 2, 4 or 8) and bits 3–5 give 2^k/32 (1/32 to
        // 4), so n = 9 gives 2 and 0.0625. In n2, the low 16 bits are a plain value, bits 16–17
        // give steps of 0.125, bits 19–22 and 23–26 give sixteenths, and bits 27–30 give an
        // integer 0–15.
        if (this.bound) {
            int n3 = 1 << (n & 3);
            float f = (float)(1 << (n >> 3 & 7)) / 32.0f;
            float f2 = n2 & 65535;
            float f3 = 0.125f * (float)(n2 >> 16 & 3);
            float f4 = (float)(n2 >> 19 & 15) / 16.0f;
            float f5 = (float)(n2 >> 23 & 15) / 16.0f;
            float f6 = n2 >> 27 & 15;
            int n4 = this.program.programId;
            // The clock times the multiplier wraps at 40000 and is sent as a 0–1 fraction: clock
            // 50000 times 2 leaves 20000, giving 0.5.
            OpenGL.glUniform1f(
              OpenGL.glGetUniformLocation(n4, strings[2]),
              (float)(this.owner.clock * n3 % 40000) / 40000.0f
            );
            OpenGL.glUniform1f(OpenGL.glGetUniformLocation(n4, strings[1]), f);
            OpenGL.glUniform1f(OpenGL.glGetUniformLocation(n4, strings[0]), f2);
            OpenGL.glUniform1f(OpenGL.glGetUniformLocation(n4, strings[5]), f3);
            OpenGL.glUniform2f(OpenGL.glGetUniformLocation(n4, strings[4]), f5, f4);
            OpenGL.glUniform1f(OpenGL.glGetUniformLocation(n4, strings[3]), f6);
        }
    }

    @Override
    final void reset() {
        if (this.bound) {
            // Unit 1 is cleared first so the sequence ends with unit 0 active, as setEnabled also
            // leaves it.
            this.owner.setActiveTextureUnit(1);
            this.owner.bindTexture((RenderState2) null);
            this.owner.setActiveTextureUnit(0);
            this.owner.bindTexture((RenderState2) null);
            OpenGL.glUseProgram(0);
            this.bound = false;
        }
    }
}
