/*
 * Caches GpuTextures by key in a 256-entry Pool and builds them from a SampleSource on a miss.
 * Float textures are used when the data asks for them and the context supports them; otherwise
 * integer pixels are read. trim and clear pass straight through to the Pool.
 */
package unnamed;

final class TextureCache2 {
  private SampleSource loader;
  private GlContext context;
  private Object cache;
	
  /**
   * A cache hit is returned whatever size is asked for. If the loader has nothing for the key, the
   * result is null and nothing is cached. A size of -1 means 64 for highRes data and the context's
   * default size otherwise.
   */
  private final GpuTexture loadTexture(int key, int size) {
    Object obj = Pool.get(this.cache, (long) key);
    if(obj != null) {
      return (GpuTexture)obj;
    } else if(!this.loader.isSet(key, (byte)-128)) {
      return null;
    } else {
      Object textureData = this.loader.getItem(key, 21070);
      if(size == -1) {
    	size = ((TextureSettings)((Attribute)textureData).value).highRes ? 64 : this.context.defaultSize;
      }
      
      GpuTexture texture;
      
      // Both conditions are needed; the integer path serves as the fallback when float textures
      // are unsupported.
      if(((TextCodec)((Attribute)textureData).value).enabled && this.context.supportsFloatTextures()) {
        float[] floats = this.loader.readFloats(false, size, key, 0.7F, size, false);
        texture = new GpuTexture(this.context, 3553, ImageFormat.FLOAT, UsageFlags.FLOAT, size, size, ((TextureParams)((Model)textureData).content).mipmaps != 0, floats, ImageFormat.FLOAT);
      } else {
    	int[] ints;
        // readInts is used only when the count is not 2 and the flag test passes; every other case
        // reads through readIndices.
        if(((CounterHolder)((Model)textureData).data).count * -85533151 != 2
        	&& Hasher.hasFlag(false, ((ModelInfo)((FrameHolder)textureData).frames).flags)) {
          ints = this.loader.readInts(size, 0.7F, size, key, (byte)-93, true);
        } else {
          ints = this.loader.readIndices(key, 0.7F, size, (byte)82, false, size);
        }
        
        texture = new GpuTexture(this.context, 3553, size, size, ((TextureParams)((Model)textureData).content).mipmaps != 0, ints, 0, 0, false);
      }

      texture.setWrapMode(((SampleParams)((Attribute)textureData).value).gain, ((RenderState4)((Attribute)textureData).value).volume);
      // The texture is cached only after its wrap mode is set, so later get calls return it
      // already configured.
      Pool.put(this.cache, texture, key);
      return texture;
    }
  }

  TextureCache2(GlContext context, SampleSource loader) {
    this.cache = Pool.create(new Mesh(), 256);
    this.context = context;
    this.loader = loader;
  }

  final GpuTexture get(int key) {
    return this.loadTexture(key, -1);
  }

  final void trim() {
    Pool.trim(this.cache, 5);
  }

  final void clear() {
    Pool.reset(this.cache);
  }
}
