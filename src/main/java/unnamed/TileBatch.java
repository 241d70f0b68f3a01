package unnamed;

import java.nio.ByteBuffer;
import java.util.Vector;

final class TileBatch {

	private Window renderer;

	private Vector items = new Vector();

	private int layer;
	private int scale;
	private int passCount = 0;

	private boolean built;

	private RenderSurface vertexBufferA;
	private RenderSurface vertexBufferB;
	private RenderSurface vertexBufferC;
	private Framebuffer drawState;

	private RenderTarget tableA;
	private RenderTarget tableB;
	private RenderTarget tableC;

	private DepthBuffer bufferSet;
	private VertexLayout worldMatrix;

	private Object lastState;
	private VertexBuffer floatBuffer;

	TileBatch(Window r, int layer, int scale) {
		this.renderer = r;
		this.lastState = UsageFlags.LOW;
		this.layer = layer;
		this.scale = scale;
	}

	static ByteBuffer putFloatA(ByteBuffer buffer, float value) {
		return buffer.putFloat(value);
	}

	static ByteBuffer putFloatC(ByteBuffer buffer, float value) {
		return buffer.putFloat(value);
	}

	static boolean removeElement(Vector v, Object o) {
		return v.removeElement(o);
	}

	static boolean isEmptyItems(Vector v) {
		return v.isEmpty();
	}

	private final void ensureBuffers() {
		if (this.floatBuffer == null) {
			floatBuffer = renderer.createVertexBuffer(false);
			floatBuffer.allocate(12, 4);
			ByteBuffer buffer = renderer.scratchBuffer;
			buffer.clear();
			putFloatA(buffer, 0.0F);
			putFloatB(buffer, 1.0F);
			putFloatC(buffer, 2.0F);
			floatBuffer.upload(0, buffer.position(), this.renderer.scratchData);
			worldMatrix = renderer.createVertexLayout(new VertexElement[] {
			});
		}
	}

	final void render() {
		if (built) {
			flushBatch();
			built = false;
		}
	}

	private final void bindBuffers() {
		renderer.bindVertexBuffer(0, floatBuffer);
		renderer.setVertexLayout(worldMatrix);
		renderer.drawPrimitives(Shape.TRIANGLES, 0, 1);
	}

	final void prepare() {
		ensureBuffers();
		if (passCount == 2) lastState = UsageFlags.HIGH;
		else if (passCount == 0) lastState = UsageFlags.LOW;
		else if (passCount == 1) lastState = UsageFlags.MEDIUM;
		else throw new RuntimeException();

		drawState = renderer.createFramebuffer();
		tableB = renderer.createRenderTarget(ImageFormat.DEFAULT, lastState, layer, scale);
		vertexBufferB = tableB.getSurface(0);
		tableC = renderer.createRenderTarget(ImageFormat.DEFAULT, lastState, layer, scale);
		vertexBufferC = tableC.getSurface(0);
		tableA = renderer.createRenderTarget(ImageFormat.DEFAULT, lastState, layer, scale);
		vertexBufferA = tableA.getSurface(0);
		bufferSet = renderer.createDepthBuffer(layer, scale);

		int size = countItemsB(items);
		for (int i = 0; i < size; i++) {
			((Effect) getItemB(items, i)).resize(layer, scale);
		}
	}

	final boolean setParams(int startIndex, int endIndex, int layer, int scale) {
		if (isEmptyItems(items)) return false;

		// a scale change alone only rebuilds the targets on a CompatWindow
		if (this.layer != layer || (this.scale != scale && renderer instanceof CompatWindow)) {
			this.layer = layer;
			this.scale = scale;
			resetAll();
			prepare();
		}

		drawState.attachColor(0, vertexBufferA);

		if (bufferSet != null) {
			drawState.attachDepth(bufferSet);
		}

		renderer.pushFramebuffer(-99, drawState);
		renderer.clearBuffers(3, -16777216);
		renderer.setColorMask(15);
		renderer.setDepthFunc(0);

		if (!drawState.isComplete()) throw new RuntimeException("");

		built = true;
		return true;
	}

	private final void flushBatch() {
		renderer.resetState();
		renderer.setDepthWrites(0);
		renderer.setAlphaMode(1);
		renderer.resetTransform();
		drawState.attachDepth((DepthBuffer) null);
		renderer.setOffset(0, 0);

		int size = countItems(items);
		tableA.clear();
		for (int index = 0; index < size; index++) {
			Effect item = (Effect) elementAt(items, index);
			int length = item.getPassCount();
			boolean isLast = index == size - 1;

			for (int i = 0; i < length; i++) {
				if (isLast && i == length - 1) {
					renderer.popFramebuffer(-1, drawState);
				} else {
					drawState.attachColor(0, vertexBufferC);
				}

				RenderTarget drawTable = tableB;

				if (i == 0) {
					drawTable = tableA;
				}

				item.beginPass(i, drawState, drawTable, bufferSet, tableA);
				bindBuffers();
				item.endPass(i);

				// swap the B and C targets and their surfaces
				RenderTarget tempTable = tableB;
				tableB = tableC;
				tableC = tempTable;

				RenderSurface tempVB = vertexBufferB;
				vertexBufferB = vertexBufferC;
				vertexBufferC = tempVB;
			}
		}

		renderer.setDepthWrites(1);
		renderer.setAlphaMode(0);
	}

	final boolean add(Effect item) {
		return addItem(items.size(), item);
	}

	private final boolean addItem(int index, Effect item) {
		if (item.isEnabled() || item.isForced()) {
			insertItem(items, item, index);
			item.resize(layer, scale);
			int count = item.getPrecision();
			if (count > passCount) passCount = count;
			item.active = true;
			return true;
		}

		this.removeItem(item);
		return true;
	}

	final void removeItem(Effect item) {
		item.release();
		item.active = false;
		removeElement(items, item);
	}

	final void resetAll() {
		drawState.release();
		vertexBufferB.release();
		vertexBufferC.release();
		vertexBufferA.release();
		tableB.release();
		tableC.release();
		tableA.release();
		bufferSet.release();

		int size = sizeOf(items);
		for (int i = 0; i < size; i++) {
			((Effect) getItem(items, i)).release();
		}

	}

	static int countItems(Vector v) {
		return v.size();
	}

	static void insertItem(Vector v, Object element, int index) {
		v.insertElementAt(element, index);
	}

	static Object elementAt(Vector v, int index) {
		return v.elementAt(index);
	}

	static int sizeOf(Vector v) {
		return v.size();
	}

	static int countItemsB(Vector v) {
		return v.size();
	}

	static Object getItem(Vector v, int index) {
		return v.elementAt(index);
	}

	static Object getItemB(Vector v, int index) {
		return v.elementAt(index);
	}

	static ByteBuffer putFloatB(ByteBuffer buffer, float value) {
		return buffer.putFloat(value);
	}

}
