/*
 * Filters a 3D texture slice by slice with a fragment shader into another 3D texture. isReady
 * compiles and links the shader lazily. render points the context's temporary framebuffer at a new
 * renderbuffer the size of the destination, draws a unit quad for each depth slice and copies each
 * frame into that slice, then restores GL matrix and viewport state.
 */
package unnamed;

import jaggl.OpenGL;

final class ShaderBlitter {

	private ShaderProgram shaderProgram = null;
	private RenderContext context;

	ShaderBlitter(RenderContext renderContext) {
		this.context = renderContext;
	}

	final boolean isReady() {
		// Retried on each call while the program is null, so a failed compile or link is attempted
		// again; once linked, the program is reused.
		if (context.supportsFramebuffers && context.supportsShaders && shaderProgram == null) {
			// 35632 is GL_FRAGMENT_SHADER
			Shader shader = Shader.compile(context,
					35632, strings[3]);
			if (shader != null) {
				shaderProgram = ShaderProgram.linkProgram(
						context, new Shader[] { shader });
			}
		}
		return shaderProgram != null;
	}

	// Renders every depth slice of the source texture through the shader
	// and copies the result into the matching slice of the destination.
	final boolean render(Texture3D destinationTexture,
			Texture3D sourceTexture, float brightness) {
		if (!isReady()) {
			return false;
		}
		FrameBuffer previousFrameBuffer = context.tempFramebuffer;
		RenderBuffer renderBuffer = new RenderBuffer(context,
				ImageFormat.RGBA, UsageFlags.j,
				destinationTexture.width, destinationTexture.height);
		boolean result;
		context.bindFramebuffer(119, previousFrameBuffer);
		previousFrameBuffer.attachColor(0, renderBuffer);
		result = false;
		// On an incomplete framebuffer nothing is drawn and false is returned, but the attachment
		// is still cleared and the framebuffer unbound below.
		if (previousFrameBuffer.isComplete()) {
			OpenGL.glPushMatrix();
			OpenGL.glLoadIdentity();
			// 5889 is GL_PROJECTION; the orthographic 0..1 projection set next makes the quad's
			// unit corners fill the viewport.
			OpenGL.glMatrixMode(5889);
			OpenGL.glPushMatrix();
			OpenGL.glLoadIdentity();
			OpenGL.glOrtho(0.0, 1.0, 0.0, 1.0, -1.0, 1.0);
			// 2048 is GL_VIEWPORT_BIT, so the viewport set next is restored by glPopAttrib.
			OpenGL.glPushAttrib(2048);
			OpenGL.glViewport(0, 0, destinationTexture.width,
					destinationTexture.height);
			OpenGL.glUseProgram(shaderProgram.programId);
			OpenGL.glUniform1i(OpenGL.glGetUniformLocation(
					shaderProgram.programId, strings[2]), 0);
			// The shader receives the reciprocal, so a brightness of 2 sends 0.5 and a brightness
			// of zero sends infinity.
			OpenGL.glUniform1f(OpenGL.glGetUniformLocation(
					shaderProgram.programId, strings[1]),
					1.0F / brightness);
			// Texel size of the source, for example 0.0625 for a width of 16.
			OpenGL.glUniform2f(OpenGL.glGetUniformLocation(shaderProgram.programId, strings[0]),
					1.0F / sourceTexture.width,
					1.0F / sourceTexture.height);
			for (int z = 0; z < destinationTexture.depth; z++) {
				// Slices are sampled at their lower edge: a depth of 4 gives 0, 0.25, 0.5 and
				// 0.75.
				float zCoord = z / (float) destinationTexture.depth;
				context.bindTexture(sourceTexture);
				// 7 is GL_QUADS; each corner pairs texture (s, t) with the same screen point.
				OpenGL.glBegin(7);
				OpenGL.glTexCoord3f(0.0F, 0.0F, zCoord);
				OpenGL.glVertex2f(0.0F, 0.0F);
				OpenGL.glTexCoord3f(1.0F, 0.0F, zCoord);
				OpenGL.glVertex2f(1.0F, 0.0F);
				OpenGL.glTexCoord3f(1.0F, 1.0F, zCoord);
				OpenGL.glVertex2f(1.0F, 1.0F);
				OpenGL.glTexCoord3f(0.0F, 1.0F, zCoord);
				OpenGL.glVertex2f(0.0F, 1.0F);
				OpenGL.glEnd();
				destinationTexture.copySubImage(0, 0, z,
						destinationTexture.width,
						destinationTexture.height, 0, 0);
			}
			OpenGL.glUseProgram(0);
			// Pops run in reverse order of the pushes: attributes, then the projection matrix
			// while still in that mode, then 5888 (GL_MODELVIEW) for the first push.
			OpenGL.glPopAttrib();
			OpenGL.glPopMatrix();
			OpenGL.glMatrixMode(5888);
			OpenGL.glPopMatrix();
			result = true;
		}
		previousFrameBuffer.attachColor(0, null);
		context.unbindFramebuffer(-1, previousFrameBuffer);
		return result;
	}

	// String decryption utilities
	static String decrypt(String s) {
		String key = "";
		char[] chars = new char[s.length()];

		for (int i = chars.length - 1; i >= 0; i--) {
			int keyChar = key.charAt(i % key.length()) & 0x3f;
			chars[i] = (char) (s.charAt(i) ^ keyChar);
		}
		return new String(chars);
	}

	private static char[] toCharBuffer(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x3a;
		return chars;
	}

	private static String decodeChars(char[] chars) {
		int keyProgress = chars.length;
		char[] decoded = chars;
		for (int i = 0; keyProgress > i; i++) {
			char[] current = decoded;
			int charIndex = i;
			char c = current[charIndex];
			int key;
			switch (i % 5) {
			case 0:
				key = 60;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 103;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 58;
			}
			current[charIndex] = (char) (c ^ key);
			keyProgress = chars.length;
		}
		return new String(decoded).intern();
	}

	private static final String[] strings = {
			decodeChars(toCharBuffer(decrypt(""))),
			decodeChars(toCharBuffer(decrypt(""))),
			decodeChars(toCharBuffer(decrypt(""))),
			decodeChars(toCharBuffer(decrypt(""))),
	};
}
