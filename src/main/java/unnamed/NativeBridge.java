package unnamed;

// The native renderer's model and ground operations (ProxyHost.getBridge, ProxyHost.groundRenderer): each hands the
// native model or terrain, with the transform as a matrix, to the native side.
final class NativeBridge {
	/**
	 * One matrix is reused by every call, so two threads must not use one bridge at once.
	 */
	final Matrix matrix = new Matrix();
	private final ProxyHost host;

	NativeBridge(ProxyHost host) {
		this.host = host;
	}

	// Writes the transformed vertices of the model's attachment points (three each) and effects (one each) to
	// ProxyHost.buffer, x, y, z each, which grows to hold them.
	final void applyIndices(NativeBatch2 model, int[] out, Transform transform) {
		// For example, 2 attachment points and 1 effect need 2 * 9 + 1 * 3 = 21 ints.
		int need = (model.sprites == null ? 0 : model.sprites.length * 9) + (model.models == null ? 0 : model.models.length * 3);
		if (out.length < need) {
			// When out is too small, a new array replaces ProxyHost.buffer and the caller's array
			// is not filled. Callers must read ProxyHost.buffer afterwards, and the buffer never
			// shrinks.
			out = ProxyHost.buffer = new int[need];
		}
		// The transform must be loaded before the native call, which reads matrix.values, the same
		// array as elements.
		this.matrix.load(transform);
		this.points(model.nativeid, out, this.matrix.values);
	}

	private final native void points(long model, int[] out, float[] matrix);

	final void mergeWith(NativeBatch2 model, ModelRenderer other, int x, int y, int z, boolean flag) {
		this.merge(model.nativeid, ((NativeBatch2) other).nativeid, x, y, z, flag);
	}

	private final native void merge(long model, long other, int x, int y, int z, boolean flag);

	// Picks the model under the transform: result (if given) gets five values and, in slot 5, a hit flag.
	final void query(NativeBatch2 model, Transform transform, int[] result, int mode) {
		this.matrix.load(transform);
		this.pick(model.nativeid, this.matrix.values, result, mode);
	}

	private final native void pick(long model, float[] matrix, int[] result, int mode);

	// A copy of the model (its vertices, attachment points and effects) to draw with other settings.
	final ModelRenderer derive(NativeBatch2 model, byte type, int flags, boolean copy) {
		NativeBatch2 child = new NativeBatch2(this.host);
		this.copy(model.nativeid, child.nativeid, type, flags, copy);
		// The original's arrays are shared, not copied, so changes to one show in both models.
		child.sprites = model.sprites;
		child.models = model.models;
		return child;
	}

	private final native void copy(long model, long child, int type, int flags, boolean copy);

	// Whether the model is visible under the transform.
	final boolean applyFilter(NativeBatch2 model, int target, int flags, Transform transform, boolean cull) {
		this.matrix.load(transform);
		return this.visible(model.nativeid, target, flags, this.matrix.values, cull);
	}

	private final native boolean visible(long model, int target, int flags, float[] matrix, boolean cull);

	final native void drawTiles(NativeTerrainBatch terrain, int x, int y, int z, int width, int height, int depth, int mode, boolean[][] visible);

	final native void lightTile(NativeTerrainBatch terrain, int x, int z);
}
