package unnamed;

import jaggl.OpenGL;

// The GL context under the name GlContextFactory and the GlContext files use: RenderContext is the context.
final class GlContext extends RenderContext {

	GlContext(OpenGL gl, java.awt.Canvas canvas, long handle, SampleSource sampler, Object extension, int sampleCount) {
		super(gl, canvas, handle, sampler, extension, sampleCount);
	}
}
