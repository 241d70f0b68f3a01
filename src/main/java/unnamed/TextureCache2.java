package unnamed;

final class TextureCache2 {
  private SampleSource loader;
  private GlContext context;
  private Object cache;
	
  private final GpuTexture loadTexture(int key, int size) {
    Object obj = Pool.get(this.cache, (long) key);
    if(obj != null) {
      return (GpuTexture)obj;
    } else if(!this.loader.isSet(key, (byte)-128)) {
      return null;
    } else {
      Object textureData = this.loader.getItem(key, 21070);
      if(size == -1) {
    	size = ((TextureInfo)((Pose)textureData).attached).lowDetail ? 64 : this.context.defaultTextureSize;
      }
      
      GpuTexture texture;
      
      if(((MaterialFlags)((Pose)textureData).attached).enabled && this.context.supportsFloatTextures()) {
        float[] floats = this.loader.readFloats(false, size, key, 0.7F, size, false);
        texture = new GpuTexture(this.context, 3553, Formats.defaultFormat, Defaults.floatType, size, size, ((TextureParams)((Model)textureData).content).mipmaps != 0, floats, Formats.defaultFormat);
      } else {
    	int[] ints;
        if(((Descriptor)((Animation)textureData).link).size * -85533151 != 2
        	&& Hasher.check(false, ((FormatInfo)((Model)textureData).content).format)) {
          ints = this.loader.readInts(size, 0.7F, size, key, (byte)-93, true);
        } else {
          ints = this.loader.readIndices(key, 0.7F, size, (byte)82, false, size);
        }
        
        texture = new GpuTexture(this.context, 3553, size, size, ((TextureParams)((Model)textureData).content).mipmaps != 0, ints, 0, 0, false);
      }

      texture.setParameters(((ParamHolder)((Pose)textureData).attached).first, ((ParamSource)((Pose)textureData).attached).second);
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
    Pool.clear(this.cache);
  }
}
