/*
 * A render step that sets up a two-unit texture pass on its context. begin runs setupState, which
 * resets state, binds the primary buffer on unit 0 and draws from cursor; finish first configures
 * unit 1 with the secondary buffer, runs setupState again, then commits.
 */
package unnamed;

final class ThreadedRenderStep extends OutputSink
{

	ThreadedRenderStep(Window window) {
		super(window);
	}

	@Override
	final void finish()
	{
		// Unit 1's buffer and texture matrix are set before setupState, which selects unit 0 and
		// ends with a draw.
		this.context.selectUnit(1);
		this.context.bindBuffer(this.secondaryBuffer);
		this.context.setTextureMatrix(this.readyQueue);

		this.context.setMode(Mode2.FIVE);
		this.context.setModes(Mode3.ZERO, Mode3.ONE);
		this.context.setColorOp(0, TextureOp.SELECT_TEXTURE);

		this.setupState();
		// setupState leaves unit 0 selected, so unit 1 is selected again before commit.
		this.context.selectUnit(1);
		this.context.commit();
	}

	private final void setupState()
	{
		this.context.resetState();
		this.context.bindProgram(this.pendingQueue);
		this.context.setMatrices(Matrix.IDENTITY, Matrix.IDENTITY, this.pendingQueue);
		this.context.selectUnit(0);
		this.context.bindBuffer(this.primaryBuffer);

		// primary mode 3 (a glyph): the colour is the tint (Level.NONE, the texture factor), the alpha the texture's
		// times the tint's
		this.context.setColorOp(0, this.context.primaryMode == 3 ? Level.NONE : TextureOp.MODULATE);
		this.context.setAlphaOp(0, TextureOp.MODULATE);
		this.context.setColorOp(1, TextureOp.DISABLE);
		this.context.setAlphaOp(1, this.context.primaryMode == 3 ? Level.NONE : TextureOp.DISABLE);
		this.context.setTextureMatrix(this.doneQueue);
		this.context.setMode(Mode2.FIVE);
		this.context.setOption(0, this.options);
		this.context.setListener(this.listener);
		this.context.draw(Shape.TRIANGLE_STRIP, this.cursor, 2);
	}

	@Override
	final void update(int primary, int secondary)
	{
		// Both values are passed straight to the context.
		this.context.setPrimary(primary);
		this.context.setSecondary(secondary);
	}

	@Override
	final void begin()
	 {this.setupState();
	 }
}
