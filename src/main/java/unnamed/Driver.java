package unnamed;

// A scene effect whose values go to registers the loader looked up (SceneLoader: per pass, the register of each
// parameter, by computeLevel) rather than to its parameters.
final class Driver extends ModelInstance {

	/**
	 * Every setter writes to whatever this.pass holds at the time of the call.
	 */
	Driver(String name, ProgramSlot programs) {
		super(name, programs);
	}

	// The pass of that name.
	final Handle getHandle(String name) throws LoadException {
		return this.findState(name);
	}

	final int indexOf(Handle pass) {
		// The pass must be a RenderState3 or the cast throws, and the same goes for bind.
		return this.programs.indexOf((RenderState3) pass);
	}

	final void bind(Handle pass) {
		this.setPass((RenderState3) pass);
	}

	final int index() {
		return this.currentSlot();
	}

	/**
	 * This behaves the same as setUniform(register, value).
	 */
	final void setValue(int register, float value) {
		this.setUniform(register, value);
	}

	final void setUniform(int register, float value) {
		// A single float goes through bindArray as a one-element array, so each call makes a new
		// array.
		this.pass.bindArray(register, new float[] {value}, 1);
	}

	final void setUniform(int register, float x, float y, float z) {
		this.pass.bindTriangle(register, x, y, z);
	}

	final void setUniform(int register, float x, float y, float z, float w) {
		this.pass.setViewport(register, x, y, z, w);
	}

	// The texture on stage unit.
	final void setUniform(int register, int unit, AudioSink texture) {
		this.pass.bindIndexed(register, unit, texture);
	}

	/**
	 * The count is passed as is, so values must hold at least what the pass reads for that count.
	 */
	final void setUniform(int register, float[] values, int count) {
		this.pass.bindArray(register, values, count);
	}

	final void setCache(int register, Matrix matrix) {
		this.pass.unbindQuad(register, matrix);
	}
}
