/*
 * Turns envelope callbacks into shader work on one state object, which is cast to each holder view
 * it needs and so must be all of them at once. setPitch and setActive bind a handle from the
 * state's handle array, reload the data table for that shader index and push values. The other
 * callbacks hand the state to SceneLoader.
 */
package unnamed;

final class RenderStateBinder extends Envelope2 {
	/**
	 * Seen as ShaderHolder, Attribute, DataHolder, FrameHolder, Chain and MatrixHolder; a cast to
	 * a view it lacks throws ClassCastException.
	 */
	private Object state;

	/**
	 * Handle slots 0 and 1 belong to setActive, so pitch 0 picks slot 2, pitch 1 picks slot 3, and
	 * so on. The data table is reloaded after the bind because it is chosen by the shader's index.
	 */
	@Override
	final void setPitch(int pitch) {
		Object state = this.state;
		// select the technique and load its parameter table
		((Driver)((ShaderHolder)state).shader).bind(((Handle[])((Attribute)state).value)[2 + pitch]);
		((DataHolder)state).data = ((Object[])((FrameHolder)state).frames)[((Driver)((ShaderHolder)state).shader).index()];
		((Driver)((ShaderHolder)state).shader).reset();
		SceneLoader.applyMaterial(state, pitch);
	}

	@Override
	final void render(Matrix matrix) {
		SceneLoader.applyOptions(this.state, matrix);
	}

	@Override
	final void setRate(int rate) {
		SceneLoader.applyPose(this.state, rate);
	}

	@Override
	final void trigger() {
		SceneLoader.applyDefaults(this.state);
	}

	/**
	 * Binds handle slot 1 when active, else slot 0, and reloads the data table. It then writes
	 * uniforms at table entries 2, 4, 5, 7, 8, 9 and 10 from the chained envelope's target, the
	 * state's matrix, the intensity and two vector pairs, and ends with an indexed triangle draw
	 * using that envelope's counts.
	 */
	@Override
	final void setActive(boolean active) {
		Object state = this.state;
		if (active) {
			((Driver)((ShaderHolder)state).shader).bind(((Handle[])((Attribute)state).value)[1]);
		} else {
			((Driver)((ShaderHolder)state).shader).bind(((Handle[])((Attribute)state).value)[0]);
		}
		((DataHolder)state).data = ((Object[])((FrameHolder)state).frames)[((Driver)((ShaderHolder)state).shader).index()];
		if (state != null && state.getClass() == Attribute.class) {
			this.setIndex(-62);
		}
		((Driver)((ShaderHolder)state).shader).reset();
		((Driver)((ShaderHolder)state).shader).setUniform(((int[])((DataHolder)state).data)[2], 0, ((Envelope2)((Chain)state).envelope).target);
		((Driver)((ShaderHolder)state).shader).setCache(((int[])((DataHolder)state).data)[4], (Matrix)((MatrixHolder)state).matrix);
		((Driver)((ShaderHolder)state).shader).setUniform(((int[])((DataHolder)state).data)[5], ((Envelope2)((Chain)state).envelope).intensity);
		((Driver)((ShaderHolder)state).shader)
				.setUniform(((int[])((DataHolder)state).data)[7], ((Envelope2)((Chain)state).envelope).firstVector4.x, ((Envelope2)((Chain)state).envelope).firstVector4.y,
				((Envelope2)((Chain)state).envelope).firstVector4.z, ((Envelope2)((Chain)state).envelope).firstVector4.w);
		((Driver)((ShaderHolder)state).shader)
				.setUniform(((int[])((DataHolder)state).data)[8], ((Envelope2)((Chain)state).envelope).firstVector3.x, ((Envelope2)((Chain)state).envelope).firstVector3.y,
				((Envelope2)((Chain)state).envelope).firstVector3.z);
		((Driver)((ShaderHolder)state).shader)
				.setUniform(((int[])((DataHolder)state).data)[9], ((Envelope2)((Chain)state).envelope).secondVector4.x, ((Envelope2)((Chain)state).envelope).secondVector4.y,
				((Envelope2)((Chain)state).envelope).secondVector4.z, ((Envelope2)((Chain)state).envelope).secondVector4.w);
		((Driver)((ShaderHolder)state).shader)
				.setUniform(((int[])((DataHolder)state).data)[10], ((Envelope2)((Chain)state).envelope).secondVector3.x, ((Envelope2)((Chain)state).envelope).secondVector3.y,
				((Envelope2)((Chain)state).envelope).secondVector3.z);
		((Envelope2)((Chain)state).envelope).host
				.drawIndexed(Shape.TRIANGLES, ((Envelope2)((Chain)state).envelope).stepIndex, ((Envelope2)((Chain)state).envelope).tickCount,
				((Envelope2)((Chain)state).envelope).voiceIndex, ((Envelope2)((Chain)state).envelope).loopCount);
	}

	RenderStateBinder(Object state, Window window) {
		super(window);
		this.state = state;
	}

	@Override
	final void setIndex(int index) {
		SceneLoader.applyStage(this.state, index);
	}

}
