/*
 * Adds a bloom glow to a rendered frame using framebuffers, shaders and rectangle textures.
 * hasMore builds a 256x256 framebuffer with two color textures and four fragment programs.
 * emitPair sizes a chain of intermediate textures to the frame. emitRange then reduces the source
 * frame into the first 256x256 texture and blurs it across and then down between the two textures.
 * It ends with the combine program bound, the source on texture unit 0 and the blurred glow on
 * unit 1, and emitByte later unbinds that program and unit 1.
 */
package unnamed;

import jaggl.OpenGL;

final class BloomPass extends FrameSink {
	/**
	 * Frame size from the last emitPair; emitRange uses it as the pixel extent when it samples the
	 * source.
	 */
	private int width;
	private int height;
	/**
	 * One render target per halving step, from the rounded frame size down toward 256x256; null
	 * when the rounded size already fits.
	 */
	private GpuTexture[] mipChain;
	private GpuTexture colorTextureA;
	private GpuTexture colorTextureB;
	private FrameBuffer mipFramebuffer;
	/**
	 * Rounded size the current mip chain was built for; -1 after flush so the next emitPair
	 * rebuilds.
	 */
	private int cachedWidth;
	private int cachedHeight;
	/**
	 * Sent with bloomExposure as the x and y of the combine program's third uniform.
	 */
	static float bloomStrength = 0.25F;
	private ShaderProgram copyProgram;
	private ShaderProgram scaleProgram;
	private ShaderProgram blurProgram;
	private ShaderProgram combineProgram;
	private FrameBuffer framebuffer;
	/**
	 * Sent as the x of the third uniform of both the copy and the scale program.
	 */
	static float scaleFactor = 1.0F;
	static float bloomExposure = 1.0F;
	/**
	 * Entries 5 to 8 are fragment shader sources and entries 0 to 4 are uniform names looked up in
	 * emitRange; all are decoded once at class load.
	 */
	private static final String[] uniformNames = new String[]{decodeString(xorToChars(decryptString(""))),
			decodeString(xorToChars(decryptString(""))),
			decodeString(xorToChars(decryptString(""))),
			decodeString(xorToChars(decryptString(""))),
			decodeString(xorToChars(decryptString(""))),
			decodeString(xorToChars(decryptString(""))),
			decodeString(xorToChars(decryptString(""))),
			decodeString(xorToChars(decryptString(""))),
			decodeString(xorToChars(decryptString("")))
		};
	/**
	 * Changes the text only when it is exactly one character long; any other length comes back as
	 * plain characters.
	 */
	private static char[] xorToChars(String text) {
		char[] chars = text.toCharArray();

		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 'Y');
		}

		return chars;
	}
	// XORs each character with a repeating five-value key
	private static String decodeString(char[] chars) {
		// Works on the array in place, and the result is interned, so equal decoded names share
		// one String.
		int length = chars.length;
		int index = 0;

		while (length > index) {
			char[] target = chars;
			int position = index++;
			char original = chars[position];
			char key;

			switch (position % 5) {
			case 0:
				key = 23;
				break;
			case 1:
				key = '6';
				break;
			case 2:
				key = 'x';
				break;
			case 3:
				key = 'B';
				break;
			default:
				key = 'Y';
			}

			target[position] = (char) (key ^ original);
		}

		return new String(chars).intern();
	}
	BloomPass(RenderContext context) {
		super(context);
	}
	@Override
	final boolean hasMore() {
		// All three capabilities are required; otherwise no GL objects are created and the pass
		// reports false.
		if (this.context.supportsFramebuffers && this.context.supportsShaders && this.context.supportsRectangleTextures) {
			this.framebuffer = new FrameBuffer(this.context);
			// Both targets are fixed at 256x256 whatever the frame size, so the blur always runs
			// at that resolution; 3553 is GL_TEXTURE_2D.
			this.colorTextureA = new GpuTexture(this.context, 3553, ImageFormat.COLOR, UsageFlags.RENDER_TARGET, 256, 256);
			this.colorTextureA.setFiltering(false, false);
			this.colorTextureB = new GpuTexture(this.context, 3553, ImageFormat.COLOR, UsageFlags.RENDER_TARGET, 256, 256);
			this.colorTextureB.setFiltering(false, false);
			this.context.bindFramebuffer(107, this.framebuffer);
			this.framebuffer.attachColor(0, this.colorTextureA.getSurface(0));
			this.framebuffer.attachColor(1, this.colorTextureB.getSurface(0));
			// Attachment 0 (colorTextureA) is the target for the first draw in emitRange.
			this.framebuffer.setDrawBuffer(0);

			// The framebuffer is unbound on both branches, so a failed check leaves no framebuffer
			// bound.
			if (!this.framebuffer.isComplete()) {
				this.context.unbindFramebuffer(-1, this.framebuffer);
				return false;
			} else {
				this.context.unbindFramebuffer(-1, this.framebuffer);
				// 35632 is GL_FRAGMENT_SHADER; each program is linked from that one fragment
				// shader alone.
				Shader shader = Shader.compile(this.context, 35632, uniformNames[5]);
				this.copyProgram = ShaderProgram.linkProgram(this.context, new Shader[] { shader });
				shader = Shader.compile(this.context, 35632, uniformNames[8]);
				this.scaleProgram = ShaderProgram.linkProgram(this.context, new Shader[] { shader });
				shader = Shader.compile(this.context, 35632, uniformNames[6]);
				this.combineProgram = ShaderProgram.linkProgram(this.context, new Shader[] { shader });
				shader = Shader.compile(this.context, 35632, uniformNames[7]);
				this.blurProgram = ShaderProgram.linkProgram(this.context, new Shader[] { shader });
				// Succeeds only if all four programs linked.
				return this.scaleProgram == null || this.copyProgram == null || this.combineProgram == null || this.blurProgram == null ? false : true;
			}
		} else {
			return false;
		}
	}
	@Override
	final void emitByte(int index) {
		// Undoes the state emitRange leaves behind: no program in use and nothing bound on texture
		// unit 1, with unit 0 left active.
		OpenGL.glUseProgram(0);
		this.context.setActiveTexture(1);
		this.context.bindTexture((RenderState2) null);
		this.context.setActiveTexture(0);
	}
	@Override
	final void emitPair(int width, int height) {
		this.width = width;
		this.height = height;
		// The chain is keyed to these rounded values, not to the raw width and height, so resizes
		// within one rounding step keep the textures.
		int scaledWidth = MathUtil.nextPowerOfTwo(1657506721, this.width);
		int scaledHeight = MathUtil.nextPowerOfTwo(1657506721, this.height);

		if (this.cachedWidth != scaledWidth || this.cachedHeight != scaledHeight) {
			int levelWidth;

			// The old textures are released before the chain is rebuilt.
			if (this.mipChain != null) {
				for (levelWidth = 0; levelWidth < this.mipChain.length; ++levelWidth) {
					this.mipChain[levelWidth].release();
				}

				this.mipChain = null;
			}

			// Example: a rounded size of 1024x512 halves to 512x256 and then to 256x256, which
			// gives two levels of 1024x512 and 512x256. Each axis stops halving once it reaches
			// 256.
			if (scaledWidth > 256 || scaledHeight > 256) {
				levelWidth = scaledWidth;
				int levelHeight = scaledHeight;
				int levelCount = 0;

				// count the halvings needed to get down to 256x256
				while (levelWidth > 256 || levelHeight > 256) {
					if (levelWidth > 256) {
						levelWidth >>= 1;
					}

					if (levelHeight > 256) {
						levelHeight >>= 1;
					}

					++levelCount;
				}

				if (this.mipFramebuffer == null) {
					this.mipFramebuffer = new FrameBuffer(this.context);
				}

				this.mipChain = new GpuTexture[levelCount];
				int textureWidth = scaledWidth;
				int textureHeight = scaledHeight;
				int level = 0;

				// Repeats the same halving as the counting loop above, so exactly levelCount
				// textures are filled.
				while (textureWidth > 256 || textureHeight > 256) {
					this.mipChain[level++] = new GpuTexture(this.context, 3553, ImageFormat.COLOR, UsageFlags.RENDER_TARGET, textureWidth, textureHeight);

					if (textureWidth > 256) {
						textureWidth >>= 1;
					}

					if (textureHeight > 256) {
						textureHeight >>= 1;
					}
				}
			} else {
				// No chain is needed when the frame fits, and emitRange then takes the direct copy
				// path.
				this.mipFramebuffer = null;
			}

			this.cachedWidth = scaledWidth;
			this.cachedHeight = scaledHeight;
		}
	}
	@Override
	final void emitRange(int pass, GpuTexture source, GpuTexture destination) {
		// 2048 saves the viewport, and the projection matrix is pushed; both are restored after
		// the blur passes.
		OpenGL.glPushAttrib(2048);
		OpenGL.glMatrixMode(5889);
		OpenGL.glPushMatrix();
		OpenGL.glLoadIdentity();
		// Unit quads (mode 7, GL_QUADS) then cover the whole viewport.
		OpenGL.glOrtho(0.0D, 1.0D, 0.0D, 1.0D, -1.0D, 1.0D);

		int program;
		int location;

		if (this.mipChain != null) {
			// downsample the source step by step until it fits into 256x256
			this.context.bindFramebuffer(104, this.mipFramebuffer);
			int fullWidth = MathUtil.nextPowerOfTwo(1657506721, this.width);
			int levelHeight = MathUtil.nextPowerOfTwo(1657506721, this.height);
			int level = 0;

			// Level 0 copies the source at full rounded size, and each later level draws the
			// previous level into a texture half as large on each axis still above 256.
			for (int levelWidth = fullWidth; levelWidth > 256 || levelHeight > 256; level++) {
				OpenGL.glViewport(0, 0, levelWidth, levelHeight);
				this.mipFramebuffer.attachColor(0, this.mipChain[level].getSurface(0));

				if (level == 0) {
					// The source is addressed in pixels (width by height) rather than 0 to 1,
					// while chain textures use 0 to 1.
					this.context.bindTexture(source);
					OpenGL.glBegin(7);
					OpenGL.glTexCoord2f(0.0F, 0.0F);
					OpenGL.glVertex2i(0, 0);
					OpenGL.glTexCoord2f((float) this.width, 0.0F);
					OpenGL.glVertex2i(1, 0);
					OpenGL.glTexCoord2f((float) this.width, (float) this.height);
					OpenGL.glVertex2i(1, 1);
					OpenGL.glTexCoord2f(0.0F, (float) this.height);
					OpenGL.glVertex2i(0, 1);
					OpenGL.glEnd();
				} else {
					this.context.bindTexture(this.mipChain[level - 1]);
					OpenGL.glBegin(7);
					OpenGL.glTexCoord2f(0.0F, 0.0F);
					OpenGL.glVertex2i(0, 0);
					OpenGL.glTexCoord2f(1.0F, 0.0F);
					OpenGL.glVertex2i(1, 0);
					OpenGL.glTexCoord2f(1.0F, 1.0F);
					OpenGL.glVertex2i(1, 1);
					OpenGL.glTexCoord2f(0.0F, 1.0F);
					OpenGL.glVertex2i(0, 1);
					OpenGL.glEnd();
				}

				if (levelWidth > 256) {
					levelWidth >>= 1;
				}

				if (levelHeight > 256) {
					levelHeight >>= 1;
				}
			}

			this.context.unbindFramebuffer(-1, this.mipFramebuffer);
			// After the loop, level equals the chain length, so this binds the smallest chain
			// texture.
			this.context.bindTexture(this.mipChain[level - 1]);
			this.context.bindFramebuffer(126, this.framebuffer);
			this.framebuffer.setDrawBuffer(0);
			OpenGL.glViewport(0, 0, 256, 256);
			// The scale program reduces that last level into colorTextureA at 256x256.
			program = this.scaleProgram.programId;
			OpenGL.glUseProgram(program);
			location = OpenGL.glGetUniformLocation(program, uniformNames[3]);
			OpenGL.glUniform1i(location, 0);
			location = OpenGL.glGetUniformLocation(program, uniformNames[2]);
			OpenGL.glUniform3f(location, scaleFactor, 0.0F, 0.0F);
			OpenGL.glBegin(7);
			OpenGL.glTexCoord2f(0.0F, 0.0F);
			OpenGL.glVertex2i(0, 0);
			OpenGL.glTexCoord2f(1.0F, 0.0F);
			OpenGL.glVertex2i(1, 0);
			OpenGL.glTexCoord2f(1.0F, 1.0F);
			OpenGL.glVertex2i(1, 1);
			OpenGL.glTexCoord2f(0.0F, 1.0F);
			OpenGL.glVertex2i(0, 1);
			OpenGL.glEnd();
		} else {
			// With no chain the source is copied straight into colorTextureA, still with pixel
			// coordinates.
			this.context.bindTexture(source);
			this.context.bindFramebuffer(-63, this.framebuffer);
			this.framebuffer.setDrawBuffer(0);
			OpenGL.glViewport(0, 0, 256, 256);
			program = this.copyProgram.programId;
			OpenGL.glUseProgram(program);
			location = OpenGL.glGetUniformLocation(program, uniformNames[3]);
			OpenGL.glUniform1i(location, 0);
			location = OpenGL.glGetUniformLocation(program, uniformNames[2]);
			OpenGL.glUniform3f(location, scaleFactor, 0.0F, 0.0F);
			OpenGL.glBegin(7);
			OpenGL.glTexCoord2f(0.0F, 0.0F);
			OpenGL.glVertex2i(0, 0);
			OpenGL.glTexCoord2f((float) this.width, 0.0F);
			OpenGL.glVertex2i(1, 0);
			OpenGL.glTexCoord2f((float) this.width, (float) this.height);
			OpenGL.glVertex2i(1, 1);
			OpenGL.glTexCoord2f(0.0F, (float) this.height);
			OpenGL.glVertex2i(0, 1);
			OpenGL.glEnd();
		}

		// horizontal then vertical blur between the two 256x256 targets
		this.framebuffer.setDrawBuffer(1);
		this.context.bindTexture(this.colorTextureA);
		program = this.blurProgram.programId;
		OpenGL.glUseProgram(program);
		location = OpenGL.glGetUniformLocation(program, uniformNames[0]);
		OpenGL.glUniform1i(location, 0);
		location = OpenGL.glGetUniformLocation(program, uniformNames[4]);
		// 0.00390625 is 1/256, one texel of the 256-wide target; this pass reads A and writes B
		// along x.
		OpenGL.glUniform3f(location, 0.00390625F, 0.0F, 0.0F);
		OpenGL.glBegin(7);
		OpenGL.glTexCoord2f(0.0F, 0.0F);
		OpenGL.glVertex2i(0, 0);
		OpenGL.glTexCoord2f(1.0F, 0.0F);
		OpenGL.glVertex2i(1, 0);
		OpenGL.glTexCoord2f(1.0F, 1.0F);
		OpenGL.glVertex2i(1, 1);
		OpenGL.glTexCoord2f(0.0F, 1.0F);
		OpenGL.glVertex2i(0, 1);
		OpenGL.glEnd();
		this.framebuffer.setDrawBuffer(0);
		this.context.bindTexture(this.colorTextureB);
		location = OpenGL.glGetUniformLocation(program, uniformNames[4]);
		// The same step along y reads B back into A, so the finished glow ends up in
		// colorTextureA.
		OpenGL.glUniform3f(location, 0.0F, 0.00390625F, 0.0F);
		OpenGL.glBegin(7);
		OpenGL.glTexCoord2f(0.0F, 0.0F);
		OpenGL.glVertex2i(0, 0);
		OpenGL.glTexCoord2f(1.0F, 0.0F);
		OpenGL.glVertex2i(1, 0);
		OpenGL.glTexCoord2f(1.0F, 1.0F);
		OpenGL.glVertex2i(1, 1);
		OpenGL.glTexCoord2f(0.0F, 1.0F);
		OpenGL.glVertex2i(0, 1);
		OpenGL.glEnd();
		OpenGL.glPopAttrib();
		// The matrix mode is still projection here, so this restores the projection pushed at the
		// start before switching back to modelview.
		OpenGL.glPopMatrix();
		OpenGL.glMatrixMode(5888);
		this.context.unbindFramebuffer(-1, this.framebuffer);
		// Only uniforms and textures are set here; no quad is drawn with this program inside this
		// method.
		program = this.combineProgram.programId;
		OpenGL.glUseProgram(program);
		location = OpenGL.glGetUniformLocation(program, uniformNames[3]);
		OpenGL.glUniform1i(location, 0);
		location = OpenGL.glGetUniformLocation(program, uniformNames[1]);
		OpenGL.glUniform1i(location, 1);
		location = OpenGL.glGetUniformLocation(program, uniformNames[2]);
		OpenGL.glUniform3f(location, bloomStrength, bloomExposure, 0.0F);
		this.context.setActiveTexture(1);
		this.context.bindTexture(this.colorTextureA);
		this.context.setActiveTexture(0);
		this.context.bindTexture(source);
	}
	@Override
	final void flush() {
		// GL objects are dropped without release, and the -1 values differ from any size emitPair
		// stores, forcing a rebuild.
		this.cachedWidth = this.cachedHeight = -1;
		this.mipFramebuffer = null;
		this.mipChain = null;
		this.framebuffer = null;
		this.colorTextureA = null;
		this.colorTextureB = null;
		this.copyProgram = null;
		this.scaleProgram = null;
		this.combineProgram = null;
		this.blurProgram = null;
	}
	final boolean isSupported() {
		// Uses the same capability test as hasMore, but creates nothing.
		if (this.context.supportsFramebuffers && this.context.supportsShaders && this.context.supportsRectangleTextures) {
			return true;
		} else {
			return false;
		}
	}
	@Override
	final Object getSource() {
		return UsageFlags.RENDER_TARGET;
	}
	@Override
	final boolean canAdvance() {
		// True once hasMore has created the framebuffer, until flush clears it.
		return this.framebuffer != null;
	}
	static String decryptString(String s) {
		String key = "";
		char[] decoded_string = new char[s.length()];
		for(int i = decoded_string.length - 1; i >= 0; i--)
			decoded_string[i] = (char)(s.charAt(i) ^ key.charAt(i % key.length()) & 0x3f);
		return new String(decoded_string);
	}
}
