package unnamed;

import jaggl.OpenGL;

final class ShaderProgramManager extends ResourceCache {
    private Context context;
    private int programId;
    private ShaderProgram program;

    @Override
    final void releaseResources() {
        for (int index = 0; index < this.size(); ++index)
            ((ShaderProgram) this.get(index)).release();
        super.releaseResources();
    }

    @Override
    protected final void finalize() throws Throwable {
        this.releaseResources();
        super.finalize();
    }

    @Override
    final boolean bindProgram(ProgramHandle programHandle) {
        if (this.program == programHandle) {
            return true;
        } else if (!programHandle.isValid()) {
            return false;
        } else {
            boolean wasProgramBound = this.isCurrentProgram();
            this.program = (ShaderProgram) programHandle;
            this.slot = this.slotOf(programHandle) * 1739928281;
            if (this.slot * -1343345303 == -1)
                throw new IllegalArgumentException();
            else {
                this.programId = this.program.handle;
                if (wasProgramBound) {
                    OpenGL.glUseProgram(this.programId);
                    this.context.currentProgram = this.program;
                }
                return true;
            }
        }
    }

    @Override
    final void useProgram() {
        if (this.context.currentProgram == this.program)
            return;
        if (this.program == null)
            throw new SilentException();
        OpenGL.glUseProgram(this.programId);
        this.context.currentProgram = this.program;
    }

    @Override
    final BaseEntry createState(Object data) {
        return new ProgramEntry(this, data);
    }

    @Override
    final void unbind() {
    }

    @Override
    final boolean isCurrentProgram() {
        if (this.context.currentProgram == this.program)
            return true;
        else
            return false;
    }

    ShaderProgramManager(Context context, Sink sink) {
        super(context, sink);
        this.context = context;
    }

    @Override
    final ProgramHandle createProgram(Window window, Object data) {
        return new ShaderProgram((Context) window, this, data);
    }
}
