package unnamed;

abstract class RenderState3
{
    String name;

    String tag = null;

    String label;

    abstract boolean validate();

    abstract void setValue(ShaderUniform uniform, float x);

    abstract void setValue(ShaderUniform uniform, float x, float y);

    final String getTag()
    {
        return tag;
    }

    abstract void setValue(int location, float x, float y, float z, float w);

    abstract void applyMatrix(ShaderUniform uniform, Matrix4 matrix);

    abstract void setValues(ShaderUniform uniform, float[] values, int count);

    abstract void setValue(ShaderUniform uniform, float x, float y, float z);

    abstract void applyMatrix(int location, Matrix4 matrix);

    abstract void setValues(int location, float[] values, int count);

    abstract void loadMatrix(int location, Matrix4 matrix);

    abstract void setValue(int location, float x, float y, float z);

    protected RenderState3()
    {
    }

    abstract void loadMatrix(ShaderUniform uniform, Matrix4 matrix);

    abstract void setTexture(ShaderUniform uniform, int unit, Texture texture);

    abstract void storeMatrix(int location, Matrix4 matrix);

    abstract void setTexture(int location, int unit, Texture texture);

    abstract void setValue(ShaderUniform uniform, float x, float y, float z, float w);
}
