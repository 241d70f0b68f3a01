/*
 * Abstract base holding a host window, a per-instance Matrix, a target and an index, with update,
 * render and setIndex left to subclasses.
 */
package unnamed;

abstract class Effect {
	Window host;
	Matrix buffer;
	AudioSink target;
	int index;

	Effect(Window host) {
		this.buffer = new Matrix();
		this.host = host;
	}

	abstract void update();

	abstract void render(Matrix input);

	abstract void setIndex(int index);
}
