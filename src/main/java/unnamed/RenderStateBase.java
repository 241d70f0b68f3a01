/*
 * Abstract base for render states tied to one RenderContext, which is kept in owner. Subclasses
 * supply binding, enabling, sizing, readiness, locking and reset.
 */
package unnamed;

abstract class RenderStateBase
{
    RenderStateBase(RenderContext context){
        this.owner = context;
    }

    abstract void bindSource(RenderState2 arg, int n);
    abstract void setEnabled(boolean flag);
    abstract void setSize(int i, int i1);
    abstract boolean isReady();
    abstract void setLocked(boolean flag);
    abstract void reset();

    RenderContext owner;
}
