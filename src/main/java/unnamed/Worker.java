/*
 * Base class for workers bound to an owning Window. Subclasses supply hasWork, isReady, advance,
 * flush, seek and render. Weight 1 and order 0 are defaults that subclasses may override, and
 * canRun simply returns hasWork.
 */
package unnamed;

abstract class Worker {

	Window owner;
	boolean active;

	Worker(Window owner) {
		this.owner = owner;
	}

	abstract boolean hasWork();

	abstract boolean isReady();

	abstract void advance(int time);

	abstract void flush();

	abstract void seek(int time, int arg1);

	abstract void render(int frames, FramebufferBase loader, AudioSink input, Releasable handle, AudioSink output);

	final void reset() {
	}

	int getWeight() {
		return 1;
	}

	int getOrder() {
		return 0;
	}

	final boolean isActive() {
		return this.active;
	}

	final boolean canRun() {
		return this.hasWork();
	}

}
