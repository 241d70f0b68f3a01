/*
 * A ModelRenderer whose drawing and state calls are largely native methods, with some work handed
 * to engine.getBridge(). The model constructor packs per-point, per-effect and per-emitter values
 * from ModelData into int arrays and passes them, along with all the geometry arrays, to the
 * native U. attach asks the bridge to fill the static ProxyHost.buffer, then copies that data back
 * onto the sprite and model nodes. begin and end act as a lock around the active flag when the
 * engine runs more than one thread, and finalize releases the native side only while nativeid is
 * non-zero.
 */
package unnamed;

final class NativeBatch2 extends ModelRenderer implements NativeResource
{
	/**
	 * Effect objects from ModelData, returned by getItems. attach casts each one both as a
	 * ByteBuffer2 and as a ComponentHolder.
	 */
	Object models[];
	private NativeHandle renderCtx;
	private ProxyHost engine;
	/**
	 * Native handle passed to J by drawLines; finalize releases only when it is non-zero.
	 */
	long nativeid;
	/**
	 * Point objects from ModelData, returned by getSegments; each is read through its Chain node.
	 */
	Object sprites[];

	@Override
	final Object[] getItems()
	{
		return models;
	}

	@Override
	final native int getSlotCount();

	@Override
	final native void setViewport(int x, int y, int width, int height);

	@Override
	final native void setSpeed(int value);

	@Override
	final native void setLayer(int value);

	@Override
	final native void commit();

	@Override
	final native void setScroll(int x, int y, int z);

	@Override
	final void copyTo(ModelRenderer other, int x, int y, int z, boolean flag)
	{
		engine.getBridge().mergeWith(this, other, x, y, z, flag);
	}

	@Override
	final native void setOffset(short x, short y);

	@Override
	final native boolean hasPendingWork();

	@Override
	final void bindState(Transform transform, Config result, int mode)
	{
		// With no result object, the query gets a null buffer; otherwise it writes into the static
		// shared pickBuffer, so the six slots must be copied out before any other query reuses it.
		if(result == null)
		{
			engine.getBridge().query(this, transform, null, mode);
		}
		else
		{
			// slot 5 comes back as a flag, so it is cleared first
			ProxyHost.pickBuffer[5] = 0;
			engine.getBridge().query(this, transform, ProxyHost.pickBuffer, mode);
			// Slots 0 to 4 are copied as plain values, and slot 5 becomes the boolean.
			result.first = ProxyHost.pickBuffer[0];
			result.second = ProxyHost.pickBuffer[1];
			result.third = ProxyHost.pickBuffer[2];
			result.fourth = ProxyHost.pickBuffer[3];
			result.fifth = ProxyHost.pickBuffer[4];
			result.flagged = ProxyHost.pickBuffer[5] != 0;
		}
	}

