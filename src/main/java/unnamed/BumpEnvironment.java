/*
 * Drives a second texture unit for environment reflections. With cube map support the constructor
 * records two display lists, one putting unit 1 into texture-coordinate generation and one undoing
 * it. setEnabled replays the first, binds the environment texture on unit 1, loads the view matrix
 * into the texture matrix and sets bumpActive. reset replays the second and clears unit 1 only
 * when that flag is set; otherwise it restores the unit 0 RGB source.
 */
package unnamed;

import jaggl.OpenGL;

final class BumpEnvironment extends RenderStateBase {
	private DisplayList bumpUnit;
	private boolean bumpActive = false;

	@Override
	final void setSize(int width, int height) {
		// no-op
	}

	@Override
	final void reset() {
		if (bumpActive) {
			this.bumpUnit.callList((char) 1);
			this.owner.setActiveTextureUnit(1);
			this.owner.setTexture((RenderState2) null);
			this.owner.setActiveTextureUnit(0);
		} else {
			this.owner.setRgbSource(0, 5890, 770);
		}
		this.owner.setTextureCombine(8448, 8448);
		this.bumpActive = false;
	}

	@Override
	final void setLocked(boolean locked) {
		this.owner.setTextureCombine(8448, 7681);
	}

	@Override
	final boolean isReady() {
		return true;
	}

	@Override
	final void setEnabled(boolean enabled) {
		NodeFactory nodeFactory = this.owner.getEnvironmentTexture();
		// bumpUnit is non-null only with cube map support; without it, without an environment
		// texture, or when disabled, only the unit 0 RGB source changes.
		if (this.bumpUnit != null && nodeFactory != null && enabled) {
			this.bumpUnit.callList((char) 0);
			this.owner.setActiveTextureUnit(1);
			this.owner.setTexture(nodeFactory);
			// The view matrix goes onto the texture matrix stack before modelview mode returns;
			// list 1 loads identity there again.
			OpenGL.glMatrixMode(5890);
			OpenGL.glLoadMatrixf(this.owner.viewMatrix.toArray(this.owner.matrixBuffer), 0);
			OpenGL.glMatrixMode(5888);
			this.owner.setActiveTextureUnit(0);
			this.bumpActive = true;
		} else {
			this.owner.setRgbSource(0, 34168, 770);
		}
	}

	BumpEnvironment(RenderContext context) {
		super(context);
		if (context.cubeMapSupported) {
			this.bumpUnit = new DisplayList(context, 2);

			// list 0 switches unit 1 to reflection-map texture generation, list 1 switches it back
			this.bumpUnit.beginList(0);
			this.owner.setActiveTextureUnit(1);
			this.owner.setTextureCombine(34165, 7681);
			this.owner.setAlphaSource(2, 34168, 770);
			this.owner.setRgbSource(0, 34167, 770);

			OpenGL.glTexGeni(8192, 9472, 34066);
			OpenGL.glTexGeni(8193, 9472, 34066);
			OpenGL.glTexGeni(8194, 9472, 34066);
			OpenGL.glEnable(3168);
			OpenGL.glEnable(3169);
			OpenGL.glEnable(3170);
			this.owner.setActiveTextureUnit(0);
			this.bumpUnit.endList();

			this.bumpUnit.beginList(1);
			this.owner.setActiveTextureUnit(1);
			this.owner.setTextureCombine(8448, 8448);
			this.owner.setAlphaSource(2, 34166, 770);
			this.owner.setRgbSource(0, 5890, 770);
			OpenGL.glDisable(3168);
			OpenGL.glDisable(3169);
			OpenGL.glDisable(3170);
			OpenGL.glMatrixMode(5890);
			OpenGL.glLoadIdentity();
			OpenGL.glMatrixMode(5888);
			this.owner.setActiveTextureUnit(0);
			this.bumpUnit.endList();
		}
	}

	@Override
	final void bindSource(RenderState2 texture, int unit) {
		this.owner.setTexture(texture);
		this.owner.setTextureMode(unit);
	}
}
