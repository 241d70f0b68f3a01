package unnamed;

// The context StatusHelper.computeWeight measures (a ConfigState/ByteBuffer2 bag); also a shader binding's session.
final class Bridge extends Session {
	static Object ctx;

	// Also a shader binding's session (StateBinder.bind): the binding, its renderer and the transform set last.
	private Object binding;
	private Window window;
	Matrix transform;

	/**
	 * binding and window are fixed at construction; transform stays null until setTransform is
	 * called.
	 */
	Bridge(Object binding, Window window) {
		this.binding = binding;
		this.window = window;
	}

	final void setTransform(Matrix transform) {
		this.transform = transform;
	}
}
