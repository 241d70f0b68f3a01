package unnamed;

final class Fetcher {
	// The bytes of the named file of the named group. The group's name is hidden in the code, so the group is a setting:
	// -Dmap.regions (the world map's regions, default 2); a file's name is its id in decimal.
	static byte[] fetch(String name, Object archive, String group, byte guard) {
		// A name that is not a decimal int makes parseInt throw NumberFormatException before
		// anything is fetched.
		return DataHolder.fetchBytes(Integer.getInteger("map.regions", 2), Integer.parseInt(name), archive, (byte) -110);
	}
}
