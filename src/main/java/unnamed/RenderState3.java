/*
 * Abstract base for a render state that carries name, tag and label strings. Most value-setting
 * operations come in two forms, one addressed by a BaseEntry uniform and one by an int location.
 * Subclasses supply all behaviour except getTag.
 */
package unnamed;

abstract class RenderState3 extends Handle
{
    String name;

    /**
     * tag starts null and getTag returns it as is, so callers must handle null until something
     * assigns it.
     */
    String tag = null;

    String label;

    abstract boolean isReady();

    abstract void setFloat(BaseEntry uniform, float x);

    abstract void drawPoint(BaseEntry uniform, float x, float y);

    final String getTag()
    {
        return tag;
    }

    abstract void setViewport(int location, float x, float y, float z, float w);

    abstract void fillQuadBlock(BaseEntry uniform, Matrix matrix);

    abstract void setFloatArray(BaseEntry uniform, float[] values, int count);

    abstract void drawTriangle(BaseEntry uniform, float x, float y, float z);

    abstract void unbindQuad(int location, Matrix matrix);

    abstract void bindArray(int location, float[] values, int count);

    abstract void bindQuad(int location, Matrix matrix);

    abstract void bindTriangle(int location, float x, float y, float z);

    protected RenderState3()
    {
    }

    abstract void fillQuad(BaseEntry uniform, Matrix matrix);

    abstract void drawIndexed(BaseEntry uniform, int unit, Listener texture);

    abstract void releaseQuad(int location, Matrix matrix);

    abstract void bindIndexed(int location, int unit, Listener texture);

    abstract void drawRect(BaseEntry uniform, float x, float y, float z, float w);
}
