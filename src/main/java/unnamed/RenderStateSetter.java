package unnamed;

final class RenderStateSetter extends Envelope2 {

	/** Applies the state shared by every mode of this setter.
	 */
	private final void applyDefaults() {
		this.host.a(this.target);
		this.host.jb().b(this.scratch);
		this.host.a(Mode2.FIVE);
		this.host.a(Shape.e, this.stepIndex, this.tickCount,
				this.voiceIndex, this.loopCount);
	}

	@Override
	void setIndex(int index) {
		this.host.n(0);
		this.host.a(Mode3.ONE, Mode3.ZERO);
		this.host.a(0, Level.MEDIUM);
		this.host.b(0, Level.LOW);
		this.host.a(1, Level.LOW);
		this.host.b(1, Level.LOW);
		this.applyDefaults();
	}

	@Override
	void trigger() {
		this.setPitch(0);
	}

	@Override
	void setRate(int rate) {
		this.host.n(0);
		this.host.a(Mode3.ONE, Mode3.ZERO);
		this.host.a(0, Level.MEDIUM);
		this.host.b(0, Level.LOW);
		this.host.a(1, Level.LOW);
		this.host.b(1, Level.LOW);
		this.applyDefaults();
	}

	@Override
	void setActive(boolean active) {
		this.host.n(0);
		this.host.a(0, Level.MEDIUM);
		this.host.b(0, Level.MEDIUM);
		this.host.a(1, Level.LOW);
		this.host.b(1, Level.LOW);
		this.host.a(Mode3.ONE, Mode3.ONE);
		this.applyDefaults();
	}

	@Override
	void render(Matrix matrix) {
		this.host.a(matrix, this.host.jd, this.host.vc);
	}

	@Override
	void setPitch(int pitch) {
		this.host.n(0);
		this.host.a(Mode3.ONE, Mode3.ONE);
		this.host.a(0, Level.MEDIUM);
		this.host.b(0, Level.MEDIUM);
		this.host.a(1, Level.LOW);
		this.host.b(1, Level.LOW);
		this.applyDefaults();
	}

	RenderStateSetter(Window window) {
		super(window);
	}
}
