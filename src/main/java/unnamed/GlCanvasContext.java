/*
 * Binds an OpenGL drawing surface to an AWT Canvas through a native surface handle. The handle is
 * made current when the window closes, swapped on flip and released together with the canvas.
 * Width and height are cached from the canvas at construction and again whenever onFocusChange
 * reports a resize.
 */
package unnamed;

import jaggl.OpenGL;

import java.awt.Canvas;
import java.awt.Dimension;

final class GlCanvasContext extends WindowBinding {

	private Canvas canvas;
	private OpenGL gl;
	private long surfaceHandle;
	private int width;
	private int height;
	
	GlCanvasContext(GlContext glContext, Canvas canvas) {
		// Asks the context's gl object to prepare a surface for the canvas and uses the returned
		// handle.
		this(glContext, canvas, glContext.gl.prepareSurface(canvas));
	}	

	GlCanvasContext(GlContext glContext, Canvas canvas, long surfaceHandle) {
		super(glContext);
		this.canvas = canvas;
		this.gl = glContext.gl;
		this.surfaceHandle = surfaceHandle;

		this.updateSize();	
	}
	
	@Override
	final boolean handleClose() {
		// The && short-circuits, so the superclass step runs only when the surface could be made
		// current.
		if (this.gl.setSurface(this.surfaceHandle) && super.handleClose()) {
			return true;
		}
		return false;
	}

	@Override
	final int flip() {
		// Reports 0 after every swap.
		this.gl.swapBuffers(this.surfaceHandle);

		return 0;
	}

	@Override
	final boolean unbind() {
		return true;
	}

	@Override
	final int present(int first, int second) {
		return 0;
	}

	@Override
	final void release() {
		this.gl.releaseSurface(this.canvas, this.surfaceHandle);
	}

	@Override
	final int getWidth() {
		return this.width;
	}

	@Override
	final int getHeight() {
		return this.height;
	}

	@Override
	final void onFocusChange(int newWidth, int newHeight) {
		// The native surface learns of the resize before the sizes are read back from the canvas,
		// and the superclass is called last, after the cached values are current.
		this.gl.surfaceResized(this.surfaceHandle);
		this.updateSize();
		super.onFocusChange(newWidth, newHeight);
	}

	private final void updateSize() {
		Dimension size = this.canvas.getSize();
		this.height = size.height;
		this.width = size.width;
	}
	
}
