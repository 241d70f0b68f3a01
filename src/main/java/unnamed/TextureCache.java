/*
 * Builds square textures from a sample source when asked and keeps them in a pool keyed by mip and
 * id; trimCache and clearCache shrink or empty that pool.
 */
package unnamed;

final class TextureCache {
	private SampleSource source;
	private Object cache;
	private Window renderer;

	final void trimCache() {
		Pool.trim(this.cache, 5);
	}

	final AudioSink getTexture(int id) {
		return this.createTexture(id, -1);
	}

	TextureCache(Window renderer, SampleSource source) {
		this.cache = Pool.create(new Chain(), 256);
		this.renderer = renderer;
		this.source = source;
	}

	final void clearCache() {
		Pool.reset(this.cache);
	}

	/**
	 * The key is built before a mip of -1 is resolved, so every getTexture lookup uses mip -1: id
	 * 5 gives key -65536 | 5 = -65531. A missing source entry returns null and is not cached. Size
	 * is 64 for high-res items, else the renderer default. Float pixels are used when the item
	 * enables them and the renderer supports them.
	 */
	private final AudioSink createTexture(int id, int mip) {
		AudioSink sink;
		long key = mip << 16 | id;
		AudioSink cached = (AudioSink)Pool.get(this.cache, key);
		if (cached != null) {
			return cached;
		}
		if (!this.source.isSet(id, (byte)111)) {
			return null;
		}
		Object item = this.source.getItem(id, 21070);
		if (mip == -1) {
			mip = ((TextureSettings)((Attribute)item).value).highRes ? 64 : this.renderer.defaultSize;
		}
		int[] pixels;
		float[] pixels2;
		if (((TextCodec)((Attribute)item).value).enabled && this.renderer.supportsFloatTextures()) {
			pixels2 = this.source.readFloats(false, mip, id, 0.7f, mip, false);
			sink = this.renderer.createFloatBuffer(ImageFormat.FLOAT, mip, mip, true, pixels2, 0, 0);
		} else {
			if (((CounterHolder)((Model)item).data).count * -85533151 != 2 && Hasher.hasFlag(false, ((ModelInfo)((FrameHolder)item).frames).flags)) {
				pixels = this.source.readInts(mip, 0.7f, mip, id, (byte)-93, true);
			} else {
				pixels = this.source.readIndices(id, 0.7f, mip, (byte)71, false, mip);
			}
			sink = this.renderer.createTexture(mip, mip, true, pixels);
		}
		sink.setFlags(((SampleParams)((Attribute)item).value).gain, ((RenderState4)((Attribute)item).value).volume);
		Pool.put(this.cache, sink, key);
		return sink;
	}

}
