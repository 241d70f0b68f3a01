/*
 * Runs a GLSL program that draws the terrain's overlay layer on texture unit 0 together with the
 * owner's current texture source on unit 1. The constructor compiles a vertex shader
 * (GL_VERTEX_SHADER, 35633) and a fragment shader (GL_FRAGMENT_SHADER, 35632) and links them. The
 * class is usable only when linking returned a program. setEnabled binds the textures, selects the
 * program, loads the light uniforms and marks the state active. setSize updates per-draw uniforms
 * only while the state is active, and reset unbinds both units and the program. Uniform names and
 * shader sources sit in a table of encoded strings that is decoded once at class load.
 */
package unnamed;

import jaggl.OpenGL;

final class PostProcessShader extends RenderStateBase {

	private ShaderProgram program;
	private AnimatedTerrain source;
	/**
	 * True from a successful setEnabled until reset. It gates setSize, reset and bindSource.
	 */
	private boolean active = false;
	private boolean usable = false;

	private static final String[] strings = new String[]
      {
         decodeChars(toCharBuffer(decodeString(""))),  //0
         decodeChars(toCharBuffer(decodeString(""))),  //1
         decodeChars(toCharBuffer(decodeString(""))),  //2
         decodeChars(toCharBuffer(decodeString(""))),  //3
         decodeChars(toCharBuffer(decodeString(""))),  //4
         decodeChars(toCharBuffer(decodeString(""))),  //5
         decodeChars(toCharBuffer(decodeString(""))),  //6
         decodeChars(toCharBuffer(decodeString(""))),  //7
         decodeChars(toCharBuffer(decodeString(""))),  //8
         decodeChars(toCharBuffer(decodeString(""))),  //9
         decodeChars(toCharBuffer(decodeString(""))),  //10
      };

	/**
	 * XORs each character in place with a key chosen by index modulo 5, then interns the result.
	 */
	private static String decodeChars(char[] chars) {
      int length = chars.length;
      char[] buffer = chars;
    for(int index   = 0;(length = length) > index;++index) {
       char[] target = buffer;
       int position   = index;
       char ch  = buffer[index];
       int key;
       switch(index % 5) {
       case 0:
          key = 23;
          break;
       case 1:
          key = 71;
          break;
       case 2:
          key = 23;
          break;
       case 3:
          key = 78;
          break;
       default:
          key = 75;
       }

    target[position] = (char)(ch ^ key);
    }

    return (new String(buffer)).intern();
   }

	@Override
	final void setLocked(boolean locked) {
	}

	/**
	 * While the program is active, outside texture requests are ignored, so the two textures the
	 * shader has bound stay in place.
	 */
	@Override
	final void bindSource(RenderState2 texture, int mode) {
		if(!this.active) {
         this.owner.setTexture(texture);
			this.owner.setTextureCombineMode(mode);
		}

	}

	private static char[] toCharBuffer(String str) {
      char[] chars  = str.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 75;
      }

      return chars;
	}

	@Override
	final void setEnabled(boolean enabled) {
      NodeFactory sourceTexture  = this.owner.getTextureSource();
		// Without a linked program and a texture source nothing happens, and active stays false.
		if(this.usable && sourceTexture != null) {
         this.owner.setActiveTextureUnit(1);
			this.owner.setTextureSource(sourceTexture);
         this.owner.setActiveTextureUnit(0);
			this.owner.setTexture(this.source.overlayLayer);
         int programId    = this.program.programId;
         OpenGL.glUseProgram(programId);
         OpenGL.glUniform1i(OpenGL.glGetUniformLocation(programId,
            strings[6]), 0);
         OpenGL.glUniform1i(OpenGL.glGetUniformLocation(programId,
            strings[4]), 1);
         OpenGL.glUniform3f(OpenGL.glGetUniformLocation(programId,
            strings[7]),
            -this.owner.lightDirection[0], -this.owner.lightDirection[1], -this.owner.lightDirection[2]);
         OpenGL.glUniform4f(OpenGL.glGetUniformLocation(programId,
            strings[5]), this.owner.lightRed,
            this.owner.lightGreen, this.owner.lightBlue, 1.0F);
         // This scalar grows with the vertical part of the light: it is 96 when lightDirection[1]
         // is 0, and 96 + 928 * 0.5 = 560 when it is 0.5.
         OpenGL.glUniform1f(OpenGL.glGetUniformLocation(programId,
            strings[8]), 96.0F + 928.0F * Math.abs(this.owner.lightDirection[1]));
			this.active = true;
		}

	}

	@Override
	final void setSize(int flags, int packed) {
		// Example: flags 10 gives speed 1 << 2 = 4 and scale (1 << 1) / 32 = 0.0625, and packed
		// 0x20064 gives low 100 and high 2 / 8 = 0.25.
		if(this.active) {
         // decode the packed parameters
         int speed   = 1 << (flags & 3);
         float scale = (float)(1 << (flags >> 3 & 7)) / 32.0F;
         int low   = packed & '\uffff';
         float high = (float)(packed >> 16 & 3) / 8.0F;
         int programId   = this.program.programId;
         // This gives a phase in [0, 1) as long as speed * clock stays non-negative: speed 4 at
         // clock 15000 gives 60000 % 40000 / 40000 = 0.5.
         OpenGL.glUniform1f(
            OpenGL.glGetUniformLocation(programId,strings[0]),
            (float)(speed * this.owner.clock % 40000) / 40000.0F);
         OpenGL.glUniform1f(
            OpenGL.glGetUniformLocation(programId, strings[1]), scale);
         OpenGL.glUniform1f(
            OpenGL.glGetUniformLocation(programId, strings[2]), (float)low);
         OpenGL.glUniform1f(
            OpenGL.glGetUniformLocation(programId, strings[3]), high);
		}

	}

	static String decodeString(String str) {
      String key  = "";
      char[] result;
    // Walks backwards, XORing each character with the low six bits of the key character at the
    // same position modulo the key length.
    for(int index   = (result = new char[str.length()]).length - 1;index >= 0;--index) {
         int mask   = key.charAt(index % key.length()) & '?';
         result[index] = (char)(str.charAt(index) ^ mask);
    }

    return new String(result);
	}

	@Override
	final boolean isReady() {
		return this.usable;
	}

	@Override
	final void reset() {
		if(this.active) {
         this.owner.setActiveTextureUnit(1);
			this.owner.setTexture((RenderState2)null);
         this.owner.setActiveTextureUnit(0);
			this.owner.setTexture((RenderState2)null);
         OpenGL.glUseProgram(0);
			this.active = false;
		}

	}

	PostProcessShader(RenderContext context, AnimatedTerrain terrain) {
      super(context);
		this.source = terrain;
		if(this.source.overlayLayer != null && this.owner.supportsVertexShaders && this.owner.supportsFragmentShaders) {
         Shader vertexShader   = Shader.compile(this.owner, 35633, strings[10]);
         Shader fragmentShader   = Shader.compile(this.owner, 35632, strings[9]);
			this.program  = ShaderProgram.linkProgram(this.owner, new Shader[]{vertexShader, fragmentShader});
			this.usable   = this.program != null;
		}

	}

}
