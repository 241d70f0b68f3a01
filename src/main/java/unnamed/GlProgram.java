/*
 * Compiles ARB assembly program text and wraps the program id, so that finalization deletes it
 * through the owning render context. create returns null when the driver reports a compile error.
 */
package unnamed;

import jaggl.OpenGL;

final class GlProgram {
	int programId;
	private RenderContext owner;
	private static int[] queryBuffer = new int[1];

	@Override
	protected final void finalize() throws Throwable {
		owner.deleteProgram(programId);
		super.finalize();
	}

	private GlProgram(RenderContext renderContext, int type, int id) {
		this.owner = renderContext;
		this.programId = id;
	}

	final static GlProgram create(RenderContext renderContext, int glProgramType, String programText) {
		int programId = OpenGL.glGenProgramARB();
		OpenGL.glBindProgramARB(glProgramType, programId);
		// 34933 is GL_PROGRAM_FORMAT_ASCII_ARB.
		OpenGL.glProgramStringARB(glProgramType, 34933, programText);
		// 34379 is GL_PROGRAM_ERROR_POSITION_ARB. A result of -1 means the text compiled, and any
		// other value is the offset of the failure.
		OpenGL.glGetIntegerv(34379, queryBuffer, 0);
		if(queryBuffer[0] != -1) {
			OpenGL.glBindProgramARB(glProgramType, 0);
			return null;
		} else {
			OpenGL.glBindProgramARB(glProgramType, 0);
			return new GlProgram(renderContext, glProgramType, programId);
		}
	}
}
