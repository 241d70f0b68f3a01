/*
 * Forwards an Effect's calls to the owner's state through StateSync. setIndex draws index*4 and
 * index*2 as a triangle list, the four-to-two ratio of quads split into two triangles, so index 3
 * gives 12 and 6.
 */
package unnamed;

final class RenderBatch extends Effect
{
	
	private Object owner;
	
	RenderBatch(Object owner, Window window)
	{
		super(window);
		this.owner = owner;
	}
	
	@Override
	final void setIndex(int index)
	{
		Object owner = this.owner;
		StateSync.applyState(owner);
		((Effect) ((ComponentHolder) owner).component).host.drawIndexed(Shape.triangleList, 0, index * 4, 0,
				index * 2);
	}
	
	@Override
	final void render(Matrix matrix)
	{
		StateSync.bindState(owner, matrix);
	}
	
	@Override
	final void update()
	{
		StateSync.flush(owner);
	}
}
