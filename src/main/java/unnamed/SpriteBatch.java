/*
 * Drives the host's texture-stage state for batched quads. setupVertexState configures unit 0 with
 * the target buffer, MEDIUM colour and alpha ops, ONE for both modes and the buffer as texture
 * matrix. update turns unit 1 off and commits. setIndex sets unit 1 to LOW and issues an indexed
 * TRIANGLES draw.
 */
package unnamed;

final class SpriteBatch extends Effect
{
    @Override
    final void setIndex(int quads)
    {
        host.setColorOp(1, Level.LOW);
        host.setAlphaOp(1, Level.LOW);
        setupVertexState();
        // Counts scale with quads: 10 quads pass 40 and 20.
        host.drawIndexed(Shape.TRIANGLES, 0, quads * 4, 0,
                quads * 2);
    }
    
    @Override
    final void render(Matrix matrix)
    {
        host.setMatrices(matrix, host.projection,
                host.viewTransform);
    }
    
    SpriteBatch(Window m)
    {
        super(m);
    }
    
    @Override
    final void update()
    {
        host.setSecondary(index);
        host.setColorOp(1, Level.NONE);
        host.setAlphaOp(1, Level.NONE);
        setupVertexState();
        host.commit();
    }
    
    private final void setupVertexState()
    {
        host.selectUnit(0);
        host.bindBuffer(target);
        host.setColorOp(0, Level.MEDIUM);
        host.setAlphaOp(0, Level.MEDIUM);
        Mode3 blend =
                Mode3.ONE;
        host.setModes(blend, blend);
        host.setTextureMatrix(buffer);
        host.setMode(Mode2.FIVE);
    }
}
