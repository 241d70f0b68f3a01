package unnamed;

import java.io.IOException;
import java.io.OutputStream;

// Writes a buffer's bytes to an open output stream (VmOps.flushStream).
final class StreamWriter {
	/**
	 * Writes length bytes from offset; stream must be an OutputStream or the cast throws.
	 */
	static void write(int check, int length, int offset, byte[] data, Object stream) throws IOException {
		((OutputStream) stream).write(data, offset, length);
	}

	// Readies a canvas for a renderer that presents on it itself: AWT must not paint over its frames (guard: the
	// callers' dummy value).
	static final void prepareCanvas(java.awt.Canvas canvas, byte guard) {
		canvas.setIgnoreRepaint(true);
	}
}