	NativeBatch2(ProxyHost engine, NativeHandle renderCtx, ModelData modelSystem, int w, int h, int cullMode, int magFilter) {
		this.engine = engine;
		this.renderCtx = renderCtx;
		sprites = modelSystem.points;
		models = modelSystem.effects;
		// A null points or effects array counts as zero, so the buffer shrinks and the matching
		// loop is skipped.
		int pointCount = modelSystem.points == null ? 0 : modelSystem.points.length;
		int effectCount = modelSystem.effects == null ? 0 : modelSystem.effects.length;
		int pos = 0;
		// Holds three ints per point followed by one per effect; with 2 points and 3 effects it
		// has 2*3+3 = 9 ints, points at 0 to 5 and effects at 6 to 8.
		int[] buffer = new int[pointCount * 3 + effectCount];
		for(int i = 0; i < pointCount; ++i)
		{
			  // Each value is multiplied by a fixed constant before it is stored, so the native
			  // side receives the scaled numbers.
			  buffer[pos++] = ((CounterHolder)((Chain)sprites[i]).node).value * -1247756113;
			  buffer[pos++] = ((Position)((Chain)sprites[i]).node).x * 1359529557;
			  buffer[pos++] = ((BlockSize)((Chain)sprites[i]).node).size * 1758024525;
		}
		for(int i = 0; i < effectCount; ++i)
		{
			  buffer[pos++] = ((Buffer2)((Chain)models[i]).node).size * -1129930719;
		}
		int emittedCount = modelSystem.emitters == null ? 0 : modelSystem.emitters.length;
		
		// Eight ints per emitter: the first loop writes seven per emitter, and the second loop
		// appends one count per emitter after all of them. With 2 emitters that is slots 0 to 13,
		// then 14 to 15.
		int[] buffer2 = new int[8 * emittedCount];
		int programBuilder = 0;
		for(int i = 0; i < emittedCount; ++i) {
			Object o = modelSystem.emitters[i];
			// The emitter's program is fetched from ProgramTable, keyed by the scaled counter
			// value of the emitter's component.
			Object program = ProgramTable.fetch(-12671, 216612057 * ((CounterHolder)((ComponentHolder)o).component).value);
			buffer2[programBuilder++] = ((Buffer2)((ComponentHolder)o).component).size * 1605017417;
			buffer2[programBuilder++] = ((RunCounter)((ByteBuffer2)program).buffer).count * 298900039;
			buffer2[programBuilder++] = ((CounterHolder)((ByteBuffer2)program).buffer).value * -1406092491;
			buffer2[programBuilder++] = ((Buffer2)((ByteBuffer2)program).buffer).size * -1471550949;
			buffer2[programBuilder++] = ((Position)((ByteBuffer2)program).buffer).x * 215608267;
			buffer2[programBuilder++] = ((BwtIndex)((ByteBuffer2)program).buffer).index * 465845333;
			// The enabled flag is encoded as -1 for true and 0 for false.
			buffer2[programBuilder++] = ((Config2)((ComponentHolder)program).component).enabled ? -1 : 0;
		}
		for(int i = 0; i < emittedCount; ++i) {
			Object o = modelSystem.emitters[i];
			
			buffer2[programBuilder++] = -2065074413 * ((RunCounter)((ComponentHolder)o).component).count;
		}

		// Arguments bind to U by position, not by name: buffer, pointCount, effectCount, w, h,
		// cullMode, magFilter and buffer2 fill pal, numobj, numface, modelID, vertexCount,
		// totalSz, displaySz and surfaces in that order.
		U(engine, renderCtx, modelSystem.flags, modelSystem.sy, modelSystem.vertexX, modelSystem.vertexY, modelSystem.vertexZ, modelSystem.nc, modelSystem.indexA, modelSystem.psxy_len, modelSystem.indexB, modelSystem.indexC, modelSystem.pqmat, modelSystem.pico1, modelSystem.pico2, modelSystem.prgb1, modelSystem.prgb2, modelSystem.pindices, modelSystem.ptexture, modelSystem.pimiss, modelSystem.psobjcol, modelSystem.pl, modelSystem.pisobjnum, modelSystem.pobjtkey, modelSystem.pll, modelSystem.peauvxy, modelSystem.peauvz, modelSystem.ple_visiblemask, modelSystem.ple_sameobj, modelSystem.ple_awall_ae, modelSystem.pvplf1f2, modelSystem.pvplf3f4, modelSystem.pobje, modelSystem.pa1sf1, modelSystem.pa2a3sf2sf3, buffer, pointCount, effectCount, w, h, cullMode, magFilter, buffer2);
	}

	@Override
	final native byte[] getRawData();

	/**
	 * Native setup that receives the engine, the render context and every geometry array in one
	 * call; the constructor's argument order must match this list exactly.
	 */
	private final native void U(ProxyHost proxyHost, NativeHandle nativeHandle,
			int flags, int sy, int tmp_st[], int sf[], int sc[], int nc[],
			short psxy[], int psxy_len,
			short psz[], short psmat[], short pqmat[],
			byte pico1[], byte pico2[], byte prgb1[], byte prgb2[],
			short pindices[], short ptexture[],
			int pimiss[],
			byte psobjcol, short pl[], int pisobjnum, byte pobjtkey[],
			short pll[], short peauvxy[], short peauvz[],
			int ple_visiblemask[],
			int ple_sameobj[], int ple_awall_ae[],
			byte pvplf1f2[], byte pvplf3f4[],
			int pobje[], int pa1sf1[],
			int pa2a3sf2sf3[], int pal[], int numobj, int numface, int modelID, int vertexCount,
			int totalSz, int displaySz, int surfaces[]);

	@Override
	final void attach(Transform transform)
	{
		// applyIndices has the bridge fill ProxyHost.buffer, so it must run before the reads
		// below. Each sprite takes nine ints and then each model three; 1 sprite and 2 models use
		// indices 0 to 8, 9 to 11 and 12 to 14.
		applyIndices(ProxyHost.buffer, transform);
		int i = 0;
		if(sprites != null)
		{
			for(int j = 0; j < sprites.length; j++) {
				Object sprite = sprites[j];
				((BitCount)((Chain)sprite).node).bits = ProxyHost.buffer[i++] * 2016156277;
				((BwtIndex)((Chain)sprite).node).index = ProxyHost.buffer[i++] * 96541737;
				((OutputCursor)((Chain)sprite).node).cursor = ProxyHost.buffer[i++] * 25664103;
				((StateTracker)((Chain)sprite).node).state = ProxyHost.buffer[i++] * 158422807;
				((ReadPosition)((Chain)sprite).node).position = ProxyHost.buffer[i++] * -831631301;
				((StateUpdater2)((Chain)sprite).node).value = ProxyHost.buffer[i++] * 867942291;
				((RunCounter)((Chain)sprite).node).count = ProxyHost.buffer[i++] * 1908625043;
				((BaseTask)((Chain)sprite).node).value = ProxyHost.buffer[i++] * -477435509;
				((Buffer2)((Chain)sprite).node).size = ProxyHost.buffer[i++] * 957225785;
			}
		}
		if(models != null)
		{
			for(int j = 0; j < models.length; j++) {
				Object model = models[j];
				Object target = model;
				// The three node values go to the model's inner buffer when it has one, otherwise
				// to the model itself; the matrix always goes on the model.
				if(((ByteBuffer2)model).buffer != null) {
					target = ((ByteBuffer2)model).buffer;
				}
				// The Matrix is created on first use so that load(transform) always has a target.
				if(((ComponentHolder)model).component == null) {
					((ComponentHolder)model).component = new Matrix();
				}
				((Matrix)((ComponentHolder)model).component).load(transform);
				((Position)((Chain)target).node).x = ProxyHost.buffer[i++] * -1454738183;
				((BwtIndex)((Chain)target).node).index = ProxyHost.buffer[i++] * -994104653;
				((CounterHolder)((Chain)target).node).value = ProxyHost.buffer[i++] * -121596909;
			}
		}
	}

