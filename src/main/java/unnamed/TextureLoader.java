package unnamed;

// The program's texture provider (the SampleSource the renderers and the world map read textures from): the textures
// of an archive in ByteLoader's form. Group 0, file 0 holds the definitions (u16 count, then per texture u16 id, u8
// flags, u8 kind; flags: 1 high resolution, 2 alpha, 4 repeat u, 8 repeat v, 16 float texels, 32 mipmapped);
// group 1, file id holds texture id's image in SpriteFrame's form.
final class TextureLoader implements SampleSource {
	private Object archive;
	// id -> flags | kind << 8, as the definitions hold them
	private java.util.HashMap<Integer, Integer> table = new java.util.HashMap<Integer, Integer>();
	private java.util.HashMap<Integer, Object> definitions = new java.util.HashMap<Integer, Object>();
	private java.util.HashMap<Integer, SpriteFrame> images = new java.util.HashMap<Integer, SpriteFrame>();

	// The program's texture provider: the last one made (SunFlare reads its textures from it).
	static SampleSource provider;

	TextureLoader(Object archive) {
		this.archive = archive;
		// Set before the table is read, so a loader with no archive or no table still becomes the
		// provider.
		provider = this;
		// Without an archive or group 0, no ids are defined and every lookup finds none.
		byte[] table = archive == null ? null : DataHolder.fetchBytes(0, 0, archive, (byte) -110);
		if (table == null) {
			return;
		}
		ByteReader reader = new ByteReader(table);
		int count = reader.readUnsignedShort(26);
		for (int i = 0; i < count; i++) {
			int id = reader.readUnsignedShort(26);
			int flags = reader.readUnsignedByte(17398);
			// Flags are read before kind: flags 0x24 with kind 3 store 0x0324. A repeated id keeps
			// its last entry.
			this.table.put(id, flags | reader.readUnsignedByte(17398) << 8);
		}
	}

	public boolean isSet(int id, byte mode) {
		// This also loads and caches the image, so a defined id without one reads as unset.
		return this.table.containsKey(id) && this.image(id) != null;
	}

	// Texture id's definition (made from its entry on the first call), null where none is defined.
	public Object getItem(int id, int guard) {
		Object item = this.definitions.get(id);
		Integer entry = this.table.get(id);
		// A definition is made once per id and kept; an id with no entry gives null.
		if (item == null && entry != null) {
			int flags = entry & 0xff;
			int kind = entry >> 8;
			// the definition as the callers cast it: Attribute.value (settings), Model.data (kind, stored
			// * -444848671, read * -85533151), FrameHolder.frames (flags), Model.content (mipmaps),
			// Attribute.extra (cube face size), ComponentHolder.slots (transparent colours), Attribute.info (shown on
			// the world map) and Chain.value (its average colour, the colour of a textured overlay on the map)
			Attribute definition = new Attribute();
			definition.info = new Visibility();
			Palette average = new Palette();
			average.seed = this.averageColour(id);
			((Chain) definition).value = average;
			TextureSettings settings = new TextureSettings();
			settings.highRes = (flags & 1) != 0;
			settings.gain = (flags & 4) != 0;
			settings.volume = (flags & 8) != 0;
			settings.enabled = (flags & 16) != 0;
			definition.value = settings;
			CounterHolder kindHolder = new CounterHolder();
			kindHolder.count = kind * -444848671;
			((Model) definition).data = kindHolder;
			ModelInfo info = new ModelInfo();
			info.flags = (flags & 2) != 0 ? 1 : 0;
			((FrameHolder) definition).frames = info;
			TextureParams params = new TextureParams();
			params.mipmaps = (flags & 32) != 0 ? 1 : 0;
			((Model) definition).content = params;
			ExtraInfo size = new ExtraInfo();
			// The cube face size follows the high-resolution flag; the transparent count copies
			// the alpha flag.
			size.wide = settings.highRes;
			definition.extra = size;
			Counter transparent = new Counter();
			transparent.count = info.flags;
			((ComponentHolder) definition).slots = transparent;
			this.definitions.put(id, definition);
			item = definition;
		}
		return item;
	}

	// The number of textures defined.
	public int getCount(int id) {
		// Each id counts once, so repeated ids in the definitions do not add up.
		return this.table.size();
	}

	// Drops the decoded images (they are read from the archive again).
	public void setMode(byte mode) {
		// Definitions stay, with the average colours taken from the images now dropped.
		this.images.clear();
	}

	// The texture's ARGB pixels with their alpha plane, width x height, each colour channel raised to brightness.
	public int[] readInts(int width, float brightness, int height, int id, byte mode, boolean flag) {
		SpriteFrame frame = this.image(id);
		return frame == null ? null : scale(frame.getPixels(), frame.getFullWidth(), frame.getFullHeight(), width, height, brightness);
	}

