/*
 * A scene node that delegates matrix and resource work to StateBinder on target, and widens the
 * target's view scale during uniform updates.
 */
package unnamed;

final class ScaledTarget extends SceneNode {

	private Object target;

	private final void applyVisibility(boolean enabled) {
		super.updateUniforms(enabled);
	}

	@Override
	final void applyMatrix(Matrix matrix) {
		StateBinder.applyTransform(target, matrix);
	}

	@Override
	final void updateUniforms(boolean enabled) {
		Object holder = target;
		// The factor runs from 1 when the absolute value of direction[1] is 1 up to 3 when it is
		// 0; the scale is restored afterwards so repeated updates do not compound.
		float factor = 1.0F + (1.0F - Math.abs((((AbstractStep) ((ColorReader) holder).renderable).view.direction)[1])) * 2.0F;
		float originalScale = ((AbstractStep) ((ColorReader) holder).renderable).view.scale;
		((AbstractStep) ((ColorReader) holder).renderable).view.scale *= factor;
		((ScaledTarget) ((ColorReader) holder).renderable).applyVisibility(enabled);
		((AbstractStep) ((ColorReader) holder).renderable).view.scale = originalScale;
	}

	@Override
	final boolean loadResources() throws LoadException {
		return StateBinder.loadState(target);
	}

	final void renderBase(Matrix matrix) {
		super.applyMatrix(matrix);
	}

	ScaledTarget(Object object, Window signLink) {
		super(signLink);
		target = object;
	}
}
