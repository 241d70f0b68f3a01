package unnamed;

// A shader effect (Window.getShader, Window.loadInstance): a renderer's shader set (ProgramSlot) whose programs are
// the effect's passes and whose entries are its parameters, each found by its name. Values set go to the program of
// the pass selected.
class ModelInstance {
	private String name;
	ProgramSlot programs;
	RenderState3 pass;
	private RenderState3 renderState;

	ModelInstance(String name, ProgramSlot programs) {
		this.name = name;
		this.programs = programs;
	}

	final String name() {
		return this.name;
	}

	// The parameter of that name, null where there is none.
	final BaseEntry findEntry(String name) {
		// Primary entries are searched before secondary ones, so a name found in both gives the
		// primary one. A null name throws NullPointerException.
		for (int i = 0; i < this.programs.primaryCount(); i++) {
			if (name.equals(this.programs.primaryAt(i).getLabel())) {
				return this.programs.primaryAt(i);
			}
		}
		for (int i = 0; i < this.programs.secondaryCount(); i++) {
			if (name.equals(this.programs.secondaryAt(i).getLabel())) {
				return this.programs.secondaryAt(i);
			}
		}
		return null;
	}

	/**
	 * Unlike findEntry, a missing name throws instead of returning null.
	 */
	final BaseEntry getParameter(String name) throws ShaderParameterException {
		BaseEntry entry = this.findEntry(name);
		if (entry == null) {
			throw new ShaderParameterException(name);
		}
		return entry;
	}

	final RenderState3 getPass(String name) throws ShaderException {
		// The first slot with that name wins; a slot whose name is null is simply not matched.
		for (int i = 0; i < this.programs.slotCount(); i++) {
			if (name.equals(this.programs.getSlot(i).name)) {
				return this.programs.getSlot(i);
			}
		}
		throw new ShaderException(name);
	}

	final int slotCount() {
		return this.programs.slotCount();
	}

	// The index of the pass selected (-1: none).
	final int currentSlot() {
		return this.programs.indexOf(this.pass);
	}

	final void setPass(RenderState3 pass) {
		// The pass is stored before trySetCurrent runs, whatever that call does.
		this.pass = pass;
		this.programs.trySetCurrent(pass);
	}

	final RenderState3 getState() {
		return this.pass;
	}

	final void setState(RenderState3 pass) {
		this.setPass(pass);
	}

	// Whether its shader set is the renderer's current one (values can be set).
	final boolean isReady() {
		// Needs both a selected pass and a current set. The setters below call through pass, so
		// with no pass they throw NullPointerException.
		return this.pass != null && this.programs.isCurrent();
	}

	// Makes its shader set the renderer's current one; finish lets go of it again.
	final void apply() {
		this.programs.activate();
	}

	final void reset() {
		this.apply();
	}

	final void finish() {
		this.programs.deactivate();
	}

	final void release() {
		this.finish();
	}

	// The pass it draws with by default (SceneNode): the first of the set.
	final RenderState3 renderState() {
		return this.renderState;
	}

	/**
	 * The result is not stored: call setRenderState so that renderState and bind can use it.
	 */
	final RenderState3 createRenderState() {
		return this.programs.slotCount() > 0 ? this.programs.getSlot(0) : null;
	}

	final void setRenderState(RenderState3 state) {
		this.renderState = state;
	}

	// Selects the default pass and makes the set current.
	final void bind() {
		// Selects whatever setRenderState stored, null if it was never called.
		this.setPass(this.renderState);
		this.apply();
	}

	final void setMatrix(BaseEntry parameter, Matrix matrix) {
		this.pass.fillQuadBlock(parameter, matrix);
	}

	final void bindMatrix(BaseEntry parameter, Matrix matrix) {
		this.setMatrix(parameter, matrix);
	}

	// An affine transform (the upper rows of matrix).
	final void setTransform(BaseEntry parameter, Matrix matrix) {
		this.pass.fillQuad(parameter, matrix);
	}

	final void attach(BaseEntry parameter, Matrix matrix) {
		this.setTransform(parameter, matrix);
	}

	final void attach(BaseEntry parameter, int value) {
		// Sent as a float, so ints above 2^24 can round: 16777217 becomes 16777216.
		this.setScalar(parameter, (float) value);
	}

	final void setScalar(BaseEntry parameter, float value) {
		this.pass.setFloat(parameter, value);
	}

	final void setVector2(BaseEntry parameter, float x, float y) {
		this.pass.drawPoint(parameter, x, y);
	}

	final void setVector(BaseEntry parameter, float x, float y, float z) {
		this.pass.drawTriangle(parameter, x, y, z);
	}

	final void setVector4(BaseEntry parameter, float x, float y, float z, float w) {
		this.pass.drawRect(parameter, x, y, z, w);
	}

	final void setFloatArray(BaseEntry parameter, float[] values) {
		// The whole array is sent, with its length as the count; a null array throws
		// NullPointerException.
		this.pass.setFloatArray(parameter, values, values.length);
	}

	// The texture sampled by parameter, bound on texture stage unit.
	final void setSampler(BaseEntry parameter, int unit, AudioSink texture) {
		this.pass.drawIndexed(parameter, unit, texture);
	}

	final void bind(BaseEntry parameter, int unit, AudioSink texture) {
		this.setSampler(parameter, unit, texture);
	}

	// The loaders' names (ResourceBinder): a parameter and a pass that must be there, and the pass to draw with.
	final BaseEntry find(String name) throws LoadException {
		// The same search as getParameter, but it throws the LoadException the loaders expect.
		BaseEntry entry = this.findEntry(name);
		if (entry == null) {
			throw new LoadException(name);
		}
		return entry;
	}

	final RenderState3 findState(String name) throws LoadException {
		try {
			return this.getPass(name);
		} catch (ShaderException e) {
			throw new LoadException(name);
		}
	}

	final void retain(RenderState3 state) {
		this.setRenderState(state);
	}

	// Other names the terrain's water pass calls (TerrainTile).
	final RenderState3 current() {
		return this.getState();
	}

	final void select(RenderState3 pass) {
		this.setPass(pass);
	}

	final void begin() {
		this.apply();
	}

	final void bindSampler(BaseEntry parameter, int unit, AudioSink texture) {
		this.setSampler(parameter, unit, texture);
	}

	final void setTextureMatrix(BaseEntry parameter, Matrix matrix) {
		this.setTransform(parameter, matrix);
	}

	/**
	 * Four floats go to setVector4; the three-float setVector is a separate overload.
	 */
	final void setVector(BaseEntry parameter, float x, float y, float z, float w) {
		this.setVector4(parameter, x, y, z, w);
	}

	final void setVector4(BaseEntry parameter, Vector4 vector) {
		this.setVector4(parameter, vector.x, vector.y, vector.z, vector.w);
	}

	final void setVector3(BaseEntry parameter, Vec3 vector) {
		this.setVector(parameter, vector.x, vector.y, vector.z);
	}
}
