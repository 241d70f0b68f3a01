/*
 * TileBatch keeps an ordered list of Worker passes and runs them as a chain of draws over three
 * render targets. prepare creates a state block, targets A, B and C sized by layer and scale, and
 * a depth surface. setParams then binds A as the output and clears it, and render runs flushBatch.
 * In flushBatch, each worker's steps read either A or the previous step's output, while B and C
 * swap roles after every step. prepare must run before setParams or resetAll, because both use the
 * objects that prepare creates.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Vector;

final class TileBatch {

	private Window renderer;

	/**
	 * The list order is the draw order in flushBatch. New workers are appended by add.
	 */
	private Vector items = new Vector();

	private int layer;
	private int scale;
	/**
	 * Holds the highest getOrder value seen in addItem and never goes down. prepare maps 0, 1 and
	 * 2 to LOW, MEDIUM and HIGH usage, and throws for any other value.
	 */
	private int passCount = 0;

	/**
	 * Set by a successful setParams and cleared by render, so render draws at most once per
	 * setParams.
	 */
	private boolean built;

	private Triggerable vertexBufferA;
	private Triggerable vertexBufferB;
	private Triggerable vertexBufferC;
	private FramebufferBase drawState;

	private TextureSource tableA;
	private TextureSource tableB;
	private TextureSource tableC;

	private Releasable bufferSet;
	private ChannelGroup worldMatrix;

	private Object lastState;
	private RasterSource floatBuffer;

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

	/**
	 * Builds the vertex stream and its declaration only once. The shared scratch buffer is cleared
	 * before three floats (0, 1, 2) are written, so only those 12 bytes, up to position(), are
	 * uploaded from scratchData.
	 */
	private final void ensureBuffers() {
		if (this.floatBuffer == null) {
			floatBuffer = renderer.createVertexStream(false);
			floatBuffer.contains(12, 4);
			ByteBuffer buffer = renderer.scratch;
			buffer.clear();
			putFloatA(buffer, 0.0F);
			putFloatB(buffer, 1.0F);
			putFloatC(buffer, 2.0F);
			floatBuffer.put(0, buffer.position(), this.renderer.scratchData);
			worldMatrix = renderer.createVertexDecl(new PackedFormatSet[] {
			});
		}
	}

	final void render() {
		if (built) {
			flushBatch();
			built = false;
		}
	}

	/**
	 * Draws one triangle-list primitive from stream 0, starting at vertex 0, with the declaration
	 * built in ensureBuffers.
	 */
	private final void bindBuffers() {
		renderer.setStreamSource(0, floatBuffer);
		renderer.setVertexDecl(worldMatrix);
		renderer.drawPrimitive(Shape.TRIANGLES, 0, 1);
	}

	/**
	 * Creates fresh targets each time without releasing the old ones, so a rebuild must call
	 * resetAll first, as setParams does. Every worker is then told the current layer and scale.
	 */
	final void prepare() {
		ensureBuffers();
		if (passCount == 2) lastState = UsageFlags.HIGH;
		else if (passCount == 0) lastState = UsageFlags.LOW;
		else if (passCount == 1) lastState = UsageFlags.MEDIUM;
		else throw new RuntimeException();

		drawState = renderer.createStateBlock();
		tableB = renderer.createRenderTarget(ImageFormat.DEFAULT, lastState, layer, scale);
		vertexBufferB = tableB.getLayer(0);
		tableC = renderer.createRenderTarget(ImageFormat.DEFAULT, lastState, layer, scale);
		vertexBufferC = tableC.getLayer(0);
		tableA = renderer.createRenderTarget(ImageFormat.DEFAULT, lastState, layer, scale);
		vertexBufferA = tableA.getLayer(0);
		bufferSet = renderer.createSurface(layer, scale);

		int size = countItemsB(items);
		for (int i = 0; i < size; i++) {
			((Worker) getItemB(items, i)).seek(layer, scale);
		}
	}

	final boolean setParams(int startIndex, int endIndex, int layer, int scale) {
		// An empty list does no binding and leaves built false, so the following render draws
		// nothing.
		if (isEmptyItems(items)) return false;

		// a scale change alone only rebuilds the targets on a CompatWindow
		if (this.layer != layer || (this.scale != scale && renderer instanceof CompatWindow)) {
			this.layer = layer;
			this.scale = scale;
			// The old targets are released before prepare replaces them. This depends on prepare
			// having run at least once, since resetAll dereferences those objects.
			resetAll();
			prepare();
		}

		// The scene is drawn into target A, with the depth surface attached when one exists.
		drawState.attachColor(0, vertexBufferA);

		if (bufferSet != null) {
			drawState.attachDepth(bufferSet);
		}

		renderer.setFrameTarget(drawState);
		renderer.clearBuffers(3, -16777216);
		renderer.setColorMask(15);
		renderer.setDepthFunc(0);

		// If the framebuffer is incomplete this throws before built is set, so render will not try
		// to use it.
		if (!drawState.isComplete()) throw new RuntimeException("");

		built = true;
		return true;
	}

	private final void flushBatch() {
		renderer.resetState();
		renderer.setDepthWrites(0);
		renderer.setAlphaMode(1);
		renderer.resetTransform();
		// Detaches depth so that the chained steps do not test or write against the scene depth.
		drawState.attachDepth((Releasable) null);
		renderer.setOffset(0, 0);

		int size = countItems(items);
		tableA.setFlags(false, false);
		for (int index = 0; index < size; index++) {
			Worker item = (Worker) elementAt(items, index);
			int length = item.getWeight();
			// Only the final step of the last worker draws to the null frame target. Every other
			// step writes into C.
			boolean isLast = index == size - 1;

			for (int i = 0; i < length; i++) {
				if (isLast && i == length - 1) {
					renderer.setFrameTarget(null);
				} else {
					drawState.attachColor(0, vertexBufferC);
				}

				// Step 0 of each worker reads A, the scene. Later steps read B, the output of the
				// previous step. For a weight of 3: step 0 reads A and writes C, then a swap; step
				// 1 reads the old C and writes the old B, then a swap; step 2 reads what step 1
				// wrote.
				TextureSource drawTable = tableB;

				if (i == 0) {
					drawTable = tableA;
				}

				// The worker receives the step number, the state block, its input target, the
				// depth surface and target A.
				item.render(i, drawState, drawTable, bufferSet, tableA);
				bindBuffers();
				item.advance(i);

				// swap the B and C targets and their surfaces
				TextureSource tempTable = tableB;
				tableB = tableC;
				tableC = tempTable;

				Triggerable tempVB = vertexBufferB;
				vertexBufferB = vertexBufferC;
				vertexBufferC = tempVB;
			}
		}

		renderer.setDepthWrites(1);
		renderer.setAlphaMode(0);
	}

	final boolean add(Worker item) {
		return addItem(items.size(), item);
	}

	/**
	 * A worker that neither has work nor is ready is flushed and taken out instead of being added,
	 * yet the method still returns true.
	 */
	private final boolean addItem(int index, Worker item) {
		if (item.hasWork() || item.isReady()) {
			insertItem(items, item, index);
			item.seek(layer, scale);
			int count = item.getOrder();
			if (count > passCount) passCount = count;
			item.active = true;
			return true;
		}

		this.removeItem(item);
		return true;
	}

	/**
	 * Marks the worker inactive and removes only its first occurrence from the list.
	 */
	final void removeItem(Worker item) {
		item.flush();
		item.active = false;
		removeElement(items, item);
	}

	/**
	 * Frees every object that prepare created and flushes each worker. The fields keep their old
	 * references until prepare runs again.
	 */
	final void resetAll() {
		drawState.delete();
		vertexBufferB.trigger();
		vertexBufferC.trigger();
		vertexBufferA.trigger();
		tableB.release();
		tableC.release();
		tableA.release();
		bufferSet.trigger();

		int size = sizeOf(items);
		for (int i = 0; i < size; i++) {
			((Worker) getItem(items, i)).flush();
		}

	}

	/**
	 * These static helpers are thin wrappers over Vector and ByteBuffer calls with the same
	 * arguments.
	 */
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
