package unnamed;

// The animated terrain's second layer (AnimatedTerrain: altFrames, or its second volume layer) added over the
// material on texture unit 1, following the clock: the pass of ModeDispatcher's mode 5 (see StandardPass).
final class SecondaryPass extends RenderStateBase {
	private AnimatedTerrain cache;
	private boolean active;

	SecondaryPass(RenderContext context, AnimatedTerrain cache) {
		super(context);
		this.cache = cache;
	}

	@Override
	final boolean isReady() {
		// The layer needs texture unit 1, so with fewer than two units the pass is not used.
		return this.owner.maxTextures >= 2;
	}

	@Override
	final void setEnabled(boolean enabled) {
		// Without a second unit, active stays false, and setSize and reset then do nothing.
		if (this.owner.maxTextures >= 2) {
			this.owner.selectTextureUnit(1);
			this.owner.setTextureMode(2);
			// Unit 0 is selected again so that later texture calls go to it.
			this.owner.selectTextureUnit(0);
			this.active = true;
		}
	}

	// flags as StandardPass reads them: the speed and the scale of the layer.
	@Override
	final void setSize(int flags, int packed) {
		if (this.active)
			StandardPass.bindLayer(this.owner, 1, this.cache.altFrames, this.cache.secondaryLayer, flags);
	}

	@Override
	final void reset() {
		if (this.active) {
			StandardPass.releaseLayer(this.owner, 1);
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