	@Override
	protected final void finalize()
	{
		// A zero handle means nothing native is held, so no release is requested.
		if(nativeid != 0L) {
			NativeReleaser.release(83, this);
		}
	}

	private final void applyIndices(int transformData[], Transform transform)
	{
		engine.getBridge().applyIndices(this, transformData, transform);
	}

	@Override
	final native int getHandleCount();

	@Override
	final native void translate(int x, int y, int z);

	@Override
	final ModelRenderer createChild(byte type, int flags, boolean copy)
	{
		return this.engine.getBridge().derive(this, type, flags, copy);
	}

	/**
	 * Native line draw that takes the handle explicitly; drawLines passes nativeid.
	 */
	private final native void J(long handle, int target, int data[], int offset, int count, int start, int end, boolean flag);

	@Override
	final native void drawSprite(int x, int y, int width, int height);

	@Override
	final native void rotateY(int value);

	private final native void aa(float matrix[], int mode, boolean flag);

	@Override
	final void writeBytes(byte target, byte values[])
	{
		IA(target, values);
	}

	@Override
	final boolean isActive()
	{
		return true;
	}

	@Override
	final native int getDepth();

	@Override
	final native void rotateX(int value);

	@Override
	final native int getCount();

	@Override
	final native int getCursor();

	/**
	 * Builds a renderer with no model data: renderCtx, sprites and models stay null, so getItems
	 * and getSegments return null and attach skips both copy loops.
	 */
	NativeBatch2(ProxyHost engine)
	{
		this.engine = engine;
		renderCtx = null;
		ba(engine);
	}

	private final native void IA(byte target, byte values[]);

	@Override
	final Object[] getSegments()
	{
		return sprites;
	}

	@Override
	final boolean applyFilter(int target, int flags, Transform transform, boolean cull, int alpha)
	{
		return engine.getBridge().applyFilter(this, target, flags, transform, cull);
	}

	@Override
	final void drawLines(int target, int data[], int offset, int count, int start, int end, boolean flag)
	{
		J(nativeid, target, data, offset, count, start, end, flag);
	}

	@Override
	final void begin()
	{
		// Locking applies only when the engine has more than one thread. The caller waits until no
		// other thread holds the active flag, then claims it. An interrupt is swallowed and the
		// wait repeats, so every begin needs a matching end or later callers block.
		if(engine.threadCount > 1)
		{
			synchronized(this)
			{
				while(active)
					try
					{
						wait();
					}
					catch(InterruptedException interruptedexception) { }
				active = true;
			}
		}
	}

	@Override
	final native int getMaxIndex();

	private final native void ba(ProxyHost engine);

	@Override
	final native int getFlags();

	@Override
	final native int getPosition();

	final native void BA(NativeBatch2 modelRenderer, NativeBatch2 modelRenderer1, int factor, boolean blend,
			boolean depthTest);

	@Override
	final native boolean isVisible();

	@Override
	final native void setMode(int value);

	/**
	 * Does nothing; there is nothing to flush on this renderer.
	 */
	@Override
	final void flush()
	{
	}

	@Override
	final native int getIndex();

	@Override
	final void end()
	{
		if(engine.threadCount > 1)
		{
			synchronized(this)
			{
				// Clearing the flag and calling notifyAll wakes any thread waiting in begin so it
				// can claim the renderer.
				active = false;
				notifyAll();
			}
		}
	}

	@Override
	final native void setPhase(int value);

	@Override
	final native void transform(int mode, int data[], int x, int y, int z, boolean flag, int count, int output[]);

	@Override
	final native void setAlignment(int value);

	@Override
	final native boolean isDirty();

	@Override
	final native void setCenter(short x, short y);

	@Override
	final void setTarget(Transform transform, int mode, boolean flag)
	{
		// The bridge's single matrix is reused as scratch: load must fill its values before aa
		// reads them.
		Matrix matrix = this.engine.getBridge().matrix;
		matrix.load(transform);
		aa(matrix.values, mode, flag);
	}

	@Override
	final native int getOffset();

	@Override
	public final native void ma(boolean enabled);

	@Override
	final native Node wrap(Node part);

	@Override
	final native void drawPair(int x1, int y1, Camera batch2, Camera modelRenderer, int offset, int count,
			int primitive);

	@Override
	final native int getLength();

	@Override
	final native void clearState();
}
