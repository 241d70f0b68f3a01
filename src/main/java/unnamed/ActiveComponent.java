/*
 * Acts as a state that forwards to its owning RenderContext: enabling always marks the owner
 * active whatever the argument, reset clears it, bindSource passes state then mode, isReady is
 * always true, and locking and sizing do nothing.
 */
package unnamed;

final class ActiveComponent extends RenderStateBase {

	@Override
	final void setEnabled(boolean enabled) {
		this.owner.setActive(true);
	}

	@Override
	final boolean isReady() {
		return true;
	}

	@Override
	final void bindSource(RenderState2 src, int redo) {
		this.owner.setState(src);
		this.owner.setMode(redo);
	}

	@Override
	final void reset() {
		this.owner.setActive(false);
	}

	@Override
	final void setLocked(boolean grabbed) {
	}

	ActiveComponent(RenderContext owner) {
		super(owner);
	}

	@Override
	final void setSize(int width, int height) {
	}
}
