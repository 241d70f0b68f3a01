package unnamed;

final class Lookups {
	// The overlay definitions of the archive's group -Dmap.overlays (default 4), as MapScene reads them: a holder whose
	// payload counts them (Buffer2.count) and names the one drawn on empty tiles (CounterHolder.tileX, the first).
	static Object load(Object archive) {
		int group = Integer.getInteger("map.overlays", 4);
		// Counts the same way as Loader.loadIds: a gap in the file numbers ends the count.
		int count = 0;
		while (DataHolder.fetchBytes(group, count, archive, (byte) -110) != null)
			count++;
		ComponentHolder holder = new ComponentHolder();
		CounterHolder counts = new CounterHolder();
		((Buffer2) counts).count = count * -2012417561;
		// The first definition is 0, and 0 stays 0 whatever the constant.
		counts.tileX = 0 * -328517553;
		holder.payload = counts;
		// The archive is kept so that lookupTile can fetch each definition later.
		holder.value = archive;
		return holder;
	}

	// Overlay definition index (see load): ints colour (HSL, -1 none), texture (-1 none), tint (HSL, -1 none).
	static Object lookupTile(int index, int guard, Object overlays) {
		// The group is read from the property again, so the property must not change after load.
		byte[] bytes = DataHolder.fetchBytes(Integer.getInteger("map.overlays", 4), index, ((ComponentHolder) overlays).value, (byte) -110);
		// An index with no file gives null, not an empty descriptor.
		if (bytes == null)
			return null;
		ByteReader reader = new ByteReader(bytes);
		Appearance appearance = new Appearance();
		// Colour goes to screenX, texture to screenY and tint to tint, in file order, each stored
		// scaled by its constant.
		appearance.screenX = reader.readInt(-2088271851) * 927036979;
		appearance.screenY = reader.readInt(-2088271851) * 1038427385;
		appearance.tint = reader.readInt(-2088271851) * 49917629;
		ComponentHolder descriptor = new ComponentHolder();
		descriptor.payload = appearance;
		return descriptor;
	}
}
