package unnamed;

import java.awt.Canvas;

final class RenderSurfaceFactory
{
	final static RenderSurface createSurface(Canvas canvas, SampleSource samples, int depth)
	{
		return new RenderContext(canvas, samples, depth);
	}
}
