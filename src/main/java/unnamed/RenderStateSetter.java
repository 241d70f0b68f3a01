/*
 * Sets fixed host state for each mode entry point and then draws: each setter selects unit 0, sets
 * the color and alpha ops of units 0 and 1 and a pair of Mode3 values, then calls applyDefaults.
 * setIndex and setRate pass (ONE, ZERO) with alpha op 0 at LOW; setActive and setPitch pass (ONE,
 * ONE) with it at MEDIUM. Their int or boolean arguments are unused.
 */
package unnamed;

final class RenderStateSetter extends Envelope2 {

	/** Applies the state shared by every mode of this setter.
	 */
	private final void applyDefaults() {
		// Runs after the caller's ops, so the drawIndexed call below sees the state just set.
		this.host.bindBuffer(this.target);
		this.host.setTextureMatrix(this.scratch);
		this.host.setMode(Mode2.FIVE);
		this.host.drawIndexed(Shape.TRIANGLES, this.stepIndex, this.tickCount,
				this.voiceIndex, this.loopCount);
	}

	@Override
	void setIndex(int index) {
		this.host.selectUnit(0);
		this.host.setModes(Mode3.ONE, Mode3.ZERO);
		this.host.setColorOp(0, Level.MEDIUM);
		this.host.setAlphaOp(0, Level.LOW);
		this.host.setColorOp(1, Level.LOW);
		this.host.setAlphaOp(1, Level.LOW);
		this.applyDefaults();
	}

	@Override
	void trigger() {
		this.setPitch(0);
	}

	@Override
	void setRate(int rate) {
		this.host.selectUnit(0);
		this.host.setModes(Mode3.ONE, Mode3.ZERO);
		this.host.setColorOp(0, Level.MEDIUM);
		this.host.setAlphaOp(0, Level.LOW);
		this.host.setColorOp(1, Level.LOW);
		this.host.setAlphaOp(1, Level.LOW);
		this.applyDefaults();
	}

	@Override
	void setActive(boolean active) {
		this.host.selectUnit(0);
		this.host.setColorOp(0, Level.MEDIUM);
		this.host.setAlphaOp(0, Level.MEDIUM);
		this.host.setColorOp(1, Level.LOW);
		this.host.setAlphaOp(1, Level.LOW);
		this.host.setModes(Mode3.ONE, Mode3.ONE);
		this.applyDefaults();
	}

	@Override
	void render(Matrix matrix) {
		// Replaces only the first matrix, passing the host's current projection and view transform
		// back unchanged.
		this.host.setMatrices(matrix, this.host.projection, this.host.viewTransform);
	}

	@Override
	void setPitch(int pitch) {
		this.host.selectUnit(0);
		this.host.setModes(Mode3.ONE, Mode3.ONE);
		this.host.setColorOp(0, Level.MEDIUM);
		this.host.setAlphaOp(0, Level.MEDIUM);
		this.host.setColorOp(1, Level.LOW);
		this.host.setAlphaOp(1, Level.LOW);
		this.applyDefaults();
	}

	RenderStateSetter(Window window) {
		super(window);
	}
}
