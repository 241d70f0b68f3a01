/*
 * Links compiled shaders into an OpenGL program and wraps its id. linkProgram returns null before
 * creating anything if any shader is null or has a non-positive id. After linking, a failed status
 * prints the info log, detaches every shader, deletes the program and returns null. A successful
 * program's id is released through its RenderContext when the wrapper is finalized.
 */
package unnamed;

import jaggl.OpenGL;

import java.io.PrintStream;

final class ShaderProgram {
	int programId;
    
	/**
	 * Static scratch array shared by every linkProgram call: index 0 receives the link status and
	 * index 1 the log length.
	 */
	private static int[] linkStatus = new int[2];

	private RenderContext context;

	static final ShaderProgram linkProgram(RenderContext context, Shader[] shaders) {
		for (int index = 0; index < shaders.length; index++) {
			if ((shaders[index] == null) || (shaders[index].shaderId <= 0)) {
				return null;
			}
		}

		int program = OpenGL.glCreateProgram();

		for (int index = 0; index < shaders.length; index++) {
			OpenGL.glAttachShader(program, shaders[index].shaderId);
		}

		OpenGL.glLinkProgram(program);
		OpenGL.glGetProgramiv(program, 35714, linkStatus, 0);

		if (linkStatus[0] == 0) {
			OpenGL.glGetProgramiv(program, 35716, linkStatus, 1);

			// The log is read and printed only when its reported length exceeds 1.
			if (linkStatus[1] > 1) {
				byte[] log = new byte[linkStatus[1]];

				OpenGL.glGetProgramInfoLog(program, linkStatus[1], linkStatus, 1, log, 0);
				printLine(System.out, new String(log));
			}

			if (linkStatus[0] == 0) {
				for (int index = 0; index < shaders.length; index++) {
					OpenGL.glDetachShader(program, shaders[index].shaderId);
				}

				OpenGL.glDeleteProgram(program);

				return null;
			}
		}

		return new ShaderProgram(context, program, shaders);
	}

	private ShaderProgram(RenderContext context, int programId, Shader[] shaders) {
		this.context = context;
		this.programId = programId;
	}

	static void printLine(PrintStream stream, String s) {
		stream.println(s);
	}

	@Override
	protected final void finalize() throws Throwable {
		context.releaseProgram((long) programId);

		super.finalize();
	}
}
