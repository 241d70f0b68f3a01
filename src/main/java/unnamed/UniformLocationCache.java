/*
 * Caches, for each program slot of a ShaderProgramManager, the OpenGL location of the uniform
 * named by getLabel(). Because locations stays null until accepts first runs, computeLevel and
 * getCurrentLocation depend on accepts having run.
 */
package unnamed;

import jaggl.OpenGL;

final class UniformLocationCache extends BaseEntry {
	private ShaderProgramManager program;
	int[] locations = null;
	
	@Override
	final int computeLevel(int id) { return locations[id]; }

	UniformLocationCache(ShaderProgramManager p, Object key) {
		super(key);
		program = p;
	}

	@Override
	final boolean accepts(int idx) {
		if(locations == null) locations = new int[program.slotCount()];
		ShaderProgram2 program = (ShaderProgram2) this.program.getSlot(idx);
		locations[idx] = OpenGL.glGetUniformLocation(program.programId, getLabel());
		// glGetUniformLocation returns -1 when the program has no active uniform with that name.
		if (locations[idx] != -1) return true;
		return false;
	}
	
	final int getCurrentLocation() {
		return locations[program.getIndex()];
	}
}
