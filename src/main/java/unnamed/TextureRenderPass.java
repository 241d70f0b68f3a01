/*
 * Post-processing Worker driving a multi-pass shader. hasWork looks up the shader, caches its
 * parameters and passes, and sets loaded once the five checked passes are ready; render and
 * advance use the cached renderer, so they need a successful hasWork first. Each render call sets
 * up one pass: 0 to 2 draw at 256x256, and 3 draws full size with the panel pass sampling bloomRef
 * on unit 1.
 */
package unnamed;

final class TextureRenderPass extends Worker {
	private BaseEntry projection;
	private RenderState3 gridTexture;
	private boolean loaded;
	private RenderState3 highlightTexture;
	private BaseEntry scanlineTarget;
	private RenderState3 cursorTexture;
	private RenderState3 panelTexture;
	private BaseEntry blurTarget;
	private BaseEntry offsetTarget;
	private BaseEntry glowTarget;
	private BaseEntry modelView;
	private ModelInstance renderer;
	private RenderState3 borderTexture;
	/**
	 * Static, so shared by all instances and read on each render; offsetScale sets the step of
	 * passes 1 and 2.
	 */
	static float offsetScale = 1.0F;
	static float zoomFactor = 1.0F;
	static float glowScale = 1.0F;
	static float glowOffset = 0.25F;
	private static final String[] strings = {
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))),
			xorDecode(toCharsPadded(decryptString(""))) };

	@Override
	final void flush() {
		// no-op
	}

	@Override
	final int getOrder() {
		return 1;
	}

	private final boolean isReady2() {
		// Shaders and render targets must both be supported before the shader is looked up.
		if (this.owner.shadersEnabled && this.owner.supportsRenderTargets()) {
			return true;
		}
		return false;
	}

	@Override
	final void seek(int index, int mode) {
		// no-op
	}

	@Override
	final boolean isReady() {
		return this.loaded;
	}

	@Override
	final void advance(int frame) {
		this.renderer.finish();
	}

	TextureRenderPass(Window window) {
		super(window);
	}

	@Override
	final boolean hasWork() {
		if (!this.isReady2()) {
			return false;
		}
		// Everything is re-fetched per call; a lookup that throws partway keeps earlier fields,
		// and loaded stays false until all five checked passes report ready.
		this.renderer = this.owner.getShader(strings[5]);
		if (this.renderer == null) {
			return false;
		}
		try {
			this.modelView = this.renderer.getParameter(strings[8]);
			this.blurTarget = this.renderer.getParameter(strings[10]);
			this.glowTarget = this.renderer.getParameter(strings[7]);
			this.offsetTarget = this.renderer.getParameter(strings[2]);
			this.scanlineTarget = this.renderer.getParameter(strings[4]);
			this.projection = this.renderer.getParameter(strings[6]);
			this.renderer.getPass(strings[9]);
			this.gridTexture = this.renderer.getPass(strings[12]);
			this.borderTexture = this.renderer.getPass(strings[3]);
			this.highlightTexture = this.renderer.getPass(strings[11]);
			this.panelTexture = this.renderer.getPass(strings[1]);
			this.cursorTexture = this.renderer.getPass(strings[0]);
		} catch (ShaderException e) {
			return false;
		} catch (ShaderParameterException e) {
			return false;
		}
		if (!this.gridTexture.isReady())
			return false;
		if (!this.borderTexture.isReady())
			return false;
		if (!this.highlightTexture.isReady())
			return false;
		if (!this.panelTexture.isReady())
			return false;
		if (!this.cursorTexture.isReady())
			return false;
		this.loaded = true;
		return true;
	}

	@Override
	final int getWeight() {
		return 4;
	}

	static String decryptString(String s) {
		String key = "";
		char[] out = new char[s.length()];
		for (int idx = out.length - 1; idx >= 0; idx--) {
			int xorIdx = idx % key.length();
			int xorVal = key.charAt(xorIdx) & 0x3F;
			out[idx] = (char) (s.charAt(idx) ^ xorVal);
		}
		return new String(out);
	}

	private static String xorDecode(char[] chars) {
		int len = chars.length;
		for (int i = 0; len > i; i++) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 0x4e);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 0x4d);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 0x13);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 0x2c);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 0x23);
					break;
			}
		}
		return new String(chars).intern();
	}

	private static char[] toCharsPadded(String s) {
		char[] arr = s.toCharArray();
		if (arr.length == 1) {
			arr[0] = (char) (arr[0] ^ 0x23);
		}
		return arr;
	}

	@Override
	final void render(int pass, FramebufferBase loader, AudioSink bloomRef, Releasable overlay, AudioSink viewport) {
		float offset = this.owner.getPixelOffset();
		float width = loader.getWidth();
		float height = loader.getHeight();
		// Three groups of four floats; below, entries 5 and 8 are rescaled by the target scale and
		// entries 7 and 10 by the texture scale.
		float[] vertices = { -1.0F, 1.0F, 0.0F, 0.0F, -1.0F, -3.0F, 0.0F, 2.0F, 3.0F, 1.0F, 2.0F, 0.0F };
		int targetWidth = (int) width;
		int targetHeight = (int) height;
		int textureWidth = targetWidth;
		int textureHeight = targetHeight;
		AudioSink source = bloomRef;
		// passes 0 to 2 draw into a 256x256 target
		if (pass == 0) {
			// Pass 0 keeps the texture size at full width and height, so only its target shrinks;
			// passes 1 and 2 shrink both.
			targetWidth = 256;
			targetHeight = 256;
			this.renderer.setPass(this.borderTexture);
			this.renderer.apply();
		} else if (pass == 1) {
			targetWidth = 256;
			targetHeight = 256;
			textureWidth = targetWidth;
			textureHeight = targetHeight;
			this.renderer.setPass(this.highlightTexture);
			this.renderer.apply();
			// A step of offsetScale over the width, e.g. 1/1024 for a 1024-wide source; pass 2
			// steps vertically instead.
			this.renderer.setVector2(this.offsetTarget, offsetScale / width, 0.0F);
		} else if (pass == 2) {
			targetWidth = 256;
			targetHeight = 256;
			textureWidth = targetWidth;
			textureHeight = targetHeight;
			this.renderer.setPass(this.highlightTexture);
			this.renderer.apply();
			this.renderer.setVector2(this.offsetTarget, 0.0F, offsetScale / height);
		} else if (pass == 3) {
			this.renderer.setPass(this.panelTexture);
			// Any pass value outside 0 to 3 selects no pass but still sets the parameters for a
			// full-size draw.
			source = viewport;
			this.renderer.setSampler(this.blurTarget, 1, bloomRef);
			this.renderer.apply();
		}
		float scaleX = targetWidth / width;
		float scaleY = targetHeight / height;
		float textureScaleX = textureWidth / width;
		float textureScaleY = textureHeight / height;
		// At 1024x512 in pass 1, entry 8 goes from 3 to (3+1)*0.25-1 = 0, entry 5 from -3 to
		// (-3-1)*0.5+1 = -1, entries 10 and 7 become 0.5 and 1; at full size nothing changes.
		vertices[8] = vertices[8] + 1.0F;
		vertices[8] = scaleX * vertices[8] - 1.0F;
		vertices[5] -= 1.0F;
		vertices[5] = scaleY * vertices[5] + 1.0F;
		vertices[10] = vertices[10] * textureScaleX;
		vertices[7] = vertices[7] * textureScaleY;
		this.renderer.setFloatArray(this.projection, vertices);
		this.renderer.setSampler(this.modelView, 0, source);
		this.renderer.setVector4(this.glowTarget, glowScale, glowOffset, zoomFactor, 0.0F);
		// The pixel offset and the 256-pixel size as fractions of the source, e.g. 256/1024 =
		// 0.25.
		this.renderer.setVector4(this.scanlineTarget, offset / width, offset / height, 256.0F / width, 256.0F / height);
		// Viewport and scissor follow the target size, 256x256 in passes 0 to 2.
		this.owner.setViewport(0, 0, targetWidth, targetHeight);
		this.owner.setScissor(0, 0, targetWidth, targetHeight);
	}
}
