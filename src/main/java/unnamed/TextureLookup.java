package unnamed;

// Reads the texture store of a RasterBinding: square ARGB texel arrays by id, with their average colour as a
// Palette index. A missing texture gives null texels, and the rasterizer then draws the colour alone.
final class TextureLookup {

	static final int[] getTexels(Object source, int id) {
		RasterBinding binding = (RasterBinding) source;
		// A null binding or store, or an id outside it, gives null, not an exception.
		if (binding == null || binding.textures == null || id < 0 || id >= binding.textures.length) {
			return null;
		}
		return binding.textures[id];
	}

	static final int[] getPixels(Object source, int id) {
		return getTexels(source, id);
	}

	static final int getColor(Object source, int id) {
		RasterBinding binding = (RasterBinding) source;
		// The same guards give colour 0 in place of an index.
		if (binding == null || binding.textureColours == null || id < 0 || id >= binding.textureColours.length) {
			return 0;
		}
		return binding.textureColours[id];
	}

	static final int getAverageColor(Object source, int id) {
		return getColor(source, id);
	}

	static final int getAverageColour(Object source, int id) {
		return getColor(source, id);
	}

	static final int getRenderMode(Object source, int id) {
		return getColor(source, id);
	}

	// 64 x 64 textures have the fixed size; others take the size from the renderer's settings.
	static final boolean hasFixedSize(Object source, int id) {
		int[] texels = getTexels(source, id);
		// 4096 texels is 64 x 64; a missing texture never counts as fixed-size.
		return texels != null && texels.length == 4096;
	}

	static final boolean isLowDetail(Object source, int id) {
		return hasFixedSize(source, id);
	}

	static final boolean isSmallTexture(Object source, int id) {
		return hasFixedSize(source, id);
	}

	static final boolean usesDefaultSize(Object source, int id) {
		return hasFixedSize(source, id);
	}

	// 2 takes alpha from the texel's top byte; texels are ARGB, so that is the mode of the store.
	static final int getAlphaMode(Object source, int id) {
		// The same for every id, whether or not a texture exists.
		return 2;
	}

	static final boolean wrapsTexture(Object source, int id) {
		// Every id wraps, even one with no texture.
		return true;
	}

	static final boolean isWrapping(Object source, int id) {
		return wrapsTexture(source, id);
	}

	static final boolean isRepeating(Object source, int id) {
		return wrapsTexture(source, id);
	}
}
