package unnamed;

final class SpriteBatch extends Effect
{
    @Override
    final void setIndex(int quads)
    {
        host.setLevel(1, Level.LOW);
        host.setBias(1, Level.LOW);
        setupVertexState();
        host.drawPrimitives(Shape.TRIANGLES, 0, quads * 4, 0,
                quads * 2);
    }
    
    @Override
    final void render(Matrix matrix)
    {
        host.applyMatrix(matrix, host.projection,
                host.viewTransform);
    }
    
    SpriteBatch(Window m)
    {
        super(m);
    }
    
    @Override
    final void update()
    {
        host.setBufferIndex(index);
        host.setLevel(1, Level.NONE);
        host.setBias(1, Level.NONE);
        setupVertexState();
        host.commit();
    }
    
    private final void setupVertexState()
    {
        host.setStage(0);
        host.setTarget(target);
        host.setLevel(0, Level.MEDIUM);
        host.setBias(0, Level.MEDIUM);
        Mode3 blend =
                Mode3.ONE;
        host.setBlend(blend, blend);
        host.getBuffers().bind(buffer);
        host.setCull(Mode2.FIVE);
    }
}
