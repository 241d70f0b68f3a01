package unnamed;

/**
 * Forwards a fill request to NoiseTable.fillNoise, throwing IllegalStateException instead when the
 * target is null.
 */
final class DrawCallWrapper {
	static final void submitDraw(Object target, int x, int y, int width,
			int height, float scaleX, float scaleY, float offsetX,
			float offsetY, float[] values, int index) {
		if (target != null)
			NoiseTable.fillNoise(target, x, y, width, height, scaleX, scaleY,
					offsetX, offsetY, values, index);
		else
			throw new IllegalStateException();
	}
}
