/*
 * Pushes an object's render state into its ModelInstance context and the Effect's host. applyState
 * refreshes the context and rebinds four entries (link, cursor, item, current) to the Effect's
 * target, matrix, buffer and index. flush runs applyState and then commits the host, and bindState
 * copies a matrix in and applies it to the host state.
 */
package unnamed;

final class StateSync {
	static final void flush(Object o) {
		applyState(o);
		((Effect)((Model)o).content).host.commit();
	}

	static final void bindState(Object o, Matrix matrix) {
		((Matrix)((Pose)o).attached).set(matrix);
		((Matrix)((Pose)o).attached).apply(((Effect)((Model)o).content).host.state);
	}

	static final void applyState(Object o) {
		((ModelInstance)((IntArrayHolder)o).context).setState(((ModelInstance)((IntArrayHolder)o).context).getState());
		((ModelInstance)((IntArrayHolder)o).context).reset();
		((ModelInstance)((IntArrayHolder)o).context).bind((BaseEntry)((Animation)o).link, 0, ((Effect)((Model)o).content).target);
		((ModelInstance)((IntArrayHolder)o).context).bindMatrix((BaseEntry)((Mesh)o).cursor, (Matrix)((Pose)o).attached);
		((ModelInstance)((IntArrayHolder)o).context).attach((BaseEntry)((Slot)o).item, ((Effect)((Model)o).content).buffer);
		((ModelInstance)((IntArrayHolder)o).context).attach((BaseEntry)((Flags)o).current, ((Effect)((Model)o).content).index);
	}
}
