/*
 * Compiles GLSL source into a shader object, printing the info log and returning null on failure;
 * the finalizer passes the id to the owning context's releaseShader.
 */
package unnamed;

import jaggl.OpenGL;

import java.io.PrintStream;

final class Shader {
	int shaderId;
	private RenderContext device;
	/**
	 * Scratch array shared by every call to glGetShaderiv: slot 0 holds the compile status and
	 * slot 1 the log length.
	 */
	private static int[] statusValues = new int[2];

	static final Shader compile(RenderContext context, int type, String source) {
		int id = OpenGL.glCreateShader(type);
		OpenGL.glShaderSource(id, source);
		OpenGL.glCompileShader(id);

		// 35713 = GL_COMPILE_STATUS
		OpenGL.glGetShaderiv(id, 35713, statusValues, 0);
		if (statusValues[0] == 0) {
			if (statusValues[0] == 0)
				Shader.logLine(System.out, "");

			// 35716 = GL_INFO_LOG_LENGTH
			OpenGL.glGetShaderiv(id, 35716, statusValues, 1);
			// The reported length counts the terminating null, so 1 or less means there is no log
			// text.
			if (statusValues[1] > 1) {
				byte[] logBytes = new byte[statusValues[1]];
				OpenGL.glGetShaderInfoLog(id, statusValues[1], statusValues,
						1, logBytes, 0);

				Shader.logInfoLog(System.out, new String(logBytes));
			}

			// A failed shader is deleted and null is returned, so callers must check the result
			// for null.
			if (statusValues[0] == 0) {
				OpenGL.glDeleteShader(id);
				return null;
			}
		}

		return new Shader(context, id, type);
	}

	static void logLine(PrintStream stream, String text) {
		stream.println(text);
	}

	static void logInfoLog(PrintStream stream, String text) {
		stream.println(text);
	}

	private Shader(RenderContext context, int id, int type) {
		this.device = context;
		this.shaderId = id;
	}

	@Override
	protected final void finalize() throws Throwable {
		this.device.releaseShader(this.shaderId);
		super.finalize();
	}
}