	// The texture's palette colours (index 0 transparent, the others opaque), width x height, raised to brightness.
	public int[] readIndices(int id, float brightness, int width, byte mode, boolean flag, int height) {
		SpriteFrame frame = this.image(id);
		if (frame == null) {
			return null;
		}
		int fullWidth = frame.getFullWidth();
		int[] argb = new int[fullWidth * frame.getFullHeight()];
		// Only the trimmed image is copied, at its offsets inside the full size; a palette colour
		// of 0 stays transparent, others get full alpha.
		for (int y = 0; y < frame.height; y++) {
			for (int x = 0; x < frame.width; x++) {
				int color = frame.palette[frame.pixels[y * frame.width + x] & 0xff];
				argb[(y + frame.offsetY) * fullWidth + x + frame.offsetX] = color != 0 ? color | 0xff000000 : 0;
			}
		}
		return scale(argb, fullWidth, frame.getFullHeight(), width, height, brightness);
	}

	// The texture's pixels as float RGBA (0 to 1), count x stride, of texture offset, raised to scale.
	public float[] readFloats(boolean normalize, int count, int offset, float scale, int stride, boolean flag) {
		// count is passed as the width, stride as the height and offset as the texture id.
		int[] argb = this.readInts(count, scale, stride, offset, (byte) -93, flag);
		if (argb == null) {
			return null;
		}
		float[] rgba = new float[argb.length * 4];
		for (int i = 0; i < argb.length; i++) {
			rgba[i * 4] = (argb[i] >> 16 & 0xff) / 255.0f;
			rgba[i * 4 + 1] = (argb[i] >> 8 & 0xff) / 255.0f;
			rgba[i * 4 + 2] = (argb[i] & 0xff) / 255.0f;
			// >>> keeps alpha unsigned: 0x80FF0000 gives red 1.0 and alpha about 0.502.
			rgba[i * 4 + 3] = (argb[i] >>> 24) / 255.0f;
		}
		return rgba;
	}

	// The mean of the texture's opaque texels as a 16-bit HSL colour (Palette's index: hue 6 bits, saturation 3,
	// lightness 7), 0 where it has no image.
	private int averageColour(int id) {
		SpriteFrame frame = this.image(id);
		if (frame == null) {
			return 0;
		}
		long red = 0, green = 0, blue = 0, count = 0;
		for (int argb : frame.getPixels()) {
			// Texels with zero alpha are left out of the mean.
			if (argb >>> 24 != 0) {
				red += argb >> 16 & 0xff;
				green += argb >> 8 & 0xff;
				blue += argb & 0xff;
				count++;
			}
		}
		if (count == 0) {
			return 0;
		}
		float r = red / (count * 255.0f), g = green / (count * 255.0f), b = blue / (count * 255.0f);
		float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
		float lightness = (max + min) / 2.0f, hue = 0.0f, saturation = 0.0f;
		if (max > min) {
			float range = max - min;
			saturation = lightness < 0.5f ? range / (max + min) : range / (2.0f - max - min);
			hue = max == r ? (g - b) / range : max == g ? 2.0f + (b - r) / range : 4.0f + (r - g) / range;
			// Adding 1 before % 1 wraps a negative hue into 0 to 1.
			hue = (hue / 6.0f + 1.0f) % 1.0f;
		}
		// Pure red gives hue 0, saturation 7 (8 capped) and lightness 64, so 960.
		return ((int) (hue * 64.0f) & 63) << 10 | Math.min(7, (int) (saturation * 8.0f)) << 7 | Math.round(lightness * 127.0f);
	}

	private SpriteFrame image(int id) {
		SpriteFrame frame = this.images.get(id);
		if (frame == null && this.archive != null) {
			// A missing image is not cached, so each call asks the archive again.
			frame = SpriteFrame.loadFrame(this.archive, 1, id);
			if (frame != null) {
				this.images.put(id, frame);
			}
		}
		return frame;
	}

	// Nearest texel resampling of a w x h image to width x height, colour channels raised to brightness.
	private static int[] scale(int[] argb, int w, int h, int width, int height, float brightness) {
		int[] ramp = new int[256];
		for (int i = 0; i < 256; i++) {
			// Brightness 1 leaves channels as they are; 0.5 lifts 64 to 128.
			ramp[i] = (int) (Math.pow(i / 255.0, brightness) * 255.0 + 0.5);
		}
		int[] out = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Halving 128 texels to 64 takes every other one; alpha is copied unchanged.
				int c = argb[y * h / height * w + x * w / width];
				out[y * width + x] = c & 0xff000000 | ramp[c >> 16 & 0xff] << 16 | ramp[c >> 8 & 0xff] << 8 | ramp[c & 0xff];
			}
		}
		return out;
	}
}
