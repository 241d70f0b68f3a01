/*
 * Tracks which shader program in a slot set is selected and keeps the GL binding in step with it.
 * The context's currentProgram field is the shared record of what glUseProgram last bound.
 * trySetCurrent changes the selection and rebinds at once only if the old selection was bound,
 * activate binds the selection on demand, and finalize releases every slot's program.
 */
package unnamed;

import jaggl.OpenGL;

final class ShaderProgramManager extends ProgramSlot {
    private GlContext context;
    private int programId;
    private ShaderProgram2 program;

    final void releaseResources() {
        for (int index = 0; index < this.slotCount(); ++index)
            ((ShaderProgram2) this.getSlot(index)).release();
    }

    @Override
    protected final void finalize() throws Throwable {
        this.releaseResources();
        super.finalize();
    }

    @Override
    final boolean trySetCurrent(RenderState3 programHandle) {
        if (this.program == programHandle) {
            return true;
        } else if (!programHandle.isReady()) {
            return false;
        } else {
            // This must be read before program is replaced, because afterwards isCurrent would
            // compare against the new program.
            boolean wasProgramBound = this.isCurrent();
            this.program = (ShaderProgram2) programHandle;
            // The slot position from indexOf is stored in scaled form in the inherited slotIndex
            // field.
            this.slotIndex = this.indexOf(programHandle) * 1739928281;
            if (this.slotIndex * -1343345303 == -1)
                throw new IllegalArgumentException();
            else {
                this.programId = this.program.programId;
                // If the old program was not bound, binding is left to a later activate call.
                if (wasProgramBound) {
                    OpenGL.glUseProgram(this.programId);
                    this.context.currentProgram = this.program;
                }
                return true;
            }
        }
    }

    @Override
    final void activate() {
        if (this.context.currentProgram == this.program)
            return;
        // This is reached only when nothing is selected while some other program is current; with
        // both null, the early return above applies.
        if (this.program == null)
            throw new SilentException();
        OpenGL.glUseProgram(this.programId);
        this.context.currentProgram = this.program;
    }

    @Override
    final BaseEntry createEntry(Object data) {
        return new UniformLocationCache(this, data);
    }

    @Override
    final void deactivate() {
    }

    @Override
    final boolean isCurrent() {
        if (this.context.currentProgram == this.program)
            return true;
        else
            return false;
    }

    ShaderProgramManager(GlContext context, ArchiveReader sink) {
        super(context, sink);
        this.context = context;
    }

    @Override
    final RenderState3 createState(Window window, Object data) {
        // The window must be a GlContext, or the cast throws ClassCastException.
        return new ShaderProgram2((GlContext) window, this, data);
    }
}
