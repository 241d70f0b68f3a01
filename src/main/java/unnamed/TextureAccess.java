/*
 * Each method forwards its arguments unchanged to TextureLookup, so a bad id gives null texels,
 * colour 0 or false.
 */
package unnamed;

// Another name for TextureLookup, reached through the rasterizer's gpuContext.
final class TextureAccess {

	static final int[] getTexels(Object context, int id) {
		return TextureLookup.getTexels(context, id);
	}

	static final int getColor(Object context, int id) {
		return TextureLookup.getColor(context, id);
	}

	static final boolean hasFixedSize(Object context, int id) {
		return TextureLookup.hasFixedSize(context, id);
	}

	/**
	 * getAlphaMode returns 2 for any id.
	 */
	static final int getParameter(Object context, int id) {
		return TextureLookup.getAlphaMode(context, id);
	}

	/**
	 * wrapsTexture returns true for any id.
	 */
	static final boolean getFlag(Object context, int id) {
		return TextureLookup.wrapsTexture(context, id);
	}
}
