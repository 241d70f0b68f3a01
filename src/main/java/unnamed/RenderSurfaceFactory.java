/*
 * Creates a Camera for a canvas through GlContextFactory, passing null as the third argument.
 */
package unnamed;

import java.awt.Canvas;

final class RenderSurfaceFactory
{
	final static Camera createSurface(Canvas canvas, SampleSource samples, int depth)
	{
		return GlContextFactory.getContext(canvas, samples, null, depth);
	}
}
