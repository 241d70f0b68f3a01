package unnamed;

import java.util.HashMap;

final class Entries {
	/**
	 * This is a plain HashMap, so getEntry must be called from one thread at a time.
	 */
	private static final HashMap<Integer, Object> loaded = new HashMap<>();
	private static Object loadedFrom;

	// The floor (underlay) definition of the index for MapScene.shadeTiles, read once from the archive's group
	// -Dmap.underlays (default 3), file = index: bytes hue, saturation, lightness, weight (0..255 each). Its value holds
	// the weighted hue (Coords.tileY), saturation (Position.screenX), lightness (Height.height), weight (Location.screenY).
	static Object getEntry(int guard, int index, Object archive) {
		// A different archive drops every cached entry, so entries from two archives never mix.
		// Switching back and forth between archives reloads each time.
		if (loadedFrom != archive) {
			loaded.clear();
			loadedFrom = archive;
		}
		Object entry = loaded.get(index);
		if (entry == null) {
			// The group is read from the map.underlays property on every miss. If the property is
			// absent or not a number, the group is 3.
			ByteReader reader = new ByteReader(DataHolder.fetchBytes(Integer.getInteger("map.underlays", 3), index, archive, (byte) -110));
			int hue = reader.readUnsigned(17398);
			int saturation = reader.readUnsigned(17398);
			int lightness = reader.readUnsigned(17398);
			int weight = reader.readUnsigned(17398);
			Coords value = new Coords();
			// Each field is stored encoded, and readers must use the matching inverses. For
			// example, hue 10 with weight 4 stores 40, encoded.
			value.tileY = hue * weight * -288426081;
			value.screenX = saturation * 38883425;
			value.height = lightness * -1131566585;
			value.screenY = weight * -993626161;
			ByteBuffer2 definition = new ByteBuffer2();
			definition.value = value;
			entry = definition;
			// The entry is cached by index, so a second call for the same archive and index
			// returns the same object.
			loaded.put(index, entry);
		}
		return entry;
	}
}
