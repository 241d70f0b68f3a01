package unnamed;

import jaggl.OpenGL;

// The animated terrain's two layers (AnimatedTerrain: frames and altFrames, or its two volume layers) added over the
// material on texture units 1 and 2, following the clock: the fixed-function pass of ModeDispatcher's mode 4, which
// stands in for the water shaders (modes 8 and 9) where they can't run. It needs three texture units.
final class StandardPass extends RenderStateBase {
	private AnimatedTerrain cache;
	private boolean active;

	StandardPass(RenderContext context, AnimatedTerrain cache) {
		super(context);
		this.cache = cache;
	}

	@Override
	final boolean isReady() {
		return this.owner.isAdvanced();
	}

	@Override
	final void setEnabled(boolean enabled) {
		// Both layer units get mode 2 whatever enabled says; unit 0 is selected again for the
		// material.
		for (int unit = 1; unit <= 2; unit++) {
			this.owner.selectTextureUnit(unit);
			this.owner.setTextureMode(2);
		}
		this.owner.selectTextureUnit(0);
		this.active = true;
	}

	// flags: bits 0-1 the speed (1 << them), bits 3-5 the scale of the layers' coordinates ((1 << them) / 32).
	@Override
	final void setSize(int flags, int packed) {
		// Layers are bound only between setEnabled and reset; at other times the call does
		// nothing.
		if (this.active) {
			bindLayer(this.owner, 1, this.cache.frames, this.cache.primaryLayer, flags);
			bindLayer(this.owner, 2, this.cache.altFrames, this.cache.secondaryLayer, flags);
		}
	}

	// Binds one animated layer on unit: the frame of the clock (16 frames over 40 seconds at speed 1), from the 2D
	// frames or as the depth of the volume layer (on the texture matrix, which also scales its coordinates).
	static final void bindLayer(RenderContext owner, int unit, GpuTexture[] frames, Texture3D layer, int flags) {
		// For flags 41: speed 2 and scale 32 / 32 = 1.0; at clock 10000, time is 20000 / 40000 =
		// 0.5.
		int speed = 1 << (flags & 3);
		float scale = (float) (1 << (flags >> 3 & 7)) / 32.0F;
		float time = (float) (owner.clock * speed % 40000) / 40000.0F;
		owner.selectTextureUnit(unit);
		OpenGL.glMatrixMode(5890);
		// Starting from identity keeps the offset and scale from piling up across frames.
		OpenGL.glLoadIdentity();
		if (layer != null) {
			owner.setTexture(layer);
			OpenGL.glTranslatef(0.0F, 0.0F, time);
		} else {
			// time stays below 1, so the index stays inside frames; 0.5 of 16 frames picks frame
			// 8.
			owner.setTexture(frames[(int) (time * frames.length)]);
		}
		OpenGL.glScalef(scale, scale, 1.0F);
		OpenGL.glMatrixMode(5888);
		owner.selectTextureUnit(0);
	}

	// Unbinds a layer of unit and gives the unit back its identity matrix and modulation.
	static final void releaseLayer(RenderContext owner, int unit) {
		owner.selectTextureUnit(unit);
		owner.setTexture((RenderState2) null);
		OpenGL.glMatrixMode(5890);
		OpenGL.glLoadIdentity();
		OpenGL.glMatrixMode(5888);
		owner.setTextureMode(0);
		owner.selectTextureUnit(0);
	}

	@Override
	final void reset() {
		if (this.active) {
			releaseLayer(this.owner, 1);
			releaseLayer(this.owner, 2);
			// Clearing active makes a second reset do nothing.
			this.active = false;
		}
	}

	@Override
	final void setLocked(boolean locked) {
	}

	@Override
	final void bindSource(RenderState2 texture, int mode) {
		this.owner.setTexture(texture);
		this.owner.setTextureMode(mode);
	}
}
